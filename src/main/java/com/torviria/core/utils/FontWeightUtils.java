/*
 * Two entry points that both forward to FontUtils.setFontWeight, so they scale, clamp and keep
 * italics exactly as it does.
 */
package com.torviria.core.utils;

import android.widget.TextView;

public class FontWeightUtils {

    public static void setTextWeightCustomInternal(TextView textView, int weight) {
        FontUtils.setFontWeight(textView, weight);
    }

    public static void setTextWeightReflection(TextView textView, int weight) {
        FontUtils.setFontWeight(textView, weight);
    }
}
