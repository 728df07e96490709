/*
 * Makes a cubic Bézier easing curve from (0,0) to (1,1) through the two given control points, as a
 * PathInterpolator.
 */
package com.torviria.core.utils;

import android.view.animation.Interpolator;

public class InterpolatorUtils {

    public static Interpolator createCubicBezier(float controlX1, float controlY1, float controlX2, float controlY2) {
        return new android.view.animation.PathInterpolator(controlX1, controlY1, controlX2, controlY2);
    }
}
