/*
 * Grid layout manager whose layout pass runs RecyclerView's own layout unchanged. Only an
 * IndexOutOfBoundsException thrown from that pass is caught, logged under TAG and dropped; the
 * layout, list and span settings all come straight from GridLayoutManager.
 */
package com.vivo.remotecontrol.ui.filetransfer.RemoteFile.view;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Layout manager of the remote file lists (a list, or a grid with spanCount columns), whose data
 * can change while a layout pass runs: an inconsistency found during layout is logged instead of
 * crashing the screen.
 */
public class WrapContentLinearLayoutManager extends GridLayoutManager {
    private static final String TAG = "WrapContentLinearLayoutManager";

    public WrapContentLinearLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // After a caught exception the pass simply ends where it failed and nothing here
            // retries it; any other exception type still propagates to the caller.
            Log.e(TAG, "onLayoutChildren: " + e.getMessage());
        }
    }
}
