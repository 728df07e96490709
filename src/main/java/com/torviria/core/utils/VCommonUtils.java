package com.torviria.core.utils;

public class VCommonUtils {

    public static int applyAlpha(int value, float value2) {
        return 0;
    }

    public static int getFontSizeLevel() {
        return 0;
    }
}
