/*
 * Unchecked exception for use before initialization, with a static check that throws it in debug
 * mode and otherwise only logs it.
 */
package com.vivo.analytics.core.exception;

import com.vivo.analytics.core.log.Logger;

/**
 * Description: VivoData是否初始化检查的异常
 */
public class UnInitialledException extends RuntimeException {
    private static final String TAG = "UnInitialledException";

    public UnInitialledException() {
    }

    public UnInitialledException(String message) {
        super(message);
    }

    public UnInitialledException(String message,
                                 Throwable cause) {
        super(message,
                cause);
    }

    public UnInitialledException(Throwable cause) {
        super(cause);
    }


    public static void check(boolean isInit,
                             String msg,
                             boolean debug) {
        // A true isInit returns at once; a false one throws when debug is set, or logs the
        // exception with its stack trace and returns normally.
        if (!isInit) {
            UnInitialledException e = new UnInitialledException(msg);
            if (debug) {
                throw e;
            } else {
                Logger.error(TAG,
                        "init exception!!",
                        e);
            }
        }
    }
}
