/*
 * Unchecked exception for a missing app id, with a static check that throws it in debug mode and
 * otherwise only logs it.
 */
package com.vivo.analytics.core.exception;

import com.vivo.analytics.core.log.Logger;

public class NoneAppIdException extends RuntimeException {

    private static final String TAG = "NoneAppIdException";

    public NoneAppIdException() {
    }

    public NoneAppIdException(String message) {
        super(message);
    }

    public NoneAppIdException(String message,
                              Throwable cause) {
        super(message,
                cause);
    }

    public NoneAppIdException(Throwable cause) {
        super(cause);
    }

    public static void check(boolean isInit,
                             String msg,
                             boolean debug) {
        // When the app id is present nothing happens; otherwise debug callers get the exception
        // thrown, while release callers only see it logged and carry on.
        if (!isInit) {
            NoneAppIdException e = new NoneAppIdException(msg);
            if (debug) {
                throw e;
            } else {
                Logger.error(TAG,
                        "appId is null or 0 exception!!",
                        e);
            }
        }
    }
}
