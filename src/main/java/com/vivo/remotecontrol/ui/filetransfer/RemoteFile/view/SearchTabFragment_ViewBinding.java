/*
 * Binds the recycler view, refresh layout, scroll bar layout and loading views of
 * SearchTabFragment into its fields, and clears them again in unbind.
 */
package com.vivo.remotecontrol.ui.filetransfer.RemoteFile.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.torviria.widget.smartrefresh.VSmartRefreshLayout;

import butterknife.internal.Utils;
import com.vivo.remotecontrol.R;

public class SearchTabFragment_ViewBinding implements Unbinder {
    public SearchTabFragment target;

    @UiThread
    public SearchTabFragment_ViewBinding(SearchTabFragment target, View source) {
        this.target = target;
        target.mRecyclerView = (RecyclerView)Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.smartRefreshLayout = (VSmartRefreshLayout)Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'smartRefreshLayout'", VSmartRefreshLayout.class);
        target.mScrollBarLayout = (RecyclerViewScrollBarLayout)Utils.findRequiredViewAsType(source, R.id.scroll_bar_layout, "field 'mScrollBarLayout'", RecyclerViewScrollBarLayout.class);
        target.llLoading = (LinearLayout)Utils.findRequiredViewAsType(source, R.id.ll_loding, "field 'llLoading'", LinearLayout.class);
        target.tvLoding = (TextView)Utils.findRequiredViewAsType(source, R.id.tv_loding, "field 'tvLoding'", TextView.class);
    }

    @Override
    public void unbind() {
        SearchTabFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mRecyclerView = null;
            target.smartRefreshLayout = null;
            target.mScrollBarLayout = null;
            target.llLoading = null;
            target.tvLoding = null;
        }
    }
}
