package com.torviria.core.utils;

import android.content.Context;

public class ThemeColorUtils {

    public static float getColorGray(int value) {
        return 0f;
    }

    public static float getGrayLevel(int value) {
        return 0f;
    }

    public static int getThemeColor(Context context) {
        return 0;
    }
}
