/*
 * Looks the height up by name in the framework's own resources, so no app resource is needed.
 */
package common;

import android.content.res.Resources;

/**
 * Heights of the system bars.
 */
public final class SystemBarUtils {
    private SystemBarUtils() {
    }

    /**
     * The height of the navigation bar from the framework dimension, 0 when it has none.
     */
    public static int getNavigationBarHeight() {
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the dimension is missing, which gives 0 here; a found
        // dimension does not prove that a bar is shown.
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
