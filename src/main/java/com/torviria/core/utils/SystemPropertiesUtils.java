package com.torviria.core.utils;

public class SystemPropertiesUtils {

    public static int getIntProperty(String text, int value) {
        return app.util3.SystemPropertyUtils.getSystemPropertyInt(text, value);
    }

    public static Object getProperty(String text, String text2) {
        return app.util3.SystemPropertyUtils.getSystemProperty(text, text2);
    }

    public static String get(String text, String text2) {
        return app.util3.SystemPropertyUtils.getSystemProperty(text, text2);
    }

    public static int getInt(String text, int value) {
        return app.util3.SystemPropertyUtils.getSystemPropertyInt(text, value);
    }
}
