/*
 * Lists remote devices in a RecyclerView, one card per RemoteDevice, and forwards button presses
 * to a DeviceActionListener. onBindViewHolder fills each card from its device: name, online state,
 * icon, a lock banner from updateLockState, and which buttons are enabled. It then posts a
 * runnable that measures non-clickable anchor buttons to choose between the full button row, a
 * two-button small-screen row and a collapsed unfold row. Lock state lives on each holder as the
 * locked flag plus a CountDownTimer, which clears the stored lock entry when it ends and asks the
 * listener to refresh. All eight click handlers drop repeat taps before calling the listener.
 */
package com.vivo.remotecontrol.ui.devicemanager.mydevice;

import common.DensityUtils;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.control.ViewUtils;
import app.util3.AccessibilityUtils;
import app.util3.AntiShakeUtils;
import app.util3.ScreenUtils;
import app.util3.FontSizeUtils;
import app.util3.FontUtils;
import app.util3.LogUtil2;
import app.util3.PrefsUtil;
import app.util3.ScreenUtils2;
import app.util3.SettingsManager;
import app.util3.VersionUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import button.ButtonResources;

import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.DensityUtils2;
import com.torviria.resmap.ResMapManager;
import com.torviria.widget.button.VButton;
import com.torviria.widget.commonlayout.VCommonLayoutCoordinator;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.torviria.widget.smartrefresh.VSmartRefreshLayout;
import com.torviria.widget.vcoordinatorlayout.VAppBarLayout;
import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.RemoteControlApplication;
import com.vivo.remotecontrol.database.bean.RemoteDevice;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import app.util3.NightModeUtil;

public class MyDeviceRecycleViewAdapter extends RecyclerView.Adapter<MyDeviceRecycleViewAdapter.DeviceViewHolder> {
    public static final String TAG = "MyDeviceRecycleViewAdapter";

    /**
     * A raw list whose elements are cast to RemoteDevice on access. It may be null, and then the
     * adapter reports zero items.
     */
    public List devices;

    public Context context;
    /**
     * Starts at 1 and is replaced from ScreenUtils2.getWindowType in the constructor and again on
     * every bind, so setWindowType only lasts until the next bind.
     */
    public int windowType = 1;

    public DeviceActionListener listener;
    //主题色
    public int themeColor = Color.WHITE;
    // 无障碍
    public boolean isAccessibilityEnabled = false;
    /**
     * Both are set only by bindCoordinator. They stay null otherwise, which makes resetScrollState
     * do nothing.
     */
    public VSmartRefreshLayout refreshLayout;
    public VAppBarLayout appBarLayout;


    /**
     * Runs at the start of every bind. It turns pull-to-refresh back on and lets the app bar
     * scroll again, whatever state an earlier interaction left them in.
     */
    public void resetScrollState() {
        if (refreshLayout != null) {
            refreshLayout.setEnabled(true);
        }
        if (appBarLayout != null) {
            appBarLayout.setForceNoScroll(false);
        }
    }


    /**
     * Reads the window type, the theme colour and the accessibility flag once at creation. Later
     * changes reach the adapter only through the setters or the per-bind windowType refresh.
     */
    public MyDeviceRecycleViewAdapter(List devices, Context context) {
        this.devices = devices;
        this.context = context;
        LogUtil2.logDebug(TAG, "create  MyDeviceRecycleViewAdapter ");
        windowType = ScreenUtils2.getWindowType();
        LogUtil2.logDebug(TAG, "创建adapter时，windowType===== " + windowType);

        themeColor = SettingsManager.getInstance().getThemeColor();
        // A stored theme colour of -1 means none was saved, so the colour from VersionUtils is
        // used instead.
        if (themeColor == -1) {
            themeColor = VersionUtils.getThemeColor();
        }
        this.isAccessibilityEnabled = AccessibilityUtils.isAccessibilityEnabled(RemoteControlApplication.getInstance());
    }

    public VRecyclerView recyclerView;

    /**
     * Same as the two-argument constructor, but it also keeps the list view.
     */
    public MyDeviceRecycleViewAdapter(List devices, Context context, VRecyclerView recyclerView) {
        this(devices, context);
        this.recyclerView = recyclerView;
    }


    /**
     * Only affects rows bound afterwards. Rows already on screen keep their button states until
     * they are bound again.
     */
    public void setAccessibilityEnabled(boolean enabled) {
        this.isAccessibilityEnabled = enabled;
    }


    /**
     * The cast throws ClassCastException if the coordinator's nested-scroll target is not a
     * VSmartRefreshLayout.
     */
    public void bindCoordinator(VCommonLayoutCoordinator coordinator) {
        this.refreshLayout = (VSmartRefreshLayout) coordinator.getTargetNestScroll();
        this.appBarLayout = coordinator.getAppBarLayout();
    }

    public void setWindowType(int type) {
        this.windowType = type;
    }


    public void setListener(DeviceActionListener listener) {
        this.listener = listener;
    }

    public void setThemeColor(int themeColor) {
        this.themeColor = themeColor;
    }

    /**
     * 刷新item数据
     */
    public void setDevices(List devices) {
        // The diff compares the old list with the new one before the field is replaced. The true
        // flag asks DiffUtil to detect moved items as well.
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffCallBack(this.devices, devices), true);

        this.devices = devices;
        result.dispatchUpdatesTo(this);
        // After the fine-grained updates are dispatched, every row is still marked changed, so
        // every visible row is bound again.
        notifyDataSetChanged();
    }

    /**
     * 删除某个item
     */
    public void removeDevice(RemoteDevice deviceInfo, int position) {
        // Removes by object identity or equality, but reports the removal at the caller's
        // position. The two must refer to the same element, or later rows will show against the
        // wrong indexes. A null list makes this a no-op.
        if (devices != null) {
            devices.remove(deviceInfo);
            notifyItemRemoved(position);
        }
    }


    @NonNull
    @Override
    public DeviceViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated with attachToRoot false, so the RecyclerView decides when the row is added.
        View itemview = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_device_my, viewGroup, false);
        // Creating the holder also binds its views, caps font sizes and sets button colours. None
        // of that is repeated per bind.
        DeviceViewHolder deviceViewHolder = new DeviceViewHolder(itemview);
        LogUtil2.logDebug(TAG, "create  onCreateViewHolderonCreateViewHolder ");

        return deviceViewHolder;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        if (devices == null) {
            return 0;
        } else {
            return devices.size();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull DeviceViewHolder viewHolder, int position) {
        // Every bind, including the first, re-enables refresh and app-bar scrolling.
        resetScrollState();//重置
        if (devices != null) {
            windowType = ScreenUtils2.getWindowType();
            LogUtil2.logDebug(TAG, "windowType===== " + windowType);
            // Colours and backgrounds are set again on every bind because recycled holders keep
            // whatever the previous device left on them.
            NightModeUtil.setViewNightMode(viewHolder.mStateTv, 0);
            NightModeUtil.setViewNightMode(viewHolder.mIconIv, 0);
            viewHolder.mItemCl.setBackground(viewHolder.itemView.getContext().getDrawable(R.drawable.card_bg_keymap));

            viewHolder.mDeviceCodeTv.setTextColor(viewHolder.itemView.getContext().getColor(R.color.my_device_item_title_text_color));
            viewHolder.mDeviceLockedTv.setTextColor(viewHolder.itemView.getContext().getColor(R.color.my_device_item_title_text_color));
            ViewUtils.setImageTintList(viewHolder.mDeviceLockedIv, ColorStateList.valueOf(context.getColor(R.color.my_device_item_title_text_lock_color)));
            RemoteDevice deviceInfo = (RemoteDevice) devices.get(position);
            String nickName = deviceInfo.getNickName();
            // A null or blank nickname falls back to the device code. Otherwise the nickname is
            // shown trimmed, so "  Den " appears as "Den".
            if (nickName == null || TextUtils.isEmpty(nickName.trim())) {
                viewHolder.mDeviceCodeTv.setText(deviceInfo.getDeviceCode());
            } else {
                viewHolder.mDeviceCodeTv.setText(nickName.trim());
            }
            // Below the ROM threshold the title weight is set through FontUtils. From the
            // threshold on, a bold typeface is used.
            if (VersionUtils.getVivoRomVersion() < VersionUtils.thresholdVersion14) {
                FontUtils.setFontWeight(viewHolder.mDeviceCodeTv, 60);
            } else {
                viewHolder.mDeviceCodeTv.setTypeface(Typeface.DEFAULT_BOLD);
            }
            // Must run before the button logic below, because it sets viewHolder.locked, which
            // decides which buttons stay enabled.
            updateLockState(viewHolder, deviceInfo);


            // Status 1 takes the online branch with the online label. Any other value takes the
            // offline branch.
            if (deviceInfo.getStatus() == 1) {
                viewHolder.mStateTv.setText(R.string.controlled_device_state_online);
                if (VersionUtils.getVivoRomVersion() < VersionUtils.thresholdVersion14) {
                    FontUtils.setFontWeight(viewHolder.mStateTv, 60);
                }
                if (VersionUtils.getVivoRomVersion() >= VersionUtils.thresholdVersion14) {
                    viewHolder.mConnectBtn.getButtonTextView().setTypeface(Typeface.DEFAULT_BOLD);
                    viewHolder.mAccessFilesBtn.getButtonTextView().setTypeface(Typeface.DEFAULT_BOLD);
                }
                viewHolder.mStateTv.setTextColor(context.getColor(R.color.my_device_state_text_color));
                // The online badge is a rectangle with 2 dp corners filled with themeColor, so it
                // follows the theme without a separate drawable.
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                gradientDrawable.setCornerRadius(DensityUtils.dpToPx(2.0F));
                gradientDrawable.setColor(themeColor);
                viewHolder.mStateTv.setBackground(gradientDrawable);
                // Types 1 and 3 pick their own icons in both branches. Any other type shows the
                // default device icon.
                if (deviceInfo.getDeviceType() == 1) {
                    viewHolder.mIconIv.setImageResource(R.mipmap.vivo_pad_icon);
                } else if (deviceInfo.getDeviceType() == 3) {
                    viewHolder.mIconIv.setImageResource(R.mipmap.vivo_computer_icon);
                } else {
                    viewHolder.mIconIv.setImageResource(R.drawable.vivo_device_icon);
                }

                // Every action button is first enabled, then switched off below according to the
                // accessibility flag and the lock.
                viewHolder.mConnectBtn.setEnabled(true);
                viewHolder.mAccessFilesBtn.setEnabled(true);
                viewHolder.mSmallScreenWinAccessFilesBtn.setEnabled(true);
                viewHolder.mSmallScreenWinRemoteControlBtn.setEnabled(true);
                viewHolder.mBigUnflodControlBtn.setEnabled(true);
                viewHolder.mBigUnflodAccessFilesBtn.setEnabled(true);
                // 无障碍开启或设备锁定时，控制按钮不可用
                if (this.isAccessibilityEnabled || viewHolder.locked) {
                    LogUtil2.logInfo(TAG, "无障碍 Accessibility: " + isAccessibilityEnabled);
                    viewHolder.mConnectBtn.setEnabled(false);
                    viewHolder.mSmallScreenWinRemoteControlBtn.setEnabled(false);
                    viewHolder.mBigUnflodControlBtn.setEnabled(false);
                }
                if (viewHolder.locked) {
                    viewHolder.mAccessFilesBtn.setEnabled(false);
                    viewHolder.mSmallScreenWinAccessFilesBtn.setEnabled(false);
                    viewHolder.mBigUnflodAccessFilesBtn.setEnabled(false);
                }
            } else {
                viewHolder.mStateTv.setText(R.string.controlled_device_state_offline);
                if (VersionUtils.getVivoRomVersion() < VersionUtils.thresholdVersion14) {
                    FontUtils.setFontWeight(viewHolder.mStateTv, 60);
                }
                if (VersionUtils.getVivoRomVersion() >= VersionUtils.thresholdVersion14) {
                    viewHolder.mConnectBtn.getButtonTextView().setTypeface(Typeface.DEFAULT_BOLD);
                    viewHolder.mAccessFilesBtn.getButtonTextView().setTypeface(Typeface.DEFAULT_BOLD);
                }
                viewHolder.mStateTv.setTextColor(context.getColor(R.color.my_device_state_text_color_off));
                viewHolder.mStateTv.setBackground(this.context.getDrawable(R.drawable.devicemanager_device_state_normal_bg));
                if (deviceInfo.getDeviceType() == 1) {
                    viewHolder.mIconIv.setImageResource(R.mipmap.vivo_pad_icon_dark);
                } else if (deviceInfo.getDeviceType() == 3) {
                    viewHolder.mIconIv.setImageResource(R.mipmap.vivo_pc_icon_dark);
                } else {
                    viewHolder.mIconIv.setImageResource(R.drawable.vivo_device_icon_normal);
                }

                // Offline devices get all six action buttons disabled, whatever the accessibility
                // or lock state.
                viewHolder.mConnectBtn.setEnabled(false);
                viewHolder.mAccessFilesBtn.setEnabled(false);
                viewHolder.mSmallScreenWinAccessFilesBtn.setEnabled(false);
                viewHolder.mSmallScreenWinRemoteControlBtn.setEnabled(false);
                viewHolder.mBigUnflodControlBtn.setEnabled(false);
                viewHolder.mBigUnflodAccessFilesBtn.setEnabled(false);
            }

            // Stays null when the button's context is not an Activity. The ScreenUtils checks
            // below receive that null.
            Activity activity = null;
            if (viewHolder.mConnectBtn.getContext() instanceof Activity) {
                activity = (Activity) viewHolder.mConnectBtn.getContext();
            }

            // 先隐藏所有元素
            if (viewHolder.mItemCd.getTag() == null) {
                // A row that has never finished its deferred layout pass has no tag and starts
                // fully transparent. The posted runnable sets the tag and restores the alpha, so a
                // rebound row does not flash.
                viewHolder.mItemCd.setAlpha(0);
            }

            boolean isLandscape = ScreenUtils2.isLandscape(context);
            // Pads, large screens, and unfolded foldables in landscape take the large layout.
            // There the full-size buttons are always hidden and the choice is between the
            // small-screen row and the unfold row.
            boolean isLargeFold = (ScreenUtils.isPad() || ScreenUtils.isLargeScreen(activity))
                    || (ScreenUtils.isFoldExpanded(activity) && isLandscape);
            if (isLargeFold) {
                viewHolder.mDeviceCodeTv.setMaxWidth(DensityUtils2.dpToPx(150));
                viewHolder.mConnectBtn.setVisibility(View.GONE);
                viewHolder.mAccessFilesBtn.setVisibility(View.GONE);

                // Posted so the anchors' positions are read later on the UI thread, once the row
                // has been laid out.
                viewHolder.mItemCd.post(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil2.logDebug(TAG, "deviceItempositon : "+viewHolder.mAccessFilesAnchor.getLeft()+"  "+viewHolder.mConnectAnchor.getRight());
                        viewHolder.mItemCd.setTag(viewHolder);
                        viewHolder.mItemCd.setAlpha(1.0f);
                        // If the gap between the two pad anchor buttons is under 12 dp, the
                        // buttons collapse into the unfold row. For example, a 30 px gap against
                        // 12 dp = 36 px at density 3 gives 30 < 36, so the unfold row shows.
                        if (viewHolder.mAccessFilesAnchor.getLeft() - viewHolder.mConnectAnchor.getRight() < DensityUtils2.dpToPx(12)) {
                            // 空间不够，收起到折叠按钮上
                            viewHolder.llUnflod.setVisibility(View.VISIBLE);
                            viewHolder.mSmallScreenBtCl.setVisibility(View.GONE);
                        } else {
                            viewHolder.llUnflod.setVisibility(View.GONE);
                            viewHolder.mSmallScreenBtCl.setVisibility(View.VISIBLE);
                            viewHolder.mSmallScreenWinAccessFilesBtn.setMaxLines(1);
                            viewHolder.mSmallScreenWinRemoteControlBtn.setMaxLines(1);
                            // Splits the card width minus 44 dp between the two small buttons. For
                            // a 1000 px card at density 3: (1000 - 132) / 2 = 434 px each.
                            int cWidth = (viewHolder.mItemCd.getWidth() - DensityUtils2.dpToPx(44)) / 2;

                            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) viewHolder.mSmallScreenWinAccessFilesBtn.getLayoutParams();
                            p.width = cWidth;
                            viewHolder.mSmallScreenWinAccessFilesBtn.setLayoutParams(p);

                            ViewGroup.MarginLayoutParams p2 = (ViewGroup.MarginLayoutParams) viewHolder.mSmallScreenWinRemoteControlBtn.getLayoutParams();
                            p2.width = cWidth;
                            viewHolder.mSmallScreenWinRemoteControlBtn.setLayoutParams(p2);
                        }

                    }
                });
            } else {
                // Phones and folded screens allow a wider name and decide in the posted runnable
                // whether the full-size buttons fit.
                viewHolder.mDeviceCodeTv.setMaxWidth(DensityUtils2.dpToPx(250));

                // 判断按钮是否拥挤
                viewHolder.mItemCd.post(new Runnable() {
                    @Override
                    public void run() {
                        int connectBtnLeft = viewHolder.mConnectBtnAnchor.getLeft();
                        int itemCdWidth = viewHolder.mItemCd.getWidth();
                        int horizontalScrollViewLeft = viewHolder.horizontalScrollView.getLeft();
                        int horizontalScrollViewRight = viewHolder.horizontalScrollView.getRight();
                        int clInfoRight = viewHolder.clInfo.getRight();
                        LogUtil2.logDebug(TAG, "deviceItempositon : " + position + " , " + connectBtnLeft + "  " + itemCdWidth + "  " + horizontalScrollViewRight + "  " + clInfoRight + "  " + horizontalScrollViewLeft + " " + nickName);
                        viewHolder.mItemCd.setTag(viewHolder);
                        viewHolder.mItemCd.setAlpha(1.0f);
                        // The row counts as crowded when the connect anchor starts left of the
                        // info block's right edge plus the scroll view's left offset. For example,
                        // anchor left 300, info right 250 and scroll left 80 give 300 < 330, so
                        // the small-screen row replaces the full buttons.
                        if (connectBtnLeft < clInfoRight + horizontalScrollViewLeft) {
                            // 收起来了
                            viewHolder.llUnflod.setVisibility(View.GONE);
                            viewHolder.mSmallScreenBtCl.setVisibility(View.VISIBLE);
                            viewHolder.mConnectBtn.setVisibility(View.GONE);
                            viewHolder.mAccessFilesBtn.setVisibility(View.GONE);
                            viewHolder.mSmallScreenWinAccessFilesBtn.setMaxLines(1);
                            viewHolder.mSmallScreenWinRemoteControlBtn.setMaxLines(1);

                            // The same split as the large layout: the card width minus 44 dp,
                            // halved, for each small button. Heights go back to wrap content so
                            // long labels can still lay out on one line.
                            int cWidth = (itemCdWidth - DensityUtils2.dpToPx(44)) / 2;

                            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) viewHolder.mSmallScreenWinAccessFilesBtn.getLayoutParams();
                            p.width = cWidth;
                            p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            viewHolder.mSmallScreenWinAccessFilesBtn.setLayoutParams(p);

                            ViewGroup.MarginLayoutParams p2 = (ViewGroup.MarginLayoutParams) viewHolder.mSmallScreenWinRemoteControlBtn.getLayoutParams();
                            p2.width = cWidth;
                            p2.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            viewHolder.mSmallScreenWinRemoteControlBtn.setLayoutParams(p2);
                        } else {
                            // 没收起来
                            viewHolder.llUnflod.setVisibility(View.GONE);
                            viewHolder.mSmallScreenBtCl.setVisibility(View.GONE);
                            viewHolder.mConnectBtn.setVisibility(View.VISIBLE);
                            viewHolder.mAccessFilesBtn.setVisibility(View.VISIBLE);
                        }
                    }
                });


            }


            // The listeners are reattached on every bind, so each closure captures the device
            // bound this time and not a recycled row's earlier device.
            viewHolder.mConnectBtn.setOnClickListener(view -> onConnectClick(deviceInfo, view));
            // 小窗 远程控制
            viewHolder.mSmallScreenWinRemoteControlBtn.setOnClickListener(view -> onSmallRemoteControlClick(deviceInfo, view));
            // 大屏 展开后 远程控制
            viewHolder.mBigUnflodControlBtn.setOnClickListener(view -> onBigRemoteControlClick(deviceInfo, view));
            // 小窗 访问文件
            viewHolder.mSmallScreenWinAccessFilesBtn.setOnClickListener(view -> onSmallAccessFilesClick(deviceInfo, view));
            // 大屏 访问文件
            viewHolder.mAccessFilesBtn.setOnClickListener(view -> onAccessFilesClick(deviceInfo, view));
            // 大屏 展开后 访问文件
            viewHolder.mBigUnflodAccessFilesBtn.setOnClickListener(view -> onBigAccessFilesClick(deviceInfo, view));

            viewHolder.mItemCd.setOnClickListener(view -> onItemClickView(deviceInfo, view));
            viewHolder.llInfo.setOnClickListener(view -> onLayoutInfoClick(deviceInfo, view));
            // A locked row stops taking card taps and dims its icon and name to 30 %. The info
            // block's listener is still attached.
            if (!viewHolder.locked) {
                viewHolder.mItemCd.setClickable(true);
                viewHolder.mIconIv.setAlpha(1f);
                viewHolder.mDeviceCodeTv.setAlpha(1f);
            } else {
                viewHolder.mItemCd.setClickable(false);
                viewHolder.mIconIv.setAlpha(0.3f);
                viewHolder.mDeviceCodeTv.setAlpha(0.3f);
            }
        }
    }

    /**
     * 更新锁定状态
     */
    public final void updateLockState(DeviceViewHolder holder, RemoteDevice deviceInfo) {
        // Holders are recycled, so a timer left from a previous device is cancelled before it can
        // overwrite this row's banner or unlock it.
        if (holder.lockTimer != null) {
            holder.lockTimer.cancel();
        }
        // 锁定
        HashMap deviceLockedMap = PrefsUtil.getDeviceLockedMap(context);
        // The stored map holds end times in epoch milliseconds as strings, keyed by device code.
        // The value must parse as a long, or Long.valueOf throws.
        String lockEndTime = (String) deviceLockedMap.get(deviceInfo.getDeviceCode());
        // A local lock that has not expired wins. The countdown gets the remaining time, for
        // example an end 45 000 ms from now gives a 45 s countdown.
        if (lockEndTime != null && Long.valueOf(lockEndTime) > System.currentTimeMillis()) {
            LogUtil2.logInfo(TAG, "local deviceLocked deviceCode=" + deviceInfo.getDeviceCode() + " " + deviceLockedMap.size());
            holder.mDeviceLockedLl.setVisibility(View.VISIBLE);
            holder.locked = true;
            startLockCountDown(holder, Long.valueOf(lockEndTime) - System.currentTimeMillis(), deviceInfo);
        } else if (deviceInfo.getDeviceIsLock() && deviceInfo.getLockStatusInfo() != null
                && deviceInfo.getLockStatusInfo().getRemainLockTime() > 0) {
            // 远程是否锁定
            LogUtil2.logInfo(TAG, "remote deviceLocked deviceCode=" + deviceInfo.getDeviceCode());
            holder.mDeviceLockedLl.setVisibility(View.VISIBLE);
            holder.locked = true;
            // A remote lock counts only when flagged and its remaining time is positive. The
            // remaining time is in seconds, so 90 becomes 90 000 ms.
            startLockCountDown(holder, deviceInfo.getLockStatusInfo().getRemainLockTime() * 1000, deviceInfo);
        } else {
            LogUtil2.logInfo(TAG, "deviceUnLocked");
            // No lock from either source hides the banner and clears the flag that
            // onBindViewHolder reads.
            holder.mDeviceLockedLl.setVisibility(View.GONE);
            holder.locked = false;
        }
    }


    /**
     * The info block and the card route to the same itemClick, and each filters repeat taps on its
     * own view.
     */
    public final void onLayoutInfoClick(RemoteDevice deviceInfo, View view) {

        if (AntiShakeUtils.isRepeatClick(view)) return;
        this.itemClick(deviceInfo);

    }

    /**
     * All three remote-control buttons end in remoteControl, and all three access-files buttons in
     * accessFiles. Each handler first drops a repeat tap on the view that was pressed.
     */
    public final void onConnectClick(RemoteDevice deviceInfo, View view) {

        if (AntiShakeUtils.isRepeatClick(view)) return;
        this.remoteControl(deviceInfo);

    }

    // 小窗远控
    public final void onSmallRemoteControlClick(RemoteDevice deviceInfo, View view) {

        if (AntiShakeUtils.isRepeatClick(view)) return;
        this.remoteControl(deviceInfo);

    }

    // 大屏展开后远控
    public final void onBigRemoteControlClick(RemoteDevice deviceInfo, View view) {

        if (AntiShakeUtils.isRepeatClick(view)) return;
        this.remoteControl(deviceInfo);

    }

    // 小窗访问文件
    public final void onSmallAccessFilesClick(RemoteDevice deviceInfo, View view) {

        if (AntiShakeUtils.isRepeatClick(view)) return;
        this.accessFiles(deviceInfo);

    }

    // 大屏访问文件
    public final void onAccessFilesClick(RemoteDevice deviceInfo, View view) {

        if (AntiShakeUtils.isRepeatClick(view)) return;
        this.accessFiles(deviceInfo);

    }

    // 大屏展开后访问文件
    public final void onBigAccessFilesClick(RemoteDevice deviceInfo, View view) {

        if (AntiShakeUtils.isRepeatClick(view)) return;
        this.accessFiles(deviceInfo);

    }

    public final void onItemClickView(RemoteDevice deviceInfo, View view) {

        if (AntiShakeUtils.isRepeatClick(view)) return;
        this.itemClick(deviceInfo);
    }

    /**
     * With no listener set, taps are ignored.
     */
    public void remoteControl(RemoteDevice deviceInfo) {
        if (this.listener != null) {
            listener.onRemoteControl(deviceInfo);
        }
    }

    public void accessFiles(RemoteDevice deviceInfo) {
        if (this.listener != null) {
            listener.onAccessFiles(deviceInfo);
        }
    }


    public void itemClick(RemoteDevice deviceInfo) {
        if (this.listener != null) {
            listener.onItemClick(deviceInfo);
        }
    }


    /**
     * 开始倒计时
     */
    public final void startLockCountDown(DeviceViewHolder holder, long millis, RemoteDevice deviceInfo) {
        LogUtil2.logInfo(TAG, "deviceLocked CountDown start "
                + holder.mDeviceCodeTv.getText() + " timeLeftInMillis=" + millis);
        // Ticks once per second and replaces any timer stored on the holder. updateLockState
        // cancels the old one before calling here.
        holder.lockTimer = new CountDownTimer(millis, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                if (holder.mDeviceLockedTv != null) {
                    // Shows whole minutes and seconds, rounding down. For example, 125 400 ms
                    // gives 125 s, shown as 02:05.
                    int totalSeconds = (int) (millisUntilFinished / 1000);
                    int minutes = totalSeconds / 60;
                    int seconds = totalSeconds % 60;
                    holder.mDeviceLockedTv.setText(context.getString(R.string.remote_control_device_unlock, String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds)));
                }
            }

            @Override
            public void onFinish() {
                // Clearing the flag lets the next bind treat the row as unlocked.
                holder.locked = false;
                holder.mDeviceLockedLl.setVisibility(View.INVISIBLE);
                LogUtil2.logInfo(TAG, "deviceLocked CountDown finish  " + holder.mDeviceCodeTv.getText());
                // The device code is removed from the stored map and the map is saved back, so a
                // rebind does not find an old local lock.
                HashMap deviceLockedMap = PrefsUtil.getDeviceLockedMap(context);
                deviceLockedMap.remove(deviceInfo.getDeviceCode());
                PrefsUtil.setDeviceLockedMap(context, deviceLockedMap);
                // The remote lock info is zeroed as well, so updateLockState's remote check fails
                // for this device object afterwards.
                if (deviceInfo.getLockStatusInfo() != null) {
                    deviceInfo.getLockStatusInfo().setIfLock(0);
                    deviceInfo.getLockStatusInfo().setRemainLockTime(0);
                }
                // Only online devices get their buttons back here. onRefresh then lets the
                // listener reload the list.
                if (deviceInfo.getStatus() == 1) {
                    holder.mConnectBtn.setEnabled(true);
                    holder.mAccessFilesBtn.setEnabled(true);
                    holder.mSmallScreenWinAccessFilesBtn.setEnabled(true);
                    holder.mSmallScreenWinRemoteControlBtn.setEnabled(true);
                    holder.mBigUnflodControlBtn.setEnabled(true);
                    holder.mBigUnflodAccessFilesBtn.setEnabled(true);
                }
                if (listener != null) {
                    listener.onRefresh();
                }
            }
        }.start();
    }

    /**
     * Returns null for a null list or an out-of-range position instead of throwing.
     */
    public RemoteDevice getDevice(int position) {
        if (devices != null && position >= 0 && position < devices.size()) {
            return (RemoteDevice) devices.get(position);
        }
        return null;
    }

    /**
     * Callbacks for the three user actions, plus onRefresh, which is called when a lock countdown
     * ends.
     */
    public interface DeviceActionListener {
        void onRemoteControl(RemoteDevice deviceInfo);

        void onAccessFiles(RemoteDevice deviceInfo);

        void onItemClick(RemoteDevice deviceInfo);

        void onRefresh();
    }


    /**
     * An inner class that reads the adapter's context, so each holder belongs to one adapter
     * instance.
     */
    public class DeviceViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.cd_item)
        LinearLayout mItemCd;

        @BindView(R.id.cl_item_device_my)
        ConstraintLayout mItemCl;

        @BindView(R.id.iv_controlled_device_icon)
        ImageView mIconIv;

        @BindView(R.id.iv_device_locked)
        ImageView mDeviceLockedIv;

        @BindView(R.id.tv_device_name)
        TextView mDeviceCodeTv;

        @BindView(R.id.tv_device_state)
        TextView mStateTv;

        @BindView(R.id.ll_device_locked)
        LinearLayout mDeviceLockedLl;

        @BindView(R.id.tv_device_locked)
        TextView mDeviceLockedTv;

        @BindView(R.id.bt_overlay_window_connect)
        VButton mConnectBtn;

        @BindView(R.id.bt_overlay_window_r_control)
        VButton mAccessFilesBtn;

        @BindView(R.id.bt_overlay_window_small_screen_r_control)
        VButton mSmallScreenWinRemoteControlBtn;

        @BindView(R.id.bt_overlay_window_small_screen_i_control)
        VButton mSmallScreenWinAccessFilesBtn;

        @BindView(R.id.cl_bt_overlay_small_screen)
        ConstraintLayout mSmallScreenBtCl;

        /**
         * Set by updateLockState and cleared by the timer's onFinish. onBindViewHolder reads it to
         * disable buttons and dim the row.
         */
        public boolean locked = false;

        /**
         * Null until a lock countdown starts. It is replaced, never reused, for each lock.
         */
        public CountDownTimer lockTimer;

        @BindView(R.id.hs_overlay_win_btn)
        HorizontalScrollView horizontalScrollView;

        @BindView(R.id.cl_info)
        LinearLayout llInfo;
        @BindView(R.id.cl_info_layout)
        ConstraintLayout clInfo;

        @BindView(R.id.ll_unfolding_btn)
        LinearLayout llUnflod;

        @BindView(R.id.bt_overlay_window_big_unfold_r_control)
        VButton mBigUnflodControlBtn;

        @BindView(R.id.bt_overlay_window_big_unfold_i_control)
        VButton mBigUnflodAccessFilesBtn;

        @BindView(R.id.cl_anchor)
        ConstraintLayout clAnchor;

        @BindView(R.id.bt_overlay_window_connect_anchor)
        VButton mConnectBtnAnchor;

        @BindView(R.id.bt_overlay_window_r_control_anchor)
        VButton mAccessFilesBtnAnchor;

        @BindView(R.id.bt_overlay_window_connect_anchor_pad)
        VButton mConnectAnchor;

        @BindView(R.id.bt_overlay_window_r_control_anchor_pad)
        VButton mAccessFilesAnchor;

        public DeviceViewHolder(@NonNull View itemView) {
            super(itemView);
            // Fills the @BindView fields through the binding class. The fields below are null
            // until this returns.
            ButterKnife.bind(this, itemView);
            // Foldable devices cap these text sizes with the argument 4, other devices with 3.
            if (ScreenUtils.isFoldable()) {
                FontSizeUtils.limitFontSize(context, mDeviceCodeTv, 4);
                FontSizeUtils.limitFontSize(context, mStateTv, 4);
                FontSizeUtils.limitFontSize(context, mDeviceLockedTv, 4);
            } else {
                FontSizeUtils.limitFontSize(context, mDeviceCodeTv, 3);
                FontSizeUtils.limitFontSize(context, mStateTv, 3);
                FontSizeUtils.limitFontSize(context, mDeviceLockedTv, 3);
            }

            // The anchor buttons only give positions for the crowding checks in onBindViewHolder,
            // so they must never take taps.
            clAnchor.setClickable(false);
            mConnectBtnAnchor.setClickable(false);
            mAccessFilesBtnAnchor.setClickable(false);
            mConnectAnchor.setClickable(false);
            mAccessFilesAnchor.setClickable(false);
            // 按钮着色
            mConnectBtn.setFillColor(
                    ResMapManager.byRomVer(context).getColor(ButtonResources.getFillAlphaBlueColor()));
            mConnectBtn.setTextColor(
                    ResMapManager.byRomVer(context).getColor(ButtonResources.getFillAlphaBlueTextColor()));

            mAccessFilesBtn.setFillColor(
                    ResMapManager.byRomVer(context).getColor(ButtonResources.getFillAlphaBlueColor()));
            mAccessFilesBtn.setTextColor(
                    ResMapManager.byRomVer(context).getColor(ButtonResources.getFillAlphaBlueTextColor()));

            mSmallScreenWinRemoteControlBtn.setFillColor(
                    ResMapManager.byRomVer(context).getColor(ButtonResources.getFillAlphaBlueColor()));
            mSmallScreenWinRemoteControlBtn.setTextColor(
                    ResMapManager.byRomVer(context).getColor(ButtonResources.getFillAlphaBlueTextColor()));

            mSmallScreenWinAccessFilesBtn.setFillColor(
                    ResMapManager.byRomVer(context).getColor(ButtonResources.getFillAlphaBlueColor()));
            mSmallScreenWinAccessFilesBtn.setTextColor(
                    ResMapManager.byRomVer(context).getColor(ButtonResources.getFillAlphaBlueTextColor()));

            mBigUnflodControlBtn.setFillColor(
                    ResMapManager.byRomVer(context).getColor(ButtonResources.getFillAlphaBlueColor()));
            mBigUnflodControlBtn.setTextColor(
                    ResMapManager.byRomVer(context).getColor(ButtonResources.getFillAlphaBlueTextColor()));

            mBigUnflodAccessFilesBtn.setFillColor(
                    ResMapManager.byRomVer(context).getColor(ButtonResources.getFillAlphaBlueColor()));
            mBigUnflodAccessFilesBtn.setTextColor(
                    ResMapManager.byRomVer(context).getColor(ButtonResources.getFillAlphaBlueTextColor()));

            // The collapsible buttons get a 32 dp minimum height when CanvasUtils asks for it, 24
            // dp otherwise.
            if (CanvasUtils.useLargeMinHeight()) {
                mSmallScreenWinRemoteControlBtn.setMinHeight(DensityUtils2.dpToPx(32));
                mSmallScreenWinAccessFilesBtn.setMinHeight(DensityUtils2.dpToPx(32));
                mBigUnflodControlBtn.setMinHeight(DensityUtils2.dpToPx(32));
                mBigUnflodAccessFilesBtn.setMinHeight(DensityUtils2.dpToPx(32));
            } else {
                mSmallScreenWinRemoteControlBtn.setMinHeight(DensityUtils2.dpToPx(24));
                mSmallScreenWinAccessFilesBtn.setMinHeight(DensityUtils2.dpToPx(24));
                mBigUnflodControlBtn.setMinHeight(DensityUtils2.dpToPx(24));
                mBigUnflodAccessFilesBtn.setMinHeight(DensityUtils2.dpToPx(24));

            }

        }
    }

}
