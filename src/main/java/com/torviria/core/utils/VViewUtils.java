/*
 * Forwards a night-mode value to CanvasUtils, either for a canvas or for a radio button; neither
 * method checks for null or changes the value.
 */
package com.torviria.core.utils;

import android.graphics.Canvas;
import android.widget.RadioButton;

public class VViewUtils {

    public static void setCanvasFlag(Canvas canvas, int nightMode) {
        CanvasUtils.setNightMode(canvas, nightMode);
    }

    public static void setViewFlag(RadioButton radioButton, int nightMode) {
        CanvasUtils.setNightMode(radioButton, nightMode);
    }
}
