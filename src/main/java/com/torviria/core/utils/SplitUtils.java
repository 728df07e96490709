/*
 * Answers split-screen questions from the activity that ColorUtils2 unwraps from a context, and
 * from Platform device flags.
 */
package com.torviria.core.utils;

import android.content.Context;

public class SplitUtils {

    /**
     * The edge the app's window is docked to in a split screen, as WindowManager numbers it (left
     * 1, top 2, right 3, bottom 4), or -1 when the window doesn't share the screen.
     */
    public static int getDockedSide(Context context) {
        android.app.Activity activity = ColorUtils2.getActivity(context);
        if (activity == null || !activity.isInMultiWindowMode()) {
            return -1;
        }
        android.graphics.Rect window = activity.getWindowManager().getCurrentWindowMetrics().getBounds();
        android.graphics.Rect display = activity.getWindowManager().getMaximumWindowMetrics().getBounds();
        // A window narrower than the display is split side by side and gets the edge it is closer
        // to. With display 0–1080 and window 0–540, the gaps are 0 and 540, so the result is 1.
        // Ties favor left here, or top below.
        if (window.width() < display.width()) {
            return window.left - display.left <= display.right - window.right ? 1 : 3;
        }
        return window.top - display.top <= display.bottom - window.bottom ? 2 : 4;
    }

    public static boolean isPhone(Context context) {
        return !Platform.isPad(null) && !Platform.isFoldable();
    }
}
