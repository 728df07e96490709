package com.vivo.httpdns.log;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * Log of the HTTP DNS client. Errors and warnings are always written; info and debug lines only
 * while the "HttpDns" tag is loggable at debug level (setprop log.tag.HttpDns D) or the app is
 * debuggable. The flags are fixed by init.
 */
public final class HttpDnsLogger {
    private static final String PREFIX = "HttpDns.";
    private static final String LOG_TAG = "HttpDns";

    /** Debug lines are written. */
    public static volatile boolean DEBUG = isTagLoggable(Log.DEBUG);
    /** Verbose lines (whole configs, results) are written. */
    public static volatile boolean VERBOSE = isTagLoggable(Log.VERBOSE);
    public static volatile boolean debugEnabled = DEBUG;
    public static volatile boolean enabled = DEBUG;
    private static volatile boolean strictMode;

    private HttpDnsLogger() {
    }

    private static boolean isTagLoggable(int level) {
        try {
            return Log.isLoggable(LOG_TAG, level);
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * Sets the flags for the app: debug output also for a debuggable app; strict mode makes
     * configuration mistakes throw instead of only being logged.
     */
    public static void init(Context context, boolean strict) {
        boolean debuggable = false;
        if (context != null && context.getApplicationInfo() != null) {
            debuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }
        DEBUG = isTagLoggable(Log.DEBUG) || debuggable;
        VERBOSE = isTagLoggable(Log.VERBOSE);
        debugEnabled = DEBUG;
        enabled = DEBUG;
        strictMode = strict;
    }

    public static boolean isStrictMode() {
        return strictMode;
    }

    public static void debug(String tag, String msg) {
        if (DEBUG) {
            Log.d(PREFIX + tag, String.valueOf(msg));
        }
    }

    public static void debug(String tag, String msg, Throwable tr) {
        if (DEBUG) {
            Log.d(PREFIX + tag, String.valueOf(msg), tr);
        }
    }

    public static void info(String tag, String msg) {
        if (DEBUG) {
            Log.i(PREFIX + tag, String.valueOf(msg));
        }
    }

    public static void warn(String tag, String msg) {
        Log.w(PREFIX + tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg, Throwable tr) {
        Log.w(PREFIX + tag, String.valueOf(msg), tr);
    }

    public static void error(String tag, String msg) {
        Log.e(PREFIX + tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg, Throwable tr) {
        Log.e(PREFIX + tag, String.valueOf(msg), tr);
    }
}
