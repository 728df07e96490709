/*
 * Ties UploadListFragment's refresh layout, list and scroll bar fields to the views with matching
 * ids in its layout, and unbind releases them. Binding happens once, in the constructor; unbind
 * nulls all three fields and the stored target, so the fragment no longer references the destroyed
 * view hierarchy and this object cannot be reused.
 */
package com.vivo.remotecontrol.ui.filetransfer.transferRecord.upload;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torviria.widget.smartrefresh.VSmartRefreshLayout;
import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.ui.filetransfer.RemoteFile.view.RecyclerViewScrollBarLayout;

/**
 * Binds the transfer list's refresh layout, list and scroll bar; every view is required.
 */
public class UploadListFragment_ViewBinding implements Unbinder {
  private UploadListFragment target;

  @UiThread
  public UploadListFragment_ViewBinding(UploadListFragment target, View source) {
    this.target = target;

    // A missing id or a view of the wrong class makes findRequiredViewAsType throw with the field
    // name in its message, so each of these three ids must exist in the layout.
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.transfer_list_refresh, "field 'smartRefreshLayout'", VSmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.transfer_list_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mScrollBarLayout = Utils.findRequiredViewAsType(source, R.id.transfer_list_scroll_bar, "field 'mScrollBarLayout'", RecyclerViewScrollBarLayout.class);
  }

  @Override
  public void unbind() {
    UploadListFragment target = this.target;
    // Calling unbind twice throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The stored target is dropped first, which makes a second unbind call fail at the check
    // above.
    this.target = null;

    target.smartRefreshLayout = null;
    target.mRecyclerView = null;
    target.mScrollBarLayout = null;
  }
}
