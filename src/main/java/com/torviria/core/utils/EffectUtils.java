package com.torviria.core.utils;

import android.content.Context;

public class EffectUtils {

    public static float[] computeBounds(float value, int value2) {
        return null;
    }

    public static boolean isAmbientSupported() {
        return Platform.feature("isAmbientSupported");
    }

    public static boolean isLightEffectSupported(Context context) {
        return Platform.feature("isLightEffectSupported");
    }
}
