/*
 * Applies a top inset to a RecyclerView through an item decoration that offsets the top of the
 * first row. create returns a strategy only for a RecyclerView. The constructor attaches the
 * decoration, so the inset is active from creation until restore removes it. updateInset stores
 * the new value and requests a decoration pass only when the value actually changed.
 */
package com.torviria.widget.sheet;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

@Keep
final class VSheetRecyclerViewInsetStrategy implements VSheetInsetStrategy {
    private final InsetDecoration mDecoration;
    private final RecyclerView mRecyclerView;

    public static final class InsetDecoration extends RecyclerView.ItemDecoration {
        /**
         * Top offset in pixels; zero or a negative value adds nothing.
         */
        public int inset;

        public InsetDecoration() {
        }

        /**
         * Returns whether the value changed, so the caller can skip invalidating when it did not.
         */
        public boolean setInset(int inset) {
            if (this.inset == inset) {
                return false;
            }
            this.inset = inset;
            return true;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            // Position -1 means the view has no adapter position, for example while it is being
            // removed, and it gets no offset.
            if (position == -1 || this.inset <= 0) {
                return;
            }
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            if (layoutManager == null) {
                return;
            }
            // Horizontal lists shift every item, vertical ones only the first row
            if (isHorizontal(layoutManager) || isFirstSpanGroup(layoutManager, position)) {
                outRect.top += this.inset;
            }
        }

        /**
         * Decides whether position is in the first row. For a grid it asks the span lookup for the
         * group index: with 3 spans of size 1, positions 0 to 2 are group 0 and position 3 is
         * group 1. A staggered grid counts its first spanCount positions, and any other manager
         * only position 0. Span counts below 1 are raised to 1.
         */
        public final boolean isFirstSpanGroup(@NonNull RecyclerView.LayoutManager layoutManager, int position) {
            if (layoutManager instanceof GridLayoutManager) {
                GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                int spanCount = Math.max(1, gridLayoutManager.getSpanCount());
                int spanGroup = gridLayoutManager.getSpanSizeLookup().getSpanGroupIndex(position, spanCount);
                return spanGroup == 0;
            }
            if (layoutManager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                int spanCount2 = Math.max(1, staggeredGridLayoutManager.getSpanCount());
                return position < spanCount2;
            }
            return position == 0;
        }

        /**
         * Uses the orientation of linear and staggered managers; GridLayoutManager is covered as a
         * LinearLayoutManager subclass. Any other manager counts as horizontal only if it scrolls
         * horizontally and not vertically.
         */
        public final boolean isHorizontal(@NonNull RecyclerView.LayoutManager layoutManager) {
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                return linearLayoutManager.getOrientation() == LinearLayoutManager.HORIZONTAL;
            }
            if (layoutManager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                return staggeredGridLayoutManager.getOrientation() == StaggeredGridLayoutManager.HORIZONTAL;
            }
            return layoutManager.canScrollHorizontally() && !layoutManager.canScrollVertically();
        }
    }

    private VSheetRecyclerViewInsetStrategy(@NonNull RecyclerView recyclerView) {
        this.mDecoration = new InsetDecoration();
        this.mRecyclerView = recyclerView;
        recyclerView.addItemDecoration(this.mDecoration);
    }

    @Nullable
    public static VSheetInsetStrategy create(View view) {
        if (!(view instanceof RecyclerView)) {
            return null;
        }
        return new VSheetRecyclerViewInsetStrategy((RecyclerView) view);
    }

    @Override
    public void updateInset(int insetTop) {
        // Invalidating makes the RecyclerView call getItemOffsets again so the new inset is laid
        // out.
        if (this.mDecoration.setInset(insetTop)) {
            this.mRecyclerView.invalidateItemDecorations();
        }
    }

    @Override
    public void restore() {
        this.mRecyclerView.removeItemDecoration(this.mDecoration);
    }
}
