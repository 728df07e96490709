/*
 * Shows the signed-in user's recent connection records in a list that scrolls under a blurred
 * header. The list has pull-to-refresh, an empty state and a network/server error layout. Loads
 * are triggered on resume, on refresh, on retry, on reconnect and after a delete, and each goes
 * through connectionPresenter.loadRecentConnections. The results come back through the
 * ConnectionView callbacks, which switch between the list, the empty view and the exception
 * layout. A delete flows from the adapter's row callback to showDeleteDialog, which stores a
 * DeviceRecordClickListener in dialogManager, then to showDeleteConfirm. The dialog's positive
 * button forwards to that listener. When no account is signed in, each load path starts login and
 * finishes the activity instead.
 */
package com.vivo.remotecontrol.ui.devicemanager.recentdevice;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ui.refresh.listener.RefreshDragListener;

import butterknife.BindView;

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.core.utils.BlurUtils;
import com.torviria.core.utils.DensityUtils2;
import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.widget.listitem.VListBase;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.torviria.widget.smartrefresh.VSmartRefreshLayout;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.base.BaseActivity;
import com.vivo.remotecontrol.database.bean.ConnectionRecord;
import com.vivo.remotecontrol.helper.DialogManager;
import com.vivo.remotecontrol.widget.NetExceptionLayout;
import com.vivo.remotecontrol.widget.refresh.RemoteRefreshHeadView;

import app.control.ViewUtils;

import app.effect.callback.FrameListener2;

import app.zalrinix.BlurCallback2;
import app.zalrinix.RecyclerViewZalriNix;

import app.util3.FontUtils;
import app.util3.LogUtil2;
import app.util3.NetworkMonitor;
import app.util3.NetworkUtils2;
import app.util3.ScreenUtils2;
import app.util3.SystemBarInsets;
import app.util3.VersionUtils;
import app.util3.EventTracker;
import app.util3.VivoAccountManager;

import connection.ConnectionPresenter;
import connection.ConnectionView;

import layout.priority.LayoutDimens;

import responsive.DeviceInfo2;

import ui.refresh.RefreshContent;
import ui.refresh.RefreshHeader2;
import ui.refresh.RefreshHeaderExtension;

import java.util.List;
import java.util.Objects;
import app.util3.NightModeUtil;

/**
 * 设备管理页
 */
public class RecentDeviceActivity extends BaseActivity<ConnectionPresenter> implements ConnectionView {

    /**
     * Log tag for the blur and split-window messages below.
     */
    public static final String TAG = RecentDeviceActivity.class.getSimpleName();

    /**
     * These view fields are assigned by RecentDeviceActivity_ViewBinding from the layout ids and
     * are set back to null when it unbinds.
     */
    @BindView(R.id.root_view)
    ConstraintLayout mRootView;
    @BindView(R.id.vb_connect_device_list)
    VRecyclerView mDeviceListContainer;
    @BindView(R.id.no_device_img)
    ImageView mNoDeviceImage;
    @BindView(R.id.no_device_tv)
    TextView mNoDeviceTv;
    @BindView(R.id.smartrefresh)
    VSmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.refresh_header)
    RemoteRefreshHeadView refreshHeadView;
    @BindView(R.id.rcheader)
    VToolbar mHeader;
    @BindView(R.id.net_exception_layout)
    NetExceptionLayout mNetExceptionLayout;
    @BindView(R.id.layout_header_blur)
    VBlurLinearLayout mTopBlurViewContainer;

    /**
     * Null until the first non-empty showRecords creates it. Later results go to setRecords on the
     * same instance, so the list keeps its adapter across reloads.
     */
    public RecentDeviceRecycleViewAdapter adapter;
    /**
     * Holds the currently shown delete dialog and the listener its positive button forwards to.
     * showDeleteDialog replaces the listener before each display, and onDestroy releases the
     * manager.
     */
    public final DialogManager dialogManager = new DialogManager();

    /**
     * Set when registerNetworkListener adds it to NetworkMonitor and reset to null on unregister.
     * The null check therefore stops repeated onResume calls from adding a second listener.
     */
    public NetworkMonitor.ConnectionStateListener connectionStateListener;
    /**
     * Assigned in createPresenter, which also returns the same instance to the base class.
     */
    public ConnectionPresenter connectionPresenter;

    /**
     * Height of the blurred header plus DensityUtils2.dip2px(12.0f), used as the list's top padding. It stays 0
     * until the posted runnable in initListPadding has run.
     */
    public int topOffset;
    /**
     * Created by initBlurCallbacks. On every list scroll and refresh drag it is given the list, 12
     * dp margins, the header container and blurCallback. The listeners that use it assume
     * initBlurCallbacks has already run.
     */
    public RecyclerViewZalriNix zalriNix;
    public BlurCallback2 blurCallback;

    @Override
    public SystemBarInsets.SystemBarType getSystemBarMode() {
        return SystemBarInsets.SystemBarType.NAVAGATIONBAR;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ac_recent_device;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {
        // Only pull-down refresh is used. Both showRecords and showLoadError call finishRefresh,
        // so a pull always ends once the presenter answers either way.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(new FrameListener2() {
            @Override
            public void onFrame(RefreshContent content) {
                connectionPresenter.loadRecentConnections();
            }
        });
        // Keeps the blurred header drawn above the list. The list's top padding from
        // initListPadding lets rows scroll underneath it.
        mTopBlurViewContainer.bringToFront();
        // Must run before the drag and scroll listeners below are attached, because they
        // dereference zalriNix and blurCallback.
        initBlurCallbacks();
        initListPadding();
        // The 50 ms delay gives the runnable posted in initListPadding time to set topOffset. Read
        // earlier, topOffset would still be 0 and the header inset would be 0 dp.
        smartRefreshLayout.getLayout().postDelayed(
          () -> smartRefreshLayout.setHeaderInsetStart(LayoutDimens.pxToDp(topOffset)), 50
        );
        smartRefreshLayout.setRefreshDragListener(new RefreshDragListener() {

            @Override
            public void onHeaderMoving(@NonNull RefreshHeader2 header, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
                // The header offset is passed unchanged, while onFooterMoving negates its own, so
                // both drags feed the same calculation with opposite signs.
                float offsetOne = (float) offset;
                // Any exception from the blur calculation is only logged, so a failed update does
                // not interrupt the drag.
                try {
                    zalriNix.calculateScrollWithOffset(mDeviceListContainer,
                      ResourceUtils.dpToPxInt(12), ResourceUtils.dpToPxInt(12), mTopBlurViewContainer,
                      null, offsetOne, blurCallback);
                } catch (Exception e) {
                    LogUtil2.logInfo(TAG, e.getMessage());
                }
            }

            @Override
            public void onFooterMoving(@NonNull RefreshHeaderExtension footer, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
                // Negated so the footer offset enters the calculation with the opposite sign to
                // the header offset.
                float offsetOne = (float)(-offset);
                try {
                    zalriNix.calculateScrollWithOffset(mDeviceListContainer,
                      ResourceUtils.dpToPxInt(12), ResourceUtils.dpToPxInt(12), mTopBlurViewContainer,
                      null, offsetOne, blurCallback);
                } catch (Exception e) {
                    LogUtil2.logInfo(TAG, e.getMessage());
                }
            }

        });

        // Recomputes the header blur on each scroll step from the list's current position, with no
        // extra offset, unlike the drag listeners above.
        mDeviceListContainer.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                try {
                    zalriNix.calculateScroll(mDeviceListContainer,
                      ResourceUtils.dpToPxInt(12), ResourceUtils.dpToPxInt(12), mTopBlurViewContainer,
                      null, blurCallback);
                } catch (Exception e) {
                    LogUtil2.logInfo(TAG, e.getMessage());
                }
            }
        });

        // Tapping the title jumps straight to the first record, since scrollToPosition does not
        // animate.
        mHeader.setOnTitleClickListener((v) ->
                mDeviceListContainer.scrollToPosition(0));
        //点击toolbar返回按钮
        mHeader.setNavigationOnClickListener((view) -> finish());
        //点击”重新加载“按钮
        mNetExceptionLayout.setOnRetryClickListener(new NetExceptionLayout.RetryClickListener() {
            @Override
            public boolean canRetry() {
                if (!NetworkUtils2.isConnected()) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // 设置错误界面显示
                            mNetExceptionLayout.setVisibility(View.VISIBLE);
                        }
                    }, 400L);
                } else if (VivoAccountManager.getInstance().isLoggedIn()) {
                    connectionPresenter.loadRecentConnections();
                } else {
                    // Same login-then-finish path as onResume and onConnected.
                    VivoAccountManager.getInstance().login(RecentDeviceActivity.this);
                    finish();
                }
                return true;
            }
        });
    }

    @Override
    public void initListeners() {
        initToolbar();
        // 有无设备图标
        Drawable drawable = getResources().getDrawable(R.drawable.recent_device_no);
        NightModeUtil.setViewNightMode(mNoDeviceImage, 0);
        NightModeUtil.setViewNightMode(mNoDeviceTv, 0);
        mNoDeviceImage.setImageDrawable(drawable);
        refreshLayout();
    }

    @Override
    public void setLightStatusBar(boolean isLightMode) {
        super.setLightStatusBar(isLightMode);
        if (adapter != null && mDeviceListContainer != null) {
            // Setting the adapter again makes the list drop its current child views and bind them
            // afresh, so rows pick up the new colours.
            mDeviceListContainer.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
        if (dialogManager.isDialogShowing()) {
            // 黑白切换时，带背景样式控件的取色需要重新赋值
            dialogManager.dialog.dismiss();
            // dialogManager.clickListener is left as it was, so the rebuilt dialog still deletes
            // the same record.
            showDeleteConfirm(this);
        }
        if (mNoDeviceImage != null) {
            Drawable drawable = getResources().getDrawable(R.drawable.recent_device_no);
            mNoDeviceImage.setImageDrawable(drawable);
            // The new drawable's animation is started only while the empty state is on screen.
            if (mNoDeviceImage.getVisibility() == View.VISIBLE) {
                if (drawable instanceof Animatable) {
                    ((Animatable) drawable).start();
                }
            }
        }
        if (mNoDeviceTv != null) {
            ViewUtils.setTextColor(mNoDeviceTv, getColor(R.color.torviria_description_text_color_rom13_5));
        }
        if (mNetExceptionLayout != null) {
            mNetExceptionLayout.applyTheme(isLightMode);
        }

        // When CanvasUtils.isPad() or the new-design check holds, both the root view and the
        // window get the choose background. Otherwise only the root view gets the card colour.
        if (CanvasUtils.isPad() || VListBase.checkNewDesign(this)) {
            mRootView.setBackgroundColor(getColor(R.color.torviria_color_choose_bg));
            getWindow().setBackgroundDrawable(new ColorDrawable(ResourceUtils.getContextColor(this, R.color.torviria_color_choose_bg)));
        } else {
            mRootView.setBackgroundColor(getColor(R.color.bg_card));
        }
    }

    private void refreshLayout() {

    }

    /**
     * Sets the title and hides centred placement. On ROM versions at or above TARGET_ROM_VERSION
     * that support font variations, the title uses weight 600, optical size 16, or DEFAULT_BOLD
     * when no typeface is returned.
     */
    private void initToolbar() {
        mHeader.setTitle(getString(R.string.recent_connection));
        // 适配Origin标题
        if (VersionUtils.getRomVersion() >= VersionUtils.TARGET_ROM_VERSION && FontUtils.isFontVariationSupported()) {
            String fontVariation = "'wght' 600,'opsz' 16";
            Typeface typeface = FontUtils.getTypeface(fontVariation);
            Objects.requireNonNull(mHeader.getTitleTextView()).setTypeface(typeface == null ? Typeface.DEFAULT_BOLD : typeface);
        }
        mHeader.showInCenter(false);
        mHeader.setNavigationIcon(3859);
    }

    @Override
    public ConnectionPresenter createPresenter() {
        connectionPresenter = new ConnectionPresenter(RecentDeviceActivity.this, getApplicationContext());
        return connectionPresenter;
    }

    /**
     * 初始化列表高度适配
     */
    public final void initListPadding() {
        // Posted to the decor view so it runs after layout, when the header's measured height is
        // known. Read synchronously during initData, the height would not yet be measured.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                // Example: a 150 px header plus DensityUtils2.dip2px(12.0f) gives the list's top padding and the
                // offset passed to the refresh layout.
                topOffset = mTopBlurViewContainer.getMeasuredHeight() + DensityUtils2.dip2px(12.0f);
                // Without this, rows would be clipped at the top padding and could not slide under
                // the blurred header.
                mDeviceListContainer.setClipToPadding(false);
                mDeviceListContainer.setPadding(mDeviceListContainer.getPaddingStart(), topOffset,
                  mDeviceListContainer.getPaddingEnd(), mDeviceListContainer.getPaddingBottom());
                // Scrolls up by topOffset so the list sits at its start once the padding has
                // changed.
                mDeviceListContainer.scrollBy(0, -topOffset);
            }
        });
    }

    /**
     * Only the top blur reacts, and bottom blur changes are ignored. Each top change sets the
     * header's blur alpha and shows the title divider at the same progress, from 0 when unblurred
     * upward.
     */
    public final void initBlurCallbacks(){
        zalriNix = new RecyclerViewZalriNix();
        blurCallback = new BlurCallback2() {
            @Override
            public void onBottomBlurChanged(float progress){
            }

            @Override
            public void onTopBlurChanged(float progress){
                BlurUtils.applyBlurAlpha(mTopBlurViewContainer, progress);
                mHeader.setTitleDividerVisibility(true);
                mHeader.setTitleDividerAlpha(progress);
            }
        };
    }

    /**
     * 删除设备二次确认
     *
     * @param position 设备对应position
     * @param record   设备
     */
    public final void showDeleteDialog(int position, ConnectionRecord record) {
        EventTracker.track("6");
        dialogManager.clickListener = new DeviceRecordClickListener(this, position, record);
        showDeleteConfirm(this);
    }

    /**
     * NetworkMonitor callbacks are moved onto the UI thread with runOnUiThread because both of
     * them change view visibility.
     */
    public void registerNetworkListener() {
        if (connectionStateListener == null) {
            connectionStateListener = new NetworkMonitor.ConnectionStateListener() {
                @Override
                public void onConnected() {
                    RecentDeviceActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On reconnect, the error layout gives way to the list. The empty view
                            // is not restored here; the reload's showRecords decides between list
                            // and empty state.
                            mNetExceptionLayout.setVisibility(View.GONE);
                            mDeviceListContainer.setVisibility(View.VISIBLE);
                            if (VivoAccountManager.getInstance().isLoggedIn()) {
                                connectionPresenter.loadRecentConnections();
                            } else {
                                VivoAccountManager.getInstance().login(RecentDeviceActivity.this);
                                finish();
                            }
                        }
                    });
                }

                @Override
                public void onDisconnected() {
                    RecentDeviceActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mNetExceptionLayout.setNetExceptionType(NetExceptionLayout.NetExceptionType.NotConnect);
                            mNetExceptionLayout.setVisibility(View.VISIBLE);
                            mDeviceListContainer.setVisibility(View.GONE);
                            mNoDeviceImage.setVisibility(View.GONE);
                            mNoDeviceTv.setVisibility(View.GONE);
                        }
                    });
                }
            };
            // The monitor is obtained with the application context and keeps this listener, so
            // unregisterNetworkListener in onDestroy must remove it.
            NetworkMonitor.getInstance(getApplicationContext()).addListener(connectionStateListener);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        refreshLayout();
        if (adapter != null && mDeviceListContainer != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransparentStatusBar(false);
        if (VListBase.checkNewDesign(this)) {
            getWindow().setBackgroundDrawable(new ColorDrawable(ResourceUtils.getContextColor(this, R.color.torviria_color_choose_bg)));
            mRootView.setBackgroundColor(getResources().getColor(R.color.torviria_color_choose_bg));
            refreshHeadView.setNeedDiff(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterNetworkListener();
        if (presenter != null) {
            presenter.detachView();
        }
        dialogManager.release();
    }

    @Override
    public void onResume() {
        super.onResume();
        registerNetworkListener();
        if (VivoAccountManager.getInstance().isLoggedIn()) {
            connectionPresenter.loadRecentConnections();
        } else {
            VivoAccountManager.getInstance().login(this);
            finish();
        }
        // Offline at resume, the error layout replaces both the list and the empty state.
        // onConnected later hides it and reloads.
        if (!NetworkUtils2.isConnected()) {
            mNetExceptionLayout.setNetExceptionType(NetExceptionLayout.NetExceptionType.NotConnect);
            mNetExceptionLayout.setVisibility(View.VISIBLE);
            mDeviceListContainer.setVisibility(View.GONE);
            mNoDeviceImage.setVisibility(View.GONE);
            mNoDeviceTv.setVisibility(View.GONE);
        }
    }

    /**
     * 显示"删除"对话框
     */
    public void showDeleteConfirm(Context context) {
        // 实例化对话框选项
        dialogManager.dialog = showDialog(true, context.getString(R.string.are_you_sure_delete), "",
          context.getString(R.string.device_delete_content), "",
          context.getString(R.string.cancel), DialogInterface.BUTTON_NEUTRAL,
          true, false, null,
          new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                  // Negative only dismisses. Positive dismisses, runs the stored listener (if
                  // any) and shows the toast; the list reloads once the delete is answered
                  // (showDeleted).
                  switch (which) {
                      case DialogInterface.BUTTON_NEGATIVE:
                          //取消
                          dialog.dismiss();
                          break;
                      case DialogInterface.BUTTON_POSITIVE:
                          dialog.dismiss();
                          if (dialogManager.clickListener != null) {
                              dialogManager.clickListener.onClick(dialog, which);
                          }
                          //显示Toast提示用户
                          RecentDeviceActivity.this.showShortToast(RecentDeviceActivity.this.getString(R.string.remotecontrol_delete_record));
                          break;
                      default:
                          break;
                  }
              }
          });
    }

    @Override
    public void onDeviceInfoChanged(DeviceInfo2 deviceInfo) {
        super.onDeviceInfoChanged(deviceInfo);

        if (ScreenUtils2.getWindowType() == 6) {
            LogUtil2.logInfo(TAG, "左右三分之一分屏");
        }

        if (adapter != null) {
            adapter.setWindowType(ScreenUtils2.getWindowType());
            adapter.notifyDataSetChanged();
            adapter.updateScreenHeight(this);
        }
    }

    @Override
    public void showRecords(List list, String lastSyncTimestamp) {
        if (mNetExceptionLayout.getVisibility() == View.VISIBLE) {
            mNetExceptionLayout.hideContent();
            mNetExceptionLayout.setVisibility(View.GONE);
        }
        if (list == null || list.isEmpty()) {
            showEmptyState(false);
            smartRefreshLayout.finishRefresh();
            return;
        }
        if (adapter == null) {
            // The first load also sets the layout manager and the row callback that opens the
            // delete confirm dialog for that position and record.
            adapter = new RecentDeviceRecycleViewAdapter(list, this);
            adapter.updateScreenHeight(this);
            mDeviceListContainer.setAdapter(adapter);
            mDeviceListContainer.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            adapter.setListener((position, record) -> {
                showDeleteDialog(position, record);
            });
        } else {
            adapter.setRecords(list);
        }
        showEmptyState(true);
        smartRefreshLayout.finishRefresh();
    }

    @Override
    public void showMessage(String message) {
        showShortToast(message);
    }

    @Override
    public void showDeleted(ConnectionRecord record, int position) {
        adapter.removeRecord(record, position);
        if(adapter.getItemCount() == 0) {
            showEmptyState(false);
        }
        connectionPresenter.loadRecentConnections();
    }

    @Override
    public void showLoadError(int errorCode, String message) {
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh(false);
        }
        if (errorCode == 1005) {
            return;
        }
        if (mNetExceptionLayout.getVisibility() == View.VISIBLE) {
            mNetExceptionLayout.hideContent();
        }
        // For error code 2002 the type follows live connectivity: NetException when connected,
        // NotConnect otherwise. Every other code shows ServerException.
        if (errorCode == 2002) {
            NetExceptionLayout.NetExceptionType exceptionType = NetworkUtils2.isConnected()
              ? NetExceptionLayout.NetExceptionType.NetException
              : NetExceptionLayout.NetExceptionType.NotConnect;
            mNetExceptionLayout.setNetExceptionType(exceptionType);
        } else {
            mNetExceptionLayout.setNetExceptionType(NetExceptionLayout.NetExceptionType.ServerException);
        }
        mNetExceptionLayout.setVisibility(View.VISIBLE);
        mDeviceListContainer.setVisibility(View.GONE);
        mNoDeviceImage.setVisibility(View.GONE);
        mNoDeviceTv.setVisibility(View.GONE);
    }

    /**
     * 没有设备进行相关显示处理
     *
     * @param isVisible false: 显示无设备相关内容; true: 显示设备列表
     */
    public void showEmptyState(boolean isVisible) {
        // The list and the empty-state views are always set opposite to each other, so only one is
        // visible after this call.
        if (isVisible) {
            mDeviceListContainer.setVisibility(View.VISIBLE);
            mNoDeviceImage.setVisibility(View.GONE);
            mNoDeviceTv.setVisibility(View.GONE);
        } else {
            mDeviceListContainer.setVisibility(View.GONE);
            mNoDeviceImage.setVisibility(View.VISIBLE);
            mNoDeviceTv.setVisibility(View.VISIBLE);

            // Starts the drawable's animation when it is Animatable and resets the no-device text
            // each time the empty state is shown.
            Drawable drawable = mNoDeviceImage.getDrawable();
            if (drawable instanceof Animatable) {
                ((Animatable) drawable).start();
            }
            mNoDeviceTv.setText(getString(R.string.other_remote_device_no_serial_number_gotten));
        }
    }

    /**
     * Clears the field so the next registerNetworkListener creates and adds a new listener.
     */
    public void unregisterNetworkListener() {
        NetworkMonitor.getInstance(getApplicationContext()).removeListener(connectionStateListener);
        connectionStateListener = null;
    }

}
