/*
 * Shows the signed-in user's remote devices in one RecyclerView and starts remote control, file
 * access or detail screens for them. The list swaps between a fixed status adapter (login page,
 * account failure, empty list, network error) and a device adapter, and viewState records which
 * one is shown. refreshDevices checks the network and the login, then asks the presenter to load;
 * updateDeviceList receives the result, puts online devices first, and builds or refills the
 * device adapter. While the fragment is resumed and visible, a main-looper Handler re-runs the
 * load every 20 seconds. Network, accessibility, theme, corner-radius and EventBus listeners are
 * added across onAttach, initListener and onResume, and removed in onPause, onDestroyView and
 * onDetach.
 */
package com.vivo.remotecontrol.ui.devicemanager.mydevice;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.VToolbarInternal;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import mvp.LifecycleListener;
import com.vivo.remotecontrol.base.BasePresenter;

import butterknife.BindView;

import remote.RemoteDataManager;
import remote.ResultCallback;

import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.DensityUtils2;
import com.torviria.widget.commonlayout.VCommonLayoutCoordinator;
import com.torviria.widget.listitem.VListBase;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.torviria.widget.smartrefresh.VSmartRefreshLayout;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.vcoordinatorlayout.VAppBarLayout;
import com.vivo.framework.themeicon.ThemeIconManager;
import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.RemoteControlApplication;
import com.vivo.remotecontrol.base.BaseActivity;
import com.vivo.remotecontrol.base.BaseFragment;
import com.vivo.remotecontrol.database.bean.RemoteDevice;
import com.vivo.remotecontrol.database.bean.VivoAccountInfo;
import com.vivo.remotecontrol.database.bean.VivoUserInfo;
import com.vivo.remotecontrol.event.AppLifecycleEvent;
import com.vivo.remotecontrol.event.BackgroundCloseEvent;
import com.vivo.remotecontrol.event.RemoteDeviceEvent;
import com.vivo.remotecontrol.helper.DialogManager;
import com.vivo.remotecontrol.ui.TabActivity;
import com.vivo.remotecontrol.widget.NetExceptionLayout;
import com.vivo.remotecontrol.widget.refresh.RemoteRefreshHeadView;

import app.model.DialogButtons;
import app.model.PasswordDialog;

import responsive.DeviceInfo2;
import responsive.ResponsiveListener;

import java.util.ArrayList;
import java.util.List;

import refreshlistener.OnRefreshListener;

import refreshapi.RefreshLayout;

import layout.priority.LayoutDimens;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

import app.zalrinix.BlurCallback2;
import app.zalrinix.RecyclerViewZalriNix;

import vivo.app.themeicon.SystemFilletListener;

import remotecontrol.devicelist.DeviceListView;
import remotecontrol.devicelist.RemoteDevicePresenter;

import grid.GridIndentListener;

import prefs.PreferenceStore;

import app.util3.AccessibilityUtils;
import app.util3.DeviceUtils;
import app.util3.EventTracker;
import app.util3.LogUtil2;
import app.util3.NetworkMonitor;
import app.util3.NetworkUtils2;
import app.util3.ScreenUtils2;
import app.util3.SettingsManager;
import app.util3.SystemPropertyUtils;
import app.util3.ThreadUtils;
import app.util3.ThreeIntCallback;
import app.util3.DigestUtil;
import app.util3.VersionUtils;
import app.util3.VivoAccountManager;

/**
 * <p>
 *    我的设备
 * 1、远控设备列表页面
 * 2、执行远控设备的远控逻辑 分为文件传输和设备远控
 */
public class MyDeviceFragment extends BaseFragment<RemoteDevicePresenter> implements DeviceListView, ResponsiveListener {
    /**
     * Used as the log tag here and returned by getLogTag so inner listener classes can log under
     * the same tag.
     */
    public static final String TAG = "MyDeviceFragment";
    /**
     * 1：vivo 账号未登录 2：获取账号信息失败 3：无设备 4：异常状态 5：设备列表
     */
    public int viewState = 1;
    /**
     * Runs the polling task on the main thread. stopPolling removes callbacks from this same
     * Handler, so the task must only ever be posted here.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set by createPresenter. Other code reaches the presenter either through this field or by
     * casting the inherited presenter field to RemoteDevicePresenter.
     */
    public RemoteDevicePresenter presenter3;

    /**
     * This single RecyclerView shows every state. Switching state means calling setAdapter with
     * either fixedAdapter or deviceAdapter.
     */
    @BindView(R.id.device_list_container)
    VRecyclerView mDeviceListContainer;
    @BindView(R.id.refresh_head_container)
    RemoteRefreshHeadView refreshHeadView;

    /**
     * Pull-to-refresh is enabled only while the device list is shown. Every status-page method
     * disables it, so a pull gesture never reloads over a login or error page.
     */
    @BindView(R.id.smart_refresh_layout)
    VSmartRefreshLayout smartRefreshLayout;

    /**
     * Cached in onAttach and cleared in onDetach. Callbacks that run after detach read null here.
     */
    public Activity activity;
    public Context context;
    /**
     * Created in initView. Most state methods call it without a null check, so they must not run
     * before initView.
     */
    public MyDeviceRecycleViewFixedAdapter fixedAdapter;
    /**
     * Stays null until the first successful load reaches buildDeviceAdapter. Callers check it
     * before use.
     */
    public MyDeviceRecycleViewAdapter deviceAdapter;
    public ThemeIconManager themeIconManager = ThemeIconManager.getInstance();
    public AccessibilityManager accessibilityManager;
    public AccessibilityManager.AccessibilityStateChangeListener accessibilityListener;
    /**
     * Read only in onScreenModeChanged, which dismisses its dialog if one is showing.
     */
    public final DialogManager loadingHelper = new DialogManager();
    /**
     * Assigned only in buildDeviceAdapter. The corner-radius listener rebuilds the adapter from
     * this list.
     */
    public List deviceList;

    /**
     * Tab layout height plus itemSpacing. The tab layout listener writes it and passes it to
     * fixedAdapter.setItemSpacing.
     */
    public int availableHeight;
    /**
     * Measured toolbar height. It is used as the refresh header inset when there is no app bar
     * layout, and stays 0 until the decor-view post runs.
     */
    public int toolbarHeight;
    // 是否需要重新加载异常布局
    public boolean needsReload = true;
    // 是否是首次resume
    public boolean firstResume = true;
    /**
     * Gate for the toolbar menu while a user-info fetch is in flight. It is cleared before
     * showErrorPage and set back only by the restore methods or by a user-info error other than
     * 441 or 20002.
     */
    public boolean operationAllowed = true;

    /**
     * Registered in initListener. startIntent launches through it, and every result lands in
     * handleActivityResult.
     */
    public ActivityResultLauncher activityResultLauncher;
    public VAppBarLayout appBarLayout;
    public VToolbar toolbar;
    /**
     * Time of the last accepted menu click, used for the 500 ms debounce in the menu listener.
     */
    public long lastMenuClickTime = 0L;
    /**
     * Null means no listener is registered. registerNetworkListener adds one only when this is
     * null, and unregisterNetworkListener sets it back to null, so repeated onResume calls do not
     * stack listeners.
     */
    public NetworkMonitor.ConnectionStateListener networkListener;
    public boolean networkAvailable;
    /**
     * True while a polling chain is scheduled. startPolling and stopPolling check it so the task
     * is never posted twice or removed twice.
     */
    public boolean pollingActive = false;
    /**
     * Built once, on first start. It re-posts itself after each run, which makes polling periodic
     * rather than one-shot.
     */
    public Runnable pollingTask;

    /**
     * 12 dp in pixels, set in initAppBarListeners. It is added to the tab height to form
     * availableHeight.
     */
    public int itemSpacing = 0;

    /**
     * Set in initAppBarListeners. Only its top-blur callback does anything: it drives the toolbar
     * title divider and titleAlpha.
     */
    public BlurCallback2 scrollListener;
    public RecyclerViewZalriNix appBarListener;
    @BindView(R.id.common_layout)
    VCommonLayoutCoordinator mVCommonLayoutCoordinator;
    /**
     * Last top-blur value seen; it is exposed through getTitleAlpha.
     */
    public float titleAlpha = 0.0F;

    // 是否首次切换显示，首次时加载设备或查询账号信息
    public boolean initialVisit = true;
    /**
     * Created lazily in onResultChanged and reused while open. hideLoading dismisses it and sets
     * this back to null, so the next prompt gets a fresh dialog.
     */
    public PasswordDialog passwordDialog;

    // 圆角变化监听器
    public SystemFilletListener filletListener = new SystemFilletListener() {
        @Override
        public void onSystemFilletChanged(int filletRadius, int circleFilletRadius) {
            // Corner-radius changes rebuild the device adapter with a new instance, but only in
            // list state (5) and only when a list has already been loaded. In any other state the
            // change is ignored until the next list build.
            if (viewState == 5 && getDeviceList(MyDeviceFragment.this) != null) {
                refreshDeviceAdapter(MyDeviceFragment.this, getDeviceList(MyDeviceFragment.this));
            }
        }
    };

    /**
     * Registers the corner-radius and theme-color listeners as soon as the fragment has a context.
     * onDetach removes both.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        themeIconManager.registerSystemFilletChangeListener(filletListener);
        SettingsManager.getInstance().addListener(themeColorListener);
    }

    /**
     * The androidx Fragment calls this overload from onAttach(Context) when the host is an
     * Activity, so activity is set during that call as well.
     */
    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    /**
     * This static accessor and the similar ones below let the anonymous inner classes read and
     * write private state. Each one just reads or writes the named field, with no checks.
     */
    public static int getAvailableHeight(MyDeviceFragment x0) {
        return x0.availableHeight;
    }

    public static int getToolbarHeight(MyDeviceFragment x0) {
        return x0.toolbarHeight;
    }

    public static Context getFragmentContext(MyDeviceFragment x0) {
        return x0.context;
    }

    public static Handler getHandler(MyDeviceFragment x0) {
        return x0.handler;
    }

    public static boolean isOperationAllowed(MyDeviceFragment x0) {
        return x0.operationAllowed;
    }

    private void applyLayoutParams() {
    }

    public static RemoteDevicePresenter getPresenter(MyDeviceFragment x0) {
        return x0.presenter3;
    }

    public static List getDeviceList(MyDeviceFragment x0) {
        return x0.deviceList;
    }

    public static int getItemSpacing(MyDeviceFragment x0) {
        return x0.itemSpacing;
    }

    public static void setNeedsReload(MyDeviceFragment x0, boolean x1) {
        x0.needsReload = x1;
    }

    public static void setNetworkAvailable(MyDeviceFragment x0, boolean x1) {
        x0.networkAvailable = x1;
    }

    public static void setLastMenuClickTime(MyDeviceFragment x0, long x1) {
        x0.lastMenuClickTime = x1;
    }

    public static void setAvailableHeight(MyDeviceFragment x0, int x1) {
        x0.availableHeight = x1;
    }

    public static void setToolbarHeight(MyDeviceFragment x0, int x1) {
        x0.toolbarHeight = x1;
    }

    public static void setOperationAllowed(MyDeviceFragment x0, boolean x1) {
        x0.operationAllowed = x1;
    }

    /**
     * Writers of the view state: showLoginRequired sets 1, showUserInfoFailed 2, showListState 3
     * or 5, showExceptionLayout 4, buildDeviceAdapter 5.
     */
    public static void setViewState(MyDeviceFragment x0, int x1) {
        x0.viewState = x1;
    }

    public static void triggerLayoutChanged(MyDeviceFragment x0) {
        x0.onLayoutChanged();
    }

    /**
     * Always builds a brand new adapter through buildDeviceAdapter instead of refilling the
     * existing one with setDevices.
     */
    public static void refreshDeviceAdapter(MyDeviceFragment x0, List x1) {
        x0.buildDeviceAdapter(x1);
    }

    /**
     * showExceptionLayout posts through the RecyclerView. View.postDelayed may be called from any
     * thread, so the state switch still runs on the main thread.
     */
    public static void showExceptionStatus(MyDeviceFragment x0, NetExceptionLayout.NetExceptionType x1) {
        x0.showExceptionLayout(x1);
    }

    public static String getLogTag() {
        return TAG;
    }

    /**
     * This getter and the getPresenterFor… getters after it all return the same inherited
     * presenter field. Each call site casts the result to RemoteDevicePresenter.
     */
    public static BasePresenter getPasswordPresenter(MyDeviceFragment x0) {
        return x0.presenter;
    }

    public static BasePresenter getPresenterForModeCheck(MyDeviceFragment x0) {
        return x0.presenter;
    }

    public static BasePresenter getPresenterForConnectOk(MyDeviceFragment x0) {
        return x0.presenter;
    }

    public static BasePresenter getPresenterForConnectFail(MyDeviceFragment x0) {
        return x0.presenter;
    }

    public static BasePresenter getPresenterForConnectRetry(MyDeviceFragment x0) {
        return x0.presenter;
    }

    public static BasePresenter getPresenterForAccessOk(MyDeviceFragment x0) {
        return x0.presenter;
    }

    public static BasePresenter getPresenterForAccessFail(MyDeviceFragment x0) {
        return x0.presenter;
    }

    public static BasePresenter getPresenterForAccessRetry(MyDeviceFragment x0) {
        return x0.presenter;
    }

    public static BasePresenter getPresenterForClickOk(MyDeviceFragment x0) {
        return x0.presenter;
    }

    public static BasePresenter getPresenterForClickFail(MyDeviceFragment x0) {
        return x0.presenter;
    }

    public static BasePresenter getPresenterForClickRetry(MyDeviceFragment x0) {
        return x0.presenter;
    }

    public static BasePresenter getPresenterForSetDevice(MyDeviceFragment x0) {
        return x0.presenter;
    }

    public static BasePresenter getPresenterForModeSwitch(MyDeviceFragment x0) {
        return x0.presenter;
    }

    public static BasePresenter getPresenterForTypeSwitch(MyDeviceFragment x0) {
        return x0.presenter;
    }

    public static BasePresenter getPresenterForUserLogin(MyDeviceFragment x0) {
        return x0.presenter;
    }

    public static BasePresenter getPresenterForLoginFail(MyDeviceFragment x0) {
        return x0.presenter;
    }

    public static BasePresenter getPresenterForMobileOk(MyDeviceFragment x0) {
        return x0.presenter;
    }

    public static BasePresenter getPresenterForMobileFail(MyDeviceFragment x0) {
        return x0.presenter;
    }

    public static BasePresenter getPresenterForMobileRetry(MyDeviceFragment x0) {
        return x0.presenter;
    }

    /**
     * 动态监听 tabLayout 的高度变化
     */
    private void setupLayoutListeners() {
        // 初始化 toolbarHeight
        activity.getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                // Posted to the decor view, so it runs after the window has been laid out. Only
                // then does getVToolbarMeasureHeight return the measured height instead of 0.
                ColorUtils2.U0(mDeviceListContainer, false);
                // 现在可以安全地获取 toolbar 的高度
                toolbarHeight = toolbar.getVToolbarMeasureHeight();
            }
        });

        ((TabActivity) activity).getTabLayout().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The listener fires on every tab layout pass. For example, a tab bar 168 px tall
                // plus itemSpacing of 36 px (12 dp at density 3) gives availableHeight 204. It
                // relies on itemSpacing already being set, which is why initListener calls
                // initAppBarListeners first.
                Rect tabBounds = new Rect(left, top, right, bottom);
                availableHeight = tabBounds.height() + getItemSpacing(MyDeviceFragment.this);
                if (fixedAdapter != null) {
                    fixedAdapter.setItemSpacing(getAvailableHeight(MyDeviceFragment.this));
                }

                // The layout callback is posted to the next frame so it runs after the list has
                // taken the new spacing.
                mDeviceListContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        triggerLayoutChanged(MyDeviceFragment.this);
                    }
                });
            }
        });
    }

    private void initAppBarListeners() {
        // dip2px converts to pixels, for example 12 dp at density 3 gives 36 px.
        itemSpacing = DensityUtils2.dip2px(12.0F);
        appBarListener = new RecyclerViewZalriNix();
        scrollListener = new BlurCallback2() {
            @Override
            public void onBottomBlurChanged(float blurValue) {
            }

            // Stores the top blur amount as titleAlpha and uses the same value as the title
            // divider's alpha, keeping the divider visible.
            @Override
            public void onTopBlurChanged(float blurValue) {
                titleAlpha = blurValue;
                toolbar.setTitleDividerVisibility(true);
                toolbar.setTitleDividerAlpha(blurValue);
            }
        };
    }

    /**
     * Called from initView. The toolbar and appBarLayout fields are assigned here, and later code
     * (the title click listener and the layout listeners) dereferences toolbar.
     */
    private void setupToolbar() {
        appBarLayout = mVCommonLayoutCoordinator.getAppBarLayout();
        if (appBarLayout != null && DeviceUtils.isTablet()) {// 平板设备横屏时不使用横屏折叠
            appBarLayout.setUseLandCollapsingWhenOrientationLand(false);
            appBarLayout.refreshCollapsingState();
        }
        // Taken from the common layout coordinator. From here on every toolbar call in this class
        // goes through this field.
        toolbar = mVCommonLayoutCoordinator.getVToolbar();

        toolbar.getTitleTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        AccessibilityUtils.setHeading(toolbar.getTitleTextView());
        toolbar.setCardStyle(true);

        // The title is set in a post so it is applied after the toolbar has been laid out.
        toolbar.post(new Runnable() {
            @Override
            public void run() {
                toolbar.setTitle(MyDeviceFragment.this.getString(R.string.fragment_device_title));
            }
        });
        toolbar.showInCenter(false);
        toolbar.setHeadingLevel(1, true);
        // Item ids 2 and 1 are the values the menu listener below dispatches on. Content
        // descriptions and focusability are set so accessibility services can reach and announce
        // both buttons.
        toolbar.addMenuItem(3893, 2);
        toolbar.addMenuItem(3874, 1);
        toolbar.getMenuItemView(2).setContentDescription(context.getString(R.string.fragment_device_toolbar_menu));
        toolbar.getMenuItemView(1).setContentDescription(context.getString(R.string.add));

        toolbar.getMenuItemView(2).setFocusable(true);
        toolbar.getMenuItemView(1).setFocusable(true);
        toolbar.setMenuItemClickListener(new VToolbarInternal.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Drops clicks that arrive within 500 ms of the last accepted one. For example, an
                // accepted click at t=1000 blocks a click at t=1300 (300 < 500) but not one at
                // t=1501. A dropped click does not update the timestamp.
                if (lastMenuClickTime > 0 && (System.currentTimeMillis() - lastMenuClickTime < 500)) {
                    return false;
                }
                lastMenuClickTime = System.currentTimeMillis();
                LogUtil2.logInfo(getLogTag(), "position : " + menuItem.getItemId());
                // Item 1 with a login: when offline, the edit screen opens directly. When online,
                // the gate is closed and showErrorPage(1, 0) fetches user info first;
                // onUserInfoReady case 1 then opens the editor and reopens the gate after 300 ms.
                // Without a login, the account login is started.
                if (menuItem.getItemId() == 1) {
                    if (VivoAccountManager.getInstance().isLoggedIn()) {
                        if (!NetworkUtils2.isNetworkConnected()) {
                            getPresenter(MyDeviceFragment.this).gotoDeviceEditActivity(null);
                        } else {
                            if (isOperationAllowed(MyDeviceFragment.this)) {
                                setOperationAllowed(MyDeviceFragment.this, false);
                                showErrorPage(1, 0);
                            }
                        }
                    } else {
                        VivoAccountManager.getInstance().login(getActivity());
                    }
                } else if (menuItem.getItemId() == 2) {
                    EventTracker.trackClick("5");
                    if (!NetworkUtils2.isNetworkConnected() || !VivoAccountManager.getInstance().isLoggedIn()) {
                        getPresenter(MyDeviceFragment.this).gotoRecentDeviceActivity();
                    } else {
                        if (isOperationAllowed(MyDeviceFragment.this)) {
                            setOperationAllowed(MyDeviceFragment.this, false);
                            showErrorPage(2, 0);
                        }
                    }
                }
                return false;
            }
        });
    }

    /**
     * Dispatches on the returned result code. Codes 100, 1000 and 1001 all carry a device parcel
     * under the same extra key. The other handled codes only refresh, show a dialog, or read an
     * extra.
     */
    private void handleActivityResult(ActivityResult result) {
        LogUtil2.logInfo(TAG, "getResultCode=" + result.getResultCode());
        // Code 100 reconnects to the returned device. The connect call sits in finally, so it runs
        // even if reading the parcel throws; remoteDevice then keeps its initial null. Mode 0
        // means control, mode 1 means file transfer, and any other mode does nothing.
        if (result.getResultCode() == 100) {
            Intent data = result.getData();
            if (data.hasExtra("be_controlled_device")) {
                RemoteDevice remoteDevice = null;
                try {
                    remoteDevice = data.getParcelableExtra("be_controlled_device");
                } catch (Exception e) {
                    LogUtil2.logError(TAG, "INTENT_START_REMOTE_CONTROL data error:" + e.getMessage());
                } finally {
                    if (((RemoteDevicePresenter) presenter).getConnectMode() == 0) {
                        ((RemoteDevicePresenter) presenter).connectForControl(remoteDevice);
                    } else if (((RemoteDevicePresenter) presenter).getConnectMode() == 1) {
                        ((RemoteDevicePresenter) presenter).connectForFileTransfer(remoteDevice);
                    }
                }
            }
        } else if (result.getResultCode() == Activity.RESULT_OK) {
            Intent data = result.getData();
            if ((DeviceUtils.isFoldScreen() || DeviceUtils.isFlipScreen()) && data.hasExtra("remote_control_finish")) {
                data.getIntExtra("remote_control_finish", 0);
            }
        } else if (result.getResultCode() == 300) {
            ((TabActivity) getActivity()).showMessageDialog();
        } else if (result.getResultCode() == 301) {
            // A locked device forces a full reload. The adapter is also redrawn at once so rows
            // update before the new list arrives.
            LogUtil2.logInfo(TAG, "device locked refresh");
            refreshDevices(true);
            if (deviceAdapter != null) {
                deviceAdapter.notifyDataSetChanged();
            }
        } else if (result.getResultCode() == 1000) {
            // Code 1000 removes the first row whose device code matches the returned device.
            // Nothing happens when the code is empty or no adapter exists. A parcel error is
            // caught and logged.
            Intent data = result.getData();
            if (data.hasExtra("be_controlled_device")) {
                try {
                    RemoteDevice remoteDevicePl = data.getParcelableExtra("be_controlled_device");
                    if (remoteDevicePl != null) {
                        String deviceCode = remoteDevicePl.getDeviceCode();
                        if (!TextUtils.isEmpty(deviceCode) && deviceAdapter != null) {
                            for (int i = 0; i < deviceAdapter.getItemCount(); i++) {
                                RemoteDevice remoteDevice = deviceAdapter.getDevice(i);
                                if (remoteDevice != null && deviceCode.equals(remoteDevice.getDeviceCode())) {
                                    updateDeviceItem(i, remoteDevice);
                                    break;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    LogUtil2.logError(TAG, "INTENT_START_REMOTE_CONTROL data error:" + e.getMessage());
                }
            }
        } else if (result.getResultCode() == 1001) {
            // Code 1001 merges the returned data into the matching row with updateData and redraws
            // only that row. Unlike code 1000, there is no try/catch around the parcel read.
            Intent data = result.getData();
            if (data.hasExtra("be_controlled_device")) {
                RemoteDevice remoteDevicePl = data.getParcelableExtra("be_controlled_device");
                if (remoteDevicePl != null) {
                    String deviceCode = remoteDevicePl.getDeviceCode();
                    if (!TextUtils.isEmpty(deviceCode) && deviceAdapter != null) {
                        for (int i = 0; i < deviceAdapter.getItemCount(); i++) {
                            RemoteDevice remoteDevice = deviceAdapter.getDevice(i);
                            if (remoteDevice != null && deviceCode.equals(remoteDevice.getDeviceCode())) {
                                remoteDevice.updateData(remoteDevicePl);
                                deviceAdapter.notifyItemChanged(i);
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    public static MyDeviceRecycleViewAdapter getDeviceAdapter(MyDeviceFragment x0) {
        return x0.deviceAdapter;
    }

    public static MyDeviceRecycleViewFixedAdapter getFixedAdapter(MyDeviceFragment x0) {
        return x0.fixedAdapter;
    }

    /**
     * Click handler for the plan-exceeded dialog. It ignores which button was pressed and always
     * forces a reload.
     */
    private void onRetryClicked(DialogInterface dialog, int i) {
        refreshDevices(true);
    }

    /**
     * Closes any password dialog before removing the row. If the list becomes empty, it switches
     * straight to the empty-list page (state 3) with no delay.
     */
    public void updateDeviceItem(int position, RemoteDevice device) {
        hideLoading();
        deviceAdapter.removeDevice(device, position);
        if (deviceAdapter.getItemCount() <= 0) {
            showListState(false, false);
        }
    }

    /**
     * The order of checks matters. Offline leads to the network error page, a missing login leads
     * to the login page, and only then is the presenter asked to load. forceRefresh is false only
     * for polling ticks; every user action passes true.
     */
    public void refreshDevices(boolean forceRefresh) {
        if (!NetworkUtils2.isNetworkConnected()) {
            showExceptionLayout(NetExceptionLayout.NetExceptionType.NotConnect);
            return;
        }
        if (!VivoAccountManager.getInstance().isLoggedIn()) {
            showLoginRequired();
            return;
        }
        presenter3.loadDeviceList(forceRefresh);
        if (!networkAvailable) {
            networkAvailable = true;
        }
    }

    /**
     * Idempotent because of the null check. onAvailable switches to the UI thread through the
     * cached activity, while onLost posts its state change through the list view.
     */
    public void registerNetworkListener() {
        if (networkListener == null) {
            networkListener = new NetworkMonitor.ConnectionStateListener() {
                @Override
                public void onAvailable() {
                    setNetworkAvailable(MyDeviceFragment.this, true);
                    getActivity2(MyDeviceFragment.this).runOnUiThread(() -> handleAvailable());
                }

                @Override
                public void onLost() {
                    setNetworkAvailable(MyDeviceFragment.this, false);
                    LogUtil2.logDebug(getLogTag(), "onLost: ==========");
                    showExceptionStatus(MyDeviceFragment.this, NetExceptionLayout.NetExceptionType.NotConnect);
                }

                // After the network returns: with no login, the login page is shown. Otherwise
                // showErrorPage(3, 1) fetches user info; on success case 3 shows the list and
                // reloads, and on a 441 or 20002 error it shows the account-failure page.
                public final void handleAvailable() {
                    if (!VivoAccountManager.getInstance().isLoggedIn()) {
                        showLoginRequired();
                        return;
                    }
                    showErrorPage(3, 1);
                }
            };
            NetworkMonitor.getInstance(getContext()).addListener(networkListener);
        }
    }

    /**
     * Jumps to the first item with no animation. The null check allows calls before views are
     * bound.
     */
    public void scrollToTop() {
        if (mDeviceListContainer != null) {
            mDeviceListContainer.scrollToPosition(0);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.my_device_fragment;
    }

    /**
     * Switches to the account-failure page (state 2). fixedAdapter.loadData runs only once per
     * failure, because needsReload stays false until showListState(true), showExceptionLayout or
     * the first onResume sets it again.
     */
    public void showUserInfoFailed() {
        smartRefreshLayout.setEnableRefresh(false);
        viewState = 2;
        fixedAdapter.setState(2);
        mDeviceListContainer.setAdapter(fixedAdapter);
        if (needsReload) {
            needsReload = false;
            fixedAdapter.loadData();
        }
    }

    @Override
    public void initData() {
    }

    /**
     * With devices, the list is shown at once and fixedAdapter is also set to 5 so its state stays
     * in sync. Without devices, the empty page is posted to the main thread after 800 ms when
     * delayed, else with no delay. It swaps the adapter only if fixedAdapter is not already in
     * state 3, so a repeated empty result does not reset the list.
     */
    public void showListState(boolean hasDevices, boolean delayed) {
        if (hasDevices) {
            smartRefreshLayout.setEnableRefresh(true);
            needsReload = true;
            smartRefreshLayout.finishRefresh();
            viewState = 5;
            fixedAdapter.setState(5);
            mDeviceListContainer.setAdapter(deviceAdapter);
            return;
        }
        ThreadUtils.postToMainDelayed(new Runnable() {
            @Override
            public void run() {
                smartRefreshLayout.setEnableRefresh(false);
                setViewState(MyDeviceFragment.this, 3);
                if (3 != getFixedAdapter(MyDeviceFragment.this).getState()) {
                    getFixedAdapter(MyDeviceFragment.this).setState(3);
                    mDeviceListContainer.setAdapter(getFixedAdapter(MyDeviceFragment.this));
                }
            }
        }, delayed ? 800L : 0L);
    }

    /**
     * Applied 300 ms later on the list view's queue. finishRefresh(false) ends any pull as failed.
     * needsReload is set so the account-failure page reloads its data next time.
     */
    public final void showExceptionLayout(NetExceptionLayout.NetExceptionType type) {
        mDeviceListContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                smartRefreshLayout.setEnableRefresh(false);
                setViewState(MyDeviceFragment.this, 4);
                getFixedAdapter(MyDeviceFragment.this).setState(4);
                getFixedAdapter(MyDeviceFragment.this).setNetExceptionType(type);
                mDeviceListContainer.setAdapter(getFixedAdapter(MyDeviceFragment.this));
                smartRefreshLayout.finishRefresh(false);
                setNeedsReload(MyDeviceFragment.this, true);
            }
        }, 300L);
    }

    /**
     * Ends a running pull before disabling refresh, so the header does not stay stuck open on the
     * login page.
     */
    public void showLoginRequired() {
        if (smartRefreshLayout.isRefreshing()) {
            smartRefreshLayout.finishRefresh();
        }
        smartRefreshLayout.setEnableRefresh(false);
        viewState = 1;
        fixedAdapter.setState(1);
        mDeviceListContainer.setAdapter(fixedAdapter);
    }

    /**
     * Registers this fragment on EventBus for onMessageEvent and onRemoteDeviceEvent;
     * onDestroyView unregisters it. initAppBarListeners must run before setupLayoutListeners so
     * itemSpacing is ready when the first tab layout pass arrives.
     */
    @Override
    public void initListener() {
        EventBus.getDefault().register(this);
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshDevices(true);
            }
        });
        initAppBarListeners();
        setupLayoutListeners();
        // Without an app bar layout, the refresh header is inset by the toolbar height, read 50 ms
        // later and converted from pixels to dp.
        if (appBarLayout == null) {
            smartRefreshLayout.getLayout().postDelayed(new Runnable() {
                @Override
                public void run() {
                    smartRefreshLayout.setHeaderInsetStart(LayoutDimens.pxToDp(getToolbarHeight(MyDeviceFragment.this)));
                }
            }, 50L);
        }
        // Every scroll step calls triggerLayoutChanged, which dispatches to onLayoutChanged.
        mDeviceListContainer.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                triggerLayoutChanged(MyDeviceFragment.this);
            }
        });
        // Every screen started through startIntent reports back here.
        activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> handleActivityResult(result));
        toolbar.setOnTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDeviceListContainer.scrollToPosition(0);
            }
        });
        // A login reported by the account manager goes to onLoginStateChanged.
        VivoAccountManager.getInstance().setLoginListener(loggedIn -> onLoginStateChanged(loggedIn));
        // The string "accessibility" is the value of Context.ACCESSIBILITY_SERVICE, so this is the
        // system AccessibilityManager.
        accessibilityManager = (AccessibilityManager) RemoteControlApplication.getInstance().getSystemService("accessibility");
        // The adapter's accessibility mode turns on only when the callback reports enabled and
        // AccessibilityUtils also reports it enabled. The whole list is then redrawn.
        accessibilityListener = new AccessibilityManager.AccessibilityStateChangeListener() {
            @Override
            public void onAccessibilityStateChanged(boolean enabled) {
                if (getDeviceAdapter(MyDeviceFragment.this) != null) {
                    getDeviceAdapter(MyDeviceFragment.this).setAccessibilityEnabled(
                            enabled && AccessibilityUtils.isAccessibilityEnabled(RemoteControlApplication.getInstance()));
                    getDeviceAdapter(MyDeviceFragment.this).notifyDataSetChanged();
                }
            }
        };
        accessibilityManager.addAccessibilityStateChangeListener(accessibilityListener);
        // A state change from the base class's lifecycle listener is passed to the adapter as its
        // accessibility flag, and the list is redrawn.
        setListener(new LifecycleListener() {
            @Override
            public void onStateChanged(boolean open) {
                LogUtil2.logInfo(getLogTag(), "open : " + open);
                if (getDeviceAdapter(MyDeviceFragment.this) != null) {
                    getDeviceAdapter(MyDeviceFragment.this).setAccessibilityEnabled(open);
                    getDeviceAdapter(MyDeviceFragment.this).notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Offline shows the network error page, and a missing login returns silently. The first tick
     * comes 20 s after the call, not at once. For example, resuming at t=0 reloads at 20 s and 40
     * s, and pausing at 30 s removes the pending 40 s post.
     */
    public final void startPolling() {
        if (!NetworkUtils2.isNetworkConnected()) {
            showExceptionLayout(NetExceptionLayout.NetExceptionType.NotConnect);
            return;
        }
        if (!VivoAccountManager.getInstance().isLoggedIn()) {
            LogUtil2.logInfo(TAG, "vivo account not login.");
            return;
        }
        if (pollingActive) {
            return;
        }
        pollingActive = true;
        if (pollingTask == null) {
            // 每 20 秒刷新一次设备列表
            pollingTask = new Runnable() {
                @Override
                public void run() {
                    refreshDevices(false);
                    getHandler(MyDeviceFragment.this).postDelayed(this, 20000L);
                }
            };
        }
        handler.postDelayed(pollingTask, 20000L);
    }

    /**
     * Clearing the field lets a later registerNetworkListener add a fresh listener.
     */
    public void unregisterNetworkListener() {
        NetworkMonitor.getInstance(getContext()).removeListener(networkListener);
        networkListener = null;
    }

    /**
     * Needs a live host activity and does nothing without one. Both callbacks close the password
     * dialog. Only success reloads the list; an error leaves the current page as it is.
     */
    public void updateAccountInfo() {
        LogUtil2.logInfo(TAG, "updateAccountInfo");
        FragmentActivity activity = getActivity();
        if (activity != null) {
            VivoAccountManager.getInstance().queryAccountInfo(false, activity, new VivoAccountManager.AccountInfoCallback() {
                @Override
                public void onError(int errorCode, String errorMessage) {
                    MyDeviceFragment.this.hideLoading();
                }

                @Override
                public void onSuccess(VivoAccountInfo info) {
                    MyDeviceFragment.this.hideLoading();
                    refreshDevices(true);
                }
            });
        }
    }

    @Override
    public void initView() {
        LogUtil2.logInfo(TAG, "init MyDeviceFragment");
        // View type 0 keeps up to 20 recycled holders, with 20 more cached off-screen.
        mDeviceListContainer.getRecycledViewPool().setMaxRecycledViews(0, 20);
        mDeviceListContainer.setItemViewCacheSize(20);
        mDeviceListContainer.setLayoutManager(new LinearLayoutManager(context));
        // Below ROM 15 the grid indent is applied as equal left and right padding on the list, and
        // the bottom padding is kept.
        if (!AiosUtils.isRom15OrAbove(context)) {
            mDeviceListContainer.getGridContainer().setGridIndentListener(new GridIndentListener() {
                @Override
                public boolean onGridIndent(int indent, boolean changed) {
                    View listView = mDeviceListContainer;
                    listView.setPadding(indent, listView.getTop(), indent, mDeviceListContainer.getPaddingBottom());
                    return false;
                }
            });
        }
        fixedAdapter = new MyDeviceRecycleViewFixedAdapter(this);
        fixedAdapter.bindCoordinator(mVCommonLayoutCoordinator);
        // Runs 200 ms after view creation. A valid login loads the list. A login that is not valid
        // re-queries the account, which reloads on success. With no login nothing happens here;
        // onStart shows the login page.
        smartRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (VivoAccountManager.getInstance().isLoggedIn()) {
                    if (VivoAccountManager.getInstance().isLoginValid()) {
                        refreshDevices(true);
                        return;
                    }
                    updateAccountInfo();
                }
            }
        }, 200L);
        mDeviceListContainer.setHasFixedSize(true);
        setupToolbar();
        applyLayoutParams();
        if (VListBase.checkNewDesign(context)) {
            mVCommonLayoutCoordinator.setBackgroundColor(getResources().getColor(R.color.common_page_blank_bg_new));
            refreshHeadView.setNeedDiff(true);
        }
        // Keeps the refresh header inset equal to the app bar height in dp on every layout pass.
        // Header vibration is turned off at the same time.
        if (appBarLayout != null) {
            appBarLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                public Rect bounds = new Rect();

                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    bounds.set(left, top, right, bottom);
                    LogUtil2.logDebug(getLogTag(),
                            LayoutDimens.pxToDp(bounds.height()) + " " + mDeviceListContainer.getPaddingTop() + " "
                            + smartRefreshLayout.getPaddingTop() + " "
                            + mDeviceListContainer.getHeight() + " "
                            + smartRefreshLayout.getHeight() + " "
                            + toolbar.getHeight() + " " + appBarLayout.getHeight());
                    smartRefreshLayout.setHeaderInsetStart(LayoutDimens.pxToDp(bounds.height()));
                    smartRefreshLayout.getRefreshHeader().setEnableVibrate(false);
                }
            });
        }
    }

    /**
     * Dispatch after user info is ready. Actions 1 and 2 come from the toolbar menu and reopen the
     * menu gate 300 ms after navigating. Action 3 comes from the network listener and shows the
     * list before reloading. Unknown actions are ignored.
     */
    public void onUserInfoReady(int action) {
        switch (action) {
            case 0:
                refreshDevices(true);
                break;
            case 1:
                presenter3.gotoDeviceEditActivity(null);
                ThreadUtils.postToMainDelayed(() -> restoreOperationAfterEdit(), 300L);
                break;
            case 2:
                presenter3.gotoRecentDeviceActivity();
                ThreadUtils.postToMainDelayed(() -> restoreOperationAfterRecent(), 300L);
                break;
            case 3:
                showListState(true, false);
                refreshDevices(true);
                break;
            case 4:
                updateAccountInfo();
                break;
            default:
                break;
        }
    }

    /**
     * In token mode the token is fetched and the action runs whatever token comes back. Otherwise
     * user info is fetched. Only errors 441 and 20002 lead to failAction: 0 starts a re-login and
     * reopens the gate after 300 ms, 1 shows the account-failure page. Any other error just
     * reopens the gate.
     */
    @Override
    public void showErrorPage(int action, int failAction) {
        LogUtil2.logInfo(TAG, "getUserInfoIsSuccess : " + action);
        if (SystemPropertyUtils.isTokenMode()) {
            VivoAccountManager.getInstance().fetchToken(new VivoAccountManager.TokenCallback() {
                @Override
                public void onResult(String token) {
                    onUserInfoReady(action);
                }
            });
            return;
        }
        VivoAccountManager.getInstance().fetchUserInfo(new VivoAccountManager.UserInfoCallback() {
            @Override
            public void onSuccess(VivoUserInfo info) {
                onUserInfoReady(action);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (errorCode != 441 && errorCode != 20002) {
                    setOperationAllowed(MyDeviceFragment.this, true);
                    return;
                }
                if (failAction == 0) {
                    VivoAccountManager.getInstance().relogin(MyDeviceFragment.this.getActivity(), 1);
                    ThreadUtils.postToMainDelayed(() -> restoreOperation(), 300L);
                } else if (failAction == 1) {
                    showUserInfoFailed();
                }
            }

            public final void restoreOperation() {
                setOperationAllowed(MyDeviceFragment.this, true);
            }
        });
    }

    /**
     * Shows the network-exception variant of the error page (state 4), not the empty-list page
     * (state 3).
     */
    @Override
    public void showNoDevices() {
        showExceptionLayout(NetExceptionLayout.NetExceptionType.NetException);
    }

    @Override
    public void showToast(String text) {
        showToast2(text);
    }

    /**
     * Launching through the registered launcher routes the result to handleActivityResult.
     */
    @Override
    public void startIntent(Intent intent) {
        activityResultLauncher.launch(intent);
    }


    /**
     * Result code 2 with the dialog already open shows a wrong-password toast before re-prompting.
     * The same dialog instance is reused while it exists. Only a BaseActivity host shows the
     * prompt.
     */
    @Override
    public void onResultChanged() {
        int resultCode = ((RemoteDevicePresenter) presenter).getResultCode();
        if (resultCode == 2) {
            if (passwordDialog != null && passwordDialog.isShowing()) {
                showToast(context.getString(R.string.remote_input_wrong_pass_again));
            }
        }
        // 弹出输入密码框
        RemoteDevice device = ((RemoteDevicePresenter) presenter).getResultDevice();
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) activity;

            if (passwordDialog == null) {
                passwordDialog = new PasswordDialog(baseActivity);
            }

            passwordDialog.show(resultCode, new PasswordDialog.OnPasswordListener() {
                @Override
                public void onPassword(String password) {
                    // An empty entry is ignored. Otherwise the password plus a fixed suffix is
                    // hashed with DigestUtil, given to the presenter, and the connection is
                    // retried in the current mode (0 control, 1 file transfer).
                    if (!TextUtils.isEmpty(password)) {
                        ((RemoteDevicePresenter) getPasswordPresenter(MyDeviceFragment.this)).setInputPassword(DigestUtil.hash(password + "salt"));
                        if (((RemoteDevicePresenter) getPresenterForModeCheck(MyDeviceFragment.this)).getConnectMode() == 0) {
                            ((RemoteDevicePresenter) getPresenterForSetDevice(MyDeviceFragment.this)).connectForControl(device);
                        } else if (((RemoteDevicePresenter) getPresenterForModeSwitch(MyDeviceFragment.this)).getConnectMode() == 1) {
                            ((RemoteDevicePresenter) getPresenterForTypeSwitch(MyDeviceFragment.this)).connectForFileTransfer(device);
                        }
                    }
                }
            });
        }
    }

    /**
     * Dismissing and dropping the dialog means any later prompt builds a new one.
     */
    @Override
    public void hideLoading() {
        if (passwordDialog != null) {
            passwordDialog.dismiss();
            passwordDialog = null;
        }
    }

    public final void onLayoutChanged() {
    }

    /**
     * Keeps its own reference in presenter3 and also returns it to the base class.
     */
    @Override
    public RemoteDevicePresenter createPresenter() {
        presenter3 = new RemoteDevicePresenter(this, getContext());
        return presenter3;
    }

    @Override
    public void onAppLifecycleEvent(AppLifecycleEvent event) {
        super.onAppLifecycleEvent(event);
        // Going to the background closes the password prompt.
        if (event.isEnterBackground()) {
            hideLoading();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // On tablets and foldables, the login page (state 1) gets the large horizontal padding
        // before the status adapter is redrawn. The device adapter re-reads the accessibility
        // state. Layout handling is then re-run 250 ms later, after the new configuration has been
        // laid out.
        if (DeviceUtils.isTablet() || DeviceUtils.isFoldDevice()) {
            if (viewState == 1) {
                if (fixedAdapter != null) {
                    fixedAdapter.setHorizontalPadding(this.getResources().getDimensionPixelSize(R.dimen.common_list_item_large_init_padding_horizontal));
                }
            }
            fixedAdapter.notifyDataSetChanged();
        }
        if (deviceAdapter != null && mDeviceListContainer != null) {
            deviceAdapter.setAccessibilityEnabled(AccessibilityUtils.isAccessibilityEnabled(RemoteControlApplication.getInstance()));
            deviceAdapter.notifyDataSetChanged();
        }
        applyLayoutParams();
        mDeviceListContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                triggerLayoutChanged(MyDeviceFragment.this);
            }
        }, 250);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Undoes what initListener and onResume registered. The presenter's onDestroy is called here
     * as well.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterNetworkListener();
        ((RemoteDevicePresenter) presenter).onDestroy();
        EventBus.getDefault().unregister(this);
        accessibilityManager.removeAccessibilityStateChangeListener(accessibilityListener);
    }

    @Override
    public void onDetach() {
        // Mirrors onAttach: drops the cached context and activity, and removes the corner-radius
        // and theme listeners.
        super.onDetach();
        context = null;
        activity = null;
        if (themeIconManager != null) {
            themeIconManager.unregisterSystemFilletChangeListener(filletListener);
        }
        SettingsManager.getInstance().removeListener(themeColorListener);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtil2.logInfo(TAG, "onHiddenChanged : " + hidden);
        // Only the first call decides the initial load. A valid login while visible loads devices;
        // in every other case, including a hidden first call, the account is queried instead.
        if (initialVisit) {
            initialVisit = false;
            if (VivoAccountManager.getInstance().isLoginValid() && !hidden) {//有账号
                //加载设备
                refreshDevices(true);
            } else {
                //查询下账号
                updateAccountInfo();
            }
        }
        // Showing the tab starts polling, and hiding it stops the fling and the polling, so a
        // hidden tab never polls.
        if (!hidden) {
            ((TabActivity) getActivity()).updateMaterialAlpha(1);
            startPolling();
        } else {
            mDeviceListContainer.stopScroll();
            stopPolling();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BackgroundCloseEvent event) {
        LogUtil2.logError(TAG, "onMessageEvent BackgroundCloseEvent:" + event);
        // Ignored once the fragment is detached or being removed. Otherwise the close dialog
        // appears only while this tab is hidden, and its button just dismisses it.
        if (isDetached() || isRemoving()) {
            return;
        }
        if (isHidden()) {
            showDialog(getString(R.string.close_remote_title), null, (dg, i) -> {
                dg.dismiss();
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Polling and the theme listener stop here and are restarted in onResume.
        stopPolling();
        SettingsManager.getInstance().removeListener(themeColorListener);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemoteDeviceEvent(RemoteDeviceEvent event) {
        // Only event type 1 forces a reload; other types are ignored.
        if (event == null) {
            return;
        }
        if (event.getType() == 1) {
            refreshDevices(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil2.logInfo(TAG, "=====onResume=====");
        // The first resume forces needsReload so the account-failure page loads its data the first
        // time it is shown.
        if (firstResume) {
            needsReload = true;
            firstResume = false;
        }
        if (needsReload && viewState == 2 && fixedAdapter != null) {
            needsReload = false;
            fixedAdapter.loadData();
        }
        // The listener is added on each resume; its null check keeps it unique. Online starts
        // polling, which startPolling guards against duplicates. Offline shows the network error
        // page.
        registerNetworkListener();
        if (NetworkUtils2.isNetworkConnected()) {
            startPolling();
        } else {
            showExceptionLayout(NetExceptionLayout.NetExceptionType.NotConnect);
        }
        SettingsManager.getInstance().addListener(themeColorListener);
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil2.logDebug(TAG, "======onStart=====");
        // Shows the login page only when the device is online. Offline is left to the network
        // error page.
        if (!VivoAccountManager.getInstance().isLoggedIn() && NetworkMonitor.getInstance(context).isConnected()) {
            // 没有登录
            showLoginRequired();
        }
    }

    /**
     * Safe to call repeatedly: the flag check makes later calls no-ops until startPolling runs
     * again.
     */
    public final void stopPolling() {
        if (!pollingActive) {
            return;
        }
        pollingActive = false;
        handler.removeCallbacks(pollingTask);
    }

    @Override
    public void onDeviceInfoChanged(DeviceInfo2 deviceInfo) {
        int screenMode = ScreenUtils2.getScreenMode();
        // Screen mode 6 is logged as one-third split screen. Every mode is then passed to the
        // adapter.
        if (screenMode == 6) {
            LogUtil2.logInfo(TAG, "左右三分之一分屏");
        }
        if (deviceAdapter != null) {
            deviceAdapter.setWindowType(ScreenUtils2.getScreenMode());
            deviceAdapter.notifyDataSetChanged();
        }
    }

    public float getTitleAlpha() {
        return titleAlpha;
    }

    // 主题色变化监听器
    public ThreeIntCallback themeColorListener = new ThreeIntCallback() {
        // Type 0 takes the system theme color, and any other type uses result directly as the
        // color. Nothing happens until the device adapter exists.
        @Override
        public void onResult(int type, int result, int state) {
            LogUtil2.logDebug(getLogTag(), "primaryColor:" + result);
            int themecolor;
            if (type == 0) {
                themecolor = VersionUtils.getThemeColor();
            } else {
                themecolor = result;
            }
            if (getDeviceAdapter(MyDeviceFragment.this) == null) {
                return;
            }
            getDeviceAdapter(MyDeviceFragment.this).setThemeColor(themecolor);
            getDeviceAdapter(MyDeviceFragment.this).notifyDataSetChanged();
        }
    };

    @Override
    public void updateDeviceList(List deviceList, boolean success, boolean loadMore, String message, boolean noMore) {
        LogUtil2.logInfo(TAG, "showDeviceList size " + deviceList.size());
        // Being logged in while the login page (state 1) is shown forces success, so the list
        // replaces the login page.
        if (VivoAccountManager.getInstance().isLoggedIn() && viewState == 1) {
            success = true;
        }

        if (!deviceList.isEmpty() && mDeviceListContainer.getVisibility() ==  View.GONE) {
            showListState(true, loadMore);
        }

        // A failed load only ends the pull or load-more and leaves the current page and list
        // unchanged.
        if (!success) {
            if (loadMore || smartRefreshLayout.isRefreshing()) {
                smartRefreshLayout.finishRefresh(noMore);
            }
            return;
        }

        List newDeviceList = new ArrayList();
        List onlineDevices = new ArrayList();
        List offlineDevices = new ArrayList();

        // Online devices (status 1) come first and the original order is kept within each group.
        // For example, [A off, B on, C off, D on] becomes [B, D, A, C].
        for (RemoteDevice device : (List<RemoteDevice>) deviceList) {
            if (device.getStatus() == 1) {
                onlineDevices.add(device);
            } else {
                offlineDevices.add(device);
            }
        }

        newDeviceList.addAll(onlineDevices);
        newDeviceList.addAll(offlineDevices);

        // The first successful load builds the adapter. Later loads refill it with setDevices.
        if (deviceAdapter == null) {
            buildDeviceAdapter(newDeviceList);
        } else {
            deviceAdapter.setDevices(newDeviceList);
        }

        if (loadMore || smartRefreshLayout.isRefreshing()) {
            smartRefreshLayout.finishRefresh(noMore);
        }
        // An empty result shows the empty page, delayed 800 ms when loadMore is set.
        showListState(!newDeviceList.isEmpty(), loadMore);
    }

    /**
     * Stores the list, creates the adapter, and enters list state (5).
     */
    public final void buildDeviceAdapter(List deviceList) {
        this.deviceList = deviceList;
        deviceAdapter = new MyDeviceRecycleViewAdapter(deviceList, context, mDeviceListContainer);
        deviceAdapter.bindCoordinator(mVCommonLayoutCoordinator);
        smartRefreshLayout.setEnableRefresh(true);
        viewState = 5;
        fixedAdapter.setState(5);
        mDeviceListContainer.setAdapter(deviceAdapter);
        mDeviceListContainer.setItemAnimator(new DefaultItemAnimator());
        // Applies only while the device adapter is attached. Every row after the first gets a 12
        // dp top gap, and position 0 gets none so it sits directly under the toolbar.
        mDeviceListContainer.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                RecyclerView.Adapter adapter = parent.getAdapter();
                if (adapter != null && adapter instanceof MyDeviceRecycleViewAdapter) {
                    int itemCount = adapter.getItemCount();
                    if (itemCount <= 0) {
                        return;
                    }
                    int childAdapterPosition = parent.getChildAdapterPosition(view);
                    //其余的设置合适的padding值
                    outRect.top = DensityUtils2.dip2px(12.0F);
                    // 第一个设备设置为与toolbar连接
                    if (childAdapterPosition == 0) {
                        outRect.top = 0;
                    }
                }
            }
        });

        deviceAdapter.setListener(new MyDeviceRecycleViewAdapter.DeviceActionListener() {
            @Override
            public void onRefresh() {
                refreshDevices(true);
            }

            // A remote-control tap stops offline with a toast and a tracked event. On mobile data,
            // when the user has turned mobile control off, a dialog asks first. Otherwise fresh
            // device details are queried before control starts.
            @Override
            public void onRemoteControl(RemoteDevice device) {
                LogUtil2.logDebug(getLogTag(), "User onConnect device: " + device.toString());
                // 检查网络状态
                if (!NetworkUtils2.isNetworkConnected()) {
                    showToast(getString(R.string.network_obtain_status_failed));
                    LogUtil2.logDebug(getLogTag(), "onConnect device: isNetworkConnected = false");
                    EventTracker.trackEvent("9");
                    return;
                }
                // 检查用户是否允许使用移动网络远控
                boolean useMobileNetWorkControl = PreferenceStore.getInstance().getBoolean("USE_MOBILE_NETWORK_CONTROL", true);
                LogUtil2.logInfo(getLogTag(), "use mobile network open : " + useMobileNetWorkControl);
                if (NetworkUtils2.isMobileNetwork() && !useMobileNetWorkControl) {
                    ((BaseActivity) getActivity2(MyDeviceFragment.this)).showDialog(true, getString(R.string.edit_connect_apartment_network_title),
                            getString(R.string.edit_connect_apartment_network_content), getString(R.string.title_open),
                            getString(R.string.edit_connect_apartment_network_btn), getString(R.string.remote_connect_cancel),
                            DialogButtons.POSITIVE, true, false, null, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    LogUtil2.logInfo(getLogTag(), "which : " + which);
                                    // The negative button does nothing. The positive button stores
                                    // the mobile setting as allowed, and then, like any other
                                    // button, queries the device and connects in control mode (0).
                                    if (which == DialogInterface.BUTTON_NEGATIVE) {

                                    } else {
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            PreferenceStore.getInstance().putBoolean("USE_MOBILE_NETWORK_CONTROL", true);
                                        }
                                        RemoteDataManager.getInstance(getFragmentContext(MyDeviceFragment.this)).queryWithRetry(device.getDeviceCode(), 2, new ResultCallback() {
                                            @Override
                                            public void onSuccess(Object data) {
                                                // Fresh details replace the list item, but status
                                                // and type are copied from the list item. A
                                                // non-device result or an error falls back to the
                                                // list item itself, so a tap always reaches
                                                // handleDeviceClick.
                                                if (data instanceof RemoteDevice) {
                                                    RemoteDevice deviceResult = (RemoteDevice) data;
                                                    deviceResult.setStatus(device.getStatus());
                                                    deviceResult.setDeviceType(device.getDeviceTypeStr());
                                                    ((RemoteDevicePresenter) getPresenterForMobileOk((MyDeviceFragment) MyDeviceFragment.this)).handleDeviceClick(deviceResult, 0);
                                                    return;
                                                }
                                                ((RemoteDevicePresenter) getPresenterForMobileFail((MyDeviceFragment) MyDeviceFragment.this)).handleDeviceClick(device, 0);
                                            }

                                            @Override
                                            public void onError(int errorCode, String errorMessage, Object exception) {
                                                ((RemoteDevicePresenter) getPresenterForMobileRetry((MyDeviceFragment) MyDeviceFragment.this)).handleDeviceClick(device, 0);
                                            }
                                        });
                                    }
                                }
                            });
                    return;
                }
                // Same query and fallback as the dialog path, used when mobile data is not in use
                // or is allowed.
                RemoteDataManager.getInstance(getFragmentContext(MyDeviceFragment.this)).queryWithRetry(device.getDeviceCode(), 2, new ResultCallback() {
                    @Override
                    public void onError(int errorCode, String errorMessage, Object exception) {
                        ((RemoteDevicePresenter) getPresenterForConnectRetry((MyDeviceFragment) MyDeviceFragment.this)).handleDeviceClick(device, 0);
                    }

                    @Override
                    public void onSuccess(Object data) {
                        if (data instanceof RemoteDevice) {
                            RemoteDevice deviceResult = (RemoteDevice) data;
                            deviceResult.setStatus(device.getStatus());
                            deviceResult.setDeviceType(device.getDeviceTypeStr());
                            ((RemoteDevicePresenter) getPresenterForConnectOk((MyDeviceFragment) MyDeviceFragment.this)).handleDeviceClick(deviceResult, 0);
                            return;
                        }
                        ((RemoteDevicePresenter) getPresenterForConnectFail((MyDeviceFragment) MyDeviceFragment.this)).handleDeviceClick(device, 0);
                    }
                });

            }

            @Override
            public void onItemClick(RemoteDevice device) {
                // Has no network check. The detail screen opens with fresh data when the query
                // returns a RemoteDevice, and with the list item otherwise.
                LogUtil2.logDebug(getLogTag(), "User onClickItem device: " + device.toString());
                EventTracker.trackClick("2");
                RemoteDataManager.getInstance(getFragmentContext(MyDeviceFragment.this)).queryWithRetry(device.getDeviceCode(), 2, new ResultCallback() {
                    @Override
                    public void onError(int errorCode, String errorMessage, Object exception) {
                        ((RemoteDevicePresenter) getPresenterForClickRetry((MyDeviceFragment) MyDeviceFragment.this)).gotoDeviceDetailActivity(device);
                    }

                    @Override
                    public void onSuccess(Object data) {
                        if (data instanceof RemoteDevice) {
                            RemoteDevice deviceResult = (RemoteDevice) data;
                            deviceResult.setStatus(device.getStatus());
                            // An empty fetched nickname is replaced by the list item's nickname,
                            // and the status always comes from the list item.
                            if (TextUtils.isEmpty(deviceResult.getNickName())) {
                                deviceResult.setNickName(device.getNickName());
                            }
                            ((RemoteDevicePresenter) getPresenterForClickOk((MyDeviceFragment) MyDeviceFragment.this)).gotoDeviceDetailActivity(deviceResult);
                            return;
                        }
                        ((RemoteDevicePresenter) getPresenterForClickFail((MyDeviceFragment) MyDeviceFragment.this)).gotoDeviceDetailActivity(device);
                    }
                });
            }

            @Override
            public void onAccessFiles(RemoteDevice device) {
                // File access uses mode 1 and skips the mobile-data dialog that remote control
                // shows. The query fallback is the same.
                LogUtil2.logDebug(getLogTag(), "User onAccessFile device: " + device.toString());
                // 检查网络状态
                if (!NetworkUtils2.isNetworkConnected()) {
                    showToast(getString(R.string.network_obtain_status_failed));
                    LogUtil2.logDebug(getLogTag(), "onAccessFile device: isNetworkConnected = false");
                    EventTracker.trackEvent("9");
                    return;
                }
                RemoteDataManager.getInstance(getFragmentContext(MyDeviceFragment.this)).queryWithRetry(device.getDeviceCode(), 2, new ResultCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        if (data instanceof RemoteDevice) {
                            RemoteDevice deviceResult = (RemoteDevice) data;
                            deviceResult.setStatus(device.getStatus());
                            deviceResult.setDeviceType(device.getDeviceTypeStr());
                            ((RemoteDevicePresenter) getPresenterForAccessOk((MyDeviceFragment) MyDeviceFragment.this)).handleDeviceClick(deviceResult, 1);
                            return;
                        }
                        ((RemoteDevicePresenter) getPresenterForAccessFail((MyDeviceFragment) MyDeviceFragment.this)).handleDeviceClick(device, 1);
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage, Object exception) {
                        ((RemoteDevicePresenter) getPresenterForAccessRetry((MyDeviceFragment) MyDeviceFragment.this)).handleDeviceClick(device, 1);
                    }
                });
            }
        });
    }

    @Override
    public void showPlanExceeded() {
        // Quantity 3 selects the plural form and is also the value formatted into the text. Any
        // button on the dialog triggers onRetryClicked, which reloads.
        showDialog(getString(R.string.get_controlled_tip), getResources().getQuantityString(R.plurals.device_limit, 3, 3), this::onRetryClicked);
    }

    /**
     * Called 300 ms after opening the editor, so the menu reopens after the navigation has
     * started.
     */
    public final void restoreOperationAfterEdit() {
        operationAllowed = true;
    }

    public final void restoreOperationAfterRecent() {
        operationAllowed = true;
    }

    public final void onLoginStateChanged(boolean loggedIn) {
        // Logout is ignored. On login, the refresh layout is re-enabled and the account is
        // queried, and success then reloads the list.
        if (loggedIn) {
            smartRefreshLayout.setEnabled(true);
            updateAccountInfo();
        }
    }

    @Override
    public void onScreenModeChanged(boolean isThreeScreen) {
        super.onScreenModeChanged(isThreeScreen);
        // An open password prompt is rebuilt for the new screen mode. dismiss does not clear the
        // field, so onResultChanged shows the same dialog instance again, and its input is then
        // cleared.
        if (passwordDialog != null && passwordDialog.isShowing()) {
            passwordDialog.hideInput();
            passwordDialog.dismiss();
            onResultChanged();
            passwordDialog.clearInput();
        }
        if (deviceAdapter != null && mDeviceListContainer != null) {
            // In list state the device adapter is re-attached and redrawn for the new mode.
            if (viewState == 5) {
                smartRefreshLayout.setEnableRefresh(true);
                mDeviceListContainer.setAdapter(deviceAdapter);
                deviceAdapter.notifyDataSetChanged();
            }
        }
        if (loadingHelper.isDialogShowing()) {
            loadingHelper.dialog.dismiss();
        }

        // The page background follows the new-design check, the same check initView uses.
        int color = VListBase.checkNewDesign(context) ? R.color.common_page_blank_bg_new : R.color.common_page_blank_bg;
        mVCommonLayoutCoordinator.setBackgroundColor(getResources().getColor(color));

        // 通知 fixedAdapter 屏幕模式变化
        if (fixedAdapter != null) {
            // The status adapter is told about the mode change so its pages redraw for it.
            fixedAdapter.refreshTheme(isThreeScreen, getResources());
        }
    }

    public static long getLastMenuClickTime(MyDeviceFragment x0) {
        return x0.lastMenuClickTime;
    }

    public static Activity getActivity2(MyDeviceFragment x0) {
        return x0.activity;
    }


}
