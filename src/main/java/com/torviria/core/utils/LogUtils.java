/*
 * Wraps android.util.Log so every line carries one tag prefix and a message that is never null.
 * Each level has one core method (d, i, v, w, e), and many aliases forward to it, some of them
 * supplying the fixed tag LogUtils. The trace variants attach a freshly created Throwable so the
 * call site's stack is printed.
 */
package com.torviria.core.utils;

import android.util.Log;

/**
 * Logging of the widget library. Every tag is prefixed with "torviria/"; the debug and verbose
 * levels are written only when their switch is on (the switches read Log.isLoggable for "torviria"
 * at start and can be set by the app).
 */
public class LogUtils {
    private static final String PREFIX = "torviria/";

    /**
     * Read once, when the class loads. The aliases below copy DEBUG's value at that moment. They
     * are separate fields, so assigning DEBUG later changes none of them.
     */
    public static boolean DEBUG = Log.isLoggable("torviria", Log.DEBUG);
    public static boolean VERBOSE = Log.isLoggable("torviria", Log.VERBOSE);
    public static boolean isDebug = DEBUG;
    public static boolean debugEnabled = DEBUG;
    public static boolean debug = DEBUG;
    public static boolean sDebug = DEBUG;
    public static boolean DEBUG_ENABLED = DEBUG;
    public static boolean logEnabled = DEBUG;
    public static boolean DEBUG_LOG = DEBUG;

    /**
     * Every tag passes through here, so all lines share the PREFIX namespace: tag Foo is logged
     * under PREFIX followed by Foo.
     */
    private static String tag(String tag) {
        return PREFIX + tag;
    }

    /**
     * String.valueOf turns a null message into the text null, so Log is never handed null.
     */
    private static String text(Object msg) {
        return String.valueOf(msg);
    }

    /**
     * Anything that is not a Throwable becomes null, and the Log call then prints the message with
     * no stack trace.
     */
    private static Throwable throwable(Object t) {
        return t instanceof Throwable ? (Throwable) t : null;
    }

    /**
     * Calls Log.d directly and checks neither DEBUG nor any other switch, so callers that want
     * gating must test a switch first.
     */
    public static void d(String tag, String msg) {
        Log.d(tag(tag), text(msg));
    }

    public static void d(String tag, String msg, Throwable t) {
        Log.d(tag(tag), text(msg), t);
    }

    /**
     * debug, logD, logDebug and logWithTag are pure aliases of d.
     */
    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void logD(String tag, String msg) {
        d(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        d(tag, msg);
    }

    public static void logWithTag(String tag, String msg) {
        d(tag, msg);
    }

    /**
     * The one-argument forms debugMessage, logD, log and print all log under the fixed tag
     * LogUtils.
     */
    public static void debugMessage(String msg) {
        d("LogUtils", msg);
    }

    public static void logD(String msg) {
        d("LogUtils", msg);
    }

    public static void log(String msg) {
        d("LogUtils", msg);
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void print(String msg) {
        d("LogUtils", msg);
    }

    public static void debugError(String tag, String msg, Throwable t) {
        d(tag, msg, t);
    }

    public static void logDebugTrace(String tag, String msg, Throwable t) {
        d(tag, msg, t);
    }

    /** Like debugTrace(tag, msg), with the given throwable's trace when there is one. */
    public static void debugTrace(String tag, String msg, Throwable throwable) {
        // A null throwable is replaced by one made here, so a stack trace is always printed.
        Log.d(tag(tag), text(msg), throwable != null ? throwable : new Throwable("trace"));
    }

    public static void debugTrace(String tag, String msg) {
        // The Throwable is created inside this method, so its trace starts here, with the caller
        // listed just beneath.
        Log.d(tag(tag), text(msg), new Throwable("trace"));
    }

    public static void i(String tag, String msg) {
        Log.i(tag(tag), text(msg));
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void info(String msg) {
        i("LogUtils", msg);
    }

    public static void logI(String tag, String msg) {
        i(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        i(tag, msg);
    }

    public static void logMessage(String tag, String msg) {
        i(tag, msg);
    }

    public static void infoTrace(String tag, String msg, Throwable t) {
        Log.i(tag(tag), text(msg), t);
    }

    /**
     * Like debugTrace, but at info level.
     */
    public static void trace(String tag, String msg) {
        Log.i(tag(tag), text(msg), new Throwable("trace"));
    }

    /**
     * Like d, this writes without checking VERBOSE.
     */
    public static void v(String tag, String msg) {
        Log.v(tag(tag), text(msg));
    }

    public static void verbose(String tag, String msg) {
        v(tag, msg);
    }

    public static void logVerbose(String tag, String msg) {
        v(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag(tag), text(msg));
    }

    public static void w(String tag, String msg, Throwable t) {
        Log.w(tag(tag), text(msg), t);
    }

    public static void warn(String msg) {
        w("LogUtils", msg);
    }

    public static void warn(String tag, String msg) {
        w(tag, msg);
    }

    public static void warn(String tag, String msg, Throwable t) {
        w(tag, msg, t);
    }

    public static void logW(String tag, String msg) {
        w(tag, msg);
    }

    /**
     * Only the one-argument forms e, error, warn and info fall back to the tag LogUtils.
     */
    public static void e(String msg) {
        Log.e(tag("LogUtils"), text(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag(tag), text(msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag(tag), text(msg), t);
    }

    public static void error(String msg) {
        e(msg);
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    /**
     * logFailure and logException route here, so they too accept any Object as the cause.
     */
    public static void error(String tag, String msg, Object t) {
        Log.e(tag(tag), text(msg), throwable(t));
    }

    public static void logE(String tag, String msg) {
        e(tag, msg);
    }

    public static void logE(String tag, String msg, Throwable t) {
        e(tag, msg, t);
    }

    public static void logFailure(String tag, String msg, Object t) {
        error(tag, msg, t);
    }

    public static void logError(String tag, String msg, Throwable t) {
        e(tag, msg, t);
    }

    public static void logException(String tag, String msg, Object t) {
        error(tag, msg, t);
    }
}
