package com.torviria.core.utils;

public class ConvertUtils {

    public static boolean isEmpty(String text) {
        return false;
    }

    public static boolean toBoolean(Object object, boolean flag) {
        return false;
    }

    public static int toInt(Object object, int value) {
        return 0;
    }
}
