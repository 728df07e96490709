/*
 * Reads screen height and orientation from the system Resources, with no activity or window
 * involved.
 */
package display;

import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * Height and orientation of the device screen.
 */
public final class DisplayUtils {
    private DisplayUtils() {
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static boolean isLandscape() {
        // False for portrait and for an undefined orientation.
        return Resources.getSystem().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
