package com.torviria.core.utils;

import android.content.Context;

public class GlobalThemeUtils {

    public static Object getGlobalIdentifier(Context context, int value, boolean flag, String text, String text2, String text3) {
        if (context == null) {
            return 0;
        }
        return context.getResources().getIdentifier(text, text2, text3);
    }

    public static int getSystemIdentifier(Context context, String text, String text2, String text3) {
        return context == null ? 0 : context.getResources().getIdentifier(text, text2, text3);
    }

    public static boolean isApplyGlobalTheme(Context context) {
        return Platform.feature("isApplyGlobalTheme");
    }

    public static boolean isGlobalThemeEnabled(Context context) {
        return Platform.feature("isGlobalThemeEnabled");
    }

    public static boolean isGlobalThemeSet(Context context) {
        return Platform.feature("isGlobalThemeSet");
    }
}
