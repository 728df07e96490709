/*
 * Keeps text from growing past a chosen font level. The level table comes from FontSizeUtils,
 * level 1 first. scaleSize is the core: when the current font scale exceeds the limit level's
 * scale, it divides a size that already carries the current scale by that scale and multiplies it
 * by the limit. getScaledSize first applies the current scale to a raw size and then caps it. The
 * TextView methods cap what the view shows, either through FontSizeUtils or by setting a pixel
 * size directly.
 */
package com.torviria.core.utils;

import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import app.util3.FontSizeUtils;

public class FontScaleUtils {

    public static void applyTextStyle(Context context, TextView textView, int limitLevel) {
        // the text keeps the current font scale up to that of level limitLevel
        limitFontSize(context, textView, limitLevel);
    }

    public static float getFontScaledSize(Context context, int size, int limitLevel) {
        return getScaledSize(context, size, limitLevel);
    }

    public static int getCurrentFontLevel(Context context) {
        return FontSizeUtils.getCurrentFontLevel(context);
    }

    public static int getFontLevel(Context context) {
        return FontSizeUtils.getCurrentFontLevel(context);
    }

    public static int getFontSizeLevel(Context context) {
        return FontSizeUtils.getCurrentFontLevel(context);
    }

    /** The font scale of each level, level 1 first. */
    public static float[] getLevels() {
        return FontSizeUtils.getFontScaleLevels();
    }

    public static float getLimitedScaleSize(Context context, int size, int limitLevel) {
        return getScaledSize(context, size, limitLevel);
    }

    public static float getLimitedSize(Context context, int size, int limitLevel) {
        return scaleSize(context, size, limitLevel);
    }

    /** A dp size at the current font scale, the scale capped at the one of limitLevel. */
    public static float getScaledSize(Context context, float size, int limitLevel) {
        // A null context cannot supply a font scale, so the size comes back unscaled.
        if (context == null) {
            return size;
        }
        // Example: size 16, fontScale 1.3 and a limit-level scale of 1.15 give 16 * 1.3 = 20.8,
        // then 20.8 / 1.3 * 1.15 = 18.4.
        return scaleSize(context, size * context.getResources().getConfiguration().fontScale, limitLevel);
    }

    public static int getScaledTextSize(Context context, float size, int limitLevel) {
        // Rounds to the nearest whole unit, halves up: 18.4 gives 18, 18.5 gives 19.
        return Math.round(scaleSize(context, size, limitLevel));
    }

    public static boolean isDisplaySizeAtLeast(Context context, int value) {
        return Platform.feature("isDisplaySizeAtLeast");
    }

    public static boolean isFontScaleLimited(Context context) {
        return Platform.feature("isFontScaleLimited");
    }

    public static void limitFontLevel(Context context, Button button, int limitLevel) {
        limitFontSize(context, button, limitLevel);
    }

    /**
     * Like limitFontSize, for a level that may fall between two levels (4.5 is halfway between
     * the scales of levels 4 and 5).
     */
    public static void limitFontScale(Context context, TextView textView, float limitLevel) {
        float[] levels = getLevels();
        if (context == null || textView == null || limitLevel < 1 || limitLevel > levels.length) {
            return;
        }
        // Example: limitLevel 4.5, with scales 1.15 at level 4 and 1.3 at level 5, gives lower 4
        // and limit 1.15 + 0.15 * 0.5 = 1.225. At the top level there is no next scale, so that
        // level's own scale is the limit.
        int lower = (int) limitLevel;
        float limit = levels[lower - 1];
        if (lower < levels.length) {
            limit += (levels[lower] - limit) * (limitLevel - lower);
        }
        float current = context.getResources().getConfiguration().fontScale;
        if (current > limit) {
            // The view's current px size is divided by the current scale and multiplied by the
            // limit. The result is right only while that size still carries the full current
            // scale.
            textView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() / current * limit);
        }
    }

    /** A size that carries the current font scale, capped at the scale of the limit level. */
    public static float limitFontSize(Context context, float size, int limitLevel) {
        return scaleSize(context, size, limitLevel);
    }

    /** Shrinks the view's text to the limit level's scale when the current level is above it. */
    public static boolean limitFontSize(Context context, TextView textView, int limitLevel) {
        return FontSizeUtils.limitFontSize(context, textView, limitLevel);
    }

    /** Sets the text to this sp size, its font scale held at the limit level's scale at most. */
    public static void resetFontSize(Context context, TextView textView, float size, int limitLevel) {
        if (context == null || textView == null) {
            return;
        }
        // The sp-to-px conversion already multiplies by the font scale, which scaleSize then takes
        // back down. Example: 14 sp at density 3 and fontScale 1.3 is 54.6 px, and a limit scale
        // of 1.15 makes it 48.3 px.
        float px = android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_SP, size,
                context.getResources().getDisplayMetrics());
        textView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, scaleSize(context, px, limitLevel));
    }

    /**
     * A size that carries the current font scale (an sp value or pixels converted from sp), taken
     * down to the scale of limitLevel when the current level is above it. A level outside the
     * table (such as -1, no limit) leaves the size as it is.
     */
    public static float scaleSize(Context context, float size, int limitLevel) {
        float[] levels = getLevels();
        // Zero, negative or out-of-table levels, or a null context, mean no limit.
        if (context == null || limitLevel <= 0 || limitLevel > levels.length) {
            return size;
        }
        float current = context.getResources().getConfiguration().fontScale;
        float limit = levels[limitLevel - 1];
        if (current > limit) {
            // Example: size 26, current 1.3 and limit 1.15 give 26 / 1.3 * 1.15 = 23. A current
            // scale of 1.0 leaves the size unchanged.
            return size / current * limit;
        }
        return size;
    }

    public static void setFontScale(Context context, TextView textView, int maxLevel) {
        setMaxFontLevel(context, textView, maxLevel);
    }

    public static void setFontScaleLevel(Context context, TextView textView, int maxLevel) {
        setMaxFontLevel(context, textView, maxLevel);
    }

    public static void setFontWeight(Context context, TextView textView, int weight) {
        FontUtils.setFontWeight(textView, weight);
    }

    public static void setMaxFontLevel(Context context, TextView textView, int maxLevel) {
        FontSizeUtils.setMaxFontLevel(context, textView, maxLevel);
    }
}
