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
        // Debug tracing needs this property to be exactly "true". Any other value leaves it off.
        if (SystemPropertyUtils.getSystemProperty("persist.debug.vanimtion", "false").equals("true")) {
            z = true;
        }
        debugVAnimation = z;
        engBuild = Build.TYPE.equals("eng") || Build.TYPE.equals("branddebug");
        logCtrlEnabled = false;
        traceEnabled = false;
        verboseEnabled = false;
        errorEnabled = true;
        // If a property read fails, logging stays at its defaults: errors only.
        try {
            logCtrlEnabled = SystemPropertyUtils.getSystemProperty("persist.sys.log.ctrl", "no").equals("yes");
            // Trace and debug output need an eng build, or log control together with the debug
            // property. Info and warnings need only one of the two.
            traceEnabled = engBuild || logCtrlEnabled && z;
            verboseEnabled = engBuild || logCtrlEnabled;
        } catch (Exception e) {
            logError("", e.getMessage());
        }
    }

    public static void logDebug(String str, String str2) {
        if (traceEnabled) {
            Log.d("VAnimation-" + str, str2);
        }
    }

    public static void logError(String str, String str2) {
        if (errorEnabled) {
            Log.e("VAnimation-" + str, str2);
        }
    }

    public static void logInfo(String str, String str2) {
        if (verboseEnabled) {
            Log.i("VAnimation-" + str, str2);
        }
    }

    public static void beginTrace(String str) {
        if (traceEnabled) {
            Trace.beginSection("VAnimation-" + str);
        }
    }

    public static void endTrace() {
        if (traceEnabled) {
            Trace.endSection();
        }
    }

    /**
     * Warnings use the verbose switch, not a separate one.
     */
    public static void logWarning(String str, String str2) {
        if (verboseEnabled) {
            Log.w("VAnimation-" + str, str2);
        }
    }
}
