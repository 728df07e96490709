package com.torviria.core.utils;

public class SystemPropertiesUtils {

    public static int a(String text, int value) {
        return 0;
    }

    public static Object b(String text, String text2) {
        return null;
    }

    public static String get(String text, String text2) {
        return null;
    }

    public static int getInt(String text, int value) {
        return 0;
    }
}
