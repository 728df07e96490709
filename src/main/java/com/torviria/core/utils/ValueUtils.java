/*
 * Null-tolerant value checks: text is empty when it is null or zero-length, and toBoolean counts
 * null as false.
 */
package com.torviria.core.utils;

public class ValueUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean toBoolean(Boolean boolValue, boolean flag) {
        return Boolean.TRUE.equals(boolValue);
    }
}
