package app.util3;

import vivo.util.VLog;

public abstract class LogUtil2 {
    public static final String TAG = buildTag("LogUtil");
    /**
     * Debug logging is off unless this flag is set. logDebug drops its output otherwise.
     */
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

    public static void logException(String category, Throwable t) {
        VLog.e(buildTag(category), "", t);
    }

    public static void logDebug(String category, Object data) {
        if (!debugEnabled) {
            return;
        }
        VLog.d(buildTag(category), String.valueOf(data));
    }


    /**
     * Every tag is prefixed, e.g. "SipManager" becomes "RemoteControl/SipManager".
     */
    public static String buildTag(String category) {
        return "RemoteControl/" + category;
    }
}
