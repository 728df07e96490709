/*
 * Enter and exit callbacks. onExit defaults to doing nothing, so only onEnter must be implemented.
 */
package ui.fragment;

public interface ViewStateListener {
    void onEnter();

    default void onExit() {
    }
}
