/*
 * Hosts the app's three-tab main screen. initViews builds and attaches three fragments, shows only
 * the first, and posts message 0 to the SafeHandler; handleMessage then builds the bottom
 * navigation and starts input-device discovery, asking for Bluetooth permission first when an
 * external device is present. onCreate queues message 1 for the notification-permission step and
 * schedules an upgrade check that waits until the activity is resumed. Tab icons are font symbols
 * or Lottie animations tinted with themeColor, which the listener registered in initData updates
 * and onDestroy unregisters. The static instance and selectedTabIndex let other code exit the app
 * or set the tab that decides background colours.
 */
package com.vivo.remotecontrol.ui;

import prefs.PreferenceStore;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.account.privacy.AccountContract;
import app.account.privacy.AccountController;
import app.model.DialogButtons;
import dialog.AgreementDialog;
import dialog.UpdateDialogHelper;
import app.navigation.effect.BottomNavStyles;
import app.remote.RemoteControlService;
import app.util3.ThreeIntCallback;
import app.util3.DeviceManager;
import app.util3.DeviceUtils;
import app.util3.EventTracker;
import app.util3.InputDeviceManager;
import app.util3.LogUtil2;
import app.util3.LottieColorFiller;
import app.util3.NightModeUtils;
import app.util3.PrefsUtil;
import app.util3.SafeHandler;
import app.util3.ScreenUtils2;
import app.util3.SettingsManager;
import app.util3.SystemBarInsets;
import app.util3.SystemPropertyUtils;
import app.util3.VersionUtils;
import app.util3.VivoAccountManager;

import butterknife.BindView;

import app.counts.FontSymbolHelper;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.airbnb.lottie.LottieCompositionFactory;
import com.torviria.core.utils.DensityUtils2;
import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.widget.bottombarcontainer.VBottomBarContainer;
import com.torviria.widget.dialog.VDialog;
import com.torviria.widget.listitem.VListBase;
import com.torviria.widget.navigation.VBottomNavigationView;
import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.RemoteControlApplication;
import com.vivo.remotecontrol.base.BaseActivity;
import com.vivo.remotecontrol.base.BaseFragment;
import com.vivo.remotecontrol.entiy.DeviceEntity;
import com.vivo.remotecontrol.ui.account.MyAccountFragment;
import com.vivo.remotecontrol.ui.devicemanager.mydevice.MyDeviceFragment;
import com.vivo.remotecontrol.ui.remotecontrol.RCConnectFragment;
import com.vivo.upgradelibrary.UpgradeConfigure;
import com.vivo.upgradelibrary.UpgrageModleHelper;
import com.vivo.upgradelibrary.common.interfaces.OnExitApplicationCallback;
import com.vivo.upgradelibrary.common.interfaces.OnUpgradeQueryListener;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;
import com.vivo.vcode.TrackerConfig;

import permission.PermissionCallback;
import permission.PermissionHelper;

import java.util.ArrayList;
import java.util.List;

public class TabActivity extends BaseActivity<AccountController> implements AccountContract {


    /**
     * 主界面 - RC连接、设备连接和我的远控理界面的切换
     */

    private static final String TAG = TabActivity.class.getSimpleName();
    /**
     * Static, so it outlives any one activity and can be set from other classes through
     * setSelectedTabIndex; the navigation listener updates it on each selection. Under the new
     * design, a non-zero value makes setLightStatusBar and updateMaterialAlpha use
     * bun_window_background_color_90 instead of the page background colour.
     */
    private static int selectedTabIndex = 0;
    /**
     * Must hold exactly three entries: the font-icon loops run over its length and read the
     * three-entry symbol-code lists, while the Lottie loops run over the three drawables and read
     * it by the same index.
     */
    private String[] tabTitles;
    /**
     * These indices match the fragment order in initViews and serve as case labels, which works
     * because each is final with a constant initialiser.
     */
    private final int rcConnectTabIndex = 0;
    private final int deviceTabIndex = 1;
    private final int accountTabIndex = 2;
    private final int tabCount = 3;

    @BindView(R.id.container_bottom_navigation)
    VBottomBarContainer mBottomBarContainer;
    @BindView(R.id.bottom_navigation)
    VBottomNavigationView mTabLayout;
    /**
     * Two tab selections closer together than this, measured against lastReselectTime, count as a
     * double tap and scroll the selected tab to the top.
     */
    private final int reselectIntervalMs = 300; // 双击时间间隔，毫秒
    /**
     * One drawable per tab, refilled by loadTabAnimations; each gets its composition only when its
     * load listener fires, which can be after the drawable is handed to the bar.
     */
    private final List<LottieDrawable> lottieDrawables = new ArrayList<>();
    /**
     * -1 means no theme colour; updateLottieTab then tints nothing unless SettingsManager reports
     * theme colouring enabled. Set in onCreate and by the colour listener from initData.
     */
    private int themeColor = -1;
    /**
     * Both lists hold font symbol codes, passed as symbolCode to createTabIcon, for each tab's
     * selected and unselected icon in tab order; loadTabAnimations fills them.
     */
    private final List<Integer> selectedIconColors = new ArrayList<>();
    private final List<Integer> unselectedIconColors = new ArrayList<>();
    /**
     * Builds a 24dp font-symbol drawable for symbolCode painted with selectedColor in colour slot
     * 0; the same method makes both the selected and unselected icons, the caller choosing the
     * colour.
     */
    private Drawable createTabIcon(int selectedColor, int symbolCode) {
        FontSymbolHelper.Params params = new FontSymbolHelper.Params()
                .setSymbolCode(symbolCode)
                .setWeight(400)
                .putColor(0, selectedColor)
                .setFixedDrawableSize(false)
                .setAnimName("exclusive")
                .setSymbolSize(DensityUtils2.dp2pxBySystem(this, 24f));
        return (Drawable) FontSymbolHelper.getInstance().createDrawable(
                this, params);
    }
    /**
     * Filled once in initViews in tab-index order; updateMaterialAlpha and the navigation listener
     * look fragments up by index and cast them, relying on that order.
     */
    private Fragment[] fragments = new BaseFragment[tabCount];
    private FragmentManager fragmentManager;
    /**
     * Set in onCreate and cleared in onDestroy; exitApp reaches the live activity through it.
     */
    public static TabActivity instance;

    /**
     * Created in the constructor so messages 0 and 1 can be queued during onCreate and initViews;
     * both are handled by handleMessage.
     */
    private SafeHandler handler;

    public TabActivity() {
        handler = new SafeHandler(this::handleMessage);
    }


    /**
     * Only stores the index and does not switch tabs; it changes the background colour chosen next
     * by setLightStatusBar or updateMaterialAlpha.
     */
    public static void setSelectedTabIndex(int index) {
        selectedTabIndex = index;
    }
    private UpdateDialogHelper updateDialog;

    /**
     * Does nothing when no activity is live. Otherwise it stops the remote-control service before
     * finishing the task, the same teardown onBackPressed performs before its close animation.
     */
    public static void exitApp() {
        if (instance != null) {
            RemoteControlService.getInstance(instance.getApplicationContext()).deinitService();
            instance.finishAndRemoveTask();
        }
    }


    public VBottomBarContainer getBottomBarContainer() {
        return mBottomBarContainer;
    }


    //获取底部导航栏
    public VBottomNavigationView getTabLayout() {
        return mTabLayout;
    }

    //获取系统底部安全距离模式
    @Override
    public SystemBarInsets.SystemBarType getSystemBarMode() {
        return SystemBarInsets.SystemBarType.NAVAGATIONBAR;
    }

    /**
     * Asks the bar itself rather than selectedTabIndex, so it reflects the real selection; returns
     * 0 before the view is bound.
     */
    public int getCurrentTabIndex() {
        return mTabLayout != null ? mTabLayout.indexOfItem(mTabLayout.getCurrentSelectedItem()) : 0;
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_tab;
    }

    @Override
    public boolean isSystemBarEnabled() {
        return false;
    }

    @Override
    public void initViews() {
        // Titles must be loaded before setupBottomNavigation runs, which happens later when
        // message 0 is handled.
        tabTitles = getResources().getStringArray(R.array.tab_item);
        // The switch maps positions 0, 1 and 2 to their fragment types; with three slots and three
        // cases, no slot stays null.
        for (int i = 0; i < fragments.length; i++) {
            Fragment fragment = null;
            switch (i) {
                case rcConnectTabIndex:
                    fragment = new RCConnectFragment();
                    break;
                case deviceTabIndex:
                    fragment = new MyDeviceFragment();
                    break;
                case accountTabIndex:
                    fragment = new MyAccountFragment();
                    break;
            }
            fragments[i] = fragment;
        }

        // All three fragments are added once and then hidden, so switching tabs later only toggles
        // visibility and each fragment keeps its state.
        int index = rcConnectTabIndex; // 默认页面索引
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            transaction.add(R.id.content_layout, fragments[i]);
        }
        for (int i = 0; i < fragments.length; i++) {
            transaction.hide(fragments[i]);
        }
        // Shows the first tab, matching setItemSelected(rcConnectTabIndex) in
        // setupBottomNavigation.
        transaction.show(fragments[index]);
        transaction.commit();
        // Navigation setup and input-device init run from handleMessage case 0 rather than inline
        // here.
        handler.sendEmptyMessage(0);
        // Account info is fetched only when the presenter has not already updated it.
        if (!presenter.userInfoUpdated) {
            presenter.loadAccountInfo(this);
        }
    }

    @BindView(R.id.front_page)
    ConstraintLayout mFrontPage;

    @Override
    public void setLightStatusBar(boolean lightMode) {
        super.setLightStatusBar(lightMode);
        // Rebuilds the tab icons so they pick up the night or day animation set and the current
        // theme colour.
        refreshTabItems();
        // Example: with the new design and tab 1 selected, the 90% window background is used; on
        // tab 0, or without the new design, the page background. On a pad the window background is
        // repainted to match.
        int bgColor = VListBase.checkNewDesign(this) && selectedTabIndex != 0 ? R.color.bun_window_background_color_90 : R.color.vigour_page_background_color;
        mFrontPage.setBackgroundColor(getColor(bgColor));
        if (CanvasUtils.isPad()) {
            getWindow().setBackgroundDrawable(new ColorDrawable(
                    ResourceUtils.getContextColor(this, bgColor)));
        }


        // Only when an update dialog is showing: it is dismissed and a new one built so it is
        // drawn with the new colours.
        if (SystemPropertyUtils.isOverseasProduct()) {
            // 境外产品在切换明暗色后需要主动更新更新弹窗
            if (updateDialog != null && updateDialog.isDialogShowing()) {
                updateDialog.dismissDialog();
                showUpdateDialog(true);
            }
        }
    }

    private static final String KEY_NOTIFICATION = "whether_support_notification_permission";

    /**
     * Shows only the manual-update message with one button that closes the dialog.
     */
    public void showMessageDialog() {
        showAlertDialog(null,
                getString(R.string.update_manual_from_message),
                (dialog, which) -> {
                    dialog.dismiss();
                });
    }

    private AgreementDialog agreementDialog;

    /**
     * Shows the user agreement dialog; only one is shown at a time.
     */
    public void showUserProtocolDialog() {
        // Returns early while one is showing, so repeated calls never stack dialogs.
        if (agreementDialog != null && agreementDialog.isShowing()) {
            return;
        }
        agreementDialog = new AgreementDialog(this, false);
        agreementDialog.show();
    }

    /**
     * Each call replaces updateDialog with a new helper; setLightStatusBar uses this field to find
     * the dialog to rebuild.
     */
    public void showUpdateDialog(boolean isCheckVersion) {
        updateDialog = new UpdateDialogHelper(this, isCheckVersion);
        updateDialog.show();
    }

    /**
     * The casts depend on index matching the fragment order from initViews. The alpha read here is
     * only logged; the background then follows selectedTabIndex, giving the same colours as
     * setLightStatusBar.
     */
    public void updateMaterialAlpha(int index) {
        Fragment fragment = fragments[index];
        float alpha = index == 0 ? ((RCConnectFragment) fragment).getMaterialAlpha()
                : index == 1 ? ((MyDeviceFragment) fragment).getTitleAlpha()
                : index == 2 ? ((MyAccountFragment) fragment).getMaterialAlpha() : 0.0F;
        LogUtil2.logInfo(TAG, "upDateMaterialAlpha, index : " + index + " alpha : " + alpha);
        int bgColor = VListBase.checkNewDesign(this) && selectedTabIndex != 0 ? R.color.bun_window_background_color_90 : R.color.vigour_page_background_color;
        mFrontPage.setBackgroundColor(getColor(bgColor));
        if (CanvasUtils.isPad()) {
            getWindow().setBackgroundDrawable(new ColorDrawable(
                    ResourceUtils.getContextColor(this, bgColor)));
        }
    }

    private Dialog settingsDialog;

    /**
     * Builds the dialog shown after a permanent Bluetooth permission denial; the settings label is
     * inserted twice into its message. Both button listeners are replaced: positive opens the app
     * details page, negative re-runs input-device init without the permission and closes the
     * dialog.
     */
    private void createSettingsDialog() {
        String message = getString(CanvasUtils.isPad() ?
                R.string.ble_setting_dark :
                R.string.ble_setting_light);
        settingsDialog = showDialog(
                true,
                getString(R.string.ble_permission_fail),
                getString(R.string.ble_permission_text, message, message),
                getString(R.string.bluetooth_permission_cancel),
                "",//含标题 不显示中间按钮
                getString(R.string.bluetooth_permission_setting),
                DialogButtons.NEGATIVE,
                true,
                false,
                null
                , null
        );
        // showDialog may return null, in which case no listeners are attached; otherwise the
        // result is cast to VDialog to reach its buttons.
        if (settingsDialog != null) {
            // 打开应用详情页面
            ((VDialog) settingsDialog).getButton(DialogInterface.BUTTON_POSITIVE)
                    .setOnClickListener(this::onOpenSettingsClicked);

            // 重新初始化输入设备
            ((VDialog) settingsDialog).getButton(DialogInterface.BUTTON_NEGATIVE)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            initInputDevice();
                            settingsDialog.dismiss();
                        }
                    });
        }
    }

    /**
     * Opens app details, then dismisses; the return lands in onActivityResult with request code
     * 101.
     */
    private void onOpenSettingsClicked(View v) {

        openAppDetailSettings();

        settingsDialog.dismiss();
    }

    private void openAppDetailSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        // onActivityResult matches this request code to re-run input-device init on return.
        startActivityForResult(intent, 101); // 101是自定义的请求码
    }

    @Override
    public void
    onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 在这里处理返回结果
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {
            PreferenceStore.getInstance().putBoolean("FIRST_BLUETOOTH_PERMISSION_DENIED", true);
        }
        if (requestCode == 101) {
            // 从应用设置页返回后重新初始化输入设备
            LogUtil2.logInfo(TAG, "从app设置中返回");
            initInputDevice();
        }
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Case 0 comes from initViews and case 1 from sendInitMessage in onCreate; other values are
     * ignored. Always returns true, so every message counts as handled.
     */
    private boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // FLAG_SECURE keeps the window out of screenshots and screen recording while the
                // first tab shows; the navigation listener clears it on other tabs.
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                        WindowManager.LayoutParams.FLAG_SECURE);
                setupBottomNavigation();
                // If an external device is present and permission is missing, setup waits for the
                // permission result. If permission is already granted, setup runs here at once.
                if (InputDeviceManager.getInstance(this).hasExternalDevice()){
                    if (!PermissionHelper.isGranted(this, android.Manifest.permission.BLUETOOTH_CONNECT)){
                        // 没有外设蓝牙权限，请求蓝牙权限
                        requestBluetoothPermission();
                    } else {
                        initInputDevice();
                    }
                } else {
                    initInputDevice();
                }
                break;
            case 1:
                // Reads a system-wide setting, -1 when absent. Only value 1 hands the prompt to a
                // system UI activity through an explicit action and package; any other value makes
                // the runtime POST_NOTIFICATIONS request, and only on API 33 or higher, where that
                // permission exists.
                int newNotification = Settings.System.getInt(getContentResolver(),
                        KEY_NOTIFICATION, -1);
                LogUtil2.logError(TAG, "isSupportNotificationPermission=" + newNotification);
                if (newNotification == 1) {
                    Intent forth = new Intent();
                    forth.setAction("com.android.notification.permission.action.FRONT");
                    forth.setPackage("com.android.systemui");
                    startActivity(forth);
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        PermissionHelper.with(this)
                                .permission(Manifest.permission.POST_NOTIFICATIONS)
                                .request(new NotificationPermissionCallback(this));
                    }
                }
                break;
        }
        return true;
    }

    /**
     * Calls loadTabAnimations first so the icon lists are filled, and needs tabTitles from
     * initViews. Adds one item per tab, selects tab 0, then installs the selection listener.
     */
    public void setupBottomNavigation() {
            // 加载Tab Icon 动效文件
            loadTabAnimations();
            // 字体图标或 Lottie 动效图标
            if (FontSymbolHelper.getInstance().isVersionSupported()) {
                for (int i = 0; i < tabTitles.length; i++) {
                    mTabLayout.addItem(
                            tabTitles[i],
                            getString(R.string.content_description_new),
                            0,
                            0,
                            createTabIcon(themeColor, selectedIconColors.get(i)), // 选中状态图标
                            createTabIcon(getColor(R.color.origin_text_not_enabled_color_80), unselectedIconColors.get(i)) // 未选中状态图标
                    );
                }
            } else {
                for (int i = 0; i < lottieDrawables.size(); i++) {
                    if (i != 3) {
                        mTabLayout.addAnimatedItem(tabTitles[i], null, null, lottieDrawables.get(i));
                    }
                }
            }
            // 设置默认选中
            mTabLayout.setItemSelected(rcConnectTabIndex);
        // 设置选中监听
        mTabLayout.setItemSelectedListener(new VBottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public void onNavigationItemSelected(MenuItem item) {
                // Runs on every selection, including reselecting the current tab: visibility is
                // reset each time, and a repeat within reselectIntervalMs scrolls the tab to the
                // top.
                int index = mTabLayout.indexOfItem(item);
                setSelectedTabIndex(index);
                LogUtil2.logInfo(TAG, "onItemSelected:" + index);
                // Tab 0 gets FLAG_SECURE and the page background; other tabs lose the flag and,
                // under the new design, get the 90% window background, the same colours
                // setLightStatusBar picks from selectedTabIndex.
                if (index == 0){
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                            WindowManager.LayoutParams.FLAG_SECURE);
                    if (VListBase.checkNewDesign(TabActivity.this)) {
                        mFrontPage.setBackgroundColor(getColor(R.color.vigour_page_background_color));
                        getWindow().setBackgroundDrawable(new ColorDrawable(
                                ResourceUtils.getContextColor(TabActivity.this, R.color.vigour_page_background_color)));
                        CanvasUtils.isPad();
                    }
                } else {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                    if (VListBase.checkNewDesign(TabActivity.this)) {
                        mFrontPage.setBackgroundColor(getColor(R.color.bun_window_background_color_90));
                        getWindow().setBackgroundDrawable(new ColorDrawable(
                                ResourceUtils.getContextColor(TabActivity.this, R.color.bun_window_background_color_90)));
                        CanvasUtils.isPad();
                    }
                }

                // All fragments are hidden and the target shown in one transaction, so exactly one
                // is visible after the commit.
                Fragment targetFrag = fragments[index];
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // 隐藏所有Fragment
                for (int j = 0; j < fragments.length; j++) {
                    transaction.hide(fragments[j]);
                }
                transaction.show(targetFrag);
                transaction.commit();

                // The three blocks share lastReselectTime, so the gap counts from the last
                // selection of any tab. Example: tab 1 at 1000 ms then tab 1 at 1200 ms gives 200
                // < 300 and scrolls tab 1 up; tab 0 at 1000 ms then tab 1 at 1200 ms does the
                // same.
                if (targetFrag instanceof MyDeviceFragment) {
                    long curTime = System.currentTimeMillis();
                    LogUtil2.logError(TAG, "onTabReselected:curTime=" + curTime);
                    // 双击Tab
                    if (curTime - lastReselectTime < reselectIntervalMs) {
                        MyDeviceFragment myDeviceFragment = (MyDeviceFragment) targetFrag;
                        myDeviceFragment.scrollToTop();
                    }
                    lastReselectTime = curTime;
                }
                // Beyond the double-tap check, the remote-control fragment is asked to refresh its
                // device on every selection.
                if (targetFrag instanceof RCConnectFragment) {
                    long curTime = System.currentTimeMillis();
                    LogUtil2.logError(TAG, "onTabReselected:curTime=" + curTime);
                    // 双击Tab
                    if (curTime - lastReselectTime < reselectIntervalMs) {
                        RCConnectFragment rcConnectFragment = (RCConnectFragment) targetFrag;
                        rcConnectFragment.scrollToTop();
                    }
                    RCConnectFragment rcConnectFragment = (RCConnectFragment) targetFrag;
                    rcConnectFragment.refreshDeviceIfNeeded();

                    lastReselectTime = curTime;
                }
                if (targetFrag instanceof MyAccountFragment) {
                    long curTime = System.currentTimeMillis();
                    LogUtil2.logError(TAG, "onTabReselected:curTime=" + curTime);
                    // 双击Tab
                    if (curTime - lastReselectTime < reselectIntervalMs) {
                        MyAccountFragment myAccountFragment = (MyAccountFragment) targetFrag;
                        myAccountFragment.scrollToTop();
                    }
                    lastReselectTime = curTime;
                }
                // Reports each selection to the event tracker for that tab with the value "1".
                switch (index) {
                    case rcConnectTabIndex:
                        EventTracker.reportRemoteControlTab("1");
                        break;
                    case deviceTabIndex:
                        EventTracker.reportDeviceTab("1");
                        break;

                    case accountTabIndex:
                        EventTracker.reportAccountTab("1");
                        break;
                }
            }
        });
    }

    // 动画资源列表
    private void loadTabAnimations() {
        lottieDrawables.clear();
        // Night mode is read once, so all three assets come from the same set.
        boolean isNightMode = NightModeUtils.isNightMode(this);

        for (int i = 0; i < tabCount; i++) {
            String animRes;
            if (isNightMode) {
                // 夜间模式动画资源
                switch (i) {
                    case rcConnectTabIndex:
                        animRes = "remote_control_anim_night.json";
                        break;
                    case deviceTabIndex:
                        animRes = "device_anim_night.json";
                        break;
                    case accountTabIndex:
                    // The default branch lets every path assign animRes; i never exceeds 2.
                    default:
                        animRes = "account_anim_night.json";
                        break;
                }
            } else {
                // 白天模式动画资源
                switch (i) {
                    case rcConnectTabIndex:
                        animRes = "remote_control_anim.json";
                        break;
                    case deviceTabIndex:
                        animRes = "device_anim.json";
                        break;
                    case accountTabIndex:
                    default:
                        animRes = "account_anim.json";
                        break;
                }
            }

            LottieDrawable lottieDrawable = new LottieDrawable();
            LottieCompositionFactory.fromAsset(this, animRes);

            // Copied into a final local so the listener tints the right tab once its composition
            // arrives.
            final int index = i;
            // Until this listener fires, the drawable has no composition; when it does, the
            // drawable is filled and tinted.
            LottieComposition.Factory.fromAssetFileName(this, animRes, new OnCompositionLoadedListener() {
                @Override
                public void onCompositionLoaded(LottieComposition composition) {
                    lottieDrawable.setComposition(composition);
                    updateLottieTab(lottieDrawable, index);
                }
            });
            // Added at once, so list positions match tab indices whatever order the assets finish
            // loading in.
            lottieDrawables.add(lottieDrawable);
        }
        selectedIconColors.clear();
        unselectedIconColors.clear();
        // 字体图标的字符编码
        selectedIconColors.add(917596);
        selectedIconColors.add(917595);
        selectedIconColors.add(917578);

        unselectedIconColors.add(917638);
        unselectedIconColors.add(917637);
        unselectedIconColors.add(917620);
    }


    /**
     * True between onResume and onPause; checkForUpdate polls it before querying.
     */
    private boolean resumed = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBase();
        // Published here so exitApp can reach this activity from now until onDestroy.
        instance = this;
        LogUtil2.logInfo(TAG, "onCreate, COMMIT_ID:470f06c957");
        VivoAccountManager.getInstance().init();
        if (CanvasUtils.isPad()) {
            setTitle(R.string.ble_setting_dark);
        } else {
            setTitle(R.string.ble_setting_light);
        }
        DeviceManager.getInstance(this).init();
        TrackerConfig.setTrackerEnable(true);
        // Queues message 1, the notification-permission step of handleMessage.
        sendInitMessage();
        // The upgrade check waits 1 s and then keeps deferring itself until the activity is
        // resumed.
        mTabLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkForUpdate();
            }
        }, 1000L);
        RemoteControlService.getInstance(getApplicationContext()).initService();
        // Colour type 0 takes the VersionUtils theme colour instead of the SettingsManager one;
        // the colour listener in initData applies the same rule.
        themeColor = SettingsManager.getInstance().getThemeColor();
        if (SettingsManager.getInstance().getColorType() == 0) {
            themeColor = VersionUtils.getThemeColor();
        }
        if (DeviceUtils.needsCustomTheme()) {
            setTheme(R.style.style_0148);
        }
        mTabLayout.Q0(true);
        // Applied after themeColor is settled, because the text colour list is built from it.
        applyNavigationColor();
    }

    @Override
    public void onResume() {
        LogUtil2.logInfo(TAG, "ON RESUME" + getIntent() + " ,COMMIT_ID : 470f06c957");
        super.onResume();
        // Cleared again in onPause; checkForUpdate waits for this flag.
        resumed = true;
        VivoAccountManager.getInstance().setReady(false);
        if (SystemPropertyUtils.isOverseasProduct()) {
            // On overseas products the update dialog appears only on the first resume; the flag
            // saved right after stops later resumes from showing it.
            if (!PrefsUtil.isNotFirstStatus(this)) {
                showUpdateDialog(true);
                PrefsUtil.setNotFirstStatus(this, true);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;

        // 获取当前的 Intent
        Intent intent = getIntent();
        intent.removeExtra("extra_peer_device_code");
        intent.removeExtra("extra_come_from");
        intent.removeExtra("extra_file_search");
        // 设置修改后的 Intent
        setIntent(intent);
    }

    @Override
    public void onDestroy() {
        LogUtil2.logError(TAG, "onDestroy");
        super.onDestroy();
        // Cleared so exitApp does nothing once this activity is destroyed.
        instance = null;
        if (presenter != null) {
            presenter.onDestroy();
        }
        // Pairs with the registration in initData and uses the same listener instance.
        SettingsManager.getInstance().unregisterListener(colorChangeListener);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {
        // Type 0 follows the VersionUtils theme colour; any other type uses primaryColor as given.
        colorChangeListener = (type, primaryColor, secondaryColor) -> {
            LogUtil2.logDebug(getTag(), "primaryColor:" + primaryColor);
            // 当主题色发生变化时刷新UI
            if (type == 0) {
                themeColor = VersionUtils.getThemeColor();
            } else {
                themeColor = primaryColor;
            }
            // Reapplies the navigation colour for any real colour, or for -1 when theme colouring
            // is enabled; tab icons are not rebuilt here.
            if (themeColor != -1 || (themeColor == -1 && SettingsManager.getInstance().isThemeColorEnabled())) {
                applyNavigationColor(); // 刷新底Tab栏
            }
        };
        SettingsManager.getInstance().registerListener(colorChangeListener);
    }

    /**
     * Starts at 0, so the first selection is never taken as a double tap.
     */
    private long lastReselectTime = 0;


    /**
     * Called on configuration and status-bar mode changes; reloads assets and symbol codes, then
     * updates the existing bar items in place by index instead of adding new ones.
     */
    private void refreshTabItems() {

        loadTabAnimations(); // 重新加载动效资源

        // 刷新Font Symbol类型
        if (FontSymbolHelper.getInstance().isVersionSupported()) {
            for (int i = 0; i < tabTitles.length; i++) {
                // 更新图标资源
                Drawable selectedIcon = createTabIcon(themeColor, selectedIconColors.get(i));
                Drawable unselectedIcon = createTabIcon(getColor(R.color.origin_text_not_enabled_color_80), unselectedIconColors.get(i));

                // 更新Item
                mTabLayout.updateItem(
                        i,
                        tabTitles[i],
                        0,
                        0,
                        selectedIcon,
                        unselectedIcon
                );
            }
        } else {
            // Lottie类型更新
            for (int i = 0; i < lottieDrawables.size(); i++) {
                // Tints at once; a drawable whose composition has not loaded yet is tinted again
                // by its load listener.
                updateLottieTab(lottieDrawables.get(i), i);
                mTabLayout.updateAnimatedItem(i, tabTitles[i], 0, 0, lottieDrawables.get(i));
            }
        }
    }

    /**
     * Only changes the text colours, and only when CanvasUtils.isPad() is true; otherwise the bar keeps its
     * current colours.
     */
    public void applyNavigationColor() {
        if (!CanvasUtils.isPad()) return;
        // 禁用系统自动色彩跟随
        mTabLayout.setFollowSystemColor(false);
        mTabLayout.setNightMode(0);
        // 创建自定义颜色状态列表
        ColorStateList colorStateList = VBottomNavigationView.createTextColorStateList(
                themeColor,
                ResourceUtils.getContextColor(this,
                        BottomNavStyles.resolveNormalTextColor(this, mTabLayout.getRomversion(), true)
                )
        );

        // 应用颜色到文字
        mTabLayout.setCustomItemTextColor(colorStateList, true, false);
    }


    /**
     * Kept in a field so onDestroy unregisters the same instance initData registered.
     */
    private ThreeIntCallback colorChangeListener;

    // 按主题色填充Lottie图标颜色
    public void updateLottieTab(LottieDrawable animation, int tabIndex) {
        // Returns without tinting when themeColor is -1 and theme colouring is disabled; with -1
        // and colouring enabled, it goes on and fills with -1.
        if (themeColor == -1) {
            if (!(themeColor == -1 && SettingsManager.getInstance().isThemeColorEnabled())) {
                return;
            }
        }
        // The remote-control tab uses its own index set, different for night and day; the other
        // tabs share the default set. Each set goes to LottieColorFiller with "Fill 1" and
        // themeColor.
        int[] keyPaths = {0, 1, 4, 5}; // 默认关键路径
        if (tabIndex == rcConnectTabIndex) {
            keyPaths = isNightMode ? new int[]{0, 1} : new int[]{0, 1, 2, 3, 6, 7, 8};
        }

        LottieColorFiller.fillKeyPaths(animation, keyPaths, "Fill 1", themeColor);
    }

    /**
     * The request is made only when targetSdkVersion is 33 or higher; otherwise the method returns
     * without requesting permission or initialising input devices.
     */
    private void requestBluetoothPermission() {
        boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.BLUETOOTH_CONNECT);
        LogUtil2.logInfo(TAG, "requestBluetoothPermission, showRationale : " + showRationale);
        // 检查应用程序的目标SDK版本（targetSdkVersion）是否大于等于33（即Android 13）
        if (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU) {
            PermissionHelper permissionBuilder = PermissionHelper.with(this);
            permissionBuilder.permission(Manifest.permission.BLUETOOTH_CONNECT)
                    .request(new PermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean isAll) {
                            LogUtil2.logInfo(getTag(), "onGranted=" + permissions.toString() + " all=" + isAll);
                            initInputDevice();
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean quick) {
                            LogUtil2.logError(getTag(), "onDenied=" + permissions.toString() + " never=" + quick);
                            if (quick) {
                                createSettingsDialog();
                            } else {
                                initInputDevice();
                            }
                        }
                    });
        }
    }

    @Override
    public void onBackPressed() {
        // Stops the remote-control service and finishes with the platform close animation.
        super.onBackPressed();
        // 应用退出逻辑
        RemoteControlService.getInstance(getApplicationContext()).deinitService();
        finish();

        // 使用封装的方法应用关闭动画
        overrideCloseAnimation();
    }

    /**
     * Looks up the platform's close-animation resources by name in the android package;
     * getIdentifier returns 0 for a missing name, and overridePendingTransition plays no animation
     * for a 0 id.
     */
    private void overrideCloseAnimation() {
        // 使用系统的关闭动画资源
        // 获取动画名称
        String enterName = "activity_close_enter";
        String exitName = "activity_close_exit";

        // 获取动画资源ID
        int enterResId = getResources().getIdentifier(enterName, "anim", "android");
        int exitResId = getResources().getIdentifier(exitName, "anim", "android");

        // 应用动画
        overridePendingTransition(enterResId, exitResId);
    }
    @Override
    public void onNewIntent(Intent intent) {
        LogUtil2.logInfo(TAG, "onNewIntent");
        // An intent with a peer device code switches to the remote-control tab and dismisses the
        // dialog held in dialog if it is showing; setIntent then makes this intent current.
        if (intent != null) {
            if (intent.hasExtra("extra_peer_device_code")) {
                mTabLayout.setItemSelected(0);

                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }
        super.onNewIntent(intent);
        setIntent(intent);

    }

    @Override
    public void onConfigurationChanged(
            Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The soft-input mode follows whether the keyboard is visible at this moment.
        fixTabLayoutOcclusion(ScreenUtils2.isKeyboardVisible(this));
        // Rebuilds the icons so the night or day assets and colours follow the new configuration.
        refreshTabItems(); // 刷新Tab Item
    }

    /**
     * 根据输入法状态调整窗口软输入模式
     *
     * @param isKeyboardVisible 输入法是否可见
     */
    private void fixTabLayoutOcclusion(boolean isKeyboardVisible) {
        // Pan while the keyboard shows; no adjustment otherwise.
        int softInputMode = isKeyboardVisible ?
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN :
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING;

        getWindow().setSoftInputMode(softInputMode);
    }

    @Override
    public AccountController createPresenter() {
        return new AccountController(this, getApplicationContext());
    }

    private void checkForUpdate() {
        // Gives up once the view is gone or the activity is finishing or destroyed; otherwise
        // re-polls every 10 ms until resumed is true, then queries once.
        if (mTabLayout == null || isFinishing() || isDestroyed()) return;
        if (!resumed) {
            mTabLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkForUpdate();
                }
            }, 10);
            return;
        }
        // 升级检查核心逻辑
        UpgrageModleHelper.getInstance().doQueryProgress(UpgradeConfigure.getConfigure(33554432),
                new OnUpgradeQueryListener() {
                    @Override
                    public void onUpgradeQueryResult(AppUpdateInfo
                                                             updateInfo) {
                        // A null result counts as no update. A needed update goes straight to
                        // download; the exit callback, which the log calls a forced update,
                        // finishes this activity.
                        if (updateInfo != null && updateInfo.needUpdate) {
                            LogUtil2.logInfo(TabActivity.getTag(), " There is a new version!!" +
                                    " level=" + updateInfo.level);
                            downloadUpgrade(updateInfo);

                        } else {

                            LogUtil2.logInfo(TabActivity.getTag(), " No new version!!");
                        }
                    }
                },
                new OnExitApplicationCallback() {
                    @Override
                    public void onExitApplication() {
                        // 退出应用回调
                        LogUtil2.logDebug(TabActivity.getTag(), "Force update app, OnExitApplication");
                        finish();
                    }
                });
    }

    /**
     * Queues message 1, the notification-permission step of handleMessage.
     */
    private void sendInitMessage() {
        handler.sendEmptyMessage(1);
    }

    private void downloadUpgrade(AppUpdateInfo updateInfo) {
        // 下载升级core代码
        UpgrageModleHelper.getInstance().doDownloadProgress(updateInfo, new OnExitApplicationCallback() {
            @Override
            public void onExitApplication() {
                // 退出应用回调
                LogUtil2.logDebug(TabActivity.getTag(), "Force update app, OnExitApplication");
                finish();
            }
        });
    }

    /**
     * Registers with the input-device manager; the listener keeps the application's hasInputType1
     * and hasInputType2 flags in step with connected devices of types 1 and 2.
     */
    private void initInputDevice() {
        LogUtil2.logInfo(TAG, "InputDeviceInit()");
        InputDeviceManager deviceManager = InputDeviceManager.getInstance(getApplicationContext());
        deviceManager.initDevices(new InputDeviceManager.DeviceListener() {
            @Override
            public void onDevicesInit(List deviceEntityList) {
                LogUtil2.logInfo(getTag(), "onInputDeviceInit deviceEntityList:" + deviceEntityList);
                // Both flags are reset and rebuilt from the full list, so a type missing from it
                // ends false. Example: types [2, 2] give hasInputType1 false and hasInputType2
                // true; other types are ignored.
                RemoteControlApplication.getInstance().hasInputType1 = false;
                RemoteControlApplication.getInstance().hasInputType2 = false;
                int length = deviceEntityList.size();
                for (int i = 0; i < length; i++) {
                    // The raw List is cast entry by entry, so each entry must be a DeviceEntity.
                    int type = ((DeviceEntity) deviceEntityList.get(i)).type;
                    switch (type) {
                        case 1:
                            RemoteControlApplication.getInstance().hasInputType1 = true;
                            break;
                        case 2:
                            RemoteControlApplication.getInstance().hasInputType2 = true;
                            break;
                    }
                }
            }

            @Override
            public void onDeviceAdded(String deviceEntity, int deviceType) {
                LogUtil2.logInfo(getTag(), "onInputDeviceAdded deviceType:" + deviceType + ",deviceName:" + deviceEntity);
                // Without BLUETOOTH_CONNECT the flags stay unchanged and permission is requested;
                // a grant re-runs initInputDevice, which rebuilds the flags from the full list.
                if (!PermissionHelper.isGranted(TabActivity.this, android.Manifest.permission.BLUETOOTH_CONNECT)) {
                    // 处理权限逻辑
                    requestBluetoothPermission();
                    return;
                }
                switch (deviceType) {
                    case 1:
                        RemoteControlApplication.getInstance().hasInputType1 = true;
                        break;
                    case 2:
                        RemoteControlApplication.getInstance().hasInputType2 = true;
                        break;
                }
            }

            @Override
            public void onDeviceRemoved(String deviceEntity, int deviceType) {
                LogUtil2.logInfo(getTag(), "onInputDeviceRemoved deviceType:" + deviceType + ",deviceName:" + deviceEntity);
                // Removing a device clears its type's flag without checking whether another device
                // of that type is still connected.
                switch (deviceType) {
                    case 1:
                        RemoteControlApplication.getInstance().hasInputType1 = false;
                        break;
                    case 2:
                        RemoteControlApplication.getInstance().hasInputType2 = false;
                        break;

                }
            }
        });
    }
}
