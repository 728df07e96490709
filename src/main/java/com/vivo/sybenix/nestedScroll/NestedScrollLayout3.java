/*
 * Adapts the nested scrolling parent to the typed NestedScrollingParent2/3 callbacks. Each untyped
 * callback forwards to its typed form as TYPE_TOUCH, and typed scroll steps reach
 * NestedScrollLayout's untyped onNestedScroll only for touch, so steps of a non-touch child fling
 * are ignored here. Flings are handled by onNestedPreFling, which starts this layout's own fling
 * only from rest, and onStopNestedScroll starts the cubic return of any remaining offset.
 * parentHelper and targetView track the active nested scroll from accept to stop.
 */
package com.vivo.sybenix.nestedScroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.view.NestedScrollingParent2;
import androidx.core.view.NestedScrollingParent3;
import androidx.core.view.ViewCompat;

import app.sybenix.SpringLog;

/**
 * Relies on state from NestedScrollLayout: moveDistance, overScroller, isOverScrolling, targetView
 * and scrollConsumed.
 */
public class NestedScrollLayout3 extends NestedScrollLayout implements NestedScrollingParent2, NestedScrollingParent3 {
    public NestedScrollLayout3(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedScrollLayout3(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The untyped callbacks below all forward as TYPE_TOUCH, so a caller using the older interface
     * is treated like a finger drag.
     */
    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        onNestedPreScroll(target, dx, dy, consumed, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        onNestedScrollAccepted(child, target, axes, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        return onStartNestedScroll(child, target, axes, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public void onStopNestedScroll(View target) {
        onStopNestedScroll(target, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, final int[] consumed, int type) {
        // Pre-scroll runs for every type, so dispatchPreScroll can give offset back even during a
        // non-touch scroll.
        dispatchPreScroll(dx, dy, consumed);
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        // The consumed array passed on is scrollConsumed, not one supplied by the caller.
        onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, scrollConsumed);
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes, int type) {
        // Calls the super version first, then records the typed accept in parentHelper and keeps
        // the target as targetView until scrolling stops.
        super.onNestedScrollAccepted(child, target, axes);
        SpringLog.logVerbose("NestedScrollLayout", "onNestedScrollAccepted");
        // Calling super above, rather than this class's three-argument method, keeps the call from
        // looping back here.
        parentHelper.onNestedScrollAccepted(child, target, axes, type);
        targetView = target;
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes, int type) {
        SpringLog.logVerbose("NestedScrollLayout", "onStartNestedScroll2");
        if (getOrientation() == LinearLayout.VERTICAL) {
            return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
        } else {
            return (axes & ViewCompat.SCROLL_AXIS_HORIZONTAL) != 0;
        }
    }

    @Override
    public void onStopNestedScroll(View target, int type) {
        SpringLog.logVerbose("NestedScrollLayout", "onStopNestedScroll, mMoveDistance = " + moveDistance);
        // The helper is told about the stop before the bound-back starts, and targetView is
        // cleared at the end of the stop handling.
        parentHelper.onStopNestedScroll(target, type);
        if (moveDistance != 0) {
            // isOverScrolling is set before the return starts, which also makes onNestedPreFling
            // consume any fling until it clears.
            isOverScrolling = true;
            if (getOrientation() == LinearLayout.VERTICAL) {
                overScroller.startCubicBackY((int) moveDistance, 0, 0);
            } else {
                overScroller.startCubicBackX((int) moveDistance, 0, 0);
            }

            postInvalidateOnAnimation();
        }
        targetView = null;
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, int[] consumed) {
        // 如果是手动滑动，则直接摩擦滑动
        // 如果是fling滑动，则调用fling滑动；fling滑动在onNestedPreFling中已经调用了。
        if (type == ViewCompat.TYPE_TOUCH) {
            // The five-argument super call bypasses this class's overrides, so touch scroll goes
            // to NestedScrollLayout without recursing.
            super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        }
    }

    /**
     * Reports the axes parentHelper recorded when the nested scroll was accepted.
     */
    @Override
    public int getNestedScrollAxes() {
        return parentHelper.getNestedScrollAxes();
    }

    /**
     * The layout, measure and onNestedFling overrides only delegate to NestedScrollLayout.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return super.onNestedFling(target, velocityX, velocityY, consumed);
    }

    /**
     * From rest with no return running, declines a fling toward a disabled edge, otherwise starts
     * this layout's fling and returns false so the child flings too. While the content is offset
     * or returning, it returns true and starts nothing, so the child does not fling. Example:
     * moveDistance 0, velocityY 800, bottom enabled: startFling runs and the result is false.
     */
    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        SpringLog.logVerbose("NestedScrollLayout", "onNestedPreFling, velocityX = " + velocityX + ", velocityY = " + velocityY + ", moveDistance = " + moveDistance);

        if (moveDistance == 0 && !isOverScrolling) {
            if (getOrientation() == LinearLayout.VERTICAL) {
                if (!topOverScrollEnable && velocityY < 0) {
                    return false;
                } else if (!bottomOverScrollEnable && velocityY > 0) {
                    return false;
                }
            } else {
                if (!leftOverScrollEnable && velocityX < 0) {
                    return false;
                } else if (!rightOverScrollEnable && velocityX > 0) {
                    return false;
                }
            }
            startFling(velocityX, velocityY);
            return false;
        }
        return true;
    }
}
