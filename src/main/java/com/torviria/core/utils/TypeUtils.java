/*
 * Converts an object to float by forwarding it and the default value to EffectParams.toFloat.
 */
package com.torviria.core.utils;

public class TypeUtils {

    public static float toFloat(Object object, float defaultValue) {
        return EffectParams.toFloat(object, defaultValue);
    }
}
