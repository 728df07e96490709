package com.torviria.core.utils;

import android.view.View;

public class e0_2 {

    public static boolean b(String text, String text2) {
        return false;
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

    public static Object s(Object object) {
        return null;
    }

    public static float y(Object object, float value) {
        return 0f;
    }
}
