package com.torviria.core.utils;

import android.view.View;
import androidx.appcompat.widget.material.VToolbarMaterialInfo;

public class FlagUtils {

    public static Object describe(View view) {
        return ResourceUtils.getViewName(view);
    }

    public static boolean hasFlag(int value, int value2) {
        return (value & value2) == value2;
    }

    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isInRange(int value, int value2, int value3) {
        return value >= value2 && value <= value3;
    }

    public static int maxOfThree(int value, int value2, int value3) {
        return Math.max(value, Math.max(value2, value3));
    }

    public static int maxOfTwo(int value, int value2) {
        return Math.max(value, value2);
    }

    public static boolean toBoolean(Object object, boolean flag) {
        return EffectParams.toBoolean(object, flag);
    }

    public static float toFloat(Object object, float value) {
        return EffectParams.toFloat(object, value);
    }

    public static int toInt(VToolbarMaterialInfo vToolbarMaterialInfo, int value) {
        return EffectParams.toInt(vToolbarMaterialInfo, value);
    }

    public static String toShortString(Object object) {
        return object instanceof View ? ResourceUtils.getViewName((View) object) : EffectParams.toLogString(object);
    }

    public static Object viewToString(View view) {
        return ResourceUtils.getViewName(view);
    }
}
