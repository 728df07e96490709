/*
 * A FrameLayout that can stand in wherever a LoadMoreFooter that is also Releasable is expected.
 * Every callback from onPrepare through onRelease has an empty body, so the view shows only the
 * children it holds and does not react to any loading state.
 */
package com.vivo.sybenix.nestedScroll.nestedrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import refresh.LoadMoreFooter;
import refresh.Releasable;

public class LoadMoreFooterLayoutAdapter extends FrameLayout implements LoadMoreFooter, Releasable {

    /**
     * The shorter constructors chain to the three-argument one with null attributes and default
     * style 0.
     */
    public LoadMoreFooterLayoutAdapter(@NonNull Context context) {
        this(context, null);
    }

    public LoadMoreFooterLayoutAdapter(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreFooterLayoutAdapter(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onReset() {

    }

    @Override
    public void onLoadMore() {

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
    public void onRelease() {

    }
}
