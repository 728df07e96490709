/*
 * Corner helpers: a check for whether a radius turns a box into a pill or circle, and a view clip
 * handed to DensityUtils.
 */
package com.torviria.core.utils;

import android.view.View;

public class CornerUtils {

    public static boolean isFullyRounded(int width, int height, float radius) {
        // For example, a 100x40 box with radius 20 gives 40 >= 40, so true; radius 19.5 gives
        // false. A non-positive size is always false.
        return width > 0 && height > 0 && radius * 2 >= Math.min(width, height);
    }

    public static void setCornerRadius(View view, float radius) {
        DensityUtils.clipToRoundRect(view, radius);
    }
}
