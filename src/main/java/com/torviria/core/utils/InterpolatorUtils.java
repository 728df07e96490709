package com.torviria.core.utils;

import android.view.animation.Interpolator;

public class InterpolatorUtils {

    public static Interpolator createCubicBezier(float value, float value2, float value3, float value4) {
        return new android.view.animation.PathInterpolator(value, value2, value3, value4);
    }
}
