/*
 * Connects an UploadListAdapter.ViewHolder to the selector, icon, name and info views of an upload
 * row through ButterKnife's Unbinder contract. The constructor fills the four fields by id, and
 * unbind nulls them and refuses a second call.
 */
package com.vivo.remotecontrol.ui.filetransfer.transferRecord;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.widget.SelectorImageView;

public class UploadListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private UploadListAdapter.ViewHolder target;

  public UploadListAdapter$ViewHolder_ViewBinding(UploadListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The lookup fails at once if the id is missing or its view is not a SelectorImageView.
    target.mSelectIv = Utils.findRequiredViewAsType(source, R.id.iv_selector, "field 'mSelectIv'", SelectorImageView.class);
    target.mIconIv = Utils.findRequiredViewAsType(source, R.id.transfer_iv, "field 'mIconIv'", ImageView.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.transfer_tv, "field 'mNameTv'", TextView.class);
    target.mInfo = Utils.findRequiredViewAsType(source, R.id.info, "field 'mInfo'", TextView.class);
  }

  @Override
  public void unbind() {
    UploadListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields, so a repeated call throws above.
    this.target = null;

    target.mSelectIv = null;
    target.mIconIv = null;
    target.mNameTv = null;
    target.mInfo = null;
  }
}
