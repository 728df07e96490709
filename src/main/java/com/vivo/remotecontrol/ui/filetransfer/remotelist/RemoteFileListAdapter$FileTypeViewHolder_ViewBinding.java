/*
 * Connects a FileTypeViewHolder to the five views of an inflated remote-file row through
 * ButterKnife's Unbinder contract. The constructor finds each view by id and casts it to the
 * field's type, so the holder is fully populated before the adapter binds any data to it. unbind
 * drops the holder reference first and then nulls every field, and a second call throws instead of
 * clearing again.
 */
package com.vivo.remotecontrol.ui.filetransfer.remotelist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.widget.SelectorImageView;

public class RemoteFileListAdapter$FileTypeViewHolder_ViewBinding implements Unbinder {
  private RemoteFileListAdapter.FileTypeViewHolder target;

  public RemoteFileListAdapter$FileTypeViewHolder_ViewBinding(
      RemoteFileListAdapter.FileTypeViewHolder target, View source) {
    this.target = target;

    // The selector is looked up as the app's SelectorImageView, so the row layout must use that
    // class for this id or the lookup fails.
    target.mSelectIv = Utils.findRequiredViewAsType(source, R.id.iv_itemRemoteFileList_select, "field 'mSelectIv'", SelectorImageView.class);
    target.mIconIv = Utils.findRequiredViewAsType(source, R.id.iv_itemRemoteFileList_icon, "field 'mIconIv'", ImageView.class);
    target.mArrowsIv = Utils.findRequiredViewAsType(source, R.id.iv_itemRemoteFileList_arrows, "field 'mArrowsIv'", ImageView.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.tv_itemRemoteFileList_name, "field 'mNameTv'", TextView.class);
    target.mSizeTv = Utils.findRequiredViewAsType(source, R.id.tv_itemRemoteFileList_size, "field 'mSizeTv'", TextView.class);
  }

  @Override
  public void unbind() {
    RemoteFileListAdapter.FileTypeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the fields is what makes a repeated unbind fail fast with the
    // exception above.
    this.target = null;

    target.mSelectIv = null;
    target.mIconIv = null;
    target.mArrowsIv = null;
    target.mNameTv = null;
    target.mSizeTv = null;
  }
}
