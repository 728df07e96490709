/*
 * dp2px uses the system display metrics and truncates. The bar counts as shown when the framework
 * enables it and the navigation mode is not 2.
 */
package com.torviria.core.utils;

import android.content.Context;

public class NavigationBarVisibilityUtils {

    public static int dp2px(float dp) {
        return (int) (Platform.dp(null, dp));
    }

    public static boolean isNavigationBarShown(Context context) {
        return Platform.hasNavigationBar(context) && GestureUtils.getGestureMode(context) != 2;
    }
}
