/*
 * Two static helpers for transitions: one chooses the visibility setter by API level, the other
 * registers an adapter for an animator's pause and resume events.
 */
package animation2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Build;
import android.view.View;

/**
 * Visibility changes made for a running transition, and pause listeners on its animators.
 */
public final class ViewVisibilityHelper {

    private ViewVisibilityHelper() {
    }

    /**
     * Sets the visibility for the transition only, without a layout pass, where the platform
     * allows it (API 29+); earlier the plain visibility is set.
     */
    public static void setVisibility(View view, int visibility) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            view.setTransitionVisibility(visibility);
        } else {
            view.setVisibility(visibility);
        }
    }

    /** Lets the listener also hear when the animator pauses and resumes. */
    public static void attachListener(Animator animator, AnimatorListenerAdapter listener) {
        // Registers only for pause and resume; start and end events need the adapter added
        // separately with addListener.
        animator.addPauseListener(listener);
    }
}
