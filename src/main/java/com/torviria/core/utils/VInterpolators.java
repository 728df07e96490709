package com.torviria.core.utils;

public class VInterpolators {

    public static int create(float value, float value2, float value3, float value4) {
        return 0;
    }
}
