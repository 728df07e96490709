/*
 * Looks up the framework dimension navigation_bar_height by name and returns its size in pixels,
 * or 0 when the lookup finds no such resource.
 */
package com.torviria.core.utils;

import android.app.Activity;

public class ActivityUtils {

    public static int getNavigationBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
