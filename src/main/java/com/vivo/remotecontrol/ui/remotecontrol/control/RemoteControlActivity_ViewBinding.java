/*
 * Looks up each view of the remote control screen by resource id under a source view and stores it
 * in the matching field of the activity. On unbind it sets every one of those fields back to null.
 * The constructor needs a layout that contains every listed id. unbind may run only once per
 * binding, since it clears the held target and a second call throws. Other code, such as the
 * runnables in this package, reads these fields, so they hold views only between binding and
 * unbinding.
 */
package com.vivo.remotecontrol.ui.remotecontrol.control;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.torviria.widget.button.VButton;
import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.widget.CircleWaveView;
import com.vivo.remotecontrol.widget.CustomKeyBoardView;
import com.vivo.remotecontrol.widget.CustomizedSurfaceView;
import com.vivo.remotecontrol.widget.DragMoveLayout2;
import com.vivo.remotecontrol.widget.ImeInterceptView;
import com.vivo.remotecontrol.widget.KeyMousePadView;
import com.vivo.remotecontrol.widget.LeftRightMouseView;
import com.vivo.remotecontrol.widget.VirtualMouseView;
import com.vivo.widget.common.AnimLinearLayout;

import butterknife.internal.Utils;

/**
 * Implements ButterKnife's Unbinder, so the activity can give up the whole set of view references
 * with a single unbind call.
 */
public class RemoteControlActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; the constructor sets it and unbind sets it to null, and
   * that null is what marks the bindings as already cleared.
   */
  public RemoteControlActivity target;

  /**
   * Marked UiThread because it reads the view hierarchy under source, which Android expects to be
   * touched only from the main thread.
   */
  @UiThread
  public RemoteControlActivity_ViewBinding(RemoteControlActivity target, View source) {
    this.target = target;

    // Each required lookup searches source for the id and throws IllegalStateException if nothing
    // is found or the view is not an instance of the given class; the quoted field text only names
    // the field in that message. Lookups run in order and stop at the first failure, so a missing
    // id leaves earlier fields assigned and later ones untouched.
    target.ivConnectTips = (TextView) Utils.findRequiredViewAsType(source, R.id.iv_connect_tips, "field 'ivConnectTips'", TextView.class);
    target.mConnectStatusTv = (TextView) Utils.findRequiredViewAsType(source, R.id.status_tv, "field 'mConnectStatusTv'", TextView.class);
    target.mConnectStatusIv = (LottieAnimationView) Utils.findRequiredViewAsType(source, R.id.status_iv, "field 'mConnectStatusIv'", LottieAnimationView.class);
    target.mConnectLayout = (ConstraintLayout) Utils.findRequiredViewAsType(source, R.id.connect_layout, "field 'mConnectLayout'", ConstraintLayout.class);
    target.mPhoneIconIv = (ImageView) Utils.findRequiredViewAsType(source, R.id.phone_icon_iv, "field 'mPhoneIconIv'", ImageView.class);
    target.mPcIconIv = (ImageView) Utils.findRequiredViewAsType(source, R.id.pc_icon_iv, "field 'mPcIconIv'", ImageView.class);
    target.mCancelRl = (AnimLinearLayout) Utils.findRequiredViewAsType(source, R.id.cancel_rl, "field 'mCancelRl'", AnimLinearLayout.class);
    target.mCancelASBtn = (VButton) Utils.findRequiredViewAsType(source, R.id.cancel_connection_btn, "field 'mCancelASBtn'", VButton.class);
    target.mClBottom = (ConstraintLayout) Utils.findRequiredViewAsType(source, R.id.cl_bottom, "field 'mClBottom'", ConstraintLayout.class);
    // The control window must be a CustomizedSurfaceView; a view of any other class under
    // control_window fails the type check and aborts the bind.
    target.mControlWindow = (CustomizedSurfaceView) Utils.findRequiredViewAsType(source, R.id.control_window, "field 'mControlWindow'", CustomizedSurfaceView.class);
    // Field type and lookup class must match: mKeyMousePadView is bound as DragMoveLayout2 despite
    // its name, while the touchpad pad view on the next line is the KeyMousePadView.
    target.mKeyMousePadView = (DragMoveLayout2) Utils.findRequiredViewAsType(source, R.id.key_mouse_pad_view, "field 'mKeyMousePadView'", DragMoveLayout2.class);
    target.mTouchpadKeyMousePadView = (KeyMousePadView) Utils.findRequiredViewAsType(source, R.id.touchpad_key_mouse_pad_view, "field 'mTouchpadKeyMousePadView'", KeyMousePadView.class);
    target.mLeftRightMouseView = (LeftRightMouseView) Utils.findRequiredViewAsType(source, R.id.left_right_mouse_view, "field 'mLeftRightMouseView'", LeftRightMouseView.class);
    // PowerManagementRunnable and SwitchScreenRunnable call clearFocus on this field, so they rely
    // on it being bound when they run.
    target.mInputInterceptEditText = (ImeInterceptView) Utils.findRequiredViewAsType(source, R.id.remote_control_activity_et, "field 'mInputInterceptEditText'", ImeInterceptView.class);
    target.mImeBottomView = (LinearLayout) Utils.findRequiredViewAsType(source, R.id.ime_bottom_view, "field 'mImeBottomView'", LinearLayout.class);
    target.mShortcutRecycleView = (RecyclerView) Utils.findRequiredViewAsType(source, R.id.shortcut_recyclerview, "field 'mShortcutRecycleView'", RecyclerView.class);
    target.mFunRecycleView = (RecyclerView) Utils.findRequiredViewAsType(source, R.id.fun_recyclerview, "field 'mFunRecycleView'", RecyclerView.class);
    // The root layout is where BackgroundConsumer applies the background drawable the activity
    // holds.
    target.mRootView = (ConstraintLayout) Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'mRootView'", ConstraintLayout.class);
    target.mContainer = (ConstraintLayout) Utils.findRequiredViewAsType(source, R.id.cl_container, "field 'mContainer'", ConstraintLayout.class);
    target.mTopRectCl = (ConstraintLayout) Utils.findRequiredViewAsType(source, R.id.top_rect_cl, "field 'mTopRectCl'", ConstraintLayout.class);
    target.mBottomRectCl = (ConstraintLayout) Utils.findRequiredViewAsType(source, R.id.bottom_rect_cl, "field 'mBottomRectCl'", ConstraintLayout.class);
    // Bound with the untyped lookup, so any View class is accepted and only a missing id can fail
    // here; mMask and mFullScreenMask below are bound the same way.
    target.mTouchpadBgV = Utils.findRequiredView(source, R.id.touchpad_bg, "field 'mTouchpadBgV'");
    target.mMiddleHintToast = (ConstraintLayout) Utils.findRequiredViewAsType(source, R.id.hint_view, "field 'mMiddleHintToast'", ConstraintLayout.class);
    target.mMousePointer = (ImageView) Utils.findRequiredViewAsType(source, R.id.mouse_pointer, "field 'mMousePointer'", ImageView.class);
    target.ivConnectError = (ImageView) Utils.findRequiredViewAsType(source, R.id.iv_connect_error, "field 'ivConnectError'", ImageView.class);
    // The two extra pointer image views each have their own id, and each is required just like
    // mMousePointer.
    target.mMousePointerDuplication = (ImageView) Utils.findRequiredViewAsType(source, R.id.mouse_pointer_duplication, "field 'mMousePointerDuplication'", ImageView.class);
    target.mMousePointerDuplicationS = (ImageView) Utils.findRequiredViewAsType(source, R.id.mouse_pointer_duplication_s, "field 'mMousePointerDuplicationS'", ImageView.class);
    target.mCloseShortcutRl = (LinearLayout) Utils.findRequiredViewAsType(source, R.id.close_shortcut_bar_rl, "field 'mCloseShortcutRl'", LinearLayout.class);
    target.mCloseShortcutIv = (ImageView) Utils.findRequiredViewAsType(source, R.id.close_shortcut_bar_iv, "field 'mCloseShortcutIv'", ImageView.class);
    target.mWheelUpButton = (ImageView) Utils.findRequiredViewAsType(source, R.id.ibtn_mouse_up, "field 'mWheelUpButton'", ImageView.class);
    target.mWheelMiddleButton = (ImageView) Utils.findRequiredViewAsType(source, R.id.ibtn_mouse_middle, "field 'mWheelMiddleButton'", ImageView.class);
    target.mWheelDownButton = (ImageView) Utils.findRequiredViewAsType(source, R.id.ibtn_mouse_down, "field 'mWheelDownButton'", ImageView.class);
    target.mMouseWheelContainer = (ConstraintLayout) Utils.findRequiredViewAsType(source, R.id.mouse_wheel_container, "field 'mMouseWheelContainer'", ConstraintLayout.class);
    target.mCircleWaveView = (CircleWaveView) Utils.findRequiredViewAsType(source, R.id.circle_wave_view, "field 'mCircleWaveView'", CircleWaveView.class);
    // PowerManagementRunnable passes this mask view to the presenter's action dialog.
    target.mMask = Utils.findRequiredView(source, R.id.iv_mask, "field 'mMask'");
    target.mFullScreenMask = Utils.findRequiredView(source, R.id.iv_mask_full_screen, "field 'mFullScreenMask'");
    // The full-screen adapt layout, title, body and Lottie animation are looked up
    // unconditionally, so they must exist even when that mode is never entered.
    target.mFullScreenAdapt = (ConstraintLayout) Utils.findRequiredViewAsType(source, R.id.full_screen_adapt, "field 'mFullScreenAdapt'", ConstraintLayout.class);
    target.mFullScreenAdaptTitle = (TextView) Utils.findRequiredViewAsType(source, R.id.full_screen_adapt_title, "field 'mFullScreenAdaptTitle'", TextView.class);
    target.mFullScreenAdaptBody = (TextView) Utils.findRequiredViewAsType(source, R.id.full_screen_adapt_body, "field 'mFullScreenAdaptBody'", TextView.class);
    target.mFullScreenAdaptImage = (LottieAnimationView) Utils.findRequiredViewAsType(source, R.id.full_screen_adapt_image, "field 'mFullScreenAdaptImage'", LottieAnimationView.class);
    // The F1 to F12 shortcut row, combination key list and custom keyboard views are likewise
    // required, even if they are never shown.
    target.mF1F12ShortKeyLayout = (LinearLayout) Utils.findRequiredViewAsType(source, R.id.f1_f12_shortkey_layout, "field 'mF1F12ShortKeyLayout'", LinearLayout.class);
    target.mCombinationRecycleView = (RecyclerView) Utils.findRequiredViewAsType(source, R.id.combination_key_recycleview, "field 'mCombinationRecycleView'", RecyclerView.class);
    target.mCombinationKeyLayout = (LinearLayout) Utils.findRequiredViewAsType(source, R.id.combination_key_layout, "field 'mCombinationKeyLayout'", LinearLayout.class);
    target.mCustomKeyBoardLayout = (LinearLayout) Utils.findRequiredViewAsType(source, R.id.custom_keyboard_layout, "field 'mCustomKeyBoardLayout'", LinearLayout.class);
    target.mCustomKeyBoardView = (CustomKeyBoardView) Utils.findRequiredViewAsType(source, R.id.custom_keyboard_view, "field 'mCustomKeyBoardView'", CustomKeyBoardView.class);
    // The field name is spelled Whell in the assignment, the error text and unbind; renaming it
    // means changing the activity field and both lines here together.
    target.mIvMouseWhellPointer = (ImageView) Utils.findRequiredViewAsType(source, R.id.mouse_wheel_pointer, "field 'mIvMouseWhellPointer'", ImageView.class);
    target.mVirtualMouseView = (VirtualMouseView) Utils.findRequiredViewAsType(source, R.id.touchpad_virtual_mouse_view, "field 'mVirtualMouseView'", VirtualMouseView.class);
    target.mDottedBoxView = (ImageView) Utils.findRequiredViewAsType(source, R.id.dotted_box_view, "field 'mDottedBoxView'", ImageView.class);
    target.mLayoutBackToKeyboard = (LinearLayout) Utils.findRequiredViewAsType(source, R.id.layout_back_to_keyboard, "field 'mLayoutBackToKeyboard'", LinearLayout.class);
    target.mShortcutLayout = (ConstraintLayout) Utils.findRequiredViewAsType(source, R.id.shortcut_layout, "field 'mShortcutLayout'", ConstraintLayout.class);
    target.mPhoneTag = (TextView) Utils.findRequiredViewAsType(source, R.id.phone_tag, "field 'mPhoneTag'", TextView.class);
    target.mPcTag = (TextView) Utils.findRequiredViewAsType(source, R.id.pc_tag, "field 'mPcTag'", TextView.class);
    target.mShortcutBar = (ConstraintLayout) Utils.findRequiredViewAsType(source, R.id.shortcut_bar, "field 'mShortcutBar'", ConstraintLayout.class);
    target.ivBack = (ImageView) Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvBack = (TextView) Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tvBack'", TextView.class);
    target.mAdjustScreen = (ConstraintLayout) Utils.findRequiredViewAsType(source, R.id.adjust_screen, "field 'mAdjustScreen'", ConstraintLayout.class);
    target.ivScaleReduce = (ImageView) Utils.findRequiredViewAsType(source, R.id.iv_scale_reduce, "field 'ivScaleReduce'", ImageView.class);
    // Last lookup; only when it succeeds has every field listed above been assigned.
    target.ivScaleMagnify = (ImageView) Utils.findRequiredViewAsType(source, R.id.iv_scale_magnify, "field 'ivScaleMagnify'", ImageView.class);
  }

  /**
   * Nulls each field the constructor set, so the activity stops holding these views; it may be
   * called at most once per binding.
   */
  @Override
  public void unbind() {
    RemoteControlActivity target = this.target;
    // A second unbind finds target null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its own reference before clearing fields and works on the local copy from
    // here, so any later unbind sees null and throws.
    this.target = null;

    // Every field assigned in the constructor is cleared here in the same order; a field added to
    // one list must be added to the other, or it keeps its view after unbind.
    target.ivConnectTips = null;
    target.mConnectStatusTv = null;
    target.mConnectStatusIv = null;
    target.mConnectLayout = null;
    target.mPhoneIconIv = null;
    target.mPcIconIv = null;
    target.mCancelRl = null;
    target.mCancelASBtn = null;
    target.mClBottom = null;
    target.mControlWindow = null;
    target.mKeyMousePadView = null;
    target.mTouchpadKeyMousePadView = null;
    target.mLeftRightMouseView = null;
    // From here on, a runnable that calls clearFocus on mInputInterceptEditText would throw
    // NullPointerException if it ran.
    target.mInputInterceptEditText = null;
    target.mImeBottomView = null;
    target.mShortcutRecycleView = null;
    target.mFunRecycleView = null;
    // BackgroundConsumer calls setBackground on mRootView, so if that consumer fires after this
    // line it throws NullPointerException.
    target.mRootView = null;
    target.mContainer = null;
    target.mTopRectCl = null;
    target.mBottomRectCl = null;
    target.mTouchpadBgV = null;
    target.mMiddleHintToast = null;
    target.mMousePointer = null;
    target.ivConnectError = null;
    target.mMousePointerDuplication = null;
    target.mMousePointerDuplicationS = null;
    target.mCloseShortcutRl = null;
    target.mCloseShortcutIv = null;
    target.mWheelUpButton = null;
    target.mWheelMiddleButton = null;
    target.mWheelDownButton = null;
    target.mMouseWheelContainer = null;
    target.mCircleWaveView = null;
    // mMask becomes null here, so PowerManagementRunnable would pass null to the presenter if run
    // afterwards.
    target.mMask = null;
    target.mFullScreenMask = null;
    target.mFullScreenAdapt = null;
    target.mFullScreenAdaptTitle = null;
    target.mFullScreenAdaptBody = null;
    target.mFullScreenAdaptImage = null;
    target.mF1F12ShortKeyLayout = null;
    target.mCombinationRecycleView = null;
    target.mCombinationKeyLayout = null;
    target.mCustomKeyBoardLayout = null;
    target.mCustomKeyBoardView = null;
    target.mIvMouseWhellPointer = null;
    target.mVirtualMouseView = null;
    target.mDottedBoxView = null;
    target.mLayoutBackToKeyboard = null;
    target.mShortcutLayout = null;
    target.mPhoneTag = null;
    target.mPcTag = null;
    target.mShortcutBar = null;
    target.ivBack = null;
    target.tvBack = null;
    target.mAdjustScreen = null;
    target.ivScaleReduce = null;
    target.ivScaleMagnify = null;
  }
}
