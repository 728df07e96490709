package com.torviria.core.utils;

import android.content.Context;

public class ScreenUtils {

    public static int getRotation(Context context) {
        return 0;
    }

    public static boolean isLandscape() {
        return false;
    }

    public static boolean isLandscape(Context context) {
        return false;
    }

    public static boolean isPhoneLayout(Context context) {
        return false;
    }

    public static boolean isResponsiveScreen(Context context) {
        return false;
    }
}
