package com.vivo.remotecontrol.ui.remotecontrol.control;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.torviria.widget.button.VButton;
import com.vivo.remotecontrol.RemoteControlApplication;
import com.vivo.remotecontrol.base.BaseActivity;
import com.vivo.remotecontrol.entiy.DeviceEntity;
import com.vivo.remotecontrol.entiy.SavedControlStatus;
import com.vivo.remotecontrol.helper.DialogManager;
import com.vivo.remotecontrol.utils.RootViewDeferringInsetsCallback;
import com.vivo.remotecontrol.widget.CircleWaveView;
import com.vivo.remotecontrol.widget.CustomizedSurfaceView;
import com.vivo.remotecontrol.widget.DragMoveLayout2;
import com.vivo.remotecontrol.widget.ImeInterceptView;
import com.vivo.remotecontrol.widget.LeftRightMouseView;
import com.vivo.remotecontrol.widget.VirtualMouseView;

import app.control.GestureGuidePopup;
import app.control.SuspensionListener;
import app.control.ViewUtils;

import app.model.DialogButtons;
import app.model.DialogHelper;

import display.DensityUtils;

import app.bralenix.BraleNixManager;

import app.dragdrop.DragAndDropDialog;

import app.quavibex.QuaviBexHelper;

import java.util.List;

import permission.PermissionUtils;

import app.remotecontrol.ui.RemoteControlPresenter;
import app.remotecontrol.ui.RemoteControlView;

import responsive.DeviceInfo2;

import upload.UploadToPcManager;

import app.util3.ControlMouseListener;
import app.util3.DeviceUtils;
import app.util3.HoverEventHandler;
import app.util3.InputDeviceManager;
import app.util3.KeyboardCover;
import utils.LogUtil;
import utils.NetworkUtils;
import app.util3.SafeHandler;
import utils.ScreenUtils;
import utils.ThreadUtils;

/**
 * 远控主页
 */
public class RemoteControlActivity extends BaseActivity<RemoteControlPresenter> implements RemoteControlView,
        SuspensionListener, LeftRightMouseView.MouseKeyClickListener, CustomizedSurfaceView.SurfaceViewListener,
        ControlMouseListener.InputEventListener {

    public static boolean fixedPointerMode = false;
    public static int duplicationOffsetX = 15;
    public static int duplicationOffsetY = 21;
    public static int duplicationSOffsetX = 5;
    public static boolean isDarkTheme = true;
    public float mLastTouchX;
    public SafeHandler delayHandler;
    public SafeHandler mouseHandler;
    public float mouseLeft;
    public float mouseRight;
    public float mouseBottom;
    public float mouseTop;
    public int virtualMouseLeft;
    public int virtualMouseTop;
    public int virtualMouseRight;
    public int virtualMouseBottom;
    @BindView
    ImageView ivConnectError;
    @BindView
    TextView ivConnectTips;
    /**
     * 缩放后的虚拟鼠标坐标
     */
    public float mVirtualMouseCoordinateScaleX;
    /**
     * 缩放后的虚拟鼠标坐标
     */
    public float mVirtualMouseCoordinateScaleY;
    @BindView
    VButton mCancelASBtn;
    @BindView
    CircleWaveView mCircleWaveView;
    @BindView
    ConstraintLayout mConnectLayout;
    @BindView
    LottieAnimationView mConnectStatusIv;
    @BindView
    TextView mConnectStatusTv;
    @BindView
    ConstraintLayout mContainer;
    @BindView
    CustomizedSurfaceView mControlWindow;
    @BindView
    ImageView mDottedBoxView;
    @BindView
    LinearLayout mImeBottomView;
    @BindView
    DragMoveLayout2 mKeyMousePadView;
    @BindView
    LinearLayout mLayoutBackToKeyboard;
    @BindView
    View mMask;
    @BindView
    ImageView mMousePointer;
    @BindView
    ConstraintLayout mRootView;
    @BindView
    VirtualMouseView mVirtualMouseView;
    /**
     * 虚拟鼠标坐标范围的边界值
     */
    public int leftBorder;
    public int rightBorder;
    public int topBorder;
    public int bottomBorder;
    public FrameLayout.LayoutParams duplicationSLayoutParams;
    public GestureGuidePopup mFloatPopupWindow;
    public RootViewDeferringInsetsCallback mWindowDeferringInsetsCallback;
    public DialogHelper mDialogHelper;
    public boolean mIsDragging = false;
    public boolean isConnecting = false;
    public boolean isInterruptedInBackground = false;
    public boolean isInterruptReconnect = false;
    public boolean isMouseMode;
    /**
     * 输入法是否显示
     */
    public boolean imeShownNormal;
    public boolean imeShownFallback;
    public Point mouseCoordinates;
    /**
     * 是否点击了向左键
     */
    public boolean isLeftKeyDown;
    /**
     * 是否点击了向右键
     */
    public boolean isRightKeyDown;
    public boolean isTouchPadMode;
    /**
     * 首帧是否已渲染
     */
    public boolean firstFrameRendered;
    public boolean isCombinationKeyVisible;
    public boolean isImeBarVisible;
    /**
     * 鼠标移动偏移量
     */
    public int mMouseOffsetX;
    public int mMouseOffsetY;
    public int mCursorPivotX;
    public int mAdjustMode;
    public int dottedBoxState;
    public final QuaviBexHelper bottomInvalidTouchHelper;
    public SavedControlStatus mSavedControlStatus;
    public boolean hasPointerCapture;
    public final DialogManager mDialogManager;
    /**
     * 是否正在显示连接错误信息
     */
    public boolean isConnectStatusShown;
    public int mKeyboardOrientation;
    public boolean isMousePointerMode;
    public int lastInputDeviceType;
    public final UploadToPcManager.UploadItemListener uploadItemListener;
    public BraleNixManager.DownloadListener downloadListener;
    public boolean isExitConfirmed;
    public long mLastEventTime;
    public boolean quaviBexActive;
    public BroadcastReceiver mReceiver;

    /**
     * 计算波纹视图的顶部位置
     */
    public final int getCircleWaveTop() {
        // Centers the ripple vertically on the pointer: the pointer's top, minus half the ripple's
        // width (the ripple is treated as square), plus half the pointer's height. Example: top
        // 300, ripple width 80, pointer height 40 gives 300 - 40 + 20 = 280.
        int top = mMousePointer.getTop() - mCircleWaveView.getWidth() / 2 + mMousePointer.getHeight() / 2;
        // In fixed-pointer mode the vertical offset mMouseOffsetY replaces half the pointer
        // height, so the ripple centers on the pointer's hotspot rather than on its image.
        return fixedPointerMode ? mMousePointer.getTop() - mCircleWaveView.getWidth() / 2 + mMouseOffsetY : top;
    }

    public final void refreshKeyboardLayout(boolean portrait, boolean unused, boolean force) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) this.mImeBottomView.getLayoutParams();
        // The bottom margin is reset to 0 on every call so that repeated refreshes never stack
        // margins; any offset comes only from the later layout step.
        layoutParams.bottomMargin = 0;
        this.mImeBottomView.setLayoutParams(layoutParams);
        if (ScreenUtils.isPad() || ScreenUtils.isFoldExpanded(this)) {
            int orientation = getScreenOrientation();
            int navigationBarHeight = ViewUtils.getNavigationBarHeight(this);
            LogUtil.e(TAG, "initQuickKeyView : " + orientation + " " + navigationBarHeight);
            // Orientation value 1 adds left padding equal to the navigation bar height; every
            // other orientation gets zero padding. The other three paddings are kept as they are.
            int paddingLeft = orientation != 1 ? 0 : navigationBarHeight;
            View mImeBottomView = this.mImeBottomView;
            mImeBottomView.setPadding(paddingLeft, mImeBottomView.getPaddingTop(), this.mImeBottomView.getPaddingRight(),
                    this.mImeBottomView.getPaddingBottom());
        }
        refreshQuickKeyView();
        // The back-to-keyboard view must be VISIBLE before its height can be measured below. A
        // GONE view reports a height of 0 and would always take the deferred path.
        if (mLayoutBackToKeyboard.getVisibility() != View.VISIBLE) {
            mLayoutBackToKeyboard.setVisibility(View.VISIBLE);
        }
        int backKeyHeight = getBackToKeyboardHeight();
        LogUtil.d(TAG, "返回键高度：" + backKeyHeight);
        // A height of 0 means the view has not been laid out yet. The layout pass is posted to the
        // view's queue so it runs after measurement, and the method returns so the quick-key view
        // is not laid out twice.
        if (backKeyHeight == 0) {
            // 返回键尚未布局完成，等布局后再调整
            mLayoutBackToKeyboard.post(new Runnable() {
                @Override
                public void run() {
                    int height = RemoteControlActivity.this.getBackToKeyboardHeight();
                    LogUtil.d(RemoteControlActivity.getBackKeyLogTag(RemoteControlActivity.this),
                            "1返回键高度：" + height);
                    // The deferred path lays out through applyQuickKeyLayout with the same
                    // portrait and force flags, so the result matches the direct
                    // layoutQuickKeyView call.
                    RemoteControlActivity.applyQuickKeyLayout(RemoteControlActivity.this, portrait, force);
                }
            });
            return;
        }
        layoutQuickKeyView(portrait, force);
    }

    public final void scrollMouse(int direction, float distance) {
        // Direction 2 sends the distance as the first scroll component with 0 as the second. Every
        // other direction value sends 0 first and the distance second.
        if (direction == 2) {
            // In mouse mode the scroll is anchored at the real pointer position; otherwise it is
            // anchored at the virtual mouse position. Both scroll axes follow this same rule.
            if (isMouseMode) {
                presenter.sendScroll(getMousePointerX(), getMousePointerY(), distance, 0.0F);
            } else {
                presenter.sendScroll(getVirtualMouseX(), getVirtualMouseY(), distance, 0.0F);
            }
            LogUtil.i(TAG, "startMouseScrollTimer distance=" + distance);
            return;
        }
        if (isMouseMode) {
            presenter.sendScroll(getMousePointerX(), getMousePointerY(), 0.0F, distance);
            return;
        }
        presenter.sendScroll(getVirtualMouseX(), getVirtualMouseY(), 0.0F, distance);
    }

    public final void updateKeyMousePadCorner(int mode) {
        GradientDrawable drawable = (GradientDrawable) ContextCompat.getDrawable(this, isDarkTheme ? 2131232140 : 2131232138);
        // Maps the mode to a corner radius in dp: 0 gives 4, 2 gives 17, 3 gives 24, and any other
        // value gives 12. The radius is converted to pixels once for the drawable background and
        // once for the view itself.
        float radius = mode != 0 ? mode != 2 ? mode != 3 ? 12 : 24 : 17 : 4;
        // The drawable comes from ContextCompat and may share state with other users of the same
        // resource; the corner radius is set directly on that returned instance.
        drawable.setCornerRadius(DensityUtils.dp2px(radius));
        ViewUtils.setBackground(mKeyMousePadView, drawable);
        com.torviria.core.utils.b_2.w(mKeyMousePadView, DensityUtils.dp2px(radius));
    }

    @Override
    public void onDeviceInfoChanged(DeviceInfo2 deviceInfo) {
        super.onDeviceInfoChanged(deviceInfo);

        // The float popup is only refreshed when it is showing, the screen is landscape and the
        // app is in multi-window mode. In every other case its position is left as it was.
        if (mFloatPopupWindow != null && mFloatPopupWindow.isShowing() && ScreenUtils.isLandscape(this)
                && DeviceUtils.isInMultiWindow(this)) {
            refreshFloatPopup();
        }

        updateWindowBackground();

        if (ScreenUtils.isPad()) {
            // On a pad the keyboard layout is rebuilt only when the saved keyboard orientation no
            // longer matches the screen orientation, for either the 0-to-1 or the 1-to-0 change.
            // If both still match, nothing is relaid.
            if (mKeyboardOrientation == 0 && getScreenOrientation() == 1
                || mKeyboardOrientation == 1 && getScreenOrientation() == 0) {
                // The IME bar takes precedence over the combination-key view. When both flags are
                // set, only the IME layout is updated.
                if (isImeBarVisible) {
                    updateImeLayout(false, true);
                } else if (isCombinationKeyVisible) {
                    refreshKeyboardLayout(
                        getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT, false,
                        true);
                }
            }
        }
    }

    @Override
    public boolean isImeShown() {
        // In remote-file mode the IME state comes from the fallback flag instead of the normal
        // one. Both flags are kept separately, and this check decides which of the two is
        // reported.
        if (RemoteControlPresenter.isRemoteFileMode) {
            return imeShownFallback;
        }
        return imeShownNormal;
    }

    @Override
    public void onSurfaceChanged() {
        LogUtil.e(TAG, "onSurfaceChanged,initView will execute after 200ms");
        // removeCallbacks(null) clears every pending callback on delayHandler. That includes any
        // earlier surface-change task, so a burst of surface changes collapses into a single
        // handleSurfaceChanged call 200 ms after the last one.
        delayHandler.removeCallbacks(null);
        // Once the first frame has been rendered, a connect layout that is still visible is hidden
        // with its own delay. This hide is scheduled before the 200 ms re-init task is posted.
        if (firstFrameRendered && mConnectLayout.getVisibility() == View.VISIBLE) {
            LogUtil.e(TAG, "onSurfaceChanged after firstFrameRendered, before mConnectLayout invisible");
            scheduleDelayedHide();
        }
        delayHandler.postDelayed(() -> handleSurfaceChanged(), 200L);
    }

    /**
     * 转换Spannable文本
     *
     * @param content 文本
     * @return Spannable
     */
    public SpannableString parseRichText(String content) {
        return DragAndDropDialog.getInstance().createClickableSpan(content);
    }

    /**
     * 保存虚拟鼠标的位置及缩放后的坐标
     */
    public final void saveVirtualMousePosition() {
        // Translation is cleared first so that getLeft/getTop and the other bounds give the view's
        // laid-out position without any drag offset still applied.
        mVirtualMouseView.setTranslationX(0.0F);
        mVirtualMouseView.setTranslationY(0.0F);
        virtualMouseLeft = mVirtualMouseView.getLeft();
        virtualMouseTop = mVirtualMouseView.getTop();
        virtualMouseRight = mVirtualMouseView.getRight();
        virtualMouseBottom = mVirtualMouseView.getBottom();
        // The virtual mouse coordinates are divided by the control window's current scale to store
        // an unscaled position. Example: x 600 at scale 1.5 is saved as 400. A scale of 0 would
        // produce Infinity or NaN.
        mVirtualMouseCoordinateScaleX = getVirtualMouseX() / mControlWindow.getScale();
        mVirtualMouseCoordinateScaleY = getVirtualMouseY() / mControlWindow.getScale();
    }

    /**
     * 更新鼠标坐标
     *
     * @param x             鼠标坐标
     * @param y             鼠标坐标
     */
    public final void postMouseUpdate(int x, int y) {
        // 移动到主线程执行
        runOnUiThread(() -> updateMousePosition(x, y));
    }

    public final void hideKeyMousePadIfNeeded(boolean alwaysHide) {
        // The pad is hidden only when the caller forces it or the first bubble is showing, and in
        // addition the screen is not locked, the device is not a pad or an expanded foldable, and
        // the pad view is actually shown.
        if ((alwaysHide || presenter.isFirstBubbleShown()) && !presenter.isLockScreen() && !ScreenUtils.isFoldExpanded(this)
                && !ScreenUtils.isPad() && mKeyMousePadView.isShown()) {
            presenter.setFirstBubbleShown(false);
        }
    }

    @Override
    public void sendCommand(String confirmID, String tips, String leftBtnText, String rightBtnText, String middleBtnText,
        DragAndDropDialog.Callback... callbacks) {
        DragAndDropDialog.getInstance().showDragAndDropKnowItDialog(confirmID, tips, leftBtnText, rightBtnText,
            middleBtnText, callbacks);
    }

    /**
     * 文本转换Spannable文本
     *
     * @param content 文本
     * @return Spannable
     */
    public SpannableString parseSimpleText(String content) {
        return DragAndDropDialog.getInstance().createGrayTextSpan(content);
    }

    public final void registerInputDeviceListener() {
        InputDeviceManager.getInstance(this).initDevices(new InputDeviceManager.DeviceListener() {
            @Override
            public void onDeviceAdded(String deviceName, int deviceType) {
                LogUtil.i(RemoteControlActivity.getDeviceAddedLogTag(RemoteControlActivity.this),
                        "onInputDeviceAdded:deviceName=" + deviceName + " deviceType=" + deviceType
                        + " isMousePinterMode=" + RemoteControlActivity.isMousePointerModeOf(RemoteControlActivity.this));
                // Without BLUETOOTH_CONNECT permission the handler stops right away. Pointer
                // capture, mode changes and device-state tracking are all skipped for the new
                // device.
                if (!PermissionUtils.hasPermission(RemoteControlActivity.this, Manifest.permission.BLUETOOTH_CONNECT)) {
                    RemoteControlActivity.onBluetoothPermissionMissing(RemoteControlActivity.this);
                    return;
                }
                // Device type 1 triggers pointer capture and mouse-pointer mode, but only when the
                // pointer is not already captured. This prevents capture from being requested
                // twice.
                if (!RemoteControlActivity.this.isPointerCaptured() && deviceType == 1) {
                    RemoteControlActivity.this.mRootView.requestPointerCapture();
                    // setTouchPending and the function-item refresh run only on the switch from
                    // non-pointer mode into pointer mode, not on every type-1 device that is
                    // added.
                    if (!RemoteControlActivity.isMousePointerModeOf(RemoteControlActivity.this)) {
                        RemoteControlActivity.setMousePointerModeOf(RemoteControlActivity.this, true);
                        if (RemoteControlActivity.getHoverEventHandler(RemoteControlActivity.this) != null) {
                            RemoteControlActivity.getHoverEventHandler(RemoteControlActivity.this).setTouchPending(true);
                        }
                        if (RemoteControlActivity.isMouseModeSupported(RemoteControlActivity.this)) {
                            RemoteControlActivity.setRecoveringFromBackground(RemoteControlActivity.this, true);
                            RemoteControlActivity.this.refreshFunctionItems();
                        }
                    }
                }
                // When this particular input method package is the default, the soft keyboard is
                // shown again after a device is added.
                if ("com.sohu.inputmethod.sogou".equals(ImeInterceptView.getDefaultInputMethodPkgName())) {
                    RemoteControlActivity.this.showKeyboard();
                }
                RemoteControlActivity.updateInputDeviceState(RemoteControlActivity.this, deviceType, true);
            }

            @Override
            public void onDeviceRemoved(String deviceName, int deviceType) {
                LogUtil.i(RemoteControlActivity.getDeviceRemovedLogTag(RemoteControlActivity.this),
                        "onInputDeviceRemoved:deviceName=" + deviceName + " deviceType=" + deviceType);
                // Pointer capture is released on any device removal unless the input manager's
                // external flag is set.
                if (!InputDeviceManager.getInstance(RemoteControlActivity.this).isExternalFlagSet()) {
                    RemoteControlActivity.this.mRootView.releasePointerCapture();
                }

                // Pointer mode is left only when a type-1 device is removed and hang mode is not
                // active. In hang mode, pointer mode and hover state are kept as they are.
                if (deviceType == 1 && !RemoteControlActivity.getQuaviBexHelper(RemoteControlActivity.this).isInQuaviBex()) {
                    RemoteControlActivity.setMousePointerModeOf(RemoteControlActivity.this, false);
                    if (RemoteControlActivity.getHoverEventHandler(RemoteControlActivity.this) != null) {
                        RemoteControlActivity.getHoverEventHandler(RemoteControlActivity.this).setTouchPending(false);
                        RemoteControlActivity.getHoverEventHandler(RemoteControlActivity.this)
                                .setMode(HoverEventHandler.HoverMode.HOVER);
                    }
                    RemoteControlActivity activity = RemoteControlActivity.this;
                    RemoteControlActivity.updateWindowBgForMouseMode(activity, true,
                            RemoteControlActivity.isFileWindowShown(activity));
                    RemoteControlActivity.this.refreshFunctionItems();
                }
                RemoteControlActivity.updateInputDeviceState(RemoteControlActivity.this, deviceType, false);
            }

            @Override
            public void onDevicesInit(List list) {
                LogUtil.e(RemoteControlActivity.getDeviceInitLogTag(RemoteControlActivity.this),
                        "onInputDeviceInit:deviceEntityList length=" + list.size() + " isMousePinterMode="
                        + RemoteControlActivity.isMousePointerModeOf(RemoteControlActivity.this));
                // Both input-type flags are cleared before the device list is replayed, so the
                // flags reflect only the devices that are present now. An empty list leaves both
                // flags false.
                RemoteControlApplication.getInstance().hasInputType1 = false;
                RemoteControlApplication.getInstance().hasInputType2 = false;
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    int type = ((DeviceEntity) list.get(i)).type;
                    RemoteControlActivity.updateInputDeviceState(RemoteControlActivity.this, type, true);
                }

                // If the pointer is already captured, the rest of the method is skipped, including
                // onInputDevicesReady.
                if (RemoteControlActivity.this.isPointerCaptured()) {
                    return;
                }
                // Every type-1 entry requests pointer capture again, but the switch into pointer
                // mode happens only for the first one, because the mode flag is already true after
                // it.
                for (int i = 0; i < list.size(); i++) {
                    if (((DeviceEntity) list.get(i)).type == 1) {
                        RemoteControlActivity.this.mRootView.requestPointerCapture();
                        if (!RemoteControlActivity.isMousePointerModeOf(RemoteControlActivity.this)) {
                            RemoteControlActivity.setMousePointerModeOf(RemoteControlActivity.this, true);
                            LogUtil.e(RemoteControlActivity.getPointerModeLogTag(RemoteControlActivity.this),
                                    "isMousePointerMode=" + RemoteControlActivity.isMousePointerModeOf(RemoteControlActivity.this));
                            if (RemoteControlActivity.getHoverEventHandler(RemoteControlActivity.this) != null) {
                                RemoteControlActivity.getHoverEventHandler(RemoteControlActivity.this).setTouchPending(true);
                            }
                            if (RemoteControlActivity.isMouseModeSupported(RemoteControlActivity.this)) {
                                RemoteControlActivity.setRecoveringFromBackground(RemoteControlActivity.this, true);
                                RemoteControlActivity.this.refreshFunctionItems();
                            }
                        }
                    }
                }
                RemoteControlActivity.this.onInputDevicesReady();
            }
        });
    }

    public final void updateMousePosition(int x, int y) {
        // Only points outside the window are acted on. A point inside the window changes nothing
        // here.
        if (!isPointInWindow(x, y)) {
            onPointOutsideWindow();
        }
    }

    public final void showCircleWave(float x, float y) {
        mCircleWaveView.setX(x);
        mCircleWaveView.setY(y);
        mCircleWaveView.startWave();
    }

    public final void updateMousePointerRect(float x, float y, float dx, float dy) {
        if (isMouseMode) {
            mouseLeft = mMousePointer.getLeft() + dx;
            mouseTop = mMousePointer.getTop() + dy;
        } else {
            mouseLeft = x;
            mouseTop = y;
        }
        // 将鼠标坐标限制在窗口边界内
        float top = mouseTop;
        int offsetY = duplicationOffsetY;
        int mouseOffsetY = mMouseOffsetY;
        int topEdge = topBorder;
        if (top + offsetY + mouseOffsetY < topEdge) {
            mouseTop = topEdge - offsetY - mouseOffsetY;
        }
        float bottom = mouseTop + offsetY + mouseOffsetY;
        int bottomEdge = bottomBorder;
        if (bottom > bottomEdge) {
            mouseTop = bottomEdge - offsetY - mouseOffsetY;
            // In desktop or projection mode, going past the bottom puts the top edge itself on
            // bottomBorder. This overrides the hotspot-based clamp applied just above.
            if (DeviceUtils.isDesktopMode() || DeviceUtils.isProjectionMode(this)) {
                mouseTop = bottomBorder;
            }
        }
        float left = mouseLeft;
        int offsetX = duplicationOffsetX;
        int mouseOffsetX = mMouseOffsetX;
        int leftEdge = leftBorder;
        if (left + offsetX + mouseOffsetX < leftEdge) {
            mouseLeft = leftEdge - offsetX - mouseOffsetX;
        }
        float right = mouseLeft + offsetX + mouseOffsetX;
        int rightEdge = rightBorder;
        if (right > rightEdge) {
            mouseLeft = rightEdge - offsetX - mouseOffsetX;
            // In desktop or projection mode, going past the right edge likewise puts mouseLeft on
            // rightBorder instead of using the hotspot-adjusted value.
            if (DeviceUtils.isDesktopMode() || DeviceUtils.isProjectionMode(this)) {
                mouseLeft = rightBorder;
            }
        }
        // Right and bottom are derived from the clamped left and top plus the pointer view's
        // current size, so the four values always describe one rectangle.
        mouseRight = mouseLeft + mMousePointer.getWidth();
        mouseBottom = mouseTop + mMousePointer.getHeight();
        LogUtil.d(TAG,
                "current mouse coordinate：left=" + mMousePointer.getLeft() + " right=" + mMousePointer.getRight()
                + " top=" + mMousePointer.getTop() + " down=" + mMousePointer.getBottom());
        LogUtil.d(TAG, "window leftEdge=" + leftBorder + " rightEdge=" + rightBorder + " topEdge=" + topBorder
                + " bottomEdge=" + bottomBorder);
        LogUtil.d(TAG, "isLeftKeyDown=" + isLeftKeyDown + " isRightKeyDown=" + isRightKeyDown);
    }

    @Override
    public void onAppLifecycleChanged(boolean isBackground) {
        if (isBackground) {
            KeyboardCover.getInstance().hideCover();
            // A reconnect interruption is marked as having happened in the background so it can be
            // handled when the app returns to the foreground.
            if (isInterruptReconnect) {
                isInterruptedInBackground = true;
            }
            if (mSavedControlStatus == null || mWindowDeferringInsetsCallback == null) {
                return;
            }

            LogUtil.e(TAG, " onAppLifecycleChange 进入后台，软键盘是否显示==" + mWindowDeferringInsetsCallback.isImeVisibleAndOpen() + " keyboardHeight=" + mWindowDeferringInsetsCallback.getPreviousHeight());
            // The keyboard counts as shown when the last IME inset height was above 0. That saved
            // flag decides whether the keyboard is reopened on return to the foreground.
            mSavedControlStatus.isKeyBoardShown = mWindowDeferringInsetsCallback.getPreviousHeight() > 0;
            // The check is delayed 200 ms so the insets can settle after the app moves to the
            // background. The callback and the window are checked for null again because they may
            // have been released during the delay.
            ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    if (RemoteControlActivity.getInsetsCallback(RemoteControlActivity.this) == null
                            || RemoteControlActivity.this.mControlWindow == null) {
                        LogUtil.i(RemoteControlActivity.getLifecycleLogTag(RemoteControlActivity.this),
                                " onAppLifecycleChange mRootViewDeferringInsetsCallback null or mControlWindow null");
                        return;
                    }

                    // 软键盘未显示但窗口仍有Y轴平移时，复原窗口位置
                    if (!RemoteControlActivity.getInsetsCallback(RemoteControlActivity.this).isImeVisibleAndOpen()
                            && !RemoteControlActivity.this.isCombinationKeyShown()
                            && RemoteControlActivity.this.mControlWindow.getTranslationY() > 0.0F) {
                        RemoteControlActivity.this.resetWindowViewPosition();
                    }
                }
            }, 200L);

            return;
        }
        LogUtil.e(TAG, " onAppLifecycleChange 进入前台，软键盘是否显示=="
                + (mSavedControlStatus != null && mSavedControlStatus.isKeyBoardShown));
        // If nothing was saved, or the keyboard was hidden when the app left, nothing is restored.
        if (mSavedControlStatus == null || !mSavedControlStatus.isKeyBoardShown) {
            return;
        }
        if (mKeyMousePadView != null) {
            // The keyboard is reopened after 300 ms, and only if the pad view still exists and the
            // activity has not been destroyed by then.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mKeyMousePadView != null && !isDestroyed()) {
                        showKeyboard();
                    }
                }
            }, 300L);
        }
    }

    @Override
    public void showConnectError() {
        // isConnectStatusShown makes this method run only once per connection status. Later calls
        // do not show the error again or release resources a second time.
        if (isConnectStatusShown) {
            return;
        }
        mConnectStatusIv.setVisibility(View.INVISIBLE);
        ivConnectError.setVisibility(View.VISIBLE);
        mConnectStatusTv.setGravity(Gravity.START);
        if (NetworkUtils.isNetworkConnected()) {
            // Both disconnect-reason checks are passed -1. The battery-mode message is checked
            // before the power-mode message, and the generic text is used when neither applies.
            // With no network, the no-network text takes priority over both.
            if (RemoteControlPresenter.isBatteryModeDisconnected(-1)) {
                mConnectStatusTv.setText(2131755264);
            } else if (RemoteControlPresenter.isPowerModeDisconnected(-1)) {
                mConnectStatusTv.setText(2131755265);
            } else {
                mConnectStatusTv.setText(2131755262);
            }
        } else {
            mConnectStatusTv.setText(2131755602);
        }
        ivConnectTips.setText(2131755261);
        mCancelASBtn.setText(getString(2131755596));
        mConnectStatusIv.p();
        isConnectStatusShown = true;
        presenter.releaseResources();
        dismissLoadingDialog();
    }

    public View getContainerView() {
        return mContainer;
    }

    public final boolean isInvalidBottomTouch(MotionEvent event) {
        // The touch counts as invalid only in hang mode, inside the bottom invalid rectangle, and
        // outside the touch-pad rectangle. A null event is always treated as valid.
        if (bottomInvalidTouchHelper.isInQuaviBex() && event != null) {
            if (!isInBottomInvalidTouchRect(event)) {
                LogUtil.e(TAG, "isBottomInvalidTouchRect false");
                return false;
            }
            boolean isBottomInvalidTouchRect = !isInTouchPadRect(event);
            LogUtil.d(TAG, "isBottomInvalidTouchRect " + isBottomInvalidTouchRect);
            return isBottomInvalidTouchRect;
        }
        return false;
    }

    public final void showExitDialog() {
        dismissPopups();
        showRemoteConfirmDialog((dialog, which) -> onExitDialogClick(dialog, which));
    }

    public void showConfirmDialog2() {
        mDialogManager.dialog = showDialog(true, getString(2131755203),
                getString(2131755202),
                getString(2131755201),
                "", getString(2131755173), DialogButtons.NEGATIVE, true, false, null,
                (dialog, which) -> onClearConnectDialogClick(dialog, which));
        if (mDialogManager.dialog != null) {
            View mMask = this.mMask;
            // The dialog's background dim is turned off while the mask is visible, since the mask
            // already covers the screen.
            if (mMask != null && mMask.isShown()) {
                mDialogManager.dialog.getWindow().setDimAmount(0.0F);
            }
            mDialogManager.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    RemoteControlActivity.onClearConnectDialogDismissed(RemoteControlActivity.this);
                }
            });
        }
    }

    /**
     * 鼠标模式下在指针旁显示缩放提示，否则仅记录状态
     */
    public final void updateDottedBox(int touchPart) {
        // In mouse mode the dotted box is hidden by default. Parts 14 to 16 make it visible; part
        // 13 only sets its image and leaves it hidden.
        if (isMouseMode) {
            mDottedBoxView.setVisibility(View.INVISIBLE);
            if (touchPart == 13) {
                mDottedBoxView.setImageResource(2131232042);
            }
            if (touchPart == 14) {
                mDottedBoxView.setImageResource(2131232040);
                mDottedBoxView.setVisibility(View.VISIBLE);
            }
            if (touchPart == 15) {
                mDottedBoxView.setImageResource(2131232057);
                mDottedBoxView.setVisibility(View.VISIBLE);
            }
            if (touchPart == 16) {
                mDottedBoxView.setImageResource(2131232054);
                mDottedBoxView.setVisibility(View.VISIBLE);
            }
            // Translation is reset before the new offset is applied, so part values other than 13
            // to 16 leave the box at its untranslated position.
            mDottedBoxView.setTranslationX(0.0F);
            mDottedBoxView.setTranslationY(0.0F);
            switch (touchPart) {
                case 13:
                    // Part 13 places the box at the pointer's right edge and top, both shifted
                    // back by the duplication offsets. Parts 14 to 16 place it at the right edge,
                    // half the pointer's height down from its top.
                    mDottedBoxView.setTranslationX(mMousePointer.getRight() - duplicationOffsetX);
                    mDottedBoxView.setTranslationY(mMousePointer.getTop() - duplicationOffsetY);
                    break;
                case 14:
                case 15:
                case 16:
                    mDottedBoxView.setTranslationX(mMousePointer.getRight());
                    mDottedBoxView.setTranslationY(mMousePointer.getTop() + mMousePointer.getHeight() / 2);
                    break;

                default:
                    break;
            }
            return;
        }
        // Outside mouse mode the box view is not changed; only the touch part is recorded in
        // dottedBoxState.
        dottedBoxState = touchPart;
    }

    @Override
    public boolean isPointerCaptured() {
        return hasPointerCapture;
    }

}
