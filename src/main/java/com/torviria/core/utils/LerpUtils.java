package com.torviria.core.utils;

import android.animation.TimeInterpolator;

public class LerpUtils {

    public static float lerp(float value, float value2, float value3, float value4, float value5, boolean flag) {
        // maps value5 from the input range [value3, value4] onto [value, value2]; an empty or reversed
        // input range (such as the -1 the callers pass) stands for [value3, 1]
        float inputEnd = value4 > value3 ? value4 : 1f;
        float t = inputEnd == value3 ? 0f : (value5 - value3) / (inputEnd - value3);
        if (flag) {
            t = Math.max(0f, Math.min(1f, t));
        }
        return value + (value2 - value) * t;
    }

    public static float interpolate(float value, float value2, float value3, TimeInterpolator timeInterpolator) {
        float t = timeInterpolator != null ? timeInterpolator.getInterpolation(value3) : value3;
        return value + (value2 - value) * t;
    }
}
