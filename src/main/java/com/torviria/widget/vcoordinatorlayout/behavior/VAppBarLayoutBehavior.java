/*
 * Wraps the VAppBarLayout behavior so that nested scrolling stops moving the app bar once a touch
 * arrives while a non-touch (fling) scroll is running. A non-touch pre-scroll sets nonTouchScroll,
 * and the next onInterceptTouchEvent copies it into scrollBlocked. While scrollBlocked is set,
 * both nested scroll callbacks return early; onStopNestedScroll clears both flags. The parent
 * VCoordinatorLayout can also widen touch interception, and it must be the parent because it is
 * cast without a check.
 */
package com.torviria.widget.vcoordinatorlayout.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.torviria.widget.vcoordinatorlayout.VAppBarLayout;
import com.torviria.widget.vcoordinatorlayout.VCoordinatorLayout;

public class VAppBarLayoutBehavior extends VAppBarLayout.Behavior<VAppBarLayout> {
    public boolean scrollBlocked;
    public boolean nonTouchScroll;

    public VAppBarLayoutBehavior(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, VAppBarLayout vAppBarLayout, View view, float velocityX, float velocityY, boolean consumed) {
        return super.onNestedFling(coordinatorLayout, vAppBarLayout, view, velocityX, velocityY, consumed);
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, VAppBarLayout vAppBarLayout, View view, float velocityX, float velocityY) {
        return super.onNestedPreFling(coordinatorLayout, vAppBarLayout, view, velocityX, velocityY);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, VAppBarLayout vAppBarLayout, View view, int dx, int dy, int[] consumed, int type) {
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            // Set before the blocked check, so the flag stays raised even while calls are being
            // dropped.
            this.nonTouchScroll = true;
        }
        if (this.scrollBlocked) {
            return;
        }
        super.onNestedPreScroll(coordinatorLayout, vAppBarLayout, view, dx, dy, consumed, type);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, VAppBarLayout vAppBarLayout, View view, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, int[] consumed) {
        if (this.scrollBlocked) {
            return;
        }
        super.onNestedScroll(coordinatorLayout, vAppBarLayout, view, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, consumed);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, VAppBarLayout vAppBarLayout, View view, View target, int axes, int type) {
        // Any running app bar animation is stopped before a new nested scroll can be accepted, so
        // the two never move the bar at the same time.
        cancelAnimation();
        return super.onStartNestedScroll(coordinatorLayout, vAppBarLayout, view, target, axes, type);
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, VAppBarLayout vAppBarLayout, View view, int type) {
        super.onStopNestedScroll(coordinatorLayout, vAppBarLayout, view, type);
        // Cleared after super so the next gesture starts unblocked.
        this.nonTouchScroll = false;
        this.scrollBlocked = false;
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, VAppBarLayout child, MotionEvent ev) {
        // A touch arriving during a fling blocks the rest of that nested scroll; with no fling
        // pending, this clears any earlier block.
        this.scrollBlocked = this.nonTouchScroll;
        VCoordinatorLayout vCoordinatorLayout = (VCoordinatorLayout) parent;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            cancelAnimation();
        }
        boolean onInterceptTouchEvent = super.onInterceptTouchEvent(parent, child, ev);
        // A positive answer from super always wins; intercepting beyond it needs the parent's own
        // opt-in.
        if (onInterceptTouchEvent || !vCoordinatorLayout.isInterceptAppBarTouch()) {
            return onInterceptTouchEvent;
        }
        // Only touches landing inside the app bar are claimed, and only when the parent does not
        // ask for them to be ignored.
        if (!parent.isPointInChildBounds(child, (int) ev.getX(), (int) ev.getY())) {
            return false;
        }
        return !vCoordinatorLayout.isAppBarTouchIgnored();
    }
}
