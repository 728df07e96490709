/*
 * Fills the six view fields of a GestureGuideHolder from an inflated item_gesture_guide row by id,
 * and clears them in unbind. The adapter's holder constructor triggers this through
 * ButterKnife.bind, so the fields are set before onBindViewHolder reads them.
 */
package com.vivo.remotecontrol.ui.remotecontrol.control.gestureguide;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.vivo.remotecontrol.R;

import butterknife.internal.Utils;

public class GestureGuideAdapter$GestureGuideHolder_ViewBinding implements Unbinder {
  public GestureGuideAdapter.GestureGuideHolder target;

  @UiThread
  public GestureGuideAdapter$GestureGuideHolder_ViewBinding(
      GestureGuideAdapter.GestureGuideHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row layout or the view is of another type,
    // so changing the layout requires keeping these ids and types.
    target.mItemContainer = Utils.findRequiredViewAsType(source, R.id.item_container, "field 'mItemContainer'", LinearLayout.class);
    target.rlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rlContent'", RelativeLayout.class);
    target.mImgLeft = Utils.findRequiredViewAsType(source, R.id.img_left, "field 'mImgLeft'", ImageView.class);
    target.mImgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'mImgRight'", ImageView.class);
    target.mTvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'mTvLeft'", TextView.class);
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
  }

  @Override
  public void unbind() {
    GestureGuideAdapter.GestureGuideHolder target = this.target;
    // unbind may run only once; a repeated call throws instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the references lets the row views be released with the holder.
    target.mItemContainer = null;
    target.rlContent = null;
    target.mImgLeft = null;
    target.mImgRight = null;
    target.mTvLeft = null;
    target.mTvRight = null;
  }
}
