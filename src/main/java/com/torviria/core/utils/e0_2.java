package com.torviria.core.utils;

import android.view.View;

public class e0_2 {

    public static boolean b(String text, String text2) {
        return java.util.Objects.equals(text, text2);
    }

    public static float d(String text, float value) {
        return 0f;
    }

    public static Object j(View view) {
        return null;
    }

    public static boolean n(String text) {
        return false;
    }

    public static float s(Object object) {
        return 0f;
    }

    /** The number's float value, or value when object is not a number. */
    public static float y(Object object, float value) {
        return object instanceof Number ? ((Number) object).floatValue() : value;
    }
}
