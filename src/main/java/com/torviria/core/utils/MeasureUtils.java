/*
 * Two names for the larger of a size and its minimum, both using Math.max.
 */
package com.torviria.core.utils;

public class MeasureUtils {

    public static int atLeast(int size, int minSize) {
        return Math.max(size, minSize);
    }

    public static int resolveMinSize(int minSize, int size) {
        return Math.max(minSize, size);
    }
}
