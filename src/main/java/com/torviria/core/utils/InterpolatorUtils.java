package com.torviria.core.utils;

import android.view.animation.Interpolator;

public class InterpolatorUtils {

    public static Interpolator createCubicBezier(float value, float value2, float value3, float value4) {
        return null;
    }
}
