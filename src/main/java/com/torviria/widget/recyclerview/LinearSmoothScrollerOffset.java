/*
 * Smooth scroller that moves a target child into view, stops scrollOffset pixels away from the
 * usual snap position, and moves at a fixed speed per inch of screen. Snap sides come from the
 * target vector when it has a nonzero component, otherwise from a direction helper or the
 * verticalSnapToEnd flag. The scroll action is only updated when an interpolator has been
 * assigned.
 */
package com.torviria.widget.recyclerview;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Interpolator;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.utils.DirectionUtils;

public class LinearSmoothScrollerOffset extends LinearSmoothScroller {
    /**
     * With the densityDpi divisor below, this gives 100 ms to scroll one inch, whatever the screen
     * density.
     */
    private static final float MILLISECONDS_PER_INCH = 100f;
    /**
     * Pixel amount subtracted from every fit delta, so the target view comes to rest that far from
     * its snap edge.
     */
    public int scrollOffset;
    /**
     * Consulted only when the target vector has no x component.
     */
    public boolean verticalSnapToEnd;
    /**
     * Must be non-null for onTargetFound to update the action at all.
     */
    public Interpolator interpolator;

    @Override
    public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
        // Example: the superclass returns 200 and scrollOffset is 40, so the scroll is 160 pixels.
        return super.calculateDtToFit(viewStart, viewEnd, boxStart, boxEnd, snapPreference) - scrollOffset;
    }

    @Override
    public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // Example: at 480 dpi this is 100 / 480, about 0.21 ms per pixel.
        return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
    }

    @Override
    public int getHorizontalSnapPreference() {
        // A nonzero y component picks the side by its sign; otherwise DirectionUtils decides
        // between end and start.
        if (mTargetVector != null && mTargetVector.y != 0) {
            return mTargetVector.y > 0 ? SNAP_TO_END : SNAP_TO_START;
        } else {
            // 是否需要判定方向
            if (DirectionUtils.isEndDirection()) { // to right
                return SNAP_TO_END;
            } else { // to left
                return SNAP_TO_START;
            }
        }
    }

    @Override
    public int getVerticalSnapPreference() {
        // A nonzero x component picks the side by its sign; otherwise the public verticalSnapToEnd
        // field decides.
        if (mTargetVector != null && mTargetVector.x != 0) {
            return mTargetVector.x > 0 ? SNAP_TO_END : SNAP_TO_START;
        } else {
            if (verticalSnapToEnd) { // to bottom
                return SNAP_TO_END;
            } else { // to top
                return SNAP_TO_START;
            }
        }
    }

    @Override
    public void onTargetFound(View targetView, RecyclerView.State state, Action action) {
        int dx = calculateDxToMakeVisible(targetView, getHorizontalSnapPreference());
        int dy = calculateDyToMakeVisible(targetView, getVerticalSnapPreference());
        // Combines both axes into one straight-line distance, e.g. dx 30 and dy 40 give 50, which
        // sets the deceleration time.
        final int distance = (int) Math.sqrt(dx * dx + dy * dy);
        final int time = calculateTimeForDeceleration(distance);
        // When the time is 0 or no interpolator is set, the action is left as it was.
        if (time > 0 && interpolator != null) {
            action.update(-dx, -dy, time, interpolator);
        }
    }

    protected LinearSmoothScrollerOffset() {
        // The superclass reads display metrics from a context whose resources are the system ones.
        super(systemContext());
    }

    /**
     * Only getResources is overridden, returning the system Resources, so display metrics come
     * from the whole device rather than from an app context.
     */
    private static Context systemContext() {
        return new ContextWrapper(null) {
            @Override
            public Resources getResources() {
                return Resources.getSystem();
            }
        };
    }
}
