/*
 * Declares two callbacks, taking a new state and a new mode as integers.
 */
package responsive.api;

public interface ResponsiveCallback {
    void onStateChanged(int newState);

    void onModeChanged(int newMode);
}
