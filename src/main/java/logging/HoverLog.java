package logging;

import android.util.Log;

/**
 * Log of the hover effect. Debug output is written only while debug logging is on for the
 * "HoverEffect" tag; info is always written.
 */
public final class HoverLog {
    private static final String TAG = "HoverEffect";

    private HoverLog() {
    }

    public static boolean isEnabled() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    public static void log(String msg) {
        if (isEnabled()) {
            Log.d(TAG, msg);
        }
    }

    public static void debug(String msg) {
        log(msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
