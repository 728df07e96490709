/*
 * Logs the message followed by the int under the given tag at debug level.
 */
package callMe;

import android.util.Log;

/**
 * Writes a message followed by an int value, such as an animation id, at debug level.
 */
public final class TraceLog {
    private TraceLog() {
    }

    public static void log(String message, int value, String tag) {
        Log.d(tag, message + value);
    }
}
