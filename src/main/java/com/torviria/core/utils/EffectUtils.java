/*
 * Reports light-effect support from two system sources and builds a rectangle anchored at the
 * origin.
 */
package com.torviria.core.utils;

import android.content.Context;

public class EffectUtils {

    public static float[] computeBounds(float width, int height) {
        // Order is left, top, right, bottom with the top-left at 0,0. The int height widens to
        // float.
        return new float[] {0f, 0f, width, height};
    }

    public static boolean isAmbientSupported() {
        return app.vibrancy.AmbientLightUtils.isSupportVibrancy();
    }

    public static boolean isLightEffectSupported(Context context) {
        return android.util.FtFeature.isFeatureSupport("vivo.software.systemeffect");
    }
}
