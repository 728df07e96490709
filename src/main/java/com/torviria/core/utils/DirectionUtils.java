package com.torviria.core.utils;

public class DirectionUtils {

    public static boolean isEndDirection() {
        return Platform.feature("isEndDirection");
    }
}
