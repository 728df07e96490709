/*
 * Receives each frame that PriveRixProvider computes in onAnimationUpdate.
 */
package app.priverix;

import blursource.BlurSource;

public interface PriveRixListener {
    void onUpdate(BlurSource state);
}
