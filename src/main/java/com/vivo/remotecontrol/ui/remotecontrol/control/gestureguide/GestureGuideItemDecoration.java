/*
 * Adds a gap of spacing pixels below every list item, including the last one.
 */
package com.vivo.remotecontrol.ui.remotecontrol.control.gestureguide;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GestureGuideItemDecoration extends RecyclerView.ItemDecoration {

    public int spacing;

    public GestureGuideItemDecoration(int spacing) {
        this.spacing=spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom offset is set; the other sides are left as they are.
        outRect.bottom = spacing;
    }

}
