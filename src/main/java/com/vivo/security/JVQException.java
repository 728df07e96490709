/*
 * Checked exception with an integer error code; the code-only constructor builds its message from
 * the code, so 503 gives "security error 503".
 */
package com.vivo.security;

/**
 * A failure of the security SDK, with its error code (501 bad input, 503 not initialized,
 * 505 to 510 bad data, 520 internal).
 */
public class JVQException extends Exception {
    private final int errorCode;

    public JVQException(int errorCode) {
        super("security error " + errorCode);
        this.errorCode = errorCode;
    }

    public JVQException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public JVQException(Throwable cause, int errorCode) {
        super(cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
