/*
 * An unchecked exception with optional message and cause. It only forwards to RuntimeException's
 * constructors.
 */
package kotlin.core;

public final class ValidationException extends RuntimeException {

    public ValidationException() {
        super();
    }

    public ValidationException(String message) {
        super(message);
    }

    public ValidationException(String message, Throwable cause) {
        super(message, cause);
    }

    public ValidationException(Throwable cause) {
        super(cause);
    }
}
