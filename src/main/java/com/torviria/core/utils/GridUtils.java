/*
 * Reports whether grid layout is on, as the host's isGridSupported feature switch says.
 */
package com.torviria.core.utils;

public class GridUtils {

    public static boolean isGridSupported() {
        return Platform.feature("isGridSupported");
    }
}
