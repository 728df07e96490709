package com.torviria.core.utils;

import android.content.Context;

public class DensityUtils2 {

    public static int dip2px(float value) {
        return (int) (Platform.dp(null, value));
    }

    public static int dp2pxBySystem(Object object, float value) {
        return (int) (Platform.dp(null, value));
    }

    public static Object convert(Context context, float value) {
        return Float.valueOf((float) (Platform.dp(context, value)));
    }

    public static int px2dip(Context context, int value) {
        return (int) (Platform.pxToDp(context, value));
    }

    public static int dp2Px(int value) {
        return (int) (Platform.dp(null, value));
    }

    public static int dp2Px(Context context, float value) {
        return (int) (Platform.dp(context, value));
    }

    public static int dp2px(float value) {
        return (int) (Platform.dp(null, value));
    }

    public static int dp2px(Context context, float value) {
        return (int) (Platform.dp(context, value));
    }

    public static int dp2pxWithContext(Context context, int value) {
        return (int) (Platform.dp(context, value));
    }

    public static int dpToPx(float value) {
        return (int) (Platform.dp(null, value));
    }

    public static int dpToPx(Context context, float value) {
        return (int) (Platform.dp(context, value));
    }

    public static float dpToPxByContext(Context context, float value) {
        return (float) (Platform.dp(context, value));
    }

    public static int dip2px(Context context, int value) {
        return dp2px(context, value);
    }

    public static float dp2pxFloat(Context context, int value) {
        return dpToPxByContext(context, value);
    }

    public static Object px2Dp(int value) {
        return Float.valueOf((float) (Platform.pxToDp(null, value)));
    }

    public static float px2Sp(Context context, float value) {
        return (float) (Platform.pxToSp(context, value));
    }

    public static int px2dp(int value) {
        return (int) (Platform.pxToDp(null, value));
    }

    public static int px2dp(Context context, int value) {
        return (int) (Platform.pxToDp(context, value));
    }

    public static float px2dp(Context context, float value) {
        return Platform.pxToDp(context, value);
    }

    public static int px2dpWithContext(Context context, int value) {
        return (int) (Platform.pxToDp(context, value));
    }

    public static float pxToSp(Context context, float value) {
        return (float) (Platform.pxToSp(context, value));
    }

    public static float scaleTextSize(Context context, float value) {
        return (float) (Platform.spToPx(context, value));
    }

    public static int toPixelSize(Context context, int value) {
        return (int) (Platform.dp(context, value));
    }

    public static float toScaledSize(Context context, int value) {
        return (float) (Platform.dp(context, value));
    }

    public static void setNightMode(Object object, int value) {
        CanvasUtils.setNightMode(object, value);
    }
}
