/*
 * Abstract cursor adapter base that keeps the RecyclerView it is attached to (null after detach),
 * an optional refresh layout whose enabled state setRefreshEnabled toggles, and a load-in-progress
 * flag that callers set. The image count and the selection-empty state are cached copies of values
 * read from the TreeRoot singleton, updated only when the matching refresh method is called.
 */
package com.vivo.remotecontrol.ui.filetransfer.upload.photo;

import android.content.Context;
import android.database.Cursor;

import androidx.recyclerview.widget.RecyclerView;

import com.torviria.widget.smartrefresh.VSmartRefreshLayout;
import com.vivo.remotecontrol.entiy.file.TreeRoot;
import com.vivo.remotecontrol.ui.filetransfer.upload.BaseAbstractRecycleCursorAdapter;

public abstract class CommonPhotoAdapter extends BaseAbstractRecycleCursorAdapter<RecyclerView.ViewHolder> {
    public VSmartRefreshLayout sectionCursor;
    public RecyclerView scrollArg;
    /**
     * Volatile so a value refreshed on one thread is seen by readers on another; read back through
     * getImageOptCount2.
     */
    public volatile int sectionOpt = 0;
    /**
     * Starts true, so isSelectionEmpty reports empty until refreshSelectionEmpty runs.
     */
    public volatile boolean selectedNull = true;
    public boolean sectionLoading = false;

    public CommonPhotoAdapter(Context context, Cursor cursor) {
        super(context, cursor);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        scrollArg = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        scrollArg = null;
    }

    /**
     * Does nothing until setRefreshLayout has supplied a layout.
     */
    public void setRefreshEnabled(boolean enabled) {
        if (sectionCursor != null) {
            sectionCursor.setEnabled(enabled);
        }
    }

    public void setRefreshLayout(VSmartRefreshLayout pullToRefreshLayout) {
        sectionCursor = pullToRefreshLayout;
    }

    public boolean isLoadInProgress() {
        return sectionLoading;
    }

    public void setLoadInProgress(boolean sectionLoading) {
        this.sectionLoading = sectionLoading;
    }

    public void refreshImageOptCount() {
        this.sectionOpt = TreeRoot.getInstance().getImageOptCount();
    }

    public void refreshSelectionEmpty() {
        this.selectedNull = TreeRoot.getInstance().isSelectedEmpty();
    }

    public boolean isSelectionEmpty() {
        return selectedNull;
    }

    public int getImageOptCount2() {
        return sectionOpt;
    }
}
