/*
 * Linear layout manager that adds a fixed pixel amount to the vertical scroll range whenever the
 * adapter it was given has rows. Scroll offset and extent still come from LinearLayoutManager
 * unchanged, so only the range, and with it the scroll thumb's size and travel, differ.
 */
package com.vivo.remotecontrol.ui.filetransfer.transferRecord.download;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical list layout of the transfer lists whose scroll range also counts the header drawn
 * above the first row (its height given through setAdapterOffset), so the scroll bar matches the
 * whole scrolling content.
 */
public class OffsetLinearLayout extends LinearLayoutManager {
    public RecyclerView.Adapter adapter;
    public int headerOffset = 0;

    public OffsetLinearLayout(Context context) {
        super(context);
    }

    /**
     * This adapter only decides whether the offset applies; nothing here ties it to the adapter
     * attached to the RecyclerView.
     */
    public void setAdapterOffset(RecyclerView.Adapter adapter, int headerOffset) {
        this.adapter = adapter;
        this.headerOffset = headerOffset;
    }

    @Override
    public int computeVerticalScrollRange(RecyclerView.State state) {
        // With no adapter, or an empty one, the plain range is used and no header is counted.
        // Example: a range of 2000 with headerOffset 120 reports 2120 only while rows exist.
        if (adapter == null || adapter.getItemCount() == 0) {
            return super.computeVerticalScrollRange(state);
        }
        return super.computeVerticalScrollRange(state) + headerOffset;
    }
}
