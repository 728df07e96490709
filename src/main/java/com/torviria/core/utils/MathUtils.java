/*
 * Math helpers that forward to LerpUtils and Math.max, so they behave exactly as those do.
 */
package com.torviria.core.utils;

import android.animation.TimeInterpolator;

public class MathUtils {

    /**
     * A null timeInterpolator makes the blend linear: interpolate(0, 10, 0.3, null) gives 3.
     */
    public static float interpolate(float startValue, float endValue, float fraction, TimeInterpolator timeInterpolator) {
        return LerpUtils.interpolate(startValue, endValue, fraction, timeInterpolator);
    }

    public static float lerp(float startValue, float endValue, float inputStart, float requestedInputEnd, float input, boolean clamp) {
        return LerpUtils.lerp(startValue, endValue, inputStart, requestedInputEnd, input, clamp);
    }

    public static int max(int value, int value2) {
        return Math.max(value, value2);
    }
}
