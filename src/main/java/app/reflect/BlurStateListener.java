/*
 * Callback that receives the new realtime_blur_state value after BlurStateObserver sees it change.
 */
package app.reflect;

public interface BlurStateListener {
    void onBlurStateChanged(int state);
}
