package com.torviria.core.utils;

import android.animation.TimeInterpolator;

public class g_2 {

    public static float b(float value, float value2, float value3, float value4, float value5, boolean flag) {
        return 0f;
    }

    public static float d(float value, float value2, float value3, TimeInterpolator timeInterpolator) {
        return 0f;
    }
}
