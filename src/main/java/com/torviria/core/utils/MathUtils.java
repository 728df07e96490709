package com.torviria.core.utils;

import android.animation.TimeInterpolator;

public class MathUtils {

    public static float interpolate(float value, float value2, float value3, TimeInterpolator timeInterpolator) {
        return LerpUtils.interpolate(value, value2, value3, timeInterpolator);
    }

    public static float lerp(float value, float value2, float value3, float value4, float value5, boolean flag) {
        return LerpUtils.lerp(value, value2, value3, value4, value5, flag);
    }

    public static int max(int value, int value2) {
        return Math.max(value, value2);
    }
}
