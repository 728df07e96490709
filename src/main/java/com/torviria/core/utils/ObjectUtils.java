/*
 * Small conversions and comparisons: null-safe string equality, float parsing through EffectParams
 * with default 0, and view names for logs through ResourceUtils.
 */
package com.torviria.core.utils;

import android.view.View;

public class ObjectUtils {

    public static boolean isEqual(String text, String text2) {
        return java.util.Objects.equals(text, text2);
    }

    public static float formatAsFloat(String format, float value) {
        // Locale.ROOT keeps the decimal separator a dot, so "%.1f" with 2.26 formats as 2.3 before
        // toFloat reads it back.
        return toFloat(String.format(java.util.Locale.ROOT, format, value));
    }

    public static Object getViewName(View view) {
        return ResourceUtils.getViewName(view);
    }

    public static boolean isNotEmpty(String text) {
        return text != null && !text.isEmpty();
    }

    public static float toFloat(Object object) {
        return EffectParams.toFloat(object, 0f);
    }

    /** The number's float value, or defaultValue when object is not a number. */
    public static float numberToFloat(Object object, float defaultValue) {
        return object instanceof Number ? ((Number) object).floatValue() : defaultValue;
    }
}
