/*
 * ListView that acts as a nested-scrolling child by delegating every NestedScrollingChild method
 * to a NestedScrollingChildHelper. Each constructor calls super first, then creates the helper and
 * enables nested scrolling. Scroll and fling events dispatched through these methods reach a
 * cooperating parent by way of the helper.
 */
package com.vivo.remotecontrol.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;

public class CustomListView extends ListView implements NestedScrollingChild {

    /**
     * Set by every constructor. All overrides except setNestedScrollingEnabled use it without a
     * null check.
     */
    public NestedScrollingChildHelper nestedScrollingHelper;

    public CustomListView(Context context) {
        super(context);
        initNestedScrolling(context);
    }

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initNestedScrolling(context);
    }

    public CustomListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initNestedScrolling(context);
    }


    private void initNestedScrolling(Context context) {
        // The helper is bound to this view as the child.
        nestedScrollingHelper = new NestedScrollingChildHelper(this);
        // ListView's own constructor may call setNestedScrollingEnabled before this field is
        // assigned; the override below ignores that call while the helper is still null.
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        // Returns true if the parent consumed the fling.
        return nestedScrollingHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        // Gives the parent the first chance at a fling; true means it consumed it.
        return nestedScrollingHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        // The parent writes the pixels it consumed into consumed; the result is true if it took
        // any.
        return nestedScrollingHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        // Reports leftover scroll to the parent after this view has scrolled.
        return nestedScrollingHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean hasNestedScrollingParent() {
        // True only between a successful startNestedScroll and stopNestedScroll.
        return nestedScrollingHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        // False until initNestedScrolling turns it on.
        return nestedScrollingHelper.isNestedScrollingEnabled();
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        if (nestedScrollingHelper == null) {
            return;
        }
        nestedScrollingHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean startNestedScroll(int axes) {
        // axes holds the scroll-axis flags; the result is true when a parent accepts the nested
        // scroll.
        return nestedScrollingHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        // Ends the current nested scroll so the parent is released.
        nestedScrollingHelper.stopNestedScroll();
    }
}
