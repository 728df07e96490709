/*
 * A View used as a fragment mask. While attached to a StatusBarSplitView in status-bar mode with
 * split off, it forwards visibility, alpha and X changes to the split view's main layout mask
 * instead of applying them to itself. Outside that state, or before setStatusBarSplitView is
 * called, it acts as a plain View. getTargetView and isEffectivelyVisible apply the same test, so
 * callers animate and read the view that is actually shown.
 */
package com.vivo.rxui.view.splitview.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import rxui.util.RxuiLog;

public class FragmentMaskView extends View {
    public final String tag = "FragmentMaskView";
    /**
     * Flag that callers read and write; the view itself only logs its changes.
     */
    public boolean reset = true;
    public StatusBarSplitView splitView;
    public SplitViewHolder splitPageState;

    public FragmentMaskView(Context context) {
        super(context);
    }

    public FragmentMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FragmentMaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean getReset() {
        return reset;
    }

    /**
     * In status-bar mode with split off, visibility is read from the main layout mask and not from
     * this view; if there is no main layout mask, the view's own visibility decides.
     */
    public boolean isEffectivelyVisible() {
        if (splitView != null && splitView.isStatusBarMode() && splitPageState != null && !splitPageState.isSplitOn()
                && splitView.getMainLayoutMask() != null) {
            return splitView.getMainLayoutMask().getVisibility() == VISIBLE;
        }
        return getVisibility() == VISIBLE;
    }

    /**
     * Under the redirect condition this returns the main layout mask, which may be null.
     */
    public View getTargetView() {
        if (splitView != null && splitView.isStatusBarMode() && splitPageState != null && !splitPageState.isSplitOn()) {
            return splitView.getMainLayoutMask();
        }
        return this;
    }


    @Override
    public void setAlpha(float value) {
        if (splitView != null && splitView.isStatusBarMode() && splitPageState != null && !splitPageState.isSplitOn()) {
            splitView.setMainLayoutAlpha(value);
        } else {
            super.setAlpha(value);
        }
    }

    /**
     * Bypasses the override below, so this view's own visibility changes even while redirection is
     * active.
     */
    public void setCurVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    /**
     * Logs and stores only when the value actually changes.
     */
    public void setReset(boolean reset) {
        if (this.reset != reset) {
            RxuiLog.verbose(tag, "setReset from :" + this.reset + ", to " + reset);
            this.reset = reset;
        }
    }

    /**
     * Until both are set, every override falls back to normal View behaviour.
     */
    public void setStatusBarSplitView(StatusBarSplitView splitView, SplitViewHolder state) {
        this.splitView = splitView;
        this.splitPageState = state;
    }

    @Override
    public void setVisibility(int visibility) {
        // Uses the same condition as setAlpha and setX, so all three properties go to the same
        // target.
        if (splitView != null && splitView.isStatusBarMode() && splitPageState != null && !splitPageState.isSplitOn()) {
            splitView.setMainLayoutVisibility(visibility);
        } else {
            super.setVisibility(visibility);
        }
    }

    @Override
    public void setX(float value) {
        if (splitView != null && splitView.isStatusBarMode() && splitPageState != null && !splitPageState.isSplitOn()) {
            splitView.setMainLayoutX(value);
        } else {
            super.setX(value);
        }
    }
}
