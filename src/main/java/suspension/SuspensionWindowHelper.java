package suspension;

/**
 * Helps place the floating (suspension) window of the remote control screen.
 */
public class SuspensionWindowHelper {
}
