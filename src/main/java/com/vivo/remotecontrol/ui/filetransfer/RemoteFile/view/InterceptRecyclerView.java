/*
 * VRecyclerView that keeps touch gestures from being taken by its parent while edit mode or
 * scrolling is flagged. Callers set the two flags through setIsEditMode and setIsScrolling, and
 * dispatchTouchEvent reads them on each event; the class also exposes list-style accessors such as
 * getFirstVisiblePosition.
 */
package com.vivo.remotecontrol.ui.filetransfer.RemoteFile.view;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.AdapterView;

import androidx.annotation.Nullable;

import com.torviria.widget.recyclerview.VRecyclerView;

public class InterceptRecyclerView extends VRecyclerView implements GridViewProvider {
    /**
     * Read on every dispatched touch event; changed only through setIsEditMode.
     */
    public boolean editMode;
    public boolean scrolling;

    public InterceptRecyclerView(Context context) {
        super(context);
    }

    public InterceptRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The request is repeated on every event because the parent clears it when a new gesture
        // starts; while neither flag is set, the parent may intercept as usual.
        if (editMode || scrolling) {
            this.getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(event);
    }

    public void setAdapter(BaseArrayAdapter baseArrayAdapter) {

    }

    public void setIsEditMode(boolean isEditMode) {
        this.editMode = isEditMode;
    }

    public void setIsScrolling(boolean isScrolling) {
        this.scrolling = isScrolling;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        return super.onSaveInstanceState();
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {

    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
    }

    public int getLastVisiblePosition() {
        return 0;
    }

    public int getFirstVisiblePosition() {
        // Delegates to the VRecyclerView first-visible lookup.
        return this.getFirstVisibleItemPosition();
    }

    public void setOnScrollListener(AbsListView.OnScrollListener onScrollListener) {

    }
}
