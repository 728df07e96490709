/*
 * Logs to VLog at info level under "ResponsiveDebug/" plus the tag, while enabled is true.
 */
package grid;

import vivo.util.VLog;

public abstract class DebugLog {
    public static boolean enabled = true;
    public static void logDebug(String tag, String message) {
        if (enabled) {
            VLog.i("ResponsiveDebug" + '/' + tag, message);
        }
    }
}
