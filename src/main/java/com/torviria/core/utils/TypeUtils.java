package com.torviria.core.utils;

public class TypeUtils {

    public static float toFloat(Object object, float value) {
        return EffectParams.toFloat(object, value);
    }
}
