package blur.util;

import vivo.util.VLog;

import blur.Constants;

/**
 * Logging gate for the blur module; every message is dropped unless debug builds or the
 * persist.debug.vbluropt property enable it.
 */
public abstract class VbluroptLog {
    public static boolean enabled = false;
    public static boolean ready = false;

    static {
        // Evaluated once at class load, so changing the property later has no effect until the
        // process restarts.
        enabled = Constants.DEBUG || SystemPropertiesReflect.getBoolean2("persist.debug.vbluropt", false);
        // Set after enabled, so it is true only once the flag has been decided.
        ready = true;
    }

    /**
     * FuncName：logDebug
     * Description：debug日志打印
     * @param tag TAG
     * @param msg 日志信息
     */
    public static void logDebug(String tag, String msg) {
        if (enabled) {
            // The tag prefix lets all module logs be filtered together.
            VLog.d("vbluropt_" + tag, msg);
        }
    }

    /**
     * FuncName：logError
     * Description：error日志打印
     * @param tag TAG
     * @param msg 日志信息
     */
    public static void logError(String tag, String msg) {
        if (enabled) {
            VLog.e("vbluropt_" + tag, msg);
        }
    }

    /**
     * FuncName：logInfo
     * Description：info日志打印
     * @param tag TAG
     * @param msg 日志信息
     */
    public static void logInfo(String tag, String msg) {
        if (enabled) {
            VLog.i("vbluropt_" + tag, msg);
        }
    }

    /*
     * 打印编译信息
     */
    public static void logBuildInfo2(String tag) {
        // Goes through logInfo, so the build info is printed only when logging is enabled.
        logInfo(tag, "logBuildInfo() " + getBuildInfo());
    }

    /**
     * FuncName：logWarn
     * Description：warn日志打印
     * @param tag TAG
     * @param msg 日志信息
     */
    public static void logWarn(String tag, String msg) {
        if (enabled) {
            VLog.w("vbluropt_" + tag, msg);
        }
    }

    /**
     * FuncName：logErrorWithThrowable
     * Description：error日志打印 带Throwable
     * @param tag TAG
     * @param msg 日志信息
     * @param throwable 异常信息
     */
    public static void logErrorWithThrowable(String tag, String msg, Throwable throwable) {
        if (enabled) {
            VLog.e("vbluropt_" + tag, msg, throwable);
        }
    }

    /**
     * FuncName：getBuildInfo
     * Description：返回编译信息
     * @return 编译信息
     */
    public static String getBuildInfo() {
        return "MODULE_NAME: vbluropt BUILD_TIME:2026-08-20 16:02:21 BUILD_GIT_COMMIT:1ac67ef VERSION_NAME:1.0.0.9 BUILD_TYPE:release";
    }
}
