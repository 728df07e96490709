/*
 * Reports night mode by asking Platform with the given context.
 */
package com.torviria.core.utils;

import android.content.Context;

public class UiModeUtils {

    public static boolean isNightMode(Context context) {
        return Platform.isNightMode(context);
    }

}
