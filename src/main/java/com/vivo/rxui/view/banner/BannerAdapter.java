/*
 * Backs a banner RecyclerView with a list, optionally presenting it as a near-endless loop.
 * getItemCount reports a large virtual count when looping, and onBindViewHolder folds each
 * position back into the list and delegates to onBindView. Holder creation goes to onCreateHolder
 * from BannerHolderCreator.
 */
package com.vivo.rxui.view.banner;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import rxui.util.RxuiLog;
import s7.BannerHolderCreator;
import s7.BannerItemListener;

public abstract class BannerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>
        implements BannerHolderCreator {
    public List data;
    public boolean loopEnabled;
    public RecyclerView.ViewHolder currentHolder;

    // No click listener is ever attached, so this always yields null.
    public static BannerItemListener getClickListener(BannerAdapter<?, ?> adapter) {
        return null;
    }

    public int getDataSize() {
        return data == null ? 0 : data.size();
    }

    public void setLoopEnabled(boolean loopEnabled) {
        this.loopEnabled = loopEnabled;
    }

    @Override
    public int getItemCount() {
        // When looping with a non-empty list, reports 1000000 virtual items so the user can scroll
        // far. An empty list reports 0 even when looping, so the modulo in onBindViewHolder never
        // divides by zero.
        return loopEnabled && getDataSize() > 0 ? 1000000 : getDataSize();
    }

    @Override
    public final void onBindViewHolder(VH holder, int position) {
        // Keeps the most recently bound holder in a shared field, overwritten on each bind.
        currentHolder = holder;
        RxuiLog.debug("BannerAdapter", "onBindViewHolder:"+position+","+holder.getLayoutPosition());
        if (loopEnabled) {
            // Folds the virtual position into the data range, e.g. 1000003 with 4 items gives 3.
            position = position % getDataSize();
        }
        onBindView(holder, data.get(position), position, getDataSize());

        final int realPosition = position;
        currentHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getClickListener(BannerAdapter.this);
            }
        });
    }

    @SuppressWarnings("unchecked")
    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return (VH) onCreateHolder(parent, viewType);
    }
}
