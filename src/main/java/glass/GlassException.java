/*
 * Unchecked exception for the SDK, with constructors taking a message, a message plus a cause, or
 * a cause alone.
 */
package glass;

/**
 * SDK 通用运行时异常类。
 */
public class GlassException extends RuntimeException {
    
    public GlassException(String message) {
        super(message);
    }

    public GlassException(String message, Throwable cause) {
        super(message, cause);
    }

    public GlassException(Throwable cause) {
        super(cause);
    }
}
