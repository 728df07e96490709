/*
 * Reads display sizes from the system Resources, looks up bar heights as framework dimensions by
 * name, and converts dp with the system density. The gesture height falls back to the navigation
 * bar height, which falls back to 0, so callers always get a number.
 */
package display;

import android.app.Activity;
import android.content.res.Resources;

/**
 * Sizes of the device screen and of its navigation bar.
 */
public final class ScreenSizeUtils {
    private ScreenSizeUtils() {
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * The height of the navigation bar from the framework dimension, 0 when it has none.
     */
    public static int getNavigationBarHeight() {
        Resources resources = Resources.getSystem();
        // getIdentifier returns 0 when the framework has no such dimension, and the check below
        // turns that into a height of 0.
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public static int getDefaultNavigationBarHeight() {
        return getNavigationBarHeight();
    }

    /**
     * The height of the gesture handle area that replaces the navigation bar in gesture mode, from
     * the framework dimension; the navigation bar height when the framework has none.
     */
    public static int getGestureBarHeight() {
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier("navigation_bar_gesture_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : getNavigationBarHeight();
    }

    /**
     * A screen at least 600 dp wide at its narrowest, as on a pad or an unfolded foldable.
     */
    public static boolean isLargeScreen(Activity activity) {
        // Unlike the other methods, this reads the activity's configuration. Exactly 600 dp
        // already counts as large.
        return activity.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before the int cast rounds positive values to nearest. For example, 10 dp at
        // density 2.75 is 27.5 + 0.5 = 28 px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
