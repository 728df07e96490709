/*
 * Gives the same version reads and thresholds as RomUtils, taken from Platform: the version
 * getters pass romVersion() through, and isNewRomVersion is true from 15 upward, inclusive.
 */
package com.torviria.core.utils;

import android.content.Context;

public class RomVersionUtils {

    public static float getMergedRomVersion(Context context) {
        return (float) (Platform.romVersion());
    }

    public static float getRomVersion() {
        return (float) (Platform.romVersion());
    }

    public static float getRomVersion(Context context) {
        return (float) (Platform.romVersion());
    }

    public static boolean isFontScaleAllowed(Context context) {
        return Platform.feature("isFontScaleAllowed");
    }

    public static boolean isNewRomVersion() {
        return Platform.romVersion() >= 15f;
    }

    public static boolean isVos7OrAbove() {
        // Both parts must hold, so a non-Vos device is false at any OS version.
        return Platform.isVos() && Platform.osVersion() >= 7f;
    }
}
