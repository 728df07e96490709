/*
 * Looks up the framework dimension status_bar_height by name, in pixels.
 */
package com.torviria.core.utils;

import android.content.Context;

public class StatusBarUtils {

    public static int getStatusBarHeight(Context context) {
        android.content.res.Resources resources = Platform.res(context);
        int resId = resources.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the name isn't found, and the height is 0 in that case.
        return resId > 0 ? resources.getDimensionPixelSize(resId) : 0;
    }
}
