/*
 * Rotation comes from the context's display; orientation, width and the responsive flag come from
 * Platform.
 */
package com.torviria.core.utils;

import android.content.Context;

public class ScreenUtils {

    public static int getRotation(Context context) {
        android.view.Display display = null;
        if (context != null) {
            try {
                // Context.getDisplay throws UnsupportedOperationException for a context without a
                // display, such as the application context, so the default display is used
                // instead.
                display = context.getDisplay();
            } catch (UnsupportedOperationException e) {
                android.hardware.display.DisplayManager manager = context.getSystemService(android.hardware.display.DisplayManager.class);
                display = manager != null ? manager.getDisplay(android.view.Display.DEFAULT_DISPLAY) : null;
            }
        }
        // -1 means a null context or no display; otherwise the result is a Surface.ROTATION_*
        // value from 0 to 3.
        return display != null ? display.getRotation() : -1;
    }

    public static boolean isLandscape() {
        return Platform.isLandscape(null);
    }

    public static boolean isLandscape(Context context) {
        return Platform.isLandscape(context);
    }

    public static boolean isPhoneLayout(Context context) {
        return Platform.screenWidthDp(context) < 600;
    }

    public static boolean isResponsiveScreen(Context context) {
        return Platform.feature("isResponsiveScreen");
    }
}
