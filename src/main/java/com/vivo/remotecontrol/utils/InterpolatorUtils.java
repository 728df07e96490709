/*
 * Builds PathInterpolator curves. The curve always starts at (0,0) and ends at (1,1), and the four
 * values are its two control points.
 */
package com.vivo.remotecontrol.utils;

import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

/**
 * Cubic Bezier interpolators for the screens' animations.
 */
public class InterpolatorUtils {

    public static Interpolator createPathInterpolator(float controlX1, float controlY1, float controlX2, float controlY2) {
        return new PathInterpolator(controlX1, controlY1, controlX2, controlY2);
    }
}
