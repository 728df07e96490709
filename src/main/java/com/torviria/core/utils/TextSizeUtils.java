package com.torviria.core.utils;

import android.content.Context;
import android.widget.TextView;

public class TextSizeUtils {

    public static void limitFontSize(Context context, TextView textView, float value) {
        FontSizeLimitUtils.limitFontSize(context, textView, value);
    }

    public static void setAutoSizeText(TextView textView, float value, float value2, int value3, boolean flag) {
        FontSizeLimitUtils.applyAutoSizeText(textView, value, value2, value3, flag);
    }
}
