package com.torviria.core.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class EffectParams {

    public static Object describe(ViewGroup group) {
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
        return null;
    }

    public static String getSimpleName(Object object) {
        return null;
    }

    public static String getViewName(View view) {
        return null;
    }

    public static boolean hasFlag(int value, int value2) {
        return false;
    }

    public static boolean isEmpty(String text) {
        return false;
    }

    public static boolean isEnglish(CharSequence text) {
        return false;
    }

    public static boolean isEqual(String text, String text2) {
        return false;
    }

    public static boolean isLimitedLanguage(String text) {
        return false;
    }

    public static boolean isNotEmpty(String text) {
        return false;
    }

    public static boolean isRtlView(TextView textView) {
        return false;
    }

    public static boolean isTrue(Boolean boolValue) {
        return false;
    }

    public static int parseInt(Object object, int value) {
        return 0;
    }

    public static boolean resolveNightMode(Boolean boolValue) {
        return false;
    }

    public static Object toBoolean(Boolean boolValue) {
        return null;
    }

    public static Object toBoolean(Object object, boolean flag) {
        return null;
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

    public static String toLogString(View view) {
        return null;
    }

    public static int valueOrDefault(Integer intValue, int value) {
        return 0;
    }
}
