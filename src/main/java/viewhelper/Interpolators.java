/*
 * Gathers the Material library's shared interpolator instances under names for the collapsing
 * title; no new interpolator is created, so every user shares the same objects.
 */
package viewhelper;

import android.animation.TimeInterpolator;

import com.google.android.material.animation.AnimationUtils;

/**
 * Curves of the collapsing title: its size decelerates into place, its position moves evenly,
 * and the content scrim fades in fast-out-linear-in and out linear-out-slow-in.
 */
public final class Interpolators {
    public static final TimeInterpolator TEXT_SIZE_INTERPOLATOR = AnimationUtils.DECELERATE_INTERPOLATOR;
    public static final TimeInterpolator POSITION_INTERPOLATOR = AnimationUtils.LINEAR_INTERPOLATOR;
    public static final TimeInterpolator SCRIM_SHOW_INTERPOLATOR = AnimationUtils.FAST_OUT_LINEAR_IN_INTERPOLATOR;
    public static final TimeInterpolator SCRIM_HIDE_INTERPOLATOR = AnimationUtils.LINEAR_OUT_SLOW_IN_INTERPOLATOR;

    /**
     * Private so that the class serves only as a holder of constants.
     */
    private Interpolators() {
    }
}
