package com.torviria.core.utils;

import android.graphics.Canvas;
import android.widget.RadioButton;

public class VViewUtils {

    public static void setCanvasFlag(Canvas canvas, int value) {
        CanvasUtils.setNightMode(canvas, value);
    }

    public static void setViewFlag(RadioButton radioButton, int value) {
        CanvasUtils.setNightMode(radioButton, value);
    }
}
