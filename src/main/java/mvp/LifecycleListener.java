package mvp;

/**
 * Told by a base screen, on its return to the foreground, whether accessibility is on.
 */
public interface LifecycleListener {
    void onStateChanged(boolean open);
}
