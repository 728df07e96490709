package com.torviria.core.utils;

import android.content.Context;

public class GestureUtils {

    public static int getGestureMode(Context context) {
        return 0;
    }

    public static int getImmersiveHeight() {
        return 0;
    }

    public static int getNavigationBarHeight(Context context) {
        return 0;
    }
}
