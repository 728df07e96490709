package com.torviria.core.utils;

import android.content.Context;
import android.widget.Button;

public class p_2 {

    public static int a(Context context) {
        return FontScaleUtils.getCurrentFontLevel(context);
    }

    public static float[] e() {
        return FontScaleUtils.getLevels();
    }

    public static float j(Context context, int value, int value2) {
        return android.util.TypedValue.applyDimension(value2, value, Platform.metrics(context));
    }

    public static void m(Context context, Button button, int value) {
        FontScaleUtils.limitFontSize(context, button, value);
    }
}
