/*
 * Answers display mode support from the Platform flag keyed isSupported.
 */
package com.torviria.core.utils;

public class DisplayModeUtils {

    public static boolean isSupported() {
        return Platform.feature("isSupported");
    }
}
