package com.torviria.core.utils;

public class LayoutUtils {

    public static boolean isLargeSize(int value, int value2, float value3) {
        return Platform.feature("isLargeSize");
    }

    public static boolean isRtlLayout() {
        return RtlUtils.isRtl();
    }
}
