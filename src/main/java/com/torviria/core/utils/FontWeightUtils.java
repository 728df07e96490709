package com.torviria.core.utils;

import android.widget.TextView;

public class FontWeightUtils {

    public static void setTextWeightCustomInternal(TextView textView, int value) {
        FontUtils.setFontWeight(textView, value);
    }

    public static void setTextWeightReflection(TextView textView, int value) {
        FontUtils.setFontWeight(textView, value);
    }
}
