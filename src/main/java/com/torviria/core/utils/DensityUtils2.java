/*
 * Static dp, px and sp conversions, all done by Platform, under many overlapping names. Forms
 * without a Context pass null to Platform. Int-returning forms cast, so the fraction is dropped
 * toward zero (a 2.75 px result becomes 2). Float and Float forms keep the fraction. setNightMode
 * only forwards to CanvasUtils and converts nothing.
 */
package com.torviria.core.utils;

import android.content.Context;

public class DensityUtils2 {

    public static int dip2px(float dp) {
        // Passes null as the context, the same as dip2px(float), dp2px(float), dp2Px(int) and
        // dpToPx(float).
        return (int) (Platform.dp(null, dp));
    }

    public static int dp2pxBySystem(Object object, float dp) {
        // The object argument is not read, so the result always equals dip2px(dp).
        return (int) (Platform.dp(null, dp));
    }

    public static Object convert(Context context, float dp) {
        // Boxes the converted value as a Float without truncating it, unlike the int forms.
        return Float.valueOf((float) (Platform.dp(context, dp)));
    }

    public static int px2dip(Context context, int px) {
        // The cast truncates, so a result of 1.9 dp comes back as 1.
        return (int) (Platform.pxToDp(context, px));
    }

    public static int dp2Px(int dp) {
        return (int) (Platform.dp(null, dp));
    }

    public static int dp2Px(Context context, float dp) {
        return (int) (Platform.dp(context, dp));
    }

    public static int dp2px(float dp) {
        return (int) (Platform.dp(null, dp));
    }

    public static int dp2px(Context context, float dp) {
        return (int) (Platform.dp(context, dp));
    }

    public static int dp2pxWithContext(Context context, int dp) {
        return (int) (Platform.dp(context, dp));
    }

    public static int dpToPx(float dp) {
        return (int) (Platform.dp(null, dp));
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (Platform.dp(context, dp));
    }

    public static float dpToPxByContext(Context context, float dp) {
        return (float) (Platform.dp(context, dp));
    }

    public static int dip2px(Context context, int dp) {
        // The int dp widens to float and goes through dp2px(Context, float), so the result
        // truncates the same way.
        return dp2px(context, dp);
    }

    public static float dp2pxFloat(Context context, int dp) {
        // Delegates to dpToPxByContext, so the fractional pixel is kept.
        return dpToPxByContext(context, dp);
    }

    public static Object px2Dp(int px) {
        // Computed with a null context and returned boxed as a Float.
        return Float.valueOf((float) (Platform.pxToDp(null, px)));
    }

    public static float px2Sp(Context context, float px) {
        return (float) (Platform.pxToSp(context, px));
    }

    public static int px2dp(int px) {
        return (int) (Platform.pxToDp(null, px));
    }

    public static int px2dp(Context context, int px) {
        return (int) (Platform.pxToDp(context, px));
    }

    public static float px2dp(Context context, float px) {
        // The only px-to-dp form that returns the unrounded float.
        return Platform.pxToDp(context, px);
    }

    public static int px2dpWithContext(Context context, int px) {
        return (int) (Platform.pxToDp(context, px));
    }

    public static float pxToSp(Context context, float px) {
        return (float) (Platform.pxToSp(context, px));
    }

    public static float scaleTextSize(Context context, float sp) {
        // Converts sp to px through Platform.spToPx. No font level limit is applied, unlike
        // FontScaleUtils.scaleSize.
        return (float) (Platform.spToPx(context, sp));
    }

    public static int toPixelSize(Context context, int dp) {
        return (int) (Platform.dp(context, dp));
    }

    public static float toScaledSize(Context context, int dp) {
        return (float) (Platform.dp(context, dp));
    }

    public static void setNightMode(Object target, int nightMode) {
        CanvasUtils.setNightMode(target, nightMode);
    }
}
