package com.torviria.core.utils;

import android.content.Context;

public class ScreenUtils {

    public static int getRotation(Context context) {
        return 0;
    }

    public static boolean isLandscape() {
        return Platform.isLandscape(null);
    }

    public static boolean isLandscape(Context context) {
        return Platform.isLandscape(context);
    }

    public static boolean isPhoneLayout(Context context) {
        return Platform.feature("isPhoneLayout");
    }

    public static boolean isResponsiveScreen(Context context) {
        return Platform.feature("isResponsiveScreen");
    }
}
