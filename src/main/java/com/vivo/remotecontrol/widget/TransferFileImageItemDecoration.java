/*
 * Item decoration that puts the same inset on every side of every grid cell, so all cells end up
 * evenly spaced no matter their position.
 */
package com.vivo.remotecontrol.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing of the photo and video grids: every cell gets the same offset on each side (a negative
 * spacing pulls the cells together).
 */
public class TransferFileImageItemDecoration extends RecyclerView.ItemDecoration {
    public final int spacing;

    public TransferFileImageItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Each cell gets half the spacing on every side, so neighbours end up one spacing apart
        // and the outer edge gets half; integer division drops an odd pixel, so 9 gives 4 per side
        // and 8 between cells.
        outRect.set(spacing / 2, spacing / 2, spacing / 2, spacing / 2);
    }
}
