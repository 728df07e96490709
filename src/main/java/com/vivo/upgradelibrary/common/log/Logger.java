/*
 * Static logging wrappers over VLog at debug, info, warn and error levels. Each prefixes the tag
 * with icupgrade_v: and replaces a null message with an empty string before passing it on, so call
 * sites may pass null messages.
 */
package com.vivo.upgradelibrary.common.log;

import vivo.util.VLog;

/**
 * Abstract with only static members, so it is used without creating instances.
 */
public abstract class Logger {

    public static void logDebug(String tag, String msg) {
        if(msg == null){
            msg = "";
        }
        VLog.d("icupgrade_v: ".concat(tag), msg);
    }

    public static void logDebugWithException(String tag, String msg, Exception ex) {
        if(msg == null){
            msg = "";
        }
        VLog.d("icupgrade_v: ".concat(tag), msg, ex);
    }

    public static void logErrorWithThrowable(String tag, String msg,
                                             Throwable tr) {
        if(msg == null){
            msg = "";
        }
        VLog.e("icupgrade_v: ".concat(tag), msg, tr);
    }

    public static void logError(String tag, String msg) {
        if(msg == null){
            msg = "";
        }
        VLog.e("icupgrade_v: " + tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        if(msg == null){
            msg = "";
        }
        VLog.i("icupgrade_v: " + tag, msg);
    }

    public static void logWarn(String tag, String msg) {
        if(msg == null){
            msg = "";
        }
        VLog.w("icupgrade_v: ".concat(tag), msg);
    }

}
