/*
 * Draws a shadow as a linear gradient from an opaque or near-opaque form of color to fully
 * transparent, with the opaque edge at the top when vertical and at the bottom otherwise.
 * Requested bounds are kept in bounds while the drawable is laid out taller by offsetTop above and
 * offsetBottom below. Changes to bounds, offsets, color or direction rebuild the gradient, but
 * compact only takes effect at the next rebuild.
 */
package app.shadow2;

import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;

public class VGradientBlurDrawable extends GradientDrawable {
    public final Rect bounds = new Rect();
    public int color;
    public boolean compact = false;
    public int offsetBottom;
    public int offsetTop;
    public boolean vertical = true;

    public VGradientBlurDrawable(int color) {
        this(color, 0, 0);
    }

    public final void applyBounds() {
        Rect rect = this.bounds;
        // Offsets widen the drawn area past the requested rect, e.g. bounds (0,100,50,200) with
        // offsets 10 and 20 become (0,90,50,220); the gradient is rebuilt because updateGradient
        // sets no colors while the height is zero.
        super.setBounds(rect.left, rect.top - this.offsetTop, rect.right, rect.bottom + this.offsetBottom);
        updateGradient();
    }

    public void setShadowColor(int color) {
        if (this.color == color) {
            return;
        }
        this.color = color;
        updateGradient();
        invalidateSelf();
    }

    public void setCompact(boolean compact) {
        this.compact = compact;
    }

    public void setOffsets(int top, int bottom) {
        // Negative offsets are clamped to 0, so offsets can only grow the drawn area.
        int clampedTop = Math.max(0, top);
        int clampedBottom = Math.max(0, bottom);
        if (this.offsetTop == clampedTop && this.offsetBottom == clampedBottom) {
            return;
        }
        this.offsetTop = clampedTop;
        this.offsetBottom = clampedBottom;
        // Before any bounds are set there is nothing to expand; the offsets apply at the next
        // setBounds.
        if (!bounds.isEmpty()) {
            applyBounds();
        }
        invalidateSelf();
    }

    public void setOffsetTop(int top) {
        setOffsets(top, this.offsetBottom);
    }

    public void setOffsetBottom(int bottom) {
        setOffsets(this.offsetTop, bottom);
    }

    public void setVertical(boolean vertical) {
        if (this.vertical == vertical) {
            return;
        }
        this.vertical = vertical;
        updateGradient();
        invalidateSelf();
    }

    public final void updateGradient() {
        setGradientType(GradientDrawable.LINEAR_GRADIENT);
        // With no positive height the colors stay unset; applyBounds calls this again once bounds
        // exist.
        if (getBounds().height() <= 0) {
            return;
        }

        if (compact) {
            // Alpha 0xE6 (230 of 255) at the edge, fading to the same RGB with alpha 0.
            int edgeColor = (this.color & 16777215) | 0xE6000000;
            int centerColor = color & 0x00FFFFFF;

            if (vertical) {
                setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
            } else {
                setOrientation(GradientDrawable.Orientation.BOTTOM_TOP);
            }
            setColors(
                new int[]{edgeColor, centerColor},
                new float[]{0.0f, 1.0f});
        } else {
            // Opaque at the edge, alpha 0xE6 at 80% of the length, transparent at the end; e.g.
            // color 0x80123456 gives 0xFF123456, 0xE6123456 and 0x00123456.
            int edgeColor = 0xFF000000 | (this.color & 0x00FFFFFF);
            int midColor = (this.color & 0x00FFFFFF) | 0xE6000000;
            int centerColor = color & 0x00FFFFFF;

            if (vertical) {
                setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
            } else {
                setOrientation(GradientDrawable.Orientation.BOTTOM_TOP);
            }
            setColors(
                new int[]{edgeColor, midColor, centerColor},
                new float[]{0.0f, 0.8f, 1.0f});
        }
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        Rect rect = this.bounds;
        // Identical rects return early, so repeated layout passes neither reapply offsets nor
        // rebuild the gradient.
        if (rect.left == left && rect.top == top && rect.right == right && rect.bottom == bottom) {
            return;
        }
        rect.set(left, top, right, bottom);
        applyBounds();
    }

    public VGradientBlurDrawable(int color, int offsetTop, int offsetBottom) {
        this(color, offsetTop, offsetBottom, true);
    }

    public VGradientBlurDrawable(int mShadowColor, int top, int bottom, boolean orientation) {
        this.color = mShadowColor;
        this.offsetTop = Math.max(0, top);
        this.offsetBottom = Math.max(0, bottom);
        this.vertical = orientation;
    }
}
