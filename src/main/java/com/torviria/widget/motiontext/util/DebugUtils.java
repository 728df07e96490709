/*
 * Both switches read the system properties on every call and cache nothing. The test is exact and
 * case-sensitive, so FALSE leaves an effect on, and isApplyPerTextEffect is false whenever
 * isApplyEffect is.
 */
package com.torviria.widget.motiontext.util;

/**
 * Switches for the motion text effects, read from the system properties
 * torviria.motiontext.effect and torviria.motiontext.pertext (on unless set to false); with an
 * effect off, text is set directly.
 */
public final class DebugUtils {
    private DebugUtils() {
    }

    public static boolean isApplyEffect() {
        return !"false".equals(System.getProperty("torviria.motiontext.effect"));
    }

    public static boolean isApplyPerTextEffect() {
        return isApplyEffect() && !"false".equals(System.getProperty("torviria.motiontext.pertext"));
    }
}
