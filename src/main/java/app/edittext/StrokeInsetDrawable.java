/*
 * Wraps another drawable and sizes it from the host View instead of from the bounds it is given.
 * updateBounds takes the view's size, shrinks it by padding, and pushes each side marked hidden in
 * stroke outward by the stroke width. draw then places a rect of the padded size inside those
 * enlarged bounds, positioned by getGravity and adjusted by sizeFlags. It clips the child to that
 * rect, with rounded corners when any radius is positive, so the child's stroke beyond a hidden
 * side is cut off. The stroke, padding and radius setters recompute bounds, and onBoundsChange
 * reruns the same computation whenever bounds are set from outside.
 */
package app.edittext;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import java.util.Locale;

/**
 * 可以动态增加内边距以模拟描边效果的插值Drawable，已兼容RTL，可以动态加圆角
 * A responsive drawable that simulates stroke.
 */
public class StrokeInsetDrawable extends InsetDrawable {

    /** 位 1：宽度计入左右描边；位 2：高度计入上下描边。 */
    public int sizeFlags = 3;
    /**
     * Holds the hide flags and the width. A hidden side yields an inset of minus strokeWidth, so
     * updateBounds pushes that edge outward; a visible side yields 0.
     */
    public StrokeRect stroke = new StrokeRect();
    /**
     * Applied inside the view's rect before the stroke insets. setPadding copies values into this
     * rect rather than keeping the caller's Rect.
     */
    public Rect padding = new Rect();
    /**
     * Corner radii in Path.addRoundRect order: an x and a y value for the top-left, top-right,
     * bottom-right and bottom-left corners.
     */
    public float[] radii = new float[8];
    /**
     * Reused by draw and reset before each rounded rect is added, so no path is allocated per
     * frame.
     */
    public Path clipPath = new Path();

    /**
     * Wraps the drawable with all four constructor insets at 0.
     */
    public StrokeInsetDrawable(Drawable drawable) {
        this(drawable, 0);
    }

    public StrokeInsetDrawable(Drawable drawable, int inset) {
        this(drawable, inset, inset, inset, inset);
    }

    public StrokeInsetDrawable(
            Drawable drawable,
            int leftInset,
            int topInset,
            int rightInset,
            int bottomInset
    ) {
        super(drawable, leftInset, topInset, rightInset, bottomInset);
    }

    /**
     * Hands out the live array, so writes to it show at the next draw without going through
     * setRadius.
     */
    public float[] getRadii() {
        return radii;
    }

    /**
     * Each axis is decided independently: no hidden side fills the axis, both hidden centres it,
     * and one hidden anchors to the opposite edge. For example, hiding only the left side gives
     * RIGHT, so the drawn rect hugs the right edge of the enlarged bounds.
     */
    public int getGravity() {
        int horizontalGravity;
        int verticalGravity;
        if (StrokeRect.isHideLeft(stroke) || StrokeRect.isHideRight(stroke)) {
            if (StrokeRect.isHideLeft(stroke) && StrokeRect.isHideRight(stroke)) {
                horizontalGravity = Gravity.CENTER_HORIZONTAL;
            } else if (StrokeRect.isHideLeft(stroke) && !StrokeRect.isHideRight(stroke)) {
                horizontalGravity = Gravity.RIGHT;
            } else {
                horizontalGravity = Gravity.LEFT;
            }
        } else {
            horizontalGravity = Gravity.FILL_HORIZONTAL;
        }
        if (StrokeRect.isHideTop(stroke) || StrokeRect.isHideBottom(stroke)) {
            if (StrokeRect.isHideTop(stroke) && StrokeRect.isHideBottom(stroke)) {
                verticalGravity = Gravity.CENTER_VERTICAL;
            } else if (StrokeRect.isHideTop(stroke) && !StrokeRect.isHideBottom(stroke)) {
                verticalGravity = Gravity.BOTTOM;
            } else {
                verticalGravity = Gravity.TOP;
            }
        } else {
            verticalGravity = Gravity.FILL_VERTICAL;
        }

        return horizontalGravity | verticalGravity;
    }

    /**
     * The rect starts at the origin and has the host View's current width and height. It is null
     * when the callback is not a View, including when no callback is set.
     */
    public Rect getViewBounds() {
        Callback callback = getCallback();

        if (!(callback instanceof View)) {
            return null;
        }

        View view = (View) callback;

        return new Rect(0, 0, view.getRight() - view.getLeft(), view.getBottom() - view.getTop());
    }

    /**
     * Example: a 100x40 view with no padding, strokeWidth 4 and only the left side hidden gives
     * bounds (-4, 0, 100, 40). setBounds calls onBoundsChange only when the rect changes, so the
     * nested call computes the same rect and stops there.
     */
    public final void updateBounds() {
        Rect r = getViewBounds();

        // Without a View host nothing changes and the bounds stay as last set.
        if (r == null) {
            return;
        }

        r.left += padding.left;
        r.top += padding.top;
        r.right -= padding.right;
        r.bottom -= padding.bottom;

        // These insets are zero or negative, so hidden sides grow the rect outward past the padded
        // area.
        r.left += stroke.getLeftInset();
        r.top += stroke.getTopInset();
        r.right -= stroke.getRightInset();
        r.bottom -= stroke.getBottomInset();

        setBounds(r);

        invalidateSelf();
    }

    /**
     * Continuing the 100-wide example: the bounds are 104 wide, and adding the insets back gives w
     * = 104 + (-4) = 100. With RIGHT gravity that rect spans x 0..100, so the 4 pixels of the
     * child left of x 0 are clipped away.
     */
    @Override
    public void draw(Canvas canvas) {
        // Rebuilds the path if the public field was set to null.
        if (clipPath == null) {
            clipPath = new Path();
        }
        Drawable dr = getDrawable();
        Rect bounds = new Rect();
        Rect r = getBounds();
        int w = r.width();
        // When bit 1 is clear, w stays the full enlarged width, so the clip covers the whole
        // bounds horizontally and the hidden side's stroke is not cut off by this drawable.
        if ((sizeFlags & 1) != 0) {
            w += stroke.getLeftInset() + stroke.getRightInset();
        }
        int h = r.height();
        if ((sizeFlags & 2) != 0) {
            h += stroke.getTopInset() + stroke.getBottomInset();
        }
        Gravity.apply(getGravity(), w, h, r, bounds, getLayoutDirection());
        // A width or height of 0 or less skips drawing entirely, for example when left plus right
        // padding is at least the view's width.
        if (bounds.width() > 0 && bounds.height() > 0) {
            // Pairs with the restore below, so the clip does not leak into later drawing on this
            // canvas.
            canvas.save();
            RectF rectF = new RectF(bounds);
            clipPath.reset();
            clipPath.addRoundRect(rectF, radii, Path.Direction.CW);
            // 有圆角时按圆角路径裁剪，否则按矩形裁剪
            boolean rounded = false;
            // The first positive radius decides, so the path clip is applied at most once.
            for (int i = 0; i < radii.length; i++) {
                if (radii[i] > 0) {
                    canvas.clipPath(clipPath);
                    rounded = true;
                    break;
                }
            }
            if (!rounded) {
                canvas.clipRect(bounds);
            }
            // The child draws within the bounds InsetDrawable gave it, and only the part inside
            // the clip shows.
            dr.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Only hidden sides receive a stroke inset, so changing these flags moves edges and needs the
     * bounds recomputed.
     */
    public void setStrokeHidden(
            boolean hideLeft,
            boolean hideTop,
            boolean hideRight,
            boolean hideBottom
    ) {
        this.stroke.setHidden(hideLeft, hideTop, hideRight, hideBottom);

        updateBounds();
        invalidateSelf();
    }

    /**
     * Writes the same value to both axes of all four corners. Any positive value makes draw use
     * the rounded path clip.
     */
    public void setRadius(float radii) {
        this.radii[0] = radii;
        this.radii[1] = radii;
        this.radii[2] = radii;
        this.radii[3] = radii;
        this.radii[4] = radii;
        this.radii[5] = radii;
        this.radii[6] = radii;
        this.radii[7] = radii;
        updateBounds();
        invalidateSelf();
    }

    /**
     * Copies the values, so later edits to the passed rect have no effect until this is called
     * again.
     */
    public void setPadding(Rect rect) {
        padding.set(rect);

        updateBounds();
    }

    /**
     * Reports the wrapped drawable's size unchanged; padding, stroke and constructor insets are
     * not included.
     */
    @Override
    public int getIntrinsicHeight() {
        return getDrawable().getIntrinsicHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        return getDrawable().getIntrinsicWidth();
    }

    /**
     * Taken from the default locale, not from the host view, and handed to Gravity.apply in draw.
     */
    @Override
    public int getLayoutDirection() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault());
    }

    @Override
    public int getOpacity() {
        Drawable drawable = getDrawable();

        // A transparent child keeps the whole result transparent.
        if (drawable.getOpacity() == PixelFormat.TRANSPARENT) {
            return PixelFormat.TRANSPARENT;
        }

        if (stroke.equals(new Rect(0, 0, 0, 0))) {
            return drawable.getOpacity();
        }

        // Clipping to a shrunken or rounded rect can leave pixels uncovered, so translucent is
        // reported.
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * 设置绘制尺寸是否计入隐藏边的描边宽度。
     * @param flags 位 1 作用于宽度，位 2 作用于高度。
     */
    public void setSizeFlags(int flags) {
        sizeFlags = flags;
        // Only draw reads sizeFlags, so a redraw is enough and the bounds need no recompute.
        invalidateSelf();
    }

    /**
     * The width matters only for hidden sides; with no side hidden, the bounds stay the view's
     * padded rect.
     */
    public void setStrokeWidth(int width) {
        this.stroke.setStrokeWidth(width);
        updateBounds();
        invalidateSelf();
    }

    /**
     * With a View host, the incoming rect is replaced by the one updateBounds derives from the
     * view.
     */
    @Override
    public void onBoundsChange(Rect bounds) {
        updateBounds();
        // These are the bounds updateBounds just settled on, with the constructor insets applied.
        if (getDrawable() != null) {
            super.onBoundsChange(getBounds());
        }
    }

    public static class StrokeRect {
        public int strokeWidth;
        public boolean hideLeft, hideTop, hideRight, hideBottom;

        public static boolean isHideBottom(StrokeRect stroke) {
            return stroke.hideBottom;
        }

        public static boolean isHideLeft(StrokeRect stroke) {
            return stroke.hideLeft;
        }

        public static boolean isHideRight(StrokeRect stroke) {
            return stroke.hideRight;
        }

        public static boolean isHideTop(StrokeRect stroke) {
            return stroke.hideTop;
        }

        /**
         * Example: with strokeWidth 4 this returns -4 when the left side is hidden and 0
         * otherwise. The top, right and bottom getters follow the same rule.
         */
        public int getLeftInset() {
            return hideLeft ? -strokeWidth : 0;
        }

        public int getTopInset() {
            return hideTop ? -strokeWidth : 0;
        }

        public int getRightInset() {
            return hideRight ? -strokeWidth : 0;
        }

        public int getBottomInset() {
            return hideBottom ? -strokeWidth : 0;
        }

        public void setHidden(boolean hideLeft, boolean hideTop, boolean hideRight, boolean hideBottom) {
            this.hideLeft = hideLeft;
            this.hideTop = hideTop;
            this.hideRight = hideRight;
            this.hideBottom = hideBottom;
        }

        public void setStrokeWidth(int width) {
            this.strokeWidth = width;
        }

        @Override
        public String toString() {
            return "StrokeRect{" +
                    "strokeWidth=" + strokeWidth +
                    ", hideLeft=" + hideLeft +
                    ", hideTop=" + hideTop +
                    ", hideRight=" + hideRight +
                    ", hideBottom=" + hideBottom +
                    ",\n left="+getLeftInset()+", top="+getTopInset()+", right="+getRightInset()+", bottom="+getBottomInset()+
                    '}';
        }
    }
}
