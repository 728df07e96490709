/*
 * Static logging facade that sends every message under a tag prefixed with "AccountSDK-", so tag
 * "Login" becomes "AccountSDK-Login". Each level first calls VLog. If that call throws anything,
 * including an error because the class is absent at runtime, the same tag and message go through
 * android.util.Log instead. The one-letter methods and the other aliases only forward to the named
 * level methods, so the fallback logic lives in eight methods.
 */
package com.evmerel.account.base.utils;

import android.util.Log;

import vivo.util.VLog;

public class AccountLog {
    private static final String PRE_TAG = "AccountSDK-";

    public static void debug(String tag, String message) {
        try {
            VLog.d(PRE_TAG + tag, message);
        } catch (Throwable e) {
            Log.d(PRE_TAG + tag, message);
        }
    }

    public static void warn(String tag, String message) {
        try {
            VLog.w(PRE_TAG + tag, message);
        } catch (Throwable e) {
            Log.w(PRE_TAG + tag, message);
        }
    }

    public static void warn(String tag, String message, Throwable tr) {
        try {
            VLog.w(PRE_TAG + tag, message, tr);
        } catch (Throwable e) {
            Log.w(PRE_TAG + tag, message, tr);
        }
    }

    public static void info(String tag, String message) {
        try {
            VLog.i(PRE_TAG + tag, message);
        } catch (Throwable e) {
            Log.i(PRE_TAG + tag, message);
        }
    }

    public static void error(String tag, String message) {
        try {
            VLog.e(PRE_TAG + tag, message);
        } catch (Throwable e) {
            Log.e(PRE_TAG + tag, message);
        }
    }

    public static void error(String tag, String message, Throwable tr) {
        try {
            // The fixed text is joined to the message with no separator, so message "timeout" is
            // logged as "AccountSDK-Exceptiontimeout"; both branches keep this.
            VLog.e(PRE_TAG + tag, "AccountSDK-Exception" + message, tr);
        } catch (Throwable e) {
            Log.e(PRE_TAG + tag, "AccountSDK-Exception" + message, tr);
        }
    }

    public static void d(String tag, String message) {
        debug(tag, message);
    }

    public static void d(String tag, String message, Throwable tr) {
        try {
            VLog.d(PRE_TAG + tag, message, tr);
        } catch (Throwable e) {
            Log.d(PRE_TAG + tag, message, tr);
        }
    }

    public static void i(String tag, String message) {
        info(tag, message);
    }

    public static void w(String tag, String message) {
        warn(tag, message);
    }

    public static void warning(String tag, String message) {
        warn(tag, message);
    }

    public static void e(String tag, String message) {
        error(tag, message);
    }

    public static void e(String tag, String message, Throwable tr) {
        error(tag, message, tr);
    }

    public static void logException(String tag, String message, Throwable tr) {
        error(tag, message, tr);
    }

    /**
     * Routes through the three-argument d, which holds the VLog fallback for debug messages with a
     * throwable.
     */
    public static void debug(String tag, String message, Throwable tr) {
        d(tag, message, tr);
    }

    public static void info(String tag, String message, Throwable tr) {
        try {
            VLog.i(PRE_TAG + tag, message, tr);
        } catch (Throwable e) {
            Log.i(PRE_TAG + tag, message, tr);
        }
    }
}
