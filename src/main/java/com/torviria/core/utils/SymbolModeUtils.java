/*
 * Returns Platform's isSymbolMode flag; the Context is not read.
 */
package com.torviria.core.utils;

import android.content.Context;

public class SymbolModeUtils {

    public static boolean isSymbolMode(Context context) {
        return Platform.feature("isSymbolMode");
    }
}
