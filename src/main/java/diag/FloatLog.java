/*
 * Adds a float to the caller's builder, which keeps it afterwards. Then it logs the builder's
 * whole text at debug level under the tag.
 */
package diag;

import android.util.Log;

/**
 * Appends a float to a log line being built and writes the finished line at debug level.
 */
public final class FloatLog {
    private FloatLog() {
    }

    public static void debug(StringBuilder builder, float value, String tag) {
        builder.append(value);
        Log.d(tag, builder.toString());
    }
}
