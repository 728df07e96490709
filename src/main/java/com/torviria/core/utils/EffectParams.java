/*
 * Small static helpers for logging and for converting loosely typed values, with no state kept.
 * View and activity descriptions come from ResourceUtils or toLogString. The to* and parse methods
 * turn an Object into a boolean, int or float, returning the caller's default for null, other
 * types or unparsable text. The string helpers pull out digits, test for emptiness or check for
 * ASCII-only text.
 */
package com.torviria.core.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class EffectParams {

    public static Object describe(ViewGroup group) {
        return ResourceUtils.getViewName(group);
    }

    public static Object describeActivity(Activity activity) {
        // Uses toLogString, so a null activity yields the text null.
        return toLogString(activity);
    }

    public static String extractDigits(CharSequence text) {
        if (text == null) {
            return null;
        }
        // Keeps every digit in order and drops everything else, so a12b3 gives 123.
        // Character.isDigit also accepts non-ASCII digits.
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            if (Character.isDigit(text.charAt(i))) {
                digits.append(text.charAt(i));
            }
        }
        // Text with no digits returns null, not an empty string.
        return digits.length() > 0 ? digits.toString() : null;
    }

    public static String extractNumbers(CharSequence text) {
        if (text == null) {
            return null;
        }
        // Each match is a whole number or a decimal. Matches are joined with no separator, so v1.2
        // and 34 gives 1.234. The pattern is compiled again on every call.
        java.util.regex.Matcher matcher = java.util.regex.Pattern.compile("\\d+(\\.\\d+)?").matcher(text);
        StringBuilder numbers = new StringBuilder();
        while (matcher.find()) {
            numbers.append(matcher.group());
        }
        return numbers.length() > 0 ? numbers.toString() : null;
    }

    public static boolean getBoolean(Object object, boolean defaultValue) {
        return object instanceof Boolean ? (Boolean) object : defaultValue;
    }

    public static String getClassName(Object object) {
        return object == null ? "null" : object.getClass().getName();
    }

    public static String getSimpleName(Object object) {
        return object == null ? "null" : object.getClass().getSimpleName();
    }

    public static String getViewName(View view) {
        return ResourceUtils.getViewName(view);
    }

    public static boolean hasFlag(int flags, int flag) {
        // Every bit of flag must be set: hasFlag(0b0110, 0b0010) is true, hasFlag(0b0010, 0b0110)
        // is false, and a zero flag always passes.
        return (flags & flag) == flag;
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEnglish(CharSequence text) {
        if (text == null || text.length() == 0) {
            // Null and empty text are not English.
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Any char above 0x7F, outside ASCII, fails the test. Digits and punctuation pass, so
            // 123! counts as English.
            if (c > 0x7F) {
                return false;
            }
        }
        return true;
    }

    public static boolean isEqual(String text, String text2) {
        // Null-safe, and two nulls are equal.
        return java.util.Objects.equals(text, text2);
    }

    public static boolean isLimitedLanguage(String language) {
        // The language argument is not read; only the platform flag decides.
        return Platform.feature("isLimitedLanguage");
    }

    public static boolean isNotEmpty(String text) {
        return text != null && text.length() > 0;
    }

    public static boolean isRtlView(TextView textView) {
        // A null view is treated as not right-to-left.
        return textView != null && textView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    public static boolean isTrue(Boolean boolValue) {
        // isTrue, resolveNightMode and toBoolean(Boolean) all treat null as false.
        return Boolean.TRUE.equals(boolValue);
    }

    public static int parseInt(Object object, int defaultValue) {
        return toInt(object, defaultValue);
    }

    public static boolean resolveNightMode(Boolean boolValue) {
        return Boolean.TRUE.equals(boolValue);
    }

    public static boolean toBoolean(Boolean boolValue) {
        return Boolean.TRUE.equals(boolValue);
    }

    public static boolean toBoolean(Object object, boolean defaultValue) {
        // Only a real Boolean is used; the string true gives defaultValue.
        return object instanceof Boolean ? (Boolean) object : defaultValue;
    }

    public static String toDebugString(View view) {
        return ResourceUtils.getViewName(view);
    }

    public static float toFloat(Object object, float defaultValue) {
        if (object instanceof Number) {
            // Any Number converts with normal narrowing, so a large Long can lose precision.
            return ((Number) object).floatValue();
        }
        if (object instanceof String) {
            try {
                // Whitespace is trimmed first, so " 2.5 " gives 2.5. Text such as abc returns
                // defaultValue.
                return Float.parseFloat(((String) object).trim());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public static int toInt(Object object, int defaultValue) {
        if (object instanceof Number) {
            // intValue truncates toward zero: a Double 3.9 gives 3, and a Long above
            // Integer.MAX_VALUE wraps.
            return ((Number) object).intValue();
        }
        if (object instanceof String) {
            try {
                // Decimal text such as 3.5 fails Integer.parseInt and returns defaultValue,
                // whereas a Double 3.5 gives 3.
                return Integer.parseInt(((String) object).trim());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    /** A short name for logs: the object's class and identity hash, or "null". */
    public static String toLogString(Object object) {
        if (object == null) {
            return "null";
        }
        // The hex identity hash tells apart instances of the same class, even when equals or
        // hashCode are overridden.
        return object.getClass().getSimpleName() + "@" + Integer.toHexString(System.identityHashCode(object));
    }

    public static int valueOrDefault(Integer intValue, int defaultValue) {
        // Unboxes only a non-null value, which avoids the NullPointerException that a direct
        // unboxing of null would throw.
        return intValue != null ? intValue : defaultValue;
    }
}
