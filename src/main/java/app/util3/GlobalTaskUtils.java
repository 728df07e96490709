/*
 * Reads global task bar flags and height from Settings.System and the top display cut-out from an
 * activity's window insets. Each read turns a missing value or failure into false or 0, and the
 * later methods alias the first checks.
 */
package app.util3;

import android.content.Context;
import android.provider.Settings;

public abstract class GlobalTaskUtils {
    private static final String TAG = "GlobalTaskUtil";

    /**
     * task bar show
     */
    public static boolean isTaskbarShowForOthers(Context context) {
        try {
            // getInt without a default throws SettingNotFoundException when the key is absent;
            // that and any other failure give false, so only a stored 1 counts.
            return Settings.System.getInt(context.getContentResolver(), "pref_task_bar_show_for_others") == 1;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * task bar show status
     */
    public static boolean isTaskbarVisibleForOthers(Context context) {
        try {
            return Settings.System.getInt(context.getContentResolver(), "pref_task_bar_visible_for_others") == 1;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * task bar height
     */
    public static int getTaskbarHeight(Context context) {
        int globalTaskbarHeight = 0;
        try {
            // Stays 0 if the key is absent or unreadable, and the stored value is used with no
            // unit conversion.
            globalTaskbarHeight = Settings.System.getInt(context.getContentResolver(), "pref_task_bar_height");
            LogUtil2.logInfo(TAG, "globalTaskbarHeight : " + globalTaskbarHeight);
        } catch (Exception e) {
            LogUtil2.logInfo(TAG, "globalTaskbarHeight fail : " + e.getMessage());
        }
        return globalTaskbarHeight;
    }

    /**
     * task bar enabled
     */
    public static boolean isTaskbarEnabled(Context context) {
        // True only when both settings hold 1.
        return isTaskbarVisibleForOthers(context) && isTaskbarShowForOthers(context);
    }

    // The same checks under the names the screens use.

    public static int getGlobalTaskHeight(Context context) {
        return getTaskbarHeight(context);
    }

    public static boolean isGlobalTaskShow(Context context) {
        // isGlobalTaskShow and isGlobalTaskShowing give the same answer.
        return isTaskbarShowForOthers(context);
    }

    public static boolean isGlobalTaskShowing(Context context) {
        return isTaskbarShowForOthers(context);
    }

    public static boolean isInGlobalTask(Context context) {
        return isTaskbarVisibleForOthers(context);
    }

    public static boolean isTaskBarVisible(Context context) {
        return isTaskbarVisibleForOthers(context);
    }

    private static android.view.DisplayCutout cutoutOf(android.app.Activity activity) {
        // Returns null for a missing activity or window, and when getRootWindowInsets yields null
        // before the decor view is attached.
        if (activity == null || activity.getWindow() == null) {
            return null;
        }
        android.view.WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets == null ? null : insets.getDisplayCutout();
    }

    /** Whether the screen has a camera cut-out where the activity's window lies. */
    public static boolean isCutoutPresent(android.app.Activity activity) {
        return cutoutOf(activity) != null;
    }

    /** The height the cut-out takes from the top of the window, or 0. */
    public static int getCutoutHeight(android.app.Activity activity) {
        android.view.DisplayCutout cutout = cutoutOf(activity);
        return cutout == null ? 0 : cutout.getSafeInsetTop();
    }
}
