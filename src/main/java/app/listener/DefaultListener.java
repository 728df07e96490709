/*
 * Empty implementations of each callback, so subclasses override only the events they need.
 */
package app.listener;

import app.animation6.BlurRequest;
import listener.StateListener;

public abstract class DefaultListener implements StateListener {
    @Override
    public void onStart() {
    }

    @Override
    public void onUpdate(BlurRequest request, float scale) {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onEnd() {
    }
}
