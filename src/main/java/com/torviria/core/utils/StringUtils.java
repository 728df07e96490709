/*
 * False for null and for "", true for any other string, including whitespace.
 */
package com.torviria.core.utils;

public class StringUtils {

    public static boolean isNotEmpty(String text) {
        return text != null && text.length() > 0;
    }
}
