/*
 * Gates logcat output behind one flag computed at class load. The flag is on for an eng or
 * branddebug build, or when either of two system properties is set. Every method prefixes the tag
 * with "VAnimation-".
 */
package animation.util2;

import android.os.Build;
import android.util.Log;

/**
 * log utils
 */
public abstract class VAnimationLog {
    /**
     * log tag prefix
     */
    private static final String TAG = "VAnimation-";

    /**
     * The property must be exactly "true". Any other value, or a failed read (which yields
     * "false"), leaves this off.
     */
    public static final boolean debugProperty = DeviceUtils.getSystemProperty("persist.debug.vanimtion", "false").equals("true");

    /**
     * build type
     */
    public static final boolean isDebugBuild = (Build.TYPE.equals("eng") || Build.TYPE.equals("branddebug"));

    /**
     * log ctrl
     */
    public static boolean logCtrl = false;

    /**
     * Set only in the static block, which runs after the field initializers above because static
     * initialization follows textual order. It therefore sees isDebugBuild and debugProperty
     * already computed.
     */
    public static boolean logEnabled = false;

    /**
     * 调试版本、打开logCtrl或打开调试属性, 任一满足即输出日志
     */
    static {
        try {
            logCtrl = DeviceUtils.getSystemProperty("persist.sys.log.ctrl", "no").equals("yes");
            logEnabled = isDebugBuild || logCtrl || debugProperty;
        } catch (Exception e) {
            logError("", e.getMessage());
        }
    }

    /**
     * debug
     */
    public static void logDebug(String tag, String msg) {
        // For example, tag "AnimatorUtils" logs under "VAnimation-AnimatorUtils".
        if (logEnabled) {
            Log.d(TAG + tag, msg);
        }
    }

    /**
     * info
     */
    public static void logInfo(String tag, String msg) {
        if (logEnabled) {
            Log.i(TAG + tag, msg);
        }
    }

    /**
     * error
     */
    public static void logError(String tag, String msg) {
        if (logEnabled) {
            Log.e(TAG + tag, msg);
        }
    }
}
