/*
 * Theme-related checks: forcesThemedColor always returns false, night mode comes from Platform,
 * and the support flag ignores its context.
 */
package com.torviria.core.utils;

import android.content.Context;

public class FeatureUtils2 {

    public static boolean forcesThemedColor(Context context) {
        return false;
    }

    public static boolean isNightMode(Context context) {
        return Platform.isNightMode(context);
    }

    public static boolean isSupported(Context context) {
        return Platform.feature("isSupported");
    }
}
