/*
 * String variant: appends the value, then debug-logs everything the builder holds so far.
 */
package app.view.effect;

import app.diag.RenderLog;

public abstract class LogUtil2 {
    public static void appendAndLog(StringBuilder builder, String value, String message) {
        builder.append(value);
        RenderLog.debug(message, builder.toString());
    }
}
