/*
 * FrameLayout that builds a GridDelegate in its constructor, exposes it as its grid container and
 * forwards configuration changes to it. It overrides no measure step, so this class never passes a
 * measured width to the delegate.
 */
package com.torviria.widget.responsive.grid.container;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import grid.GridContainer;
import grid.GridContainerDelegate;
import grid.GridDelegate;

import grid3.BreakPointListener;
import grid3.ViewBreakPointListener;

public class VGridContainer extends FrameLayout implements GridContainerDelegate {

    public GridDelegate gridContainer;

    public VGridContainer(Context context) {
        this(context, null);
    }

    public VGridContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VGridContainer(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    public VGridContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // defStyleRes goes to both the FrameLayout super constructor and the delegate; the shorter
        // constructors default it to 0.
        gridContainer = new GridDelegate(this, context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public BreakPointListener getBreakPointChangeListener() {
        // Builds a new listener around this view on every call.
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
}
