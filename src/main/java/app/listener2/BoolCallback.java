/*
 * Callback interface reporting a change of a single enabled flag.
 */
package app.listener2;

public interface BoolCallback {
    void onEnabledChanged(boolean enabled);
}
