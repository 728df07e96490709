/*
 * Attaches a FunctionSelectAdapter.ViewHolder to its item views. The constructor looks up the name
 * text and the icon image by id and stores them in the holder's fields, and unbind sets those
 * fields back to null.
 */
package com.vivo.remotecontrol.ui.remotecontrol.control.functionselect;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.widget.MarqueeTextView;

import butterknife.internal.Utils;

public class FunctionSelectAdapter$ViewHolder_ViewBinding implements Unbinder {
  public FunctionSelectAdapter.ViewHolder target;

  @UiThread
  public FunctionSelectAdapter$ViewHolder_ViewBinding(FunctionSelectAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong class, so
    // item_function_select must contain both.
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.text_function_item_name, "field 'mNameTv'", MarqueeTextView.class);
    target.mNameIv = Utils.findRequiredViewAsType(source, R.id.image_function_item, "field 'mNameIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    FunctionSelectAdapter.ViewHolder target = this.target;
    // Calling unbind twice throws, because target is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNameTv = null;
    target.mNameIv = null;
  }
}
