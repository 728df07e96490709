/*
 * Draws a badge over an anchor view, either a round dot when the state holds no number or a pill
 * holding the number text, sized and placed afresh on every draw call. Its look comes from a
 * VBadgeState that only create builds from a badge XML resource, so the chained setters that write
 * into that state need an instance from create. Setters change either the state or local fields,
 * then call invalidateSelf so the next draw picks the change up. As the anchor's layout-change
 * listener it takes the anchor's drawing rect as its bounds and keeps the anchor for resolving
 * layout direction.
 */
package com.torviria.widget.vbadgedrawable;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.graphics.Rect;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.Gravity;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/** A badge drawn over a view: a dot, or a rounded label with a number or text. */
public class BadgeDrawable extends Drawable implements View.OnLayoutChangeListener, ViewTreeObserver.OnWindowFocusChangeListener {
    /**
     * Drawable-level alpha from 0 to 255, kept here rather than on the paints; draw multiplies it
     * into each paint's alpha on every frame.
     */
    private int alpha = 255;
    /**
     * Null until create sets it; draw and getBadgeText treat null as nothing to show, while the
     * setters that write into it need it set.
     */
    private VBadgeState badgeState;
    /**
     * Reused across draws; draw sets colour and alpha on each call, so no earlier value carries
     * into the next frame.
     */
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Scratch rect that draw refills each frame instead of allocating one.
     */
    private final RectF mBadgeRect = new RectF();
    /** The corner radius in pixels; set by the navigation item (reflectively) and the badge XML. */
    private float cornerRadius = -1f;

    /**
     * A dot (no number) or a rounded label with the number, placed at the gravity's corner of the
     * bounds (the anchor's drawing rect) and moved in by the offsets; scale and alpha animate it.
     */
    @Override
    public void draw(Canvas canvas) {
        // Nothing is drawn without state, while hidden at either the drawable or the state level,
        // or once the show or hide animation has scaled or faded the badge to zero.
        if (badgeState == null || !isVisible() || !badgeState.isVisible() || mBadgeScale <= 0f || mBadgeAlpha <= 0f) {
            return;
        }
        Rect bounds = getBounds();
        // Empty bounds, as before any layout, leave no rect to place the badge against.
        if (bounds.isEmpty()) {
            return;
        }
        String text = getBadgeText();
        float width;
        float height;
        if (text != null) {
            // Text size is 1.2 times the with-text radius, floored at 1px; a radius of 8 gives
            // 9.6px text.
            mTextPaint.setTextSize(Math.max(badgeState.getWithTextRadius(), 1f) * 1.2f);
            // Height is the larger of the diameter and 1.4 times the text size: radius 8 gives
            // max(16, 13.44) = 16.
            height = Math.max(badgeState.getWithTextRadius() * 2f, mTextPaint.getTextSize() * 1.4f);
            // Width follows the text plus padding on both sides but never drops below height, so a
            // short number stays a circle; text 20px wide with padding 4 gives max(16, 28) = 28.
            width = Math.max(height, mTextPaint.measureText(text) + badgeState.getWidePadding() * 2f);
        } else {
            // A dot's diameter is twice cornerRadius when that is positive, else twice the state's
            // radius floored at 1; a radius of 3 gives a 6 by 6 dot.
            height = (cornerRadius > 0 ? cornerRadius : Math.max(badgeState.getRadius(), 1f)) * 2f;
            width = height;
        }
        // A local gravity of 0 defers to the state's gravity.
        int gravity = mGravity != 0 ? mGravity : badgeState.getGravity();
        // Relative START and END resolve to LEFT or RIGHT using the anchor's layout direction when
        // an anchor is known, else the drawable's own.
        int absolute = Gravity.getAbsoluteGravity(gravity, mAnchorView != null ? mAnchorView.getLayoutDirection() : getLayoutDirection());
        // The state's totals and the local offsets add up, so both setter families move the badge.
        int hOffset = badgeState.getTotalWidth() + mHorizontalOffset;
        int vOffset = badgeState.getTotalHeight() + mVerticalOffset;
        boolean outer = badgeState.isOuterAnchor();
        float cx;
        // LEFT measures from the left edge, centre from the middle, and anything else, including
        // RIGHT, from the right edge; inside keeps the badge within bounds, outer pushes its
        // centre half a width outward. With right 100, offset 4 and width 16, inside gives cx 88
        // (spanning 80 to 96) and outer gives cx 104.
        switch (absolute & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.LEFT:
                cx = bounds.left + hOffset + (outer ? -width / 2f : width / 2f);
                break;
            case Gravity.CENTER_HORIZONTAL:
                cx = bounds.exactCenterX() + hOffset;
                break;
            default:
                cx = bounds.right - hOffset + (outer ? width / 2f : -width / 2f);
                break;
        }
        float cy;
        // BOTTOM measures from the bottom edge and any other vertical gravity from the top; with
        // top 0, offset 2, height 16 and outer set, cy is -6, so the badge reaches 14px above the
        // bounds.
        switch (absolute & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.BOTTOM:
                cy = bounds.bottom - vOffset + (outer ? height / 2f : -height / 2f);
                break;
            case Gravity.CENTER_VERTICAL:
                cy = bounds.exactCenterY() + vOffset;
                break;
            default:
                cy = bounds.top + vOffset + (outer ? -height / 2f : height / 2f);
                break;
        }
        // Drawable alpha times animation alpha (capped at 1) times state alpha over 255; 255, 0.5
        // and 255 give round(127.5) = 128.
        int drawAlpha = Math.round(alpha * Math.min(1f, mBadgeAlpha) * badgeState.getAlpha() / 255f);
        // Saving and restoring keeps the scale from leaking into whatever draws on this canvas
        // next.
        canvas.save();
        // Scaling about the badge's own centre makes show and hide animations grow and shrink it
        // in place.
        canvas.scale(mBadgeScale, mBadgeScale, cx, cy);
        mBadgeRect.set(cx - width / 2f, cy - height / 2f, cx + width / 2f, cy + height / 2f);
        mFillPaint.setColor(mBackgroundColor);
        // The colour's own alpha is scaled by drawAlpha, so a half-transparent colour stays
        // proportionally faded; colour alpha 128 with drawAlpha 128 gives 64.
        mFillPaint.setAlpha(Math.round(Color.alpha(mBackgroundColor) * drawAlpha / 255f));
        // Half the height as corner radius makes the ends fully round, and a dot, whose width
        // equals its height, a circle.
        float radius = height / 2f;
        canvas.drawRoundRect(mBadgeRect, radius, radius, mFillPaint);
        if (text != null) {
            mTextPaint.setColor(mBadgeTextColor);
            mTextPaint.setAlpha(Math.round(Color.alpha(mBadgeTextColor) * drawAlpha / 255f));
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
            // Ascent is negative and descent positive, so subtracting their mean centres the
            // glyphs on cy; ascent -10 and descent 3 put the baseline at cy + 3.5.
            canvas.drawText(text, cx, cy - (metrics.ascent + metrics.descent) / 2f, mTextPaint);
        }
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        // Redraw is needed because the paints only take the value up inside draw.
        invalidateSelf();
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // Both paints take the filter so fill and text tint together.
        mFillPaint.setColorFilter(colorFilter);
        mTextPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Anti-aliased edges and alpha blending always leave some pixels partly transparent.
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Local offset in pixels added to the state's total in draw; setHorizontalOffset and
     * setVerticalOffset change these, whereas setBadgeHorizontalOffset and setBadgeVerticalOffset
     * change the state.
     */
    private int mVerticalOffset;
    private ValueAnimator mShowAnimator;
    private int mHorizontalOffset;
    private ValueAnimator mHideAnimator;
    /**
     * The gravity draw uses; 0 falls back to the state's gravity.
     */
    private int mGravity;
    private int mBadgeType;
    private int mBadgeTextColor;
    /**
     * Animation scale about the badge's centre; at 0 or below draw skips the badge entirely.
     */
    private float mBadgeScale = 1f;
    /**
     * Only reported by getBadgeGravity; draw never reads it, so setBadgeGravity alone leaves the
     * badge where it is.
     */
    private int mBadgeGravity;
    /**
     * Animation fade factor; 0 or below skips drawing, and draw caps values above 1 at 1.
     */
    private float mBadgeAlpha = 1f;
    private int mBackgroundColor;
    private int mAttachOffset;
    private boolean mAnimating;
    private boolean mAccessibilityEnabled = true;
    /**
     * Read by draw only for its layout direction; null makes draw use the drawable's own
     * direction.
     */
    private View mAnchorView;
    private View mOverlayView;
    public int Platform;

    /** The gravity the badge takes on its anchor (e.g. top|end). */
    public BadgeDrawable setAnchorGravity(int value) {
        // All three gravities are written so draw, getBadgeGravity and the state agree.
        mGravity = value;
        mBadgeGravity = value;
        badgeState.setGravity(value);
        invalidateSelf();
        return this;
    }

    /** Whether the badge sits outside the anchor's corner rather than inside it. */
    public BadgeDrawable setOuterAnchor(boolean flag) {
        badgeState.setOuterAnchor(flag);
        invalidateSelf();
        return this;
    }

    /** The horizontal offset from the gravity's edge, in pixels. */
    public BadgeDrawable setBadgeHorizontalOffset(int value) {
        // Sets the state's offsets for both the dot and the text form, so the offset holds
        // whichever form shows.
        badgeState.setHorizontalOffset(value);
        badgeState.setHorizontalOffsetWithText(value);
        invalidateSelf();
        return this;
    }

    /** Whether the anchor announces the badge to accessibility services. */
    public BadgeDrawable setAccessibilityEnabled(boolean flag) {
        // Stored only; isAccessibilityEnabled reports it for callers to act on.
        mAccessibilityEnabled = flag;
        return this;
    }

    /** The most characters the number shows; a larger number shows as the largest that fits and "+". */
    public BadgeDrawable setMaxCharacterCount(int value) {
        badgeState.setMaxCharacterCount(value);
        invalidateSelf();
        return this;
    }

    /** The number the badge shows. */
    public BadgeDrawable setNumber(int value) {
        // Negative numbers clamp to 0, so setNumber(-3) shows "0"; the state keeps the number as a
        // string.
        badgeState.setNumber(String.valueOf(Math.max(value, 0)));
        invalidateSelf();
        return this;
    }

    /** The vertical offset from the gravity's edge, in pixels. */
    public BadgeDrawable setBadgeVerticalOffset(int value) {
        badgeState.setVerticalOffset(value);
        badgeState.setVerticalOffsetWithText(value);
        invalidateSelf();
        return this;
    }

    /**
     * A badge whose look (radius, colours, gravity, offsets) is read from the badge XML resource.
     */
    public static BadgeDrawable create(Context context, int badgeResId) {
        BadgeDrawable badgeDrawable = new BadgeDrawable();
        badgeDrawable.badgeState = new VBadgeState(context, badgeResId, 0, 0, null);
        // Gravity and both colours are copied into local fields because draw reads these fields,
        // not the state; later setters change them independently of the state.
        badgeDrawable.mGravity = badgeDrawable.badgeState.getGravity();
        badgeDrawable.mBackgroundColor = badgeDrawable.badgeState.getBackgroundColor();
        badgeDrawable.mBadgeTextColor = badgeDrawable.badgeState.getTextColor();
        return badgeDrawable;
    }

    /**
     * The anchor moved or resized: the badge follows its drawing rect.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        Rect frame = new Rect();
        // getDrawingRect gives the anchor's visible area in its own coordinates (scroll offset
        // plus size), not its position within its parent.
        v.getDrawingRect(frame);
        setBounds(frame);
        // Passing null also clears any overlay view recorded earlier.
        updateAnchorPosition(v, null);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        invalidateSelf();
    }

    /** Shows or hides the badge. */
    public BadgeDrawable setBadgeVisible(boolean flag) {
        badgeState.setVisible(flag);
        setVisible(flag, false);
        invalidateSelf();
        return this;
    }

    public CharSequence getBadgeContentDescription() {
        // Same as the shown text, so a dot has a null description.
        return getBadgeText();
    }

    public int getBadgeGravity() {
        return mBadgeGravity;
    }

    /** The text the badge shows: its number, capped by the max character count, or null for a dot. */
    public String getBadgeText() {
        // No state or no number means a dot.
        if (badgeState == null || !badgeState.hasNumber()) {
            return null;
        }
        String number = badgeState.getNumber();
        int maxCount = badgeState.getMaxCharacterCount();
        // Capping applies only to numeric text with a positive limit; other text shows as stored.
        if (number != null && badgeState.isNumeric() && maxCount > 0) {
            try {
                long value = Long.parseLong(number);
                // The cap is the largest number one digit shorter than the limit, leaving room for
                // "+": a limit of 3 gives 99, so 150 shows "99+" while 99 shows "99".
                long max = (long) Math.pow(10, maxCount - 1) - 1;
                // A limit of 1 yields a cap of 0, which this check skips, so single-character
                // limits show the number uncapped.
                if (max > 0 && value > max) {
                    return max + "+";
                }
            } catch (NumberFormatException ignored) {
                // a number too long for a long shows as it is
            }
        }
        return number;
    }

    public View getForegroundView() {
        return null;
    }

    public int getGravity() {
        return mGravity;
    }

    public ValueAnimator getHideAnimator() {
        return mHideAnimator;
    }

    public int getHorizontalOffset() {
        return mHorizontalOffset;
    }

    public View getOverlayView() {
        return mOverlayView;
    }

    public ValueAnimator getShowAnimator() {
        return mShowAnimator;
    }

    public boolean isAccessibilityEnabled() {
        return mAccessibilityEnabled;
    }

    /** Forgets the anchor and overlay the badge was placed against. */
    public void resetAnchorState() {
        // Afterwards draw resolves gravity with the drawable's own layout direction.
        mAnchorView = null;
        mOverlayView = null;
    }

    public void setAnimating(boolean flag) {
        this.mAnimating = flag;
    }

    public void setAttachOffset(int value) {
        this.mAttachOffset = value;
    }

    public void setBackgroundColor(int value) {
        this.mBackgroundColor = value;
        invalidateSelf();
    }

    public void setBadgeAlpha(float value) {
        this.mBadgeAlpha = value;
        invalidateSelf();
    }

    public void setBadgeGravity(int value) {
        this.mBadgeGravity = value;
    }

    public void setBadgeScale(float value) {
        this.mBadgeScale = value;
        invalidateSelf();
    }

    public void setBadgeTextColor(int value) {
        this.mBadgeTextColor = value;
        invalidateSelf();
    }

    public void setBadgeType(int value) {
        this.mBadgeType = value;
    }

    public void setGravity(int value) {
        this.mGravity = value;
        invalidateSelf();
    }

    public void setHideAnimator(ValueAnimator valueAnimator) {
        this.mHideAnimator = valueAnimator;
    }

    public void setHorizontalOffset(int value) {
        this.mHorizontalOffset = value;
        invalidateSelf();
    }

    public void setShowAnimator(ValueAnimator valueAnimator) {
        this.mShowAnimator = valueAnimator;
    }

    public void setVerticalOffset(int value) {
        this.mVerticalOffset = value;
        invalidateSelf();
    }

    /** Keeps the anchor and the overlay (the parent that draws the badge, or null) and redraws. */
    public void updateAnchorPosition(View view, ViewGroup group) {
        // Both references are replaced, so a null group clears an overlay set earlier.
        mAnchorView = view;
        mOverlayView = group;
        invalidateSelf();
    }
}
