/*
 * Forwards the multi-window check to MultiWindowUtils, and posts runnables to a view's message
 * queue unless the view or the runnable is null.
 */
package com.torviria.core.utils;

import android.content.Context;
import android.view.View;

public class MultiWindowViewUtils {

    public static boolean isInMultiWindowMode(Context context) {
        return MultiWindowUtils.isInMultiWindowMode(context);
    }

    public static void post(View view, Runnable runnable) {
        if (view != null && runnable != null) {
            view.post(runnable);
        }
    }
}
