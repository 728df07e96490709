package com.vivo.remotecontrol.ui.remotecontrol.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.torviria.widget.button.VButton;
import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.RemoteControlApplication;
import com.vivo.remotecontrol.base.BaseActivity;
import com.vivo.remotecontrol.helper.DialogManager;
import com.vivo.remotecontrol.ui.remotecontrol.control.combinationkey.CombinationKeyAdapter;
import com.vivo.remotecontrol.ui.remotecontrol.control.functionselect.FunctionSelectAdapter;
import com.vivo.remotecontrol.widget.CustomizedSurfaceView;
import com.vivo.remotecontrol.widget.DragMoveLayout2;
import com.vivo.remotecontrol.widget.ImeInterceptView;
import com.vivo.remotecontrol.widget.KeyMousePadView;
import com.vivo.remotecontrol.widget.LeftRightMouseView;
import com.vivo.remotecontrol.widget.VirtualMouseView;
import com.vivo.remotecontrol.widget.VirtualMouseWheelImageView;

import app.cast.PresentationManager;

import app.util3.ControlMouseListener;
import app.util3.EventTracker;
import app.util3.InputDeviceManager;
import app.util3.LogUtil2;
import app.util3.NetworkMonitor;
import common.ScreenUtils;
import app.util3.SettingsManager;
import common.ThreadUtils;
import app.util3.ThreeIntCallback;
import app.util3.VersionUtils;

import app.control.SuspensionListener;

import app.bralenix.BraleNixManager;

import java.lang.reflect.Method;
import java.util.Set;

import app.model.DialogHelper;
import model.WidthParam;

import app.remotecontrol.ui.RemoteControlPresenter;
import app.remotecontrol.ui.RemoteControlView;

import upload.UploadToPcManager;

import util.DensityUtils;
import util.DeviceUtils;

public class RemoteControlActivity extends BaseActivity<RemoteControlPresenter> implements RemoteControlView, SuspensionListener,
        LeftRightMouseView.MouseKeyClickListener, CustomizedSurfaceView.SurfaceViewListener, ControlMouseListener.InputEventListener {
    @BindView(R.id.rl_mouse_scroller_rl)
    LinearLayout mLayoutBackToKeyboard;
    @BindView(R.id.virtual_keyboard_snv_vc_invisible_et)
    ImeInterceptView mInputInterceptEditText;
    @BindView(R.id.rl_close_shortcut_rl)
    LinearLayout mCloseShortcutRl;
    @BindView(R.id.rl_shortcut_recycler_view)
    RecyclerView mShortcutRecycleView;
    @BindView(R.id.ll_f1_f12_func_short_key)
    LinearLayout mF1F12ShortKeyLayout;
    @BindView(R.id.virtual_mouse_vmv)
    VirtualMouseView mVirtualMouseView;
    @BindView(R.id.vivo_scroller_bottom_bt)
    ImageView mWheelDownButton;
    @BindView(R.id.vivo_scroller_middle_bt)
    ImageView mWheelMiddleButton;
    @BindView(R.id.vivo_scroller_top_bt)
    ImageView mWheelUpButton;
    @BindView(R.id.mouse_cbc_dbmm_dottedbox_iv)
    ImageView mDottedBoxView;
    @BindView(R.id.mouse_middle_hint_toast_frame)
    ConstraintLayout mMiddleHintToast;
    @BindView(R.id.main_cl_connect_layout)
    ConstraintLayout mConnectLayout;
    @BindView(R.id.main_cl_connect_status_iv)
    LottieAnimationView mConnectStatusIv;
    @BindView(R.id.left_right_mouse_lrm_smp_prrm_pv)
    LeftRightMouseView mLeftRightMouseView;
    @BindView(R.id.key_mouse_pad_view)
    DragMoveLayout2 mKeyMousePadView;
    @BindView(R.id.touchPad)
    KeyMousePadView mTouchpadKeyMousePadView;
    @BindView(R.id.btn_cancel_adaption)
    VButton mCancelASBtn;
    @BindView(R.id.control_window)
    CustomizedSurfaceView mControlWindow;

    public static final int SCROLL_STEP_PX = DensityUtils.dpToPx(32.0F);

    public DialogHelper inputHelper2;
    public boolean isDragging2;
    public boolean isInputFocused;
    public float lastLeftClickY;
    public float cursorX;
    public float mouseBottom;
    public FrameLayout.LayoutParams duplicationSLayoutParams;
    public Set mEventSources;
    public BroadcastReceiver mBroadcastReceiver;
    public boolean isMousePointerMode;
    public final float density;
    public final DialogManager mPopupHelper;
    public static int duplicationOffsetY = 21;
    public static int duplicationSOffsetX = 5;
    public int lastFingerY;
    public boolean mIsDragging = false;
    public FunctionSelectAdapter functionSelectAdapter;
    public CombinationKeyAdapter combinationKeyAdapter;
    public boolean isConnectStatusShown;
    public long lastLayoutTime;
    public long lastFrameTime;
    public WidthParam activeDialog;
    public int screenOrientation;
    public static boolean sHorizontalLayout = true;
    public ControlMouseListener connectionTimer;
    public ThreeIntCallback displayChangeListener;
    public View mContentView;
    public NetworkMonitor.ConnectionStateListener connectionStateListener;
    public static boolean fixedPointerMode = false;
    public static boolean imeInterceptActive = false;
    public final UploadToPcManager.Callback uploadCallback;
    public BraleNixManager.Callback downloadCallback;
    public boolean isPanelShown;
    public service.RemoteServiceManager.Listener serviceListener;
    public UpnpCastObserver mUpnpCastObserver;

    @Override
    public void initData() {
        of.c_2.c().o(this);

        mConnectStatusIv.q();
        mLeftRightMouseView.setOnKeyClickListener(this);

        // 鼠标向上滚动
        mWheelUpButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mWheelUpButton.setImageResource(2131558528);
                        // Any pending task is cancelled first, so a repeat left from an earlier
                        // press cannot run next to the new one.
                        cancelPendingTask();
                        ((RemoteControlPresenter) getWheelUpPressPresenter(RemoteControlActivity.this))
                                .sendScroll(getPointerX(RemoteControlActivity.this), getPointerY(RemoteControlActivity.this), 0.0F, DeviceUtils.getScrollDistance() / 10);
                        startMouseScroll(100, 3, DeviceUtils.getScrollDistance() / 10);
                        applyWheelScroll(RemoteControlActivity.this, 0, DeviceUtils.getScrollDistance() / 10);
                        break;
                    case MotionEvent.ACTION_UP:
                        mWheelUpButton.setImageResource(2131558527);
                        stopWheelScroll(RemoteControlActivity.this);
                        // The pending task is cancelled again after stopping, so no queued repeat
                        // can fire after release.
                        cancelPendingTask();
                        EventTracker.report("9", ((RemoteControlPresenter) getWheelUpReleasePresenter(RemoteControlActivity.this)).isRemoteFileMode);
                        break;
                    default:
                        break;
                }
                return true;
            }
        });

        mWheelMiddleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A second tap while middle-scroll mode is on sends the middle click again and
                // restores the button state, toggling the mode off.
                if (isMiddleScrollMode(RemoteControlActivity.this)) {
                    ((RemoteControlPresenter) getMiddleExitPresenter(RemoteControlActivity.this))
                            .sendMiddleClick(getMiddlePointerX(RemoteControlActivity.this, true), getMiddlePointerY(RemoteControlActivity.this, true), false);
                    setLeftRightMouseViewState(RemoteControlActivity.this);
                    return;
                }
                setMiddleScrollMode(RemoteControlActivity.this, true);
                mWheelMiddleButton.setImageResource(2131558450);
                ((RemoteControlPresenter) getMiddleEnterPresenter(RemoteControlActivity.this))
                        .sendMiddleClick(getMiddlePointerX(RemoteControlActivity.this, true), getMiddlePointerY(RemoteControlActivity.this, true), false);
                mMiddleHintToast.setVisibility(View.VISIBLE);
                // The hint hides itself after 3 seconds. The check skips touching views once the
                // activity is destroyed or the view bindings are gone.
                mMiddleHintToast.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mConnectLayout != null && !isDestroyed()) {
                            mMiddleHintToast.setVisibility(View.GONE);
                        }
                    }
                }, 3000L);
            }
        });

        // 鼠标向下滚动
        mWheelDownButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mWheelDownButton.setImageResource(2131558500);
                        cancelPendingTask();
                        ((RemoteControlPresenter) getWheelDownPressPresenter(RemoteControlActivity.this))
                                .sendScroll(getPointerX(RemoteControlActivity.this), getPointerY(RemoteControlActivity.this), 0.0F, -DeviceUtils.getScrollDistance() / 10);
                        startMouseScroll(100, 3, -DeviceUtils.getScrollDistance() / 10);
                        applyWheelScroll(RemoteControlActivity.this, 0, -DeviceUtils.getScrollDistance() / 10);
                        break;
                    case MotionEvent.ACTION_UP:
                        mWheelDownButton.setImageResource(2131558499);
                        stopWheelScroll(RemoteControlActivity.this);
                        cancelPendingTask();
                        EventTracker.report("9", ((RemoteControlPresenter) getWheelDownReleasePresenter(RemoteControlActivity.this)).isRemoteFileMode);
                        break;
                    default:
                        break;
                }
                return true;
            }
        });

        // 【软键盘点击软键盘按键或实体键盘按键时，监听触发】
        //① 输入拦截监听当前输入软键盘或者虚拟键盘的输入事件, 回调, 进行事件转发
        mInputInterceptEditText.setInterceptor(new ImeInterceptView.InputInterceptor() {
            @Override
            public boolean onInputStart() {
                // When interception is active and the activity is not resumed, this only sets the
                // continue flag. Returning false lets input start normally.
                if (imeInterceptActive) {
                    if (!isResume(RemoteControlActivity.this)) {
                        setContinueListener(RemoteControlActivity.this, true);
                    }
                }
                return false;
            }

            @Override
            public boolean onSymbol(CharSequence charSequence) {
                LogUtil2.logDebug(getSymbolTag(RemoteControlActivity.this), "mInputInterceptEditText#onSymbol===" + charSequence);
                ((RemoteControlPresenter) getSymbolPresenter(RemoteControlActivity.this)).sendText(charSequence.toString());
                getImeSourceSet(RemoteControlActivity.this).add(ImeInterceptView.getDefaultInputMethodPkgName());
                return true;
            }

            @Override
            public boolean onKeyEvent(KeyEvent paramKeyEvent, boolean isKeyPressed) {
                LogUtil2.logDebug(getKeyEventTag(RemoteControlActivity.this), "mInputInterceptEditText#onKeyEvent ===" + paramKeyEvent
                        + " isFromVirtualKeyBoard=" + isKeyPressed);
                // 同一个按键事件只处理一次
                if (lastFrameTime == paramKeyEvent.getId()) {
                    LogUtil2.logInfo(getHandledKeyTag(RemoteControlActivity.this), "KeyEvent alredy deal");
                    return true;
                }
                lastFrameTime = paramKeyEvent.getId();
                // Key events from a relative mouse source are always consumed here. Only a BACK
                // press is forwarded, as a back key at the pointer position; every other mouse
                // button key is dropped.
                if (paramKeyEvent.isFromSource(InputDevice.SOURCE_MOUSE_RELATIVE)) {
                    if (paramKeyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        if (paramKeyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                            ((RemoteControlPresenter) getMouseBackPresenter(RemoteControlActivity.this))
                                    .sendBackKey(getPointerX(RemoteControlActivity.this), getPointerY(RemoteControlActivity.this), false);
                        }
                    }
                    return true;
                }

                if (paramKeyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (getKeyboardView(RemoteControlActivity.this) != null) {
                        // A left Shift press is skipped only when the interceptor reports the key
                        // as released. Any other key, or Shift while a key is held, is forwarded
                        // with the keyboard type of the current keyboard view.
                        if (!ImeInterceptView.isKeyReleased()
                                || paramKeyEvent.getKeyCode() != KeyEvent.KEYCODE_SHIFT_LEFT) {
                            ((RemoteControlPresenter) getKeyEventPresenter(RemoteControlActivity.this)).sendKeyEvent(paramKeyEvent, isKeyPressed,
                                    getKeyboardView(RemoteControlActivity.this).getKeyboardType(), false);
                        }
                    }
                }
                // Returning false leaves ordinary key events to the normal input handling.
                return false;
            }
        });

        mInputInterceptEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    LogUtil2.logInfo(getFocusGainTag(RemoteControlActivity.this), "mInputInterceptEditText onFocusChange");
                    // The soft keyboard is suppressed on focus when a remote device is present,
                    // and shown otherwise.
                    if (RemoteControlApplication.getInstance().hasRemoteDevice()) {
                        mInputInterceptEditText.setShowSoftInputOnFocus(false);
                    } else {
                        mInputInterceptEditText.setShowSoftInputOnFocus(true);
                    }
                } else {
                    LogUtil2.logInfo(getFocusLossTag(RemoteControlActivity.this), "mInputInterceptEditText lostFocus, isMousePointerMode : "
                            + isPointerMode(RemoteControlActivity.this));
                    // When focus is lost in mouse pointer mode, focus is requested back, so the
                    // hidden edit text keeps catching input. The input device manager is released
                    // in either case.
                    if (isPointerMode(RemoteControlActivity.this)) {
                        requestInputFocus();
                    }
                    InputDeviceManager.getInstance(RemoteControlActivity.this).release();
                }
            }
        });

        mCancelASBtn.setTag(0);
        mCancelASBtn.setOnClickListener(this::onCancelBtnClick);

        mKeyMousePadView.setOnclickKeypad(this::onKeypadClick);
        mTouchpadKeyMousePadView.setOnclickKeypad(this::onImeHeightCheckClick);
        mKeyMousePadView.setOnclickMouse(this::onMouseClick);
        mKeyMousePadView.setOnclickMoreFun(this::onKeypadToggleClick);
        mTouchpadKeyMousePadView.setOnclickMoreFun(this::onTouchpadMoreFunClick);
        mTouchpadKeyMousePadView.setOnclickMouse(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShortToast(getString(R.string.tp_desktop_touchpad_mode_tip));
            }
        });

        //关闭悬浮窗
        mCloseShortcutRl.setOnClickListener(this::onKeypadSwitchClick);

        mControlWindow.setSurfaceViewListener(this);

        mVirtualMouseView.setMouseWheelMoveListener(new VirtualMouseWheelImageView.WheelMoveListener() {

            @Override
            public void onWheelStop() {
                cancelPendingTask();
                resetScrollOffset(RemoteControlActivity.this);
                setScrollMode(RemoteControlActivity.this, false);
                mVirtualMouseView.setMousePointerImageLevel(0);
                EventTracker.report("9", ((RemoteControlPresenter) getWheelStopPresenter(RemoteControlActivity.this)).isRemoteFileMode);
            }

            @Override
            public void onWheelMove(final int distance) {
                // The wheel distance is divided as an int before the scaling, so a move of 0 to 15
                // gives a scroll of 0. For example, a distance of 40 gives 40 / 16 = 2, so the
                // scroll is -2 wheel steps. The sign is flipped, so a positive wheel move scrolls
                // by a negative amount.
                int scrollDistance = (int) (-getWheelStep(RemoteControlActivity.this) * (distance / 16));
                cancelPendingTask();
                ((RemoteControlPresenter) getWheelMovePresenter(RemoteControlActivity.this))
                        .sendScroll(getCursorX(RemoteControlActivity.this), getCursorY(RemoteControlActivity.this), 0.0F, scrollDistance);
                startMouseScroll(80, 3, scrollDistance);
                // A zero scroll keeps the current scroll mode and pointer image. Positive and
                // negative scrolls select images 1 and 2, and onWheelStop resets the image to 0.
                if (scrollDistance > 0) {
                    setScrollMode(RemoteControlActivity.this, true);
                    mVirtualMouseView.setMousePointerImageLevel(1);
                } else if (scrollDistance < 0) {
                    setScrollMode(RemoteControlActivity.this, true);
                    mVirtualMouseView.setMousePointerImageLevel(2);
                }
            }

        });
        //虚拟鼠标点击事件监听
        mVirtualMouseView.setOnKeyClickListen(new VirtualMouseView.KeyClickListener() {
            @Override
            public void onMiddleKeyDown() {
                LogUtil2.logInfo(getMiddleKeyTag(RemoteControlActivity.this), "onMiddleKeyDown");
                ((RemoteControlPresenter) getMiddleKeyPresenter(RemoteControlActivity.this)).sendPointerMove(getCursorX(RemoteControlActivity.this),
                        getCursorY(RemoteControlActivity.this), getCursorX(RemoteControlActivity.this) + 1.0F, getCursorY(RemoteControlActivity.this));
                if (fixedPointerMode) {
                    callUp(RemoteControlActivity.this);
                }
            }

            @Override
            public void onDragStart() {
                setPressLeftClick(RemoteControlActivity.this, true);
                setPressedKeyImage(RemoteControlActivity.this, 2131232179);
            }

            @Override
            public void onRightKeyDown() {
                LogUtil2.logDebug(getRightKeyTag(RemoteControlActivity.this), "虚拟鼠标右键按下");
                setPressRightClick(RemoteControlActivity.this, true);
                setRightKeyImage(RemoteControlActivity.this, 2131232186);
                EventTracker.report("8", ((RemoteControlPresenter) getRightKeyPresenter(RemoteControlActivity.this)).isRemoteFileMode);
            }

            @Override
            public void onLeftKeyDown() {
                LogUtil2.logDebug(getLeftKeyTag(RemoteControlActivity.this), "虚拟鼠标左键按下");
                setLeftKeyPressed(RemoteControlActivity.this, true);
                setLeftKeyImage(RemoteControlActivity.this, 2131232181);
                EventTracker.report("7", ((RemoteControlPresenter) getLeftKeyPresenter(RemoteControlActivity.this)).isRemoteFileMode);
            }
        });

        //虚拟鼠标触摸事件监听

        mVirtualMouseView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                LogUtil2.logDebug(getMouseTouchTag(RemoteControlActivity.this), "虚拟鼠标处理滑动事件==" + event);
                getMouseSourceSet(RemoteControlActivity.this).add("1");
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        ((RemoteControlPresenter) getMouseDownPresenter(RemoteControlActivity.this))
                                .setSurfaceSize((int) (mControlWindow.getWidth() * mControlWindow.getScaleX())
                                , (int) (mControlWindow.getHeight() * mControlWindow.getScaleY()));
                        setX0(RemoteControlActivity.this, (int) event.getRawX());
                        setY0(RemoteControlActivity.this, (int) event.getRawY());
                        sendMouseAction(RemoteControlActivity.this, getCursorX(RemoteControlActivity.this), getCursorY(RemoteControlActivity.this), "down", true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int transD_TAGX = (int) event.getRawX() - getX0(RemoteControlActivity.this);
                        int transD_TAGY = (int) event.getRawY() - getY0(RemoteControlActivity.this);
                        // A move with no whole-pixel change since the last event is ignored, so no
                        // zero-length moves are sent.
                        if (transD_TAGX == 0 && transD_TAGY == 0) {
                            break;
                        }

                        if (mControlWindow != null) {
                            setLeftEdge(RemoteControlActivity.this, mControlWindow.getLeftEdge());
                            setRightEdge(RemoteControlActivity.this, mControlWindow.getRightEdge());
                            setTopEdge(RemoteControlActivity.this, mControlWindow.getTopEdge());
                            setBottomEdge(RemoteControlActivity.this, mControlWindow.getBottomEdge());

                        }
                        moveVirtualMouse(RemoteControlActivity.this, transD_TAGX, transD_TAGY);
                        dispatchMouseMove(RemoteControlActivity.this, event, transD_TAGX, transD_TAGY);
                        // The reference point is updated after each move, so every delta is
                        // measured from the previous event and not from the touch-down point.
                        setX0(RemoteControlActivity.this, (int) event.getRawX());
                        setY0(RemoteControlActivity.this, (int) event.getRawY());
                        // Only the sign of the delta is kept. The follow-up move uses a fixed step
                        // per axis in the direction of the finger, whatever the real distance. A
                        // delta of 0 on an axis counts as positive.
                        int VirtualMouseOffsetX = transD_TAGX < 0 ? -getMoveStep(RemoteControlActivity.this) : getMoveStep(RemoteControlActivity.this);
                        int moveStep = getMoveStep(RemoteControlActivity.this);
                        int VirtualMouseOffsetY = transD_TAGY < 0 ? -moveStep : moveStep;
                        startMouseMove(VirtualMouseOffsetX, VirtualMouseOffsetY, 0);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        sendMouseAction(RemoteControlActivity.this, getCursorX(RemoteControlActivity.this), getCursorY(RemoteControlActivity.this), "up", true);
                        cancelPendingTask();
                        mDottedBoxView.setVisibility(View.INVISIBLE);
                        ((RemoteControlPresenter) getMouseUpPresenter(RemoteControlActivity.this))
                                .setSurfaceSize((int) (mControlWindow.getWidth() * mControlWindow.getScaleX())
                                , (int) (mControlWindow.getHeight() * mControlWindow.getScaleY()));
                        setX0(RemoteControlActivity.this, (int) event.getRawX());
                        setY0(RemoteControlActivity.this, (int) event.getRawY());

                        if (isMouseDragging(RemoteControlActivity.this)) {
                            finishDrag(RemoteControlActivity.this);
                        }
                        // A click still pending at release is performed only after any drag has
                        // finished, so the drag release and the click are not mixed up.
                        if (hasPendingClick(RemoteControlActivity.this)) {
                            performPendingClick(RemoteControlActivity.this);
                        }
                        //重置滚动量
                        resetScrollOffset(RemoteControlActivity.this);
                        // The cursor is stored divided by the control window scale, giving
                        // coordinates in the unscaled surface space.
                        setNormalizedX(RemoteControlActivity.this, getCursorX(RemoteControlActivity.this) / mControlWindow.getScale());
                        setNormalizedY(RemoteControlActivity.this, getCursorY(RemoteControlActivity.this) / mControlWindow.getScale());
                        int[] location = new int[2];
                        mVirtualMouseView.getLocationInWindow(location);
                        // Records the vertical window position of the mouse view plus a fixed 40
                        // px offset as the last finger Y.
                        lastFingerY = location[1] + 40;
                        LogUtil2.logDebug("TAG", "mVirtualMouseView.getLeft()=" + mVirtualMouseView.getLeft());
                        // The re-clamp runs 200 ms after release so it uses the edges after any
                        // layout change. It recomputes the edges, clamps the mouse with a zero
                        // move, and places the view at its target through translation relative to
                        // its layout position.
                        ThreadUtils.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                cancelHideTimer();
                                if (mControlWindow != null) {
                                    setLeftEdge(RemoteControlActivity.this, mControlWindow.getLeftEdge());
                                    setRightEdge(RemoteControlActivity.this, mControlWindow.getRightEdge());
                                    setTopEdge(RemoteControlActivity.this, mControlWindow.getTopEdge());
                                    setBottomEdge(RemoteControlActivity.this, mControlWindow.getBottomEdge());
                                }
                                moveVirtualMouse(RemoteControlActivity.this, 0, 0);
                                mVirtualMouseView.setTranslationX(getMouseTargetX(RemoteControlActivity.this) - mVirtualMouseView.getLeft());
                                mVirtualMouseView.setTranslationY(getMouseTargetY(RemoteControlActivity.this) - mVirtualMouseView.getTop());
                            }
                        }, 200L);
                        break;
                }
                return true;
            }
        });

        mLayoutBackToKeyboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 防止快速重复点击
                long currentClickTime  = System.currentTimeMillis();
                // Taps less than 650 ms after the last accepted one are dropped. Only accepted
                // taps update the timestamp, so a burst of taps cannot keep pushing the window
                // forward.
                if (currentClickTime  - getLastClickTime(RemoteControlActivity.this) < 650L) {
                    return;
                }
                setLastClickTime(RemoteControlActivity.this, currentClickTime );

                // 关闭F1~F12快捷键面板
                mF1F12ShortKeyLayout.setVisibility(View.GONE);
                // Resets the shortcut list to its first item, so it starts from the beginning the
                // next time it is shown.
                mShortcutRecycleView.scrollToPosition(0); // 每次重新显示时，从头开始显示
                setShortcutPanelShown(RemoteControlActivity.this, false);
                ((RemoteControlPresenter) getResetKeysPresenter(RemoteControlActivity.this)).resetKeyState();
                showKeyboardLayout(RemoteControlActivity.this);
                ((RemoteControlPresenter) getAltKeyPresenter(RemoteControlActivity.this)).setAltHeld(true);
                ((RemoteControlPresenter) getCtrlKeyPresenter(RemoteControlActivity.this)).setCtrlHeld(false);

                try {
                    // 通过反射读取输入法窗口的可见高度，判断软键盘是否正在显示
                    InputMethodManager imm = (InputMethodManager) getBaseContext().getSystemService(INPUT_METHOD_SERVICE);
                    // getInputMethodWindowVisibleHeight is a hidden InputMethodManager method
                    // reached by reflection. If it is missing or fails, the exception is only
                    // logged, and neither the visible handler nor showSoftInput runs. A non-zero
                    // height means the soft keyboard is already showing.
                    Method method = imm.getClass().getDeclaredMethod("getInputMethodWindowVisibleHeight", null);
                    method.setAccessible(true);
                    int result = Integer.parseInt(method.invoke(imm, null).toString());
                    if (result != 0) {
                        onSoftInputVisible();
                    } else {
                        showSoftInput();
                    }

                } catch (Exception e) {
                    LogUtil2.logError(getImeHeightTag(RemoteControlActivity.this), e.getMessage());
                }
            }
        });

        connectionTimer = new ControlMouseListener(this);
        connectionTimer.register(this);
        screenOrientation = getResources().getConfiguration().orientation;

        mVirtualMouseView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The mouse is re-clamped only on the first layout after an orientation change.
                // Other layout passes leave its position alone.
                if (getScreenOrientation(RemoteControlActivity.this) != getResources().getConfiguration().orientation) {
                    setScreenOrientation(RemoteControlActivity.this, getResources().getConfiguration().orientation);
                    if (mVirtualMouseView.getX() < 0.0F) {
                        mVirtualMouseView.setX(0.0F);
                    }
                    if (!ScreenUtils.isLargeScreen(RemoteControlActivity.this) && !ScreenUtils.isTablet()) {
                        if (mVirtualMouseView.getY() < mControlWindow.getY()) {
                            mVirtualMouseView.setY(mControlWindow.getY());
                        } else if (mVirtualMouseView.getY() > mControlWindow.getBottom()) {
                            // This branch sets the view's bottom edge rather than its Y, so it
                            // changes the layout bounds and does not move the view by translation.
                            mVirtualMouseView.setBottom(mControlWindow.getBottom());
                        }
                    } else {
                        // 将虚拟鼠标限制在控制窗口纵向中间一半的区域内
                        float minY = (mControlWindow.getBottom() - mControlWindow.getY()) / 4.0F
                                + mControlWindow.getY();
                        float maxY = mControlWindow.getBottom()
                                - (mControlWindow.getBottom() - mControlWindow.getY()) / 4.0F;
                        if (mVirtualMouseView.getY() < minY) {
                            mVirtualMouseView.setY(minY);
                        } else if (mVirtualMouseView.getY() > maxY) {
                            mVirtualMouseView.setY(maxY);
                        }
                    }
                }
            }
        });

        mUpnpCastObserver = new UpnpCastObserver(new Handler());
        Uri uri = Uri.parse("content://settings/global/upnp_cast_connect_status_notify");
        // Passing true for notifyForDescendants also reports changes under this settings URI. The
        // observer then reads a different key, upnp_cast_connect_status.
        getContentResolver().registerContentObserver(uri, true, mUpnpCastObserver);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.vivo.action.HDMI_PLUGGED_STATE");
        filter.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");
        // Registered as exported, so the HDMI and close-system-dialogs broadcasts sent by the
        // system or by other apps can be received.
        registerReceiver(mBroadcastReceiver, filter, Context.RECEIVER_EXPORTED);

        displayChangeListener = new ThreeIntCallback() {
            @Override
            public void onDisplayChanged(int type, int value, int extra) {
                // Type 0 resets the display mode to the default. Any other type takes the given
                // value. An open display dialog is refreshed to match.
                if (type == 0) {
                    setDisplayMode(RemoteControlActivity.this, VersionUtils.getDefaultValue());
                } else {
                    setDisplayMode(RemoteControlActivity.this, value);
                }
                if (getDisplayDialog(RemoteControlActivity.this) != null
                        && getDisplayDialog(RemoteControlActivity.this).isShowing()) {
                    getDisplayDialog(RemoteControlActivity.this).update(getDisplayMode(RemoteControlActivity.this));
                }
            }
        };
        SettingsManager.getInstance().addListener(displayChangeListener);
    }

    /**
     * Observes the UPnP cast notify setting and switches self-adaption on or off from the cast
     * status. Callbacks arrive on the Handler given to the constructor.
     */
    public class UpnpCastObserver extends ContentObserver {
        public UpnpCastObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            LogUtil2.logInfo(getUpnpChangeTag(RemoteControlActivity.this), "UpnpCastStateChange");
            try {
                // If the setting is missing, it reads as 2, which matches neither branch and so
                // changes nothing. Both transitions apply only while the activity is resumed.
                // Entering self-adaption also needs a ROM that PresentationManager reports as
                // supported.
                int status = Settings.Global.getInt(getContentResolver(), "upnp_cast_connect_status", 2);
                if (status == 1
                        && PresentationManager.getInstance(RemoteControlApplication.getInstance()).isSupportedRom()
                        && RemoteControlActivity.resumed) {
                    enterSelfAdaption();
                } else if (status == 0 && RemoteControlActivity.resumed) {
                    exitSelfAdaption();
                }
            } catch (Exception e) {
                LogUtil2.logError(getUpnpErrorTag(RemoteControlActivity.this), e.getMessage());
            }
        }

    }
}
