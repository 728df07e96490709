package com.torviria.core.utils;

import android.view.animation.Interpolator;

public class CubicBezierUtils {

    public static Interpolator createInterpolator(float value, float value2, float value3, float value4) {
        return InterpolatorUtils.createCubicBezier(value, value2, value3, value4);
    }
}
