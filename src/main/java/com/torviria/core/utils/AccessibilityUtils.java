package com.torviria.core.utils;

import android.content.Context;

public class AccessibilityUtils {

    public static boolean isHighTextEnabled(Context context) {
        return Platform.feature("isHighTextEnabled");
    }
}
