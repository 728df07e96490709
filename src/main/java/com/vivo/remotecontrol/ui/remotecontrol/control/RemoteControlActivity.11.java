package com.vivo.remotecontrol.ui.remotecontrol.control;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import app.cast.PresentationManager;
import com.torviria.widget.dialog.VCustomRoundRectLayout;
import com.torviria.widget.sheet.i_2;
import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.RemoteControlApplication;
import com.vivo.remotecontrol.base.BaseActivity;
import com.vivo.remotecontrol.entiy.DeviceScreenInfo;
import com.vivo.remotecontrol.entiy.FunctionType;
import com.vivo.remotecontrol.helper.DialogManager;
import com.vivo.remotecontrol.ui.remotecontrol.control.functionselect.FunctionSelectAdapter;
import com.vivo.remotecontrol.ui.view.DialogScreenPrivateTip;
import com.vivo.remotecontrol.utils.RootViewDeferringInsetsCallback;
import com.vivo.remotecontrol.widget.CustomizedSurfaceView;
import com.vivo.remotecontrol.widget.DragMoveLayout2;
import com.vivo.remotecontrol.widget.ImeInterceptView;
import com.vivo.remotecontrol.widget.LeftRightMouseView;
import com.vivo.remotecontrol.widget.VirtualMouseView;

import common.DensityUtils;
import common.DeviceFeatures;
import common.PreferenceStore;
import common.ScreenSizeUtils;

import app.model.DialogButtons;
import app.model.DialogHelper;
import dialog.TipDialogHelper;

import app.control.GestureGuidePopup;
import app.control.SuspensionListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import mouse.VirtualMouseState;

import permission.PermissionCallback;
import permission.PermissionRequest;

import app.remotecontrol.ui.RemoteControlPresenter;
import app.remotecontrol.ui.RemoteControlView;

import session.SessionManager;
import session.TransferTracker;

import transfer.TransferClient;

import app.util3.ControlMouseListener;
import util.DeviceUtils;
import app.util3.EventTracker;
import app.util3.HoverEventHandler;
import app.util3.InputDeviceManager;
import app.util3.LogUtil2;
import app.util3.PrefsUtil;
import app.util3.SafeHandler;
import app.util3.ViewState;

public class RemoteControlActivity extends BaseActivity<RemoteControlPresenter> implements RemoteControlView, SuspensionListener, LeftRightMouseView.MouseKeyClickListener, CustomizedSurfaceView.SurfaceViewListener, ControlMouseListener.InputEventListener {
    public static int lastTouchX;
    public static int lastTouchY;
    public static boolean fixedPointerMode = false;
    public SafeHandler delayHandler;
    public float startX;
    public i_2 mFunctionSelectDialog;
    public float startY;
    public HoverEventHandler hoverHandler;
    public List mFunctionList;
    public FunctionSelectAdapter mFunctionSelectAdapter;
    public boolean isKeyboardShown;
    public int lastAction;
    public float scaledPointerX;
    public float scaledPointerY;
    @BindView
    CustomizedSurfaceView mControlWindow;
    @BindView
    ImageView mDottedBoxView;
    @BindView
    ImeInterceptView mInputInterceptEditText;
    @BindView
    DragMoveLayout2 mKeyMousePadView;
    @BindView
    View mMask;
    @BindView
    ImageView mMousePointer;
    @BindView
    ImageView mMousePointerDuplication;
    @BindView
    ImageView mMousePointerDuplicationS;
    @BindView
    ConstraintLayout mRootView;
    @BindView
    ConstraintLayout mShortcutBar;
    @BindView
    VirtualMouseView mVirtualMouseView;
    public int leftEdge;
    public int rightEdge;
    public FrameLayout.LayoutParams pointerLayoutParams;
    public int topEdge;
    public int bottomEdge;
    public GestureGuidePopup mFloatPopupWindow;
    public DialogHelper mShortcutDialog;
    public RootViewDeferringInsetsCallback insetsCallback;
    public DialogHelper inputHelper2;
    public TipDialogHelper tipDialogHelper;
    public boolean isMousePointerMode2;
    public boolean featureEnabled;
    public boolean isResumedOnce;
    public boolean isWindowFocused;
    public boolean isMediaMode;
    public boolean isRotating;
    public boolean isScaling;
    public boolean isMoving;
    public boolean isPinching;
    public AtomicLong lastEventTime;
    public boolean isDragging;
    public boolean isMouseModeActive;
    public int dottedBoxState;
    public final VirtualMouseState virtualMouseState;
    public boolean isFirstLaunch;
    public boolean isConnecting;
    public boolean isSplitMode;
    public final DialogManager privateDialogManager;
    public int recordConnectCount;
    public boolean hasResumed;
    public long lastScaleToastTime;
    public Handler mHandler;
    public TransferClient.Listener transferListener;
    public int isFold;

    @Override
    public void onFeatureDisabled() {
        featureEnabled = false;
        Dialog dialog = mFunctionSelectDialog;
        if (dialog != null && dialog.isShowing()) {
            // The function list is rebuilt only while the selection dialog is open, so it reflects
            // the disabled feature; the presenter is updated and the confirmation is shown in
            // every case.
            mFunctionList.clear();
            mFunctionList.addAll(((RemoteControlPresenter) mPresenter).buildFunctionList(isKeyboardShown, isMousePointerMode2,
                featureEnabled, DeviceFeatures.isSupported(), isMediaMode, ((RemoteControlPresenter) mPresenter).isExtendedMode(),
                isSplitMode));
            mFunctionSelectAdapter.notifyDataSetChanged();
        }
        ((RemoteControlPresenter) mPresenter).setFeatureEnabled(featureEnabled);
        showConfirmDialog();
    }

    @Override
    public void onFilesSelected(List list, long size) {
        TransferTracker.getInstance().setFileCount(list.size());
        // The scale factor is reset to 0 before the upload starts.
        applyScaleFactor(0.0F);
        uploadFiles(list, size);
    }

    public void stopSession() {
        SessionManager.getInstance().stop();
    }

    public final float getVirtualMousePointerX() {
        if (mVirtualMouseView != null && mControlWindow != null) {
            // The pointer position relative to the control window is the virtual mouse view's
            // laid-out left plus its drag translation, minus the window's left edge, plus the last
            // touch offset inside the view.
            float x = mVirtualMouseView.getLeft() + mVirtualMouseView.getTranslationX()
                - mControlWindow.getLeftEdge() + lastTouchX;
            return x;
        } else {
            LogUtil2.logError(tag, "getVirtualMousePointerX,mVirtualMouseView == " + mVirtualMouseView + " mControlWindow=" + mControlWindow);
            // -1 marks an unavailable position; getClampedPointerX treats it as out of range and
            // substitutes the centre.
            return -1;
        }
    }

    public final float getVirtualMousePointerY() {
        if (mVirtualMouseView != null && mControlWindow != null) {
            float y = mVirtualMouseView.getTop() + mVirtualMouseView.getTranslationY()
                - mControlWindow.getTopEdge() + lastTouchY;
            return y;
        } else {
            LogUtil2.logError(tag, "getVirtualMousePointerY,mVirtualMouseView == " + mVirtualMouseView + " mControlWindow=" + mControlWindow);
            return -1;
        }
    }

    public final MotionEvent dealHoverEvent(MotionEvent event) {
        if (hoverHandler == null) {
            return event;
        }
        // The first hover event after the handler starts accepting is turned into a two-pointer
        // down, and accepting is cleared so that every later event becomes a two-pointer move
        // instead of a second down.
        if (hoverHandler.isAccepting()) {
            hoverHandler.setAccepting(false);
            event = hoverHandler.makeTwoPointerDown(event);
            return event;
        }
        event = hoverHandler.makeTwoPointerMove(event);

        return event;
    }

    public final void showMousePadView() {
        if (isScreenLocked()) {
            return;
        }

        LogUtil2.logInfo(tag, "showMousePadView");

        // All setup runs only on the transition from hidden to visible, so repeated calls do not
        // restart the animation or re-add margins.
        if (mKeyMousePadView.getVisibility() != View.VISIBLE) {
            mKeyMousePadView.setVisibility(View.VISIBLE);
            if (ScreenSizeUtils.isLargeScreen(RemoteControlActivity.this)) {
                LogUtil2.logInfo(tag, "showMousePadView11111111111");
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mKeyMousePadView.getLayoutParams();
                layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, DensityUtils.dpToPx(28.0F));
            } else {
                LogUtil2.logInfo(tag, "showMousePadView2222222222222222");
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mKeyMousePadView.getLayoutParams();
                layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, getResources().getDimensionPixelSize(R.dimen.dp_12), getResources().getDimensionPixelSize(R.dimen.dp_12));
            }
            mKeyMousePadView.requestLayout();
            mKeyMousePadView.setAnimation(AnimationUtils.makeInAnimation(this.getApplicationContext(), false));
            mKeyMousePadView.bringToFront();
            if (((RemoteControlPresenter) mPresenter).isFirstBubbleShown()) restoreKeyMousePad();
            showTransferBubbleDelayed();
            // The badge shows the file badge in local file mode and the privacy state in remote
            // file mode.
            if ((!RemoteControlPresenter.isRemoteFileMode && ((RemoteControlPresenter) mPresenter).isFileBadgeShown())
                || (RemoteControlPresenter.isRemoteFileMode && ((RemoteControlPresenter) mPresenter).isPrivacyOn())) {
                mKeyMousePadView.showBadge();
            }
        }

    }

    public final void resetFullScreenState() {
        ((RemoteControlPresenter) mPresenter).setFullScreen(false);
        showFullScreenAdapt();
        EventTracker.trackResult(true, "-2");
        EventTracker.trackMode("2");
    }

    public final int getClampedPointerX() {
        if (mControlWindow == null) {
            return 0;
        }
        int x = (int) getVirtualMousePointerX();
        int scaleWidth = mControlWindow.getScaleWidth();
        // Returns the pointer X only when it lies within [0, scaleWidth]; otherwise, including the
        // -1 from a missing view, it falls back to the horizontal centre, e.g. scaleWidth 1080
        // gives 540.
        return (x >= 0 && x <= scaleWidth) ? x : (scaleWidth / 2);
    }

    public final void onFunctionSelectClick(View view) {
        showFunctionSelectPopupWindow(true);
        EventTracker.trackClick("6", RemoteControlPresenter.isRemoteFileMode);
    }

    public final void requestPointerCaptureIfExternal() {
        if (InputDeviceManager.getInstance(this).isExternalFlagSet()) {
            // Capture is requested directly, so the pending-request flag is cleared and pointer
            // mode is switched on.
            mRootView.requestPointerCapture();
            setPointerCaptureRequested(false);
            isMousePointerMode2 = true;
        }
    }

    public void updateMousePointerVisibility() {
        // Only one of the three pointer images is visible at a time, chosen by orientation type 0,
        // 1 or 2; the other two are hidden.
        if (isMousePointerMode2) {
            switch (getOrientationType()) {
                case 0:
                    mMousePointer.setVisibility(View.INVISIBLE);
                    mMousePointerDuplicationS.setVisibility(View.INVISIBLE);
                    mMousePointerDuplication.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    mMousePointerDuplication.setVisibility(View.INVISIBLE);
                    mMousePointerDuplicationS.setVisibility(View.INVISIBLE);
                    mMousePointer.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    mMousePointerDuplication.setVisibility(View.INVISIBLE);
                    mMousePointer.setVisibility(View.INVISIBLE);
                    mMousePointerDuplicationS.setVisibility(View.VISIBLE);
                    break;
            }
            // With an external device flagged and no capture yet, a capture request is queued
            // instead of being made here.
            if (InputDeviceManager.getInstance(this).isExternalFlagSet() && !isPointerCaptured()) {
                setPointerCaptureRequested(true);
            }
        } else {
            // Leaving pointer mode hides only the image for the current orientation; images for
            // other orientations keep whatever visibility they had.
            switch (getOrientationType()) {
                case 0:
                    mMousePointerDuplication.setVisibility(View.INVISIBLE);
                    break;
                case 1:
                    mMousePointer.setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    mMousePointerDuplicationS.setVisibility(View.INVISIBLE);
                    break;
            }

        }
    }

    @Override
    public void onScaleEvent(MotionEvent event) {
        if (isInTouchPadRect(event)) {
            mControlWindow.updatePivot(mMousePointer.getX(), mMousePointer.getY());
        } else {
            mControlWindow.updatePivot(event.getX(), event.getY());
        }
    }


    public void closeInputMethod() {
        LogUtil2.logInfo(tag, "closeIme关闭输入法");
        // Pending handler work is dropped first so queued keyboard actions cannot reopen the input
        // method after the switch is set to 0.
        mHandler.removeCallbacksAndMessages(null);
        Settings.Secure.putInt(RemoteControlApplication.getInstance().getContentResolver(),
            "remote_control_keyboard_switch", 0);
        // Focus is cleared only when no remote device is present.
        if (!RemoteControlApplication.getInstance().hasRemoteDevice()) {
            mInputInterceptEditText.clearFocus();
        }
        if (insetsCallback != null) {
            insetsCallback.clearPendingCallbacks();
        }
        mInputInterceptEditText.hideKeyboard();
    }

    public final void requestBluetoothPermission() {
        // The BLUETOOTH_CONNECT runtime permission is requested only when the target SDK is 33 or
        // higher. Both the denied and the granted paths end in the same result handler; lower
        // targets register the input-device listener directly.
        if (getApplicationInfo().targetSdkVersion >= 33) {
            PermissionRequest.with(this).permission("android.permission.BLUETOOTH_CONNECT")
                .request(new PermissionCallback() {
                    @Override
                    public void onDenied(List permissions, boolean never) {
                        LogUtil2.logError(RemoteControlActivity.getDeniedLogTag(RemoteControlActivity.this), "onDenied=" + permissions.toString() + " never=" + never);
                        if (never) {
                            RemoteControlActivity.onBluetoothPermissionPermanentlyDenied(RemoteControlActivity.this);
                        }
                        RemoteControlActivity.onBluetoothPermissionResult(RemoteControlActivity.this);
                    }

                    @Override
                    public void onGranted(List permissions, boolean all) {
                        LogUtil2.logInfo(RemoteControlActivity.getGrantedLogTag(RemoteControlActivity.this), "onGranted=" + permissions.toString() + " all=" + all);
                        RemoteControlActivity.onBluetoothPermissionResult(RemoteControlActivity.this);
                    }
                });
        } else {
            registerInputDeviceListener();
        }
    }

    public void showPrivateModeDialog() {
        LogUtil2.logInfo(tag, "the method showPrivateModeDialog is excuting.");
        dismissAllPopups();
        DialogScreenPrivateTip view = new DialogScreenPrivateTip(getBaseContext());
        EventTracker.trackEvent("A715|10026", "exp", "1", RemoteControlPresenter.isRemoteFileMode);
        privateDialogManager.dialog = showDialogWithListeners(true, getString(R.string.dialog_title_screen_private), "", getString(R.string.dialog_text_screen_private), "", getString(R.string.dialog_turn_off_screen_private),
            DialogButtons.NEGATIVE, true, false, view, (dialog, which) -> {
                onPrivacyDialogClick(dialog, which);
            }, new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {

                }
            }, null);
        // When connecting on devices that need an overlay window, the dialog becomes an
        // application overlay with a fixed height. This is set before show() so the window
        // attributes apply, and the content height limit is set after show(), once the layout
        // exists.
        if (isConnecting && DeviceUtils.needsOverlayWindow()) {
            Window window = currentDialog.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.height = 1800;
            window.setAttributes(layoutParams);
            window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        }

        currentDialog.show();
        if (isConnecting && DeviceUtils.needsOverlayWindow()) {
            VCustomRoundRectLayout layout = (VCustomRoundRectLayout) ((com.torviria.widget.dialog.c_2) currentDialog).h();
            layout.setCustomHeightLimit(1000);
        }
        if (privateDialogManager.dialog != null) {
            privateDialogManager.dialog.getWindow().getDecorView().setNightMode(1);
            // While the mask is showing it already darkens the screen, so the dialog's own dim is
            // turned off.
            if (mMask != null && mMask.isShown()) {
                privateDialogManager.dialog.getWindow().setDimAmount(0f);
            }
            privateDialogManager.dialog.setOnDismissListener(dialog -> {
                // Once the show count plus one reaches 2, the tip is marked never-show instead of
                // being counted further. The dialog is therefore counted on its first dismissal
                // and suppressed after the second.
                if (PrefsUtil.getPrivateTipShowCount(getBaseContext()) + 1 < 2) {
                    PrefsUtil.increasePrivateTipShowCount(getBaseContext());
                } else {
                    PrefsUtil.setPrivateTipNeverShow(getBaseContext(), Boolean.TRUE);
                }
                RemoteControlActivity.onPrivateModeDialogDismissed(RemoteControlActivity.this);

            });
        }
    }


    @Override
    public RemoteControlPresenter createPresenter() {
        LogUtil2.logInfo(tag, "createPresenter");
        return new RemoteControlPresenter(this, getApplicationContext(), 0);
    }

    public final int getClampedPointerY() {
        if (mControlWindow == null) {
            return 0;
        }
        int y = (int) getVirtualMousePointerY();
        int scaleHeight = mControlWindow.getScaleHeight();
        // Same clamp as getClampedPointerX: an out-of-range or -1 value becomes half the scaled
        // height, so callers always get a coordinate inside the window.
        return (y >= 0 && y <= scaleHeight) ? y : (scaleHeight / 2);
    }

    // Never consumes the message; only reacts to the stop-media-transfer request.
    public final boolean handleStopMediaMessage(Message msg) {
        // 4660 is the stop-media-transfer message. Returning false leaves the message to other
        // handlers.
        if (msg.what == 4660) {
            LogUtil2.logInfo(tag, "MSG_STOP_MEDIA_TRANSFER~~~~");
            FunctionType functionType = new FunctionType("multimediaTransfer", false, 0);
            ((RemoteControlPresenter) mPresenter).sendFunctionMessage(functionType);
            ((RemoteControlPresenter) mPresenter).setStopMultiMediaTransfer(true);
            isMouseModeActive = true;
        }
        return false;
    }

    public final void resetViewState() {
        isDragging = false;
        ViewState.getInstance().setEnabled(false);
    }

    public final void showConfirmDialog() {
        inputHelper2 = new DialogHelper();
        inputHelper2.showDialogWithSubtitle(this, DialogButtons.POSITIVE, getString(R.string.confirm_dialog_title), getString(R.string.confirm_dialog_subtitle), null, getString(R.string.confirm_dialog_done), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case Dialog.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        break;
                }
            }
        });
    }

    @Override
    public void onEdgeChange(int height, boolean sip) {
        LogUtil2.logInfo(tag, "onKeyboardReOpen, height : " + height + " " + isShortcutBarVisible());
        if (isShortcutBarVisible() && insetsCallback != null && !insetsCallback.isAnimating()) {
            // The shortcut bar follows the keyboard edge only while no insets animation is
            // running, which avoids conflicting with the animated translation.
            mShortcutBar.setTranslationY(-height);
        }
    }

    public final void dealDoubleFingerMove(MotionEvent event, float dx, float dy) {
        // Any two-finger move resets isFold and switches the surface into two-pointer handling
        // before the operation is detected.
        isFold = 0;
        mControlWindow.setPointerCount(2);
        int preAction = mControlWindow.getOperationAction();
        int action = mControlWindow.detectOperation(event);
        LogUtil2.logInfo(tag, "dealDoubleFingerMove preAction=" + preAction + ",action=" + action + " dx=" + dx + " dy=" + dy);
        switch (action) {
            case 2:
            case 3:
                // Operations 2 and 3 scroll the remote content when the fingers are over the touch
                // pad or hovering with the mouse; elsewhere they move the video window within the
                // current edges.
                if (isMouseHoverMove(event) || isInTouchPadRect(event)) {
                    performScroll(event, dx, dy);
                } else {
                    interceptMoveVideoWindow(event, (int) dx, (int) dy, leftEdge, rightEdge, topEdge, bottomEdge, false, 0);
                }
                break;
            case 1:
                //退出多媒体传输
                if (PresentationManager.getInstance(RemoteControlApplication.getInstance()).isShowing()) {
                    showShortToast(getString(R.string.multimedia_transfer_exit));
                    PresentationManager.getInstance(RemoteControlApplication.getInstance()).setShowing(false);
                }
                cancelPendingTask();

                // Scaling is anchored on the mouse pointer when the pinch is in the touch-pad area
                // and on the window centre otherwise; the anchor is set only when the previous
                // operation was 0, so it stays fixed for the rest of the pinch.
                LogUtil2.logError(tag, " isTouchPadMoveEvent(event)=" + isMouseHoverMove(event));
                if (isInTouchPadRect(event)) {
                    if (preAction == 0) {
                        mControlWindow.setScaleCenter(leftEdge, topEdge, mMousePointer.getX(), mMousePointer.getY());
                    }
                    mControlWindow.scaleByPinch();
                } else {
                    if (preAction == 0) {
                        mControlWindow.setScaleCenter(leftEdge, topEdge, mControlWindow.getCenterPointerX(), mControlWindow.getCenterPointerY());
                    }
                    mControlWindow.scaleByPinch();
                }
                // After a scale the pointer may lie outside the visible edges, so its margins are
                // recomputed to pull it back inside.
                if (mMousePointer.getTop() < topEdge ||
                    mMousePointer.getBottom() > bottomEdge ||
                    mMousePointer.getLeft() < leftEdge ||
                    mMousePointer.getRight() > rightEdge) {
                    updateMousePointerMargins();
                }
                if (mVirtualMouseView.isShown()) {
                    // Bounds are tested with translation included because the virtual mouse is
                    // moved by translation rather than by layout.
                    if (mVirtualMouseView.getTop() + mVirtualMouseView.getTranslationY() < topEdge ||
                        mVirtualMouseView.getBottom() + mVirtualMouseView.getTranslationY() > bottomEdge ||
                        mVirtualMouseView.getLeft() + mVirtualMouseView.getTranslationX() < leftEdge ||
                        mVirtualMouseView.getRight() + mVirtualMouseView.getTranslationX() > rightEdge
                    ) {
                        saveVirtualMousePosition();
                    }
                }
                if (PreferenceStore.getInstance().getBoolean("FIRST_ENLARGE_GESTURE_GUIDE", true)) {
                    PopupWindow popupWindow = mFloatPopupWindow;
                    if (popupWindow == null || !popupWindow.isShowing()) {
                        showGestureGuide(2);
                    }
                }
                // Toast at most once per 800 ms when the scale hits its lower or upper bound
                if (mControlWindow.getScale() == CustomizedSurfaceView.MIN_SCALE) {
                    // Math.abs keeps the check working if the wall clock moves backwards.
                    long interval = Math.abs(System.currentTimeMillis() - lastScaleToastTime);
                    if (interval > 800L) {
                        lastScaleToastTime = System.currentTimeMillis();
                        showShortToast(getString(R.string.gesture_guide_min_addition));
                    }

                } else if (mControlWindow.getScale() == 5.0F) {
                    long interval = Math.abs(System.currentTimeMillis() - lastScaleToastTime);
                    if (interval > 800L) {
                        lastScaleToastTime = System.currentTimeMillis();
                        showShortToast(getString(R.string.gesture_guide_max_addition));
                    }

                }
                break;
        }
    }

    public int updateRotationState() {
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        // ROTATION_90 maps to 1, ROTATION_270 to 0, and 0 or 180 to -1; the value is both stored
        // and returned.
        if (rotation == Surface.ROTATION_90) {
            recordConnectCount = 1;
        } else if (rotation == Surface.ROTATION_270) {
            recordConnectCount = 0;
        } else {
            recordConnectCount = -1;
        }
        return recordConnectCount;
    }

    public final void updateScaledPointer() {
        // The pointer position is divided by the current scale to convert it to unscaled window
        // coordinates, e.g. 600 px at scale 2.0 gives 300.
        scaledPointerX = getPointerXInWindow(true) / mControlWindow.getScale();
        scaledPointerY = getPointerCenterY(true) / mControlWindow.getScale();
        if (virtualMouseState.isEnabled()) {
            adjustMousePosition(getHalfScaleWidth() / mControlWindow.getScale(), getHalfScaleHeight() / mControlWindow.getScale());
        }
    }

    public final void updateDeviceConnection(int deviceType, boolean connect) {
        LogUtil2.logInfo(tag, "deviceType : " + deviceType + " ,connect : " + connect);
        switch (deviceType) {
            case 1:
                RemoteControlApplication.getInstance().hasInputType1 = connect;
                break;
            case 2:
                RemoteControlApplication.getInstance().hasInputType2 = connect;
                break;
            default:
                break;
        }
    }

    public final void showScreenSelectDialog() {
        List<DeviceScreenInfo.ScreenInfo> screenInfoList = ((RemoteControlPresenter) mPresenter).getDeviceList();
        int checkPosition = -1;
        List<String> screenList = new ArrayList<>();
        // Screens are labelled by their 1-based list position. If no entry matches the session's
        // index, no dialog is shown.
        if (screenInfoList != null) {
            for (int i = 0; i < screenInfoList.size(); i++) {
                DeviceScreenInfo.ScreenInfo info = screenInfoList.get(i);
                if (info.getIndex() == ((RemoteControlPresenter) mPresenter).getSessionState()) {
                    checkPosition = i;
                }
                screenList.add(getString(R.string.screen) + " " + (i + 1));
            }
        }
        if (checkPosition == -1) {
            LogUtil2.logError(tag, "屏幕获取异常，screenInfoList：" + screenInfoList);
            return;
        }
        ((RemoteControlPresenter) mPresenter).showChooseDialog(RemoteControlActivity.this, getString(R.string.project_switch_screen),
            mRootView, screenList, checkPosition, (view, which) -> switchScreen(screenInfoList, view, which), mMask);
    }

    @Override
    public void onCursorChanged(int cursor) {
        // In fixed pointer mode cursor updates from the remote side are ignored.
        if (fixedPointerMode) {
            return;
        }
        Drawable cursorDrawable = ((RemoteControlPresenter) mPresenter).getIconForType(cursor);
        mMousePointer.setImageDrawable(cursorDrawable);
        mMousePointerDuplication.setImageDrawable(cursorDrawable);
        mMousePointerDuplicationS.setImageDrawable(cursorDrawable);
        mDottedBoxView.setVisibility(View.INVISIBLE);
        dottedBoxState = cursor;
        if (isMousePointerMode2 && mControlWindow.getVisibility() == View.VISIBLE) {
            switch (getOrientationType()) {
                case 0:
                    mMousePointer.setVisibility(View.INVISIBLE);
                    mMousePointerDuplicationS.setVisibility(View.INVISIBLE);
                    mMousePointerDuplication.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    mMousePointerDuplication.setVisibility(View.INVISIBLE);
                    mMousePointerDuplicationS.setVisibility(View.INVISIBLE);
                    mMousePointer.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    mMousePointerDuplication.setVisibility(View.INVISIBLE);
                    mMousePointer.setVisibility(View.INVISIBLE);
                    mMousePointerDuplicationS.setVisibility(View.VISIBLE);
                    break;
            }
        }

        // Cursor type 3 spins the main pointer with a linear rotation; any other type stops the
        // animation.
        if (cursor == 3) {
            Animation rotate = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.loading_500);
            rotate.setInterpolator(new LinearInterpolator());
            mMousePointer.startAnimation(rotate);
        } else {
            mMousePointer.clearAnimation();
        }
        // The focus change is reported 250 ms after the cursor update.
        delayHandler.postDelayed(() -> onInputFocusChanged(cursor), 250L);
    }

    @Override
    public void onSurfaceReady() {

        LogUtil2.logInfo(tag, "updateSurfaceView:" + ((RemoteControlPresenter) mPresenter).isSessionReady());
        // The surface is handed to the presenter only once the session is ready. The window
        // becomes visible 100 ms after the ready callback.
        if (((RemoteControlPresenter) mPresenter).isSessionReady()) {
            ((RemoteControlPresenter) mPresenter).setSurfaceView(mControlWindow);
        }
        setOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                RemoteControlActivity.onSurfaceViewReady(RemoteControlActivity.this);
                RemoteControlActivity.this.mControlWindow.setVisibility(View.VISIBLE);
            }
        }, 100L);
    }
}
