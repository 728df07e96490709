/*
 * Reads Platform's isDensityAdapt flag, ignoring the Context, and reports dynamic color from
 * VThemeIconUtils.isSystemColorModeEnabled.
 */
package com.torviria.core.utils;

import android.content.Context;

public class ThemeUtils {

    public static boolean isDensityAdapt(Context context) {
        return Platform.feature("isDensityAdapt");
    }

    public static boolean isDynamicColorEnabled() {
        return VThemeIconUtils.isSystemColorModeEnabled();
    }
}
