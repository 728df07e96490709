/*
 * Animates the wrapped view's scale through its ViewPropertyAnimator. Each hover handler cancels
 * the running animation first, so quick enter and exit events can interleave without two
 * animations fighting over the scale.
 */
package uikit;

import android.view.View;

/**
 * The target of a hover effect that scales its view: a little larger while a pointer hovers over
 * it, back to normal size when the pointer leaves.
 */
public class ScaleTarget {
    /**
     * 1.05 makes the view five percent larger on each axis.
     */
    private static final float HOVER_SCALE = 1.05f;
    private static final long DURATION_MS = 200L;
    private final View view;

    public ScaleTarget(View view) {
        this.view = view;
    }

    public void onHoverEnter() {
        view.animate().cancel();
        view.animate().scaleX(HOVER_SCALE).scaleY(HOVER_SCALE).setDuration(DURATION_MS).start();
    }

    public void onHoverExit() {
        view.animate().cancel();
        view.animate().scaleX(1f).scaleY(1f).setDuration(DURATION_MS).start();
    }
}
