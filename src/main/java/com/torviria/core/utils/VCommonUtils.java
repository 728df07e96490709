package com.torviria.core.utils;

public class VCommonUtils {

    public static int applyAlpha(int value, float value2) {
        return ((value & 0x00FFFFFF) | (Math.round(Math.max(0f, Math.min(1f, (float) value2)) * 255) << 24));
    }

    public static int getFontSizeLevel() {
        return 0;
    }
}
