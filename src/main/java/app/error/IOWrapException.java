/*
 * An IOException whose constructors can attach any Throwable as its cause.
 */
package app.error;

import java.io.IOException;

public final class IOWrapException extends IOException {

    private static final long serialVersionUID = 1L;

    public IOWrapException(String s) {
        super(s);
    }

    public IOWrapException(String s, Throwable cause) {
        super(s);
        initCause(cause);
    }

    /**
     * No message is passed, so getMessage returns null rather than the cause's text.
     */
    public IOWrapException(Throwable cause) {
        initCause(cause);
    }

}
