package com.vivo.remotecontrol.ui.remotecontrol.control.shortcutkeyboard;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.vivo.remotecontrol.R;

import ui.click.c_2;

/**
 * Unbinder for TextViewHolder. It binds the key text and its divider line from the item view and
 * nulls both on unbind.
 */
public class ShortcutKeyBoardAdapter$TextViewHolder_ViewBinding implements Unbinder {
  public ShortcutKeyBoardAdapter.TextViewHolder target;

  @UiThread
  public ShortcutKeyBoardAdapter$TextViewHolder_ViewBinding(ShortcutKeyBoardAdapter.TextViewHolder target, View source) {
    this.target = target;

    target.mKeyTv = c_2.c(source, R.id.rc_tv, "field 'mKeyTv'", TextView.class);
    target.mViewLine = c_2.c(source, R.id.view_line, "field 'mViewLine'", TextView.class);
  }

  @Override
  public void unbind() {
    ShortcutKeyBoardAdapter.TextViewHolder target = this.target;
    // unbind may run only once. A second call throws because the target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mKeyTv = null;
    target.mViewLine = null;
  }
}
