/*
 * Sets up uniform auto-sizing for a TextView and forwards level-limited sizing to FontScaleUtils.
 */
package com.torviria.core.utils;

import android.content.Context;
import android.widget.TextView;

public class FontSizeLimitUtils {

    public static void applyAutoSizeText(TextView textView, float minTextSize, float maxTextSize, int stepGranularity, boolean flag) {
        // A null view, a non-positive minimum or step, or a maximum below the minimum leaves the
        // view unchanged. The flag argument is not read.
        if (textView == null || minTextSize <= 0 || maxTextSize < minTextSize || stepGranularity <= 0) {
            return;
        }
        // sizes in sp, as the callers read them; one size only when the range is empty
        int size = Math.round(minTextSize);
        if (Math.round(maxTextSize) <= size) {
            // The configuration call needs a maximum above the minimum. So a range such as 12.2 to
            // 12.4, which rounds to 12 at both ends, becomes a single preset size of 12 sp.
            textView.setAutoSizeTextTypeUniformWithPresetSizes(new int[]{size}, android.util.TypedValue.COMPLEX_UNIT_SP);
            return;
        }
        textView.setAutoSizeTextTypeUniformWithConfiguration(size, Math.round(maxTextSize),
                stepGranularity, android.util.TypedValue.COMPLEX_UNIT_SP);
    }

    public static float getLimitedSize(Context context, int size, int limitLevel) {
        return FontScaleUtils.getScaledSize(context, size, limitLevel);
    }

    public static void limitFontSize(Context context, TextView textView, float limitLevel) {
        // A fractional level such as 2.5 interpolates between the scales of levels 2 and 3.
        FontScaleUtils.limitFontScale(context, textView, limitLevel);
    }
}
