package com.torviria.core.utils;

import android.widget.TextView;

public class FontUtils {

    public static void setFontWeight(TextView textView, int value) {
    }
}
