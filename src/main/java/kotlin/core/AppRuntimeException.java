/*
 * An unchecked exception carrying an optional message and cause. It adds nothing beyond
 * RuntimeException's four constructors.
 */
package kotlin.core;

public class AppRuntimeException extends RuntimeException {

    public AppRuntimeException() {
    }

    public AppRuntimeException(String message) {
        super(message);
    }

    public AppRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }

    public AppRuntimeException(Throwable cause) {
        super(cause);
    }

}
