/*
 * Answers ROM version and feature questions from Platform. Version getters return
 * Platform.romVersion() as a float. Each boolean either compares that version, or the OS version,
 * with a fixed threshold, or returns the Platform flag whose key matches the method name. The
 * Context parameters don't enter any result, so every overload gives the same answer as its
 * context-free twin.
 */
package com.torviria.core.utils;

import android.content.Context;

public class RomUtils {

    public static float getMergedRomVersion(Context context) {
        return (float) (Platform.romVersion());
    }

    public static float getRomVersion() {
        return (float) (Platform.romVersion());
    }

    public static float getRomVersion(Context context) {
        return (float) (Platform.romVersion());
    }

    public static boolean isFilletSupported(Context context) {
        return Platform.feature("isFilletSupported");
    }

    public static boolean isLiquidSearchSupported(Context context) {
        return Platform.feature("isLiquidSearchSupported");
    }

    public static boolean isMaterialSupported() {
        return com.selsaro.materialsdk.Material.isGlassSupported();
    }

    public static boolean isNewRom() {
        return Platform.romVersion() >= 15f;
    }

    public static boolean isNewRomStyle(Context context) {
        return Platform.romVersion() >= 15f;
    }

    public static boolean isOsSupported() {
        return Platform.feature("isOsSupported");
    }

    public static boolean isRom16OrVos7(Context context) {
        // && binds before ||, so a ROM version of 16 or more is enough on its own; otherwise the
        // device must be Vos with an OS version of at least 7.
        return Platform.romVersion() >= 16f || Platform.isVos() && Platform.osVersion() >= 7f;
    }

    public static boolean isRomSupported(Context context) {
        return Platform.feature("isRomSupported");
    }

    public static boolean isRomVersionAtLeast(Context context, float value, float value2, float minRomVersion) {
        return Platform.romVersion() >= minRomVersion;
    }

    public static boolean isSpringAnimSupported(Context context) {
        return Platform.feature("isSpringAnimSupported");
    }

    public static boolean useSmallFontLevel() {
        return Platform.feature("useSmallFontLevel");
    }
}
