package com.torviria.core.utils;

import android.animation.TimeInterpolator;

public class MathUtils {

    public static float interpolate(float value, float value2, float value3, TimeInterpolator timeInterpolator) {
        return 0f;
    }

    public static float lerp(float value, float value2, float value3, float value4, float value5, boolean flag) {
        return 0f;
    }

    public static int max(int value, int value2) {
        return 0;
    }
}
