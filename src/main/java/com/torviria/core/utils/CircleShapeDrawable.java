/*
 * Draws a rounded rectangle, fully round by default, filled with a colour picked by drawable
 * state, with an optional stroke and an optional inner drawable centred on top. Setters only store
 * settings and call invalidateSelf. Each draw rebuilds the path from the current bounds: it fills,
 * then strokes, then draws the inner drawable. Every alpha setting is kept in 0..1 and all of them
 * are multiplied together in withAlpha, along with the 0..255 value from setAlpha. When a colour
 * list depends on state, state changes trigger a redraw.
 */
package com.torviria.core.utils;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A rounded-rectangle (a circle / capsule when the radius reaches half the short side) filled with
 * a state-aware colour, with an optional stroke, per-corner rounding and an optional inner drawable
 * drawn centred on top.
 */
public class CircleShapeDrawable extends Drawable {
    /**
     * Fill and stroke use separate paints so each keeps its own style and colour. setColorFilter
     * gives both paints the same filter.
     */
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The path and rect are reused and rebuilt on every draw from the current bounds, so neither
     * is allocated per frame.
     */
    private final Path path = new Path();
    private final RectF rect = new RectF();
    /**
     * The fill starts fully transparent, so a drawable made with the no-argument constructor shows
     * nothing until a colour is set. setColor(null) goes back to this.
     */
    private ColorStateList fillColors = ColorStateList.valueOf(Color.TRANSPARENT);
    /**
     * While this is null no stroke is drawn, and draw does not inset the shape for one.
     */
    private ColorStateList strokeColors;
    /**
     * A negative radius means as round as the bounds allow, which is half the shorter side. draw
     * caps any radius at that value.
     */
    private float radius = -1f;
    private float strokeWidth;
    private boolean fillEnabled = true;
    private boolean strokeEnabled = true;
    /**
     * Rounding flags in the order top-left, top-right, bottom-left, bottom-right, the same order
     * setRoundedCorners takes them.
     */
    private final boolean[] corners = {true, true, true, true};
    /**
     * fillAlpha, strokeAlpha, shadowAlpha, blurAlpha and alphaFraction are each kept in 0..1 by
     * clamp. They multiply together in withAlpha, so 0.5 and 0.5 give a quarter.
     */
    private float fillAlpha = 1f;
    private float strokeAlpha = 1f;
    private float shadowAlpha = 1f;
    private float blurAlpha = 1f;
    private float alphaFraction = 1f;
    /**
     * The 0..255 value from setAlpha, also folded into withAlpha.
     */
    private int alpha = 255;
    /**
     * A width or height of -1 means no intrinsic size in that direction, so the hosting view
     * decides the size.
     */
    private int width = -1;
    private int height = -1;
    private int minWidth;
    /**
     * minWidth and maxWidth only bound the width that getIntrinsicWidth reports, never the drawn
     * shape.
     */
    private int maxWidth = Integer.MAX_VALUE;
    private Drawable innerDrawable;

    public CircleShapeDrawable() {
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    public CircleShapeDrawable(float radius, ColorStateList fillColors) {
        this();
        this.radius = radius;
        setColor(fillColors);
    }

    public CircleShapeDrawable(float radius, int fillColor) {
        this(radius, ColorStateList.valueOf(fillColor));
    }

    public CircleShapeDrawable(int strokeWidth, int fillColor, int strokeColor, float radius) {
        this(radius, ColorStateList.valueOf(fillColor));
        this.strokeWidth = strokeWidth;
        this.strokeColors = ColorStateList.valueOf(strokeColor);
    }

    /** Sets the stroke colour; the list wins where given. */
    public void setStrokeColor(int lineColor, ColorStateList lineColors) {
        strokeColors = lineColors != null ? lineColors : ColorStateList.valueOf(lineColor);
        // The stroke gets a default width only when none is set yet: half the display density, but
        // at least 1px. Density 3 gives 1.5px and density 1.5 gives 1px.
        if (strokeWidth <= 0) {
            strokeWidth = Math.max(1f, Resources.getSystem().getDisplayMetrics().density * 0.5f);
        }
        invalidateSelf();
    }

    /** Sets a plain fill colour. */
    public void setColor(int color) {
        setFillColor(color);
    }

    /** Sets the fill colours by state. */
    public void setColor(ColorStateList colors) {
        fillColors = colors != null ? colors : ColorStateList.valueOf(Color.TRANSPARENT);
        invalidateSelf();
    }

    /** Chooses which corners are rounded. */
    public void setRoundedCorners(boolean topLeft, boolean topRight, boolean bottomLeft, boolean bottomRight) {
        corners[0] = topLeft;
        corners[1] = topRight;
        corners[2] = bottomLeft;
        corners[3] = bottomRight;
        invalidateSelf();
    }

    public void setRadius(float radius) {
        setCircleRadius(radius);
    }

    public void updateCornerRadius(float radius) {
        setCircleRadius(radius);
    }

    /** Limits the width the drawable reports. */
    public void setWidthRange(int minWidth, int maxWidth) {
        this.minWidth = minWidth;
        this.maxWidth = maxWidth;
        invalidateSelf();
    }

    /** Fades the whole drawable, 0..1. */
    public void setAlphaFraction(float alpha) {
        alphaFraction = clamp(alpha);
        invalidateSelf();
    }

    public void setStrokeWidthPx(float width) {
        strokeWidth = Math.max(0f, width);
        invalidateSelf();
    }

    public void setCircleRadius(float radius) {
        this.radius = radius;
        invalidateSelf();
    }

    public void setFillColor(int color) {
        setColor(ColorStateList.valueOf(color));
    }

    public void setFillEnabled(boolean enabled) {
        fillEnabled = enabled;
        invalidateSelf();
    }

    public void setStrokeEnabled(boolean enabled) {
        strokeEnabled = enabled;
        invalidateSelf();
    }

    public void setFillAlpha(float alpha) {
        fillAlpha = clamp(alpha);
        invalidateSelf();
    }

    public void setStrokeAlpha(float alpha) {
        strokeAlpha = clamp(alpha);
        invalidateSelf();
    }

    public void setShadowAlpha(float alpha) {
        shadowAlpha = clamp(alpha);
        invalidateSelf();
    }

    public void setBlurAlpha(float alpha) {
        blurAlpha = clamp(alpha);
        invalidateSelf();
    }

    public void setDrawableSize(int width, int height) {
        this.width = width;
        this.height = height;
        invalidateSelf();
    }

    public void setCornerRadius(int radius) {
        setCircleRadius(radius);
    }

    /** Rounds each corner that gets a positive radius, with the largest of them. */
    public void setCornerRadii(int topLeft, int topRight, int bottomLeft, int bottomRight) {
        // Example: (8, 0, 0, 12) rounds the top-left and bottom-right corners, both with radius
        // 12, and leaves the other two square.
        setRoundedCorners(topLeft > 0, topRight > 0, bottomLeft > 0, bottomRight > 0);
        setCircleRadius(Math.max(Math.max(topLeft, topRight), Math.max(bottomLeft, bottomRight)));
    }

    public void setDrawSize(int width, int height) {
        setDrawableSize(width, height);
    }

    public void setFillDrawable(Drawable drawable) {
        setInnerDrawable(drawable);
    }

    public void setInnerDrawable(Drawable drawable) {
        innerDrawable = drawable;
        invalidateSelf();
    }

    public Drawable getInnerDrawable() {
        return innerDrawable;
    }

    private static float clamp(float v) {
        return Math.max(0f, Math.min(1f, v));
    }

    private int withAlpha(int color, float fraction) {
        // The colour's own alpha is multiplied by every factor. Colour alpha 255, fraction 0.5,
        // alphaFraction 1, blurAlpha 1 and alpha 128 give round(255 × 0.5 × 128 / 255) = 64.
        int a = Math.round(Color.alpha(color) * fraction * alphaFraction * blurAlpha * alpha / 255f);
        // The result is clamped to 0..255 and replaces the top byte; the RGB bits stay as they
        // are.
        return (color & 0x00FFFFFF) | (Math.max(0, Math.min(255, a)) << 24);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        if (b.isEmpty()) {
            return;
        }
        // A stroke is centred on the path, so half of it would fall outside. Insetting the rect by
        // half the width keeps the whole stroke inside the bounds. The inset is applied only when
        // a stroke can be drawn.
        float half = strokeEnabled && strokeColors != null ? strokeWidth / 2f : 0f;
        rect.set(b.left + half, b.top + half, b.right - half, b.bottom - half);
        float max = Math.min(rect.width(), rect.height()) / 2f;
        // Example: bounds 100×40 with stroke 2 give a 98×38 rect and max 19. Radius -1 gives 19, a
        // capsule; radius 30 is capped to 19; radius 6 stays 6.
        float r = radius < 0 ? max : Math.min(radius, max);
        float[] radii = new float[8];
        // addRoundRect reads radii clockwise from the top-left (TL, TR, BR, BL), but corners holds
        // BL before BR, so indices 3 and 2 swap here. The loop then gives each corner the same x
        // and y radius.
        float[] cr = {corners[0] ? r : 0, corners[1] ? r : 0, corners[3] ? r : 0, corners[2] ? r : 0};
        for (int i = 0; i < 4; i++) {
            radii[i * 2] = cr[i];
            radii[i * 2 + 1] = cr[i];
        }
        path.reset();
        path.addRoundRect(rect, radii, Path.Direction.CW);
        // Colours are picked for the current state, with the list's default colour used when no
        // entry matches.
        int[] state = getState();
        if (fillEnabled) {
            // Only the fill's fraction includes shadowAlpha; the stroke below uses strokeAlpha
            // alone.
            fillPaint.setColor(withAlpha(fillColors.getColorForState(state, fillColors.getDefaultColor()), fillAlpha * shadowAlpha));
            canvas.drawPath(path, fillPaint);
        }
        // The stroke is drawn after the fill so it lies over the fill's edge.
        if (strokeEnabled && strokeColors != null && strokeWidth > 0) {
            strokePaint.setStrokeWidth(strokeWidth);
            strokePaint.setColor(withAlpha(strokeColors.getColorForState(state, strokeColors.getDefaultColor()), strokeAlpha));
            canvas.drawPath(path, strokePaint);
        }
        if (innerDrawable != null) {
            // The inner drawable uses its intrinsic size, or the full bounds when it reports none.
            // With bounds (0,0,100,40) and a 24×24 inner drawable, l = 50 - 12 = 38 and t = 20 -
            // 12 = 8, giving (38,8,62,32). None of the alpha factors or the colour filter here
            // reach it.
            int w = innerDrawable.getIntrinsicWidth() > 0 ? innerDrawable.getIntrinsicWidth() : b.width();
            int h = innerDrawable.getIntrinsicHeight() > 0 ? innerDrawable.getIntrinsicHeight() : b.height();
            // With an odd size, integer division puts the extra pixel on the right or bottom side.
            int l = b.centerX() - w / 2;
            int t = b.centerY() - h / 2;
            innerDrawable.setBounds(l, t, l + w, t + h);
            innerDrawable.draw(canvas);
        }
    }

    @Override
    public boolean isStateful() {
        // The drawable is stateful only when some colour list depends on state, and only then does
        // the hosting view pass it state changes.
        return fillColors.isStateful() || (strokeColors != null && strokeColors.isStateful());
    }

    @Override
    protected boolean onStateChange(int[] state) {
        // Every state change redraws. The return value tells the caller whether the look may have
        // changed.
        invalidateSelf();
        return isStateful();
    }

    @Override
    public int getIntrinsicWidth() {
        if (width < 0) {
            return -1;
        }
        // Example: width 300 with setWidthRange(0, 200) reports 200; width 50 with a minimum of 80
        // reports 80. The height is reported as set, with no range.
        return Math.max(minWidth, Math.min(maxWidth, width));
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        fillPaint.setColorFilter(colorFilter);
        strokePaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Always translucent, because rounded corners, the alpha factors and the transparent
        // default fill leave pixels uncovered.
        return PixelFormat.TRANSLUCENT;
    }
}
