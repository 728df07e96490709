/*
 * True when the configuration orientation is portrait. A null context uses the system
 * configuration.
 */
package com.torviria.core.utils;

import android.content.Context;

public class OrientationUtils {

    public static boolean isPortrait(Context context) {
        return Platform.config(context).orientation == android.content.res.Configuration.ORIENTATION_PORTRAIT;
    }
}
