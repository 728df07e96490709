/*
 * Binds the text holder's key label and divider view by id and clears both on unbind; unbind may
 * run only once, and a second call throws IllegalStateException.
 */
package com.vivo.remotecontrol.ui.remotecontrol.control.shortcutkeyboard;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.vivo.remotecontrol.R;

import butterknife.internal.Utils;

public class ShortcutKeyBoardAdapter$TextViewHolder_ViewBinding implements Unbinder {
  public ShortcutKeyBoardAdapter.TextViewHolder target;

  @UiThread
  public ShortcutKeyBoardAdapter$TextViewHolder_ViewBinding(ShortcutKeyBoardAdapter.TextViewHolder target, View source) {
    this.target = target;

    target.mKeyTv = Utils.findRequiredViewAsType(source, R.id.rc_tv, "field 'mKeyTv'", TextView.class);
    // The divider view_line must be a TextView, so a layout that uses another view type for it
    // fails at bind time.
    target.mViewLine = Utils.findRequiredViewAsType(source, R.id.view_line, "field 'mViewLine'", TextView.class);
  }

  @Override
  public void unbind() {
    ShortcutKeyBoardAdapter.TextViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mKeyTv = null;
    target.mViewLine = null;
  }
}
