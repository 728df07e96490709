/*
 * RelativeLayout that delegates grid and breakpoint handling to a GridDelegate made at
 * construction. It passes configuration changes to the delegate and, after measuring, gives it the
 * measured width plus horizontal margins unless formatting is enabled.
 */
package com.torviria.widget.responsive;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import grid.GridContainer;
import grid.GridContainerDelegate;
import grid.GridDelegate;

import grid3.BreakPointListener;
import grid3.ViewBreakPointListener;

public class VGridRelativeLayout extends RelativeLayout implements GridContainerDelegate {

    public GridDelegate gridContainer;

    public VGridRelativeLayout(Context context) {
        this(context, null);
    }

    public VGridRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VGridRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    public VGridRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // defStyleRes goes to both RelativeLayout and the delegate; shorter constructors supply 0.
        gridContainer = new GridDelegate(this, context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public BreakPointListener getBreakPointChangeListener() {
        // A fresh listener wrapping this view is created on each call.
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
            // Skips reporting the width while the delegate has formatting enabled.
            return;
        }
        // Parent layout params must be MarginLayoutParams or the cast throws. Example: measured
        // 360 with margins 12 and 12 reports 384.
        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) getLayoutParams();
        int width = getMeasuredWidth() + p.leftMargin + p.rightMargin;
        gridContainer.setUseViewIntent(true, width);
    }
}
