package websocket.log;

import android.util.Log;

/**
 * Decides whether the SDK should emit log output.
 */
public abstract class LogGate {
    public static boolean enabled = true;
    public static int MIN_LEVEL = Log.VERBOSE;

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * Output needs both the global switch on and a level at or above MIN_LEVEL.
     */
    public static boolean isLoggable(int level) {
        return isEnabled() && level >= MIN_LEVEL;
    }


}
