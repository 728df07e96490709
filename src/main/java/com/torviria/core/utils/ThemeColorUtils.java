/*
 * Computes a color's gray level and resolves the theme's accent color.
 */
package com.torviria.core.utils;

import android.content.Context;
import android.util.TypedValue;

public class ThemeColorUtils {

    public static float getColorGray(int color) {
        // Alpha is ignored. Gray 0xFF808080 gives 128·(0.299+0.587+0.114) = 128, since the weights
        // sum to 1.
        return ((color >> 16) & 0xFF) * 0.299f + ((color >> 8) & 0xFF) * 0.587f + (color & 0xFF) * 0.114f;
    }

    public static float getGrayLevel(int color) {
        return getColorGray(color);
    }

    public static int getThemeColor(Context context) {
        android.util.TypedValue accent = new android.util.TypedValue();
        // A null context or an unresolved colorAccent falls back to the fixed color below.
        if (context != null && context.getTheme().resolveAttribute(android.R.attr.colorAccent, accent, true)) {
            return accent.data;
        }
        return 0xFF456FFF;
    }
}
