/*
 * Passes font size limiting and auto-size settings to FontSizeLimitUtils unchanged, in the same
 * argument order; setAutoSizeText calls FontSizeLimitUtils.applyAutoSizeText.
 */
package com.torviria.core.utils;

import android.content.Context;
import android.widget.TextView;

public class TextSizeUtils {

    public static void limitFontSize(Context context, TextView textView, float limitLevel) {
        FontSizeLimitUtils.limitFontSize(context, textView, limitLevel);
    }

    public static void setAutoSizeText(TextView textView, float minTextSize, float maxTextSize, int stepGranularity, boolean flag) {
        FontSizeLimitUtils.applyAutoSizeText(textView, minTextSize, maxTextSize, stepGranularity, flag);
    }
}
