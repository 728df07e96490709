/*
 * Reports system bar heights for a context, taking the navigation bar height from GestureUtils and
 * the status bar height from StatusBarUtils.
 */
package com.torviria.core.utils;

import android.content.Context;

public class DebugSocket {

    /** The height the navigation bar takes at the bottom, in px. */
    public static int getBottomInset(Context context) {
        // Gives the same value as getNavigationBarHeight; only the navigation bar counts toward
        // the bottom inset.
        return GestureUtils.getNavigationBarHeight(context);
    }

    public static int getNavigationBarHeight(Context context) {
        return GestureUtils.getNavigationBarHeight(context);
    }

    public static int getStatusBarHeight(Context context) {
        return StatusBarUtils.getStatusBarHeight(context);
    }
}
