/*
 * Night mode, read from the night bits of the configuration's uiMode through Platform.
 */
package com.torviria.core.utils;

import android.content.Context;

public class NightModeUtils {

    public static boolean isNightMode(Context context) {
        return Platform.isNightMode(context);
    }
}
