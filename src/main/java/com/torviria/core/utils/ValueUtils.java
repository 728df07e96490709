package com.torviria.core.utils;

public class ValueUtils {

    public static boolean isEmpty(String text) {
        return false;
    }

    public static boolean toBoolean(Boolean boolValue, boolean flag) {
        return false;
    }
}
