package app.priverix;

import colorstate.ColorState;

/**
 * Receives each frame's state after it has been handed to the drawer.
 */
public interface PriveRixListener {
    void onUpdate(ColorState state);
}
