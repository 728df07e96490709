/*
 * Holds the keyboard state in one eagerly created, process-wide instance. Both fields are
 * volatile, so a value set on one thread is seen by reads on another without any locking.
 */
package tools;

/**
 * Remembers the state of the remote control's own keyboard: which layout type it uses and
 * whether it is showing.
 */
public class KeyboardStateManager {
    private static final KeyboardStateManager INSTANCE = new KeyboardStateManager();

    private volatile int keyboardType;
    private volatile boolean showing;

    public static KeyboardStateManager getInstance() {
        return INSTANCE;
    }

    public int getKeyboardType() {
        return keyboardType;
    }

    public void setKeyboardType(int keyboardType) {
        this.keyboardType = keyboardType;
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }
}
