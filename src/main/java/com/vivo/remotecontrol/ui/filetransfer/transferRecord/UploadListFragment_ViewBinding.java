/*
 * Assigns the fragment's six view fields by looking up their ids in the inflated source view. A
 * view that is missing or of the wrong type makes the lookup fail, and the field label passed in
 * names the field that failed. unbind sets each field and the stored target to null. A second call
 * finds the target already null and throws.
 */
package com.vivo.remotecontrol.ui.filetransfer.transferRecord;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.widget.CustomSwipeRefreshLayout;

public class UploadListFragment_ViewBinding implements Unbinder {
  private UploadListFragment target;

  public UploadListFragment_ViewBinding(UploadListFragment target, View source) {
    this.target = target;

    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.history_list_refresh, "field 'mSwipeRefreshLayout'", CustomSwipeRefreshLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.history_list, "field 'mListView'", ListView.class);
    target.mLoadingHeadInfo = Utils.findRequiredViewAsType(source, R.id.Loading_head_info, "field 'mLoadingHeadInfo'", TextView.class);
    target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'mTvStatus'", TextView.class);
    target.mHeadLayout = Utils.findRequiredViewAsType(source, R.id.head_layout_clone, "field 'mHeadLayout'", RelativeLayout.class);
    target.mEmpty = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'mEmpty'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    UploadListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any later unbind call hits the null check above.
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mListView = null;
    target.mLoadingHeadInfo = null;
    target.mTvStatus = null;
    target.mHeadLayout = null;
    target.mEmpty = null;
  }
}
