/*
 * Both overloads append to the caller's builder and log its whole content, so the builder keeps
 * the value afterwards; debug and log exist only for ints and forward to the int overload.
 */
package callMe;

import android.util.Log;

/**
 * Appends an int or a string to a log line being built and writes the finished line at debug
 * level.
 */
public final class DebugLogger {
    private DebugLogger() {
    }

    public static void appendAndLog(StringBuilder builder, String value, String tag) {
        builder.append(value);
        Log.d(tag, builder.toString());
    }

    public static void appendAndLog(StringBuilder builder, int value, String tag) {
        builder.append(value);
        Log.d(tag, builder.toString());
    }

    public static void debug(StringBuilder builder, int value, String tag) {
        appendAndLog(builder, value, tag);
    }

    public static void log(StringBuilder builder, int value, String tag) {
        appendAndLog(builder, value, tag);
    }
}
