/*
 * Vibrancy support is taken from AmbientLightUtils; the context argument is not passed on.
 */
package com.torviria.core.utils;

import android.content.Context;

public class VibrancyUtils {

    public static boolean isSupported(Context context) {
        return app.vibrancy.AmbientLightUtils.isSupportVibrancy();
    }
}
