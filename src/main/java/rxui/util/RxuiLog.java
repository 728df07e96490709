/*
 * Thin logging wrapper that prefixes every tag with a fixed string and skips empty or null
 * messages. Debug and verbose output also need the debug flag, which is read once at class load
 * and is on only when the system property equals "1".
 */
package rxui.util;

import android.text.TextUtils;

import vivo.util.VLog;

public abstract class RxuiLog {
    /**
     * Public and mutable, so it can be switched at runtime after the property has been read.
     */
    public static boolean debugEnabled = TextUtils.equals(SystemProps.getSystemProperty("com.rxui.debug", "0"), "1");

    public static void debug(String tag, String msg) {
        if (!TextUtils.isEmpty(msg) && isDebugEnabled()) {
            VLog.d("RXUI_6.0.2.4_" + tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            VLog.e("RXUI_6.0.2.4_" + tag, msg);
        }
    }

    public static void errorWithCause(String tag, String msg, Throwable throwable) {
        if (!TextUtils.isEmpty(msg)) {
            VLog.e("RXUI_6.0.2.4_" + tag, msg, throwable);
        }
    }

    /**
     * Verbose output goes to the debug level, the same as debug.
     */
    public static void verbose(String tag, String msg) {
        if (!TextUtils.isEmpty(msg) && isDebugEnabled()) {
            VLog.d("RXUI_6.0.2.4_" + tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            VLog.i("RXUI_6.0.2.4_" + tag, msg);
        }
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static void warn(String tag, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            VLog.w("RXUI_6.0.2.4_" + tag, msg);
        }
    }
}
