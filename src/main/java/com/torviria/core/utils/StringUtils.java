package com.torviria.core.utils;

public class StringUtils {

    public static boolean isNotEmpty(String text) {
        return false;
    }
}
