/*
 * Thin wrappers over android.util.Log for debug and error lines.
 */
package com.vivo.remotecontrol.utils;

import android.util.Log;

/**
 * Debug logging of the app's screens.
 */
public class LogUtils {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logThrowable(String tag, Throwable throwable) {
        // String.valueOf turns a null message into "null", so a throwable without a message still
        // logs with its stack trace.
        Log.e(tag, String.valueOf(throwable.getMessage()), throwable);
    }
}
