/*
 * Screen size queries read from the configuration. A null context falls back to the system
 * configuration.
 */
package com.torviria.core.utils;

import android.content.Context;

public class NavigationUtils {

    public static int getScreenType(Context context) {
        // Keeps only the size bits, so a large layout gives SCREENLAYOUT_SIZE_LARGE, which is 3.
        return Platform.config(context).screenLayout & android.content.res.Configuration.SCREENLAYOUT_SIZE_MASK;
    }

    public static boolean isSmallScreen(Context context) {
        return Platform.config(context).smallestScreenWidthDp < 600;
    }
}
