/*
 * Static helpers for bit-flag tests and simple text handling: a mask check, a blank test handed to
 * FlagUtils, and a join of two optional strings.
 */
package com.torviria.core.utils;

public class CommonUtils {

    public static boolean hasFlag(int flags, int flag) {
        // True only when every bit of flag is set in flags. For example, flags 0b0110 with flag
        // 0b0010 gives true, and with flag 0b1010 gives false. A flag of 0 always gives true.
        return (flags & flag) == flag;
    }

    public static boolean isBlank(String text) {
        return FlagUtils.isBlank(text);
    }

    public static CharSequence joinText(String first, String second, String separator) {
        StringBuilder joined = new StringBuilder();
        // Null or empty parts are skipped, and the separator goes in only between two kept parts.
        // So ("a", null, "-") gives "a", and ("a", "b", "-") gives "a-b".
        for (String part : new String[] {first, second}) {
            if (part != null && !part.isEmpty()) {
                if (joined.length() > 0 && separator != null) {
                    joined.append(separator);
                }
                joined.append(part);
            }
        }
        return joined.toString();
    }
}
