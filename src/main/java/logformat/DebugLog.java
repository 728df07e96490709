package logformat;

import android.util.Log;

/**
 * Writes a message followed by a float value at debug level.
 */
public final class DebugLog {
    private DebugLog() {
    }

    public static void log(float value, String message, String tag) {
        Log.d(tag, message + value);
    }
}
