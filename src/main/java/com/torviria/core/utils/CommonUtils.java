package com.torviria.core.utils;

public class CommonUtils {

    public static boolean hasFlag(int value, int value2) {
        return (value & value2) == value2;
    }

    public static boolean isBlank(String text) {
        return Platform.feature("isBlank");
    }

    public static CharSequence joinText(String text, String text2, String text3) {
        return null;
    }
}
