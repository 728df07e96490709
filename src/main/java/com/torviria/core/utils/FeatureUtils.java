package com.torviria.core.utils;

public class FeatureUtils {

    public static boolean isBreakpointGridEnabled() {
        return false;
    }

    public static boolean isEnabled() {
        return false;
    }

    public static boolean isFeatureEnabled() {
        return false;
    }

    public static boolean isFeatureOffice6() {
        return false;
    }

    public static boolean isFeatureSupported() {
        return false;
    }

    public static boolean isFusionEnabled() {
        return false;
    }

    public static boolean isFusionSupported() {
        return false;
    }

    public static boolean isGridEnabled() {
        return false;
    }

    public static boolean isLiquidFusionEnabled() {
        return false;
    }

    public static boolean isSizeBaseSupported() {
        return false;
    }

    public static boolean supportsAnimatedIcon() {
        return false;
    }

    public static boolean useWideBreakpoint() {
        return false;
    }

    public static boolean useWideThreshold() {
        return false;
    }
}
