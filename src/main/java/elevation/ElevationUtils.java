/*
 * Sets up the app bar's outline and elevation animation. The animator comes either from one named
 * in layout attributes or from a built-in one that switches elevation between 0 and a given value.
 * Both paths replace any animator the view already had.
 */
package elevation;

import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.R;

/**
 * Elevation of the app bar: its outline and the state list animator that lifts it while its
 * content is scrolled under it.
 */
public final class ElevationUtils {
    private static final int[] STATE_LIST_ANIM_ATTRS = new int[]{android.R.attr.stateListAnimator};

    private ElevationUtils() {
    }

    /**
     * The shadow follows the view's bounds.
     */
    public static void setBoundsViewOutlineProvider(View view) {
        view.setOutlineProvider(ViewOutlineProvider.BOUNDS);
    }

    /**
     * Uses the state list animator the layout attributes name, if any.
     */
    public static void setStateListAnimatorFromAttrs(View view, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        Context context = view.getContext();
        // The attribute array has a single entry, so index 0 below is stateListAnimator.
        TypedArray a = context.obtainStyledAttributes(attrs, STATE_LIST_ANIM_ATTRS, defStyleAttr, defStyleRes);
        try {
            if (a.hasValue(0)) {
                StateListAnimator animator = AnimatorInflater.loadStateListAnimator(context, a.getResourceId(0, 0));
                view.setStateListAnimator(animator);
            }
        } finally {
            // Recycling in finally returns the TypedArray even if inflating the animator throws.
            a.recycle();
        }
    }

    /**
     * A liftable bar that is not lifted lies flat; otherwise an enabled bar stands at the given
     * elevation.
     */
    public static void setDefaultStateListAnimator(View view, float elevation) {
        int duration = view.getResources().getInteger(android.R.integer.config_shortAnimTime);
        StateListAnimator animator = new StateListAnimator();
        // States are matched in the order added. So this liftable-but-not-lifted case must come
        // before the plain enabled one, which would otherwise match first.
        animator.addState(new int[]{android.R.attr.state_enabled, R.attr.state_liftable, -R.attr.state_lifted},
                ObjectAnimator.ofFloat(view, "elevation", 0f).setDuration(duration));
        animator.addState(new int[]{android.R.attr.state_enabled},
                ObjectAnimator.ofFloat(view, "elevation", elevation).setDuration(duration));
        // The empty state set matches any view, so a disabled bar drops to 0 at once with duration
        // 0.
        animator.addState(new int[0], ObjectAnimator.ofFloat(view, "elevation", 0f).setDuration(0));
        view.setStateListAnimator(animator);
    }
}
