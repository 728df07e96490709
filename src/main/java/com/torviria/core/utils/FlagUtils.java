package com.torviria.core.utils;

import android.view.View;
import androidx.appcompat.widget.material.VToolbarMaterialInfo;

public class FlagUtils {

    public static Object describe(View view) {
        return null;
    }

    public static boolean hasFlag(int value, int value2) {
        return (value & value2) == value2;
    }

    public static boolean isBlank(String text) {
        return Platform.feature("isBlank");
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isInRange(int value, int value2, int value3) {
        return value >= value2 && value <= value3;
    }

    public static int maxOfThree(int value, int value2, int value3) {
        return 0;
    }

    public static int maxOfTwo(int value, int value2) {
        return 0;
    }

    public static boolean toBoolean(Object object, boolean flag) {
        return Boolean.TRUE.equals(object);
    }

    public static float toFloat(Object object, float value) {
        return 0f;
    }

    public static int toInt(VToolbarMaterialInfo vToolbarMaterialInfo, int value) {
        return 0;
    }

    public static String toShortString(Object object) {
        return null;
    }

    public static Object viewToString(View view) {
        return null;
    }
}
