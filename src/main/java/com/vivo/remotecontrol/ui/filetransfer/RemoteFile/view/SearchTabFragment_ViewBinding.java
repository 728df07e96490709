package com.vivo.remotecontrol.ui.filetransfer.RemoteFile.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.torviria.widget.smartrefresh.VSmartRefreshLayout;

import butterknife.internal.Utils;

/**
 * Binds one search tab's list, refresh layout, scroll bar and loading views. Every lookup is
 * required.
 */
public class SearchTabFragment_ViewBinding implements Unbinder {
    public SearchTabFragment target;

    @UiThread
    public SearchTabFragment_ViewBinding(SearchTabFragment target, View source) {
        this.target = target;
        target.mRecyclerView = (RecyclerView)Utils.findRequiredViewAsType(source, 2131297499, "field 'mRecyclerView'", RecyclerView.class);
        target.smartRefreshLayout = (VSmartRefreshLayout)Utils.findRequiredViewAsType(source, 2131297394, "field 'smartRefreshLayout'", VSmartRefreshLayout.class);
        target.mScrollBarLayout = (RecyclerViewScrollBarLayout)Utils.findRequiredViewAsType(source, 2131297479, "field 'mScrollBarLayout'", RecyclerViewScrollBarLayout.class);
        target.llLoading = (LinearLayout)Utils.findRequiredViewAsType(source, 2131297015, "field 'llLoading'", LinearLayout.class);
        target.tvLoding = (TextView)Utils.findRequiredViewAsType(source, 2131297908, "field 'tvLoding'", TextView.class);
    }

    /**
     * Can only be called once: the first call nulls target and the bound fields, and a second call
     * throws IllegalStateException.
     */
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
