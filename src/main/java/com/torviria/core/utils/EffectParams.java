package com.torviria.core.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class EffectParams {

    public static Object describe(ViewGroup group) {
        return null;
    }

    public static Object describeActivity(Activity activity) {
        return null;
    }

    public static String extractDigits(CharSequence text) {
        return null;
    }

    public static String extractNumbers(CharSequence text) {
        return null;
    }

    public static boolean getBoolean(Object object, boolean flag) {
        return false;
    }

    public static String getClassName(Object object) {
        return object == null ? "null" : object.getClass().getName();
    }

    public static String getSimpleName(Object object) {
        return object == null ? "null" : object.getClass().getSimpleName();
    }

    public static String getViewName(View view) {
        return null;
    }

    public static boolean hasFlag(int value, int value2) {
        return (value & value2) == value2;
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEnglish(CharSequence text) {
        return Platform.feature("isEnglish");
    }

    public static boolean isEqual(String text, String text2) {
        return java.util.Objects.equals(text, text2);
    }

    public static boolean isLimitedLanguage(String text) {
        return Platform.feature("isLimitedLanguage");
    }

    public static boolean isNotEmpty(String text) {
        return text != null && text.length() > 0;
    }

    public static boolean isRtlView(TextView textView) {
        return textView != null && textView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    public static boolean isTrue(Boolean boolValue) {
        return Boolean.TRUE.equals(boolValue);
    }

    public static int parseInt(Object object, int value) {
        return 0;
    }

    public static boolean resolveNightMode(Boolean boolValue) {
        return false;
    }

    public static boolean toBoolean(Boolean boolValue) {
        return Boolean.TRUE.equals(boolValue);
    }

    public static boolean toBoolean(Object object, boolean flag) {
        return Boolean.TRUE.equals(object);
    }

    public static String toDebugString(View view) {
        return null;
    }

    public static float toFloat(Object object, float value) {
        return 0f;
    }

    public static int toInt(Object object, int value) {
        return 0;
    }

    /** A short name for logs: the object's class and identity hash, or "null". */
    public static String toLogString(Object object) {
        if (object == null) {
            return "null";
        }
        return object.getClass().getSimpleName() + "@" + Integer.toHexString(System.identityHashCode(object));
    }

    public static int valueOrDefault(Integer intValue, int value) {
        return 0;
    }
}
