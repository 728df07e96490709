package com.torviria.widget.vbadgedrawable;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/** A badge drawn over a view: a dot, or a rounded label with a number or text. */
public class BadgeDrawable extends Drawable {
    private int alpha = 255;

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

    public BadgeDrawable create(Context context, int value) {
        return null;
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

    public Object getHorizontalOffset() {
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
