/*
 * Checks the window's cutout insets to tell whether the top of the remote control page needs room
 * made for it.
 */
package dragdrop;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;

/**
 * Screen shapes that the remote control page must make room for.
 */
public final class ScreenCompat {
    private ScreenCompat() {
    }

    /**
     * True when a display cutout covers the top of the activity's window.
     */
    public static boolean needsTopOffset(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            // DisplayCutout exists only from Android P on, so older devices always report no
            // offset.
            return false;
        }
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        // Root insets are null until the decor view is attached, so an early call answers false.
        DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
        return cutout != null && cutout.getSafeInsetTop() > 0;
    }
}
