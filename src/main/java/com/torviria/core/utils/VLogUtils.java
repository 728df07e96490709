package com.torviria.core.utils;

public class VLogUtils {

    public static boolean DEBUG_ENABLED = LogUtils.DEBUG;

    public static void logDebug(String text, String text2) {
        if (DEBUG_ENABLED) {
            LogUtils.d(text, text2);
        }
    }

    public static void logInfo(String text, String text2) {
        LogUtils.i(text, text2);
    }
}
