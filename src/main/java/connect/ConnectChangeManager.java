package connect;

/**
 * Tells about changes of the connected computer's screen, such as its orientation.
 */
public class ConnectChangeManager {

    /** Told when the connected screen's orientation changes. */
    public interface OrientationChangeListener {
    }
}
