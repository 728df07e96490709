/*
 * The larger of two ints, forwarded to Math.max.
 */
package com.torviria.core.utils;

public class IntMathUtils {

    public static int max(int value, int value2) {
        return Math.max(value, value2);
    }
}
