package com.vivo.remotecontrol.ui.remotecontrol.control;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.IBinder;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.torviria.widget.sheet.i_2;
import com.vivo.remotecontrol.RemoteControlApplication;
import com.vivo.remotecontrol.base.BaseActivity;
import com.vivo.remotecontrol.helper.DialogManager;
import com.vivo.remotecontrol.ui.remotecontrol.control.combinationkey.CombinationKeyAdapter;
import com.vivo.remotecontrol.ui.remotecontrol.control.functionselect.FunctionSelectAdapter;
import com.vivo.remotecontrol.ui.remotecontrol.control.shortcutkeyboard.ShortcutKeyBoardAdapter;
import com.vivo.remotecontrol.utils.RootViewDeferringInsetsCallback;
import com.vivo.remotecontrol.widget.CustomizedSurfaceView;
import com.vivo.remotecontrol.widget.DragMoveLayout2;
import com.vivo.remotecontrol.widget.ImeInterceptView;
import com.vivo.remotecontrol.widget.LeftRightMouseView;
import com.vivo.remotecontrol.widget.VirtualMouseView;

import common.DensityUtils;
import common.PreferenceStore;

import app.model.DialogButtons;
import app.model.DialogHelper;
import app.model.KeyboardPresenter;
import app.model.ThemedTipDialog;
import app.model.VersionTipDialog;

import app.bralenix.BraleNixManager;

import app.dragdrop.DragMonitorWrapper;

import app.quavibex.QuaviBexHelper;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Set;

import multitask.MultiTaskCallback;

import app.remotecontrol.ui.RemoteControlPresenter;
import app.remotecontrol.ui.RemoteControlView;

import app.control.GestureGuidePopup;
import app.control.SuspensionListener;
import app.control.ViewUtils;

import upload.UploadToPcManager;

import app.util3.ControlMouseListener;
import app.util3.DeviceUtils;
import app.util3.EventTracker;
import app.util3.GlobalTaskUtils;
import app.util3.LogUtil2;
import app.util3.NetworkMonitor;
import app.util3.SafeHandler;
import app.util3.ScreenUtils2;
import app.util3.SettingsManager;
import util.ThreadUtils;
import app.util3.VersionUtils;

public class RemoteControlActivity extends BaseActivity<RemoteControlPresenter> implements RemoteControlView,
        SuspensionListener, LeftRightMouseView.MouseKeyClickListener,
        CustomizedSurfaceView.SurfaceViewListener, ControlMouseListener.InputEventListener {
    /**
     * Horizontal offset, in pixels, applied to the duplicated S-layout pointer; shared by every
     * instance because it is static.
     */
    public static int duplicationSOffsetX = 5;
    /**
     * Static, so it holds the most recently recorded multi-window state for the whole process
     * rather than per activity; getBottomOffset reads it.
     */
    public static boolean isInMultiWindowMode = false;
    public ThemedTipDialog mKeyboardHelper;
    public SafeHandler delayHandler;
    public VersionTipDialog inputHelper;
    public float downX;
    public float downY;
    public float cursorX;
    public float lastTouchX;
    public i_2 functionSelectDialog;
    public float lastTouchY;
    public FunctionSelectAdapter functionSelectAdapter;
    public int pointerPaddingLeft;
    public int screenWidth;
    public int availableScreenHeight;
    public NetworkMonitor.ConnectionStateListener deviceStateListener;
    public int screenLayoutMode;
    @BindView
    ImageView ivBack;
    @BindView
    TextView ivConnectTips;
    @BindView
    ImageView mCloseShortcutIv;
    @BindView
    LinearLayout mCloseShortcutRl;
    @BindView
    RecyclerView mCombinationRecycleView;
    @BindView
    ConstraintLayout mConnectLayout;
    @BindView
    CustomizedSurfaceView mControlWindow;
    @BindView
    LinearLayout mF1F12ShortKeyLayout;
    @BindView
    RecyclerView mFunRecycleView;
    @BindView
    LinearLayout mImeBottomView;
    @BindView
    ImeInterceptView mInputInterceptEditText;
    @BindView
    DragMoveLayout2 mKeyMousePadView;
    @BindView
    View mMask;
    @BindView
    ImageView mPcIconIv;
    @BindView
    TextView mPcTag;
    @BindView
    ImageView mPhoneIconIv;
    @BindView
    TextView mPhoneTag;
    @BindView
    ConstraintLayout mRootView;
    @BindView
    ConstraintLayout mShortcutLayout;
    @BindView
    RecyclerView mShortcutRecycleView;
    @BindView
    VirtualMouseView mVirtualMouseView;
    public ShortcutKeyBoardAdapter shortcutAdapter;
    public ShortcutKeyBoardAdapter funAdapter;
    public CombinationKeyAdapter combinationKeyAdapter;
    public int pointerPaddingTop;
    @BindView
    TextView tvBack;
    public FrameLayout.LayoutParams pointerLayoutParams;
    public FrameLayout.LayoutParams duplicationSLayoutParams;
    public DialogHelper mNoticeDialog;
    public FrameLayout.LayoutParams mouseLayoutParams;
    public GestureGuidePopup mFloatPopupWindow;
    public DialogHelper mShortcutDialog;
    public RootViewDeferringInsetsCallback insetsCallback;
    public DialogHelper inputHelper2;
    public float mMouseOffset;
    public KeyboardPresenter activeDialog;
    public boolean isExiting = false;
    public boolean isRestarting = false;
    public boolean isCursorLocked;
    public boolean mIsMouseMode;
    public boolean isRightKeyDown;
    public boolean isLeftKeyDown;
    public boolean hasPointerCapture;
    public boolean isShortcutExpanded;
    public boolean isF1F12Expanded;
    public int longPressTimeout;
    public int lastFixedLayoutY;
    public int rightEdge;
    public int dialogType;
    public int lastFingerY;
    public final int baseOffset;
    public final QuaviBexHelper bottomInvalidTouchHelper;
    public int[] cornerBounds;
    public boolean isConnecting;
    public final DialogManager clickDialogManager;
    public final DialogManager exitDialogManager;
    public final DialogManager remoteConfirmDialogManager;
    public final DialogManager infoDialogManager;
    public final DialogManager errorDialogManager;
    public final DialogManager confirmDialogManager;
    public final DialogManager secondConfirmDialogManager;
    public final DialogManager mousePadDialogManager;
    public int presetType;
    public Set mSelectedKeys;
    public boolean mIsControlMode;
    public List dragFilePaths;
    public final UploadToPcManager.UploadItemListener uploadItemListener;
    public BraleNixManager.TaskListener downloadTaskListener;
    public boolean isAdjusted;
    public float mLastTranslateY;
    public DragMonitorWrapper.DragCallback dragCallback;
    public MultiTaskCallback multiTaskCallback;

    /**
     * 注册网络变化监听，切换到移动网络时弹出提示
     */
    public void initNetworkCallback() {
        // The listener is kept in a field so the same instance can later be unregistered from
        // NetworkMonitor.
        deviceStateListener = new NetworkMonitor.NetworkCallback() {
            @Override
            public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
                // A null capabilities object carries no transport information, so the callback
                // logs it and stops without touching the stored network type.
                if (networkCapabilities == null) {
                    LogUtil2.logInfo(RemoteControlActivity.getNetworkLogTag(RemoteControlActivity.this),
                            "capabilities is null");
                    return;
                }

                // 网络是否可用
                if (!networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                    LogUtil2.logInfo(RemoteControlActivity.getCapabilityLogTag(RemoteControlActivity.this),
                            "capabilities is not validated, " + networkCapabilities.toString());
                    return;
                }

                final boolean isWifi = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
                final boolean isCellular = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
                // 网络类型：1：wifi, 0: cellular 其他类型不处理
                final int tempType = isWifi ? 1 : (isCellular ? 0 : -1);

                LogUtil2.logInfo(RemoteControlActivity.getTransportLogTag(RemoteControlActivity.this),
                        "isWifi : " + isWifi + " ,isCellular : " + isCellular + " ,currentNetWorkType : "
                        + RemoteControlActivity.getCurrentNetworkType(RemoteControlActivity.this)
                        + " ,newNetWorkType : " + tempType + " ,isFirstFrameRendered : "
                        + RemoteControlActivity.isFirstFrameRendered(RemoteControlActivity.this));

                // 网络类型变化后处理
                if (RemoteControlActivity.getCurrentNetworkType(RemoteControlActivity.this) != tempType) {

                    RemoteControlActivity.setCurrentNetworkType(RemoteControlActivity.this, tempType);

                    // 是否允许移动网络
                    final boolean isAllowMobile = PreferenceStore.getInstance().getBoolean("USE_MOBILE_NETWORK_CONTROL", true);
                    LogUtil2.logInfo(RemoteControlActivity.getMobileLogTag(RemoteControlActivity.this),
                            "use mobile network open : " + isAllowMobile + " needShowUseMobileNetDialog : "
                            + RemoteControlActivity.shouldShowUseMobileNetDialog(RemoteControlActivity.this));
                    // The one-shot flag is cleared before the dialog is shown, so later cellular
                    // transitions in this activity do not show it again, whichever button is
                    // chosen.
                    if (isCellular && !isAllowMobile
                            && RemoteControlActivity.shouldShowUseMobileNetDialog(RemoteControlActivity.this)) {
                        RemoteControlActivity.setNeedShowUseMobileNetDialog(RemoteControlActivity.this, false);
                        showDialog(true, getString(2131756163), getString(2131756164),
                                getString(2131755114), getString(2131756103), getString(2131755173),
                                DialogButtons.POSITIVE, true, false, null, (dialog, which) -> {
                                    LogUtil2.logInfo(RemoteControlActivity.getDialogLogTag(RemoteControlActivity.this),
                                            "which : " + which);
                                    // The negative button ends the remote session and records
                                    // event "7" with the current session flag; the positive button
                                    // instead re-enables mobile control permanently.
                                    if (DialogInterface.BUTTON_NEGATIVE == which) {
                                        ((RemoteControlPresenter) RemoteControlActivity
                                                .getPresenterForFinish(RemoteControlActivity.this)).finishRemoteControl();
                                        final boolean currentSessionFlag = ((RemoteControlPresenter) RemoteControlActivity
                                                .getPresenterForSession(RemoteControlActivity.this)).sessionFlag;
                                        EventTracker.trackSessionEvent("7", currentSessionFlag,
                                                RemoteControlPresenter.isRemoteFileMode);
                                    } else if (DialogInterface.BUTTON_POSITIVE == which) {
                                        PreferenceStore.getInstance().putBoolean("USE_MOBILE_NETWORK_CONTROL", true);
                                    }
                                });
                    }
                }
            }

            @Override
            public void onAvailable() {
                // The handler is created lazily, because onAvailable may fire before anything else
                // has created it.
                if (RemoteControlActivity.getDelayHandler(RemoteControlActivity.this) == null) {
                    RemoteControlActivity.createDelayHandler(RemoteControlActivity.this);
                }
                // The screen-info request is delayed by 2.5 s so the new network has time to
                // settle; the check runs on the activity's handler.
                RemoteControlActivity.getDelayHandler(RemoteControlActivity.this).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The request is skipped once the activity is destroyed or the connect
                        // layout is unbound, and only a failed send is logged.
                        if (mConnectLayout != null && !isDestroyed()
                                && !((RemoteControlPresenter) RemoteControlActivity
                                .getPresenter(RemoteControlActivity.this)).requestDeviceScreenInfo()) {
                            LogUtil2.logError(RemoteControlActivity.getRetryLogTag(RemoteControlActivity.this),
                                    "failed to send get device screen info by network error.");
                        }
                    }
                }, 2500L);
            }

            @Override
            public void onLost() {
                LogUtil2.logInfo(RemoteControlActivity.getLostLogTag(RemoteControlActivity.this),
                        "NetChangeListener onLost: ");
                // 拖拽传输进行中时，按拖拽模式分别处理
                if (DragMonitorWrapper.getInstance().isDragAndroping()) {
                    if (DragMonitorWrapper.getInstance().getDragMode() == 1) {
                        RemoteControlActivity.onDownloadInterrupted(RemoteControlActivity.this, 2131755398);
                        return;
                    }
                    if (DragMonitorWrapper.getInstance().getDragMode() == 2) {
                        RemoteControlActivity.onUploadInterrupted(RemoteControlActivity.this, 2131755398);
                    }
                }
            }
        };
        NetworkMonitor.getInstance(this).registerListener(deviceStateListener);
    }

    /**
     * 显示手势引导
     *
     * @param popupType 引导弹窗类型
     */
    public final void showGestureGuide(final int popupType) {
        LogUtil2.logInfo(tag, "showGestureGuideView gestureGuidePopupType=" + popupType);
        dialogType = popupType;
        // The guide uses its landscape form on a pad or foldable in landscape, while the pointer
        // is captured, or on any non-phone device whose screen is landscape.
        final boolean isLandscape = (DeviceUtils.isPadDevice(this) || DeviceUtils.isFoldDevice())
                && this.getResources()
                .getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                || isPointerCaptured()
                || !DeviceUtils.isPhoneDevice() && ScreenUtils2.isLandscape();
        mFloatPopupWindow = new GestureGuidePopup(this.getBaseContext(), popupType, isLandscape);
        mFloatPopupWindow.setArrowOffset(presetType);
        mFloatPopupWindow.setClippingEnabled(false);
        mFloatPopupWindow.setOnDismissListener(() -> onGestureGuideDismissed());
        mFloatPopupWindow.setListener(() -> onGestureGuideConfirmed());
        mFloatPopupWindow.setAnimationStyle(2131821951);

        // On phones, or while the pointer is captured, the popup is centred vertically in the app
        // bounds. It is measured with UNSPECIFIED first, because it has not been laid out yet.
        if (DeviceUtils.isPhoneDevice() || isPointerCaptured()) {
            final View contentView = mFloatPopupWindow.getContentView();
            contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            final Rect appBound = getResources().getConfiguration().windowConfiguration.getAppBounds();
            int offsetY = 0;
            if (contentView.getMeasuredHeight() > 0 && appBound != null
                    && appBound.height() > contentView.getMeasuredHeight()) {
                // Worked example: with app bounds 2400 px high and content 800 px high, offsetY =
                // (2400 - 800) / 2 = 800. If the content is taller than the bounds or cannot be
                // measured, offsetY stays 0.
                offsetY = (appBound.height() - contentView.getMeasuredHeight()) / 2;
            }
            mFloatPopupWindow.showAtLocation(mRootView, Gravity.TOP, 0, offsetY);
        } else {
            int offsetY = ViewUtils.getTopOffset(this);
            // A top offset of 0 means none was reported, so a fixed 34 dp gap is used instead.
            if (offsetY == 0) {
                offsetY = DensityUtils.dpToPx(34.0F);
            }
            mFloatPopupWindow.showAtLocation(mRootView, Gravity.TOP, 0, offsetY);
        }
    }

    @Override
    public void dismissDialog() {
        super.dismissDialog();
    }

    @Override
    public void onExpandChange(boolean isExpand) {
        LogUtil2.logInfo(tag, "=========> onKeyboardClosed,isLockScreen="
                + ((RemoteControlPresenter) presenter).isLockScreen() + ",isAdjusted=" + isAdjusted);
        mIsControlMode = isExpand;
        if (((RemoteControlPresenter) presenter).isCombinationActive()) {
            LogUtil2.logDebug(tag, "=========> onKeyboardClosed,跳过本次键盘关闭事件处理");
            ((RemoteControlPresenter) presenter).setCtrlHeld(false);
            return;
        }
        // In hang mode the usable height comes from cornerBounds[0]; otherwise it is
        // screenLayoutMode. cornerBounds must therefore be set before hang mode can be entered.
        availableScreenHeight = bottomInvalidTouchHelper.isInQuaviBex() ? cornerBounds[0] : screenLayoutMode;
        // The IME bar margins, key state and scroll position are reset only when neither the
        // shortcut bar nor the F1–F12 bar is still expanded.
        if (!isShortcutExpanded && !isF1F12Expanded) {
            ViewGroup.MarginLayoutParams paramsTemp = (ViewGroup.MarginLayoutParams) mImeBottomView.getLayoutParams();
            paramsTemp.setMargins(0, 0, 0, 0);
            mImeBottomView.setLayoutParams(paramsTemp);
            ((RemoteControlPresenter) presenter).resetKeyState();
            mShortcutRecycleView.scrollToPosition(0);
        }
        setPadSelected(false);
        if (mConnectLayout.getVisibility() == View.INVISIBLE && !isShortcutExpanded && !isF1F12Expanded) {
            updateMouseView();
        }
        // 仅在调整了窗口并且已远程锁屏的情况下才需要将窗口恢复到原始位置
        if (((RemoteControlPresenter) presenter).isLockScreen() && isAdjusted) {
            LogUtil2.logInfo(tag, "lockScreen and isAdjusted");
            // Undoes exactly the last upward translation; mLastTranslateY is zeroed afterwards, so
            // a second call would not move the window again.
            mControlWindow.moveBy(0.0F, -mLastTranslateY);
            onKeyboardHeightChanged(mControlWindow.getMoveY());
            mLastTranslateY = 0.0F;

            mControlWindow.resetAvailableScreenSize(screenWidth, availableScreenHeight, false);
        }
        // Cleared unconditionally, so the restore above can happen at most once per adjustment.
        isAdjusted = false;

        boolean splitScreen = ScreenUtils2.isSplitScreen(this);
        // Window position is re-derived while connecting, in split screen, or once an insets
        // callback exists. Pads and foldables in split screen also re-apply the navigation inset.
        if (isConnecting || splitScreen || insetsCallback != null) {
            resetWindowViewPosition();
            if ((DeviceUtils.isPadDevice(this) || DeviceUtils.isFoldDevice()) && splitScreen) {
                applyNavigationInset();
            }
        }
    }

    @Override
    public void setLightStatusBar(boolean isLight) {
        super.setLightStatusBar(isLight);
        if (clickDialogManager.isDialogShowing()) {
            clickDialogManager.dialog.dismiss();
            showClickDialog(clickDialogManager.clickListener);
        }
        if (exitDialogManager.isDialogShowing()) {
            exitDialogManager.dialog.dismiss();
            showExitDialog(exitDialogManager.clickListener);
        }
        if (remoteConfirmDialogManager.isDialogShowing()) {
            remoteConfirmDialogManager.dialog.dismiss();
            showRemoteConfirmDialog(remoteConfirmDialogManager.clickListener);
        }
        if (confirmDialogManager.isDialogShowing()) {
            confirmDialogManager.dialog.dismiss();
            this.showMaskView();
            this.showConfirmDialog();
        }
        if (mousePadDialogManager.isDialogShowing()) {
            mousePadDialogManager.dialog.dismiss();
            this.restoreMousePad();
        }
        if (secondConfirmDialogManager.isDialogShowing()) {
            secondConfirmDialogManager.dialog.dismiss();
            this.showConfirmDialog2();
        }
        if (infoDialogManager.isDialogShowing()) {
            infoDialogManager.dialog.dismiss();
            // A cached "title" selects the titled info dialog; without one, only "msg" is used.
            // Entries that are not String are silently dropped.
            if (infoDialogManager.cache.containsKey("title")) {
                Object title = infoDialogManager.cache.get("title");
                Object msg = infoDialogManager.cache.get("msg");
                if (title instanceof String && msg instanceof String) {
                    this.showInfoDialog((String) title, (String) msg);
                }
            } else {
                Object msg = infoDialogManager.cache.get("msg");
                if (msg instanceof String) {
                    this.showMessageDialog((String) msg);
                }
            }
        }
        if (errorDialogManager.isDialogShowing()) {
            errorDialogManager.dialog.dismiss();
            Object title = errorDialogManager.cache.get("title");
            Object msg = errorDialogManager.cache.get("msg");
            if (title instanceof String && msg instanceof String) {
                this.showErrorDialog((String) title, (String) msg);
            }
        }
        if (functionSelectDialog != null && functionSelectDialog.isShowing()) {
            applySystemFilletLevel();
            functionSelectAdapter.notifyDataSetChanged();
        }
        if (mShortcutRecycleView != null && shortcutAdapter != null) {
            // The shortcut adapter is recreated rather than just notified, so its items are
            // inflated again with the new theme. Its click listener must be reattached to the
            // fresh instance.
            shortcutAdapter = new ShortcutKeyBoardAdapter(((RemoteControlPresenter) presenter).getKeyShortcuts(),
                    getApplicationContext(), false);
            shortcutAdapter.setItemClickListener((view, position) -> RemoteControlActivity.this.onShortcutKeyClick2(view, position));
            mShortcutRecycleView.setAdapter(shortcutAdapter);
            shortcutAdapter.notifyDataSetChanged();

            mFunRecycleView.setAdapter(funAdapter);
            funAdapter.notifyDataSetChanged();
        }
        if (mCombinationRecycleView != null && combinationKeyAdapter != null) {
            mCombinationRecycleView.setAdapter(combinationKeyAdapter);
            combinationKeyAdapter.notifyDataSetChanged();
        }
        if (mPhoneIconIv != null) {
            if (DeviceUtils.isPhoneDevice()) {
                ViewUtils.setImageResource(mPhoneIconIv, 2131232070);
            } else {
                ViewUtils.setImageResource(mPhoneIconIv, 2131232083);
            }
        }
        if (mPcIconIv != null) {
            ViewUtils.setImageResource(mPcIconIv, 2131232073);
        }
        if (presenter != null) {
            ((RemoteControlPresenter) presenter).refreshActionDialog(this, mMask);
            // An open combination dialog is closed rather than rebuilt, and the pointer layout is
            // then re-applied.
            if (((RemoteControlPresenter) presenter).isActionDialogShowing()) {
                ((RemoteControlPresenter) presenter).dismissCombinationDialog();
                applyPointerLayout();
            }
        }
        if (mNoticeDialog != null && mNoticeDialog.isDialogShowing()) {
            mNoticeDialog.dismissDialog();
            showChoiceDialog();
        }
        if (inputHelper2 != null && inputHelper2.isDialogShowing()) {
            inputHelper2.dismissDialog();
            restoreInputState();
        }
        if (this.activeDialog != null && this.activeDialog.isDialogShowing()) {
            this.activeDialog.show(bottomInvalidTouchHelper.isInQuaviBex());
        }
        if (mShortcutDialog != null && mShortcutDialog.isDialogShowing()) {
            mShortcutDialog.dismissDialog();
            refreshShortcutBar();
        }
        if (mKeyboardHelper != null && mKeyboardHelper.isDialogShowing()) {
            mKeyboardHelper.show(bottomInvalidTouchHelper.isInQuaviBex());
        }
        if (inputHelper != null && inputHelper.isDialogShowing()) {
            inputHelper.show(bottomInvalidTouchHelper.isInQuaviBex());
        }
        // Preset mode 0 follows the system theme colour; any other mode uses the user's custom
        // preset. On ROMs below thresholdVersion14, light mode always falls back to the theme
        // colour.
        if (SettingsManager.getInstance().getPresetMode() == 0) {
            this.presetType = VersionUtils.getThemeColor();
        } else {
            this.presetType = SettingsManager.getInstance().getCustomPresetType();
        }
        if (VersionUtils.getVivoRomVersion() < VersionUtils.thresholdVersion14 && isLight) {
            this.presetType = VersionUtils.getThemeColor();
        }
        applyThemeColors();
        ViewUtils.setImageResource(mCloseShortcutIv, 2131232093);
        ivConnectTips.setTextColor(getColor(2131101181));
        mPhoneTag.setTextColor(getColor(2131101181));
        mPcTag.setTextColor(getColor(2131101181));
        ivBack.setImageResource(2131232023);
        tvBack.setTextColor(getColor(2131099838));
        mF1F12ShortKeyLayout.setBackground(getDrawable(2131231871));
        mShortcutLayout.setBackground(getDrawable(2131231871));
        mCloseShortcutRl.setBackground(getDrawable(2131231871));
        mImeBottomView.setBackgroundColor(getColor(2131099763));
        mConnectLayout.setBackgroundColor(getColor(2131101469));
        if (mKeyMousePadView != null) {
            mKeyMousePadView.refreshAllIcons();
        }
    }

    /**
     * 重置鼠标按下状态
     */
    public final void resetVirtualMouseKeys() {
        isRightKeyDown = false;
        isLeftKeyDown = false;
        hasPointerCapture = false;
        mVirtualMouseView.setMiddleKeyDown(false);
        setLeftKey(2131232180);
        setRightKey(2131232185);
        setBottomKey(2131232178);
        mVirtualMouseView.setMousePointerImageLevel(0);
        mVirtualMouseView.setMousePointerRotation(0f);
        LogUtil2.logDebug(tag, "虚拟鼠标左键右键都抬起");
    }

    public int getShortcutLayoutHeight() {
        int height = mShortcutLayout.getHeight();
        LogUtil2.logInfo(tag, "getShortCutLayoutHeight : " + height);
        return height;
    }

    /**
     * This registers through reflection on the hidden ActivityTaskManager service. Any failure,
     * such as the method being absent on this ROM, is logged and swallowed, leaving the callback
     * unregistered.
     */
    public final void registerMultiTaskCallback() {
        try {
            Class sActivityTaskManagerClass = Class.forName("android.app.ActivityTaskManager");
            Object mIActivityTaskManager = sActivityTaskManagerClass.getMethod("getService").invoke(null);
            Method RegisterVivoMultiTaskCallbackMethod = mIActivityTaskManager.getClass().getMethod("registerVivoMultiTaskCallback", IBinder.class);
            RegisterVivoMultiTaskCallbackMethod.setAccessible(true);
            RegisterVivoMultiTaskCallbackMethod.invoke(mIActivityTaskManager, multiTaskCallback.asBinder());
        } catch (Exception e) {
            LogUtil2.logErrorWithThrowable(tag, "Exception e:", e);
        }
    }

    public void showIme() {
        String defaultInputMethodPkgName = ImeInterceptView.getDefaultInputMethodPkgName();
        LogUtil2.logInfo(tag, "showIme soft keyboard, InputMethodPkgName:" + defaultInputMethodPkgName);
        lastFingerY = 0;
        // Keyboard-wait bookkeeping is touched only while connecting, and insetsCallback is
        // assumed non-null in that state.
        if (isConnecting && com.torviria.core.utils.y_2.u()) {
            insetsCallback.setWaitingForKeyboardWithTimeout(false);
            RootViewDeferringInsetsCallback.updateVivoMultiTaskBottom();
        }

        // Writes a system secure setting marking remote keyboard input as on; this needs the
        // matching write permission.
        Settings.Secure.putInt(RemoteControlApplication.getInstance().getContentResolver(), "remote_control_keyboard_switch", 1);
        mInputInterceptEditText.setFocusable(true);
        prepareInput();
        // The keyboard is shown 100 ms later, after focus is granted, with any pending inset
        // callbacks cleared first so stale insets are not applied.
        ThreadUtils.runOnMainDelayed(new Runnable() {
            @Override
            public void run() {
                if (RemoteControlActivity.getInsetsCallback(RemoteControlActivity.this) != null) {
                    RemoteControlActivity.getInsetsCallback(RemoteControlActivity.this).clearPendingCallbacks();
                }

                mInputInterceptEditText.showKeyboard();

                onInputReady();
            }
        }, 100L);
    }

    public final void refreshLayoutDelayed(final boolean isLandscape) {
        // Relies on delayHandler already existing. After 200 ms the pending layout level is
        // applied; landscape shows the shortcut bar, portrait hides and collapses it and restores
        // the keyboard layout.
        delayHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                RemoteControlActivity activity = RemoteControlActivity.this;
                RemoteControlActivity.setLayoutLevel(activity, RemoteControlActivity.getPendingLevel(activity));
                if (isLandscape) {
                    RemoteControlActivity.showShortcutBar(RemoteControlActivity.this);
                } else {
                    RemoteControlActivity.hideShortcutBar(RemoteControlActivity.this);
                    RemoteControlActivity.setShortcutBarExpanded(RemoteControlActivity.this, false);
                    RemoteControlActivity.restoreKeyboardLayout(RemoteControlActivity.this);
                }

                mF1F12ShortKeyLayout.setVisibility(View.GONE);
                mShortcutRecycleView.scrollToPosition(0);
                RemoteControlActivity.setCombinationKeyVisible(RemoteControlActivity.this, false);
                RemoteControlActivity.updateFunctionBar(RemoteControlActivity.this);
                RemoteControlActivity.updateShortcutBar(RemoteControlActivity.this);
                setPadSelected(false);
            }
        }, 200L);
    }

    public final int getBottomOffset() {
        // A bottom inset is reported only in multi-window mode with the input layout shown: the
        // cutout height if a cutout exists, else the navigation bar height.
        if (isInMultiWindowMode && isInputLayoutShown()) {
            if (GlobalTaskUtils.isCutoutPresent(this)) {
                return GlobalTaskUtils.getCutoutHeight(this);
            } else {
                return getNavigationBarHeight();
            }
        }
        return 0;
    }

    public final void onMousePadClick(View view) {
        mIsMouseMode = mKeyMousePadView.isMouseSelected();
        ((RemoteControlPresenter) presenter).setClickMouse(mIsMouseMode);
        LogUtil2.logInfo(tag, "mKeyMousePadView on click");
        updateMouseView();
        // 点击触摸模拟鼠标 ,高亮上报1，灰色上报2
        if (mIsMouseMode) {
            EventTracker.trackMousePadClick("1", RemoteControlPresenter.isRemoteFileMode);
        } else {
            moveVideoWindowByVirtualMouse(0, 0);
            EventTracker.trackMousePadClick("2", RemoteControlPresenter.isRemoteFileMode);
        }
    }

    /**
     * Removes the exact listener instances registered earlier; they are fields so the same
     * references are available here.
     */
    public void unregisterListeners() {
        UploadToPcManager.getInstance().removeItemListener(uploadItemListener);
        BraleNixManager.getInstance().removeTaskListener(downloadTaskListener);
        DragMonitorWrapper.getInstance().removeCallback(dragCallback);
    }

    public final void showMaskView() {
        // In night mode, or when the mask is already visible, nothing is done, so the fade-in
        // never restarts.
        if (isNightMode || mMask.isShown()) {
            return;
        }
        ViewGroup.LayoutParams rootParams = mMask.getLayoutParams();
        rootParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        rootParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        mMask.setLayoutParams(rootParams);
        Animation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(300L);
        mMask.startAnimation(animation);
        mMask.setVisibility(View.VISIBLE);
    }
}
