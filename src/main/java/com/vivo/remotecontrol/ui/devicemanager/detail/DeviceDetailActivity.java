/*
 * Shows one remote device's nickname, formatted remote code, password status and online state, and
 * lets the user start remote control or file transfer, edit the device, or delete it. initViews
 * reads the launching intent into the presenter; initListeners then styles the views and builds
 * the toolbar, which ends by checking the lock state. That check uses a per-device lock-until time
 * cached in preferences, or else a server query, and runs a countdown that disables the buttons
 * and the edit menu item. updateOnlineState is the central repaint, and it always ends in
 * updateButtonsEnabled, which combines the online state, deviceLocked and accessibilityOn. Results
 * go back to the caller as 301 when the device is locked, 1000 after a deletion and 1001 after an
 * edit, and polling runs only between onResume and onPause.
 */
package com.vivo.remotecontrol.ui.devicemanager.detail;

import common.DensityUtils;
import prefs.PreferenceStore;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.VToolbarInternal;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import mvp.LifecycleListener;

import butterknife.BindView;

import remote.ResultCallback;
import remote.RemoteDataManager;

import app.control.BreakPointLayoutListener;
import app.control.ViewUtils;

import app.model.DialogButtons;
import app.model.PasswordDialog;

import app.grid.GridRule;
import grid2.GridManager;

import app.scroll.SpringEffectHelper;

import app.remotecontrol.ui.RemoteControlPresenter;

import button.ButtonResources;

import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.DensityUtils2;
import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.widget.button.VButton;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.RemoteControlApplication;
import com.vivo.remotecontrol.base.BaseActivity;
import com.vivo.remotecontrol.database.bean.RemoteDevice;
import com.vivo.remotecontrol.event.AppLifecycleEvent;
import com.vivo.remotecontrol.event.BackgroundCloseEvent;

import java.util.HashMap;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

import remotecontrol.connect.RemoteConnectPresenter;
import remotecontrol.connect.RemoteConnectView;

import app.util3.AccessibilityUtils;
import app.util3.AntiShakeUtils;
import app.util3.DeviceUtils;
import app.util3.DigestUtil;
import app.util3.EventTracker;
import app.util3.FontSizeUtils;
import app.util3.FontUtils;
import app.util3.LogUtil2;
import app.util3.NetworkUtils2;
import app.util3.PrefsUtil;
import app.util3.ScreenUtils2;
import app.util3.SeparatorUtils;
import app.util3.SettingsManager;
import app.util3.SystemBarInsets;
import app.util3.SystemPropertyUtils;
import app.util3.ThreadUtils;
import app.util3.ThreeIntCallback;
import app.util3.VersionUtils;
import app.util3.NightModeUtil;

/**
 * 设备信息详情页
 */
public class DeviceDetailActivity extends BaseActivity<RemoteConnectPresenter> implements RemoteConnectView {
    private static final String TAG = DeviceDetailActivity.class.getSimpleName();

    @BindView(R.id.include_toolbar)
    VToolbar mTitleView;
    @BindView(R.id.root_view)
    View rootView;
    @BindView(R.id.connect_all)
    LinearLayout mConnectAll;
    @BindView(R.id.cl_device_detail_contents)
    ConstraintLayout mClDeviceDetailContents;
    @BindView(R.id.cl_device_detail_text)
    ConstraintLayout mClDeviceDetailText;
    @BindView(R.id.device_name_tv)
    TextView mDeviceNameTv;
    @BindView(R.id.state_tv)
    TextView mStateTv;
    @BindView(R.id.code_tv)
    TextView mCodeTv;
    @BindView(R.id.pwd_tv)
    TextView mPwdTv;
    @BindView(R.id.icon_iv)
    ImageView mIconIv;
    @BindView(R.id.remote_transfer_file_al)
    LinearLayout mRemoteTransferFileAl;
    @BindView(R.id.device_locked_iv)
    ImageView mDeviceLockedIv;
    @BindView(R.id.device_locked_tv)
    TextView mDeviceLockedTv;
    @BindView(R.id.device_locked_ll)
    LinearLayout mDeviceLockedLl;
    @BindView(R.id.connect_btn)
    VButton mConnectBtn;
    @BindView(R.id.btn_remote_transfer_file)
    VButton mBtnRemoteTransferFile;
    @BindView(R.id.scroll_view)
    ScrollView mScrollView;
    @BindView(R.id.cl_button)
    ConstraintLayout clButton;
    @BindView(R.id.code_line_v)
    View mCodeLineV;
    @BindView(R.id.pwd_line_v)
    View mPwdLineV;
    @BindView(R.id.tv_device_code)
    TextView mTvDeviceCode;
    @BindView(R.id.tv_device_pwd)
    TextView mTvDevicePwd;

    /**
     * Created lazily in updateState and reused for later connection states; onConnectSuccess
     * releases it and sets it to null, so a null value means no password prompt is active.
     */
    private PasswordDialog passwordDialog;
    private Dialog deleteDialog;
    /**
     * Only one countdown should run at a time, so checkLockState cancels the previous timer before
     * it can start a new one.
     */
    private CountDownTimer lockTimer;
    private AccessibilityManager accessibilityManager;
    private AccessibilityManager.AccessibilityStateChangeListener accessibilityListener;
    /**
     * When true, the connect button stays disabled even if the device is online and unlocked; file
     * transfer is not affected by this flag.
     */
    private boolean accessibilityOn = false;
    private ActivityResultLauncher resultLauncher;
    // 是否为平板模式
    private boolean padMode = false;
    /**
     * Background colour of the "online" badge; it is -1 until initListeners resolves it from the
     * colour source, and primaryColorListener updates it later.
     */
    private int primaryColor = -1;
    /**
     * 0 means remote control and 1 means file transfer; it is kept so that a password entered in
     * updateState restarts the same mode the user first chose.
     */
    private int connectMode;
    /**
     * Kept in a field because onDestroy must remove this same instance from SettingsManager.
     */
    ThreeIntCallback primaryColorListener;

    // 设备被锁状态
    private boolean deviceLocked = false;

    /**
     * Static accessor so MobileNetworkDialogListener can log under this activity's tag.
     */
    static String getLogTag() {
        return TAG;
    }

    /**
     * Gives MobileNetworkDialogListener access to the presenter so it can start the connection
     * itself.
     */
    RemoteConnectPresenter getPresenterForDialog() {
        return presenter;
    }

    /**
     * Lets the dialog listener record the chosen mode before it starts the connection, so a later
     * password retry in updateState reuses that mode.
     */
    static void setConnectMode(DeviceDetailActivity activity, int connectMode) {
        activity.connectMode = connectMode;
    }

    @Override
    public SystemBarInsets.SystemBarType getSystemBarMode() {
        return SystemBarInsets.SystemBarType.NAVAGATIONBAR;
    }

    @Override
    public int getLayoutId() {
        // On tablets the theme is switched as a side effect of asking for the layout id.
        if (DeviceUtils.isTablet()) {
            setTheme(R.style.SplashTheme);
        }
        return R.layout.activity_remote_detail;
    }

    @Override
    protected RemoteConnectPresenter createPresenter() {
        return new RemoteConnectPresenter(this, this);
    }

    @Override
    protected void initViews() {
        // Registration is needed for onMessageEvent to receive BackgroundCloseEvent; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        // The presenter must read the intent before getDevice or isDeviceOnline return anything
        // meaningful.
        presenter.initFromIntent(getIntent());
        RemoteDevice device = presenter.getDevice();
        if (device != null) {
            LogUtil2.logDebug(TAG, "remoteDevice : " + device);
            //取缓存参数等待服务端返回
            if (device.getLockStatusInfo() == null) {
                // The cached map holds, for each device code, the lock end time in epoch
                // milliseconds stored as a string; for example, a value 60000 ms in the future
                // marks the device as locked here, while a past value is ignored.
                String lockUntilString = (String) PrefsUtil.getDeviceLockedMap(this).get(device.getDeviceCode());
                // Only the flag is set here; the visible countdown starts later, when initTitleBar
                // calls checkLockState.
                if (lockUntilString != null && Long.valueOf(lockUntilString) > System.currentTimeMillis()) {//缓存时间未到，显示设备被锁
                    deviceLocked = true;
                }
            } else {
                // When the device record already carries lock information, its own flag wins over
                // the cache.
                deviceLocked = device.getDeviceIsLock();
            }
            // 初始化按钮状态
            updateButtonsEnabled(presenter.isDeviceOnline());
        }
    }

    /**
     * 开启被锁倒计时
     *
     * @param timeLeftInMillis 倒计时总时长
     */
    private void startLockCountDown(long timeLeftInMillis) {
        // Shows the lock banner and shrinks the transfer area's bottom margin from 28 dp to 12 dp
        // to make room for it; onFinish restores 28 dp.
        LogUtil2.logInfo(TAG, "deviceLocked CountDown start  timeLeftInMillis=" + timeLeftInMillis);
        mDeviceLockedLl.setVisibility(View.VISIBLE);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mRemoteTransferFileAl.getLayoutParams();
        layoutParams.bottomMargin = DensityUtils.dp2px(12.0f);
        mRemoteTransferFileAl.setLayoutParams(layoutParams);
        // The flag must be set before updateOnlineState so that updateButtonsEnabled disables both
        // buttons.
        deviceLocked = true;
        updateOnlineState(presenter.isDeviceOnline(), presenter.getDeviceType());
        // Menu.FIRST + 1 equals 2, so this is the edit item added in initTitleBar; it is disabled
        // and faded while the lock lasts.
        View menuItemView = mTitleView.getMenuItemView(2);
        menuItemView.setEnabled(false);
        menuItemView.setAlpha(0.3f);
        // Ticks once per second; the view is captured so onFinish re-enables the same item.
        lockTimer = new CountDownTimer(timeLeftInMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (mDeviceLockedTv != null) {
                    int totalSeconds = (int) (millisUntilFinished / 1000);
                    // Formats the remaining whole seconds as minutes:seconds; for example, 125000
                    // ms gives 125 s, which shows as "02:05".
                    mDeviceLockedTv.setText(getString(R.string.device_locked_text, String.format(Locale.getDefault(), "%02d:%02d", totalSeconds / 60, totalSeconds % 60)));
                }
            }

            @Override
            public void onFinish() {
                // Clears the lock before updateButtonsEnabled so the buttons can become enabled
                // again if the device is online.
                deviceLocked = false;
                if (mDeviceLockedLl != null) {
                    mDeviceLockedLl.setVisibility(View.GONE);
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mRemoteTransferFileAl.getLayoutParams();
                    layoutParams.bottomMargin = DensityUtils.dp2px(28.0f);
                    mRemoteTransferFileAl.setLayoutParams(layoutParams);
                }
                if (menuItemView != null) {
                    menuItemView.setEnabled(true);
                    menuItemView.setAlpha(1.0f);
                }
                updateButtonsEnabled(presenter.isDeviceOnline());
                LogUtil2.logInfo(TAG, "deviceLocked CountDown finish");
            }
        }.start();
    }

    /**
     * Asks the server about the device's lock and starts a countdown only when the reply says the
     * device is locked with a positive remaining time, which is given in seconds and converted to
     * milliseconds (30 s becomes 30000 ms).
     */
    private void queryLockStatus(String deviceCode) {
        RemoteDataManager.getInstance(this).queryDirect(deviceCode, 2, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                if (result instanceof RemoteDevice) {
                    RemoteDevice device = (RemoteDevice) result;
                    if (device.getDeviceIsLock() && device.getLockStatusInfo() != null && device.getLockStatusInfo().getRemainLockTime() > 0) {
                        startLockCountDown(device.getLockStatusInfo().getRemainLockTime() * 1000);
                    }
                } else {
                    // Any result that is not a RemoteDevice is treated as an error, and errors are
                    // only logged.
                    onError(-1, "", null);
                }
            }

            @Override
            public void onError(int code, String errMsg, Object tag) {
                LogUtil2.logError(TAG, "getDeviceLockedStatus onError code=" + code + " error=" + errMsg);
            }
        });
    }

    @Override
    protected void initData() {
        //设备详情页的返回按钮点击事件
        mTitleView.setNavigationOnClickListener(view -> {
            //如果设备被锁，设置返回值301
            if (deviceLocked) {
                // Result 301 tells the caller that the device is locked; onBackPressed sends the
                // same result.
                setResult(301);
            }
            finish();
        });
        //点击toolBar详情页回到顶部
        mTitleView.setOnClickListener(view -> scrollToTop());
        // The same fill and text colours are applied again in setLightStatusBar whenever the theme
        // changes.
        mConnectBtn.setFillColor(ResMapManager.byRomVer(this).getColor(ButtonResources.getFillAlphaBlueColor()));
        mConnectBtn.setTextColor(ResMapManager.byRomVer(this).getColor(ButtonResources.getFillAlphaBlueTextColor()));
        mConnectBtn.setOnClickListener(this::onConnectClick);
        mBtnRemoteTransferFile.setFillColor(ResMapManager.byRomVer(this).getColor(ButtonResources.getFillAlphaBlueColor()));
        mBtnRemoteTransferFile.setTextColor(ResMapManager.byRomVer(this).getColor(ButtonResources.getFillAlphaBlueTextColor()));
        mBtnRemoteTransferFile.setOnClickListener(this::onTransferFileClick);
        // 注册无障碍监听器
        accessibilityManager = (AccessibilityManager) RemoteControlApplication.getInstance().getSystemService(Context.ACCESSIBILITY_SERVICE);
        accessibilityListener = new AccessibilityManager.AccessibilityStateChangeListener() {
            // 监听Accessibility的状态变化
            @Override
            public void onAccessibilityStateChanged(boolean enabled) {
                // Accessibility counts as on only when the system reports it enabled and the
                // helper also confirms it; the repaint then re-evaluates the connect button.
                accessibilityOn = enabled && AccessibilityUtils.isAccessibilityEnabled(RemoteControlApplication.getInstance());
                updateOnlineState(presenter.isDeviceOnline(), presenter.getDeviceType());
            }
        };
        accessibilityManager.addAccessibilityStateChangeListener(accessibilityListener);
        // Unlike the listener above, the base class callback's boolean is taken as the
        // accessibility state directly.
        setLifecycleCallback(new LifecycleListener() {
            @Override
            public void onStateChanged(boolean is) {
                LogUtil2.logInfo(TAG, "open : " + is);
                accessibilityOn = is;
                updateOnlineState(presenter.isDeviceOnline(), presenter.getDeviceType());
            }
        });
        // Registration has to happen while the activity is being created, which androidx enforces;
        // startActivity then routes all launches through this launcher.
        resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onActivityResult);
        // Only the field is updated here; the badge shows the new colour the next time
        // updateOnlineState runs.
        primaryColorListener = new ThreeIntCallback() {
            @Override
            public void onResult(int colorMode, int primaryColor, int version) {
                LogUtil2.logDebug(TAG, "primaryColor:" + primaryColor);
                //根据取色模式初始化主题色，colorMode 为0时使用版本默认主题色
                if (colorMode == 0) {
                    DeviceDetailActivity.this.primaryColor = VersionUtils.getThemeColor();
                } else {
                    DeviceDetailActivity.this.primaryColor = primaryColor;
                }
            }
        };
        SettingsManager.getInstance().addPrimaryColorListener(primaryColorListener);
    }

    /**
     * Cancels any running countdown, then checks the cached lock-until time. A future time
     * restarts the countdown for the remaining time; for example, a time 90000 ms away shows
     * "01:30". A past time is removed from the cache and saved back, and in that case, or when
     * nothing is cached, the server is queried instead.
     */
    public void checkLockState() {
        if (null != lockTimer) {
            lockTimer.cancel();
        }
        if (presenter.getDevice() != null) {
            HashMap<String, String> deviceLockedMap = PrefsUtil.getDeviceLockedMap(this);
            String lockUntilString = deviceLockedMap.get(presenter.getDevice().getDeviceCode());
            if (lockUntilString != null && Long.valueOf(lockUntilString) > System.currentTimeMillis()) {
                startLockCountDown(Long.valueOf(lockUntilString) - System.currentTimeMillis());
                return;
            } else if (lockUntilString != null) {
                deviceLockedMap.remove(presenter.getDevice().getDeviceCode());
                PrefsUtil.setDeviceLockedMap(this, deviceLockedMap);
            }
            queryLockStatus(presenter.getDevice().getDeviceCode());
        }
    }

    @Override
    protected void initListeners() {
        SpringEffectHelper.setSpringEffectInternal(getApplicationContext(), mScrollView, true);
        //初始化主题色
        if (SettingsManager.getInstance().getColorSource() == 0) {
            primaryColor = VersionUtils.getThemeColor();
        } else {
            primaryColor = SettingsManager.getInstance().getSavedColor();
        }
        setTransparentStatusBar(false);
        // Phones only set the navigation bar colour; on a pad, the password label is instead
        // detached from the start and aligned to the end of the code label.
        if (!CanvasUtils.isPad()) {
            //获取颜色
            if (AiosUtils.isAiosRom(this)) {
                setNavigationBarColor2(getResources().getColor(R.color.window_background_color, null));
            } else {
                setNavigationBarColor2(getResources().getColor(R.color.black, null));
            }
        } else {
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(mClDeviceDetailText);
            constraintSet.clear(mTvDevicePwd.getId(), ConstraintSet.START);
            constraintSet.connect(mTvDevicePwd.getId(), ConstraintSet.END, mTvDeviceCode.getId(), ConstraintSet.END);
            constraintSet.applyTo(mClDeviceDetailText);
        }
        initTitleBar();
        // Read before the first repaint so the connect button already reflects accessibility.
        accessibilityOn = AccessibilityUtils.isAccessibilityEnabled(RemoteControlApplication.getInstance());
        // 更新设备显示信息（昵称、远程码、在线状态）
        updateOnlineState(false, 0);
        refreshDeviceInfo();
        // 调整布局大小
        updateLayoutSize();
        //是否是平板模式
        padMode = DeviceUtils.isPadMode(this);
        //根据不同的Font Size限制文字的显示大小
        FontSizeUtils.limitFontSize(this, mDeviceNameTv, 5);
        FontSizeUtils.limitFontSize(this, mStateTv, 5);
        FontSizeUtils.limitFontSize(this, mCodeTv, 5);
        FontSizeUtils.limitFontSize(this, mPwdTv, 5);
        FontSizeUtils.limitFontSize(this, mTvDeviceCode, 5);
        FontSizeUtils.limitFontSize(this, mTvDevicePwd, 5);
        // Older ROM versions set a numeric text weight through FontUtils, while newer ones use the
        // system medium sans-serif typeface.
        if (VersionUtils.getVivoRomVersion() < VersionUtils.thresholdVersion14) {
            FontUtils.setTextWeight(mDeviceNameTv, 60);
            FontUtils.setTextWeight(mStateTv, 60);
            FontUtils.setTextWeight(mCodeTv, 60);
            FontUtils.setTextWeight(mPwdTv, 60);
            FontUtils.setTextWeight(mTvDeviceCode, 60);
            FontUtils.setTextWeight(mTvDevicePwd, 60);
        } else {
            mDeviceNameTv.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
            mStateTv.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
            mCodeTv.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
            mPwdTv.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
            mTvDeviceCode.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
            mTvDevicePwd.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        }
        //设置设备锁控规的图标颜色
        ViewUtils.setTintList(mDeviceLockedIv, ColorStateList.valueOf(getColor(R.color.default_orange_color)));
        // Bottom padding of the button area: 137 dp on a pad, 163 dp on a tablet and 78 dp
        // otherwise; the pad check comes first, so it wins when both apply.
        int bottomMarginPaddingInPx;
        if (CanvasUtils.isPad()) {
            bottomMarginPaddingInPx = DensityUtils2.dip2px(137f);
        } else if (DeviceUtils.isTablet()) {
            bottomMarginPaddingInPx = DensityUtils2.dip2px(163f);
        } else {
            bottomMarginPaddingInPx = DensityUtils2.dip2px(78f);
        }
        clButton.setPadding(0, DensityUtils2.dip2px(70f), 0, bottomMarginPaddingInPx);
        //添加断点监听
        GridRule connectGridRule = new GridRule.GridRuleBuilder().addBreakPointListener(new BreakPointLayoutListener(mConnectBtn)).build();
        GridManager.getInstance().bindView(mConnectBtn, connectGridRule, false);
        GridRule transferGridRule = new GridRule.GridRuleBuilder().addBreakPointListener(new BreakPointLayoutListener(mBtnRemoteTransferFile)).build();
        GridManager.getInstance().bindView(mBtnRemoteTransferFile, transferGridRule, false);
    }

    /***
     * 设置ToolBar
     */
    private void initTitleBar() {
        mTitleView.setTitle(getString(R.string.title_device_detail));
        // The variable semibold title font is used only on newer ROM versions that support
        // variable fonts, with bold as the fallback when it cannot be created.
        if (VersionUtils.getVivoRomVersion() >= VersionUtils.thresholdVersion14 && FontUtils.isFontVariable()) {
            //设置字体样式
            Typeface fontSemibold = FontUtils.createVariableTypeface("'wght' 600,'opsz' 16");
            mTitleView.getTitleTextView().setTypeface(fontSemibold == null ? Typeface.DEFAULT_BOLD : fontSemibold);
        }
        mTitleView.bringToFront();
        mTitleView.showInCenter(false);
        mTitleView.setNavigationIcon(3859);
        // The edit item uses id Menu.FIRST + 1 (2) and the delete item uses Menu.FIRST (1);
        // getMenuItemView below addresses the items by these same ids.
        mTitleView.addMenuItem(3857, Menu.FIRST + 1);
        mTitleView.addMenuItem(3868, Menu.FIRST);
        mTitleView.getMenuItemView(2).setContentDescription(getString(R.string.more_settings));
        mTitleView.getMenuItemView(1).setContentDescription(getString(R.string.delete));
        mTitleView.getMenuItemView(2).setFocusable(true);
        mTitleView.getMenuItemView(1).setFocusable(true);
        mTitleView.setMenuItemClickListener(new VToolbarInternal.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == Menu.FIRST + 1) {
                    EventTracker.trackClick("4");
                    presenter.openDeviceEdit();
                } else if (item.getItemId() == Menu.FIRST) {
                    EventTracker.trackClick("3");
                    showDeleteDialog();
                }
                return false;
            }
        });
        // Runs last so the edit item view already exists when a lock countdown disables it.
        checkLockState();
    }

    @Override
    public void setLightStatusBar(boolean lightStatusBar) {
        // Repaints every themed colour when the status bar appearance changes, and recreates any
        // open dialog so it picks up the new theme.
        super.setLightStatusBar(lightStatusBar);
        //设置设备锁控规的图标颜色
        ViewUtils.setTintList(mDeviceLockedIv, ColorStateList.valueOf(getColor(R.color.default_orange_color)));
        mDeviceLockedTv.setTextColor(getColor(R.color.desc_text_color));
        mConnectBtn.setFillColor(ResMapManager.byRomVer(this).getColor(ButtonResources.getFillAlphaBlueColor()));
        mConnectBtn.setTextColor(ResMapManager.byRomVer(this).getColor(ButtonResources.getFillAlphaBlueTextColor()));
        mBtnRemoteTransferFile.setFillColor(ResMapManager.byRomVer(this).getColor(ButtonResources.getFillAlphaBlueColor()));
        mBtnRemoteTransferFile.setTextColor(ResMapManager.byRomVer(this).getColor(ButtonResources.getFillAlphaBlueTextColor()));
        updateOnlineState(presenter.isDeviceOnline(), presenter.getDeviceType());
        // The password prompt is dismissed and released, shown again through updateState with the
        // current state, and then restore brings back what it held.
        if (passwordDialog != null && passwordDialog.isShowing()) {
            passwordDialog.dismiss();
            passwordDialog.release();
            this.updateState();
            passwordDialog.restore();
        }
        // The delete dialog is rebuilt from scratch; showDeleteDialog stores the new instance in
        // deleteDialog.
        if (deleteDialog != null && deleteDialog.isShowing()) {
            deleteDialog.dismiss();
            showDeleteDialog();
        }
        ViewUtils.setViewColor(mCodeLineV, getColor(R.color.divider_color));
        ViewUtils.setViewColor(mPwdLineV, getColor(R.color.divider_color));
        mTvDeviceCode.setTextColor(getColor(R.color.device_detail_line_text_color));
        mTvDevicePwd.setTextColor(getColor(R.color.device_detail_line_text_color));
        mDeviceNameTv.setTextColor(getColor(R.color.desc_text_color));
        mCodeTv.setTextColor(getColor(R.color.desc_text_color));
        mPwdTv.setTextColor(getColor(R.color.desc_text_color));
        rootView.setBackgroundColor(getColor(R.color.window_background_color));
        if (CanvasUtils.isPad()) {
            getWindow().setBackgroundDrawable(new ColorDrawable(ResourceUtils.getContextColor(this, R.color.window_background_color)));
        }
    }

    /**
     * 点击"连接"按钮的处理逻辑。
     *
     * @param view 被点击的View
     */
    private void onConnectClick(View view) {
        // 防抖检测
        if (AntiShakeUtils.isRepeatClick(view)) {
            return;
        }
        //系统网络未连接
        if (!NetworkUtils2.isNetworkConnected()) {
            showShortToast(getString(R.string.no_network_tip));
            LogUtil2.logDebug(TAG, "Click ConnectBtn: isNetworkConnected = false");
            EventTracker.trackEvent("9");
            return;
        }
        // 检查移动网络设置
        boolean useMobileNetwork = PreferenceStore.getInstance().getBoolean(
                "USE_MOBILE_NETWORK_CONTROL", true);
        LogUtil2.logInfo(TAG, "use mobile network open : " + useMobileNetwork);

        // 处理移动网络连接提示
        if (NetworkUtils2.isMobileConnected() && !useMobileNetwork) {
            //移动网络连接状态(弹框提示)
            showDialog(true, getString(R.string.no_wifi_use_mobile_data), getString(R.string.ensure_connect_hint), getString(R.string.agree),
                    getString(R.string.confirm_button), getString(R.string.cancel), DialogButtons.POSITIVE, true, false, null, new MobileNetworkDialogListener(this));
        } else {
            // 直接启动远程连接
            connectMode = 0;
            presenter.startRemote(0);
        }
    }

    private void scrollToTop() {
        if (mScrollView != null) {
            mScrollView.fullScroll(ScrollView.FOCUS_UP);
        }
    }

    /***
     * 点击"远程文件传输"按钮的处理逻辑。
     *
     * @param view 被点击的View
     */
    private void onTransferFileClick(View view) {
        // 防抖检测
        if (AntiShakeUtils.isRepeatClick(view)) {
            return;
        }
        //系统网络未连接
        if (!NetworkUtils2.isNetworkConnected()) {
            showShortToast(getString(R.string.no_network_tip));
            LogUtil2.logDebug(TAG, "Click ConnectBtn: isNetSystemUsable = false");
            EventTracker.trackEvent("9");
            return;
        }
        connectMode = 1;
        presenter.startRemote(1);
    }

    /**
     * DeviceEdit跳转后返回DeviceDetail
     */
    public void onActivityResult(ActivityResult result) {
        LogUtil2.logInfo(TAG, "mActivityResultLauncher,mResultCode:" + result.getResultCode());
        if (result.getResultCode() == 100) {
            Intent intent = result.getData();
            if (intent.hasExtra("be_controlled_device")) {
                RemoteDevice remoteDevice = intent.getParcelableExtra("be_controlled_device");
                if (remoteDevice != null) {
                    RemoteDevice oldDevice = presenter.getDevice();
                    if (oldDevice != null) {
                        // The edited copy takes the current device's status so the online display
                        // does not change after the edit.
                        remoteDevice.setStatus(oldDevice.getStatus());
                    }
                    //更新设备信息
                    presenter.updateDevice(remoteDevice);
                    Intent data = new Intent();
                    data.putExtra("be_controlled_device", remoteDevice);
                    // Result 1001 hands the edited device back to whoever opened this page.
                    setResult(1001, data);
                }
            }
        } else if (result.getResultCode() == 300) {
            //在线过程中被登出,弹框提示用户
            showAlertDialog(null, getString(R.string.logout_need_finish_activity), (dialog, which) -> dialog.dismiss());
        } else if (result.getResultCode() == 301) {
            //设备被锁
            checkLockState();
        }
    }

    /**
     * 根据设备在线状态更新按钮的启用状态和可点击性。
     *
     * @param isOnline 设备是否在线
     */
    private void updateButtonsEnabled(boolean isOnline) {
        if (mBtnRemoteTransferFile == null || mConnectBtn == null) {
            return;
        }
        // 在线处理
        if (isOnline) {
            mBtnRemoteTransferFile.setClickable(true);
            mBtnRemoteTransferFile.setClickable(true);
            if (deviceLocked) {
                mBtnRemoteTransferFile.setEnabled(false);
            } else {
                mBtnRemoteTransferFile.setEnabled(true);
            }
            if (!accessibilityOn && !deviceLocked) {
                mConnectBtn.setEnabled(true);
            } else {
                mConnectBtn.setEnabled(false);
            }
        }
        // 离线或检测不到连接，远程控制按钮
        else {
            mConnectBtn.setClickable(true);
            mConnectBtn.setEnabled(false);
            mBtnRemoteTransferFile.setClickable(true);
            mBtnRemoteTransferFile.setEnabled(false);
        }
    }

    /**
     * 刷新设备信息（在线状态+远程码+设备昵称）
     */
    @Override
    public void refreshDeviceInfo() {
        // 更新在线状态
        updateOnlineState(presenter.isDeviceOnline(), presenter.getDeviceType());
        // 更新设备基本信息
        RemoteDevice device = presenter.getDevice();
        if (device == null) {
            return;
        }
        //去除昵称中的前后空格
        String nickName = device.getNickName();
        if (!TextUtils.isEmpty(nickName)) {
            nickName = nickName.trim();
        }
        mDeviceNameTv.setText(nickName);

        //海外版与非海外版使用不同的远程码分隔格式
        if (!SystemPropertyUtils.isOverseasProduct()) {
            mCodeTv.setText(SeparatorUtils.insertSeparators(device.getDeviceCode(), 3, " ", true));
        } else {
            mCodeTv.setText(SeparatorUtils.insertSeparatorsAfterFirst(device.getDeviceCode(), 3, " "));
        }

        AccessibilityUtils.setAccessibilityLabel(mCodeTv, getString(R.string.remote_code));
        String passwordStatus = getString(R.string.assigned);
        // 未设置连接密码
        if (TextUtils.isEmpty(device.getPassword())) {
            passwordStatus = getString(R.string.not_assigned);
        }//设置了连接密码
        else {
            mPwdTv.setContentDescription(getString(R.string.set_password));
        }
        mPwdTv.setText(passwordStatus);
    }

    /**
     * 更新设备在线状态显示（图标+文字样式+背景）
     *
     * @param isOnline   设备是否在线
     * @param deviceType 设备类型（3为Mac设备，其他为Windows）
     */
    private void updateOnlineState(boolean isOnline, int deviceType) {
        // Sets the icon's content description by device type, with 3 meaning mac and any other
        // value meaning windows. It then styles the badge and icon for online or offline and
        // always finishes by updating the buttons.
        LogUtil2.logInfo(TAG, "isOnline" + isOnline);
        NightModeUtil.setViewNightMode(mIconIv, 0);
        // 设置设备类型图标描述
        if (deviceType == 3) {
            mIconIv.setContentDescription("mac" + getString(R.string.access_point_device_icon));
        } else {
            mIconIv.setContentDescription("windows" + getString(R.string.access_point_device_icon));
        }
        // 设备在线样式
        if (isOnline) {
            // 在线
            mStateTv.setText(R.string.online);
            NightModeUtil.setViewNightMode(mStateTv, 0);
            mStateTv.setTextColor(getColor(R.color.status_online_color));
            // The online badge is a rectangle with 4 dp rounded corners filled with primaryColor.
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setCornerRadius(DensityUtils.dp2px(4.0f));
            gradientDrawable.setColor(this.primaryColor);
            mStateTv.setBackground(gradientDrawable);
            // 设备图标样式
            if (deviceType == 3) {
                mIconIv.setImageResource(R.mipmap.ic_mac_online);
            } else {
                mIconIv.setImageResource(R.mipmap.ic_win_online);
            }
        } else {
            // 离线
            mStateTv.setText(R.string.offline);
            NightModeUtil.setViewNightMode(mStateTv, 0);
            mStateTv.setTextColor(getColor(R.color.desc_text_color_second));
            mStateTv.setBackground(getDrawable(R.drawable.offline_state_bg));
            if (deviceType == 3) {
                mIconIv.setImageResource(R.mipmap.ic_mac_offline);
            } else {
                mIconIv.setImageResource(R.mipmap.ic_win_offline);
            }
        }
        // 更新按钮
        updateButtonsEnabled(isOnline);
    }

    /**
     * The icon is 60 dp on phones; on tablets it is 64 dp when the maximum window bounds are wider
     * than they are tall and 150 dp otherwise.
     */
    private void updateLayoutSize() {
        int iconSize = DensityUtils2.dip2px(60.0f);
        if (DeviceUtils.isTablet()) {
            if (getResources().getConfiguration().windowConfiguration.getMaxBounds().width() > getResources().getConfiguration().windowConfiguration.getMaxBounds().height()) {
                iconSize = DensityUtils2.dip2px(64.0f);
            } else {
                iconSize = DensityUtils2.dip2px(150.0f);
            }
        }
        ViewUtils.setViewDimension(mIconIv, iconSize);
        ViewUtils.setTextSizePx(mDeviceNameTv, getResources().getDimensionPixelSize(R.dimen.text_size_large));
    }

    /**
     * The dialog is created without listeners, and its buttons are then given their own click
     * handlers. Without a network, the delete button shows a toast and leaves the dialog open;
     * otherwise it asks the presenter to delete the device, and onDeviceDeleted later closes the
     * page.
     */
    private void showDeleteDialog() {
        //弹框显示删除确认Title和信息
        deleteDialog = showDialog(true, getString(R.string.delete_remote_device_title), getString(R.string.del_device_warn_message), getString(R.string.delete), "", getString(R.string.cancel), DialogInterface.BUTTON_NEUTRAL, true, false, null, null);
        if (deleteDialog != null) {
            ((com.torviria.widget.dialog.VDialog) deleteDialog).getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!NetworkUtils2.isNetworkConnected()) {
                        showShortToast(getString(R.string.no_network_tip));
                        LogUtil2.logDebug(TAG, "Click deleteDevice: isNetworkConnected = false");
                        return;
                    }
                    // 调用 presenter 删除设备信息
                    presenter.deleteDevice();
                    // 关闭删除确认弹窗
                    deleteDialog.dismiss();
                }
            });
            ((com.torviria.widget.dialog.VDialog) deleteDialog).getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 关闭删除确认弹窗
                    deleteDialog.dismiss();
                }
            });
        }
    }

    /**
     * 弹出远程协助授权提示框
     *
     * @param connectMode 连接模式（0为远程控制，1为文件传输）
     */
    public void showRemoteDialog(int connectMode) {
        //弹框提示远程控制授权信息
        showAlertDialog(getString(R.string.attention), getResources().getQuantityString(R.plurals.remote_control_mode_tip, 3, 3), (dialog, which) -> {
        });
        //埋点
        EventTracker.trackAction(connectMode == 0 ? "7" : "8", "1", presenter.isType3Device);
    }

    /**
     * 删除设备成功
     */
    @Override
    public void onDeviceDeleted() {
        Intent intent = new Intent();
        intent.putExtra("be_controlled_device", presenter.getDevice());
        setResult(1000, intent);
        finish();
    }

    @Override
    public void startActivity(Intent intent) {
        resultLauncher.launch(intent);
    }

    /**
     * 根据连接状态更新UI界面
     */
    @Override
    public void updateState() {
        int state = presenter.getState();
        if (state == 2 && passwordDialog != null && passwordDialog.isShowing()) {
            //密码弹窗仍在显示时，提示连接失败
            showShortToast(getString(R.string.connect_failed));
        }
        if (passwordDialog == null) {
            passwordDialog = new PasswordDialog(this);
        }
        EventTracker.trackConnectTime("3", System.currentTimeMillis() - RemoteControlPresenter.connectStartTime, false, presenter.getDeviceType() == 3);
        passwordDialog.show(state, new PasswordDialog.PasswordCallback() {
            // 密码输入回调处理
            @Override
            public void onPasswordInput(String password) {
                if (TextUtils.isEmpty(password)) {
                    return;
                }
                // 对密码加盐后做摘要
                String encrypted = DigestUtil.sha256(password + "salt");
                // 将加密后的密码保存到presenter
                presenter.setPassword(encrypted);
                // 启动远程操作
                presenter.startRemote(connectMode);
            }
        });
    }

    @Override
    public void openAuthPage(int connectMode) {
        showRemoteDialog(connectMode);
        checkLockState();
    }

    /**
     * 释放密码弹窗
     */
    @Override
    public void onConnectSuccess() {
        if (passwordDialog != null) {
            passwordDialog.release();
            passwordDialog = null;
        }
    }

    /**
     * 处理应用生命周期事件
     *
     * @param event 应用生命周期事件对象
     */
    @Override
    public void onAppLifecycleEvent(AppLifecycleEvent event) {
        super.onAppLifecycleEvent(event);
        // 如果应用处于后台，释放密码弹窗
        if (isInBackground) {
            onConnectSuccess();
        }
    }

    /**
     * 响应返回键按下事件的处理
     */
    @Override
    public void onBackPressed() {
        // 如果设备被锁定，设置结果标识为设备被锁状态
        if (deviceLocked) {
            setResult(301);
        }
        super.onBackPressed();
    }

    /**
     * 配置变化回调，处理折叠设备在平板/手机模式切换时的适配逻辑
     *
     * @param configuration 新的配置信息
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // 折叠设备模式切换处理
        if (DeviceUtils.isFoldDevice() && DeviceUtils.isPadMode(this) != padMode) {
            LogUtil2.logInfo(TAG, "delay setScreenAdapt");
            // 延迟更新布局大小
            ThreadUtils.runDelayed(new Runnable() {
                @Override
                public void run() {
                    updateLayoutSize();
                }
            }, 300);
        } else {
            updateLayoutSize();
        }
        // 更新平板模式标记
        padMode = DeviceUtils.isPadMode(this);
        // 平板且非折叠屏时更新密码弹窗布局
        if (!ScreenUtils2.isFoldable() && passwordDialog != null && DeviceUtils.isTablet()) {
            passwordDialog.updateLayout();
        }
        // Accessibility is read again and the screen repainted, because the configuration change
        // may come with new settings.
        accessibilityOn = AccessibilityUtils.isAccessibilityEnabled(RemoteControlApplication.getInstance());
        updateOnlineState(presenter.isDeviceOnline(), presenter.getDeviceType());
        if (mClDeviceDetailText != null) {
            ViewUtils.setViewDimension(mClDeviceDetailText, getResources().getDimensionPixelSize(R.dimen.height_device_detail_text));
        }

    }

    /**
     * 销毁时需要释放资源
     */
    @Override
    protected void onDestroy() {
        // Undoes what creation set up: the EventBus subscription, the password dialog, the
        // accessibility listener and the colour listener.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        onConnectSuccess();
        // 移除无障碍状态变更监听器
        accessibilityManager.removeAccessibilityStateChangeListener(accessibilityListener);
        // 移除主题色监听
        SettingsManager.getInstance().removePrimaryColorListener(primaryColorListener);
    }

    /**
     * 处理后台关闭事件的处理方法，在UI线程(MAIN)中执行
     *
     * @param event 包含后台关闭事件信息的BackgroundCloseEvent对象
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BackgroundCloseEvent event) {
        // A dialog is shown only while the activity is not finishing and still has a window to
        // show it in.
        LogUtil2.logError(TAG, "onMessageEvent BackgroundCloseEvent:" + event);
        if (!this.isFinishing() && getWindow() != null && getWindow().getDecorView() != null) {
            //弹框提示用户
            showAlertDialog(getString(R.string.logout_need_finish_activity), null,
                    (dialog, which) -> dialog.dismiss());
        }
    }

    /**
     * 活动暂停时的回调方法
     */
    @Override
    protected void onPause() {
        // Polling is stopped here and restarted in onResume, so device status is polled only while
        // this page is in the foreground.
        super.onPause();
        //停止轮询
        presenter.stopRefresh();
    }

    /**
     * 开始设备状态轮询
     */
    @Override
    protected void onResume() {
        super.onResume();
        presenter.startPolling();
    }
}
