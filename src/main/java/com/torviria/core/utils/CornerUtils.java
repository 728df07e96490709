package com.torviria.core.utils;

import android.view.View;

public class CornerUtils {

    public static boolean isFullyRounded(int value, int value2, float value3) {
        return value > 0 && value2 > 0 && value3 * 2 >= Math.min(value, value2);
    }

    public static void setCornerRadius(View view, float value) {
        DensityUtils.clipToRoundRect(view, value);
    }
}
