/*
 * Forwards font level queries to FontScaleUtils and converts a value in any TypedValue unit to
 * pixels.
 */
package com.torviria.core.utils;

import android.content.Context;
import android.widget.Button;

public class FontLevelUtils {

    public static int getCurrentFontLevel(Context context) {
        return FontScaleUtils.getCurrentFontLevel(context);
    }

    public static float[] getLevels() {
        return FontScaleUtils.getLevels();
    }

    public static float applyDimension(Context context, int value, int unit) {
        // The unit comes first in TypedValue.applyDimension, and the metrics come from Platform
        // for the given context.
        return android.util.TypedValue.applyDimension(unit, value, Platform.metrics(context));
    }

    public static void limitFontSize(Context context, Button button, int limitLevel) {
        FontScaleUtils.limitFontSize(context, button, limitLevel);
    }
}
