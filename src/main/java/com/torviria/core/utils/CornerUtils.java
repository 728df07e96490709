package com.torviria.core.utils;

import android.view.View;

public class CornerUtils {

    public static boolean isFullyRounded(int value, int value2, float value3) {
        return Platform.feature("isFullyRounded");
    }

    public static void setCornerRadius(View view, float value) {
    }
}
