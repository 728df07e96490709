package com.torviria.core.utils;

import android.view.View;

public class FlagUtils {

    public static Object describe(View view) {
        return null;
    }

    public static boolean hasFlag(int value, int value2) {
        return false;
    }

    public static boolean isBlank(String text) {
        return false;
    }

    public static boolean isEmpty(String text) {
        return false;
    }

    public static int maxOfThree(int value, int value2, int value3) {
        return 0;
    }

    public static int maxOfTwo(int value, int value2) {
        return 0;
    }

    public static boolean toBoolean(Object object, boolean flag) {
        return false;
    }

    public static String toShortString(Object object) {
        return null;
    }

    public static Object viewToString(View view) {
        return null;
    }
}
