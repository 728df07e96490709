/*
 * Serves as a base RecyclerView adapter for transfer-record lists. It keeps paging counters, a
 * height cache and an edit flag for subclasses to use. It holds the RecyclerView it is attached to
 * so measureHeight can measure an item view at the list's width. On its own it reports zero items
 * and creates no holders.
 */
package com.vivo.remotecontrol.ui.filetransfer.transferRecord;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;

public class TransferAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {
    public RecyclerView recyclerView;
    //初始加载数量
    public int loadedCount = 0;
    //初始下标
    public int pageIndex = 0;
    //保存cell对应高度
    public HashMap cachedHeights = new HashMap();
    //判断是否可编辑
    public boolean editable = false;

    public int getLoadedCount() {
        return loadedCount;
    }

    public HashMap getCachedHeights() {
        return cachedHeights;
    }

    @Override
    public T onCreateViewHolder(ViewGroup viewGroup, int i) {
        return null;
    }

    @Override
    public void onBindViewHolder(T t, int i) {
    }

    /**
     * 获取视图的高度
     */
    public int measureHeight(View view) {
        //wrap_content的必须要先调用measure(参数1，参数2)，其中参数1和参数2代表RecyclerView的MeasureSpec属性，也是通过MeasureSpec.makeMeasureSpec(int size, int mode);
        //动态生成哟
        view.measure(View.MeasureSpec.makeMeasureSpec(recyclerView.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Dropping the reference on detach stops the adapter keeping a list it no longer belongs
        // to.
        this.recyclerView = null;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }
}
