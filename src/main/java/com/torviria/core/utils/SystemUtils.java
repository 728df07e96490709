/*
 * Reads Platform's isForceLatest flag, and hands a canvas and a night mode value to
 * CanvasUtils.setNightMode unchanged.
 */
package com.torviria.core.utils;

import android.graphics.Canvas;

public class SystemUtils {

    public static boolean isForceLatest() {
        return Platform.feature("isForceLatest");
    }

    public static void prepareCanvas(Canvas canvas, int nightMode) {
        CanvasUtils.setNightMode(canvas, nightMode);
    }
}
