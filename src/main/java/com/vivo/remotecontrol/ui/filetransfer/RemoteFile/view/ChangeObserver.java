package com.vivo.remotecontrol.ui.filetransfer.RemoteFile.view;

import androidx.recyclerview.widget.RecyclerView;

// One-shot observer: after the first data change it unregisters itself and scrolls to the pending item.
public class ChangeObserver extends RecyclerView.AdapterDataObserver {
    public final SearchTabFragment fragment;

    public ChangeObserver(SearchTabFragment searchTabFragment) {
        this.fragment = searchTabFragment;
    }

    @Override
    public void onChanged() {
        super.onChanged();
        // Unregistering first stops later notifyDataSetChanged calls from scrolling to the pending
        // item again.
        this.fragment.adapter.unregisterAdapterDataObserver(this);
        this.fragment.scrollToPendingBean();
    }
}
