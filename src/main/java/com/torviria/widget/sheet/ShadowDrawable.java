/*
 * Linear gradient drawable for a shadow that fades from top to bottom, drawn over a larger area
 * than the bounds it is given. setBounds stores the requested rectangle in shadowBounds, widens it
 * upward by offsetTop and downward by offsetBottom, and then rebuilds the gradient colors for the
 * new height.
 */
package com.torviria.widget.sheet;

import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;

/**
 * 由上至下渐隐的阴影渐变，绘制区域按偏移向上、向下扩展。
 */
public final class ShadowDrawable extends GradientDrawable {
    public final int shadowColor;
    public final int offsetTop;
    public final int offsetBottom;
    public final Rect shadowBounds = new Rect();

    public ShadowDrawable(int color, int startBound, int endBound) {
        shadowColor = color;
        // Negative offsets are clamped to zero, so the painted area never shrinks inside the
        // requested bounds.
        offsetTop = Math.max(0, startBound);
        offsetBottom = Math.max(0, endBound);
        setGradientType(LINEAR_GRADIENT);
    }

    public static int withAlpha(int color, float alpha) {
        // Rounds to the nearest byte: alpha 0.5 gives 0.5*255+0.5 = 128, which replaces the
        // color's top byte while its RGB is kept.
        int alphaValue = (int) (alpha * 255f + 0.5f);
        return (color & 0x00ffffff) | (alphaValue << 24);
    }

    public final void applyShadowBounds() {
        // Empty requested bounds are passed through without expansion, and the gradient is not
        // rebuilt.
        if (shadowBounds.isEmpty()) {
            super.setBounds(shadowBounds.left, shadowBounds.top,
                    shadowBounds.right, shadowBounds.bottom);
            return;
        }
        // Example: requested top 100 and bottom 200 with offsets 10 and 20 give drawn bounds from
        // 90 to 220.
        super.setBounds(shadowBounds.left, shadowBounds.top - offsetTop,
                shadowBounds.right, shadowBounds.bottom + offsetBottom);
        applyGradient();
    }

    public final void applyGradient() {
        if (getBounds().height() <= 0) {
            return;
        }
        int[] colors = new int[]{
                withAlpha(shadowColor, 0.9f),
                withAlpha(shadowColor, 0.5f),
                withAlpha(shadowColor, 0.0f),
        };
        setOrientation(Orientation.TOP_BOTTOM);
        // Opacity runs from 90% at the top to 50% at 80% of the height, then to fully transparent
        // at the bottom.
        setColors(colors, new float[]{0f, 0.8f, 1f});
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        shadowBounds.set(left, top, right, bottom);
        applyShadowBounds();
    }
}
