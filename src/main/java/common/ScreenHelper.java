/*
 * Reads the system-wide display metrics and configuration on each call, not those of any window or
 * activity.
 */
package common;

import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * Size facts of the device screen.
 */
public final class ScreenHelper {
    /**
     * Pads narrower than this, in dp, have a small screen on which the large font levels do not
     * fit the side-by-side layout.
     */
    private static final int SPECIAL_SCREEN_MAX_SMALLEST_WIDTH_DP = 720;

    private ScreenHelper() {
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static boolean isSpecialScreen() {
        Configuration configuration = Resources.getSystem().getConfiguration();
        // A smallest width of 600 dp gives true and 800 dp gives false, whatever the kind of
        // device.
        return configuration.smallestScreenWidthDp < SPECIAL_SCREEN_MAX_SMALLEST_WIDTH_DP;
    }
}
