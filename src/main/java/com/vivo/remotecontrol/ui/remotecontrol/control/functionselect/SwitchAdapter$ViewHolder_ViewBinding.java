/*
 * Attaches a SwitchAdapter.ViewHolder to its item views. The constructor looks up the option text
 * and the radio button by id and stores them in the holder, and unbind sets both fields back to
 * null.
 */
package com.vivo.remotecontrol.ui.remotecontrol.control.functionselect;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.torviria.widget.selection.VRadioButton;
import com.vivo.remotecontrol.R;

import butterknife.internal.Utils;

public class SwitchAdapter$ViewHolder_ViewBinding implements Unbinder {
  public SwitchAdapter.ViewHolder target;

  @UiThread
  public SwitchAdapter$ViewHolder_ViewBinding(SwitchAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if item_control_switch lacks the id or the view has a different class.
    target.screenItem = Utils.findRequiredViewAsType(source, R.id.switch_item, "field 'screenItem'", TextView.class);
    target.selectedTag = Utils.findRequiredViewAsType(source, R.id.selected_tag, "field 'selectedTag'", VRadioButton.class);
  }

  @Override
  public void unbind() {
    SwitchAdapter.ViewHolder target = this.target;
    // A repeated unbind throws, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.screenItem = null;
    target.selectedTag = null;
  }
}
