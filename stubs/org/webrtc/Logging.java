/*
 * Stand-in for the WebRTC library's org.webrtc.Logging (native code that does not load here).
 * Only the members this tree calls. Messages go to android.util.Log, and to an injected Loggable.
 */
package org.webrtc;

import android.util.Log;

public class Logging {
    public enum Severity { LS_VERBOSE, LS_INFO, LS_WARNING, LS_ERROR, LS_NONE }

    private static volatile Loggable loggable;
    private static volatile Severity loggableSeverity = Severity.LS_INFO;

    public static void injectLoggable(Loggable injected, Severity severity) {
        loggable = injected;
        loggableSeverity = severity;
    }

    public static void deleteInjectedLoggable() {
        loggable = null;
    }

    private static void log(Severity severity, String tag, String message) {
        Loggable target = loggable;
        if (target != null) {
            if (severity.ordinal() >= loggableSeverity.ordinal()) {
                target.onLogMessage(message, severity, tag);
            }
            return;
        }
        // Without an injected Loggable, each message always goes to android.util.Log by its
        // severity. The library sends messages to its native log once that log is loaded.
        switch (severity) {
            case LS_ERROR:
                Log.e(tag, message);
                break;
            case LS_WARNING:
                Log.w(tag, message);
                break;
            case LS_INFO:
                Log.i(tag, message);
                break;
            default:
                Log.d(tag, message);
        }
    }

    public static void d(String tag, String message) {
        log(Severity.LS_INFO, tag, message);
    }

    public static void w(String tag, String message) {
        log(Severity.LS_WARNING, tag, message);
    }

    public static void e(String tag, String message) {
        log(Severity.LS_ERROR, tag, message);
    }
}
