package com.torviria.core.utils;

public class VLogUtils {

    public static boolean DEBUG_ENABLED;

    public static void logDebug(String text, String text2) {
    }

    public static void logInfo(String text, String text2) {
    }
}
