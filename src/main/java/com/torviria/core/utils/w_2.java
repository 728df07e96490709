package com.torviria.core.utils;

import android.view.animation.Interpolator;

public class w_2 {

    public static Interpolator a(float value, float value2, float value3, float value4) {
        return InterpolatorUtils.createCubicBezier(value, value2, value3, value4);
    }
}
