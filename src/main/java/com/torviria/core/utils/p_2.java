package com.torviria.core.utils;

import android.content.Context;
import android.widget.Button;

public class p_2 {

    public static int a(Context context) {
        return 0;
    }

    public static float[] e() {
        return null;
    }

    public static float j(Context context, int value, int value2) {
        return 0f;
    }

    public static void m(Context context, Button button, int value) {
    }
}
