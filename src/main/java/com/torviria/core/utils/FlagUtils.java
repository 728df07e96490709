package com.torviria.core.utils;

import android.view.View;

public class FlagUtils {

    public static Object describe(View view) {
        return null;
    }

    public static boolean hasFlag(int value, int value2) {
        return (value & value2) == value2;
    }

    public static boolean isBlank(String text) {
        return Platform.feature("isBlank");
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isInRange(int value, int value2, int value3) {
        return value >= value2 && value <= value3;
    }

    public static int maxOfThree(int value, int value2, int value3) {
        return 0;
    }

    public static int maxOfTwo(int value, int value2) {
        return 0;
    }

    public static boolean toBoolean(Object object, boolean flag) {
        return Boolean.TRUE.equals(object);
    }

    public static String toShortString(Object object) {
        return null;
    }

    public static Object viewToString(View view) {
        return null;
    }
}
