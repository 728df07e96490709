/*
 * ConstraintLayout that hands grid and breakpoint handling to a GridDelegate built in its
 * constructor. Configuration changes go on to the delegate, and after each measure pass, unless
 * the delegate reports formatting enabled, the measured width plus horizontal margins is passed to
 * it.
 */
package com.torviria.widget.responsive;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import grid.GridContainer;
import grid.GridContainerDelegate;
import grid.GridDelegate;

import grid3.BreakPointListener;
import grid3.ViewBreakPointListener;

public class VGridConstraintLayout extends ConstraintLayout implements GridContainerDelegate {
    public GridDelegate gridContainer;

    public VGridConstraintLayout(Context context) {
        this(context, null);
    }

    public VGridConstraintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VGridConstraintLayout(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    /**
     * The constructor chain ends here; defStyleRes reaches the delegate but not ConstraintLayout,
     * whose super call takes three arguments.
     */
    public VGridConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        gridContainer = new GridDelegate(this, context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public BreakPointListener getBreakPointChangeListener() {
        // A new listener wrapping this view is built on every call.
        return new ViewBreakPointListener(this);
    }

    @Override
    public GridContainer getGridContainer() {
        return gridContainer;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        gridContainer.onConfigChanged(newConfig);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 测量自身
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 根据测量结果适配断点
        if (gridContainer.isFormattingEnabled()) {
            // With formatting enabled the delegate gets no width from this pass.
            return;
        }
        // The cast needs the parent to supply MarginLayoutParams, or it throws ClassCastException.
        // Example: measured width 300 with 16 px margins on each side sends 332.
        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) getLayoutParams();
        int width = getMeasuredWidth() + p.leftMargin + p.rightMargin;
        gridContainer.setUseViewIntent(true, width);
    }
}
