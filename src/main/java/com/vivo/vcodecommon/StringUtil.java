/*
 * String helpers: joining parts without a format string, and parsing integers that fall back to a
 * default instead of throwing.
 */
package com.vivo.vcodecommon;

/**
 * String helpers of the tracking SDK.
 */
public final class StringUtil {
    private StringUtil() {
    }

    /**
     * Joins the string forms of the parts; a null part is written as "null".
     */
    public static String concat(Object... parts) {
        if (parts == null) {
            // Only a null array lands here, e.g. concat((Object[]) null); concat((Object) null)
            // gives "null" instead.
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }

    /**
     * The decimal value of the text, or the default when it is empty or not a number.
     */
    public static int parse2Int(String text, int defaultValue) {
        if (text == null || text.isEmpty()) {
            return defaultValue;
        }
        try {
            // Surrounding spaces are trimmed, so " 42 " gives 42; "4.2" or a value beyond the int
            // range throws and yields the default.
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
