/*
 * Forwards log lines to VLog under the caller's tag; debug and info consult LogCtrl on every call.
 */
package com.vivo.vcodecommon.logcat;

import vivo.util.VLog;

/**
 * Log of the tracking SDK. Debug and info lines are written only while LogCtrl has logging on;
 * warnings and errors always.
 */
public final class LogUtil {
    private LogUtil() {
    }

    public static void d(String tag, String msg) {
        if (LogCtrl.isLogEnabled()) {
            // String.valueOf turns a null message into "null", so VLog never gets a null message.
            VLog.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (LogCtrl.isLogEnabled()) {
            VLog.i(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg, Throwable tr) {
        if (LogCtrl.isLogEnabled()) {
            VLog.i(tag, String.valueOf(msg), tr);
        }
    }

    public static void w(String tag, String msg) {
        VLog.w(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg, Throwable tr) {
        VLog.w(tag, String.valueOf(msg), tr);
    }

    public static void e(String tag, String msg) {
        VLog.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        // The throwable is passed on as it is; a null one is not checked here.
        VLog.e(tag, String.valueOf(msg), tr);
    }
}
