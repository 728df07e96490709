/*
 * Returns the larger of two ints, or either one when they are equal.
 */
package com.torviria.core.utils;

public class SizeUtils {

    public static int maxValue(int value, int value2) {
        return Math.max(value, value2);
    }
}
