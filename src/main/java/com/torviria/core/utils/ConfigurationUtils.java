/*
 * Answers layout-direction and orientation questions for a Context by passing it straight to
 * RtlUtils and OrientationUtils.
 */
package com.torviria.core.utils;

import android.content.Context;

public class ConfigurationUtils {

    public static boolean isRtl(Context context) {
        return RtlUtils.isRtl(context);
    }

    public static boolean isPortrait(Context context) {
        return OrientationUtils.isPortrait(context);
    }
}
