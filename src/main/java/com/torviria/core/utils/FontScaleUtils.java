package com.torviria.core.utils;

import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

public class FontScaleUtils {

    public static void applyTextStyle(Context context, TextView textView, int value) {
    }

    public static float d(Context context, int value, int value2) {
        return 0f;
    }

    public static int getCurrentFontLevel(Context context) {
        return 0;
    }

    public static int getFontLevel(Context context) {
        return 0;
    }

    public static int getFontSizeLevel(Context context) {
        return 0;
    }

    public static Object getLevels() {
        return null;
    }

    public static float getLimitedScaleSize(Context context, int value, int value2) {
        return 0f;
    }

    public static float getLimitedSize(Context context, int value, int value2) {
        return 0f;
    }

    public static int getScaledSize(Context context, int value, int value2) {
        return 0;
    }

    public static int getScaledTextSize(Context context, float value, int value2) {
        return 0;
    }

    public static boolean isDisplaySizeAtLeast(Context context, int value) {
        return Platform.feature("isDisplaySizeAtLeast");
    }

    public static boolean isFontScaleLimited(Context context) {
        return Platform.feature("isFontScaleLimited");
    }

    public static void limitFontLevel(Context context, Button button, int value) {
    }

    public static void limitFontScale(Context context, TextView textView, float value) {
    }

    public static float limitFontSize(Context context, Object object, int value) {
        return 0f;
    }

    public static void resetFontSize(Context context, TextView textView, float value, int value2) {
    }

    public static float scaleSize(Context context, float value, int value2) {
        return 0f;
    }

    public static void setFontScale(Context context, TextView textView, int value) {
    }

    public static void setFontScaleLevel(Context context, TextView textView, int value) {
    }

    public static void setFontWeight(Context context, TextView textView, int value) {
    }

    public static void setMaxFontLevel(Context context, TextView textView, int value) {
    }
}
