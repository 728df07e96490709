/*
 * Font-scale helpers that take the context as an Object and use it only when it really is a
 * Context.
 */
package com.torviria.core.utils;

import android.widget.TextView;

public class LargeFontUtils {

    public static void limitFontScale(Object context, TextView textView, float limitLevel) {
        // When the object is not a Context, the text view's own context is used, and null is
        // passed when there is no view either.
        FontScaleUtils.limitFontScale(context instanceof android.content.Context ? (android.content.Context) context : textView != null ? textView.getContext() : null, textView, limitLevel);
    }

    public static boolean isLargeFontSize(Object context) {
        // True only above font scale 1.15: 1.15 is not large, 1.3 is.
        return context instanceof android.content.Context && ResourceUtils.isLargeFontSize((android.content.Context) context);
    }
}
