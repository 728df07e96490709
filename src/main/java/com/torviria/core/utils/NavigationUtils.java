package com.torviria.core.utils;

import android.content.Context;

public class NavigationUtils {

    public static int getScreenType(Context context) {
        return 0;
    }

    public static boolean isSmallScreen(Context context) {
        return Platform.feature("isSmallScreen");
    }
}
