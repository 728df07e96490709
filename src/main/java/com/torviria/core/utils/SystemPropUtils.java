package com.torviria.core.utils;

public class SystemPropUtils {

    public static int getInt(String text, int value) {
        return 0;
    }

    public static String getString(String text, String text2) {
        return null;
    }
}
