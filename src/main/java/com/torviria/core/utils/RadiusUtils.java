/*
 * Reads an integer from Settings.System. defaultValue is returned for a null context or name, and
 * when the setting is absent or not an integer.
 */
package com.torviria.core.utils;

import android.content.Context;

public class RadiusUtils {

    public static int getSystemInt(Context context, String name, int defaultValue) {
        if (context == null || name == null) {
            return defaultValue;
        }
        return android.provider.Settings.System.getInt(context.getContentResolver(), name, defaultValue);
    }
}
