package com.torviria.core.utils;

import android.content.Context;

public class GlobalThemeUtils {

    public static int getSystemIdentifier(Context context, String text, String text2, String text3) {
        return 0;
    }

    public static boolean isApplyGlobalTheme(Context context) {
        return false;
    }

    public static boolean isGlobalThemeEnabled(Context context) {
        return false;
    }

    public static boolean isGlobalThemeSet(Context context) {
        return false;
    }
}
