/*
 * Builds an animation Interpolator from the two control points of a cubic Bézier curve by
 * forwarding them to InterpolatorUtils.createCubicBezier.
 */
package com.torviria.core.utils;

import android.view.animation.Interpolator;

public class CubicBezierUtils {

    public static Interpolator createInterpolator(float controlX1, float controlY1, float controlX2, float controlY2) {
        return InterpolatorUtils.createCubicBezier(controlX1, controlY1, controlX2, controlY2);
    }
}
