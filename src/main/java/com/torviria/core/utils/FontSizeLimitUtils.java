package com.torviria.core.utils;

import android.content.Context;
import android.widget.TextView;

public class FontSizeLimitUtils {

    public static void applyAutoSizeText(TextView textView, float value, float value2, int value3, boolean flag) {
    }

    public static float getLimitedSize(Context context, int value, int value2) {
        return 0f;
    }

    public static void limitFontSize(Context context, TextView textView, float value) {
    }
}
