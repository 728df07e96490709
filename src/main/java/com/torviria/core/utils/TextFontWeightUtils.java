/*
 * Sets text weights: named weights go to DeviceTypeUtils, a numeric weight goes to FontUtils, and
 * the variable font check goes to AiosUtils.
 */
package com.torviria.core.utils;

import android.widget.EditText;
import android.widget.TextView;

public class TextFontWeightUtils {

    public static void setTitleFontWeight(TextView textView) {
        DeviceTypeUtils.setTitleFontWeight(textView);
    }

    public static void setMediumWeight(TextView textView) {
        DeviceTypeUtils.setMediumWeight(textView);
    }

    public static void setNormalWeight(TextView textView) {
        DeviceTypeUtils.setNormalWeight(textView);
    }

    /**
     * Buttons share the medium weight of setMediumWeight, as alert titles below share the title
     * weight.
     */
    public static void setButtonMediumWeight(TextView textView) {
        DeviceTypeUtils.setMediumWeight(textView);
    }

    public static void setAlertTitleFontWeight(TextView textView) {
        DeviceTypeUtils.setTitleFontWeight(textView);
    }

    public static void setFontWeight(TextView textView, int weight) {
        FontUtils.setFontWeight(textView, weight);
    }

    /**
     * An EditText is a TextView, so this goes through the same FontUtils call as setFontWeight.
     */
    public static void setEditTextFontWeight(EditText editText, int weight) {
        FontUtils.setFontWeight(editText, weight);
    }

    public static boolean supportsVariableFont() {
        return AiosUtils.supportsVariableFont();
    }
}
