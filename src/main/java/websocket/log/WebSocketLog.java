/*
 * A logging front end that checks LogGate for each level before passing the message to VLog. The
 * tag is built from the module name.
 */
package websocket.log;

import android.util.Log;

import vivo.util.VLog;

/**
 * Small internal logging facade for the WebSocket SDK.
 */
public abstract class WebSocketLog {

    public static void debug(String module, String message) {
        if (!isLoggable(Log.DEBUG)) {
            return;
        }
        VLog.d(tag(module), message);
    }

    public static void info(String module, String message) {
        if (!isLoggable(Log.INFO)) {
            return;
        }
        VLog.i(tag(module), message);
    }

    public static void warn(String module, String message) {
        if (!isLoggable(Log.WARN)) {
            return;
        }
        VLog.w(tag(module), message);
    }

    public static void error(String module, String message) {
        if (!isLoggable(Log.ERROR)) {
            return;
        }
        VLog.e(tag(module), message);
    }

    public static void error(String module, String message, Throwable throwable) {
        if (!isLoggable(Log.ERROR)) {
            return;
        }
        VLog.e(tag(module), message, throwable);
    }

    /**
     * Delegating to LogGate means that both its enabled switch and its minimum level can silence
     * every method here.
     */
    public static boolean isLoggable(int level) {
        return LogGate.isLoggable(level);
    }

    /**
     * For example, module "Socket" gives the tag "WebSocketSDK/Socket".
     */
    public static String tag(String module) {
        return "WebSocketSDK/" + module;
    }

}
