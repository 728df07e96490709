/*
 * Float helpers: a three-way maximum, and rounding a float array after shifting every value.
 */
package com.torviria.core.utils;

public class NumberUtils {

    public static float max(float value, float value2, float value3) {
        return Math.max(value, Math.max(value2, value3));
    }

    /** Each value plus the offset, rounded to the nearest whole number (0.4999 rounds fractions up). */
    public static int[] roundToIntArray(float[] values, float offset) {
        // A null array gives an empty result rather than null.
        if (values == null) {
            return new int[0];
        }
        int[] result = new int[values.length];
        for (int i = 0; i < values.length; i++) {
            // Math.round rounds halves toward positive infinity: 2.5 gives 3 and -2.5 gives -2.
            result[i] = Math.round(values[i] + offset);
        }
        return result;
    }
}
