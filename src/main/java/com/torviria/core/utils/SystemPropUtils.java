/*
 * Reads system properties through app.util3.SystemPropertyUtils, passing the key and the default
 * value straight through.
 */
package com.torviria.core.utils;

public class SystemPropUtils {

    public static int getInt(String key, int defValue) {
        return app.util3.SystemPropertyUtils.getSystemPropertyInt(key, defValue);
    }

    public static String getString(String key, String defValue) {
        return app.util3.SystemPropertyUtils.getSystemProperty(key, defValue);
    }
}
