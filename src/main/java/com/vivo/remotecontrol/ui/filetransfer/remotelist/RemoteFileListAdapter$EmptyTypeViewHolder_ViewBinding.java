/*
 * Connects an EmptyTypeViewHolder to the image and text views of an inflated empty-row layout
 * through ButterKnife's Unbinder contract. The constructor looks up both views by id and assigns
 * them to the holder's fields, and unbind clears them again and can run only once.
 */
package com.vivo.remotecontrol.ui.filetransfer.remotelist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vivo.remotecontrol.R;

public class RemoteFileListAdapter$EmptyTypeViewHolder_ViewBinding implements Unbinder {
  private RemoteFileListAdapter.EmptyTypeViewHolder target;

  public RemoteFileListAdapter$EmptyTypeViewHolder_ViewBinding(
      RemoteFileListAdapter.EmptyTypeViewHolder target, View source) {
    this.target = target;

    // Each lookup is required: it fails at once if the id is missing from the inflated layout or
    // the view is not of the given class.
    target.mEmptyIv = Utils.findRequiredViewAsType(source, R.id.iv_itemEmpty_empty, "field 'mEmptyIv'", ImageView.class);
    target.mEmptyTv = Utils.findRequiredViewAsType(source, R.id.tv_itemEmpty_empty, "field 'mEmptyTv'", TextView.class);
  }

  @Override
  public void unbind() {
    RemoteFileListAdapter.EmptyTypeViewHolder target = this.target;
    // A second unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmptyIv = null;
    target.mEmptyTv = null;
  }
}
