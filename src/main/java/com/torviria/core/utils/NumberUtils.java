package com.torviria.core.utils;

public class NumberUtils {

    public static float max(float value, float value2, float value3) {
        return 0f;
    }

    public static int[] roundToIntArray(float[] values, float value) {
        return null;
    }
}
