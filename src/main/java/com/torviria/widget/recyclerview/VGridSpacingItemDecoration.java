/*
 * Computes item offsets for grid and staggered layouts in both orientations. The first row or
 * column gets firstItemSpacing on its leading edge, the last one gets lastItemSpacing on its
 * trailing edge, and other items get the spacing between them. With a span lookup, grid layouts
 * split the cross-axis spacing by span position so adjacent items add up to one full gap; without
 * one, each side gets half the spacing. RTL mirrors the left and right offsets.
 */
package com.torviria.widget.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class VGridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    public final int spanCount;
    public int firstItemSpacing;
    public int lastItemSpacing;
    public final int horizontalSpacing;
    public final int verticalSpacing;
    public boolean ignoreSpanLookup = false;

    /**
     * This constructor leaves firstItemSpacing and lastItemSpacing at 0.
     */
    public VGridSpacingItemDecoration(int spanCount, int spacing, boolean ignoreSpanLookup) {
        this.spanCount = spanCount;
        this.horizontalSpacing = spacing;
        this.verticalSpacing = spacing;
        this.ignoreSpanLookup = ignoreSpanLookup;
    }

    public VGridSpacingItemDecoration(int spanCount, int firstItemSpacing, int lastItemSpacing,
                                      int horizontalSpacing, int verticalSpacing, boolean ignoreSpanLookup) {
        this.spanCount = spanCount;
        this.firstItemSpacing = firstItemSpacing;
        this.lastItemSpacing = lastItemSpacing;
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
        this.ignoreSpanLookup = ignoreSpanLookup;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int itemCount = state.getItemCount();
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        boolean isRtl = ViewCompat.getLayoutDirection(parent) == ViewCompat.LAYOUT_DIRECTION_RTL;
        // 最后一行第一个元素的位置（最后一行不满时同样适用）
        int divideState = itemCount % spanCount;
        // Treats every item as one span. Example: 10 items with 3 spans give remainder 1, so the
        // index is 9; 9 items give 6. spanCount must not be 0, or the modulo throws.
        int outsideIndex = itemCount - (divideState == 0 ? spanCount : divideState);
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager manager = (GridLayoutManager) layoutManager;
            if (manager.getOrientation() == RecyclerView.VERTICAL) {
                // Passing null selects the equal half-spacing branch instead of the span-based
                // split.
                setVerticalGridOffsets(outRect, position, outsideIndex, isRtl, ignoreSpanLookup ? null : manager);
            } else {
                setHorizontalGridOffsets(outRect, position, outsideIndex, isRtl, ignoreSpanLookup ? null : manager);
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            if (((StaggeredGridLayoutManager) layoutManager).getOrientation() == RecyclerView.VERTICAL) {
                setStaggeredVerticalOffsets(outRect, position, outsideIndex);
            } else {
                setStaggeredHorizontalOffsets(outRect, position, outsideIndex, isRtl);
            }
        }
    }

    /**
     * 水平方向的Grid间距
     */
    public final void setHorizontalGridOffsets(Rect outRect, int position, int outsideIndex, boolean isRtl,
                                          GridLayoutManager manager) {
        // Each item gets half the spacing on both cross-axis sides, so two neighbours add up to
        // one full gap.
        if (manager == null) {
            outRect.top = verticalSpacing / 2;
            outRect.bottom = verticalSpacing / 2;
            if (isRtl) {
                // RTL布局下的水平间距
                outRect.right = position < spanCount ? firstItemSpacing : 0;
                outRect.left = position < outsideIndex ? horizontalSpacing / 2 : lastItemSpacing;
            } else {
                // LTR布局下的水平间距
                outRect.left = position < spanCount ? firstItemSpacing : 0;
                outRect.right = position < outsideIndex ? horizontalSpacing / 2 : lastItemSpacing;
            }
        } else {
            // Both values come from the manager's lookup, while the proportions below divide by
            // this decoration's spanCount.
            int spanIndex = manager.getSpanSizeLookup().getSpanIndex(position, manager.getSpanCount());
            int spanSize = manager.getSpanSizeLookup().getSpanSize(position);
            if (isRtl) {
                outRect.left = position < outsideIndex ? horizontalSpacing : lastItemSpacing;
                if (position < spanCount) {
                    outRect.right = firstItemSpacing;
                }
            } else {
                outRect.right = position < outsideIndex ? horizontalSpacing : lastItemSpacing;
                if (position < spanCount) {
                    outRect.left = firstItemSpacing;
                }
            }
            // 新增一个spanSize后的verticalSpacing
            outRect.top = verticalSpacing * spanIndex / spanCount;
            // Example: spacing 12 over 3 spans. Span index 0 gets top 0 and bottom 8; index 1 gets
            // top 4 and bottom 4; so every pair of neighbours adds up to 12.
            outRect.bottom = verticalSpacing - verticalSpacing * (spanIndex + spanSize) / spanCount;
        }
    }


    /**
     * 水平方向的Staggered间距
     */
    public final void setStaggeredHorizontalOffsets(Rect outRect, int position, int outsideIndex, boolean isRtl) {
        // Only items before spanCount, the first column, get the leading firstItemSpacing, placed
        // on the right in RTL.
        if (isRtl) {
            outRect.left = position < outsideIndex ? horizontalSpacing : lastItemSpacing;
            if (position < spanCount) {
                outRect.right = firstItemSpacing;
            }
        } else {
            outRect.right = position < outsideIndex ? horizontalSpacing : lastItemSpacing;
            if (position < spanCount) {
                outRect.left = firstItemSpacing;
            }
        }
        outRect.top = verticalSpacing / 2;
        outRect.bottom = verticalSpacing / 2;
    }

    /**
     * 垂直方向的Grid间距
     */
    public final void setVerticalGridOffsets(Rect outRect, int position, int outsideIndex, boolean isRtl,
                                        GridLayoutManager manager) {
        // 处理左右边距
        if (manager == null) {
            outRect.left = horizontalSpacing / 2;
            outRect.right = horizontalSpacing / 2;
        } else {
            int spanIndex = manager.getSpanSizeLookup().getSpanIndex(position, manager.getSpanCount());
            int spanSize = manager.getSpanSizeLookup().getSpanSize(position);
            // Same split as the horizontal grid. With spacing 12 and 3 spans, span index 2 gets
            // left 8 and right 0, so the outer edges get no gap.
            int left = horizontalSpacing * spanIndex / spanCount;
            int right = horizontalSpacing - horizontalSpacing * (spanIndex + spanSize) / spanCount;
            if (isRtl) {
                outRect.right = left;
                outRect.left = right;
            } else {
                outRect.left = left;
                outRect.right = right;
            }
        }
        // Items at or after outsideIndex form the last row and take lastItemSpacing instead of the
        // row gap.
        outRect.bottom = position < outsideIndex ? verticalSpacing : lastItemSpacing;
        // 处理上边距（只处理第一行）
        if (position < spanCount) {
            outRect.top = firstItemSpacing;
        }
    }


    /**
     * 垂直方向的Staggered间距
     */
    public final void setStaggeredVerticalOffsets(Rect outRect, int position, int outsideIndex) {
        // Symmetric halves, so RTL makes no difference here.
        outRect.left = horizontalSpacing / 2;
        outRect.right = horizontalSpacing / 2;
        outRect.bottom = position < outsideIndex ? verticalSpacing : lastItemSpacing;
        // 处理上边距（只处理第一行）
        if (position < spanCount) {
            outRect.top = firstItemSpacing;
        }
    }
}
