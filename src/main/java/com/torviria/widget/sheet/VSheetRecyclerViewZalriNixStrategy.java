/*
 * Feeds the top blur progress of a RecyclerView to a DragCallback. The constructor registers a
 * scroll listener that runs calculate on every scroll. calculate and calculateNestedScroll pass
 * the list, the title view and the default padding to RecyclerViewZalriNix, whose top-blur
 * callback forwards its progress to onDrag. A list without a vertically scrolling layout manager
 * reports 0 instead, and release removes the scroll listener.
 */
package com.torviria.widget.sheet;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.zalrinix.BlurCallback2;
import app.zalrinix.RecyclerViewZalriNix;

final class VSheetRecyclerViewZalriNixStrategy implements ScrollCalculator {
    private final BlurCallback2 mListener;
    private final RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            VSheetRecyclerViewZalriNixStrategy.this.calculate();
        }
    };
    private final RecyclerViewZalriNix mZalriNix = new RecyclerViewZalriNix();
    private final RecyclerView mRecyclerView;
    private final View mTitleView;

    private VSheetRecyclerViewZalriNixStrategy(@NonNull final RecyclerView recyclerView, View titleView, final DragCallback dragCallback) {
        this.mRecyclerView = recyclerView;
        this.mTitleView = titleView;
        this.mListener = new BlurCallback2() {
            @Override
            public void onBottomBlurChanged(float deltaValue) {
            }

            @Override
            public void onTopBlurChanged(float progress) {
                dragCallback.onDrag(progress);
            }
        };
        recyclerView.addOnScrollListener(this.mOnScrollListener);
    }

    @Nullable
    public static VSheetRecyclerViewZalriNixStrategy create(View view, View titleView, DragCallback dragCallback) {
        if (!(view instanceof RecyclerView)) {
            return null;
        }
        return new VSheetRecyclerViewZalriNixStrategy((RecyclerView) view, titleView, dragCallback);
    }

    @Override
    public void calculate() {
        if (!canScrollVertically()) {
            this.mListener.onTopBlurChanged(0.0f);
        } else {
            this.mZalriNix.calculateScroll(this.mRecyclerView, RecyclerViewZalriNix.getDefaultPaddingTopBottom(this.mRecyclerView.getContext()), 0, this.mTitleView, null, this.mListener);
        }
    }

    @Override
    public void calculateNestedScroll(float offset) {
        if (!canScrollVertically()) {
            this.mListener.onTopBlurChanged(0.0f);
        } else {
            this.mZalriNix.calculateScrollWithOffset(this.mRecyclerView, RecyclerViewZalriNix.getDefaultPaddingTopBottom(this.mRecyclerView.getContext()), 0, this.mTitleView, null, offset, this.mListener);
        }
    }

    @Override
    public void release() {
        this.mRecyclerView.removeOnScrollListener(this.mOnScrollListener);
    }

    /**
     * False when no layout manager is set, so such a list is treated as not scrolling and reports
     * 0.
     */
    private boolean canScrollVertically() {
        RecyclerView.LayoutManager layoutManager = this.mRecyclerView.getLayoutManager();
        return layoutManager != null && layoutManager.canScrollVertically();
    }
}
