/*
 * Provides a null-or-empty string test, plus boolean and int conversions of arbitrary objects that
 * fall back to a default; EffectParams does those conversions.
 */
package com.torviria.core.utils;

public class ConvertUtils {

    public static boolean isEmpty(String text) {
        // Whitespace-only text such as " " counts as not empty here.
        return text == null || text.length() == 0;
    }

    public static boolean toBoolean(Object object, boolean defaultValue) {
        return EffectParams.toBoolean(object, defaultValue);
    }

    public static int toInt(Object object, int defaultValue) {
        return EffectParams.toInt(object, defaultValue);
    }
}
