/*
 * Logging facade. Each method checks its own fixed priority through isLoggable, which defers to
 * LogSwitch, and only then hands the message to VLog under a tag built by formatTag. Priorities
 * run from 2 for verbose to 7 for wtf, so with the default minLevel of 2 every call is written
 * while logging is enabled.
 */
package app.log;

import vivo.util.VLog;

public abstract class RtcLog {
    public static void debug(String tag, String message) {
        if (!isLoggable(3)) {
            return;
        }
        VLog.d(formatTag(tag), message);
    }

    public static void error(String tag, String message) {
        if (!isLoggable(6)) {
            return;
        }
        VLog.e(formatTag(tag), message);
    }

    public static void errorWithThrowable(String tag, String message, Throwable throwable) {
        if (!isLoggable(6)) {
            return;
        }
        VLog.e(formatTag(tag), message, throwable);
    }

    public static void info(String tag, String message) {
        if (!isLoggable(4)) {
            return;
        }
        VLog.i(formatTag(tag), message);
    }

    /**
     * Raising LogSwitch.minLevel to 5, for example, drops verbose (2), debug (3) and info (4) but
     * keeps warn (5), error (6) and wtf (7).
     */
    public static boolean isLoggable(int priority) {
        return LogSwitch.isLevelEnabled(priority);
    }

    public static String formatTag(String tag) {
        // Every tag gets the same prefix, so "Call" becomes "RTCSDK/Call".
        return "RTCSDK/" + tag;
    }

    public static void verbose(String tag, String message) {
        if (!isLoggable(2)) {
            return;
        }
        VLog.v(formatTag(tag), message);
    }

    public static void warn(String tag, String message) {
        if (!isLoggable(5)) {
            return;
        }
        VLog.w(formatTag(tag), message);
    }

    public static void warnWithThrowable(String tag, String message, Throwable throwable) {
        if (!isLoggable(5)) {
            return;
        }
        VLog.w(formatTag(tag), message, throwable);
    }

    public static void wtf(String tag, String message) {
        if (!isLoggable(7)) {
            return;
        }
        VLog.wtf(formatTag(tag), message);
    }

    /** A notable step of the call, logged at info level. */
    public static void notice(String tag, String message) {
        info(tag, message);
    }

    /**
     * Goes through errorWithThrowable, so it is gated at priority 6 and also logs the stack trace.
     */
    public static void exception(String tag, String message, Exception exception) {
        errorWithThrowable(tag, message, exception);
    }
}
