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

import ui.click.c_2;

/**
 * Butter Knife binding for RemoteControlActivity. The constructor fills the activity's view fields
 * from the source layout, and unbind() clears those same fields.
 */
public class RemoteControlActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity. It is set to null on unbind, and a second unbind then throws.
   */
  public RemoteControlActivity target;

  /**
   * It must be created on the UI thread, after the activity's layout has been inflated into
   * source.
   */
  @UiThread
  public RemoteControlActivity_ViewBinding(RemoteControlActivity target, View source) {
    this.target = target;

    // Each lookup passes a field description string, which is used to report a missing or mistyped
    // view. A view added to the layout needs a line here and a matching null in unbind().
    target.ivConnectTips = (TextView) c_2.c(source, R.id.iv_connect_tips, "field 'ivConnectTips'", TextView.class);
    target.mConnectStatusTv = (TextView) c_2.c(source, R.id.status_tv, "field 'mConnectStatusTv'", TextView.class);
    target.mConnectStatusIv = (LottieAnimationView) c_2.c(source, R.id.status_iv, "field 'mConnectStatusIv'", LottieAnimationView.class);
    target.mConnectLayout = (ConstraintLayout) c_2.c(source, R.id.connect_layout, "field 'mConnectLayout'", ConstraintLayout.class);
    target.mPhoneIconIv = (ImageView) c_2.c(source, R.id.phone_icon_iv, "field 'mPhoneIconIv'", ImageView.class);
    target.mPcIconIv = (ImageView) c_2.c(source, R.id.pc_icon_iv, "field 'mPcIconIv'", ImageView.class);
    target.mCancelRl = (AnimLinearLayout) c_2.c(source, R.id.cancel_rl, "field 'mCancelRl'", AnimLinearLayout.class);
    target.mCancelASBtn = (VButton) c_2.c(source, R.id.cancel_connection_btn, "field 'mCancelASBtn'", VButton.class);
    target.mClBottom = (ConstraintLayout) c_2.c(source, R.id.cl_bottom, "field 'mClBottom'", ConstraintLayout.class);
    target.mControlWindow = (CustomizedSurfaceView) c_2.c(source, R.id.control_window, "field 'mControlWindow'", CustomizedSurfaceView.class);
    target.mKeyMousePadView = (DragMoveLayout2) c_2.c(source, R.id.key_mouse_pad_view, "field 'mKeyMousePadView'", DragMoveLayout2.class);
    target.mTouchpadKeyMousePadView = (KeyMousePadView) c_2.c(source, R.id.touchpad_key_mouse_pad_view, "field 'mTouchpadKeyMousePadView'", KeyMousePadView.class);
    target.mLeftRightMouseView = (LeftRightMouseView) c_2.c(source, R.id.left_right_mouse_view, "field 'mLeftRightMouseView'", LeftRightMouseView.class);
    target.mInputInterceptEditText = (ImeInterceptView) c_2.c(source, R.id.remote_control_activity_et, "field 'mInputInterceptEditText'", ImeInterceptView.class);
    target.mImeBottomView = (LinearLayout) c_2.c(source, R.id.ime_bottom_view, "field 'mImeBottomView'", LinearLayout.class);
    target.mShortcutRecycleView = (RecyclerView) c_2.c(source, R.id.shortcut_recyclerview, "field 'mShortcutRecycleView'", RecyclerView.class);
    target.mFunRecycleView = (RecyclerView) c_2.c(source, R.id.fun_recyclerview, "field 'mFunRecycleView'", RecyclerView.class);
    target.mRootView = (ConstraintLayout) c_2.c(source, R.id.root_layout, "field 'mRootView'", ConstraintLayout.class);
    target.mContainer = (ConstraintLayout) c_2.c(source, R.id.cl_container, "field 'mContainer'", ConstraintLayout.class);
    target.mTopRectCl = (ConstraintLayout) c_2.c(source, R.id.top_rect_cl, "field 'mTopRectCl'", ConstraintLayout.class);
    target.mBottomRectCl = (ConstraintLayout) c_2.c(source, R.id.bottom_rect_cl, "field 'mBottomRectCl'", ConstraintLayout.class);
    // This field is looked up without a type cast, so it is held as a plain View. The same holds
    // for mMask and mFullScreenMask.
    target.mTouchpadBgV = c_2.b(source, R.id.touchpad_bg, "field 'mTouchpadBgV'");
    target.mMiddleHintToast = (ConstraintLayout) c_2.c(source, R.id.hint_view, "field 'mMiddleHintToast'", ConstraintLayout.class);
    target.mMousePointer = (ImageView) c_2.c(source, R.id.mouse_pointer, "field 'mMousePointer'", ImageView.class);
    target.ivConnectError = (ImageView) c_2.c(source, R.id.iv_connect_error, "field 'ivConnectError'", ImageView.class);
    target.mMousePointerDuplication = (ImageView) c_2.c(source, R.id.mouse_pointer_duplication, "field 'mMousePointerDuplication'", ImageView.class);
    target.mMousePointerDuplicationS = (ImageView) c_2.c(source, R.id.mouse_pointer_duplication_s, "field 'mMousePointerDuplicationS'", ImageView.class);
    target.mCloseShortcutRl = (LinearLayout) c_2.c(source, R.id.close_shortcut_bar_rl, "field 'mCloseShortcutRl'", LinearLayout.class);
    target.mCloseShortcutIv = (ImageView) c_2.c(source, R.id.close_shortcut_bar_iv, "field 'mCloseShortcutIv'", ImageView.class);
    target.mWheelUpButton = (ImageView) c_2.c(source, R.id.ibtn_mouse_up, "field 'mWheelUpButton'", ImageView.class);
    target.mWheelMiddleButton = (ImageView) c_2.c(source, R.id.ibtn_mouse_middle, "field 'mWheelMiddleButton'", ImageView.class);
    target.mWheelDownButton = (ImageView) c_2.c(source, R.id.ibtn_mouse_down, "field 'mWheelDownButton'", ImageView.class);
    target.mMouseWheelContainer = (ConstraintLayout) c_2.c(source, R.id.mouse_wheel_container, "field 'mMouseWheelContainer'", ConstraintLayout.class);
    target.mCircleWaveView = (CircleWaveView) c_2.c(source, R.id.circle_wave_view, "field 'mCircleWaveView'", CircleWaveView.class);
    target.mMask = c_2.b(source, R.id.iv_mask, "field 'mMask'");
    target.mFullScreenMask = c_2.b(source, R.id.iv_mask_full_screen, "field 'mFullScreenMask'");
    target.mFullScreenAdapt = (ConstraintLayout) c_2.c(source, R.id.full_screen_adapt, "field 'mFullScreenAdapt'", ConstraintLayout.class);
    target.mFullScreenAdaptTitle = (TextView) c_2.c(source, R.id.full_screen_adapt_title, "field 'mFullScreenAdaptTitle'", TextView.class);
    target.mFullScreenAdaptBody = (TextView) c_2.c(source, R.id.full_screen_adapt_body, "field 'mFullScreenAdaptBody'", TextView.class);
    target.mFullScreenAdaptImage = (LottieAnimationView) c_2.c(source, R.id.full_screen_adapt_image, "field 'mFullScreenAdaptImage'", LottieAnimationView.class);
    target.mF1F12ShortKeyLayout = (LinearLayout) c_2.c(source, R.id.f1_f12_shortkey_layout, "field 'mF1F12ShortKeyLayout'", LinearLayout.class);
    target.mCombinationRecycleView = (RecyclerView) c_2.c(source, R.id.combination_key_recycleview, "field 'mCombinationRecycleView'", RecyclerView.class);
    target.mCombinationKeyLayout = (LinearLayout) c_2.c(source, R.id.combination_key_layout, "field 'mCombinationKeyLayout'", LinearLayout.class);
    target.mCustomKeyBoardLayout = (LinearLayout) c_2.c(source, R.id.custom_keyboard_layout, "field 'mCustomKeyBoardLayout'", LinearLayout.class);
    target.mCustomKeyBoardView = (CustomKeyBoardView) c_2.c(source, R.id.custom_keyboard_view, "field 'mCustomKeyBoardView'", CustomKeyBoardView.class);
    target.mIvMouseWhellPointer = (ImageView) c_2.c(source, R.id.mouse_wheel_pointer, "field 'mIvMouseWhellPointer'", ImageView.class);
    target.mVirtualMouseView = (VirtualMouseView) c_2.c(source, R.id.touchpad_virtual_mouse_view, "field 'mVirtualMouseView'", VirtualMouseView.class);
    target.mDottedBoxView = (ImageView) c_2.c(source, R.id.dotted_box_view, "field 'mDottedBoxView'", ImageView.class);
    target.mLayoutBackToKeyboard = (LinearLayout) c_2.c(source, R.id.layout_back_to_keyboard, "field 'mLayoutBackToKeyboard'", LinearLayout.class);
    target.mShortcutLayout = (ConstraintLayout) c_2.c(source, R.id.shortcut_layout, "field 'mShortcutLayout'", ConstraintLayout.class);
    target.mPhoneTag = (TextView) c_2.c(source, R.id.phone_tag, "field 'mPhoneTag'", TextView.class);
    target.mPcTag = (TextView) c_2.c(source, R.id.pc_tag, "field 'mPcTag'", TextView.class);
    target.mShortcutBar = (ConstraintLayout) c_2.c(source, R.id.shortcut_bar, "field 'mShortcutBar'", ConstraintLayout.class);
    target.ivBack = (ImageView) c_2.c(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvBack = (TextView) c_2.c(source, R.id.tv_back, "field 'tvBack'", TextView.class);
    target.mAdjustScreen = (ConstraintLayout) c_2.c(source, R.id.adjust_screen, "field 'mAdjustScreen'", ConstraintLayout.class);
    target.ivScaleReduce = (ImageView) c_2.c(source, R.id.iv_scale_reduce, "field 'ivScaleReduce'", ImageView.class);
    target.ivScaleMagnify = (ImageView) c_2.c(source, R.id.iv_scale_magnify, "field 'ivScaleMagnify'", ImageView.class);
  }

  /**
   * This releases every view reference so the activity no longer holds the layout's views after
   * unbinding.
   */
  @Override
  public void unbind() {
    RemoteControlActivity target = this.target;
    // A second call fails fast instead of silently nulling fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so even a failure partway through still counts as
    // unbound.
    this.target = null;

    // This list must match the constructor field for field. A field left out here keeps its view
    // referenced after unbind.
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
    target.mInputInterceptEditText = null;
    target.mImeBottomView = null;
    target.mShortcutRecycleView = null;
    target.mFunRecycleView = null;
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
