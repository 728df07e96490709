/*
 * Read once when the class loads, so changing the tag's log level later takes effect only in a new
 * process.
 */
package debug;

import android.util.Log;

/**
 * Whether the widgets write their debug log: on when debug logging is switched on for the
 * "VCommonLayout" tag (setprop log.tag.VCommonLayout DEBUG).
 */
public final class DebugConfig {
    public static final boolean DEBUG = Log.isLoggable("VCommonLayout", Log.DEBUG);

    private DebugConfig() {
    }
}
