package com.torviria.core.utils;

import android.view.View;

public class e0_2 {

    public static boolean b(String text, String text2) {
        return java.util.Objects.equals(text, text2);
    }

    public static float d(String text, float value) {
        return s(String.format(java.util.Locale.ROOT, text, value));
    }

    public static Object j(View view) {
        return ResourceUtils.getViewName(view);
    }

    public static boolean n(String text) {
        return text != null && !text.isEmpty();
    }

    public static float s(Object object) {
        return EffectParams.toFloat(object, 0f);
    }

    /** The number's float value, or value when object is not a number. */
    public static float y(Object object, float value) {
        return object instanceof Number ? ((Number) object).floatValue() : value;
    }
}
