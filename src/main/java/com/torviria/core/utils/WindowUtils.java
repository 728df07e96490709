/*
 * Answers whether the given context is in multi-window mode, by asking MultiWindowUtils.
 */
package com.torviria.core.utils;

import android.content.Context;

public class WindowUtils {

    public static boolean isWindowMode(Context context) {
        return MultiWindowUtils.isInMultiWindowMode(context);
    }
}
