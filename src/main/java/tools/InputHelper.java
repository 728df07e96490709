package tools;

/**
 * Helps with text input sent to the computer.
 */
public class InputHelper {

    /** Told about input events. */
    public interface Listener {
    }
}
