/*
 * Reads screen width, height and orientation from the system Resources, so none of them depends on
 * a particular activity or window.
 */
package display;

import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * Size and orientation of the device screen.
 */
public final class ScreenUtils {
    private ScreenUtils() {
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static boolean isLandscape() {
        // False for portrait and for an undefined orientation.
        return Resources.getSystem().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
