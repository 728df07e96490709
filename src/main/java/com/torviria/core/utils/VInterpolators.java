package com.torviria.core.utils;

public class VInterpolators {

    public static Object create(float value, float value2, float value3, float value4) {
        return null;
    }
}
