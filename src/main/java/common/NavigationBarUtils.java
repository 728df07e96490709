/*
 * Takes the framework navigation bar height from SystemBarUtils, checks whether an activity's
 * window actually leaves that space free, and sets the activity's requested orientation.
 */
package common;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;

/**
 * The navigation bar of the device and the screen orientation of the control page.
 */
public final class NavigationBarUtils {
    private NavigationBarUtils() {
    }

    public static int getNavigationBarHeight() {
        return SystemBarUtils.getNavigationBarHeight();
    }

    /**
     * True when the activity's window leaves room for a navigation bar at its bottom.
     */
    public static boolean hasNavigationBar(Activity activity) {
        Rect visible = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(visible);
        int decorHeight = activity.getWindow().getDecorView().getHeight();
        // All three must hold: a positive framework height, a decor view that has been laid out
        // (height 0 before layout gives false), and a visible frame ending above the decor's
        // bottom, e.g. bottom 2274 in a decor 2400 high.
        return getNavigationBarHeight() > 0 && decorHeight > 0 && visible.bottom < decorHeight;
    }

    /**
     * Locks the activity to landscape, or lets the sensor choose again.
     */
    public static void applyScreenOrientation(Activity activity, boolean landscape) {
        // SENSOR_LANDSCAPE still lets the sensor pick either landscape direction; UNSPECIFIED
        // hands the choice back to the system.
        activity.setRequestedOrientation(landscape
                ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }
}
