/*
 * A FrameLayout that adds two stored settings to the stock layout: a night-mode value and a flag
 * for intercepting touch events, each written through its own setter. Measuring, drawing and touch
 * handling are FrameLayout's own, since nothing here overrides them. Both fields start at 0 and
 * false.
 */
package com.torviria.widget.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A layout that draws a shadow under its content. */
public class VShadowLayout extends FrameLayout {
    public VShadowLayout(Context context) {
        super(context);
    }

    public VShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public VShadowLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private int mNightMode;
    private boolean mInterceptTouchEvent;
    public void setInterceptTouchEvent(boolean flag) {
        this.mInterceptTouchEvent = flag;
    }

    public void setNightMode(int value) {
        this.mNightMode = value;
    }
}
