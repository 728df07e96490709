/*
 * Debug messages reach LogUtils.d only while DEBUG_ENABLED is set; it starts as LogUtils.DEBUG and
 * can be reassigned. Info messages always go to LogUtils.i.
 */
package com.torviria.core.utils;

public class VLogUtils {

    public static boolean DEBUG_ENABLED = LogUtils.DEBUG;

    public static void logDebug(String tag, String msg) {
        if (DEBUG_ENABLED) {
            LogUtils.d(tag, msg);
        }
    }

    public static void logInfo(String tag, String msg) {
        LogUtils.i(tag, msg);
    }
}
