/*
 * Finds the Activity behind a context by unwrapping ContextWrappers and asks it about multi-window
 * mode. An application or service context, or null, gives false.
 */
package com.torviria.core.utils;

import android.content.Context;

public class MultiWindowUtils {

    public static boolean isInMultiWindowMode(Context context) {
        for (Context c = context; c instanceof android.content.ContextWrapper; c = ((android.content.ContextWrapper) c).getBaseContext()) {
            if (c instanceof android.app.Activity) {
                return ((android.app.Activity) c).isInMultiWindowMode();
            }
        }
        return false;
    }
}
