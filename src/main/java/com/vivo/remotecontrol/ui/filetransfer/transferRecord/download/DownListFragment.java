/*
 * Shows the download side of the transfer record screen as one RecyclerView list built from two
 * sources: live tasks read from BraleNixManager into downloadData, and records finished within the
 * last 90 days queried from RemoteDataManager into recentDownloads. mergeDownloadAllList joins
 * them into mergedList, the list handed to DownListAdapter. The task and batch listeners
 * registered in setupRecyclerView keep the list current by reloading it, then sending positional
 * notifications computed from the adapter's group counts. Scrolling and refresh drags drive a blur
 * layer over the list and a custom scroll bar. setBlurLayout must run before setupRecyclerView so
 * headerHeight is known, and the adapter must exist before any data callback touches it.
 */
package com.vivo.remotecontrol.ui.filetransfer.transferRecord.download;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.control.ViewUtils;
import app.bralenix.DownloadFileInfo;
import app.bralenix.BraleNixManager;
import ui.refresh.listener.RefreshDragListener;
import app.remote.RemoteControlService;
import app.zalrinix.BlurCallback2;
import app.zalrinix.RecyclerViewZalriNix;
import app.util3.LogUtil2;
import app.util3.ThreadUtils;
import remote.RemoteDataManager;
import remote.RemoteListCallback;
import responsive.api.ResponsiveCallback;
import responsive.view.ResponsiveHost;
import responsive.view.ResponsiveViewHelper;
import ui.refresh.RefreshHeader2;
import ui.refresh.RefreshHeaderExtension;

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.core.utils.BlurUtils;
import com.torviria.core.utils.DensityUtils2;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.widget.smartrefresh.VSmartRefreshLayout;
import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.base.BaseFragment;
import com.vivo.remotecontrol.database.bean.DownloadFile;
import com.vivo.remotecontrol.ui.filetransfer.RemoteFile.view.RecyclerViewScrollBarLayout;
import com.vivo.remotecontrol.ui.filetransfer.transferRecord.TransferRecordActivity;
import com.vivo.remotecontrol.widget.ListItemAnimator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own ResponsiveHost and uses a ResponsiveViewHelper presenter, whose attribute cache
 * is passed to the adapter.
 */
public class DownListFragment extends BaseFragment<ResponsiveViewHelper> implements ResponsiveHost {


    @BindView(R.id.transfer_list_recycler_view)
    public RecyclerView mRecyclerView;
    @BindView(R.id.transfer_list_scroll_bar)
    public RecyclerViewScrollBarLayout mScrollBarLayout;
    @BindView(R.id.transfer_list_refresh)
    public VSmartRefreshLayout smartRefreshLayout;
    /**
     * Created in setupRecyclerView; every data callback below dereferences it, so none of them may
     * run before that.
     */
    public DownListAdapter adapter;
    public RecyclerViewZalriNix blurHelper;    //RecyclerView滑动模糊
    public BlurCallback2 blurCallback;
    public VBlurLinearLayout blurLayout;   //模糊层
    public boolean stopped = false;
    /**
     * Cleared after the first finished-record load forces a full rebind.
     */
    public boolean needsRefresh = true;   //初始化时为true，判断是否刷新列表
    /**
     * Together with selectedTab being 0, gates whether the top blur alpha is applied to
     * blurLayout.
     */
    public boolean visible = true;
    /**
     * Measured height of blurLayout taken in setBlurLayout; used as top padding, scroll offset and
     * adapter header offset, and it is 0 if the layout had not been measured yet.
     */
    public int headerHeight;
    /**
     * Only ever set to 1, in onScrolled, so the reset of scrollItemSpan there happens on the first
     * scroll only.
     */
    public int scrollState;
    /**
     * Set to the visible row count plus one and reused by the scroll bar jump calculation.
     */
    public double scrollItemSpan;      //滑动的item间隔数
    public boolean scrollBarDragging;  //是否正在拖动滑动条
    public boolean canScrollDown;   //是否能向下滑动
    /**
     * Raw list holding downloadData entries first, then recentDownloads; being final, it is
     * cleared and refilled in place, and this same instance is handed to the adapter.
     */
    public final List mergedList = new ArrayList<>(); // 合并后的列表
    /**
     * Replaced wholesale by loadDownloadData; entries with state 6 are treated as a separate
     * leading group whenever row positions are computed.
     */
    public List<DownloadFileInfo> downloadData = new ArrayList<>();
    /**
     * Holds finished records wrapped with state 5; onFinished prepends new ones directly.
     */
    public final List<DownloadFileInfo> recentDownloads = new ArrayList<>();    //最近下载成功的数据
    /**
     * Set in onAttach only if the host context implements ResponsiveCallback, cleared in onDetach;
     * receives the merged size on every merge.
     */
    public ResponsiveCallback listener2;
    /**
     * Compared with 0 in onTopBlurChanged; blur alpha is applied only while the first tab is
     * selected.
     */
    public int selectedTab = 0; // 记录当前选中的tab
    public int extraCount = 0;

    @Override
    public int getLayoutId() {
        return R.layout.transfer_manage_fragment;
    }

    /**
     * Loads live tasks, then queries finished records; the query result arrives in a callback that
     * uses the adapter.
     */
    @Override
    public void initListeners() {
        loadDownloadData();
        loadRecentDownloads();
    }

    @Override
    public void initObservers() {

    }

    /**
     * Reads headerHeight, so setBlurLayout has to be called first.
     */
    @Override
    public void initData() {
        setupRecyclerView();
    }

    public void setSelectable(boolean selectable) {
        adapter.setEditable(selectable);
    }

    @Override
    public ResponsiveViewHelper createPresenter() {
        return new ResponsiveViewHelper(this, getActivity().getApplicationContext());
    }

    /**
     * When the first row has view type 0, the adapter redraws its empty state for the new
     * orientation; the scroll bar drawable is then set again from resources.
     */
    @Override
    public void onScreenModeChanged(boolean landscape) {
        super.onScreenModeChanged(landscape);
        if (adapter != null && adapter.getItemViewType(0) == 0) {
            adapter.showEmptyState();
        }
        if (mScrollBarLayout != null) {
            ViewUtils.setDrawableRes(mScrollBarLayout.getScrollBar(), R.drawable.bg_scroll_bar);
        }
    }

    /**
     * Passes the flag to adapter.deleteSelected, then re-queries finished records 300 ms later.
     */
    public void setBatchMode(boolean isInBatch) {
        adapter.deleteSelected(isInBatch);
        ThreadUtils.postDelayed(this::loadRecentDownloads, 300L);
    }

    /**
     * Same pattern as setBatchMode, but through adapter.deleteSingle.
     */
    public void setSelectAllMode(boolean enabled) {
        adapter.deleteSingle(enabled);
        ThreadUtils.postDelayed(this::loadRecentDownloads, 300L);
    }

    /**
     * Counts live tasks plus finished records, not adapter rows, since the row positions used
     * elsewhere add offsets on top of these entries.
     */
    public int getItemCount2() {
        return mergedList.size();
    }

    public List getSelectedItems() {
        return adapter.getSelectedSavePaths();
    }

    /**
     * 获取最近下载成功的列表数据
     */
    public final void loadRecentDownloads() {
        // Used as the device code for the query and in the error log.
        String deviceCode = RemoteControlService.getInstance(getContext()).getSessionId();
        //查询数据
        List<Integer> states = new ArrayList<>();
        // Only state 1 is requested, and the results are filtered on state 1 again below.
        states.add(1); //下载成功状态
        // Ninety days back from now: 90*24*60*60 stays an int (7,776,000), and the 1000L factor
        // turns the product into a long, 7,776,000,000 ms, which would not fit in an int.
        long time = System.currentTimeMillis() - 90 * 24 * 60 * 60 * 1000L;
        // The query takes the device code, the state list and the start time; results arrive in
        // onListLoaded.
        RemoteDataManager.getInstance(getContext()).uploadBatch(deviceCode, states, time, new RemoteListCallback<DownloadFile>() {
            @Override
            public void onListLoaded(List<DownloadFile> list) {
                // Before the old records are replaced, removals are reported by comparing the old
                // and new lists index by index, which matches the case where entries were dropped
                // and the order kept.
                if (!recentDownloads.isEmpty()) {
                    int deleteCount = 0;
                    // Number of old entries missing from the new list, decremented per reported
                    // removal.
                    int deleteNUm = recentDownloads.size() - list.size();
                    for (int index = 0; index < recentDownloads.size(); index++) {
                        // A key mismatch at the same index is reported as a removal at
                        // countFailedTransfers() + countDownloading() + 3 + index, and the row at
                        // that sum + 2 is refreshed.
                        if (deleteNUm != 0 && index < list.size() && !recentDownloads.get(index).getUniqueKey().equals(list.get(index).getUniqueStr())) {
                            adapter.notifyItemRemoved(adapter.countFailedTransfers() + index + adapter.countDownloading() + 3);
                            adapter.notifyItemChanged(adapter.countFailedTransfers() + adapter.countDownloading() + 2);
                            deleteNUm--;
                        }
                        // Each removal shifts later rows up, so deleteCount is subtracted.
                        // Example: old size 3, new size 1, index 0 matching: index 1 removes F+D+4
                        // and index 2 removes F+D+3+2-1, again F+D+4.
                        if (deleteNUm != 0 && index >= list.size()) {//删除的是recentDownloads所有的后面部分的数据，原理与前面删除的类似
                            // When no rows remain in any group, a full rebind in empty state
                            // replaces the per-item removal.
                            if (adapter.countFailedTransfers() + adapter.countDownloading() + list.size() == 0) {
                                adapter.setEmptyState(true);
                                adapter.notifyDataSetChanged();
                            } else {
                                adapter.notifyItemRemoved(adapter.countFailedTransfers() + adapter.countDownloading() + 3 + index - deleteCount);
                                adapter.notifyItemChanged(adapter.countFailedTransfers() + adapter.countDownloading() + 2);
                            }
                            deleteCount++;
                            deleteNUm--;
                        }
                    }
                }
                // Old wrappers are discarded and rebuilt from the query result.
                recentDownloads.clear();
                if (list != null && !list.isEmpty()) {
                    for (int ii = 0; ii < list.size(); ii++) {
                        DownloadFile task = list.get(ii);
                        // Null entries and any state other than 1 are skipped.
                        if (task == null || task.getState() != 1) {
                            continue;
                        }
                        DownloadFileInfo taskStatus = new DownloadFileInfo();
                        taskStatus.setDownloadFile(task);
                        // Wrappers for finished records carry state 5.
                        taskStatus.setState(5);
                        recentDownloads.add(taskStatus);
                    }
                    adapter.setPendingAnimation(false);
                    mergeDownloadAllList();
                    // The first load after creation rebinds everything once; later loads rely on
                    // the removal notifications above.
                    if (needsRefresh) {
                        adapter.setEmptyState(true);
                        adapter.notifyDataSetChanged();
                        needsRefresh = false;
                    }
                } else {
                    // An empty or null result still re-merges, leaving only live tasks.
                    mergeDownloadAllList();
                    if (needsRefresh) {
                        adapter.setEmptyState(true);
                        adapter.notifyDataSetChanged();
                        needsRefresh = false;
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                // Failures are only logged; recentDownloads and the list keep their previous
                // content.
                LogUtil2.logError(tag, "initDownloadSuccessListData onError deviceCode = " + deviceCode);
            }
        });
    }

    /**
     * 合并下载列表
     */
    public final void mergeDownloadAllList() {
        LogUtil2.logInfo(tag, "mergeDownloadAllList size ->" + downloadData.size());
        // Live tasks always precede finished records, which the positions used by onFinished and
        // loadRecentDownloads rely on.
        mergedList.clear();
        if (downloadData != null && !downloadData.isEmpty()) {
            mergedList.addAll(downloadData);
        }
        if (!recentDownloads.isEmpty()) {
            mergedList.addAll(recentDownloads);
        }
        LogUtil2.logInfo(tag, "mergeDownloadAllList size ->" + recentDownloads.size());
        if (listener2 != null) {
            // Reports the combined count; for example 2 live tasks and 5 finished records give 7.
            listener2.onModeChanged(mergedList.size());
        }
    }

    public void setSelectedTab(int index) {
        selectedTab = index;
    }

    public void scrollToTop() {
        mRecyclerView.scrollToPosition(0);
    }

    public void setEditMode(boolean isEditMode) {
        adapter.setEditMode(isEditMode);
    }

    public void selectAll(boolean selectAll) {
        adapter.selectAll(selectAll);
    }

    public int getSelectedCount() {
        // Reads the adapter's selectedTransfers collection directly.
        return adapter.selectedTransfers.size();
    }

    /**
     * Recomputes whether finished records are among the selection (DownListAdapter.selectedCanDelete).
     */
    public void updateSelectionState() {
        adapter.refreshDeleteFlag();
    }

    /**
     * Recomputes whether unfinished records are among the selection (DownListAdapter.selectedCanResume).
     */
    public void prepareDelete() {
        adapter.refreshPauseFlag();
    }

    public void resumeTransfers() {
        adapter.resumeCurrent();
    }

    /**
     * deleteSaved also deletes the saved files of finished records.
     */
    public void deleteSelected(boolean deleteSaved) {
        adapter.deleteSelected(deleteSaved);
    }


    /**
     * RecyclerView滑动 风格
     */
    private void setupRecyclerView() {
        // Pull-to-refresh and load-more are both turned off; the layout's drag callbacks are still
        // hooked below for the blur.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setEnableLoadMore(false);
        // Must come before the listeners below, which call blurHelper and blurCallback.
        initBlurHelper();
        setupRecyclerPadding();

        // OffsetLinearLayout is given the adapter and header height once the adapter is set.
        LinearLayoutManager layoutManager = new OffsetLinearLayout(getContext());
        mRecyclerView.setLayoutManager(layoutManager);

        // Handed mergedList, the same instance that mergeDownloadAllList clears and refills.
        adapter = new DownListAdapter(getContext(), mergedList, ((ResponsiveViewHelper) presenter).getAttrCache(), this);
        adapter.setRefreshLayout(smartRefreshLayout);
        adapter.setHeaderOffset(headerHeight);
        mRecyclerView.setAdapter(adapter);
        ((OffsetLinearLayout) layoutManager).setAdapterOffset(adapter, headerHeight);

        ListItemAnimator itemAnimator = new ListItemAnimator();
        // Short animations take 150 ms and long ones 350 ms.
        int duration = 150;
        itemAnimator.setShortDuration(duration);
        itemAnimator.setLongDuration(duration + 200);
        mRecyclerView.setItemAnimator(itemAnimator);

        // 添加滚动监听器
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any scroll state change clears the pending animation and ends the scroll bar
                // drag state.
                adapter.setPendingAnimation(false);
                if (mScrollBarLayout != null) {
                    scrollBarDragging = false;
                    mScrollBarLayout.setScrollBarState(newState, canScrollDown);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // With no rows laid out, there is nothing to measure for the scroll bar.
                if (recyclerView.getChildCount() == 0) {
                    return;
                }

                // Once the list has moved more than 200 px down, the scroll bar is hidden and its
                // animation cleared.
                if (recyclerView.getY() > 200 && mScrollBarLayout != null) {
                    mScrollBarLayout.setVisibility(View.GONE);
                    mScrollBarLayout.clearAnimation();
                    return;
                }
                if (recyclerView.getLayoutManager() == null) {
                    LogUtil2.logError(tag, "onScrolled layoutManager is null");
                    return;
                }
                //获取滚动条{@see RecyclerViewScrollBarLayout}所需的参数
                int firstVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                //加一表示可见的item数
                int curVisibleItemCount = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() - firstVisibleItemPosition + 1;
                int totalCount = recyclerView.getAdapter().getItemCount();


                // Counts the non-empty groups (failed, downloading, completed), from 0 to 3, for
                // the scroll bar.
                int totalGroupCount = 0;
                if (adapter.countFailedTransfers() > 0) totalGroupCount++;
                if (adapter.countDownloading() > 0) totalGroupCount++;
                if (adapter.countCompletedTransfers() > 0) totalGroupCount++;

                if (scrollState != 1) {
                    scrollState = 1;
                    scrollItemSpan = 0;
                }

                //加一表示实际滑动的item数
                scrollItemSpan = curVisibleItemCount + 1;
                // Example: 10 rows with 9 visible give a span of 10, so canScrollDown is false;
                // with 20 rows it is true.
                canScrollDown = totalCount - scrollItemSpan > 0;
                if (mScrollBarLayout != null && recyclerView.getChildCount() > 0) {
                    // Progress is pushed from scrolling only while the bar is not being dragged,
                    // so the two do not fight.
                    if (!scrollBarDragging) {
                        mScrollBarLayout.setScrollBarProgress(recyclerView, firstVisibleItemPosition, curVisibleItemCount, totalCount, 1, totalGroupCount, adapter.itemHeight);
                    }
                }
            }
        });
        smartRefreshLayout.setRefreshDragListener(new RefreshDragListener() {
            @Override
            public void onHeaderMoving(RefreshHeader2 header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
                // Header drags pass the offset as is and footer drags negate it, both with 12 dp
                // arguments; errors are only logged.
                try {
                    blurHelper.applyBlurWithAlpha(mRecyclerView, ResourceUtils.dpToPxInt(12), ResourceUtils.dpToPxInt(12), blurLayout, null, offset, blurCallback);
                } catch (Exception e) {
                    LogUtil2.logInfo(tag, e.getMessage());
                }
            }

            @Override
            public void onFooterMoving(RefreshHeaderExtension header, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) {
                try {
                    blurHelper.applyBlurWithAlpha(mRecyclerView, ResourceUtils.dpToPxInt(12), ResourceUtils.dpToPxInt(12), blurLayout, null, -offset, blurCallback);
                } catch (Exception e) {
                    LogUtil2.logInfo(tag, e.getMessage());
                }
            }
        });
        // A second listener, alongside the one set above, reapplies the blur on every scroll.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                try {
                    blurHelper.applyBlur(mRecyclerView, ResourceUtils.dpToPxInt(12), ResourceUtils.dpToPxInt(12), blurLayout, null, blurCallback);
                } catch (Exception e) {
                    LogUtil2.logInfo(tag, e.getMessage());
                }
            }
        });

        if (mScrollBarLayout != null) {
            mScrollBarLayout.setOnBarListener(new RecyclerViewScrollBarLayout.OnBarListener() {
                @Override
                public void onScrollProgress(double progress) {
                    // Full progress jumps to the last row; otherwise the target is (total -
                    // scrollItemSpan + 2) * progress, rounded. Example: 50 rows, span 11, progress
                    // 0.5 give 41 * 0.5 + 0.5 = 21.
                    int targetPosition = mRecyclerView.getAdapter().getItemCount();
                    if (ViewUtils.isDoubleEqual(1d, progress)) {
                        targetPosition--;
                    } else {
                        targetPosition = (int) ((targetPosition - scrollItemSpan + 2) * progress + 0.5);
                    }
                    ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(targetPosition, 0);
                }

                @Override
                public void onDragStateChanged(boolean isDragging) {
                    // Suppresses progress updates from onScrolled while the bar is held.
                    scrollBarDragging = isDragging;
                }
            });
        }
        // Registered here and removed in onDestroyView, so registration follows the view's
        // lifetime.
        BraleNixManager.getInstance().addTaskListener(downloadStateListener);
        BraleNixManager.getInstance().addBatchListener(downloadDataListener);
    }


    /**
     * 设置模糊layout,模糊helper
     */
    private void initBlurHelper() {
        blurHelper = new RecyclerViewZalriNix();
        if (blurLayout != null) {
            blurLayout.setBlurEnabled(true);
        }
        // Only top blur changes are handled; bottom changes are ignored.
        blurCallback = new BlurCallback2() {

            @Override
            public void onBottomBlurChanged(float alpha) {

            }

            @Override
            public void onTopBlurChanged(float alpha) {
                ((TransferRecordActivity) getActivity()).setTabDivider(0, alpha);
                // The tab divider is updated before this check, so it follows the blur even for a
                // hidden or non-first tab; only the blur layer's alpha is gated.
                if (!visible || selectedTab != 0) {
                    return;
                }
                if (blurLayout != null) {
                    BlurUtils.applyBlurAlpha(blurLayout, alpha);
                    blurLayout.setBlurAlpha(alpha);
                }
            }
        };
    }

    /**
     * 设置RecyclerView的padding和滚动条位置
     */
    private void setupRecyclerPadding() {
        mRecyclerView.setClipToPadding(false); // 允许在 padding 区域绘制
        // Top padding equals the header height and bottom padding is 90 dp; the scroll by minus
        // headerHeight then moves the content down to show the top area.
        mRecyclerView.setPadding(mRecyclerView.getPaddingStart(), headerHeight, mRecyclerView.getPaddingEnd(), DensityUtils2.dip2px(90.0F));
        mRecyclerView.scrollBy(0, -headerHeight); // 滚动内容区域，透出顶部区域
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mScrollBarLayout.getLayoutParams();
        params.topMargin = headerHeight; // 滚动条区域下移
        mScrollBarLayout.setLayoutParams(params);
    }


    /**
     * Reacts to per-task events; most events just refresh the matching row through
     * updateDownloadItem.
     */
    public BraleNixManager.TaskListener downloadStateListener = new BraleNixManager.TaskListener() {
        @Override
        public void onStarted(DownloadFileInfo i) {
            // 若已在finished区域中则不处理
            String iUniqueKey = i.getUniqueKey();
            List<DownloadFileInfo> tempList1 = new ArrayList<>();
            List<DownloadFileInfo> tempList2 = new ArrayList<>();
            // On a match, oldPositionCount becomes one past the state 6 entries seen so far, and
            // newPositionCount the task's 1-based place among the other entries; defaults 1 and 2
            // apply when the task is not found.
            int oldPositionCount = 1;//添加项时要用到
            int newPositionCount = 2;//移除项时要用到
            for (int index = 0; index < downloadData.size(); index++) {
                DownloadFileInfo taskStatus = downloadData.get(index);
                if (taskStatus.getState() == 6) {
                    if (taskStatus.getUniqueKey().equals(iUniqueKey)) {
                        return;
                    }
                    tempList1.add(taskStatus);
                } else {
                    tempList2.add(taskStatus);
                    if (taskStatus.getUniqueKey().equals(iUniqueKey)) {
                        oldPositionCount = tempList1.size() + 1;
                        newPositionCount = tempList2.size();
                    }
                }
            }
            // Example: two state 6 entries, with the task third among the others, give a removal
            // at 2 + 1 + 3 = 6 and an insertion at 3; row 0 is then refreshed.
            int position = tempList1.size() + 1 + newPositionCount;
            updateDownloadItem(i, false);
            adapter.notifyItemRemoved(position);
            adapter.notifyItemInserted(oldPositionCount);
            adapter.notifyItemChanged(0);

            // After 200 ms, the row at countFailedTransfers() + 1 is refreshed with the new
            // downloading count as payload.
            ThreadUtils.postDelayed(() -> refreshHeaderCount(), 200L);
        }

        @Override
        public void onWaiting(DownloadFileInfo task) {
            updateDownloadItem(task, false);
        }

        @Override
        public void onPrepared(DownloadFileInfo task) {

        }

        @Override
        public void onPaused(DownloadFileInfo task) {
            updateDownloadItem(task, false);
        }

        @Override
        public void onDownloading(DownloadFileInfo task) {
            updateDownloadItem(task, false);
        }

        @Override
        public void onFinished(DownloadFileInfo item, File file) {
            adapter.setPendingAnimation(false);
            // Prepended before the reload, so the merge puts it first among finished records, at
            // F+D+3 once the counts reflect the reload.
            recentDownloads.add(0, item);
            loadDownloadData();
            adapter.notifyItemInserted(adapter.countFailedTransfers() + adapter.countDownloading() + 3);
            // With no downloads left, row F+1 is removed and row F+2 gets the completed count as
            // payload; otherwise row F+D+3 is refreshed.
            if (adapter.countDownloading() == 0) {
                adapter.notifyItemRemoved(adapter.countFailedTransfers() + adapter.countDownloading() + 1);
                adapter.notifyItemChanged(adapter.countFailedTransfers() + adapter.countDownloading() + 2, adapter.countCompletedTransfers());
            } else
                adapter.notifyItemChanged(adapter.countFailedTransfers() + adapter.countDownloading() + 3);
        }

        @Override
        public void onProgressUpdate(DownloadFileInfo i, double speed) {
            updateDownloadItem(i, false);
        }

        @Override
        public void onError(DownloadFileInfo i) {
            // mPositionCount becomes the task's 1-based place among state 6 entries; nothing is
            // notified unless the task is one of them. Example: second among state 6 entries
            // removes row 2 and refreshes from row 3 onward.
            String iUniqueKey = i.getUniqueKey();
            boolean isPositionCount = false;
            int mPositionCount = 0;
            for (DownloadFileInfo info : downloadData) {
                if (info.getState() == 6) {
                    mPositionCount++;
                    if (info.getUniqueKey().equals(iUniqueKey)) {
                        isPositionCount = true;
                        break;
                    }
                }
            }
            if (isPositionCount) {
                loadDownloadData();
                adapter.notifyItemRemoved(mPositionCount);
                // The range length is mergedList.size() + 2 - mPositionCount, computed after the
                // reload.
                adapter.notifyItemRangeChanged(mPositionCount + 1, mergedList.size() + 2 - mPositionCount);
            }
        }

        @Override
        public void onProgress(DownloadFileInfo task, double progress) {
            // Progress ticks take the lighter path that only updates one row's progress.
            updateDownloadItem(task, true);
        }
    };


    public BraleNixManager.BatchListener<DownloadFileInfo> downloadDataListener = new BraleNixManager.BatchListener<DownloadFileInfo>() {
        @Override
        public void onBatchAdded(List<DownloadFileInfo> taskDatas) {
            // New tasks reload and re-merge; no notification is sent here.
            loadDownloadData();
        }

        @Override
        public void onBatchRemoved(List<DownloadFileInfo> taskDatas) {

            // Only the first removed task decides the positions, so the list must not be empty.
            String iUniqueKey = taskDatas.get(0).getUniqueKey();
            int state = taskDatas.get(0).getDownloadFile().state;
            // A removed task whose file state is 2 takes the second branch below.
            boolean isPendingAnimation = state == 2 ? true : false;
            List<DownloadFileInfo> finished1 = new ArrayList<>();
            List<DownloadFileInfo> finished2 = new ArrayList<>();
            List<DownloadFileInfo> finished = new ArrayList<>();
            for (int index = 0; index < downloadData.size(); index++) {
                DownloadFileInfo list = downloadData.get(index);
                if (list.getState() == 6) {
                    finished1.add(list);
                } else {
                    finished2.add(list);
                }
            }
            finished.addAll(finished1);
            finished.addAll(finished2);

            // i ends as 2 plus the task's index in the state 6-first ordering, or 2 plus the count
            // when it is absent. Example: one state 6 entry, task first among the others, gives i
            // = 3.
            int i = 2;
            for (DownloadFileInfo list : finished) {
                if (list.getUniqueKey().equals(iUniqueKey)) {
                    break;
                }
                i++;
            }
            // Completed count before the reload, compared with the count afterwards.
            int splitIndex = adapter.countCompletedTransfers();
            loadDownloadData();
            // An empty merged list gets a full rebind instead of positional updates.
            if (!mergedList.isEmpty()) {
                if (!isPendingAnimation) {
                    if (adapter.countDownloading() == 0) {
                        // Row countFailedTransfers() + 1 is removed only when the completed count
                        // did not change.
                        if (splitIndex == adapter.countCompletedTransfers()) {
                            adapter.notifyItemRemoved(adapter.countFailedTransfers() + 1);
                        }
                    } else {
                        adapter.notifyItemChanged(adapter.countFailedTransfers() + 1);
                        adapter.notifyItemRemoved(i);
                    }
                } else {
                    // Without state 6 entries, row 0 is removed; otherwise row 0 is refreshed and
                    // row i - 1 removed.
                    if (adapter.countFailedTransfers() == 0) {
                        adapter.notifyItemRemoved(0);
                    } else {
                        adapter.notifyItemChanged(0);
                        adapter.notifyItemRemoved(i - 1);
                    }
                }
            } else
                adapter.notifyDataSetChanged();
        }
    };

    /**
     * 加载下载任务列表数据
     */
    public final void loadDownloadData() {
        // Whatever list the manager returns is merged with recentDownloads right away, so
        // mergedList never lags downloadData.
        downloadData = BraleNixManager.getInstance().getTaskInfos();
        mergeDownloadAllList();
    }

    /**
     * 刷新头部的头部信息
     */
    private void refreshHeaderCount() {
        adapter.notifyItemChanged(adapter.countFailedTransfers() + 1, adapter.countDownloading() + 1);
    }

    /**
     * Finds the task by unique key in the state 6-first ordering and copies the new values into
     * the existing object; mergedList holds the same references, so no re-merge is needed.
     */
    public final void updateDownloadItem(DownloadFileInfo taskInfo, boolean isOnlyUpdateProgress) {
        // Returns without change for null input, an empty task list or an empty key.
        if (taskInfo == null || downloadData == null || downloadData.isEmpty()) {
            return;
        }
        String uniqueKey = taskInfo.getUniqueKey();
        if (TextUtils.isEmpty(uniqueKey)) {
            return;
        }

        List<DownloadFileInfo> finished1 = new ArrayList<>();
        List<DownloadFileInfo> finished2 = new ArrayList<>();
        List<DownloadFileInfo> finished = new ArrayList<>();
        for (int index = 0; index < downloadData.size(); index++) {
            DownloadFileInfo list = downloadData.get(index);
            if (list.getState() == 6) {
                finished1.add(list);
            } else {
                finished2.add(list);
            }
        }
        finished.addAll(finished1);
        finished.addAll(finished2);

        for (int i = 0; i < finished.size(); i++) {
            DownloadFileInfo currentItem = finished.get(i);
            if (currentItem == null) continue;
            if (uniqueKey.equals(currentItem.getUniqueKey())) {
                int oldState = currentItem.getState();
                currentItem.copyFrom(taskInfo);
                if (adapter != null) {
                    // Rows are offset by 1 for state 6 entries and by 2 for the rest. Example:
                    // with two state 6 entries, index 1 maps to row 2 and index 3 to row 5.
                    int position = i + 2;
                    if (i < finished1.size()) {
                        position = i + 1;
                    }
                    LogUtil2.logInfo(tag, "updateSingleDownloadData position=" + position + " name=" + taskInfo.getDownloadFile().getName() + " state=" + taskInfo.getState());
                    adapter.setPendingAnimation(false);
                    if (isOnlyUpdateProgress) {
                        adapter.updateProgress(currentItem, position);
                        return;
                    }
                    // When neither the old nor the new state is 6, the whole list is rebound.
                    if (oldState != 6 && taskInfo.getState() != 6) {
                        adapter.notifyDataSetChanged();
                        return;
                    }
                    LogUtil2.logInfo(tag, "notifyItemRangeChanged 0-" + (downloadData.size() + 2));
                }
                break;
            }
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ResponsiveCallback) {
            listener2 = (ResponsiveCallback) context;
        }
    }

    /**
     * Reads the measured height now, so the layout should be measured before this call, and this
     * call should come before setupRecyclerView.
     */
    public void setBlurLayout(VBlurLinearLayout blurLayout) {
        this.blurLayout = blurLayout;
        this.headerHeight = blurLayout.getMeasuredHeight();
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        // Hiding stops any fling or nested scroll; isAdded guards against a fragment whose view is
        // not in place.
        if (!visible && isAdded()) {
            mRecyclerView.stopScroll();
            mRecyclerView.stopNestedScroll();
        }
    }

    /**
     * Rebinds all rows, then reapplies the blur 200 ms later, after the new layout.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        adapter.notifyDataSetChanged();
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    blurHelper.applyBlur(mRecyclerView, ResourceUtils.dpToPxInt(12), ResourceUtils.dpToPxInt(12), blurLayout, null, blurCallback);

                } catch (Exception e) {
                    LogUtil2.logInfo(tag, e.getMessage());
                }
            }
        }, 200);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the RemoteDataManager cache along with the fragment.
        RemoteDataManager.getInstance(getContext()).clearCache();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters both listeners added in setupRecyclerView; task events no longer reach this
        // adapter afterwards.
        BraleNixManager.getInstance().removeTaskListener(downloadStateListener);
        BraleNixManager.getInstance().removeBatchListener(downloadDataListener);
    }


    @Override
    public void onDetach() {
        super.onDetach();
        listener2 = null;
    }

    public interface OnSelectionChangedListener {
        void onSelectionChanged(String editButtonUIText, int count, Boolean changeEditButtonUIMode);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onStop() {
        super.onStop();
        // Set to true here only; nothing in this class sets it back to false.
        stopped = true;
    }
}
