/*
 * Mixed helpers for bit flags, strings, integer ranges and loose conversions. The conversions
 * forward to EffectParams, and the view descriptions come from ResourceUtils.
 */
package com.torviria.core.utils;

import android.view.View;
import androidx.appcompat.widget.material.VToolbarMaterialInfo;

public class FlagUtils {

    public static Object describe(View view) {
        return ResourceUtils.getViewName(view);
    }

    public static boolean hasFlag(int flags, int flag) {
        return (flags & flag) == flag;
    }

    public static boolean isBlank(String text) {
        // Whitespace-only text counts as blank, where isEmpty would return false for it.
        return text == null || text.trim().isEmpty();
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isInRange(int value, int min, int max) {
        // Both bounds are inclusive. If min exceeds max, no value is in range.
        return value >= min && value <= max;
    }

    public static int maxOfThree(int value, int value2, int value3) {
        return Math.max(value, Math.max(value2, value3));
    }

    public static int maxOfTwo(int value, int value2) {
        return Math.max(value, value2);
    }

    public static boolean toBoolean(Object object, boolean defaultValue) {
        return EffectParams.toBoolean(object, defaultValue);
    }

    public static float toFloat(Object object, float defaultValue) {
        return EffectParams.toFloat(object, defaultValue);
    }

    public static int toInt(VToolbarMaterialInfo vToolbarMaterialInfo, int defaultValue) {
        // EffectParams.toInt returns a number only for a Number or a String, and defaultValue for
        // anything else.
        return EffectParams.toInt(vToolbarMaterialInfo, defaultValue);
    }

    public static String toShortString(Object object) {
        // Views get their ResourceUtils name. Anything else gets the class@hash form, or null.
        return object instanceof View ? ResourceUtils.getViewName((View) object) : EffectParams.toLogString(object);
    }

    public static Object viewToString(View view) {
        return ResourceUtils.getViewName(view);
    }
}
