package com.torviria.core.utils;

import android.widget.TextView;

public class h0_2 {

    public static void a(Object object, TextView textView, float value) {
    }

    public static boolean k(Object object) {
        return false;
    }
}
