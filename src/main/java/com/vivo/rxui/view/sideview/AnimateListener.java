/*
 * Receives start, per-frame progress values and the end of an animation.
 */
package com.vivo.rxui.view.sideview;

public interface AnimateListener {
    void onAnimationEnd();

    void onProgress(float progress);

    void onStart();
}
