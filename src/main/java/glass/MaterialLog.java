/*
 * Logging helper that sends every message under one fixed tag, prefixing the caller's tag to the
 * text. Debug and warn output is gated by a flag read once from a system property when the class
 * loads, while info and error always print. describeView produces a short readable label for a
 * view.
 */
package glass;

import android.content.res.Resources;
import android.util.Log;
import android.view.View;

import rxui.util.SystemProps;

/**
 * Material SDK 日志工具类
 */
public abstract class MaterialLog {

    private static final String TAG = "MaterialSDK";
    /**
     * Evaluated once at class load; because it is public and volatile, a later assignment takes
     * effect for all threads.
     */
    public static volatile boolean enabled = isLogEnabled();

    /**
     * 调试日志（仅在启用时输出）
     */
    public static void debug(String tag, String message) {
        if (!enabled) {
            return;
        }
        Log.d(TAG, tag + ": " + message);
    }

    /**
     * 信息日志（总是输出）
     */
    public static void info(String tag, String message) {
        Log.i(TAG, tag + ": " + message);
    }

    public static boolean isLogEnabled() {
        try {
            String value = SystemProps.getSystemProperty("persist.materialsdk.log.enabled", "false");
            // Only "true" in any case or exactly "1" enables logging; any other value, including
            // the default, disables it.
            boolean result = "true".equalsIgnoreCase(value) || "1".equals(value);

            Log.i(TAG, "从系统属性读取日志配置: persist.materialsdk.log.enabled = " + result);
            return result;
        } catch (Exception e) {
            Log.e(TAG, "读取系统属性失败，使用默认值 false", e);
            return false;
        }
    }


    /**
     * 警告日志（仅在启用时输出）
     */
    public static void warn(String tag, String message) {
        if (!enabled) {
            return;
        }
        Log.w(TAG, tag + ": " + message);
    }

    /**
     * 错误日志
     */
    public static void error(String tag, String message) {
        Log.e(TAG, tag + ": " + message);
    }

    /**
     * 错误日志（带异常）
     */
    public static void errorThrowable(String tag, String message, Throwable throwable) {
        Log.e(TAG, tag + ": " + message, throwable);
    }
    
    /**
     * 获取 View 的描述信息（用于日志）
     */
    public static String describeView(View view) {
        int id = view.getId();
        // Views without an id fall back to the class name, as does an id whose resource entry
        // cannot be found.
        if (id == View.NO_ID) {
            return view.getClass().getSimpleName() + "(no_id)";
        }
        try {
            return view.getResources().getResourceEntryName(id);
        } catch (Resources.NotFoundException e) {
            return view.getClass().getSimpleName() + "(id=0x" + Integer.toHexString(id) + ")";
        }
    }
}
