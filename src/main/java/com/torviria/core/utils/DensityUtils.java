package com.torviria.core.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

public class DensityUtils {

    public static boolean canApplyRadius(int value, int value2, int value3) {
        return value > 0 && value2 > 0 && value3 >= 0 && value3 * 2 <= Math.min(value, value2);
    }

    public static Path createRoundRectPath(int value, int value2, int value3, int value4, int value5) {
        return getRoundRectPath(value, value2, value3, value4, value5);
    }

    public static void drawRoundRect(Canvas canvas, int value, int value2, int value3, int value4, float value5, float value6, Paint paint) {
        if (canvas != null && paint != null) {
            canvas.drawRoundRect(value, value2, value3, value4, value5, value6, paint);
        }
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

    public static Object drawRoundRectPath(Canvas canvas, float value, float value2, float value3, float value4, float[] values, Paint paint) {
        Path path = new Path();
        if (values != null && values.length >= 8) {
            path.addRoundRect(value, value2, value3, value4, values, Path.Direction.CW);
        } else {
            path.addRect(value, value2, value3, value4, Path.Direction.CW);
        }
        if (canvas != null && paint != null) {
            canvas.drawPath(path, paint);
        }
        return path;
    }

    public static Path getRoundRectPath(int value, int value2, int value3, int value4, float value5) {
        Path path = new Path();
        path.addRoundRect(value, value2, value3, value4, value5, value5, Path.Direction.CW);
        return path;
    }

    public static boolean isG2Supported(int value, int value2, int value3) {
        return Platform.feature("isG2Supported");
    }

    /** Rounds the outline's rect (left, top, right, bottom) by the radius value5. */
    public static void setRoundRect(Outline outline, int value, int value2, int value3, int value4, int value5, View view) {
        if (outline != null) {
            outline.setRoundRect(value, value2, value3, value4, Math.max(0, value5));
        }
    }

    public static void clipToRoundRect(View view, float value) {
        if (view == null) {
            return;
        }
        final float radius = value;
        view.setOutlineProvider(new android.view.ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius);
            }
        });
        view.setClipToOutline(radius > 0);
    }
}
