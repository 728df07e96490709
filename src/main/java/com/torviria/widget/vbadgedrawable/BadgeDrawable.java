package com.torviria.widget.vbadgedrawable;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.graphics.Rect;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/** A badge drawn over a view: a dot, or a rounded label with a number or text. */
public class BadgeDrawable extends Drawable implements View.OnLayoutChangeListener, ViewTreeObserver.OnWindowFocusChangeListener {
    private int alpha = 255;
    private VBadgeState badgeState;

    @Override
    public void draw(Canvas canvas) {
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
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    private int mVerticalOffset;
    private ValueAnimator mShowAnimator;
    private int mHorizontalOffset;
    private ValueAnimator mHideAnimator;
    private int mGravity;
    private int mBadgeType;
    private int mBadgeTextColor;
    private float mBadgeScale;
    private int mBadgeGravity;
    private float mBadgeAlpha;
    private int mBackgroundColor;
    private int mAttachOffset;
    private boolean mAnimating;
    public int Platform;

    public Object K(int value) {
        return null;
    }

    public Object L(boolean flag) {
        return null;
    }

    public Object Q(int value) {
        return null;
    }

    public Object T(boolean flag) {
        return null;
    }

    public Object U(int value) {
        return null;
    }

    public Object V(int value) {
        return null;
    }

    public Object a0(int value) {
        return null;
    }

    /**
     * A badge whose look (radius, colours, gravity, offsets) is read from the badge XML resource.
     */
    public static BadgeDrawable create(Context context, int badgeResId) {
        BadgeDrawable badgeDrawable = new BadgeDrawable();
        badgeDrawable.badgeState = new VBadgeState(context, badgeResId, 0, 0, null);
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
        v.getDrawingRect(frame);
        setBounds(frame);
        updateAnchorPosition(v, null);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        invalidateSelf();
    }

    public Object d0(boolean flag) {
        return null;
    }

    public CharSequence getBadgeContentDescription() {
        return null;
    }

    public int getBadgeGravity() {
        return mBadgeGravity;
    }

    public String getBadgeText() {
        return null;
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
        return null;
    }

    public ValueAnimator getShowAnimator() {
        return mShowAnimator;
    }

    public boolean isAccessibilityEnabled() {
        return false;
    }

    public void resetAnchorState() {
    }

    public void setAnimating(boolean flag) {
        this.mAnimating = flag;
    }

    public void setAttachOffset(int value) {
        this.mAttachOffset = value;
    }

    public void setBackgroundColor(int value) {
        this.mBackgroundColor = value;
    }

    public void setBadgeAlpha(float value) {
        this.mBadgeAlpha = value;
    }

    public void setBadgeGravity(int value) {
        this.mBadgeGravity = value;
    }

    public void setBadgeScale(float value) {
        this.mBadgeScale = value;
    }

    public void setBadgeTextColor(int value) {
        this.mBadgeTextColor = value;
    }

    public void setBadgeType(int value) {
        this.mBadgeType = value;
    }

    public void setGravity(int value) {
        this.mGravity = value;
    }

    public void setHideAnimator(ValueAnimator valueAnimator) {
        this.mHideAnimator = valueAnimator;
    }

    public void setHorizontalOffset(int value) {
        this.mHorizontalOffset = value;
    }

    public void setShowAnimator(ValueAnimator valueAnimator) {
        this.mShowAnimator = valueAnimator;
    }

    public void setVerticalOffset(int value) {
        this.mVerticalOffset = value;
    }

    public void updateAnchorPosition(View view, ViewGroup group) {
    }
}
