/*
 * Navigation bar height through GestureUtils, taken from the context's resources, or 0 without a
 * context.
 */
package com.torviria.core.utils;

import android.content.Context;

public class NavigationBarUtils {

    public static int getNavigationBarHeight(Context context) {
        return GestureUtils.getNavigationBarHeight(context);
    }
}
