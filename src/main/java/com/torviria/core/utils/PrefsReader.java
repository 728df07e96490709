/*
 * Forwards the high-text accessibility check to AccessibilityUtils.
 */
package com.torviria.core.utils;

import android.content.Context;

public class PrefsReader {

    public static boolean isAccessHighTextOpen(Context context) {
        return AccessibilityUtils.isHighTextEnabled(context);
    }
}
