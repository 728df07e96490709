package com.torviria.core.utils;

import android.view.View;
import java.util.Locale;

public class LocaleUtils {

    public static boolean isHighAscenderLocale(Locale locale) {
        return Platform.feature("isHighAscenderLocale");
    }

    public static boolean isRtl() {
        return android.text.TextUtils.getLayoutDirectionFromLocale(java.util.Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }
}
