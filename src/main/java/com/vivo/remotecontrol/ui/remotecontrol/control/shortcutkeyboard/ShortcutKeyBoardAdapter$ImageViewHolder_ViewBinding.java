/*
 * Binds the image holder's single key image to id rc_iv, and nulls it on unbind; a second unbind
 * throws IllegalStateException because the stored target is already cleared.
 */
package com.vivo.remotecontrol.ui.remotecontrol.control.shortcutkeyboard;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.vivo.remotecontrol.R;

import butterknife.internal.Utils;

public class ShortcutKeyBoardAdapter$ImageViewHolder_ViewBinding implements Unbinder {
  public ShortcutKeyBoardAdapter.ImageViewHolder target;

  @UiThread
  public ShortcutKeyBoardAdapter$ImageViewHolder_ViewBinding(ShortcutKeyBoardAdapter.ImageViewHolder target,
      View source) {
    this.target = target;

    // The lookup throws when rc_iv is missing or is not an ImageView.
    target.mKeyIv = Utils.findRequiredViewAsType(source, R.id.rc_iv, "field 'mKeyIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    ShortcutKeyBoardAdapter.ImageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mKeyIv = null;
  }
}
