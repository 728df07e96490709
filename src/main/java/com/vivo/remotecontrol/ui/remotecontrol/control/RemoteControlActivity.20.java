package com.vivo.remotecontrol.ui.remotecontrol.control;

import android.content.BroadcastReceiver;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.torviria.widget.sheet.i_2;
import com.vivo.framework.themeicon.ThemeIconManager;
import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.RemoteControlApplication;
import com.vivo.remotecontrol.base.BaseActivity;
import com.vivo.remotecontrol.entiy.SavedControlStatus;
import com.vivo.remotecontrol.helper.DialogManager;
import com.vivo.remotecontrol.ui.remotecontrol.control.combinationkey.CombinationKeyAdapter;
import com.vivo.remotecontrol.ui.remotecontrol.control.shortcutkeyboard.ShortcutKeyBoardAdapter;
import com.vivo.remotecontrol.utils.RootViewDeferringInsetsCallback;
import com.vivo.remotecontrol.widget.CustomizedSurfaceView;
import com.vivo.remotecontrol.widget.DragMoveLayout2;
import com.vivo.remotecontrol.widget.ImeInterceptView;
import com.vivo.remotecontrol.widget.LeftRightMouseView;

import common.NavigationBarUtils;
import common.ScreenStateUtils;
import common.SettingsStore;

import app.control.GestureGuidePopup;
import app.control.GestureManager;
import app.control.SuspensionBallManager;
import app.control.SuspensionListener;

import app.bralenix.BraleNixManager;

import app.dragdrop.DragMonitorWrapper;
import dragdrop.ScreenCompat;

import events.EventDispatcher;

import app.quavibex.QuaviBexHelper;
import app.quavibex.QuaviBexTracker;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import remotecontrol.manager.KeepAliveManager;

import app.model.KeyboardPresenter;

import app.remotecontrol.ui.RemoteControlPresenter;
import app.remotecontrol.ui.RemoteControlView;

import upload.UploadToPcManager;

import app.util3.ControlMouseListener;
import utils.DeviceUtils;
import app.util3.DimenUtils;
import app.util3.FloatingDialogHelper;
import app.util3.HoverEventHandler;
import app.util3.InputDeviceManager;
import app.util3.LogUtil2;
import app.dragdrop.MobileNetworkUtils;
import app.util3.SafeHandler;
import app.util3.ScreenUtils;
import app.util3.ScreenUtils2;
import app.util3.SettingsManager;
import utils.ThreadUtils;
import app.util3.ThreeIntCallback;
import app.util3.VersionUtils;

import vivo.app.themeicon.SystemFilletListener;

/**
 * Remote-control screen: hosts the mirrored surface, the key/mouse pad and the shortcut bar, and
 * keeps them placed around the soft keyboard as it animates in and out.
 */
public class RemoteControlActivity extends BaseActivity<RemoteControlPresenter>
        implements RemoteControlView, SuspensionListener, LeftRightMouseView.MouseKeyClickListener,
        CustomizedSurfaceView.SurfaceViewListener, ControlMouseListener.InputEventListener {
    /**
     * These statics are shared by every instance and are reset in onCreate, so a newer activity
     * overwrites the state left by an older one.
     */
    public static int sTouchCount;
    public static int sLastOrientation;
    public static boolean sFixedPointerMode = false;
    public static boolean sKeyboardShowing = false;
    public static boolean sShortcutBarPending = false;
    public static boolean sNeedRefresh = false;
    public static boolean sHorizontalLayout = true;
    public SafeHandler delayHandler;
    public float mousePointerX;
    public SafeHandler delayedTaskRunner;
    public ScheduledExecutorService mScheduler;
    public i_2 functionSelectDialog;
    public ThreeIntCallback displayChangeListener;
    public HoverEventHandler hoverHandler;
    public GestureManager gestureRecognizer;
    public float mLastKeyboardY;
    public float mousePointerY;

    @BindView(R.id.combination_key_layout)
    LinearLayout mCombinationKeyLayout;

    @BindView(R.id.connect_status_iv)
    LottieAnimationView mConnectStatusIv;

    @BindView(R.id.control_window)
    CustomizedSurfaceView mControlWindow;

    @BindView(R.id.custom_keyboard_layout)
    LinearLayout mCustomKeyBoardLayout;

    @BindView(R.id.dimmingView)
    LinearLayout mImeBottomView;

    @BindView(R.id.inputInterceptEditText)
    ImeInterceptView mInputInterceptEditText;

    @BindView(R.id.key_mouse_pad_view)
    DragMoveLayout2 mKeyMousePadView;

    @BindView(R.id.layout_back_to_keyboard)
    LinearLayout mLayoutBackToKeyboard;

    @BindView(R.id.shortcut_bar)
    ConstraintLayout mShortcutBar;

    @BindView(R.id.shortcut_layout)
    ConstraintLayout mShortcutLayout;

    public ShortcutKeyBoardAdapter shortcutAdapter;
    public UpnpCastObserver mUpnpCastObserver;
    public CombinationKeyAdapter combinationKeyAdapter;
    public GestureGuidePopup mFloatPopupWindow;
    public RootViewDeferringInsetsCallback insetsCallback;
    public KeyboardPresenter activeDialog;
    public boolean imeShownNormal;
    public boolean imeShownFallback;
    public boolean isLockPortrait;
    public boolean isConnectStatusShown;
    public int lastFingerY;
    public boolean isAutoShowMenu;
    public final QuaviBexHelper hangHelper;
    public SavedControlStatus mSavedControlStatus;
    public final DialogManager mDialogHolder;
    public final DialogManager mDialogHolder2;
    public final DialogManager mConfirmDialogHolder;
    public final DialogManager dialogManager;
    public final DialogManager deviceInfoHelper;
    public final DialogManager mAlertDialogHolder;
    public final DialogManager mPopupHelper;
    public final DialogManager dialogHelper3;
    public boolean isDoubleClickArmed;
    public ThemeIconManager themeIconManager;
    public boolean mIgnoreConfigChange;
    public SystemFilletListener mFilletListener;
    // 1: mobile network, 0: wifi, -1: none
    public int networkType;
    public boolean isInputFocused;
    public int mConnectState;
    public List dragFilePaths;
    public int lastInputDeviceType;
    public final UploadToPcManager.UploadItemListener deviceListener;
    public BraleNixManager.TaskListener keyListener;
    public float mLastTranslateY;
    public int mAdjustMode;
    public float mLastAdjustHeight;
    public boolean mAlreadyShowUseMobileNetDialog;
    public QuaviBexTracker.QuaviBexListener mOrientationListener;
    public BroadcastReceiver mBroadcastReceiver;
    public DragMonitorWrapper.DragCallback inputCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtil2.logInfo(TAG, "onCreate");
        if (savedInstanceState != null) {
            LogUtil2.logInfo(TAG, "savedInstanceState=" + savedInstanceState.toString());
        }
        super.onCreate(savedInstanceState);
        updateWindowBackground();
        mConnectState = 0;
        // A core size of 0 keeps no idle threads alive; a thread is only started when a task is
        // scheduled.
        mScheduler = Executors.newScheduledThreadPool(0);
        sTouchCount = 0;
        sLastOrientation = 0;
        sFixedPointerMode = false;
        // Mobile data is checked before wifi, so when both report connected the value is 1.
        networkType = (MobileNetworkUtils.isMobileConnected() ? 1
                : (MobileNetworkUtils.isWifiConnected() ? 0 : -1));
        // True only on mobile data when the user has turned off USE_MOBILE_NETWORK_CONTROL; the
        // setting counts as on when it has never been stored.
        isInputFocused = MobileNetworkUtils.isMobileConnected()
                && !SettingsStore.getInstance().getBoolean("USE_MOBILE_NETWORK_CONTROL", true);
        LogUtil2.logInfo(TAG,
                "currentNetWorkType : " + networkType + "  ,needShowUseMobileNetDialog : " + isInputFocused);
        isAutoShowMenu = true;

        // One callback serves as both the insets listener and the insets animation callback, so
        // keyboard height changes arrive frame by frame rather than only once the keyboard is
        // settled.
        insetsCallback = new RootViewDeferringInsetsCallback(1, this, this);
        ViewCompat.setOnApplyWindowInsetsListener(getWindow().getDecorView(), insetsCallback);
        ViewCompat.setWindowInsetsAnimationCallback(getWindow().getDecorView(), insetsCallback);
        insetsCallback.setImeListener(new RootViewDeferringInsetsCallback.ImeListener() {
            @Override
            public void onKeyboardShown(int height) {
                LogUtil2.logInfo(getKeyboardOpenTag(RemoteControlActivity.this), "onKeyboardOpen : " + height + " mScreenHeight : " + getScreenHeight(RemoteControlActivity.this) + " ignoreNextOpen : " + mIgnoreConfigChange);
                // While mIgnoreConfigChange is set, the whole keyboard-open event is dropped, so
                // neither sKeyboardShowing nor the shortcut bar change.
                if (!mIgnoreConfigChange) {
                    sKeyboardShowing = true;
                    mAdjustMode = computeKeyboardOffset(RemoteControlActivity.this, height);
                    // Refreshes the first six shortcut items, so their state follows the keyboard
                    // being open.
                    getShortcutAdapter(RemoteControlActivity.this).notifyItemRangeChanged(0, 6);
                    // A hidden bar may still hold the offset from a previous keyboard; reset it to
                    // 0 so it does not show up at a stale position.
                    if (mShortcutBar.getVisibility() != View.VISIBLE) {
                        mLastAdjustHeight = 0;
                        mShortcutBar.setTranslationY(0);
                    }
                    // The bar is shown only when the reported height is more than a sixth of the
                    // screen height; on a 2400 px screen the keyboard must be taller than 400 px.
                    // Smaller heights are treated as a collapsed or floating keyboard.
                    setShortcutBarVisible(height > getScreenHeight(RemoteControlActivity.this) / 6);
                    if (sShortcutBarPending) {
                        updateShortcutLayout();
                    }
                    LogUtil2.logInfo(getShortcutTag(RemoteControlActivity.this), "onKeyboardOpen, mShortcutBarY : " + mShortcutBar.getTranslationY() + " shortcutBarVisible : " + isShortcutBarVisible());
                    // In small-window mode or with a floating keyboard the end-of-animation step
                    // is run after a 250 ms delay here instead of waiting for the inset animation
                    // to report its end.
                    if (ScreenUtils2.isSmallWindowMode() || isFloatingKeyboard(RemoteControlActivity.this)) {
                        ThreadUtils.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onKeyboardAnimationEnd();
                            }
                        }, 250L);
                    }
                }
            }

            @Override
            public void onKeyboardHidden() {
                LogUtil2.logInfo(getKeyboardCloseTag(RemoteControlActivity.this), "onKeyboardClose : " + RemoteControlApplication.getInstance().hasRemoteDevice());
                setInputActive(RemoteControlActivity.this, false);
                sKeyboardShowing = false;
                if (!RemoteControlApplication.getInstance().hasRemoteDevice()) {
                    mInputInterceptEditText.clearFocus();
                }
                // Writes 0 to the secure setting "remote_control_keyboard_switch" each time the
                // keyboard closes.
                Settings.Secure.putInt(RemoteControlApplication.getInstance().getContentResolver(), "remote_control_keyboard_switch", 0);
                // The adjust mode is cleared only when the window has been moved back at least 1
                // px above the last adjusted height; the 1.0 margin absorbs float rounding.
                if (mAdjustMode != 0 && (mControlWindow.getTranslationY() + 1.0F < mLastAdjustHeight)) {
                    mAdjustMode = 0;
                }
                // The bar stays up while any panel that needs it is open: combination keys, custom
                // keyboard, mouse keys or the custom panel.
                if (mCombinationKeyLayout.getVisibility() != View.VISIBLE && mCustomKeyBoardLayout.getVisibility() != View.VISIBLE && !isMouseKeyShowing(RemoteControlActivity.this) && !isCustomPanelShowing(RemoteControlActivity.this)) {
                    setShortcutBarVisible(false);
                }
                if (ScreenUtils2.isSmallWindowMode()) {
                    onKeyboardAnimationEnd();
                }
            }

            @Override
            public void onKeyboardAnimating(int height, float mLastFingerY, boolean onProgress) {
                LogUtil2.logDebug(getKeyboardHeightTag(RemoteControlActivity.this), "onKeyboardHeightChanged height=" + height + " isShowKeyBoard="
                        + sKeyboardShowing
                        + " mIsAddNavBarHeight=" + isAddNavBarHeight(RemoteControlActivity.this)
                        + " mShortcutBarY : " + mShortcutBar.getTranslationY() + "  shortcutBarVisible : " + isShortcutBarVisible());

                // While showing, the bar only moves up (toward more negative Y), so it is never
                // pulled down during the keyboard animation.
                if (sKeyboardShowing) {
                    if (mImeBottomView.getVisibility() != View.VISIBLE || height > -mShortcutBar.getTranslationY()
                            || getHangHelper(RemoteControlActivity.this).isInQuaviBex()) {
                        float getHeight = -(float) height;
                        // From OS version 14, on pads, pad mode, or fold devices in landscape with
                        // a navigation bar, the bar must also clear the navigation bar height when
                        // that height was counted in.
                        boolean condition = VersionUtils.getOsVersion() >= VersionUtils.VERSION_14
                                && ScreenUtils.hasNavigationBar(RemoteControlActivity.this.getBaseContext())
                                && (DeviceUtils.isPad() || DeviceUtils.isPadMode(RemoteControlActivity.this)
                                || (DeviceUtils.isFoldUnfolded(RemoteControlActivity.this) || DeviceUtils.isFoldDevice()) && ScreenStateUtils.isLandscape())
                                && isAddNavBarHeight(RemoteControlActivity.this);
                        if (condition) getHeight -= NavigationBarUtils.getNavigationBarHeight();
                        if (mShortcutBar.getTranslationY() >= getHeight) {
                            mShortcutBar.setTranslationY(getHeight);
                        }
                    }
                } else if (mImeBottomView.getVisibility() != View.VISIBLE || mLayoutBackToKeyboard.getVisibility() != View.VISIBLE) {
                    // While hiding, the bar follows the keyboard directly unless both the dimming
                    // view and the back-to-keyboard layout are visible.
                    mShortcutBar.setTranslationY(-height);
                }

                // Everything below resizes or moves the control window; it runs only for progress
                // frames, not for the final inset dispatch.
                if (!onProgress) {
                    LogUtil2.logInfo(getProgressTag(RemoteControlActivity.this), "not onProgress,ignore");
                    return;
                }
                if (mCombinationKeyLayout.getVisibility() == View.VISIBLE || mCustomKeyBoardLayout.getVisibility() == View.VISIBLE) {
                    LogUtil2.logInfo(getLayoutTag(RemoteControlActivity.this), "combinationKeyLayout or customKeyBoardLayout is visible");
                    return;
                }
                // One open event is skipped while an Alt action is pending, and the flag is
                // cleared so that only this single event is skipped.
                if (getOptionalPresenter(RemoteControlActivity.this) != null
                        && ((RemoteControlPresenter) getPresenter(RemoteControlActivity.this)).isAltPending()) {
                    LogUtil2.logInfo(getOpenEventTag(RemoteControlActivity.this),
                            "=========> onKeyboardOpened,跳过本次键盘打开事件处理");
                    ((RemoteControlPresenter) getDialogPresenter(RemoteControlActivity.this)).setAltHeld(false);
                    return;
                }
                if (mImeBottomView == null || isDestroyed()) {
                    return;
                }
                // In hang mode the available height comes from the first hang-mode offset;
                // otherwise it is the screen height minus the keyboard height.
                setAdjustHeight(RemoteControlActivity.this, getHangHelper(RemoteControlActivity.this).isInQuaviBex()
                        ? getAdjustOffsets(RemoteControlActivity.this)[0]
                        : getScreenHeight(RemoteControlActivity.this) - height);
                LogUtil2.logInfo(getAdjustTag(RemoteControlActivity.this), "onKeyboardHeightChanged, adjustWithKeyboard ="
                        + mAdjustMode + ",lastHeight=" + mLastAdjustHeight + "  ,mLastFingerY : " + lastFingerY + " mShortcutBarY " + mShortcutBar.getTranslationY() + "  shortcutBarVisible : " + isShortcutBarVisible() + " " + isScreenLocked());

                // Mode 0, or a locked screen, resizes the window in place. Any other mode moves
                // the window by the change in the finger-based offset, so mLastAdjustHeight must
                // hold the offset last applied.
                if (mAdjustMode == 0 || isScreenLocked()) {
                    // When the shortcut layout is visible above the keyboard, the shortcut bar
                    // height and the reserve are taken off so the bar does not cover the window.
                    if ((sKeyboardShowing && mShortcutLayout.getVisibility() == View.VISIBLE) && !isScreenLocked()) {
                        setAdjustHeight(RemoteControlActivity.this, getAdjustHeight(RemoteControlActivity.this)
                                - getShortcutBarHeight() - getAdjustReserve(RemoteControlActivity.this));
                    }
                    mControlWindow.resetAvailableScreenSize(getAdjustMode(RemoteControlActivity.this),
                        getAdjustHeight(RemoteControlActivity.this), sKeyboardShowing);
                } else {
                    float downY = computeAdjustHeight(RemoteControlActivity.this, height, mLastFingerY);
                    mControlWindow.resetAvailableScreenSize(getAdjustMode(RemoteControlActivity.this),
                        getAdjustHeight(RemoteControlActivity.this), false);
                    mControlWindow.moveBy(0, downY - mLastAdjustHeight);
                    mLastAdjustHeight = downY;
                }
                setTranslateY(RemoteControlActivity.this, mControlWindow.getMoveY());

                // Height 0 with the keyboard hidden marks the end of the close animation. The
                // extra lift applied for a locked screen is undone here, unless the mode is 1, the
                // lift is not above the top edge, or the password field is at the bottom, and then
                // all adjust state is reset.
                if (height == 0 && !sKeyboardShowing) {
                    int largeLockMove = mControlWindow.getLargeLockMove();
                    if (mAdjustMode != 1 && largeLockMove != 0 && largeLockMove > mControlWindow.getTopEdge()
                            && !((RemoteControlPresenter) getPresenterForTouch(RemoteControlActivity.this)).isBottomPassword()) {
                        mControlWindow.moveBy(0, -largeLockMove);
                        setTranslateY(RemoteControlActivity.this, mControlWindow.getMoveY());
                    }
                    mControlWindow.setLargeLockMove(0);
                    mAdjustMode = 0;
                    lastFingerY = 0;
                }
                setInputActive(RemoteControlActivity.this, onProgress);
            }

            @Override
            public void onKeyboardAnimationEnd() {
                if (sKeyboardShowing && mImeBottomView.getVisibility() == View.VISIBLE) {
                    mImeBottomView.setVisibility(View.GONE);
                    mCombinationKeyLayout.setVisibility(View.GONE);
                    mCustomKeyBoardLayout.setVisibility(View.GONE);
                    updateShortcutLayout();
                }
                if (!sKeyboardShowing && mImeBottomView != null && mImeBottomView.getVisibility() != View.VISIBLE
                        && !isMouseKeyShowing(RemoteControlActivity.this) && !isCustomPanelShowing(RemoteControlActivity.this)) {
                    setShortcutBarVisible(false);
                    setHangEdgeValue(RemoteControlActivity.this, 0);
                }
            }

            @Override
            public void setNavBarHeightAdded(boolean added) {
                if (isKeyboardLocked(RemoteControlActivity.this)) {
                    setImeFlag(RemoteControlActivity.this, false);
                } else {
                    setImeFlag(RemoteControlActivity.this, added);
                }
            }
        });
        // Posted so that these steps run after onCreate has returned, once the views and window
        // are attached.
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                SuspensionBallManager.getInstance().removeAll(getApplicationContext());

                NavigationBarUtils.applyScreenOrientation(RemoteControlActivity.this,
                        false);
                setNavigationBarColor2(getColor(2131101098));
                mKeyMousePadView.setOnClickMouse(isMouseClickEnabled(RemoteControlActivity.this));
                setupMousePad(RemoteControlActivity.this);
                KeepAliveManager.getInstance().connect();
                getHangHelper(RemoteControlActivity.this).startTracking(RemoteControlActivity.this,
                        getQuaviBexListener(RemoteControlActivity.this));
            }
        });
        themeIconManager.registerSystemFilletChangeListener(mFilletListener);

        updateInputMode();
        updateRotation();
        // Unfolded or fold devices in landscape use the vertical pad layout with its own
        // background; every other case uses the horizontal layout.
        if ((DeviceUtils.isFoldUnfolded(this) || DeviceUtils.isFoldDevice()) && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            sHorizontalLayout = false;
            LogUtil2.logInfo(TAG, "mKeyMousePadView is not Horizontal");
            mKeyMousePadView.setBackgroundResource(2131232138);
            mKeyMousePadView.setLayout(sHorizontalLayout);
            mKeyMousePadView.requestLayout();
            mKeyMousePadView.adjustForVerticalLayout();
        } else {
            sHorizontalLayout = true;
            LogUtil2.logInfo(TAG, "mKeyMousePadView is Horizontal");
            mKeyMousePadView.setLayout(sHorizontalLayout);
            mKeyMousePadView.requestLayout();
        }
        // Only on screens that need the top offset does the connect-status icon get a 20 dp top
        // margin.
        if (ScreenCompat.needsTopOffset(this)) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) mConnectStatusIv.getLayoutParams();
            marginLayoutParams.topMargin = (int) DimenUtils.dp2px(this, 20.0F);
            mConnectStatusIv.setLayoutParams(marginLayoutParams);
        }
        setupViews();
        // Runs after setupViews in onCreate.
        unregisterListeners2();
    }

    @Override
    public void onDestroy() {
        LogUtil2.logInfo(TAG, "onDestroy=" + this);
        // Teardown order: listeners, timers and the presenter are released before super.onDestroy,
        // and view-related fields are nulled after it.
        this.isLockPortrait = false;
        this.imeShownNormal = false;
        this.imeShownFallback = false;
        EventDispatcher.getDefault().unregister(this);

        removeSensorListener();
        cancelScheduledTasks();
        cancelPendingTask();
        cancelHideTimer();
        this.hangHelper.stopTracking();
        if (this.functionSelectDialog != null && this.functionSelectDialog.isShowing()) {
            this.functionSelectDialog.dismiss();
        }
        if (this.insetsCallback != null) {
            this.insetsCallback.release();
        }
        resetShortcutState();
        ((RemoteControlPresenter) this.presenter).destroy();
        if (this.hoverHandler != null) {
            this.hoverHandler.release();
        }
        mSavedControlStatus = null;
        if (this.dialogHelper != null) {
            this.dialogHelper.release();
            this.dialogHelper = null;
        }
        setKeyMousePadEnable(false);
        clearKeyMousePad();
        super.onDestroy();
        this.hoverHandler = null;
        this.insetsCallback = null;
        this.mFloatPopupWindow = null;
        this.functionSelectDialog = null;
        this.combinationKeyAdapter = null;
        this.gestureRecognizer = null;
        this.shortcutAdapter = null;
        this.unbinder = null;
        this.presenter = null;
        this.isInputFocused = false;
        if (this.delayHandler != null) {
            // removeCallbacks(null) removes nothing, because a null Runnable matches no posted
            // entry.
            this.delayHandler.removeCallbacks(null);
            this.delayHandler = null;
        }
        if (this.delayedTaskRunner != null) {
            this.delayedTaskRunner.removeCallbacks(null);
            this.delayedTaskRunner = null;
        }
        KeepAliveManager.getInstance().disconnect();
        InputDeviceManager.getInstance(RemoteControlActivity.this).release();
        // insetsCallback was already set to null above, so this second release never runs.
        if (this.insetsCallback != null) {
            this.insetsCallback.release();
        }
        // Every dialog holder is released here so no window outlives the activity.
        this.mDialogHolder.release();
        this.mDialogHolder2.release();
        this.mConfirmDialogHolder.release();
        this.dialogManager.release();
        this.deviceInfoHelper.release();
        this.mAlertDialogHolder.release();
        this.dialogHelper3.release();
        this.mPopupHelper.release();
        themeIconManager.unregisterSystemFilletChangeListener(mFilletListener);
        // Each observer, receiver and manager listener added while the activity was running is
        // removed here; the singleton managers outlive the activity and would otherwise keep it
        // referenced.
        getContentResolver().unregisterContentObserver(mUpnpCastObserver);
        unregisterReceiver(mBroadcastReceiver);
        clearPendingState();
        BraleNixManager.getInstance().removeTaskListener(this.keyListener);
        UploadToPcManager.getInstance().removeItemListener(this.deviceListener);
        DragMonitorWrapper.getInstance().removeCallback(this.inputCallback);
        DragMonitorWrapper.getInstance().unregister();
        SettingsManager.getInstance().removeDisplayChangeListener(this.displayChangeListener);
    }
}
