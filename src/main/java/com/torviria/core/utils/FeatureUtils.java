/*
 * Feature switches, each read from Platform.feature with a key equal to its method's name.
 * Renaming a method does not change the flag it reads, but editing the string does. Nothing is
 * cached here, so each call asks Platform again.
 */
package com.torviria.core.utils;

public class FeatureUtils {

    public static boolean isBreakpointGridEnabled() {
        return Platform.feature("isBreakpointGridEnabled");
    }

    public static boolean isEnabled() {
        // isEnabled and isFeatureEnabled read different keys, so their answers can differ.
        return Platform.feature("isEnabled");
    }

    public static boolean isFeatureEnabled() {
        return Platform.feature("isFeatureEnabled");
    }

    public static boolean isFeatureOffice6() {
        return Platform.feature("isFeatureOffice6");
    }

    public static boolean isFeatureSupported() {
        return Platform.feature("isFeatureSupported");
    }

    public static boolean isFusionEnabled() {
        return Platform.feature("isFusionEnabled");
    }

    public static boolean isFusionSupported() {
        return Platform.feature("isFusionSupported");
    }

    public static boolean isGridEnabled() {
        return Platform.feature("isGridEnabled");
    }

    public static boolean isLiquidFusionEnabled() {
        return Platform.feature("isLiquidFusionEnabled");
    }

    public static boolean isSizeBaseSupported() {
        return Platform.feature("isSizeBaseSupported");
    }

    public static boolean supportsAnimatedIcon() {
        return Platform.feature("supportsAnimatedIcon");
    }

    public static boolean useWideBreakpoint() {
        return Platform.feature("useWideBreakpoint");
    }

    public static boolean useWideThreshold() {
        return Platform.feature("useWideThreshold");
    }
}
