package com.torviria.core.utils;

import android.content.Context;

public class NavigationBarVisibilityUtils {

    public static int dp2px(float value) {
        return (int) (Platform.dp(null, value));
    }

    public static boolean isNavigationBarShown(Context context) {
        return Platform.hasNavigationBar(context) && GestureUtils.getGestureMode(context) != 2;
    }
}
