package com.torviria.core.utils;

import android.widget.TextView;

public class TextWeightUtils {

    public static void setTextWeight(TextView textView, int value) {
    }

    public static void setTextWeightMedium(TextView textView) {
    }

    public static void setTextWeightRegular(TextView textView) {
    }
}
