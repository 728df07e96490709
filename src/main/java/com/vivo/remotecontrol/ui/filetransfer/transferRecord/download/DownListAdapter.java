/*
 * Drives a RecyclerView of download records split into three collapsible groups (failed,
 * downloading, finished), each with a header row, plus an optional placeholder row when the list
 * is empty. Row positions are not stored: getItemViewType and the getXxxAt lookups recount the
 * list by state on every call, where state 6 is failed, 5 is finished and any other state counts
 * as downloading, so the list must not change between a type lookup and its bind. Selection is
 * kept in the caller's selectedTransfers map and reported to the host activity through
 * notifySelectionChanged. editMode, the three expanded flags and pendingAnimation decide whether a
 * row snaps into place or animates. Row buttons forward pause, resume, retry and delete to
 * BraleNixManager, and show a confirmation through TransferRecordActivity when Wi-Fi is off and
 * none of the bypass conditions hold.
 */
package com.vivo.remotecontrol.ui.filetransfer.transferRecord.download;

import common.DensityUtils;
import prefs.PreferenceStore;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.control.ViewUtils;
import app.bralenix.DownloadFileInfo;
import app.bralenix.BraleNixManager;
import app.bralenix.PcDownloadTask;
import app.transfer.SizeFormatter;
import app.util3.AccessibilityUtils;
import app.util3.AntiShakeUtils;
import app.util3.DeviceUtils;
import app.util3.DisplayUtils;
import app.util3.FileUtils2;
import app.util3.FontIconUtils;
import app.util3.FontSizeUtils;
import app.util3.FontUtils;
import app.util3.LogUtil2;
import app.util3.NetworkUtils2;
import app.util3.NightModeUtil;
import app.util3.ThreadUtils;
import app.util3.ToastHelper;
import app.util3.VersionUtils;

import com.torviria.widget.button.VButton;
import com.torviria.widget.components.progress.VProgressBar;
import com.torviria.widget.dividerline.VDivider;
import com.torviria.widget.responsive.VGridConstraintLayout;
import com.torviria.widget.responsive.VGridRelativeLayout;
import com.torviria.widget.selection.VCheckBox;
import com.torviria.widget.smartrefresh.VSmartRefreshLayout;
import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.ui.filetransfer.transferRecord.TransferAdapter;
import com.vivo.remotecontrol.ui.filetransfer.transferRecord.TransferRecordActivity;

import remote.RemoteDataManager;

import state.ItemState;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import upload.UploadToPcManager;

/**
 * 已下载&失败&列表
 */
public class DownListAdapter extends TransferAdapter<DownListAdapter.ViewHolder> {
    private static final String TAG = "DownListAdapter";
    /**
     * Used for inflation, strings, colours and the RemoteDataManager lookup; most bind paths call
     * it without a null check.
     */
    public Context context;
    /**
     * DownloadFileInfo records held by reference, so changes the caller makes show up on the next
     * count or bind. Every count and position lookup iterates this list in full.
     */
    public List items;
    /**
     * Final and supplied by the caller, so clear() here also empties the caller's map. Entries map
     * a record identifier to its DownloadFileInfo.
     */
    public final HashMap selectedTransfers;
    /**
     * Set only when the placeholder row is created; showEmptyState reads it, so it stays null
     * until that row has been inflated.
     */
    public ImageView emptyImage;
    public Fragment fragment;
    public TextView emptyTextView;

    /**
     * Maps a remote file path to a drawable resource id derived from the file extension. No code
     * in this adapter removes entries, so each path is resolved once.
     */
    public final HashMap fileIconCache = new HashMap();
    /**
     * Set when a mobile-data confirmation is shown for a single row, so resumeCurrent can later
     * act on that same record.
     */
    public DownloadFileInfo pendingTransfer;          // 待操作项（用于重试/恢复确认）
    /**
     * Set by the row delete and cancel buttons just before the activity dialog opens; deleteSingle
     * acts on whatever record it holds at that moment.
     */
    public DownloadFileInfo selectedTransfer;         // 当前选中项（用于删除）

    public VSmartRefreshLayout refreshLayout;         // 刷新控件（下拉刷新）
    public boolean editMode = false;                  // 是否处于编辑/多选模式
    public boolean allSelected = false;               // “全部开始/全部暂停”按钮状态

    public boolean downloadingExpanded = true;        // 下载中分组展开
    public boolean finishedExpanded = true;           // 已完成分组展开
    public boolean failedExpanded = true;             // 失败分组展开

    /**
     * Holders for finished rows are removed from this map, so updateProgress falls back to a full
     * rebind for them.
     */
    public HashMap holderByTransferId = new HashMap(); // transferId -> ViewHolder 映射，用于局部刷新
    public boolean pendingAnimation = false;          // 表示本次把列表换到了多选模式，需要对item做一次选择动效
    /**
     * The row holder constructor replaces this with -18 under RTL, so the sign follows layout
     * direction.
     */
    public int swipeDp = 18;                          // 编辑模式下 item 的平移距离（dp）

    public View emptyView;
    public RelativeLayout placeholderLayout;

    /**
     * Static, so every adapter instance shares these flags. The refresh methods and the row
     * buttons all write them.
     */
    public static boolean selectedCanResume;           // 选中项中是否有未完成的任务
    public static boolean selectedCanDelete = false;   // 选中项中是否有已下载完成的任务
    /**
     * Last non-zero checkbox width in pixels. Under RTL, computeSwipeTranslation stores it back as
     * a negative value.
     */
    public int itemWidth = 0;          // checkBox 宽度
    /**
     * Subtracted from the RecyclerView height when the placeholder row is sized.
     */
    public int headerOffset = 0;      // recyclerView ImageHeader高度
    /** Height of a transfer row, measured once on the first row created. */
    public int itemHeight = 0;
    /** Height of a section header, measured once on the first header created. */
    public int titleHeight = 0;
    /** Whether an empty list shows its placeholder row. */
    public boolean showEmpty = false;
    /**
     * Epoch milliseconds of the last accepted pause or resume tap. Zero means no tap yet and skips
     * the debounce.
     */
    public long lastClickTime = 0;


    /**
     * Stores the references only. No copy is made and no notify is sent, so the caller triggers
     * the first layout.
     */
    public DownListAdapter(Context context, List list, HashMap map, Fragment fragment) {
        this.context = context;
        this.items = list;
        this.selectedTransfers = map;
        this.fragment = fragment;
    }

    /**
     * Does nothing until the placeholder row exists. Once it does, the text is refreshed every
     * time, but the fade-in runs only while the text is not yet visible, so a repeated call does
     * not restart it.
     */
    private void showEmptyView() {
        if (emptyView != null) {
            ImageView emptyImg = this.emptyView.findViewById(R.id.empty_img);
            emptyTextView = this.emptyView.findViewById(R.id.empty_tv);
            emptyTextView.setText(this.context.getString(R.string.no_content));

            // showEmptyState hides the text first so that this check passes and the fade plays
            // again.
            if (emptyTextView.getVisibility() != View.VISIBLE) {
                Drawable img = emptyImg.getDrawable();
                if (img instanceof Animatable) {
                    ((Animatable) img).start();
                }

                ValueAnimator animator;
                animator = ValueAnimator.ofFloat(0.0f, 1f);
                // Maps the animated 0 to 1 value onto the text alpha over 250 ms.
                animator.addUpdateListener(this::onEmptyAlphaUpdate);
                animator.setInterpolator(new PathInterpolator(0.33f, 0, 0.67f, 1f));
                animator.setDuration(250);
                // Setting alpha to 0 before VISIBLE keeps the text from showing at full opacity
                // before the first update arrives.
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        emptyTextView.setAlpha(0);
                        emptyTextView.setVisibility(View.VISIBLE);
                    }
                });
                animator.start();
            }
        }

    }

    /**
     * With 4 records and 4 selected, the callback gets the deselect-all label and true; with 3
     * selected it gets the select-all label and false. A detached fragment yields a null activity
     * and skips the call. A non-null activity that does not implement the listener makes the cast
     * throw.
     */
    public final void notifySelectionChanged() {
        int selectCount = this.selectedTransfers.size();
        DownListFragment.OnSelectionChangedListener callback = (DownListFragment.OnSelectionChangedListener) fragment.getActivity();
        if (callback != null) {
            int size = this.items.size();
            if (selectCount == size) {
                callback.onSelectionChanged(this.context.getString(R.string.menu_remote_deselect_all), selectCount, true);
            } else {
                callback.onSelectionChanged(this.context.getString(R.string.menu_remote_select_all), selectCount, false);
            }
        }
    }

    private TextView getEmptyTextView() {
        return emptyTextView;
    }

    private boolean isEditMode() {
        return this.editMode;
    }

    private Context getAdapterContext() {
        return this.context;
    }

    private static void setSwipeDp(DownListAdapter adapter, int swipeDp) {
        adapter.swipeDp = swipeDp;
    }

    /**
     * Recomputed on every call, so a new checkbox width or direction takes effect on the next
     * bind.
     */
    private int getSwipeTranslation() {
        return computeSwipeTranslation();
    }

    /**
     * Static helper so the inner row holder's layout listener can write the adapter field.
     */
    private static void setItemWidth(DownListAdapter adapter, int items) {
        adapter.itemWidth = items;
    }

    /**
     * 计算编辑模式下 item 的平移距离
     */
    private int computeSwipeTranslation() {
        // Writes the negative width back to the field, so later reads of itemWidth also see it.
        // Together with swipeDp of -18, both terms then point left.
        if (DisplayUtils.isRtlLayout()) {
            // RTL 下取反
            itemWidth = -Math.abs(itemWidth);
        }
        // For example, in LTR with a 48 px checkbox and 18 dp at density 3 (54 px), the result is
        // 102; in RTL it is -54 + -48 = -102.
        return DensityUtils.dpToPx(swipeDp) + itemWidth;
    }

    private void onEmptyAlphaUpdate(ValueAnimator animation) {
        Float value = (Float) animation.getAnimatedValue();
        this.emptyTextView.setAlpha(value);
    }

    /**
     * The null guard is needed because getItemViewType calls this on every lookup, possibly before
     * a refresh layout is attached.
     */
    public void setRefreshEnabled(boolean enabled) {
        if (this.refreshLayout != null) {
            this.refreshLayout.setEnabled(enabled);
        }
    }

    /**
     * Types 1, 2 and 5 share the transfer row layout and type 3 uses the group header layout. Any
     * other type, in practice 0, builds the placeholder and also stores it in emptyView and
     * emptyImage.
     */
    @Override
    public DownListAdapter.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
        View itemView;
        ViewHolder viewHolder;
        if (viewType == 1 || viewType == 2 || viewType == 5) {
            itemView = LayoutInflater.from(this.context).inflate(R.layout.transfer_list_item, parent, false);
            viewHolder = new TransferListItemViewHolder(itemView);
            // Measured with UNSPECIFIED specs to get the row's natural height regardless of the
            // parent. This is done only for the first row; later rows reuse the cached value.
            if (this.itemHeight == 0) {
                itemView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                this.itemHeight = itemView.getMeasuredHeight();
            }
        } else {
            if (viewType == 3) {
                itemView = LayoutInflater.from(this.context).inflate(R.layout.label_list, parent, false);
                viewHolder = new TitleViewHolder(itemView);
                // Same one-time natural-height measurement as rows, kept in titleHeight for the
                // header entries in cachedHeights.
                if (this.titleHeight == 0) {
                    itemView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    this.titleHeight = itemView.getMeasuredHeight();
                }
            } else {
                itemView = LayoutInflater.from(this.context).inflate(R.layout.layout_list_empty_view, parent, false);
                viewHolder = new EmptyViewHolder(itemView);
                this.emptyImage = itemView.findViewById(R.id.empty_img);
                NightModeUtil.setViewNightMode(this.emptyImage, 0);
                NightModeUtil.setNightImage(this.emptyImage, R.drawable.remote_empty, R.drawable.remote_empty_dark);
                this.emptyView = itemView;
                // The placeholder starts its fade as soon as it is created, without waiting for a
                // bind.
                showEmptyView();
            }
        }
        return viewHolder;
    }

    /**
     * 设置编辑模式
     * - 列表会整体刷新，并触发一次选择动效（pendingAnimation）
     */
    public void setEditMode(boolean editMode) {
        // A full refresh is required because every row's checkbox, offset and listeners change.
        // pendingAnimation makes each rebound row run animateItemSelect instead of jumping to its
        // final offset.
        this.editMode = editMode;
        this.pendingAnimation = true;
        notifyDataSetChanged();
    }

    /**
     * 全选/取消全选
     */
    public void selectAll(boolean selectAll) {
        // The three counts add up to items.size() because every state falls into exactly one
        // group. The loop therefore walks the raw list order, not display order, and keys entries
        // by the downloaded file's getUniqueStr. pendingAnimation is cleared so rows only update
        // their checkboxes.
        int selectLen = countFailedTransfers() + countDownloading() + countCompletedTransfers();
        for (int i = 0; i < selectLen; i++) {
            if (selectAll) {
                this.selectedTransfers.put(((DownloadFileInfo) this.items.get(i)).getDownloadFile().getUniqueStr(), (DownloadFileInfo) this.items.get(i));
            } else {
                this.selectedTransfers.remove(((DownloadFileInfo) this.items.get(i)).getDownloadFile().getUniqueStr());
            }
        }
        this.pendingAnimation = false;
        notifyDataSetChanged();
    }

    /**
     * Ends true as soon as any selected record is finished (state 5) and false when none is. On an
     * empty selection the loop never runs, so the flag keeps its previous value.
     */
    public void refreshDeleteFlag() {
        Iterator iterator = selectedTransfers.values().iterator();
        while (iterator.hasNext()) {
            if (((DownloadFileInfo) iterator.next()).getState() == 5) {
                selectedCanDelete = true;
                return;
            }
            selectedCanDelete = false;
        }
    }

    /**
     * Ends true as soon as a selected record is neither finished nor failed. As above, an empty
     * selection leaves the flag unchanged.
     */
    public void refreshPauseFlag() {
        Iterator iterator = this.selectedTransfers.values().iterator();
        while (iterator.hasNext()) {
            DownloadFileInfo info = (DownloadFileInfo) iterator.next();
            if (info.getState() != 5 && info.getState() != 6) {
                selectedCanResume = true;
                return;
            }
            selectedCanResume = false;
        }
    }

    /**
     * Finished records optionally have their file deleted, then their record is removed through
     * RemoteDataManager; all other records are cancelled in BraleNixManager. The selection is
     * cleared afterwards, and no notify is sent, so the caller refreshes the list.
     */
    public void deleteSelected(boolean deleteSaved) {
        Iterator iterator = this.selectedTransfers.values().iterator();
        while (iterator.hasNext()) {
            DownloadFileInfo info = (DownloadFileInfo) iterator.next();
            if (info.getState() == 5) {
                if (deleteSaved) {
                    // Deletion runs off the main thread and the record removal below does not wait
                    // for it. The lambda captures this iteration's info, so each task deletes its
                    // own path.
                    ThreadUtils.execute(() -> {
                        FileUtils2.deleteFileByPath(info.getDownloadFile().getSavePath());
                    });
                }
                RemoteDataManager.getInstance(this.context).deleteDevice(info.getUniqueKey());
            } else {
                BraleNixManager.getInstance().cancelDownload(info.getUniqueKey());
            }
        }
        this.selectedTransfers.clear();
    }

    /**
     * 删除单个条目（已下载或下载中）
     * - 已下载：可选删除本地文件后从列表移除
     * - 下载中/失败：取消下载任务
     */
    public void deleteSingle(boolean deleteSaved) {
        // Returns early when no row button has set a target.
        if (this.selectedTransfer == null) {
            return;
        }
        // Finished records go through removal. Downloading and failed records are cancelled
        // instead.
        if (this.selectedTransfer.getState() == 5) {
            if (deleteSaved) {
                // The save path is read before the task is queued, so choosing another record
                // before the task runs does not change which file is deleted.
                String savePath = this.selectedTransfer.getDownloadFile().getSavePath();
                ThreadUtils.execute(() -> {
                    FileUtils2.deleteFileByPath(savePath);
                });
            }
            RemoteDataManager.getInstance(this.context).deleteDevice(this.selectedTransfer.getUniqueKey());
        } else {
            BraleNixManager.getInstance().cancelDownload(this.selectedTransfer.getUniqueKey());
        }
    }

    /**
     * 重新开始当前 pendingTransfer（用于 mobile 网络下用户确认后继续）
     */
    public void resumeCurrent() {
        // Nothing happens unless a prompt stored a pending record. A failed record (state 6) is
        // retried with 0 as the second argument; any other state is resumed.
        if (this.pendingTransfer != null) {
            if (this.pendingTransfer.getState() == 6) {
                BraleNixManager.getInstance().retryDownload(this.pendingTransfer.getUniqueKey(), 0);
            } else {
                BraleNixManager.getInstance().resumeDownload(this.pendingTransfer.getUniqueKey());
            }
            // allSelected becomes true when any record is stopped (state 4). For example, two
            // records in state 4 give true and zero give false.
            if (this.countStopped() == 0) {
                this.allSelected = false;
            } else {
                this.allSelected = true;
            }
            // Only position 0 is rebound, which is the failed-group header.
            notifyItemChanged(0);
        }
    }

    /**
     * The label, arrow and whole header area each route here, so all three act as the same toggle.
     */
    public final void onDownloadingLabelClick(TitleViewHolder holder, View v) {
        toggleDownloadingSection(holder, v);
    }

    public final void onDownloadingArrowClick(TitleViewHolder holder, View v) {
        toggleDownloadingSection(holder, v);
    }

    public final void onDownloadingActionClick(TitleViewHolder holder, View v) {
        toggleDownloadingSection(holder, v);
    }

    /**
     * 展开/收起“下载中”分组
     */
    public final void toggleDownloadingSection(TitleViewHolder holder, View v) {
        // The rapid-click guard keeps one quick double tap from collapsing and re-expanding the
        // group.
        if (AntiShakeUtils.isRapidClick(v)) {
            return;
        }
        // The rotation set here lasts only until the refresh below rebinds the header, which sets
        // the arrow from downloadingExpanded.
        if (this.downloadingExpanded) {
            this.downloadingExpanded = false;
            holder.getArrowIcon().setRotation(180.0f);
        } else {
            this.downloadingExpanded = true;
            holder.getArrowIcon().setRotation(0f);
        }
        // Cleared so rows rebound by the collapse do not replay the edit-mode slide.
        this.pendingAnimation = false;
        notifyDataSetChanged();
    }

    /**
     * Same three-way routing as the downloading group, for the finished group.
     */
    public final void onFinishedLabelClick(TitleViewHolder holder, View v) {
        toggleFinishedSection(holder, v);
    }

    public final void onFinishedArrowClick(TitleViewHolder holder, View v) {
        toggleFinishedSection(holder, v);
    }

    public final void onFinishedActionClick(TitleViewHolder holder, View v) {
        toggleFinishedSection(holder, v);
    }


    /**
     * 展开/收起“已完成”分组
     */
    public final void toggleFinishedSection(TitleViewHolder holder, View v) {
        // Same rapid-click guard and flag flip as the downloading group. The header rebind sets
        // the final arrow rotation.
        if (AntiShakeUtils.isRapidClick(v)) {
            return;
        }
        if (this.finishedExpanded) {
            this.finishedExpanded = false;
            holder.getArrowIcon().setRotation(180.0f);
        } else {
            this.finishedExpanded = true;
            holder.getArrowIcon().setRotation(0f);
        }
        this.pendingAnimation = false;
        notifyDataSetChanged();
    }

    /**
     * Same three-way routing as the other groups, for the failed group.
     */
    public final void onFailedLabelClick(TitleViewHolder holder, View v) {
        toggleFailedSection(holder, v);
    }

    public final void onFailedArrowClick(TitleViewHolder holder, View v) {
        toggleFailedSection(holder, v);
    }

    public final void onFailedActionClick(TitleViewHolder holder, View v) {
        toggleFailedSection(holder, v);
    }

    /**
     * Toggles failedExpanded. Failed rows read it in bindTransferItem to collapse to zero height.
     */
    public final void toggleFailedSection(TitleViewHolder holder, View v) {
        if (AntiShakeUtils.isRapidClick(v)) {
            return;
        }
        if (this.failedExpanded) {
            this.failedExpanded = false;
            holder.getArrowIcon().setRotation(180.0f);
        } else {
            this.failedExpanded = true;
            holder.getArrowIcon().setRotation(0f);
        }
        this.pendingAnimation = false;
        notifyDataSetChanged();
    }

    /**
     * The long-press path sets this itself; callers use this setter to arm or cancel the next
     * bind's animation.
     */
    public void setPendingAnimation(boolean isAnim) {
        this.pendingAnimation = isAnim;
    }

    /**
     * 设置 ImageHeader 高度
     *
     * @param offset ImageHeader高度
     */
    public void setHeaderOffset(int offset) {
        this.headerOffset = offset;
    }

    /**
     * Only matters while the list is empty, where it switches getItemCount between 0 and 1. The
     * caller must notify for the change to show.
     */
    public void setEmptyState(boolean showEmpty) {
        this.showEmpty = showEmpty;
    }

    /**
     * Requires the placeholder row to exist: before showEmptyView has run, the empty text view is
     * null. Hiding the text first lets showEmptyView replay its fade.
     */
    public void showEmptyState() {
        getEmptyTextView().setVisibility(View.GONE);
        NightModeUtil.setViewNightMode(this.emptyImage, 0);
        NightModeUtil.setNightImage(this.emptyImage, R.drawable.remote_empty, R.drawable.remote_empty_dark);
        showEmptyView();
    }

    /**
     * 设置刷新控件（下拉刷新）
     */
    public void setRefreshLayout(VSmartRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    /**
     * When allSelected is true, a tap starts every download and switches the label to
     * menu_pause_all; when it is false, a tap pauses every download and switches to
     * menu_remote_wait_all. The row rebind is skipped, so only the label and flag change.
     */
    public final void onSelectAllToggleClick(TitleViewHolder holder, View v) {

        if (this.allSelected) {
            // The prompt appears only when all four checks fail: no Wi-Fi, uploads not paused, the
            // manager not busy, and mobile data not yet allowed in preferences.
            if (!NetworkUtils2.isWifiConnected()
                    && !UploadToPcManager.getInstance().isPaused()
                    && !BraleNixManager.getInstance().isBusy()
                    && !PreferenceStore.getInstance().getBoolean("USE_MOBILE_NETWORK", false)) {
                if (fragment.getActivity() instanceof TransferRecordActivity) {
                    TransferRecordActivity activity = (TransferRecordActivity) fragment.getActivity();
                    // The negative button does nothing. The neutral button turns off future
                    // mobile-data prompts in the manager; the positive button stores
                    // USE_MOBILE_NETWORK so later checks skip the prompt. Both then start every
                    // download, just like the direct path.
                    activity.showConfirmDialog((dialog, which) -> {
                        if (which == DialogInterface.BUTTON_NEGATIVE) {
                            return;
                        }
                        if (which == DialogInterface.BUTTON_NEUTRAL) {
                            BraleNixManager.getInstance().setMobileDataPromptDisabled(true);
                            activity.showShortToast(this.context.getString(R.string.network_not_wifi_summary));
                        } else if (which == DialogInterface.BUTTON_POSITIVE) {
                            activity.showShortToast(this.context.getString(R.string.toast_open_mobile_netnork));
                            PreferenceStore.getInstance().putBoolean("USE_MOBILE_NETWORK", true);
                        }
                        holder.getActionButton().setText(this.context.getString(R.string.menu_pause_all));
                        this.allSelected = false;
                        BraleNixManager.getInstance().startAllDownloads();
                        this.pendingAnimation = false;

                    });
                }
                // Returns even when the host is not a TransferRecordActivity; in that case no
                // dialog shows and nothing starts.
                return;
            }
            holder.getActionButton().setText(this.context.getString(R.string.menu_pause_all));
            this.allSelected = false;
            BraleNixManager.getInstance().startAllDownloads();
        } else {
            holder.getActionButton().setText(this.context.getString(R.string.menu_remote_wait_all));
            this.allSelected = true;

            BraleNixManager.getInstance().pauseAllDownloads();
        }
        this.pendingAnimation = false;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Every branch reads the group counts and positions described in getItemViewType, so
        // binding must follow the same list contents as the type lookup.
        int itemType = getItemViewType(position);
        // The placeholder is sized only once the superclass holds an attached recyclerView;
        // otherwise it falls through, and with an empty list none of the branches below match.
        if (itemType == 0 && recyclerView != null) {
            placeholderLayout = holder.itemView.findViewById(R.id.empty_layout);
            ViewGroup.LayoutParams layoutParams = placeholderLayout.getLayoutParams();
            // 可视高度 - ImageHeader
            layoutParams.height = recyclerView.getMeasuredHeight() - headerOffset > 500 ? recyclerView.getMeasuredHeight() - headerOffset : 500;
            placeholderLayout.setLayoutParams(layoutParams);
            return;
        }
        // Each count is a full pass over the list and runs on every bind.
        int downloadingCount = countDownloading();
        int finishedCount = countCompletedTransfers();
        int failedCount = countFailedTransfers();
        if (itemType == 5) {
            TransferListItemViewHolder itemHolder = (TransferListItemViewHolder) holder;
            // A row that is not yet laid out reports width 0, which is ignored so the last real
            // width is kept for the swipe offset.
            int checkboxWidth = itemHolder.getCheckBox().getWidth();
            if (checkboxWidth > 0) {
                itemWidth = checkboxWidth;
            }
            DownloadFileInfo info = getFailedTransferAt(position);
            if (info == null) {
                return;
            }
            NightModeUtil.resetCheckBoxColor(itemHolder.getCheckBox());
            bindTransferItem(position, itemHolder, info);
            // The divider is hidden on the last failed row only when no other group has rows, and
            // on every failed row while the group is collapsed. For example, with 2 failed and
            // nothing else, position 1 shows a divider and position 2 does not.
            if ((position != failedCount
                    || downloadingCount != 0
                    || finishedCount != 0)
                    && this.failedExpanded) {
                itemHolder.getDivider().setVisibility(View.VISIBLE);
            } else {
                itemHolder.getDivider().setVisibility(View.GONE);
            }
        } else if (itemType == 1) {
            TransferListItemViewHolder itemHolder = (TransferListItemViewHolder) holder;
            // Same width refresh as the failed branch.
            int checkboxWidth = itemHolder.getCheckBox().getWidth();
            if (checkboxWidth > 0) {
                itemWidth = checkboxWidth;
            }
            // Returns without binding when the position maps past the downloading rows.
            DownloadFileInfo info = getDownloadingAt(position);
            if (info == null) {
                return;
            }
            NightModeUtil.resetCheckBoxColor(itemHolder.getCheckBox());
            bindTransferItem(position, itemHolder, info);
            // The last downloading row sits at failed + downloading + 1. For example, with 2
            // failed and 3 downloading that is position 6, which hides its divider only when the
            // finished group is empty.
            if ((position != downloadingCount + failedCount + 1
                    || finishedCount != 0)
                    && this.downloadingExpanded) {
                itemHolder.getDivider().setVisibility(View.VISIBLE);
            } else {
                itemHolder.getDivider().setVisibility(View.GONE);
            }
        } else if (itemType == 2) {
            TransferListItemViewHolder itemHolder = (TransferListItemViewHolder) holder;
            int checkboxWidth = itemHolder.getCheckBox().getWidth();
            // Same width refresh as the other row types.
            if (checkboxWidth > 0) {
                itemWidth = checkboxWidth;
            }
            itemHolder.refreshTextColors();
            DownloadFileInfo info = getCompletedAt(position);
            if (info == null) {
                return;
            }
            NightModeUtil.resetCheckBoxColor(itemHolder.getCheckBox());
            // A recycled holder that last showed an active record would otherwise stay registered,
            // and updateProgress would write progress into this finished row.
            this.holderByTransferId.remove(info.getUniqueKey());
            String nameText = info.getDownloadFile().getName();
            String savePath = info.getDownloadFile().getSavePath();
            if (!TextUtils.isEmpty(savePath)) {
                // For "/storage/emulated/0/Download/a.txt" the last slash is at 28, so the name
                // becomes "a.txt".
                int startIndex = savePath.lastIndexOf("/");
                nameText = savePath.substring(startIndex + 1, savePath.length());
                // In the same path the first "0" is at 18, so the folder text starts at 20 and
                // reads "Download". When the first "0" lies after the last slash, the start is
                // clamped there and the folder text is empty.
                int pathStart = savePath.indexOf("0") + 2;
                if (pathStart > startIndex) {
                    pathStart = startIndex;
                }
                String pathText = savePath.substring(pathStart, startIndex);
                // Picks one of two string resources by locale, with the folder text inserted into
                // either.
                if (DeviceUtils.isChineseLocale()) {
                    savePath = context.getString(R.string.remote_save_to_path, pathText);
                } else {
                    savePath = context.getString(R.string.remote_save_to_path2, pathText);
                }
            }

            // 保存路径显示
            if (!DeviceUtils.isWideScreen() && !DeviceUtils.isSplitScreen(fragment.getActivity())) {
                itemHolder.getSavePathText().setText(savePath);
                itemHolder.getSavePathText().setVisibility(View.VISIBLE);
                itemHolder.getSavePathAltText().setVisibility(View.GONE);
                if (this.editMode) {
                    itemHolder.getSavePathText().setContentDescription(savePath + context.getString(R.string.remote_has_selection));
                } else {
                    itemHolder.getSavePathText().setContentDescription(savePath);
                }
            } else {
                itemHolder.getSavePathAltText().setText(savePath);
                itemHolder.getSavePathAltText().setVisibility(View.VISIBLE);
                itemHolder.getSavePathText().setVisibility(View.GONE);
                if (this.editMode) {
                    itemHolder.getSavePathAltText().setContentDescription(savePath + context.getString(R.string.remote_has_selection));
                } else {
                    itemHolder.getSavePathAltText().setContentDescription(savePath);
                }
            }
            itemHolder.getFileNameText().setText(nameText);
            String fileUrl = info.getDownloadFile().getRemoteFilePath();
            // Icons are cached per remote path, so the extension lookup runs once per file.
            Integer iconRes = (Integer) this.fileIconCache.get(fileUrl);
            if (iconRes == null) {
                iconRes = FileUtils2.getFileTypeIconRes(info.getDownloadFile().getExt());
                this.fileIconCache.put(fileUrl, iconRes);
            }
            itemHolder.getFileIcon().setImageResource(iconRes);

            // Entering edit mode with pendingAnimation animates the row into its offset; otherwise
            // the checkbox, panel and divider jump straight to the swipe translation.
            if (isEditMode()) {
                if (this.pendingAnimation) {
                    animateItemSelect(itemHolder);
                } else {
                    itemHolder.getCheckBox().setAlpha(1f);
                    itemHolder.getCheckBox().setVisibility(View.VISIBLE);
                    itemHolder.getPanelLayout().setTranslationX(getSwipeTranslation());
                    ViewUtils.setTranslationCompat(itemHolder.getPanelLayout(), Math.abs(getSwipeTranslation()));
                    itemHolder.getDivider().setTranslationX(getSwipeTranslation());
                }
                // The per-row action buttons are hidden in edit mode whichever path was taken.
                itemHolder.getActionLayout().setVisibility(View.GONE);
                String key = info.getUniqueKey();
                // Looks up the selection by getUniqueKey, the key toggleSelection uses.
                boolean contained = this.selectedTransfers.containsKey(key);
                itemHolder.getCheckBox().setChecked(contained);
                if (contained) {
                    itemHolder.getFileIcon().setContentDescription(this.context.getString(R.string.remote_selected));
                } else {
                    itemHolder.getFileIcon().setContentDescription(this.context.getString(R.string.remote_deselected));
                }
                itemHolder.getFileIcon().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                AccessibilityUtils.setAccessibilityLabel(itemHolder.getItemLayout(), this.context.getString(R.string.voice_click_to_select));
            } else {
                itemHolder.getFileIcon().setContentDescription(null);
                itemHolder.getFileIcon().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                // Leaving edit mode unchecks the box before animating so it does not fade out
                // still ticked.
                if (this.pendingAnimation) {
                    itemHolder.getCheckBox().setChecked(false);
                    animateItemSelect(itemHolder);
                } else {
                    itemHolder.getCheckBox().setVisibility(View.INVISIBLE);
                    ViewUtils.setTranslationCompat(itemHolder.getPanelLayout(), DensityUtils.dpToPx(16.0f));
                    itemHolder.getPanelLayout().setTranslationX((float) DensityUtils.dpToPx(0.0f));
                    itemHolder.getDivider().setTranslationX((float) DensityUtils.dpToPx(0f));
                }
                // Outside edit mode every finished-row bind empties the shared selection, so
                // leaving edit mode drops the selection as soon as any row rebinds.
                this.selectedTransfers.clear();
            }
            // Finished rows never show progress, pause, resume, retry or error views, whatever a
            // recycled holder showed before.
            itemHolder.getProgressContainer().setVisibility(View.GONE);
            itemHolder.getPauseButton().setVisibility(View.GONE);
            itemHolder.getResumeButton().setVisibility(View.GONE);
            itemHolder.getRetryButton().setVisibility(View.GONE);
            itemHolder.getErrorText().setVisibility(View.GONE);
            // Date and formatted size share one line, separated by three spaces.
            String timeText = FileUtils2.formatDate(this.context, info.getDownloadFile().time) + "   " +
                    SizeFormatter.getInstance().formatSize(info.getDownloadFile().getSize());
            itemHolder.getTimeText().setText(timeText);
            itemHolder.getTimeText().setVisibility(View.VISIBLE);
            if (this.editMode) {
                itemHolder.getTimeText().setContentDescription(timeText + this.context.getString(R.string.remote_has_selection));
            } else {
                itemHolder.getTimeText().setContentDescription(timeText);
            }

            // Visible rows record their measured height in the superclass cachedHeights; collapsed
            // rows record GONE with height 0.
            if (this.finishedExpanded) {
                itemHolder.getItemLayout().setVisibility(View.VISIBLE);
                itemHolder.getDivider().setVisibility(View.VISIBLE);
                int height = measureHeight(holder.itemView);
                cachedHeights.put(position, new ItemState(ItemState.ITEM, 0, height));
            } else {
                itemHolder.getItemLayout().setVisibility(View.GONE);
                itemHolder.getDivider().setVisibility(View.GONE);
                cachedHeights.put(position, new ItemState(ItemState.ITEM, View.GONE, 0));
            }
            // This overrides the divider set just above. For example, with 2 failed, 3 downloading
            // and 2 finished, the last row is 2 + 3 + 2 + 2 = 9 and hides it, and a lone finished
            // row hides it too.
            if (finishedCount == 1
                    || (finishedCount > 1 && position == finishedCount + downloadingCount + failedCount + 2)
                    || !this.finishedExpanded) {
                itemHolder.getDivider().setVisibility(View.GONE);
            } else {
                itemHolder.getDivider().setVisibility(View.VISIBLE);
            }
            // Listeners are reassigned on every bind because holders are recycled; each lambda
            // captures this bind's record.
            itemHolder.getCheckBox().setOnClickListener(v -> onCheckboxClick(itemHolder, info, v));
            itemHolder.getDeleteButton().setOnClickListener(v -> onCancelClick(info, v));
            if (this.editMode) {
                itemHolder.getItemLayout().setOnLongClickListener(null);
                itemHolder.getItemLayout().setOnClickListener(v -> onRowSelectClick(itemHolder, info, v));
            } else {
                itemHolder.getItemLayout().setOnLongClickListener(v -> onRowLongPressSelect(itemHolder, info, v));
                // In normal mode, a tap passes the record's save path to ToastHelper.openFolder,
                // and a long press enters edit mode.
                itemHolder.getItemLayout().setOnClickListener(v ->
                        ToastHelper.openFolder(v.getContext(), info.getDownloadFile().getSavePath()));
            }
        } else if (itemType == 3) {
            TitleViewHolder titleHolder = (TitleViewHolder) holder;
            // Falls back to night-aware bitmap arrows when the font icon engine is unavailable.
            if (!FontIconUtils.isFontEngineAvailable()) {
                NightModeUtil.setNightImage(titleHolder.getArrowIcon(), R.drawable.groups_arrow_down_light, R.drawable.groups_arrow_down_dark);
            } else {
                Drawable icon = FontIconUtils.getTabSubtitleIcon(this.context, R.drawable.ic_dropdown,
                        R.color.fontIConTabTitleColor);
                titleHolder.getArrowIcon().setImageDrawable(icon);
            }
            titleHolder.getTitleText().setTextColor(this.context.getColor(R.color.clearview_color_7));
            int failedCount1 = countFailedTransfers();
            // On tablets the first header gets a 12 dp top margin and the others 16 dp.
            if (com.torviria.core.utils.CanvasUtils.isPad()) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleHolder.headerLayout.getLayoutParams();
                layoutParams.topMargin = (position == 0 ? com.torviria.core.utils.DensityUtils2.dip2px(12.0f)
                        : com.torviria.core.utils.DensityUtils2.dip2px(16.0f));
                titleHolder.headerLayout.setLayoutParams(layoutParams);
            }
            // Position 0 is always the failed header; it collapses to GONE with a zero cached
            // height when there are no failed records.
            if (position == 0) {
                if (failedCount1 == 0) {
                    titleHolder.headerLayout.setVisibility(View.GONE);
                } else {
                    titleHolder.headerLayout.setVisibility(View.VISIBLE);
                }
                cachedHeights.put(position, failedCount1 == 0
                        ? new ItemState(ItemState.HEADER, View.GONE, 0)
                        : new ItemState(ItemState.HEADER, 0, this.titleHeight));
                // Only the downloading header shows the start/pause action button.
                titleHolder.getActionButton().setVisibility(View.INVISIBLE);
                titleHolder.getTitleText().setText(this.context.getString(R.string.download_error_list, failedCount1));
                titleHolder.getTitleText().setOnClickListener(v -> onFailedLabelClick(titleHolder, v));
                titleHolder.getArrowIcon().setOnClickListener(v -> onFailedArrowClick(titleHolder, v));
                titleHolder.toggleLayout.setOnClickListener(v -> onFailedActionClick(titleHolder, v));
                // The arrow sits at 180 degrees while the group is expanded and at 0 while
                // collapsed, and overwrites any rotation the toggle set.
                titleHolder.getArrowIcon().setRotation(this.failedExpanded ? 180.0f : 0f);
            } else if (position == failedCount1 + 1) {
                int downloadingCount1 = countDownloading();
                if (downloadingCount1 == 0) {
                    titleHolder.headerLayout.setVisibility(View.GONE);
                } else {
                    titleHolder.headerLayout.setVisibility(View.VISIBLE);
                }
                cachedHeights.put(position, downloadingCount1 == 0
                        ? new ItemState(ItemState.HEADER, View.GONE, 0)
                        : new ItemState(ItemState.HEADER, 0, this.titleHeight));
                titleHolder.getTitleText().setText(this.context.getString(R.string.download_transferring_count, downloadingCount1));
                // Sets the action button's visibility, label and click handler, and animates its
                // alpha when pendingAnimation is set.
                bindHeaderWithAnimation(titleHolder, position);
                titleHolder.getTitleText().setOnClickListener(v -> onDownloadingLabelClick(titleHolder, v));
                titleHolder.getArrowIcon().setOnClickListener(v -> onDownloadingArrowClick(titleHolder, v));
                titleHolder.toggleLayout.setOnClickListener(v -> onDownloadingActionClick(titleHolder, v));
                titleHolder.getArrowIcon().setRotation(this.downloadingExpanded ? 180.0f : 0f);
            } else {
                int finished = countCompletedTransfers();
                if (finished == 0) {
                    titleHolder.headerLayout.setVisibility(View.GONE);
                } else {
                    titleHolder.headerLayout.setVisibility(View.VISIBLE);
                }
                cachedHeights.put(position, finished == 0
                        ? new ItemState(ItemState.HEADER, View.GONE, 0)
                        : new ItemState(ItemState.HEADER, 0, this.titleHeight));
                titleHolder.getActionButton().setVisibility(View.INVISIBLE);
                titleHolder.getTitleText().setText(this.context.getString(R.string.download_list, finished));
                titleHolder.getTitleText().setOnClickListener(v -> onFinishedLabelClick(titleHolder, v));
                titleHolder.getArrowIcon().setOnClickListener(v -> onFinishedArrowClick(titleHolder, v));
                titleHolder.toggleLayout.setOnClickListener(v -> onFinishedActionClick(titleHolder, v));
                titleHolder.getArrowIcon().setRotation(this.finishedExpanded ? 180.0f : 0f);
            }
            ViewUtils.resetViewState(titleHolder.toggleLayout);
        }
    }

    /**
     * Handles the answer to the retry prompt. The negative button cancels; the neutral and
     * positive buttons each store their choice, then retry the record and rebind both its row and
     * position 0.
     */
    public final void onMobileNetworkRetryConfirm(TransferRecordActivity parent, DownloadFileInfo info, int position, DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            return;
        }
        if (which == DialogInterface.BUTTON_NEUTRAL) {
            BraleNixManager.getInstance().setMobileDataPromptDisabled(true);
            parent.showShortToast(this.context.getString(R.string.network_not_wifi_summary));
        } else if (which == DialogInterface.BUTTON_POSITIVE) {
            parent.showShortToast(this.context.getString(R.string.toast_open_mobile_netnork));
            PreferenceStore.getInstance().putBoolean("USE_MOBILE_NETWORK", true);
        }
        // Passes 0 as the second argument, the same value every retry call here uses.
        BraleNixManager.getInstance().retryDownload(info.getUniqueKey(), 0);
        if (this.countStopped() == 0) {
            this.allSelected = false;
        } else {
            this.allSelected = true;
        }
        this.pendingAnimation = false;
        notifyItemChanged(position);
        notifyItemChanged(0);
    }

    /**
     * Taps on the same view within 1000 ms are ignored. Without Wi-Fi or a bypass, the retry waits
     * for the dialog callback; otherwise it runs at once.
     */
    public final void onRetryClick(DownloadFileInfo info, int position, View v) {
        if (AntiShakeUtils.isViewClickTooSoon(v, 1000L)) {
            return;
        }
        if (!NetworkUtils2.isWifiConnected()
                && !UploadToPcManager.getInstance().isPaused()
                && !BraleNixManager.getInstance().isBusy()
                && !PreferenceStore.getInstance().getBoolean("USE_MOBILE_NETWORK", false)) {
            if (fragment.getActivity() instanceof TransferRecordActivity) {
                TransferRecordActivity parent = (TransferRecordActivity) fragment.getActivity();
                parent.showConfirmDialog((dialog, which) -> {
                    onMobileNetworkRetryConfirm(parent, info, position, dialog, which);
                });
            }
            // Recorded even when the host is not a TransferRecordActivity and no dialog was shown.
            this.pendingTransfer = info;
            return;
        }
        BraleNixManager.getInstance().retryDownload(info.getUniqueKey(), 0);
        if (this.countStopped() == 0) {
            this.allSelected = false;
        } else {
            this.allSelected = true;
        }
        this.pendingAnimation = false;
        notifyItemChanged(position);
        notifyItemChanged(0);
    }

    /**
     * The pause and resume buttons both route to handleControlClick, which picks the action from
     * the record's state rather than from which button was tapped.
     */
    public final void onPauseClick(DownloadFileInfo info, View v) {
        LogUtil2.logInfo(TAG, "controlTransferOnClick pause, state : " + info.getState());
        handleControlClick(v, info);
    }


    /**
     * After a neutral or positive answer the record is resumed, not paused, and the header at
     * position 0 is rebound.
     */
    public final void onMobileNetworkPauseConfirm(TransferRecordActivity parent, DownloadFileInfo info, DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            return;
        }
        if (which == DialogInterface.BUTTON_NEUTRAL) {
            BraleNixManager.getInstance().setMobileDataPromptDisabled(true);
            parent.showShortToast(this.context.getString(R.string.network_not_wifi_summary));
        } else if (which == DialogInterface.BUTTON_POSITIVE) {
            parent.showShortToast(this.context.getString(R.string.toast_open_mobile_netnork));
            PreferenceStore.getInstance().putBoolean("USE_MOBILE_NETWORK", true);
        }
        BraleNixManager.getInstance().resumeDownload(info.getUniqueKey());
        if (this.countStopped() == 0) {
            this.allSelected = false;
        } else {
            this.allSelected = true;
        }
        this.pendingAnimation = false;
        notifyItemChanged(0);
    }

    /**
     * Logs the state and defers to the same state-driven handler as the pause button.
     */
    public final void onResumeClick(DownloadFileInfo info, View v) {
        LogUtil2.logInfo(TAG, "controlTransferOnClick GoOn, state : " + info.getState());
        handleControlClick(v, info);
    }

    /**
     * This debounce uses a single adapter-wide timestamp, so a tap on any row within 1000 ms of an
     * accepted tap is dropped. For example, taps at 0 ms and 600 ms run only the first, and a tap
     * at 1000 ms is accepted.
     */
    public final void handleControlClick(View v, DownloadFileInfo info) {
        if (lastClickTime > 0 && System.currentTimeMillis() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        LogUtil2.logInfo(TAG, "controlTransferOnClick");
        // A waiting record, or a record in any state other than 4 or 1, is paused. A non-waiting
        // record in state 4 or 1 is resumed directly when Wi-Fi or a bypass allows it, and
        // otherwise after the prompt.
        if (info.isWaitToDownload() || (info.getState() != 4 && info.getState() != 1)) {
            BraleNixManager.getInstance().pauseDownload(info.getUniqueKey(), 0);
        } else if (NetworkUtils2.isWifiConnected()
                || UploadToPcManager.getInstance().isPaused()
                || BraleNixManager.getInstance().isBusy()
                || PreferenceStore.getInstance().getBoolean("USE_MOBILE_NETWORK", false)) {
            BraleNixManager.getInstance().resumeDownload(info.getUniqueKey());
        } else {
            if (fragment.getActivity() instanceof TransferRecordActivity) {
                TransferRecordActivity parent = (TransferRecordActivity) fragment.getActivity();
                parent.showConfirmDialog((dialog, which) -> {
                    onMobileNetworkPauseConfirm(parent, info, dialog, which);
                });
            }
            // Returns before recomputing allSelected; onMobileNetworkPauseConfirm does that after
            // the user answers.
            this.pendingTransfer = info;
            return;
        }
        if (this.countStopped() == 0) {
            this.allSelected = false;
        } else {
            this.allSelected = true;
        }
        this.pendingAnimation = false;
        notifyItemChanged(0);
    }

    public final void onCheckboxClick(TransferListItemViewHolder holder, DownloadFileInfo info, View v) {
        toggleSelection(holder, info);
    }

    /**
     * Wired to the delete button of finished rows, so the static flags allow delete and not
     * resume. The cast has no instanceof check and requires a TransferRecordActivity host.
     */
    public final void onCancelClick(DownloadFileInfo info, View v) {
        if (AntiShakeUtils.isViewClickTooSoon(v, 1000L)) {
            return;
        }
        this.selectedTransfer = info;
        selectedCanResume = false;
        selectedCanDelete = true;
        ((TransferRecordActivity) fragment.getActivity()).showSelectAllDialog();
    }

    /**
     * Wired to the delete button of active rows, so the flags allow resume and not delete.
     */
    public final void onOpenTransferDialog(DownloadFileInfo info, View v) {
        if (AntiShakeUtils.isViewClickTooSoon(v, 1000L)) {
            return;
        }
        this.selectedTransfer = info;
        selectedCanResume = true;
        selectedCanDelete = false;
        ((TransferRecordActivity) fragment.getActivity()).showSelectAllDialog();
    }

    /**
     * In edit mode a tap on a finished row toggles its selection, just as the checkbox does.
     */
    public final void onRowSelectClick(TransferListItemViewHolder holder, DownloadFileInfo info, View v) {
        toggleSelection(holder, info);
    }

    public final void onRowTitleClick(TransferListItemViewHolder holder, DownloadFileInfo info, View v) {
        toggleSelection(holder, info);
    }

    /**
     * Asks the activity to enter edit mode before toggling, then arms pendingAnimation so the
     * rebind that follows slides rows in. Returning true consumes the long press so no click
     * follows.
     */
    public final boolean onRowLongPressSelect(TransferListItemViewHolder holder, DownloadFileInfo info, View v) {
        if (fragment.getActivity() instanceof TransferRecordActivity) {
            TransferRecordActivity activity = (TransferRecordActivity) fragment.getActivity();
            activity.startEditMode();
        }
        toggleSelection(holder, info);
        this.pendingAnimation = true;
        return true;
    }

    /**
     * The same long-press behaviour, wired to active and failed rows from bindTransferItem.
     */
    public final boolean onRowLongPress(TransferListItemViewHolder holder, DownloadFileInfo info, View v) {
        if (fragment.getActivity() instanceof TransferRecordActivity) {
            TransferRecordActivity activity = (TransferRecordActivity) fragment.getActivity();
            activity.startEditMode();
        }
        toggleSelection(holder, info);
        this.pendingAnimation = true;
        return true;
    }

    /**
     * Edit-mode row tap for active and failed rows.
     */
    public final void onRowImageClick(TransferListItemViewHolder holder, DownloadFileInfo info, View v) {
        toggleSelection(holder, info);
    }

    /**
     * 切换单个条目的选中状态
     */
    public final void toggleSelection(TransferListItemViewHolder holder, DownloadFileInfo info) {
        // Adds the record under getUniqueKey when absent and removes it when present. The holder's
        // checkbox and accessibility text are updated directly instead of through notify, then the
        // activity gets the new count.
        boolean contained = this.selectedTransfers.containsKey(info.getUniqueKey());
        boolean checked = !contained;
        if (!contained) {
            this.selectedTransfers.put(info.getUniqueKey(), info);
            holder.getFileIcon().setContentDescription(this.context.getString(R.string.remote_selected));
        } else {
            this.selectedTransfers.remove(info.getUniqueKey());
            holder.getFileIcon().setContentDescription(this.context.getString(R.string.remote_deselected));
        }
        holder.getCheckBox().setChecked(checked);
        notifySelectionChanged();
    }


    /**
     * 绑定单个条目数据（通用逻辑），并注册点击/长按监听
     */
    public final void bindTransferItem(int position, TransferListItemViewHolder holder, DownloadFileInfo info) {
        // Registers the holder for updateProgress. transferId records which record the holder now
        // shows, so a stale map entry from a recycled holder can be detected.
        holder.transferId = info.getUniqueKey();
        holderByTransferId.put(info.getUniqueKey(), holder);
        holder.refreshTextColors();
        holder.getFileNameText().setText(info.getDownloadFile().getName());

        String fileUrl = info.getDownloadFile().getRemoteFilePath();
        Integer iconRes = (Integer) this.fileIconCache.get(fileUrl);
        if (iconRes == null) {
            iconRes = FileUtils2.getFileTypeIconRes(info.getDownloadFile().getExt());
            this.fileIconCache.put(fileUrl, iconRes);
        }

        holder.getFileIcon().setImageResource(iconRes);
        // Applies fixed progress-bar colours each bind, since a recycled holder may carry another
        // row's drawable.
        if (this.context != null) {
            holder.getProgressBar().setProgressDrawableAlternative(
                    this.context.getColor(R.color.color_038b),
                    this.context.getColor(R.color.clearview_color_8),
                    this.context.getColor(R.color.clearview_color_8));
        }
        // With pendingAnimation the checkbox starts at alpha 0 so animateItemSelect can fade it
        // in; otherwise the row jumps to its edit-mode offset and hides its actions.
        if (isEditMode()) {
            if (this.pendingAnimation) {
                holder.getCheckBox().setAlpha(0);
                animateItemSelect(holder);
            } else {
                holder.getCheckBox().setAlpha(1f);
                holder.getCheckBox().setVisibility(View.VISIBLE);
                ViewUtils.setTranslationCompat(holder.getPanelLayout(), Math.abs(getSwipeTranslation()));
                holder.getPanelLayout().setTranslationX(getSwipeTranslation());
                holder.getDivider().setTranslationX(getSwipeTranslation());
                holder.getActionLayout().setVisibility(View.GONE);
            }
            // The checked state is looked up by getUniqueStr of the downloaded file, the key
            // selectAll writes.
            String key = info.getDownloadFile().getUniqueStr();
            boolean contained = this.selectedTransfers.containsKey(key);
            holder.getCheckBox().setChecked(contained);
            if (contained) {
                holder.getFileIcon().setContentDescription(this.context.getString(R.string.remote_selected));
            } else {
                holder.getFileIcon().setContentDescription(this.context.getString(R.string.remote_deselected));
            }
            holder.getFileIcon().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            AccessibilityUtils.setAccessibilityLabel(holder.getItemLayout(), this.context.getString(R.string.voice_click_to_select));
        } else {
            holder.getFileIcon().setContentDescription(null);
            holder.getFileIcon().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            // Leaving edit mode with animation hides the action layout first so it can fade back
            // in from alpha 0.
            if (this.pendingAnimation) {
                holder.getCheckBox().setChecked(false);
                holder.getActionLayout().setAlpha(0f);
                animateItemSelect(holder);
            } else {
                holder.getActionLayout().setAlpha(1f);
                holder.getCheckBox().setVisibility(View.INVISIBLE);
                ViewUtils.setTranslationCompat(holder.getPanelLayout(), DensityUtils.dpToPx(16.0f));
                holder.getActionLayout().setVisibility(View.VISIBLE);
                holder.getPanelLayout().setTranslationX((float) DensityUtils.dpToPx(0.0f));
                holder.getDivider().setTranslationX(0.0f);
                holder.getActionLayout().setTranslationX((float) DensityUtils.dpToPx(0.0f));
            }
            // As in the finished branch, any non-edit bind empties the shared selection.
            this.selectedTransfers.clear();
        }
        // Waiting records and states 1 to 4 get the progress layout, and their delete button opens
        // the resume-capable dialog.
        if (info.isWaitToDownload() || info.getState() == 1 || info.getState() == 2 || info.getState() == 3 || info.getState() == 4) {
            holder.getTimeText().setVisibility(View.GONE);
            holder.getErrorText().setVisibility(View.GONE);
            holder.getDeleteButton().setOnClickListener(v -> onOpenTransferDialog(info, v));
            // The pause button shows for waiting records and for states 2 and 3; the resume button
            // shows for non-waiting records in state 1 or 4.
            if (info.isWaitToDownload() || !(info.getState() == 4 || info.getState() == 1)) {
                holder.getPauseButton().setVisibility(View.VISIBLE);
                holder.getResumeButton().setVisibility(View.GONE);
                holder.getRetryButton().setVisibility(View.GONE);
            } else {
                holder.getPauseButton().setVisibility(View.GONE);
                holder.getResumeButton().setVisibility(View.VISIBLE);
                holder.getRetryButton().setVisibility(View.GONE);
            }
            holder.getPauseButton().setOnClickListener(v -> onPauseClick(info, v));
            holder.getResumeButton().setOnClickListener(v -> onResumeClick(info, v));
            holder.getProgressContainer().setVisibility(View.VISIBLE);
            holder.getProgressBar().setProgress((int) info.getProgress());
            // Progress text is shown unless the record is a non-waiting state-4 entry with an
            // error message; that case shows the error text mapped from its error code.
            if (info.isWaitToDownload() || info.getState() != 4 || TextUtils.isEmpty(info.getDownloadFile().getErrorMsg())) {
                holder.getProgressText().setVisibility(View.VISIBLE);
                // State 2 shows a fixed tip. A waiting record not in state 3 shows the wait text,
                // and every other case shows bytes done over the total.
                if (info.getState() == 2) {
                    holder.getProgressText().setText(R.string.downloading_file_tip);
                } else if (!info.isWaitToDownload() || info.getState() == 3) {
                    // Bytes done are computed from the percentage: progress 40 of a 1000-byte file
                    // gives (40 * 1000) / 100 = 400, shown as the formatted 400 over the formatted
                    // 1000.
                    String progress = SizeFormatter.getInstance().formatSize((long) ((info.getProgress() * info.getDownloadFile().getSize()) / 100.0d)) + "/" + SizeFormatter.getInstance().formatSize(info.getDownloadFile().getSize());
                    holder.getProgressText().setText(progress);
                    if (this.editMode) {
                        holder.getProgressText().setContentDescription(progress + this.context.getString(R.string.remote_has_selection));
                    } else {
                        holder.getProgressText().setContentDescription(progress);
                    }
                } else {
                    holder.getProgressText().setText(R.string.download_tasks_wait);
                }
            } else {
                holder.getErrorText().setVisibility(View.VISIBLE);
                holder.getProgressText().setVisibility(View.GONE);
                String fileMsg = PcDownloadTask.errorMessageFor(holder.getErrorText().getContext(),
                        info.getDownloadFile().getErrorCode());
                holder.getErrorText().setText(fileMsg);
            }
        } else if (info.getState() == 6) {
            holder.getProgressContainer().setVisibility(View.GONE);
            holder.getPauseButton().setVisibility(View.GONE);
            holder.getResumeButton().setVisibility(View.GONE);
            holder.getRetryButton().setVisibility(View.VISIBLE);
            holder.getErrorText().setVisibility(View.VISIBLE);
            String errorMsg = PcDownloadTask.errorMessageFor(holder.getErrorText().getContext(),
                    info.getDownloadFile().getErrorCode());
            holder.getErrorText().setText(errorMsg);
            holder.getRetryButton().setOnClickListener(v -> onRetryClick(info, position, v));
            holder.getDeleteButton().setOnClickListener(v -> onDeleteClick(info, v));
        }
        holder.getCheckBox().setOnClickListener(v -> onRowTitleClick(holder, info, v));
        // Failed rows follow failedExpanded and every other row follows downloadingExpanded; a
        // collapsed row caches GONE with height 0 so the superclass can skip it.
        if (info.getState() == 6) {
            int height;
            if (this.failedExpanded) {
                holder.getItemLayout().setVisibility(View.VISIBLE);
                holder.getDivider().setVisibility(View.VISIBLE);
                height = measureHeight(holder.itemView);
                cachedHeights.put(position, new ItemState(ItemState.ITEM, 0, height));

            } else {
                holder.getItemLayout().setVisibility(View.GONE);
                holder.getDivider().setVisibility(View.GONE);
                cachedHeights.put(position, new ItemState(ItemState.ITEM, View.GONE, 0));
            }
        } else {
            int height;
            if (this.downloadingExpanded) {
                holder.getItemLayout().setVisibility(View.VISIBLE);
                holder.getDivider().setVisibility(View.VISIBLE);
                height = measureHeight(holder.itemView);
                cachedHeights.put(position, new ItemState(ItemState.ITEM, 0, height));
            } else {
                holder.getItemLayout().setVisibility(View.GONE);
                holder.getDivider().setVisibility(View.GONE);
                cachedHeights.put(position, new ItemState(ItemState.ITEM, View.GONE, 0));
            }
        }

        // In edit mode a tap toggles selection; outside it the tap listener is removed and a long
        // press enters edit mode.
        if (this.editMode) {
            holder.getItemLayout().setOnLongClickListener(null);
            holder.getItemLayout().setOnClickListener(v -> onRowImageClick(holder, info, v));
        } else {
            holder.getItemLayout().setOnLongClickListener(v -> onRowLongPress(holder, info, v));
            holder.getItemLayout().setOnClickListener(null);
        }
    }

    /**
     * Wired to failed rows, so both static flags are cleared before the activity dialog opens.
     */
    public final void onDeleteClick(DownloadFileInfo info, View v) {
        if (AntiShakeUtils.isViewClickTooSoon(v, 1000L)) {
            return;
        }
        this.selectedTransfer = info;
        selectedCanResume = false;
        selectedCanDelete = false;
        ((TransferRecordActivity) fragment.getActivity()).showSelectAllDialog();
    }

    /**
     * 更新下载进度（对指定条目做局部刷新）
     */
    public void updateProgress(DownloadFileInfo info, int position) {
        // Without a record or key there is nothing to match against a holder, so the whole
        // position is rebound instead.
        if (info == null) {
            notifyItemChanged(position);
            return;
        }
        String key = info.getUniqueKey();
        if (TextUtils.isEmpty(key)) {
            notifyItemChanged(position);
            return;
        }

        TransferListItemViewHolder holder = (TransferListItemViewHolder) this.holderByTransferId.get(key);
        // The key comparison catches holders recycled to another record since they were
        // registered; those positions are rebound in full.
        if (holder != null && key.equals(holder.transferId)) {
            holder.getProgressBar().setProgress((int) info.getProgress());
            // Only the bar and byte text are updated here; buttons and state text keep what the
            // last bind set. Same byte arithmetic as in bindTransferItem.
            String progress = SizeFormatter.getInstance().formatSize((long) ((info.getProgress() * info.getDownloadFile().getSize()) / 100.0d)) + "/" + SizeFormatter.getInstance().formatSize(info.getDownloadFile().getSize());
            holder.getProgressText().setText(progress);
        } else {
            notifyItemChanged(position);
        }
    }

    /**
     * Entering edit mode fades the header's action button out over 150 ms and leaves it INVISIBLE.
     * Leaving fades it in over 300 ms after a 100 ms delay, making it VISIBLE at start. The end
     * and cancel callbacks both set the final state, so an interrupted animation still settles.
     */
    public final void animateHeaderAlpha(TitleViewHolder holder, boolean isEditMode) {
        ObjectAnimator animatorHead;
        AnimatorSet allAnimator = new AnimatorSet();
        PathInterpolator interpolator;

        if (isEditMode) {
            animatorHead = ObjectAnimator.ofFloat(holder.getActionButton(), "alpha", 1.0f, 0.0f);
            interpolator = new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f);
            allAnimator.setDuration(150);
        } else {
            animatorHead = ObjectAnimator.ofFloat(holder.getActionButton(), "alpha", 0.0f, 1.0f);
            interpolator = new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f);
            allAnimator.setDuration(300);
            allAnimator.setStartDelay(100);
        }

        allAnimator.playTogether(animatorHead);
        allAnimator.setInterpolator(interpolator);
        allAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (!isEditMode) {
                    holder.getActionButton().setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (isEditMode) {
                    holder.getActionButton().setVisibility(View.INVISIBLE);
                } else {
                    holder.getActionButton().setVisibility(View.VISIBLE);
                    holder.getActionButton().setAlpha(1.0f);
                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (isEditMode) {
                    holder.getActionButton().setVisibility(View.INVISIBLE);
                } else {
                    holder.getActionButton().setVisibility(View.VISIBLE);
                    holder.getActionButton().setAlpha(1.0f);
                }

            }
        });

        allAnimator.start();
    }

    /**
     * 根据是否编辑模式，为“下载中”分组 header 的“全部开始/全部暂停”按钮设置文案与显隐
     */
    public final void bindHeaderWithAnimation(TitleViewHolder holder, int position) {
        // pendingAnimation hides the button at alpha 0 and lets animateHeaderAlpha decide its
        // final visibility; otherwise it is simply hidden in edit mode and shown outside it.
        if (this.pendingAnimation) {
            holder.getActionButton().setVisibility(View.INVISIBLE);
            holder.getActionButton().setAlpha(0.0f);
            animateHeaderAlpha(holder, isEditMode());
        } else {
            if (this.editMode) {
                holder.getActionButton().setVisibility(View.INVISIBLE);
            } else {
                holder.getActionButton().setAlpha(1.0f);
                holder.getActionButton().setVisibility(View.VISIBLE);
            }
        }
        // When every downloading record is waiting, allSelected becomes false, and the button
        // shows pause-all. Otherwise it shows the wait-all text, which starts them all.
        if (countPaused() == countDownloading()) {
            this.allSelected = false;
            holder.getActionButton().setText(this.context.getString(R.string.menu_pause_all));
        } else {
            this.allSelected = true;
            holder.getActionButton().setText(this.context.getString(R.string.menu_remote_wait_all));
        }
        // The handler is rebound each time so it acts on this header holder.
        holder.getActionButton().setOnClickListener(v -> onSelectAllToggleClick(holder, v));
    }

    /**
     * Three animator sets start together: the checkbox fade (400 ms entering edit mode, 150 ms
     * leaving), the panel and divider slide (always 400 ms), and the action layout's fade and 47
     * dp shift (150 ms entering, 300 ms after a 100 ms delay leaving).
     */
    public final void animateItemSelect(TransferListItemViewHolder holder) {
        // 动画
        ObjectAnimator checkboxAnimator;
        ObjectAnimator actionAlphaAnimator;
        ObjectAnimator slideAnimator;
        ObjectAnimator dividerAnimator;
        ObjectAnimator deleteTransAnimator;

        AnimatorSet allAnimator = new AnimatorSet();
        AnimatorSet slideAnimatorSet = new AnimatorSet();
        AnimatorSet actionAnimatorSet = new AnimatorSet();

        PathInterpolator actionInterpolator;

        if (isEditMode()) {
            checkboxAnimator = ObjectAnimator.ofFloat(holder.getCheckBox(), "alpha", 0.0f, 1.0f);
            actionAlphaAnimator = ObjectAnimator.ofFloat(holder.getActionLayout(), "alpha", 1.0f, 0.0f);
            // The slide distance is computed on the spot, so it already carries the RTL sign and
            // the latest checkbox width.
            slideAnimator = ObjectAnimator.ofFloat(holder.getPanelLayout(), "translationX", 0f, computeSwipeTranslation());
            dividerAnimator = ObjectAnimator.ofFloat(holder.getDivider(), "translationX", 0f, computeSwipeTranslation());
            deleteTransAnimator = ObjectAnimator.ofFloat(holder.getActionLayout(), "translationX", 0f, DensityUtils.dpToPx(47.0f));
            allAnimator.setDuration(400);
            actionInterpolator = new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f);
            actionAnimatorSet.setDuration(150);
        } else {
            checkboxAnimator = ObjectAnimator.ofFloat(holder.getCheckBox(), "alpha", 1.0f, 0.0f);
            actionAlphaAnimator = ObjectAnimator.ofFloat(holder.getActionLayout(), "alpha", 0.0f, 1.0f);
            slideAnimator = ObjectAnimator.ofFloat(holder.getPanelLayout(), "translationX", computeSwipeTranslation(), 0.0f);
            dividerAnimator = ObjectAnimator.ofFloat(holder.getDivider(), "translationX", computeSwipeTranslation(), 0.0f);
            deleteTransAnimator = ObjectAnimator.ofFloat(holder.getActionLayout(), "translationX", DensityUtils.dpToPx(47.0f), 0.0f);
            allAnimator.setDuration(150);
            actionInterpolator = new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f);
            actionAnimatorSet.setDuration(300);
            actionAnimatorSet.setStartDelay(100);
        }
        slideAnimatorSet.setDuration(400);
        PathInterpolator itemInterpolator = new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f);
        PathInterpolator slideInterpolator = new PathInterpolator(0.28f, 0.4f, 0.2f, 1.0f);

        allAnimator.playTogether(new Animator[]{checkboxAnimator});
        slideAnimatorSet.playTogether(new Animator[]{slideAnimator, dividerAnimator});
        allAnimator.setInterpolator(itemInterpolator);
        slideAnimatorSet.setInterpolator(slideInterpolator);
        actionAnimatorSet.playTogether(new Animator[]{actionAlphaAnimator, deleteTransAnimator});
        actionAnimatorSet.setInterpolator(actionInterpolator);
        // The callbacks read isEditMode() when they fire, not when the animation started, so if
        // the mode flips mid-animation the row settles to the current mode.
        allAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (isEditMode()) {
                    holder.getCheckBox().setVisibility(View.VISIBLE);
                    // The panel's compat translation is set to the full swipe width at the start,
                    // so the content has room before the slide finishes.
                    ViewUtils.setTranslationCompat(holder.getPanelLayout(), Math.abs(getSwipeTranslation()));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!isEditMode()) {
                    holder.getCheckBox().setVisibility(View.INVISIBLE);
                    // The 16 dp used here matches the non-edit value bindTransferItem applies
                    // directly.
                    ViewUtils.setTranslationCompat(holder.getPanelLayout(), DensityUtils.dpToPx(16.0f));

                } else {
                    holder.getCheckBox().setVisibility(View.VISIBLE);
                    holder.getCheckBox().setAlpha(1.0f);
                    ViewUtils.setTranslationCompat(holder.getPanelLayout(), Math.abs(getSwipeTranslation()));
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (!isEditMode()) {
                    holder.getCheckBox().setVisibility(View.INVISIBLE);
                    ViewUtils.setTranslationCompat(holder.getPanelLayout(), DensityUtils.dpToPx(16.0f));
                } else {
                    holder.getCheckBox().setVisibility(View.VISIBLE);
                    holder.getCheckBox().setAlpha(1.0f);
                    ViewUtils.setTranslationCompat(holder.getPanelLayout(), Math.abs(getSwipeTranslation()));
                }
            }
        });
        // The action layout goes GONE after fading out in edit mode and is forced back to full
        // alpha when leaving, including on cancel.
        actionAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (!isEditMode()) {
                    holder.getActionLayout().setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (isEditMode()) {
                    holder.getActionLayout().setVisibility(View.GONE);
                } else {
                    holder.getActionLayout().setVisibility(View.VISIBLE);
                    holder.getActionLayout().setAlpha(1.0f);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (isEditMode()) {
                    holder.getActionLayout().setVisibility(View.GONE);
                } else {
                    holder.getActionLayout().setVisibility(View.VISIBLE);
                    holder.getActionLayout().setAlpha(1.0f);
                }
            }
        });
        // All three sets start in the same frame; their different durations and delays stagger the
        // motion.
        allAnimator.start();
        slideAnimatorSet.start();
        actionAnimatorSet.start();
    }


    /**
     * Row holder shared by failed, downloading and finished rows; each bind shows or hides its
     * parts for the row's state.
     */
    public class TransferListItemViewHolder extends ViewHolder {

        /**
         * Set by bindTransferItem and compared by updateProgress to detect a holder that has been
         * recycled to another record.
         */
        public String transferId;
        public VGridRelativeLayout itemLayout;

        public RelativeLayout bottomLayout;

        public LinearLayout panelLayout;


        public TextView timeText;

        public ImageView fileIcon;

        public VCheckBox checkBox;

        public VButton deleteButton;

        public RelativeLayout progressContainer;

        public VProgressBar progressBar;

        public TextView fileNameText;


        public TextView progressText;


        public TextView errorText;

        public TextView savePathText;

        public TextView savePathAltText;

        public TextView titleText;

        public VDivider divider;

        public LinearLayout actionLayout;

        public VButton pauseButton;

        public VButton resumeButton;

        public VButton retryButton;

        public TransferListItemViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.transfer_list_item);
            checkBox = itemView.findViewById(R.id.item_checkbox);

            // 布局完成后记录 checkBox 宽度，用于计算编辑模式下的平移距离
            checkBox.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself on its first call, so each holder records the
                    // checkbox width once; later binds refresh the width from getWidth().
                    checkBox.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int width = checkBox.getWidth();
                    if (width > 0) {
                        setItemWidth(DownListAdapter.this, width);
                    }
                }
            });
            fileIcon = itemView.findViewById(R.id.file_icon);
            fileNameText = itemView.findViewById(R.id.file_name);
            progressContainer = itemView.findViewById(R.id.progress_layout);
            progressBar = itemView.findViewById(R.id.seekbar);
            progressText = itemView.findViewById(R.id.progress_text);
            titleText = itemView.findViewById(R.id.transfer_header_title);
            errorText = itemView.findViewById(R.id.transfer_error_text);
            timeText = itemView.findViewById(R.id.transfer_time);
            pauseButton = itemView.findViewById(R.id.transfer_pause);
            resumeButton = itemView.findViewById(R.id.transfer_resume);
            retryButton = itemView.findViewById(R.id.transfer_retry);
            actionLayout = itemView.findViewById(R.id.transfer_actions);
            deleteButton = itemView.findViewById(R.id.transfer_cancel);
            panelLayout = itemView.findViewById(R.id.panel_layout);
            bottomLayout = itemView.findViewById(R.id.bottom_layout);
            divider = itemView.findViewById(R.id.my_divider);
            savePathText = itemView.findViewById(R.id.save_path_text);
            savePathAltText = itemView.findViewById(R.id.save_path_alt_text);
            // On non-tablet devices every text view in the row gets the same font-size limit.
            if (!com.torviria.core.utils.CanvasUtils.isPad()) {
                FontSizeUtils.limitFontSize(DownListAdapter.this.getAdapterContext(), fileNameText, 6);
                FontSizeUtils.limitFontSize(DownListAdapter.this.getAdapterContext(), progressText, 6);
                FontSizeUtils.limitFontSize(DownListAdapter.this.getAdapterContext(), errorText, 6);
                FontSizeUtils.limitFontSize(DownListAdapter.this.getAdapterContext(), timeText, 6);
                // 保存路径字体大小限制
                FontSizeUtils.limitFontSize(DownListAdapter.this.getAdapterContext(), savePathText, 6);
                FontSizeUtils.limitFontSize(DownListAdapter.this.getAdapterContext(), savePathAltText, 6);
            }
            NightModeUtil.setViewNightMode(fileIcon, 0);
            NightModeUtil.setViewNightMode(checkBox, 0);
            progressBar.setNightMode(0);
            pauseButton.setNightMode(0);
            resumeButton.setNightMode(0);
            retryButton.setNightMode(0);
            deleteButton.setNightMode(0);
            // Above the ROM version threshold, when variable fonts are supported, weight and
            // optical-size axes are applied; each text view falls back to bold when creation
            // returns null.
            float versionCode = VersionUtils.getVivoRomVersion();
            if (versionCode >= VersionUtils.thresholdVersion14 && FontUtils.isFontSupported()) {
                Typeface mediumType = FontUtils.createTypeface("'wght' 500,'opsz' 15");
                if (mediumType != null) {
                    fileNameText.setTypeface(mediumType);
                } else {
                    fileNameText.setTypeface(Typeface.DEFAULT_BOLD);
                }
                Typeface normal = FontUtils.createTypeface("'wght' 400,'opsz' 11");
                if (normal != null) {
                    errorText.setTypeface(normal);
                } else {
                    errorText.setTypeface(Typeface.DEFAULT_BOLD);
                }
                Typeface normal2 = FontUtils.createTypeface("'wght' 400,'opsz' 11");
                if (normal2 != null) {
                    timeText.setTypeface(normal2);
                } else {
                    timeText.setTypeface(Typeface.DEFAULT_BOLD);
                }
                Typeface normal3 = FontUtils.createTypeface("'wght' 400,'opsz' 11");
                if (normal3 != null) {
                    progressText.setTypeface(normal3);
                } else {
                    progressText.setTypeface(Typeface.DEFAULT_BOLD);
                }
                // 保存路径字体设置
                if (normal != null) {
                    savePathText.setTypeface(normal);
                    savePathAltText.setTypeface(normal);
                } else {
                    savePathText.setTypeface(Typeface.DEFAULT_BOLD);
                    savePathAltText.setTypeface(Typeface.DEFAULT_BOLD);
                }
            }
            // Every new holder rewrites the adapter's swipeDp from the current layout direction.
            setSwipeDp(DownListAdapter.this, DisplayUtils.isRtlLayout() ? -18 : 18);
        }

        private ImageView getFileIcon() {
            return this.fileIcon;
        }

        private RelativeLayout getProgressContainer() {
            return this.progressContainer;
        }

        private TextView getErrorText() {
            return this.errorText;
        }

        private VProgressBar getProgressBar() {
            return this.progressBar;
        }

        private VCheckBox getCheckBox() {
            return this.checkBox;
        }

        private TextView getFileNameText() {
            return this.fileNameText;
        }

        private TextView getProgressText() {
            return this.progressText;
        }

        private LinearLayout getPanelLayout() {
            return this.panelLayout;
        }

        private TextView getTimeText() {
            return this.timeText;
        }

        private TextView getSavePathText() {
            return this.savePathText;
        }

        private TextView getSavePathAltText() {
            return this.savePathAltText;
        }

        private VDivider getDivider() {
            return this.divider;
        }

        private LinearLayout getActionLayout() {
            return this.actionLayout;
        }

        private VButton getPauseButton() {
            return this.pauseButton;
        }

        private VButton getResumeButton() {
            return this.resumeButton;
        }

        private VButton getDeleteButton() {
            return this.deleteButton;
        }

        private VButton getRetryButton() {
            return this.retryButton;
        }

        private VGridRelativeLayout getItemLayout() {
            return this.itemLayout;
        }

        /**
         * Called on every bind so recycled rows pick up the colours again; the same resource is
         * passed for both night-mode arguments.
         */
        public final void refreshTextColors() {
            NightModeUtil.setNightTextColor(this.fileNameText, R.color.clearview_color_7, R.color.clearview_color_7);
            NightModeUtil.setNightTextColor(this.progressText, R.color.titleItemSubColorWhite, R.color.titleItemSubColorWhite);
            NightModeUtil.setNightTextColor(this.titleText, R.color.titleItemSubColorWhite, R.color.titleItemSubColorWhite);
            NightModeUtil.setNightTextColor(this.timeText, R.color.titleItemSubColorWhite, R.color.titleItemSubColorWhite);
            NightModeUtil.setNightTextColor(this.savePathText, R.color.titleItemSubColorWhite, R.color.titleItemSubColorWhite);
            NightModeUtil.setNightTextColor(this.savePathAltText, R.color.titleItemSubColorWhite, R.color.titleItemSubColorWhite);
        }
    }

    /**
     * 头部分组 ViewHolder：分组标题、全部开始/全部暂停按钮
     */
    public class TitleViewHolder extends DownListAdapter.ViewHolder {
        /**
         * headerLayout is hidden for empty groups, and toggleLayout is the whole-header tap target
         * for collapsing.
         */
        public VGridConstraintLayout headerLayout;
        public ConstraintLayout toggleLayout;
        public TextView titleText;
        public VButton actionButton;
        public ImageView arrowIcon;
        public VDivider divider;

        public TitleViewHolder(View itemView) {
            super(itemView);
            headerLayout = itemView.findViewById(R.id.top_layout);
            toggleLayout = itemView.findViewById(R.id.alert_list_title);
            titleText = itemView.findViewById(R.id.recycler_label);
            // Tablets get the sans-serif medium family; on supported ROMs the variable typeface
            // below replaces it.
            if (com.torviria.core.utils.CanvasUtils.isPad()) {
                titleText.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
            }
            actionButton = itemView.findViewById(R.id.download_select);
            arrowIcon = itemView.findViewById(R.id.fold_arrow);
            divider = itemView.findViewById(R.id.my_divider);
            // The title uses the same font-size limit as the row text views.
            FontSizeUtils.limitFontSize(DownListAdapter.this.getAdapterContext(), titleText, 6);
            float versionCode = VersionUtils.getVivoRomVersion();
            if (versionCode >= VersionUtils.thresholdVersion14 && FontUtils.isFontSupported()) {
                Typeface mediumType = FontUtils.createTypeface("'wght' 500,'opsz' 15");
                if (mediumType != null) {
                    titleText.setTypeface(mediumType);
                } else {
                    titleText.setTypeface(Typeface.DEFAULT_BOLD);
                }
                FontUtils.createTypeface("'wght' 500,'opsz' 15");
                mediumType = FontUtils.createTypeface("'wght' 500,'opsz' 15");
                if (mediumType != null) {
                    actionButton.getButtonTextView().setTypeface(mediumType);
                } else {
                    actionButton.getButtonTextView().setTypeface(Typeface.DEFAULT_BOLD);
                }

            }
        }

        private TextView getTitleText() {
            return this.titleText;
        }

        private VButton getActionButton() {
            return this.actionButton;
        }

        private ImageView getArrowIcon() {
            return this.arrowIcon;
        }
    }


    /**
     * Placeholder row holder; its views are reached through the adapter's emptyView field.
     */
    public class EmptyViewHolder extends DownListAdapter.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Common base type that lets one adapter hold row, header and placeholder holders.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Counts state 6 records, the failed group.
     */
    public int countFailedTransfers() {
        int count = 0;

        for (DownloadFileInfo info : (List<DownloadFileInfo>) this.items) {
            if (info.getState() == 6) {
                ++count;
            }
        }

        return count;
    }

    /**
     * Counts records that are neither finished (5) nor failed (6); waiting and paused records fall
     * in this group.
     */
    public int countDownloading() {
        int count = 0;

        for (DownloadFileInfo info : (List<DownloadFileInfo>) this.items) {
            if (info.getState() != 5 && info.getState() != 6) {
                ++count;
            }
        }

        return count;
    }

    /**
     * Maps a list position to the nth downloading record. With 2 failed, position 4 gives index 4
     * - 2 - 2 = 0; positions outside the group return null.
     */
    public final DownloadFileInfo getDownloadingAt(int position) {
        int index = 0;

        for (DownloadFileInfo info : (List<DownloadFileInfo>) this.items) {
            if (info.getState() != 5 && info.getState() != 6) {
                if (index == position - countFailedTransfers() - 2) {
                    return info;
                }

                ++index;
            }
        }

        return null;
    }

    public int countCompletedTransfers() {
        int count = 0;

        for (DownloadFileInfo info : (List<DownloadFileInfo>) this.items) {
            if (info.getState() == 5) {
                ++count;
            }
        }

        return count;
    }

    /**
     * Finished rows start after three headers and two groups. With 2 failed and 3 downloading,
     * position 8 gives index 8 - 2 - 3 - 3 = 0.
     */
    public final DownloadFileInfo getCompletedAt(int position) {
        int index = 0;

        for (DownloadFileInfo info : (List<DownloadFileInfo>) this.items) {
            if (info.getState() == 5) {
                if (index == position - countFailedTransfers() - countDownloading() - 3) {
                    return info;
                }

                ++index;
            }
        }

        return null;
    }


    /**
     * Failed rows start right after header 0, so position 1 is index 0.
     */
    public final DownloadFileInfo getFailedTransferAt(int position) {
        int index = 0;

        for (DownloadFileInfo info : (List<DownloadFileInfo>) this.items) {
            if (info.getState() == 6) {
                if (index == position - 1) {
                    return info;
                }

                ++index;
            }
        }

        return null;
    }

    /**
     * Counts records flagged as waiting in any group; bindHeaderWithAnimation compares it with
     * countDownloading.
     */
    public int countPaused() {
        int count = 0;

        for (DownloadFileInfo info : (List<DownloadFileInfo>) this.items) {
            if (info.isWaitToDownload()) {
                ++count;
            }
        }

        return count;
    }

    /**
     * Counts state 4 records; allSelected is set to true when this is non-zero.
     */
    public int countStopped() {
        int count = 0;

        for (DownloadFileInfo info : (List<DownloadFileInfo>) this.items) {
            if (info.getState() == 4) {
                ++count;
            }
        }

        return count;
    }

    @Override
    public int getItemCount() {
        // A non-empty list always adds three header rows, even for empty groups. An empty list
        // shows one placeholder row only when showEmpty is set.
        if (this.items.size() == 0) {
            return showEmpty ? 1 : 0;
        } else {
            return this.items.size() + 3;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // An empty list has only the placeholder type and turns pull-to-refresh off; any content
        // turns it back on, as a side effect of each lookup.
        if (this.items.size() == 0) {
            setRefreshEnabled(false);
            return 0;
        } else {
            setRefreshEnabled(true);
            int downloadingCount = countDownloading();
            int finishedCount = countCompletedTransfers();
            int failedCount = countFailedTransfers();
            // With 2 failed, 3 downloading and 1 finished, the layout is: headers at 0, 3 and 7;
            // failed rows (type 5) at 1 to 2; downloading rows (type 1) at 4 to 6; the finished
            // row (type 2) at 8. Positions past the end use the superclass type.
            if (position != 0 && position != failedCount + 1) {
                if (position != failedCount + 2 + downloadingCount) {
                    if (position <= failedCount) {
                        return 5;
                    } else if (position <= downloadingCount + failedCount + 1) {
                        return 1;
                    } else {
                        return position <= failedCount + 2 + downloadingCount + finishedCount ? 2 : super.getItemViewType(position);
                    }
                } else {
                    return 3;
                }
            } else {
                return 3;
            }
        }
    }

    /**
     * Returns the save paths of finished selections only, in HashMap iteration order, which is
     * unspecified.
     */
    public List getSelectedSavePaths() {
        List paths = new ArrayList();
        // 这里需要获取已完成项目的保存路径
        for (DownloadFileInfo info : (Collection<DownloadFileInfo>) this.selectedTransfers.values()) {
            if (info.getState() == 5) { // 已完成状态
                paths.add(info.getDownloadFile().getSavePath());
            }
        }
        return paths;
    }
}
