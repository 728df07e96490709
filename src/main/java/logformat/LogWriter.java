package logformat;

import android.util.Log;

/**
 * Appends a float to a log line being built and writes the finished line at debug level.
 */
public final class LogWriter {
    private LogWriter() {
    }

    public static void write(StringBuilder builder, float value, String tag) {
        builder.append(value);
        Log.d(tag, builder.toString());
    }
}
