package state;

/**
 * Tells listeners that a state changed.
 */
public class StateNotifier {

    /** Receives the state changes. */
    public interface Listener {
    }
}
