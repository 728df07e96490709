/*
 * Reads width, height and orientation from the system Resources rather than from an activity. So
 * the values do not follow any one window's size.
 */
package display;

import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * Size and orientation of the device display.
 */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    public static int getDisplayWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getDisplayHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static boolean isPortrait() {
        // An undefined orientation counts as not portrait.
        return Resources.getSystem().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
