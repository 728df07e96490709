/*
 * A FrameLayout that fills the RefreshHeader and Releasable roles with empty callbacks, so events
 * such as onMove or onRefresh leave it unchanged and it shows only its own children.
 */
package com.vivo.sybenix.nestedScroll.nestedrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import refresh.RefreshHeader;
import refresh.Releasable;

public class RefreshHeaderLayoutAdapter extends FrameLayout implements RefreshHeader, Releasable {

    /**
     * Delegates through the two-argument constructor, ending in the three-argument one with null
     * attributes and style 0.
     */
    public RefreshHeaderLayoutAdapter(Context context) {
        this(context, null);
    }

    public RefreshHeaderLayoutAdapter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshHeaderLayoutAdapter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onReset() {

    }

    @Override
    public void onMove(int y, boolean isComplete, boolean isLoadMore, boolean isOverscrolled) {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onPrepare() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onRelease() {

    }
}
