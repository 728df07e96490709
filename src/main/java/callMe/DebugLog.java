/*
 * Every method ends in appendAndLog, which leaves the value appended to the caller's builder, so
 * reusing a builder repeats earlier values in later lines; e.g. "x=" and 1.5f log "x=1.5" under
 * the given tag.
 */
package callMe;

import android.util.Log;

/**
 * Appends a float to a log line being built and writes the finished line at debug level.
 */
public final class DebugLog {
    private DebugLog() {
    }

    public static void appendAndLog(StringBuilder builder, float value, String tag) {
        builder.append(value);
        Log.d(tag, builder.toString());
    }

    public static void appendFloatAndLog(StringBuilder builder, float value, String tag) {
        appendAndLog(builder, value, tag);
    }

    public static void debug(StringBuilder builder, float value, String tag) {
        appendAndLog(builder, value, tag);
    }

    public static void log(StringBuilder builder, float value, String tag) {
        appendAndLog(builder, value, tag);
    }

    public static void logWithValue(StringBuilder builder, float value, String tag) {
        appendAndLog(builder, value, tag);
    }
}
