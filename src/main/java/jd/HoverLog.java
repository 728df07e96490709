/*
 * Thin wrapper over android.util.Log with a fixed tag, where only debug output is gated.
 */
package jd;

import android.util.Log;

/**
 * Log of the hover event helper, under the "HoverEffect" tag.
 */
public final class HoverLog {
    private static final String TAG = "HoverEffect";

    private HoverLog() {
    }

    /** Debug lines are written while this is on, or while debug logging is on for the tag. */
    public static volatile boolean debugEnabled;

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static void d(String msg) {
        // The volatile flag is checked first, and Log.isLoggable is consulted only when it is off.
        if (debugEnabled || Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, msg);
        }
    }

    public static void i(String msg) {
        // Info and warning lines are always written, whatever the flag.
        Log.i(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }
}
