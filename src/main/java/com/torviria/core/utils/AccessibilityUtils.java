/*
 * Only a stored 1 in the secure setting high_text_contrast_enabled counts; a null context, or an
 * absent setting read as 0, gives false.
 */
package com.torviria.core.utils;

import android.content.Context;

public class AccessibilityUtils {

    public static boolean isHighTextEnabled(Context context) {
        return context != null && android.provider.Settings.Secure.getInt(context.getContentResolver(), "high_text_contrast_enabled", 0) == 1;
    }
}
