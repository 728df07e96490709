/*
 * Binds RCGestureGuideActivity's five view fields to views found by id inside a source view,
 * ButterKnife-style, and clears them again. The constructor must run before any of those fields is
 * used. unbind may run only once; afterwards the fields are null and the target is released.
 */
package com.vivo.remotecontrol.ui.remotecontrol.control.gestureguide;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.torviria.widget.button.VButton;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.remotecontrol.R;

import butterknife.internal.Utils;

public class RCGestureGuideActivity_ViewBinding implements Unbinder {
  public RCGestureGuideActivity target;

  @UiThread
  public RCGestureGuideActivity_ViewBinding(RCGestureGuideActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, and puts the
    // quoted field name into the message.
    target.mHeader = Utils.findRequiredViewAsType(source, R.id.rc_header_tb, "field 'mHeader'", VToolbar.class);
    target.mTitleCloseIv = Utils.findRequiredViewAsType(source, R.id.rc_title_close_iv, "field 'mTitleCloseIv'", ImageView.class);
    target.mAnimButton = Utils.findRequiredViewAsType(source, R.id.rc_button, "field 'mAnimButton'", VButton.class);
    target.mLine = Utils.findRequiredView(source, R.id.rc_bottom_line, "field 'mLine'");
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.rc_message_scroll_view, "field 'mScrollView'", ScrollView.class);
  }

  @Override
  public void unbind() {
    RCGestureGuideActivity target = this.target;
    // A second unbind throws IllegalStateException because the first one already set target to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeader = null;
    target.mTitleCloseIv = null;
    target.mAnimButton = null;
    target.mLine = null;
    target.mScrollView = null;
  }
}
