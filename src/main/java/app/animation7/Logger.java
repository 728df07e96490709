/*
 * Gates Android log and trace output behind flags computed once, when the class loads, from the
 * build type and system properties. Every tag gets a "VAnimation-" prefix.
 */
package app.animation7;

import android.os.Build;
import android.os.Trace;
import android.util.Log;

import app.util3.SystemPropertyUtils;

public abstract class Logger {
    public static final boolean debugVAnimation;
    public static final boolean engBuild;
    public static boolean errorEnabled;
    public static boolean logCtrlEnabled;
    public static boolean traceEnabled;
    public static boolean verboseEnabled;

    static {
        boolean z = false;
        // Only the exact string "true" enables this. It is read outside the try below.
        if (SystemPropertyUtils.getSystemProperty("persist.debug.vanimtion", "false").equals("true")) {
            z = true;
        }
        debugVAnimation = z;
        engBuild = Build.TYPE.equals("eng") || Build.TYPE.equals("branddebug");
        logCtrlEnabled = false;
        traceEnabled = false;
        verboseEnabled = false;
        errorEnabled = true;
        try {
            logCtrlEnabled = SystemPropertyUtils.getSystemProperty("persist.sys.log.ctrl", "no").equals("yes");
            // && binds tighter than ||, so tracing is on for eng or branddebug builds, or when log
            // control and the debug property are both set.
            traceEnabled = engBuild || logCtrlEnabled && z;
            // Example: a user build with log control "yes" but no debug property gets info and
            // warning logs but no debug logs or trace sections.
            verboseEnabled = engBuild || logCtrlEnabled;
        } catch (Exception e) {
            // If reading a property fails, flags not yet assigned keep the false defaults set
            // above, while error logging stays on.
            logError("", e.getMessage());
        }
    }

    /**
     * Debug output follows traceEnabled, not verboseEnabled.
     */
    public static void logDebug(String tag, String msg) {
        if (traceEnabled) {
            Log.d("VAnimation-" + tag, msg);
        }
    }

    public static void logError(String tag, String msg) {
        if (errorEnabled) {
            Log.e("VAnimation-" + tag, msg);
        }
    }

    public static void logInfo(String tag, String msg) {
        if (verboseEnabled) {
            Log.i("VAnimation-" + tag, msg);
        }
    }

    public static void beginTrace(String str) {
        if (traceEnabled) {
            Trace.beginSection("VAnimation-" + str);
        }
    }

    /**
     * Pairs with beginTrace through the same flag, so sections stay balanced unless the flag
     * changes between the two calls.
     */
    public static void endTrace() {
        if (traceEnabled) {
            Trace.endSection();
        }
    }

    public static void logWarning(String tag, String msg) {
        if (verboseEnabled) {
            Log.w("VAnimation-" + tag, msg);
        }
    }
}
