package com.torviria.core.utils;

import android.content.Context;

public class ThemeUtils {

    public static boolean isDensityAdapt(Context context) {
        return false;
    }

    public static boolean isDynamicColorEnabled() {
        return false;
    }
}
