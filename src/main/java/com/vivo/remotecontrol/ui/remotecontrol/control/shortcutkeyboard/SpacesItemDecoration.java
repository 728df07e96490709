/*
 * Adds rightOffset pixels of space on the right edge of every item; the other sides stay zero
 * because RecyclerView clears the rect before each call.
 */
package com.vivo.remotecontrol.ui.remotecontrol.control.shortcutkeyboard;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    public int rightOffset;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.right=rightOffset;
    }
}
