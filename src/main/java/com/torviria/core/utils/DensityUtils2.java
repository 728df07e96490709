package com.torviria.core.utils;

import android.content.Context;

public class DensityUtils2 {

    public static int a(float value) {
        return 0;
    }

    public static int b(Object object, float value) {
        return 0;
    }

    public static Object convert(Context context, float value) {
        return null;
    }

    public static int d(Context context, int value) {
        return 0;
    }

    public static int dp2Px(int value) {
        return 0;
    }

    public static int dp2Px(Context context, float value) {
        return 0;
    }

    public static int dp2px(float value) {
        return 0;
    }

    public static int dp2px(Context context, float value) {
        return 0;
    }

    public static int dp2pxWithContext(Context context, int value) {
        return 0;
    }

    public static int dpToPx(float value) {
        return 0;
    }

    public static int dpToPx(Context context, float value) {
        return 0;
    }

    public static float dpToPxByContext(Context context, float value) {
        return 0f;
    }

    public static float g(Context context, int value) {
        return 0f;
    }

    public static Object px2Dp(int value) {
        return null;
    }

    public static float px2Sp(Context context, float value) {
        return 0f;
    }

    public static int px2dp(int value) {
        return 0;
    }

    public static int px2dp(Context context, int value) {
        return 0;
    }

    public static int px2dpWithContext(Context context, int value) {
        return 0;
    }

    public static float pxToSp(Context context, float value) {
        return 0f;
    }

    public static float scaleTextSize(Context context, float value) {
        return 0f;
    }

    public static float toScaledSize(Context context, int value) {
        return 0f;
    }

    public static void y(Object object, int value) {
    }
}
