package com.torviria.core.utils;

public class RefreshRateUtils {

    public static void releaseRefreshRate(long value) {
    }

    public static long requestRefreshRate(String text, String text2, int value, int value2, int value3, int value4, int value5, int value6, int value7, int value8, int value9, int value10, int value11, int value12) {
        return 0L;
    }
}
