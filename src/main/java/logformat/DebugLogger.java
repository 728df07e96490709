package logformat;

import android.util.Log;

/**
 * Appends an int to a log line being built and writes the finished line at debug level.
 */
public final class DebugLogger {
    private DebugLogger() {
    }

    public static void write(StringBuilder builder, int value, String tag) {
        builder.append(value);
        Log.d(tag, builder.toString());
    }
}
