package com.torviria.core.utils;

import android.content.Context;
import android.widget.TextView;

public class FontSizeLimitUtils {

    public static void applyAutoSizeText(TextView textView, float value, float value2, int value3, boolean flag) {
        if (textView == null || value <= 0 || value2 < value || value3 <= 0) {
            return;
        }
        // sizes in sp, as the callers read them; one size only when the range is empty
        int size = Math.round(value);
        if (Math.round(value2) <= size) {
            textView.setAutoSizeTextTypeUniformWithPresetSizes(new int[]{size}, android.util.TypedValue.COMPLEX_UNIT_SP);
            return;
        }
        textView.setAutoSizeTextTypeUniformWithConfiguration(size, Math.round(value2),
                value3, android.util.TypedValue.COMPLEX_UNIT_SP);
    }

    public static float getLimitedSize(Context context, int value, int value2) {
        return FontScaleUtils.getScaledSize(context, value, value2);
    }

    public static void limitFontSize(Context context, TextView textView, float value) {
        FontScaleUtils.limitFontScale(context, textView, value);
    }
}
