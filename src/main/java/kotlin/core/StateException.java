/*
 * An unchecked exception with optional message and cause, adding nothing beyond RuntimeException.
 */
package kotlin.core;

public final class StateException extends RuntimeException {

    public StateException() {
        super();
    }

    public StateException(String message) {
        super(message);
    }

    public StateException(String message, Throwable cause) {
        super(message, cause);
    }

    public StateException(Throwable cause) {
        super(cause);
    }
}
