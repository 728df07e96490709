package com.vivo.remotecontrol.ui.remotecontrol.control;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import com.torviria.widget.selection.VCheckBox;
import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.base.BaseActivity;
import com.vivo.remotecontrol.entiy.SavedControlStatus;
import com.vivo.remotecontrol.entiy.api.DragUploadRequestValue;
import com.vivo.remotecontrol.entiy.file.SendObject;
import com.vivo.remotecontrol.helper.DialogManager;
import com.vivo.remotecontrol.widget.CircleWaveView;
import com.vivo.remotecontrol.widget.CustomizedSurfaceView;
import com.vivo.remotecontrol.widget.LeftRightMouseView;
import com.vivo.remotecontrol.widget.VirtualMouseView;

import app.model.DialogButtons;
import display.DensityUtils;
import app.bralenix.BraleNixManager;
import app.dragdrop.DragAndDropDialog;
import app.dragdrop.DragMonitorWrapper;
import app.remotecontrol.ui.RemoteControlPresenter;
import app.remotecontrol.ui.RemoteControlView;
import app.control.SuspensionListener;
import app.control.ViewUtils;
import upload.UploadToPcManager;
import app.util3.ControlMouseListener;
import app.util3.DeviceUtils;
import app.util3.LogUtil2;
import utils.ScreenStateUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ScheduledFuture;

/**
 * 投屏控制页面
 */
public class RemoteControlActivity extends BaseActivity<RemoteControlPresenter> implements RemoteControlView,
        SuspensionListener, LeftRightMouseView.MouseKeyClickListener,
        CustomizedSurfaceView.SurfaceViewListener, ControlMouseListener.InputEventListener {

    public static int lastTouchX;
    public static int lastTouchY;
    public static final int SCROLL_STEP_PX = DensityUtils.dpToPx(32.0F);
    public ScheduledFuture hideFuture;
    /**
     * Offset for scroll action
     */
    public float mScrollOffset;
    public int virtualMouseLeft;
    public int virtualMouseTop;
    public int screenWidth; // 手机屏幕宽度
    public int availableScreenHeight;
    public int screenHeight; // 手机屏幕高度
    public float displayRatio;
    @BindView(R.id.mActivity_window_view)
    CustomizedSurfaceView mControlWindow;
    @BindView(R.id.mActivity_virtual_mouse_view)
    VirtualMouseView mVirtualMouseView; // 虚拟鼠标的View
    @BindView(R.id.mActivity_mouse_pointer)
    ImageView mMousePointer; // 鼠标指针
    @BindView(R.id.mActivity_mouse_pointer_duplication)
    ImageView mMousePointerDuplication; // 鼠标指针-复制窗口
    @BindView(R.id.mActivity_mouse_pointer_duplication_s)
    ImageView mMousePointerDuplicationS; // 鼠标指针
    @BindView(R.id.mActivity_virtual_mouse_wave)
    CircleWaveView mCircleWaveView; // 点击波纹
    @BindView(R.id.mActivity_shortcut_bar)
    ConstraintLayout mShortcutBar; // 快捷栏
    @BindView(R.id.mActivity_ime_bottom_view)
    LinearLayout mImeBottomView;
    @BindView(R.id.mActivity_dotted_box_view)
    ImageView mDottedBoxView; // 选框
    @BindView(R.id.mActivity_connect_layout)
    ConstraintLayout mConnectLayout;
    @BindView(R.id.mActivity_dialog_mask)
    View mMask; // 弹窗遮罩
    @BindView(R.id.mActivity_root_view)
    ConstraintLayout mRootView;
    public int leftEdge;
    public int rightEdge;
    public int topEdge;
    public int bottomEdge;
    public boolean mIsPortrait = false;
    public boolean isMousePointerMode;
    public boolean isCursorLocked;
    public boolean hasPendingAction;
    public boolean hasPointerCapture;
    public boolean isWheelScrolling;
    public boolean isDraggingSelection; // 是否正在拖动选中
    public boolean needInitOnSurfaceCreated;
    public boolean isSurfaceCreated;
    public boolean isDragMode;
    public boolean isDragging;
    public int mAdjustMode;
    public boolean isExitConfirmed;
    public int dialogType;
    public int mouseSensitivity; // 鼠标灵敏度
    public float lastRawX;
    public float lastRawY;
    public boolean isTouchPadSource;
    public int keyboardOffset;
    public float mScrollSpeed; // 滚动速度
    public SavedControlStatus mSavedControlStatus;
    public boolean isConnecting;
    public final DialogManager mDialogHolder;
    public final DialogManager mConfirmDialogHolder;
    public long lastClickTime;
    public float lastClickX;
    public float lastClickY;
    public Set mEventSources;
    public boolean isControlPaused;
    public int lastFingerY;
    public Handler mHandler;
    public final BraleNixManager.TaskListener taskListener;
    public UploadToPcManager.UploadItemListener uploadItemListener;
    public int windowOffsetY;
    public boolean isDialogShowing;
    public long lastLeftClickTime;
    public float lastLeftClickX;
    public float lastLeftClickY;
    public boolean isDoubleClickArmed;
    public BroadcastReceiver mBroadcastReceiver;

    /**
     * Entry point for mouse and touchpad events on the control window and pointer views. Only
     * relative-mouse and touchpad sources are handled; for any other source it returns false so
     * the caller can treat the event as a touch. For handled sources every action, including
     * unknown ones, returns true and is consumed.
     */
    public final boolean handleExternalMouseEvent(MotionEvent event) {
        LogUtil2.logError(TAG, "handleExternalMouseEvent=" + event + " isMousePointerMode=" + isMousePointerMode);
        if (!event.isFromSource(InputDevice.SOURCE_MOUSE_RELATIVE)
                && !event.isFromSource(InputDevice.SOURCE_TOUCHPAD)) {
            return false;
        }

        // A touchpad counts as a pointer device only when the same InputDevice also reports a
        // keyboard source. A touchpad without one releases pointer capture and drops back to
        // touchscreen mode, but its event still runs through the switch below.
        if (event.isFromSource(InputDevice.SOURCE_TOUCHPAD)) {
            InputDevice inputDevice = InputDevice.getDevice(event.getDeviceId());
            boolean hasKeyboardSource = inputDevice != null
                    && (inputDevice.getSources() & InputDevice.SOURCE_KEYBOARD) != 0;
            if (hasKeyboardSource) {
                isTouchPadSource = true;
            } else {
                LogUtil2.logInfo(TAG, "isFromSource:SOURCE_TOUCHPAD \u5207\u6362\u4e3a\u89e6\u5c4f\u6a21\u5f0f");
                mRootView.releasePointerCapture();
                isMousePointerMode = false;
                showLockedState(false, isCursorLocked);
                isTouchPadSource = false;
            }
        } else if ((!isMousePointerMode || mMousePointerDuplication.getVisibility() == View.INVISIBLE)
                && !isConnecting) {
            mRootView.requestPointerCapture();
            switchPointerMode(false);
            isMousePointerMode = true;
            LogUtil2.logInfo(TAG, "set isMousePointerMode true");
        }
        // 添加事件源记录
        mEventSources.add("2");

        // 处理鼠标事件
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                ((RemoteControlPresenter) presenter).updateScreenSize((int) (mControlWindow.getWidth() * mControlWindow.getScaleX()),
                        (int) (mControlWindow.getHeight() * mControlWindow.getScaleY()));
                leftEdge = mControlWindow.getLeftEdge();
                rightEdge = mControlWindow.getRightEdge();
                topEdge = mControlWindow.getTopEdge();
                bottomEdge = mControlWindow.getBottomEdge();

                // 触摸板按相对位移计算偏移量
                int deltaX;
                int deltaY;
                // Touchpad coordinates are absolute, so the delta is the change from the previous
                // sample. lastRawX below zero marks the first sample after an up or cancel, which
                // only records a baseline and yields zero movement. For example, samples at x=100
                // then x=103 with sensitivity 2 give deltaX=6.
                if (isTouchPadSource) {
                    if (lastRawX < 0) {
                        lastRawX = event.getX();
                        lastRawY = event.getY();
                        deltaX = 0;
                        deltaY = 0;
                    } else {
                        deltaX = (int) ((event.getX() - lastRawX) * mouseSensitivity);
                        deltaY = (int) ((event.getY() - lastRawY) * mouseSensitivity);
                        lastRawX = event.getX();
                        lastRawY = event.getY();
                    }
                } else {
                    // 计算偏移量
                    deltaX = (int) event.getX() * mouseSensitivity;
                    deltaY = (int) event.getY() * mouseSensitivity;
                }
                int x = getPointerCenterX();
                int y = getPointerY();
                // 鼠标右键
                if (event.getButtonState() == MotionEvent.BUTTON_SECONDARY) {
                    ((RemoteControlPresenter) presenter).dealRightMouseKey(x, y, false);
                    LogUtil2.logDebug(TAG, "\u53f3\u952e");
                } else if (event.getButtonState() == MotionEvent.BUTTON_PRIMARY) {
                    // The first move with the primary button held starts a drag at the current
                    // pointer. Later moves only extend it until ACTION_BUTTON_RELEASE clears
                    // isDraggingSelection.
                    if (!isDraggingSelection) {
                        LogUtil2.logError(TAG, "\u5f00\u59cb\u62d6\u52a8");
                        ((RemoteControlPresenter) presenter).dealMouseMove(x, y, x, y, "down");
                        isDraggingSelection = true;
                    }
                }

                // 结束拖动
                if (isDragMode || isDragging) {
                    ((RemoteControlPresenter) presenter).dealMouseMove(getPointerCenterX(), getPointerY(), getPointerCenterX(), getPointerY(), "up");
                    isDragMode = false;
                    isDragging = false;
                }
                // A keepDrag is sent only in remote file mode. Otherwise a plain move is sent even
                // while a selection drag is active.
                if (isDraggingSelection && RemoteControlPresenter.isRemoteFileMode) {
                    // 正在拖动选中，发送keepDrag事件
                    ((RemoteControlPresenter) presenter).dealMouseMove(getPointerCenterX(), getPointerY(), getPointerCenterX() + deltaX, getPointerY() + deltaY, "keepDrag");
                } else {
                    if (isDragMode || isDragging) {
                        ((RemoteControlPresenter) presenter).dealMouseMove(getPointerCenterX(), getPointerY(), getPointerCenterX(), getPointerY(), "up");
                    }
                    // 正常移动，发送move事件
                    ((RemoteControlPresenter) presenter).dealMouseMoveSend(getPointerCenterX(), getPointerY(), getPointerCenterX() + deltaX, getPointerY() + deltaY);
                }
                // Updates the pointer position from the delta before checking for window panning,
                // so the next getPointerCenterX and getPointerY read the new spot.
                clampMousePosition((int) event.getX(), (int) event.getY(), deltaX, deltaY);
                // The raw displacement is passed negated, with an edge threshold of 200. When this
                // call reports that it moved the video window, drawing the pointer is skipped for
                // this event.
                boolean needReturn = interceptMoveVideoWindow(event, -(int) event.getX(), -(int) event.getY(), leftEdge,
                        rightEdge, topEdge, bottomEdge, true, 200);
                if (needReturn) {
                    return true;
                }
                drawMousePointerMove(true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Resets the touchpad baseline so the next touchpad move starts from zero instead
                // of jumping by the gap between gestures.
                lastRawX = -1.0F;
                lastRawY = -1.0F;
                isTouchPadSource = false;
                return true;
            case MotionEvent.ACTION_BUTTON_PRESS:
                if (event.getActionButton() == MotionEvent.BUTTON_PRIMARY) {
                    // A primary press is sent as a "down" at the pointer. The coordinates passed
                    // here are ignored in pointer mode.
                    sendTouchEvent(0.0F, 0.0F, "down", false);
                    // 检查双击
                    if (RemoteControlPresenter.isRemoteFileMode
                            && System.currentTimeMillis() - lastLeftClickTime < 300 && isDoubleClickArmed) {
                        ((RemoteControlPresenter) presenter).dealLeftMouseKey(lastLeftClickX, lastLeftClickY, true);
                        isDoubleClickArmed = false;
                    }
                    // Every press re-arms the double-click window, including the second press of a
                    // pair that was just reported.
                    lastLeftClickTime = System.currentTimeMillis();
                    isDoubleClickArmed = true;
                    return true;
                }
                if (event.getActionButton() == MotionEvent.BUTTON_SECONDARY) {
                    ((RemoteControlPresenter) presenter).dealRightMouseKey(getPointerCenterX(), getPointerY(), false);
                    LogUtil2.logInfo(TAG, "\u53f3\u952e");
                }
                return true;
            case MotionEvent.ACTION_BUTTON_RELEASE:
                // Releasing the primary button during a selection drag only finishes the drag with
                // an "up". No left click is sent for that release.
                if (event.getActionButton() == MotionEvent.BUTTON_PRIMARY && isDraggingSelection) {
                    isDraggingSelection = false;
                    int finalX = getPointerCenterX();
                    int finalY = getPointerY();
                    ((RemoteControlPresenter) presenter).dealMouseMove(finalX, finalY, finalX, finalY, "up");
                    LogUtil2.logError(TAG, "\u7ed3\u675f\u62d6\u52a8");
                    return true;
                }
                if (event.getActionButton() == MotionEvent.BUTTON_PRIMARY) {
                    LogUtil2.logError(TAG, "\u5de6\u952e");
                    // A left click is reported on release, and its position is kept as the anchor
                    // for a possible double click.
                    if (isDoubleClickArmed) {
                        ((RemoteControlPresenter) presenter).dealLeftMouseKey(getPointerCenterX(), getPointerY(), false);
                        lastLeftClickX = getPointerCenterX();
                        lastLeftClickY = getPointerY();
                    }
                    return true;
                }
                if (event.getActionButton() == MotionEvent.BUTTON_TERTIARY) {
                    LogUtil2.logInfo(TAG, "\u4e2d\u952e");
                    ((RemoteControlPresenter) presenter).dealMiddleMouseKey(getPointerCenterX(), getPointerY(), false);
                }
                return true;

            case MotionEvent.ACTION_SCROLL:
                LogUtil2.logError(TAG, "\u6eda\u52a8");
                // One wheel notch scrolls a twentieth of the available screen height, with only
                // the sign of AXIS_VSCROLL used. For example, an available height of 2000 gives
                // 100 per notch, negative when the axis value is below zero.
                if (event.getAxisValue(MotionEvent.AXIS_VSCROLL) < 0.0F) {
                    ((RemoteControlPresenter) presenter).dealMouseScroll(getPointerCenterX(), getPointerY(), 0.0F, -availableScreenHeight / 20);
                } else {
                    ((RemoteControlPresenter) presenter).dealMouseScroll(getPointerCenterX(), getPointerY(), 0.0F, availableScreenHeight / 20);
                }
                return true;

            default:
                return true;
        }
    }

    public final boolean onWindowTouch(View view, MotionEvent event) {
        return handleExternalMouseEvent(event);
    }

    /**
     * Puts the layout back to the no-keyboard state. The offsets and translations are cleared
     * before the available height is reset to the full screen, and onKeyboardHeightChanged is then
     * told the window's resulting vertical offset.
     */
    public void resetWindowViewPosition() {
        LogUtil2.logInfo(TAG, "resetWindowViewPosition");
        hideCustomKeyBoard();
        setCombinationKeyVisible(false);
        hideInputViews();
        windowOffsetY = 0;
        keyboardOffset = 0;
        mShortcutBar.setTranslationY(0.0F);
        mImeBottomView.setTranslationY(0.0F);
        availableScreenHeight = screenHeight;
        mControlWindow.resetAvailableScreenSize(screenWidth, screenHeight, true);
        onKeyboardHeightChanged(mControlWindow.getMoveY());
    }

    public void applyScaleFactor(float scaleFactor) {
        // A scale factor only updates the drag-and-drop upload progress dialog while a
        // drag-and-drop is running. Otherwise it is ignored.
        if (DragMonitorWrapper.getInstance().isDragAndroping()) {
            DragAndDropDialog.getInstance().showUploadDragAndDropProgressDialog(scaleFactor);
        }
    }

    @Override
    public void showExitConfirmDialog(DialogInterface.OnClickListener listener) {
        mDialogHolder.clickListener = listener;
        mDialogHolder.dialog = showDialog(true, getString(R.string.exit_confirm_title),
                getString(com.torviria.core.utils.y_2.u() ? R.string.exit_confirm_messages : R.string.exit_confirm_message),
                getString(R.string.exit_exit), "", getString(R.string.exit_cancel), -3,
                true, false, null, listener);
        Dialog dialog = mDialogHolder.dialog;
        if (dialog != null) {
            dialog.getWindow().getDecorView().setNightMode(1);
            // When the app's own dialog mask is already shown, the window dim is turned off so the
            // two don't darken the screen twice.
            if (mMask != null && mMask.isShown()) {
                mDialogHolder.dialog.getWindow().setDimAmount(0.0F);
            }
            mDialogHolder.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    RemoteControlActivity.onExitDialogDismissedFor(RemoteControlActivity.this);
                }
            });
        }
    }

    /**
     * 虚拟鼠标左键点击，拖动中则结束拖动
     */
    public final void releaseMouseButton() {
        // Handles a left click from the virtual mouse. In remote file mode, a second click within
        // 300 ms and under 20 px on each axis of the first is sent as a double click at the first
        // click's position. A click that counts as a double click does not update the anchor.
        if (isDraggingSelection) {
            ((RemoteControlPresenter) presenter).dealMouseMove(getVirtualMouseX(), getVirtualMouseY(),
                    getVirtualMouseX(), getVirtualMouseY(), "up");
            isDraggingSelection = false;
        } else {
            if (!RemoteControlPresenter.isRemoteFileMode) {
                ((RemoteControlPresenter) presenter).dealLeftMouseKey(getVirtualMouseX(), getVirtualMouseY(), false);
            } else {
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastClickTime < 300 && Math.abs(lastClickX - getVirtualMouseX()) < 20
                        && Math.abs(lastClickY - getVirtualMouseY()) < 20) {
                    ((RemoteControlPresenter) presenter).dealLeftMouseKey(lastClickX, lastClickY, true);
                } else {
                    lastClickTime = currentTime;
                    lastClickX = getVirtualMouseX();
                    lastClickY = getVirtualMouseY();
                    ((RemoteControlPresenter) presenter).dealLeftMouseKey(lastClickX, lastClickY, false);
                }
            }
        }
        // The click ripple is centred on the touch point inside the virtual mouse view, which is
        // why half the ripple's size is subtracted.
        moveCircleWave(mVirtualMouseView.getX() + lastTouchX - mCircleWaveView.getWidth() / 2,
                mVirtualMouseView.getY() + lastTouchY - mCircleWaveView.getHeight() / 2);
        hasPendingAction = false;
    }

    /**
     * Touchpad or touch events from outside are handled on the UI thread and always reported as
     * consumed. Nothing is done if the activity is finishing or the root view is absent.
     * Stylus-on-touchscreen events are dropped.
     */
    public final boolean handleExternalTouchPad(final MotionEvent event) {
        if (!isFinishing() && mRootView != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogUtil2.logDebug(RemoteControlActivity.getTouchPadTagFor(RemoteControlActivity.this),
                            "handleExternalTouchPad isMousePointerMode="
                            + RemoteControlActivity.isMousePointerModeFor(RemoteControlActivity.this)
                            + ",event=" + String.valueOf(event));
                    if (event.getSource() != (InputDevice.SOURCE_STYLUS | InputDevice.SOURCE_TOUCHSCREEN)) {
                        // A plain mouse with no pointer capture switches to pointer mode. Capture
                        // is requested only when the connect layout isn't visible and capture
                        // isn't already held. The event itself is not forwarded.
                        if (event.getSource() == InputDevice.SOURCE_MOUSE && !RemoteControlActivity.this.isPointerCaptured()) {
                            if (RemoteControlActivity.this.mConnectLayout.getVisibility() != View.VISIBLE
                                    && !RemoteControlActivity.this.mRootView.hasPointerCapture()) {
                                RemoteControlActivity.this.mRootView.requestPointerCapture();
                            }
                            RemoteControlActivity.switchPointerModeFor(RemoteControlActivity.this, false);
                            RemoteControlActivity.setMousePointerModeFor(RemoteControlActivity.this, true);
                            LogUtil2.logInfo(RemoteControlActivity.getPointerModeTagFor(RemoteControlActivity.this),
                                    "\u5207\u6362\u4e3a\u6307\u9488\u6a21\u5f0f");
                            return;
                        }
                        // Any other source leaves pointer mode, hides all three pointer images and
                        // passes the event to the touchpad handler, if one exists.
                        if (RemoteControlActivity.isMousePointerModeFor(RemoteControlActivity.this)) {
                            RemoteControlActivity.this.mRootView.releasePointerCapture();
                            RemoteControlActivity.setMousePointerModeFor(RemoteControlActivity.this, false);
                            LogUtil2.logInfo(RemoteControlActivity.getTouchModeTagFor(RemoteControlActivity.this),
                                    "\u5207\u6362\u4e3a\u89e6\u5c4f\u6a21\u5f0f");
                            RemoteControlActivity activity = RemoteControlActivity.this;
                            RemoteControlActivity.showLockedStateFor(activity, false,
                                    RemoteControlActivity.isCursorLockedFor(activity));
                        }
                        if (RemoteControlActivity.this.mMousePointer.getVisibility() == View.VISIBLE) {
                            RemoteControlActivity.this.mMousePointer.setVisibility(View.INVISIBLE);
                        }
                        if (RemoteControlActivity.this.mMousePointerDuplicationS.getVisibility() == View.VISIBLE) {
                            RemoteControlActivity.this.mMousePointerDuplicationS.setVisibility(View.INVISIBLE);
                        }
                        if (RemoteControlActivity.this.mMousePointerDuplication.getVisibility() == View.VISIBLE) {
                            RemoteControlActivity.this.mMousePointerDuplication.setVisibility(View.INVISIBLE);
                        }
                        RemoteControlActivity.getEventSourcesFor(RemoteControlActivity.this).add("3");
                        if (RemoteControlActivity.getTouchPadHandlerFor(RemoteControlActivity.this) != null) {
                            RemoteControlActivity.getTouchPadHandlerFor(RemoteControlActivity.this).handleTouchEvent(event);
                        }
                    }
                }
            });
        }
        return true;
    }

    public final boolean onPointerTouch(View view, MotionEvent event) {
        return handleExternalMouseEvent(event);
    }

    public final void hideConnectLayout() {
        // The layout is made INVISIBLE only when the fade finishes, so it stays visible while the
        // animation plays.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_alpha_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mConnectLayout.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mConnectLayout.startAnimation(animation);
    }

    public final void showVirtualMouse() {
        if (!isVirtualMouseVisible()) {
            mVirtualMouseView.setMiddleKeyDown(false);
            mVirtualMouseView.setVisibility(View.VISIBLE);
            LogUtil2.logInfo(TAG, "mVirtualMouseView.getX():" + mVirtualMouseView.getX() + " mVirtualMouseView.getY():" + mVirtualMouseView.getY());
            // The guide is shown 300 ms after the mouse appears, which lets the view lay out
            // first.
            mVirtualMouseView.postDelayed(() -> showVirtualMouseGuide(), 300L);
        }

    }

    @Override
    public void onSurfaceCreated() {
        LogUtil2.logInfo(TAG, "onSurfaceCreated");
        isSurfaceCreated = true;
        // Setup that was deferred until the surface exists runs only once.
        // needInitOnSurfaceCreated is cleared after it completes.
        if (!needInitOnSurfaceCreated) {
            return;
        }
        applyConfiguration(getResources().getConfiguration());
        initWindowView();
        initControlState();
        needInitOnSurfaceCreated = false;
    }

    /**
     * 发送虚拟鼠标中键点击
     */
    public final void sendMiddleClick() {
        ((RemoteControlPresenter) presenter).dealMiddleMouseKey(getVirtualMouseX(), getVirtualMouseY(), false);
        moveCircleWave(mVirtualMouseView.getX() + lastTouchX - mCircleWaveView.getWidth() / 2,
                mVirtualMouseView.getY() + lastTouchY - mCircleWaveView.getHeight() / 2);
    }

    /**
     * 发送触摸事件
     *
     * @param x x
     * @param y y
     */
    public final void sendTouchEvent(float x, float y, String eventType, boolean isCenter) {
        // Touch events are sent only when the presenter's isLockScreen() returns true. In pointer
        // mode the pointer position is used. When isCenter is false, the screen coordinates are
        // shifted by the window's left and top edges into window-local ones.
        if (((RemoteControlPresenter) presenter).isLockScreen()) {
            if (isMousePointerMode) {
                ((RemoteControlPresenter) presenter).dealMouseMove(getPointerCenterX(), getPointerY(), getPointerCenterX(), getPointerY(), eventType);
            } else if (isCenter) {
                ((RemoteControlPresenter) presenter).dealMouseMove(x, y, x, y, eventType);
            } else {
                ((RemoteControlPresenter) presenter).dealMouseMove(x - mControlWindow.getLeftEdge(), y - mControlWindow.getTopEdge(),
                        x - mControlWindow.getLeftEdge(), y - mControlWindow.getTopEdge(),
                        eventType);
            }
        }
    }

    public final void onCloseClick(View view) {
        zoomControlWindow(false);
    }

    public void uploadDraggedFiles(List<SendObject> selectedChildFiles, long dropTime,
                                   float rawX, float rawY) {
        // A drop is refused while the phone screen is locked.
        if (!ScreenStateUtils.isScreenUnlocked()) {
            showShortToast(getString(R.string.lock_screen_unable_operation));
            return;
        }
        final DragUploadRequestValue dragUploadRequestValue = new DragUploadRequestValue();
        // The cursor is reported relative to the mirrored window's left and top edges, together
        // with its scaled on-screen size.
        dragUploadRequestValue.setCursorX(rawX - mControlWindow.getLeftEdge());
        dragUploadRequestValue.setCursorY(rawY - mControlWindow.getTopEdge());
        dragUploadRequestValue.setViewWidth((int) (mControlWindow.getWidth() * mControlWindow.getScaleX()));
        dragUploadRequestValue.setViewHeight((int) (mControlWindow.getHeight() * mControlWindow.getScaleY()));

        List<DragUploadRequestValue.DragFileInfo> list = new ArrayList<>();

        for (SendObject child : selectedChildFiles) {
            DragUploadRequestValue.DragFileInfo fileInfo = new DragUploadRequestValue.DragFileInfo();
            // Each file gets a fresh UUID that is also written back onto its SendObject. This lets
            // later progress be matched to the item that was dragged.
            fileInfo.setId(UUID.randomUUID().toString());
            child.id = fileInfo.getId();
            fileInfo.setName(child.getName());
            list.add(fileInfo);
        }
        dragUploadRequestValue.setFileList(list);
        ((RemoteControlPresenter) presenter).uploadDragFiles(dragUploadRequestValue, selectedChildFiles, dropTime);

    }

    public void showRemoteConfirmDialog(DialogInterface.OnClickListener confirmListener) {
        mConfirmDialogHolder.clickListener = confirmListener;
        View content = View.inflate(this, R.layout.layout_confirm_dialog_custom_view,
                null);
        ImageView imageView = content.findViewById(R.id.icon);
        if (DeviceUtils.isMacTarget()) {
            imageView.setImageResource(R.drawable.ic_cmd_tip);
        } else {
            imageView.setImageResource(R.drawable.ic_alt_tip);
        }
        TextView tvTitle = content.findViewById(R.id.tv_title);
        ViewUtils.setBoldText(getBaseContext(), tvTitle); //粗体
        imageView.setNightMode(0);
        VCheckBox vCheckBox = content.findViewById(R.id.checkbox);
        vCheckBox.setChecked(((RemoteControlPresenter) presenter).isFullScreenAdaptNotRemind());
        vCheckBox.setOnClickListener(view -> onPrivacyCheckChanged(vCheckBox, view));
        TextView tvCheckBoxText = content.findViewById(R.id.tv_alt_test);
        tvCheckBoxText.setOnClickListener(view -> onToggleCheckBox(vCheckBox, view));
        mConfirmDialogHolder.dialog = showDialog(false, getString(R.string
                        .realme_control_full_screen_key_confirm),
                "", getString(R.string.common_btn_ok), "",
                getString(R.string.common_btn_cancel), DialogButtons.NEGATIVE, true,
                false, content, confirmListener);
        mConfirmDialogHolder.dialog.getWindow().getDecorView().setNightMode(1);
        setDismissAnimation(mConfirmDialogHolder.dialog, mMask, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {

                // Dismissing without acceptance clears the "don't remind" preference, even if the
                // checkbox was ticked.
                if (!RemoteControlActivity.isConfirmDialogAcceptedFor(RemoteControlActivity.this)) {
                    ((RemoteControlPresenter) RemoteControlActivity.getPresenterFor(RemoteControlActivity.this))
                            .setFullScreenNotRemind(false);
                }
            }
        });
    }

    @Override
    public void onRemoteNotify() {}

    public final void updateVirtualMousePosition(MotionEvent event, int offsetX, int offsetY) {
        // A pending press or pointer capture turns virtual mouse movement into a drag. Capture
        // uses the right-button variants. After the first "down", keepDrag is sent only when the
        // move exceeds 1 px on an axis.
        if (hasPendingAction || hasPointerCapture) {
            if (!isDraggingSelection) {
                String side = hasPointerCapture ? "rightDown" : "down";
                ((RemoteControlPresenter) presenter).dealMouseMove(getVirtualMouseX(), getVirtualMouseY(),
                        getVirtualMouseX(), getVirtualMouseY(), side);
                isDraggingSelection = true;
            } else if (isDraggingSelection && (Math.abs(offsetX) > 1 || Math.abs(offsetY) > 1)) {
                String side = hasPointerCapture ? "rightKeepDrag" : "keepDrag";
                ((RemoteControlPresenter) presenter).dealMouseMove(getVirtualMouseX(), getVirtualMouseY(),
                        virtualMouseLeft - leftEdge + lastTouchX, virtualMouseTop - topEdge + lastTouchY, side);
            }
            mDottedBoxView.layout(virtualMouseLeft + DensityUtils.dpToPx(15.0F), virtualMouseTop + DensityUtils.dpToPx(6.0F),
                    virtualMouseLeft + DensityUtils.dpToPx(15.0F) + mDottedBoxView.getWidth(),
                    virtualMouseTop + DensityUtils.dpToPx(6.0F) + mDottedBoxView.getHeight());
        } else {
            if (!mVirtualMouseView.isWheelClickMode()) {
                ((RemoteControlPresenter) presenter).dealMouseMoveSend(getVirtualMouseX(), getVirtualMouseY(),
                        virtualMouseLeft - leftEdge + lastTouchX, virtualMouseTop - topEdge + lastTouchY);
            }
        }
        // The view is moved with translation from its laid-out position, so layout coordinates
        // stay fixed.
        mVirtualMouseView.setTranslationX(virtualMouseLeft - mVirtualMouseView.getLeft());
        mVirtualMouseView.setTranslationY(virtualMouseTop - mVirtualMouseView.getTop());

        if (mVirtualMouseView.isWheelClickMode()) {
            // In wheel mode, vertical finger movement becomes scroll distance at twice the scroll
            // speed, with the sign inverted. For example, offsetY=5 with speed 1.5 gives -15.
            mScrollOffset = -offsetY * 2 * mScrollSpeed;
            double angle = calcAngle(event.getRawX(), event.getRawY());
            mVirtualMouseView.setMousePointerImageLevel(1);
            // The pointer is rotated to face the drag direction in each quadrant. A move along a
            // single axis, where one offset is zero, leaves the rotation unchanged.
            if (offsetX > 0 && offsetY > 0) {
                mVirtualMouseView.setMousePointerRotation((float) angle + 90.0F);
            }
            if (offsetX > 0 && offsetY < 0) {
                mVirtualMouseView.setMousePointerRotation((float) (90.0 - Math.abs(angle)));
            }
            if (offsetX < 0 && offsetY > 0) {
                mVirtualMouseView.setMousePointerRotation((float) (-90.0 - Math.abs(angle)));
            }
            if (offsetX < 0 && offsetY < 0) {
                mVirtualMouseView.setMousePointerRotation(-((float) angle + 90.0F));
            }
            // Any pending repeat is cancelled before a new scroll is sent, so only one repeating
            // scroll task runs at a time.
            if (Math.abs(offsetY) > 0 && isWheelScrolling) {
                cancelPendingTask();
                ((RemoteControlPresenter) presenter).dealMouseScroll(getVirtualMouseX(), getVirtualMouseY(), 0.0F, mScrollOffset);
                startMouseScroll(100, 3, mScrollOffset);
            }
        }
    }

}
