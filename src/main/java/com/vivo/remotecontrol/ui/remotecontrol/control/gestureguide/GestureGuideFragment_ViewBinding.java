/*
 * Fills GestureGuideFragment's nested scroll layout and recycler view fields from the fragment's
 * root view by id, and clears both in unbind.
 */
package com.vivo.remotecontrol.ui.remotecontrol.control.gestureguide;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.torviria.widget.recyclerview.VRecyclerView;
import com.vivo.remotecontrol.R;
import com.vivo.sybenix.nestedScroll.NestedScrollLayout;

import butterknife.internal.Utils;

public class GestureGuideFragment_ViewBinding implements Unbinder {
  public GestureGuideFragment target;

  @UiThread
  public GestureGuideFragment_ViewBinding(GestureGuideFragment target, View source) {
    this.target = target;

    target.mNestedScrollLayout = Utils.findRequiredViewAsType(source, R.id.nested_scroll_layout, "field 'mNestedScrollLayout'", NestedScrollLayout.class);
    // Throws if either id is missing from the layout or has a different view type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.gesture_guide_recyclerview, "field 'mRecyclerView'", VRecyclerView.class);
  }

  @Override
  public void unbind() {
    GestureGuideFragment target = this.target;
    // A second unbind throws because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNestedScrollLayout = null;
    target.mRecyclerView = null;
  }
}
