/*
 * Static entry points that forward the screen height and the tablet check to other helpers, for
 * placing dialogs.
 */
package app.core;

import app.util3.DeviceUtils;

/**
 * Screen facts for placing dialogs.
 */
public final class DisplayUtils {
    private DisplayUtils() {
    }

    public static int getScreenHeight() {
        return display.DisplayUtils.getScreenHeight();
    }

    /** The app lays itself out for a tablet. */
    public static boolean isPadMode() {
        return DeviceUtils.isPadDevice();
    }
}
