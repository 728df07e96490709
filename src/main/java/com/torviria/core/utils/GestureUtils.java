/*
 * Reads navigation facts from the system: the navigation_mode secure setting and the framework's
 * navigation_bar_height dimension. Each read falls back to 0 when there is no context, no setting
 * or no such dimension.
 */
package com.torviria.core.utils;

import android.content.Context;

public class GestureUtils {

    /** The system navigation mode: 0 three buttons, 1 two buttons, 2 gestures (secure setting navigation_mode). */
    public static int getGestureMode(Context context) {
        // Without a context there is no content resolver to ask, so the default 0 comes back.
        if (context == null) {
            return 0;
        }
        // Settings.Secure.getInt with a default returns 0 when the setting is unset or not an
        // integer.
        return android.provider.Settings.Secure.getInt(context.getContentResolver(), "navigation_mode", 0);
    }

    public static int getImmersiveHeight() {
        // the height the gesture bar keeps at the bottom, as the system's dimension gives it
        android.content.res.Resources resources = android.content.res.Resources.getSystem();
        // getIdentifier gives 0 when the framework has no such dimension. This reads the system
        // Resources, so no context is needed, unlike getNavigationBarHeight.
        int resId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resId > 0 ? resources.getDimensionPixelSize(resId) : 0;
    }

    /** The height of the navigation bar as the system's dimension gives it; 0 when it has none. */
    public static int getNavigationBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        // The same framework dimension, looked up through the context's Resources so it follows
        // that context's configuration.
        int resId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
