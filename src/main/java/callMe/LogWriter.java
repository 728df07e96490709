/*
 * Logs the message with the float appended, under the given tag at debug level. write only
 * forwards to log.
 */
package callMe;

import android.util.Log;

/**
 * Writes a message followed by a float value at debug level.
 */
public final class LogWriter {
    private LogWriter() {
    }

    public static void log(float value, String message, String tag) {
        Log.d(tag, message + value);
    }

    public static void write(float value, String message, String tag) {
        log(value, message, tag);
    }
}
