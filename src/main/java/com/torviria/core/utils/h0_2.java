package com.torviria.core.utils;

import android.widget.TextView;

public class h0_2 {

    public static void a(Object object, TextView textView, float value) {
        FontScaleUtils.limitFontScale(object instanceof android.content.Context ? (android.content.Context) object : textView != null ? textView.getContext() : null, textView, value);
    }

    public static boolean k(Object object) {
        return object instanceof android.content.Context && ResourceUtils.isLargeFontSize((android.content.Context) object);
    }
}
