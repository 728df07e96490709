/*
 * Logs a caught exception with its stack trace so the library can carry on after it.
 */
package com.vivo.upgradelibrary;

import com.vivo.upgradelibrary.common.log.Logger;

/**
 * Logs an exception that the library catches and goes on from.
 */
public class ErrorReporter {

    /**
     * Logs prefix and the exception under tag, with the stack trace of tr.
     */
    public static void logException(String prefix, Exception e, String tag, Exception tr) {
        // The message is prefix followed by e's toString, while the printed stack trace comes from
        // tr, which may be a different exception.
        Logger.logErrorWithThrowable(tag, prefix + e, tr);
    }
}
