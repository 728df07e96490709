package com.torviria.core.utils;

import android.content.Context;

public class RomVersionUtils {

    public static float getMergedRomVersion(Context context) {
        return 0f;
    }

    public static float getRomVersion() {
        return 0f;
    }

    public static float getRomVersion(Context context) {
        return 0f;
    }

    public static boolean isFontScaleAllowed(Context context) {
        return false;
    }

    public static boolean isNewRomVersion() {
        return false;
    }

    public static boolean isVos7OrAbove() {
        return false;
    }
}
