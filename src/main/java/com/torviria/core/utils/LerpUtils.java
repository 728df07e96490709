/*
 * Linear mapping helpers. lerp maps an input range onto an output range with optional clamping,
 * and interpolate blends two values by an eased fraction.
 */
package com.torviria.core.utils;

import android.animation.TimeInterpolator;

public class LerpUtils {

    public static float lerp(float startValue, float endValue, float inputStart, float requestedInputEnd, float input, boolean clamp) {
        // maps input from the input range [inputStart, requestedInputEnd] onto [startValue, endValue]; an empty or reversed
        // input range (such as the -1 the callers pass) stands for [inputStart, 1]
        float inputEnd = requestedInputEnd > inputStart ? requestedInputEnd : 1f;
        // A zero-width range gives t = 0 instead of dividing by zero: inputStart 1 with end -1
        // makes the range [1,1] and returns startValue. lerp(0,100,0,-1,0.25,true) gives 25, and
        // an unclamped input of 1.5 gives 150.
        float t = inputEnd == inputStart ? 0f : (input - inputStart) / (inputEnd - inputStart);
        if (clamp) {
            t = Math.max(0f, Math.min(1f, t));
        }
        return startValue + (endValue - startValue) * t;
    }

    public static float interpolate(float startValue, float endValue, float fraction, TimeInterpolator timeInterpolator) {
        // A null interpolator means linear timing, so the fraction is used as it is.
        float t = timeInterpolator != null ? timeInterpolator.getInterpolation(fraction) : fraction;
        return startValue + (endValue - startValue) * t;
    }
}
