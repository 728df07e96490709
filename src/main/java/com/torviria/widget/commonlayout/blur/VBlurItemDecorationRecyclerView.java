/*
 * Keeps a top and a bottom spacing value behind the SpacingDecoration accessors and fills each
 * item's offsets from them. getItemOffsets first lets the base class reset the rectangle, then
 * hands the work to the interface's getItemOffsets2.
 */
package com.torviria.widget.commonlayout.blur;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import spacing.SpacingDecoration;

/**
 * <p>RecyclerView实现模糊ItemDecoration</p>
 */
public class VBlurItemDecorationRecyclerView extends RecyclerView.ItemDecoration implements SpacingDecoration {
    /**
     * Read back by getSpacing and written by setSpacing; zero until set.
     */
    public int offsetTop = 0;
    /**
     * Despite the accessor names, setHalfSpacing and getHalfSpacing store and return this bottom
     * value.
     */
    public int offsetBottom = 0;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // 由SpacingDecoration按设置的间距计算偏移
        getItemOffsets2(outRect, view, parent, state);
    }

    @Override
    public void setHalfSpacing(int bottomSpacing) {
        this.offsetBottom = bottomSpacing;
    }

    @Override
    public int getHalfSpacing() {
        return offsetBottom;
    }

    @Override
    public int getSpacing() {
        return offsetTop;
    }

    @Override
    public void setSpacing(int topSpacing) {
        this.offsetTop = topSpacing;
    }
}
