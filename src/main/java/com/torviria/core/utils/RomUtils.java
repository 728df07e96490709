package com.torviria.core.utils;

import android.content.Context;

public class RomUtils {

    public static float getMergedRomVersion(Context context) {
        return 0f;
    }

    public static float getRomVersion() {
        return 0f;
    }

    public static float getRomVersion(Context context) {
        return 0f;
    }

    public static boolean isFilletSupported(Context context) {
        return false;
    }

    public static boolean isLiquidSearchSupported(Context context) {
        return false;
    }

    public static boolean isMaterialSupported() {
        return false;
    }

    public static boolean isNewRom() {
        return false;
    }

    public static boolean isNewRomStyle(Context context) {
        return false;
    }

    public static boolean isOsSupported() {
        return false;
    }

    public static boolean isRom16OrVos7(Context context) {
        return false;
    }

    public static boolean isRomSupported(Context context) {
        return false;
    }

    public static boolean isRomVersionAtLeast(Context context, float value, float value2, float value3) {
        return false;
    }

    public static boolean isSpringAnimSupported(Context context) {
        return false;
    }

    public static boolean useSmallFontLevel() {
        return false;
    }
}
