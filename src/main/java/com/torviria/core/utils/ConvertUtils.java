package com.torviria.core.utils;

public class ConvertUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean toBoolean(Object object, boolean flag) {
        return EffectParams.toBoolean(object, flag);
    }

    public static int toInt(Object object, int value) {
        return EffectParams.toInt(object, value);
    }
}
