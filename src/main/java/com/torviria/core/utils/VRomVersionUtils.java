/*
 * Answers both style checks the same way, true exactly when Platform reports a non-overseas build,
 * whatever context is passed in.
 */
package com.torviria.core.utils;

import android.content.Context;

public class VRomVersionUtils {

    public static boolean isDomesticStyle16(Context context) {
        return !Platform.isOverseas();
    }

    public static boolean isDomesticStyle17(Context context) {
        return !Platform.isOverseas();
    }
}
