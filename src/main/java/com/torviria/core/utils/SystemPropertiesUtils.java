/*
 * Forwards system property reads to app.util3.SystemPropertyUtils under several names;
 * getIntProperty equals getInt, and get equals getProperty.
 */
package com.torviria.core.utils;

public class SystemPropertiesUtils {

    public static int getIntProperty(String key, int defValue) {
        return app.util3.SystemPropertyUtils.getSystemPropertyInt(key, defValue);
    }

    /**
     * Declared as Object although it returns the String read.
     */
    public static Object getProperty(String key, String defValue) {
        return app.util3.SystemPropertyUtils.getSystemProperty(key, defValue);
    }

    public static String get(String key, String defValue) {
        return app.util3.SystemPropertyUtils.getSystemProperty(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return app.util3.SystemPropertyUtils.getSystemPropertyInt(key, defValue);
    }
}
