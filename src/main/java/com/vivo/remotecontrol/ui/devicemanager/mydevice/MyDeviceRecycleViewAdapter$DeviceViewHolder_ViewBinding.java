/*
 * Binds the view fields of a MyDeviceRecycleViewAdapter.DeviceViewHolder to the views inside one
 * inflated item, and clears them again through the ButterKnife Unbinder contract. The constructor
 * looks up each view by id in the source view and stores it, cast to the declared type, on the
 * holder. unbind then sets every one of those same fields back to null. unbind works once per
 * binding.
 */
package com.vivo.remotecontrol.ui.devicemanager.mydevice;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.torviria.widget.button.VButton;
import com.vivo.remotecontrol.R;

import butterknife.internal.Utils;

public class MyDeviceRecycleViewAdapter$DeviceViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields this binding fills. It is null once unbind has run, and unbind uses
   * that null to detect a second call.
   */
  public MyDeviceRecycleViewAdapter.DeviceViewHolder target;

  @UiThread
  public MyDeviceRecycleViewAdapter$DeviceViewHolder_ViewBinding(final MyDeviceRecycleViewAdapter.DeviceViewHolder target,
      View source) {
    this.target = target;

    // Each lookup takes the view with the given id under source and casts it to the given class.
    // The quoted field name is only used to label the failure when the id is missing or the view
    // has another type. The result goes straight into the holder's package-private field.
    target.mItemCd = Utils.findRequiredViewAsType(source, R.id.cd_item, "field 'mItemCd'", LinearLayout.class);
    target.mItemCl = Utils.findRequiredViewAsType(source, R.id.cl_item_device_my, "field 'mItemCl'", ConstraintLayout.class);
    target.mIconIv = Utils.findRequiredViewAsType(source, R.id.iv_controlled_device_icon, "field 'mIconIv'", ImageView.class);
    target.mDeviceLockedIv = Utils.findRequiredViewAsType(source, R.id.iv_device_locked, "field 'mDeviceLockedIv'", ImageView.class);
    target.mDeviceCodeTv = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'mDeviceCodeTv'", TextView.class);
    target.mStateTv = Utils.findRequiredViewAsType(source, R.id.tv_device_state, "field 'mStateTv'", TextView.class);
    target.mDeviceLockedLl = Utils.findRequiredViewAsType(source, R.id.ll_device_locked, "field 'mDeviceLockedLl'", LinearLayout.class);
    target.mDeviceLockedTv = Utils.findRequiredViewAsType(source, R.id.tv_device_locked, "field 'mDeviceLockedTv'", TextView.class);
    target.mConnectBtn = Utils.findRequiredViewAsType(source, R.id.bt_overlay_window_connect, "field 'mConnectBtn'", VButton.class);
    target.mAccessFilesBtn = Utils.findRequiredViewAsType(source, R.id.bt_overlay_window_r_control, "field 'mAccessFilesBtn'", VButton.class);
    target.mSmallScreenWinRemoteControlBtn = Utils.findRequiredViewAsType(source, R.id.bt_overlay_window_small_screen_r_control, "field 'mSmallScreenWinRemoteControlBtn'", VButton.class);
    target.mSmallScreenWinAccessFilesBtn = Utils.findRequiredViewAsType(source, R.id.bt_overlay_window_small_screen_i_control, "field 'mSmallScreenWinAccessFilesBtn'", VButton.class);
    target.mSmallScreenBtCl = Utils.findRequiredViewAsType(source, R.id.cl_bt_overlay_small_screen, "field 'mSmallScreenBtCl'", ConstraintLayout.class);
    target.horizontalScrollView = Utils.findRequiredViewAsType(source, R.id.hs_overlay_win_btn, "field 'horizontalScrollView'", HorizontalScrollView.class);
    target.llInfo = Utils.findRequiredViewAsType(source, R.id.cl_info, "field 'llInfo'", LinearLayout.class);
    target.clInfo = Utils.findRequiredViewAsType(source, R.id.cl_info_layout, "field 'clInfo'", ConstraintLayout.class);
    target.llUnflod = Utils.findRequiredViewAsType(source, R.id.ll_unfolding_btn, "field 'llUnflod'", LinearLayout.class);
    target.mBigUnflodControlBtn = Utils.findRequiredViewAsType(source, R.id.bt_overlay_window_big_unfold_r_control, "field 'mBigUnflodControlBtn'", VButton.class);
    target.mBigUnflodAccessFilesBtn = Utils.findRequiredViewAsType(source, R.id.bt_overlay_window_big_unfold_i_control, "field 'mBigUnflodAccessFilesBtn'", VButton.class);
    target.clAnchor = Utils.findRequiredViewAsType(source, R.id.cl_anchor, "field 'clAnchor'", ConstraintLayout.class);
    target.mConnectBtnAnchor = Utils.findRequiredViewAsType(source, R.id.bt_overlay_window_connect_anchor, "field 'mConnectBtnAnchor'", VButton.class);
    target.mAccessFilesBtnAnchor = Utils.findRequiredViewAsType(source, R.id.bt_overlay_window_r_control_anchor, "field 'mAccessFilesBtnAnchor'", VButton.class);
    target.mConnectAnchor = Utils.findRequiredViewAsType(source, R.id.bt_overlay_window_connect_anchor_pad, "field 'mConnectAnchor'", VButton.class);
    target.mAccessFilesAnchor = Utils.findRequiredViewAsType(source, R.id.bt_overlay_window_r_control_anchor_pad, "field 'mAccessFilesAnchor'", VButton.class);
  }

  /**
   * Releases the view references so the holder no longer keeps the item views reachable through
   * these fields.
   */
  @Override
  public void unbind() {
    MyDeviceRecycleViewAdapter.DeviceViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so even a partial failure below leaves this
    // binding marked as released.
    this.target = null;

    // Nulls exactly the fields the constructor filled, in the same order. A field added to one
    // list must be added to the other.
    target.mItemCd = null;
    target.mItemCl = null;
    target.mIconIv = null;
    target.mDeviceLockedIv = null;
    target.mDeviceCodeTv = null;
    target.mStateTv = null;
    target.mDeviceLockedLl = null;
    target.mDeviceLockedTv = null;
    target.mConnectBtn = null;
    target.mAccessFilesBtn = null;
    target.mSmallScreenWinRemoteControlBtn = null;
    target.mSmallScreenWinAccessFilesBtn = null;
    target.mSmallScreenBtCl = null;
    target.horizontalScrollView = null;
    target.llInfo = null;
    target.clInfo = null;
    target.llUnflod = null;
    target.mBigUnflodControlBtn = null;
    target.mBigUnflodAccessFilesBtn = null;
    target.clAnchor = null;
    target.mConnectBtnAnchor = null;
    target.mAccessFilesBtnAnchor = null;
    target.mConnectAnchor = null;
    target.mAccessFilesAnchor = null;
  }
}
