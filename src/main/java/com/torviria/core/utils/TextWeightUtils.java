/*
 * Sets text weight by number through FontUtils, or as medium or regular through DeviceTypeUtils,
 * where regular maps to setNormalWeight.
 */
package com.torviria.core.utils;

import android.widget.TextView;

public class TextWeightUtils {

    public static void setTextWeight(TextView textView, int weight) {
        FontUtils.setFontWeight(textView, weight);
    }

    public static void setTextWeightMedium(TextView textView) {
        DeviceTypeUtils.setMediumWeight(textView);
    }

    public static void setTextWeightRegular(TextView textView) {
        DeviceTypeUtils.setNormalWeight(textView);
    }
}
