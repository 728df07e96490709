/*
 * Layout queries. isLargeSize answers from the host's isLargeSize feature switch, and isRtlLayout
 * forwards to RtlUtils.
 */
package com.torviria.core.utils;

public class LayoutUtils {

    public static boolean isLargeSize(int width, int height, float radius) {
        return Platform.feature("isLargeSize");
    }

    public static boolean isRtlLayout() {
        return RtlUtils.isRtl();
    }
}
