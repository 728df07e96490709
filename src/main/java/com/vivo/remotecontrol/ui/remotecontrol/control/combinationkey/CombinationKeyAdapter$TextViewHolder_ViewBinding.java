/*
 * Attaches a CombinationKeyAdapter.TextViewHolder to its item views. The constructor looks up the
 * key label and the root layout by id and stores them in the holder's fields, and unbind sets
 * those fields back to null.
 */
package com.vivo.remotecontrol.ui.remotecontrol.control.combinationkey;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.vivo.remotecontrol.R;

import butterknife.internal.Utils;

public class CombinationKeyAdapter$TextViewHolder_ViewBinding implements Unbinder {
  public CombinationKeyAdapter.TextViewHolder target;

  @UiThread
  public CombinationKeyAdapter$TextViewHolder_ViewBinding(CombinationKeyAdapter.TextViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view has the wrong
    // class, so the item layout must contain both ids.
    target.mKeyTv = Utils.findRequiredViewAsType(source, R.id.text_key, "field 'mKeyTv'", TextView.class);
    target.mLayoutParent = Utils.findRequiredViewAsType(source, R.id.layout_root_parent, "field 'mLayoutParent'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    CombinationKeyAdapter.TextViewHolder target = this.target;
    // A second unbind call throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mKeyTv = null;
    target.mLayoutParent = null;
  }
}
