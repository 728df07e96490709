/*
 * Connects a DownListFragment to the six views of its layout through ButterKnife's Unbinder
 * contract. The constructor finds each view by id, casts it to the field's declared type and
 * stores it on the fragment's public fields. unbind drops the fragment reference first and then
 * nulls every field, and it throws if the bindings were already cleared.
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

public class DownListFragment_ViewBinding implements Unbinder {
  private DownListFragment target;

  public DownListFragment_ViewBinding(DownListFragment target, View source) {
    this.target = target;

    // The refresh layout must be the app's CustomSwipeRefreshLayout, since the fragment installs
    // its refresh and intercept listeners on that type.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.history_list_refresh, "field 'mSwipeRefreshLayout'", CustomSwipeRefreshLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.history_list, "field 'mListView'", ListView.class);
    target.mLoadingHeadInfo = Utils.findRequiredViewAsType(source, R.id.Loading_head_info, "field 'mLoadingHeadInfo'", TextView.class);
    target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'mTvStatus'", TextView.class);
    target.mHeadLayout = Utils.findRequiredViewAsType(source, R.id.head_layout_clone, "field 'mHeadLayout'", RelativeLayout.class);
    target.mEmpty = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'mEmpty'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    DownListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the fields makes a second unbind fail fast with the exception
    // above instead of silently nulling again.
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mListView = null;
    target.mLoadingHeadInfo = null;
    target.mTvStatus = null;
    target.mHeadLayout = null;
    target.mEmpty = null;
  }
}
