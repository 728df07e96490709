/*
 * Binds the Butter Knife views for RecentDeviceActivity. The constructor looks up each layout id
 * in the source view, checks its type and stores it in the activity's matching field. unbind
 * clears those fields again.
 */
package com.vivo.remotecontrol.ui.devicemanager.recentdevice;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.torviria.widget.smartrefresh.VSmartRefreshLayout;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.widget.NetExceptionLayout;
import com.vivo.remotecontrol.widget.refresh.RemoteRefreshHeadView;

import butterknife.internal.Utils;

public class RecentDeviceActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses it to detect a second call.
   */
  public RecentDeviceActivity target;

  @UiThread
  public RecentDeviceActivity_ViewBinding(RecentDeviceActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted field name is used in that error. A layout without any of these ids therefore fails
    // when the activity is bound.
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'mRootView'", ConstraintLayout.class);
    target.mDeviceListContainer = Utils.findRequiredViewAsType(source, R.id.vb_connect_device_list, "field 'mDeviceListContainer'", VRecyclerView.class);
    target.mNoDeviceImage = Utils.findRequiredViewAsType(source, R.id.no_device_img, "field 'mNoDeviceImage'", ImageView.class);
    target.mNoDeviceTv = Utils.findRequiredViewAsType(source, R.id.no_device_tv, "field 'mNoDeviceTv'", TextView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartrefresh, "field 'smartRefreshLayout'", VSmartRefreshLayout.class);
    target.refreshHeadView = Utils.findRequiredViewAsType(source, R.id.refresh_header, "field 'refreshHeadView'", RemoteRefreshHeadView.class);
    target.mHeader = Utils.findRequiredViewAsType(source, R.id.rcheader, "field 'mHeader'", VToolbar.class);
    target.mNetExceptionLayout = Utils.findRequiredViewAsType(source, R.id.net_exception_layout, "field 'mNetExceptionLayout'", NetExceptionLayout.class);
    target.mTopBlurViewContainer = Utils.findRequiredViewAsType(source, R.id.layout_header_blur, "field 'mTopBlurViewContainer'", VBlurLinearLayout.class);
  }

  @Override
  public void unbind() {
    RecentDeviceActivity target = this.target;
    // A second unbind fails with IllegalStateException instead of doing nothing.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields so the binding no longer refers to the activity.
    this.target = null;

    target.mRootView = null;
    target.mDeviceListContainer = null;
    target.mNoDeviceImage = null;
    target.mNoDeviceTv = null;
    target.smartRefreshLayout = null;
    target.refreshHeadView = null;
    target.mHeader = null;
    target.mNetExceptionLayout = null;
    target.mTopBlurViewContainer = null;
  }
}
