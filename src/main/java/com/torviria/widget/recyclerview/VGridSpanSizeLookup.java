/*
 * Gives every position the same span: the span of the recycler's current grid child, or 2 when
 * there is no grid operation. recyclerView must be assigned before layout queries this.
 */
package com.torviria.widget.recyclerview;

import androidx.recyclerview.widget.GridLayoutManager;

import grid3.GridOperation;

public class VGridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    public VRecyclerView recyclerView;

    @Override
    public int getSpanSize(int position) {
        recyclerView.getAdapter();
        GridOperation gridOperation = recyclerView.getCurGridOp();

        if (gridOperation != null) {
            // The span value is cast to int, which drops any fractional part.
            return (int) gridOperation.getGridChild().getSpan();
        } else {
            return 2;
        }
    }

}
