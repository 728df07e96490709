/*
 * Fills GestureGuideActivity's toolbar and blur container fields from the given root view by id,
 * and clears them in unbind.
 */
package com.vivo.remotecontrol.ui.remotecontrol.control.gestureguide;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.remotecontrol.R;

import butterknife.internal.Utils;

public class GestureGuideActivity_ViewBinding implements Unbinder {
  public GestureGuideActivity target;

  @UiThread
  public GestureGuideActivity_ViewBinding(GestureGuideActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has a
    // different type.
    target.mHeader = Utils.findRequiredViewAsType(source, R.id.header, "field 'mHeader'", VToolbar.class);
    target.mTopBlurViewContainer = Utils.findRequiredViewAsType(source, R.id.top_blur_view_container, "field 'mTopBlurViewContainer'", VBlurLinearLayout.class);
  }

  @Override
  public void unbind() {
    GestureGuideActivity target = this.target;
    // unbind works once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeader = null;
    target.mTopBlurViewContainer = null;
  }
}
