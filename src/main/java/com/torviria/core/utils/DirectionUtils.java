/*
 * Treats the end direction as right-to-left layout, as reported by RtlUtils.
 */
package com.torviria.core.utils;

public class DirectionUtils {

    public static boolean isEndDirection() {
        return RtlUtils.isRtl();
    }
}
