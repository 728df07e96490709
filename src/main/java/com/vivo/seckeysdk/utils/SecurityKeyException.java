/*
 * Checked exception that carries an integer code beside the message or cause. Callers branch on
 * the code, and two helpers name the codes that mean the held key does not fit the request.
 */
package com.vivo.seckeysdk.utils;

/**
 * A failure of the security key client, with its error code.
 */
public class SecurityKeyException extends Exception {
    private final int errorCode;

    public SecurityKeyException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public SecurityKeyException(Throwable cause, int errorCode) {
        super(cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * The key the operation asked for is not held (185): the keys must be fetched again.
     */
    public boolean needUpdateKey() {
        return errorCode == 185;
    }

    /**
     * The code tells that the key version asked for is not the one held: not found (185) or not
     * matching (153).
     */
    public static boolean keyVersionNotMatched(int errorCode) {
        // Static, so it can test a code with no exception at hand; 185 answers true both here and
        // in needUpdateKey.
        return errorCode == 185 || errorCode == 153;
    }
}
