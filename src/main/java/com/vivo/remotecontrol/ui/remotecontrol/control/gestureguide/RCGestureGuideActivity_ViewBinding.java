package com.vivo.remotecontrol.ui.remotecontrol.control.gestureguide;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.torviria.widget.button.VButton;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.remotecontrol.R;

import ui.click.c_2;

public class RCGestureGuideActivity_ViewBinding implements Unbinder {
  public RCGestureGuideActivity target;

  @UiThread
  public RCGestureGuideActivity_ViewBinding(RCGestureGuideActivity target, View source) {
    this.target = target;

    target.mHeader = c_2.c(source, R.id.rc_header_tb, "field 'mHeader'", VToolbar.class);
    target.mTitleCloseIv = c_2.c(source, R.id.rc_title_close_iv, "field 'mTitleCloseIv'", ImageView.class);
    target.mAnimButton = c_2.c(source, R.id.rc_button, "field 'mAnimButton'", VButton.class);
    target.mLine = c_2.b(source, R.id.rc_bottom_line, "field 'mLine'");
    target.mScrollView = c_2.c(source, R.id.rc_message_scroll_view, "field 'mScrollView'", ScrollView.class);
  }

  @Override
  public void unbind() {
    RCGestureGuideActivity target = this.target;
    // unbind may run only once. The target is nulled below, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeader = null;
    target.mTitleCloseIv = null;
    target.mAnimButton = null;
    target.mLine = null;
    target.mScrollView = null;
  }
}
