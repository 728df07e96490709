/*
 * Geometry helpers for rounded rectangles and dp conversion: radius checks, Path building, canvas
 * drawing, outline rounding and view clipping. The dp conversions go through Platform.dp and
 * truncate to int. clipToRoundRect installs an outline provider that reads the view's size each
 * time the outline is requested.
 */
package com.torviria.core.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

public class DensityUtils {

    public static boolean canApplyRadius(int width, int height, int radius) {
        // The radius must fit inside the box. For example, 100x40 allows a radius of up to 20, and
        // radius 21 fails. A negative radius or a non-positive size also fails.
        return width > 0 && height > 0 && radius >= 0 && radius * 2 <= Math.min(width, height);
    }

    public static Path createRoundRectPath(int left, int top, int right, int bottom, int radius) {
        return getRoundRectPath(left, top, right, bottom, radius);
    }

    public static void drawRoundRect(Canvas canvas, int left, int top, int right, int bottom, float rx, float ry, Paint paint) {
        if (canvas != null && paint != null) {
            canvas.drawRoundRect(left, top, right, bottom, rx, ry, paint);
        }
    }

    public static int dp2px(float dp) {
        // Relies on Platform.dp accepting a null context. The cast truncates, so 10.7 px becomes
        // 10.
        return (int) (Platform.dp(null, dp));
    }

    public static int dp2px(Context context, float dp) {
        return (int) (Platform.dp(context, dp));
    }

    public static int dpToPx(float dp) {
        return (int) (Platform.dp(null, dp));
    }

    public static Object drawRoundRectPath(Canvas canvas, float left, float top, float right, float bottom, float[] values, Paint paint) {
        Path path = new Path();
        // addRoundRect reads eight radii, an x and y pair for each corner, starting at top-left
        // and going clockwise. A null array or one with fewer than eight values falls back to
        // square corners.
        if (values != null && values.length >= 8) {
            path.addRoundRect(left, top, right, bottom, values, Path.Direction.CW);
        } else {
            path.addRect(left, top, right, bottom, Path.Direction.CW);
        }
        if (canvas != null && paint != null) {
            canvas.drawPath(path, paint);
        }
        // The path is built and returned whether or not a canvas and paint allowed drawing.
        return path;
    }

    public static Path getRoundRectPath(int left, int top, int right, int bottom, float radius) {
        Path path = new Path();
        path.addRoundRect(left, top, right, bottom, radius, radius, Path.Direction.CW);
        return path;
    }

    public static boolean isG2Supported(int value, int value2, int value3) {
        // The three int arguments are not passed on; only the feature key decides the result.
        return Platform.feature("isG2Supported");
    }

    /** Rounds the outline's rect (left, top, right, bottom) by the radius. */
    public static void setRoundRect(Outline outline, int left, int top, int right, int bottom, int radius, View view) {
        if (outline != null) {
            // A negative radius is clamped to 0, which gives square corners; the view argument is
            // not read.
            outline.setRoundRect(left, top, right, bottom, Math.max(0, radius));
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
                // Width and height are read each time the outline is requested, so the clip
                // follows size changes without reinstalling the provider.
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius);
            }
        });
        // Clipping is turned on only for a positive radius. With 0 the provider is still
        // installed, but the view is not clipped.
        view.setClipToOutline(radius > 0);
    }
}
