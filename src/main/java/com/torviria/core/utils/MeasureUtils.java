package com.torviria.core.utils;

public class MeasureUtils {

    public static int atLeast(int value, int value2) {
        return Math.max(value, value2);
    }

    public static int resolveMinSize(int value, int value2) {
        return Math.max(value, value2);
    }
}
