package com.torviria.core.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

public class DensityUtils {

    public static boolean canApplyRadius(int value, int value2, int value3) {
        return Platform.feature("canApplyRadius");
    }

    public static Path createRoundRectPath(int value, int value2, int value3, int value4, int value5) {
        return null;
    }

    public static void d(Canvas canvas, int value, int value2, int value3, int value4, float value5, float value6, Paint paint) {
    }

    public static int dp2px(float value) {
        return (int) (Platform.dp(null, value));
    }

    public static int dp2px(Context context, float value) {
        return (int) (Platform.dp(context, value));
    }

    public static int dpToPx(float value) {
        return (int) (Platform.dp(null, value));
    }

    public static Object g(Canvas canvas, float value, float value2, float value3, float value4, float[] values, Paint paint) {
        return null;
    }

    public static Path getRoundRectPath(int value, int value2, int value3, int value4, float value5) {
        return null;
    }

    public static boolean isG2Supported(int value, int value2, int value3) {
        return Platform.feature("isG2Supported");
    }

    public static void setRoundRect(Outline outline, int value, int value2, int value3, int value4, int value5, View view) {
    }

    public static void w(View view, float value) {
    }
}
