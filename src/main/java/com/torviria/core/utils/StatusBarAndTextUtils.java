/*
 * Forwards to StatusBarUtils for the status bar height and to TextUtils.isEmpty, which is true for
 * null or an empty string.
 */
package com.torviria.core.utils;

import android.content.Context;

public class StatusBarAndTextUtils {

    public static int getStatusBarHeight(Context context) {
        return StatusBarUtils.getStatusBarHeight(context);
    }

    public static boolean isEmpty(String text) {
        return android.text.TextUtils.isEmpty(text);
    }
}
