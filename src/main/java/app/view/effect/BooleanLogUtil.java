/*
 * Appends a boolean to the builder, then debug-logs the builder's whole accumulated text, not just
 * the new value.
 */
package app.view.effect;

import app.diag.RenderLog;

public abstract class BooleanLogUtil {
    public static void appendBooleanAndLog(StringBuilder builder, boolean value, String message) {
        builder.append(value);
        RenderLog.debug(message, builder.toString());
    }
}
