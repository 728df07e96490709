/*
 * Every overload ends in dp2px(float), which reads the system display density on each call; dpToPx
 * is only another name for dp2px.
 */
package common;

import android.content.res.Resources;

/**
 * Converts dp to pixels with the display density of the device.
 */
public final class DensityUtils {
    private DensityUtils() {
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 is
        // 27.5, plus 0.5 gives 28. This rounding holds only for non-negative values.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(int dp) {
        return dp2px((float) dp);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }

    public static int dpToPx(int dp) {
        return dp2px((float) dp);
    }
}
