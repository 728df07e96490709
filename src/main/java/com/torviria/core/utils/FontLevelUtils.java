package com.torviria.core.utils;

import android.content.Context;
import android.widget.Button;

public class FontLevelUtils {

    public static int getCurrentFontLevel(Context context) {
        return FontScaleUtils.getCurrentFontLevel(context);
    }

    public static float[] getLevels() {
        return FontScaleUtils.getLevels();
    }

    public static float applyDimension(Context context, int value, int value2) {
        return android.util.TypedValue.applyDimension(value2, value, Platform.metrics(context));
    }

    public static void limitFontSize(Context context, Button button, int value) {
        FontScaleUtils.limitFontSize(context, button, value);
    }
}
