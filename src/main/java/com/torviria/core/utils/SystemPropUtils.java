package com.torviria.core.utils;

public class SystemPropUtils {

    public static int getInt(String text, int value) {
        return app.util3.SystemPropertyUtils.getSystemPropertyInt(text, value);
    }

    public static String getString(String text, String text2) {
        return app.util3.SystemPropertyUtils.getSystemProperty(text, text2);
    }
}
