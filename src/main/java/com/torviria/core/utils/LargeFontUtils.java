package com.torviria.core.utils;

import android.widget.TextView;

public class LargeFontUtils {

    public static void limitFontScale(Object object, TextView textView, float value) {
        FontScaleUtils.limitFontScale(object instanceof android.content.Context ? (android.content.Context) object : textView != null ? textView.getContext() : null, textView, value);
    }

    public static boolean isLargeFontSize(Object object) {
        return object instanceof android.content.Context && ResourceUtils.isLargeFontSize((android.content.Context) object);
    }
}
