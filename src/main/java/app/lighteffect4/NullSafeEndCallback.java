/*
 * Wraps an end listener so that a null one can be handed to an animation; onEnd forwards only when
 * a listener was given.
 */
package app.lighteffect4;

import app.animation3.AnimationConfig;

public final class NullSafeEndCallback implements AnimationConfig.EndListener {
    public final AnimationConfig.EndListener callback;

    public NullSafeEndCallback(AnimationConfig.EndListener callback) {
        this.callback = callback;
    }

    @Override
    public void onEnd() {
        if (callback != null) {
            callback.onEnd();
        }
    }
}
