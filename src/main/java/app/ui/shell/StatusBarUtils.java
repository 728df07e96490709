/*
 * Reads the platform's status bar height in pixels, looking up the dimension by name in the
 * android package.
 */
package app.ui.shell;

import android.content.Context;
import android.content.res.Resources;

public abstract class StatusBarUtils {
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        return resources.getDimensionPixelOffset(resources.getIdentifier("status_bar_height", "dimen", "android"));
    }
}
