/*
 * Static logging helpers that tag each line "RemoteControl/" plus a category and turn the data
 * into text with String.valueOf, so a null data object logs as "null". Debug lines pass only when
 * debugEnabled is true, which starts false; the short names at the end all forward to the level
 * methods above them.
 */
package app.util3;

import vivo.util.VLog;

public abstract class LogUtil2 {
    public static final String TAG = buildTag("LogUtil");
    public static boolean debugEnabled = false;

    public LogUtil2() {
    }

    public static void logInfo(String category, Object data) {
        VLog.i(buildTag(category), String.valueOf(data));
    }

    public static void logError(String category, Object data) {
        VLog.e(buildTag(category), String.valueOf(data));
    }

    public static void logErrorWithThrowable(String category, Object data, Throwable t) {
        VLog.e(buildTag(category), String.valueOf(data), t);
    }

    public static void logWarning(String category, Object data) {
        VLog.w(buildTag(category), String.valueOf(data));
    }

    /**
     * Logs an empty message together with the throwable at error level.
     */
    public static void logException(String category, Throwable t) {
        VLog.e(buildTag(category), "", t);
    }

    /**
     * d, debug and verbose also route here, so all three stay silent until debugEnabled is set.
     */
    public static void logDebug(String category, Object data) {
        if (!debugEnabled) {
            return;
        }
        VLog.d(buildTag(category), String.valueOf(data));
    }


    /**
     * Example: buildTag("SipManager") returns "RemoteControl/SipManager"; TAG above is
     * "RemoteControl/LogUtil".
     */
    public static String buildTag(String category) {
        return "RemoteControl/" + category;
    }

    // The same calls under the names other classes use.

    public static void d(String category, String data) {
        logDebug(category, data);
    }

    public static void debug(String category, String data) {
        logDebug(category, data);
    }

    public static void verbose(String category, String data) {
        logDebug(category, data);
    }

    public static void i(String category, String data) {
        logInfo(category, data);
    }

    public static void info(String category, String data) {
        logInfo(category, data);
    }

    public static void e(String category, String data) {
        logError(category, data);
    }

    public static void error(String category, String data) {
        logError(category, data);
    }

    public static void logWarn(String category, String data) {
        logWarning(category, data);
    }
}
