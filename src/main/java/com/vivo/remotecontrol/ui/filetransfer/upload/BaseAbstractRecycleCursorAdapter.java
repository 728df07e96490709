/*
 * Keeps the adapter in step with a database cursor. A DataSetObserver on the current cursor flips
 * dataValid and redraws on every change, and counts and ids are read straight from the cursor.
 * Subclasses bind from the cursor already positioned on their row. Swapping moves the observer
 * from the old cursor to the new one, so only the current cursor can trigger redraws. All reads
 * share the cursor's single position, and the row-binding method is synchronized so its move and
 * the subclass's reads go together.
 */
package com.vivo.remotecontrol.ui.filetransfer.upload;

import android.content.Context;
import android.database.Cursor;
import android.database.DataSetObserver;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView adapter over a Cursor (dataCursor, also held as cursor): row i of the list is
 * row i of the cursor.
 * The cursor is moved to the row before onBindViewHolder(holder, cursor) runs; a cursor that is
 * invalidated or empty gives no rows. changeCursor closes the cursor it replaces, swapCursor hands
 * it back. loaded turns true once a cursor (or none) has been handed in.
 */
public abstract class BaseAbstractRecycleCursorAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public Context context;
    /**
     * dataCursor and cursor are always assigned together in this class.
     */
    public Cursor dataCursor;
    public Cursor cursor;
    /**
     * False when there is no cursor or the cursor reported invalidation; while it is false the
     * adapter shows no rows.
     */
    public boolean dataValid;
    public boolean loaded = false;
    /**
     * The space kept above the list for the toolbar, in pixels.
     */
    public int listHeaderHeight = 0;
    /**
     * Index of the _id column, or -1 when there is no cursor or no such column; getItemId then
     * returns 0.
     */
    public int rowIdColumn;
    /**
     * Registered only on the current cursor; onChanged sets dataValid again after an invalidated
     * cursor gets new data.
     */
    public final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataValid = true;
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            dataValid = false;
            notifyDataSetChanged();
        }
    };

    public BaseAbstractRecycleCursorAdapter(Context context, Cursor cursor) {
        this.context = context;
        this.dataCursor = cursor;
        this.cursor = cursor;
        this.dataValid = cursor != null;
        // dataValid equals cursor != null here, so getColumnIndex is only called on a real cursor.
        this.rowIdColumn = dataValid ? cursor.getColumnIndex("_id") : -1;
        if (cursor != null) {
            cursor.registerDataSetObserver(dataSetObserver);
        }
    }

    public abstract void onBindViewHolder(VH holder, Cursor cursor);

    /**
     * The rows are bound again when it changes: the empty and loading pages size themselves to
     * the list height below the header.
     */
    public void setHeaderHeight(int listHeaderHeight) {
        if (this.listHeaderHeight != listHeaderHeight) {
            this.listHeaderHeight = listHeaderHeight;
            notifyDataSetChanged();
        }
    }

    public Cursor getCursor() {
        return dataCursor;
    }

    @Override
    public int getItemCount() {
        // A closed cursor counts as empty even while dataValid is true, so the rows vanish after a
        // close without any invalidation callback.
        return dataValid && dataCursor != null && !dataCursor.isClosed() ? dataCursor.getCount() : 0;
    }

    @Override
    public long getItemId(int position) {
        // moveToPosition returns false for an out-of-range position, which also gives 0.
        if (dataValid && dataCursor != null && rowIdColumn >= 0 && dataCursor.moveToPosition(position)) {
            return dataCursor.getLong(rowIdColumn);
        }
        return 0;
    }

    /**
     * The cursor moved to the row, or null when there is no such row.
     */
    public Object getItem(int position) {
        if (dataValid && dataCursor != null && !dataCursor.isClosed() && dataCursor.moveToPosition(position)) {
            // Returns the shared cursor itself, so what it points at changes at the next move by
            // any caller.
            return dataCursor;
        }
        return null;
    }

    @Override
    public synchronized void onBindViewHolder(VH holder, int position) {
        // Rows that are not cursor rows (an empty or loading page) have nothing to bind here.
        if (getItem(position) != null) {
            // The subclass receives dataCursor already on this row from getItem, so it can read
            // columns without moving the cursor.
            onBindViewHolder(holder, dataCursor);
        }
    }

    public void changeCursor(Cursor newCursor) {
        Cursor old = swapCursor(newCursor);
        // Only a cursor that was actually replaced gets closed: swapCursor returns null when the
        // current cursor is passed again, so that cursor stays open.
        if (old != null && !old.isClosed()) {
            old.close();
        }
    }

    public Cursor swapCursor(Cursor newCursor) {
        // Passing the current cursor only marks loaded; no observer moves and no redraw happens.
        if (newCursor == dataCursor) {
            loaded = true;
            return null;
        }
        loaded = true;
        Cursor old = dataCursor;
        if (old != null) {
            // The old cursor is unregistered before the switch, so its later changes or
            // invalidation no longer reach this adapter.
            old.unregisterDataSetObserver(dataSetObserver);
        }
        dataCursor = newCursor;
        cursor = newCursor;
        if (newCursor != null) {
            newCursor.registerDataSetObserver(dataSetObserver);
            rowIdColumn = newCursor.getColumnIndex("_id");
            // A new cursor counts as valid at once, even when it is empty; getItemCount then reads
            // its count.
            dataValid = true;
        } else {
            rowIdColumn = -1;
            dataValid = false;
        }
        notifyDataSetChanged();
        // The returned cursor is still open, and the caller decides whether to close it.
        return old;
    }
}
