package com.torviria.core.utils;

import android.content.Context;

public class EffectUtils {

    public static float[] computeBounds(float value, int value2) {
        return null;
    }

    public static boolean isAmbientSupported() {
        return false;
    }

    public static boolean isLightEffectSupported(Context context) {
        return false;
    }
}
