/*
 * Wraps android.util.Log with a gate and puts a fixed prefix on every tag. The gate is worked out
 * once, in the static initializer, from system properties and the build type.
 */
package app.sybenix;

import android.os.Build;
import android.os.Trace;
import android.util.Log;

/**
 * Verbose, info and debug logs appear only on eng or branddebug builds, or when both the
 * log-control and sybenix debug properties are set. Errors always log.
 */
public abstract class SpringLog {
    /**
     * Read through SystemUtils during class initialization, so it reflects the property's value at
     * first use of this class.
     */
    public static final boolean debugEnabled = SystemUtils.getSystemProperty("persist.debug.sybenix", "false").equals("true");
    public static final boolean debugBuild = Build.TYPE.equals("eng") || Build.TYPE.equals("branddebug");
    /**
     * Public and mutable; set during class initialization, but any caller can later overwrite
     * logEnabled to force gated logging on or off.
     */
    public static boolean logControl = false;
    public static boolean logEnabled = false;
    
    static {
        try {
            logControl = SystemUtils.getSystemProperty("persist.sys.log.ctrl", "no").equals("yes");
            logEnabled = debugBuild || (logControl && debugEnabled);
        } catch (Exception e) {
            logError("", e.getMessage());
        }
    }
    
    public static void logVerbose(String tag, String message) {
        if (logEnabled) {
            Log.v("SybeNix-" + tag, message);
        }
    }
    
    public static void logError(String tag, String message) {
        Log.e("SybeNix-" + tag, message);
    }
    
    public static void logInfo(String tag, String message) {
        if (logEnabled) {
            Log.i("SybeNix-" + tag, message);
        }
    }
    
    public static void logDebug(String tag, String message) {
        if (logEnabled) {
            // Opens and at once closes a systrace section named tag_message, which shows as a
            // marker in a trace capture as well as the logcat line.
            Trace.beginSection("SybeNix-" + tag + "_" + message);
            Trace.endSection();
            Log.d("SybeNix-" + tag, message);
        }
    }
}
