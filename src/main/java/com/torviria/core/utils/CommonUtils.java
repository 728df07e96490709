package com.torviria.core.utils;

public class CommonUtils {

    public static boolean hasFlag(int value, int value2) {
        return (value & value2) == value2;
    }

    public static boolean isBlank(String text) {
        return FlagUtils.isBlank(text);
    }

    public static CharSequence joinText(String text, String text2, String text3) {
        StringBuilder joined = new StringBuilder();
        for (String part : new String[] {text, text2}) {
            if (part != null && !part.isEmpty()) {
                if (joined.length() > 0 && text3 != null) {
                    joined.append(text3);
                }
                joined.append(part);
            }
        }
        return joined.toString();
    }
}
