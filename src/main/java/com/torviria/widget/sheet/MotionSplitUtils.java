/*
 * Turns off motion event splitting on a ViewGroup and on every ViewGroup below it, depth first; a
 * plain View is left unchanged.
 */
package com.torviria.widget.sheet;

import android.view.View;
import android.view.ViewGroup;

public abstract class MotionSplitUtils {
    public static void disableMotionSplitting(View view) {
        if (!(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup viewGroup = (ViewGroup) view;
        viewGroup.setMotionEventSplittingEnabled(false);
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            disableMotionSplitting(viewGroup.getChildAt(i));
        }
    }
}
