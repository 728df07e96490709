package com.torviria.core.utils;

public class t_2 {

    public static int c(int value, int value2) {
        return Math.max(value, value2);
    }
}
