/*
 * Shows upload transfer records in a RecyclerView by merging two sources into displayList: the
 * live upload list from UploadToPcManager first, then successList, built from
 * RemoteDataManager.reportBatch results whose UploadFile state is 1, re-tagged as state 5.
 * initData builds the list, adapter, blur and scroll bar, and needs setBlurLayout to have run
 * first, because blurLayout and topOffset are read there. initListeners fetches both sources, and
 * the manager listeners are registered only when the first reportBatch call returns, with either
 * result. onDestroyView removes them and re-arms firstLoad. Each listener callback refetches data
 * and then sends adapter notifications, with positions worked out from group counts and from an
 * order that puts state-6 items ahead of the rest.
 */
package com.vivo.remotecontrol.ui.filetransfer.transferRecord.upload;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import remote.FileListCallback;
import remote.RemoteDataManager;

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.core.utils.BlurUtils;
import com.torviria.core.utils.DensityUtils2;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.widget.smartrefresh.VSmartRefreshLayout;
import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.base.BaseFragment;
import com.vivo.remotecontrol.database.bean.UploadFile;
import com.vivo.remotecontrol.ui.filetransfer.RemoteFile.view.RecyclerViewScrollBarLayout;
import com.vivo.remotecontrol.ui.filetransfer.transferRecord.TransferRecordActivity;
import com.vivo.remotecontrol.ui.filetransfer.transferRecord.download.OffsetLinearLayout;
import com.vivo.remotecontrol.widget.ListItemAnimator;

import app.control.ViewUtils;

import app.remote.RemoteControlService;

import responsive.api.ResponsiveCallback;

import app.ui.host.BaseHostActivity;
import app.ui.host.HostCallbacks;

import ui.refresh.listener.RefreshDragListener;
import ui.refresh.RefreshHeader2;
import ui.refresh.RefreshHeaderExtension;

import java.util.ArrayList;
import java.util.List;

import upload.UploadFileInfo;
import upload.UploadToPcManager;

import app.zalrinix.BlurCallback2;
import app.zalrinix.RecyclerViewZalriNix;

import app.util3.ThreadUtils;
import app.util3.LogUtil2;

public class UploadListFragment extends BaseFragment<BaseHostActivity> implements HostCallbacks {

    @BindView(R.id.transfer_list_refresh)
    public VSmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.transfer_list_recycler_view)
    public RecyclerView mRecyclerView;
    @BindView(R.id.transfer_list_scroll_bar)
    public RecyclerViewScrollBarLayout mScrollBarLayout;

    /**
     * Final, so it is only cleared and refilled by buildDisplayList, never reassigned; it holds
     * uploadedList entries followed by successList entries.
     */
    public final List<Object> displayList = new ArrayList<>();

    /**
     * onTopBlurChanged applies the top blur alpha only while this is 0.
     */
    public int blurMode = 0;
    public UploadListAdapter adapter;

    public VBlurLinearLayout blurLayout;
    /**
     * Measured height of blurLayout, taken once in setBlurLayout (0 if it has not been measured
     * yet); used as the list's top padding, the scroll bar's top margin and the adapter header
     * height.
     */
    public int topOffset;
    public RecyclerViewZalriNix blurEffect;
    /**
     * True while the scroll bar is being dragged, which stops onScrolled from pushing progress to
     * it; any scroll-state change resets it to false.
     */
    public boolean dragging;
    public BlurCallback2 blurOffsetListener;

    public ResponsiveCallback callback;
    /**
     * Guards the one-time setLoaded, full refresh and listener registration in loadSuccessData;
     * onDestroyView sets it back to true so a recreated view registers again.
     */
    public boolean firstLoad = true;
    /**
     * Set by setInteractive; the top blur alpha is applied only while this is true.
     */
    public boolean visible = false;

    /**
     * Replaced, not mutated, by fetchUploadedData with the manager's current list; every position
     * calculation in the listeners walks this list.
     */
    public List<UploadFileInfo> uploadedList = new ArrayList<>();
    /**
     * Rebuilt from each reportBatch result; onItemFinished also prepends to it between loads.
     */
    public final List<UploadFileInfo> successList = new ArrayList<>();
    public int pendingCount = 0;

    /**
     * True when the adapter has more rows than the visible count plus one; passed to the scroll
     * bar on each state change.
     */
    public boolean hasMoreItems;

    /**
     * Visible row count plus one, recomputed on every onScrolled; onScrollProgress also uses it to
     * scale drag progress into a position.
     */
    public double scrollPosition;
    public int loadState;

    /**
     * List-level callbacks: an addition only refetches, while a removal refetches and then
     * animates the affected rows.
     */
    public UploadToPcManager.UploadListListener removeListener = new UploadToPcManager.UploadListListener() {
        @Override
        public void onListAdded(List uploadFileInfoList) {
            fetchUploadedData();
        }

        @Override
        public void onListRemoved(List itemList) {
            List<UploadFileInfo> uploadFileInfoList = itemList;
            LogUtil2.logInfo(tag, "onRemove " + uploadFileInfoList);
            // Only the first removed item's key decides which rows animate; the refetch drops any
            // other removed items from the data.
            String uniqueKey = uploadFileInfoList.get(0).getUniqueKey();
            // The removal counts as top-removed when that item's UploadFile state is 2.
            boolean isTopRemoved = uploadFileInfoList.get(0).getUploadFile().state == 2 ? true : false;
            // index starts at 2 and counts the items that come before the match in state-6-first
            // order, which gives the same i + 2 position that updateSingleUploadData uses. For
            // example, a match at ordered slot 3 gives index 5; a missing key leaves index at 2
            // plus the list size.
            int index = 2;
            List<UploadFileInfo> pendingConvertingList = new ArrayList<>();
            List<UploadFileInfo> restList = new ArrayList<>();
            List<UploadFileInfo> finalList = new ArrayList<>();
            for( int i = 0; i < uploadedList.size(); i++ ){
                UploadFileInfo uploadFileInfo = uploadedList.get(i);
                if(uploadFileInfo.getState() == 6){
                    pendingConvertingList.add(uploadFileInfo);
                }else{
                    restList.add(uploadFileInfo);
                }
            }
            finalList.addAll(pendingConvertingList);
            finalList.addAll(restList);
            for( UploadFileInfo uploadFileInfo : finalList){
                if(uploadFileInfo.getUniqueKey().equals(uniqueKey)){
                    break;
                }
                index++;
            }
            // Sampled before the refetch so it can be compared with the rebuilt active count.
            int oldSuccessListSize = adapter.countActiveItems();
            fetchUploadedData();
            // Every count used below is read after the refetch; an empty list falls through to a
            // full refresh instead.
            if (!displayList.isEmpty()) {
                if (!isTopRemoved) {
                    if (adapter.countUnfinishedItems() == 0) {
                        if (oldSuccessListSize == adapter.countActiveItems()) {
                            // No unfinished items are left and the active count did not change, so
                            // only the row at failed count + 1 is removed.
                            adapter.notifyItemRemoved(adapter.countFailedItems() + 1);
                        }
                    } else {
                        // Otherwise the row at failed count + 1 rebinds and the removed item's row
                        // at index goes.
                        adapter.notifyItemChanged(adapter.countFailedItems() + 1);
                        adapter.notifyItemRemoved(index);
                    }
                } else {
                    if (adapter.countFailedItems() == 0) {
                        // Top-removed with no failed items: row 0 itself is removed.
                        adapter.notifyItemRemoved(0);
                    } else {
                        adapter.notifyItemChanged(0);
                        // Row 0 rebinds and the item is removed one position lower than in the
                        // non-top case.
                        adapter.notifyItemRemoved(index - 1);
                    }
                }
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    };
    /**
     * Per-item callbacks; most of them route to updateSingleUploadData with a full-state update,
     * and only onItemUpdated asks for a progress-only update.
     */
    public UploadToPcManager.UploadItemListener transferListener = new UploadToPcManager.UploadItemListener() {

        @Override
        public void onItemAdded(UploadFileInfo uploadFileInfo) {

        }

        @Override
        public void onItemWaiting(UploadFileInfo uploadFileInfo) {
            updateSingleUploadData(uploadFileInfo, false);
        }

        @Override
        public void onItemStopped(UploadFileInfo uploadFileInfo) {
            LogUtil2.logInfo(tag, "onPause " + uploadFileInfo);
            updateSingleUploadData(uploadFileInfo,  false);
        }

        @Override
        public void onItemProgress(UploadFileInfo uploadFileInfo, double progress) {
            // Although it receives a progress value, this path does a full-state update (false),
            // unlike onItemUpdated.
            LogUtil2.logInfo(tag, "onResume " + uploadFileInfo);
            updateSingleUploadData(uploadFileInfo, false);
        }

        @Override
        public void onItemResumed(UploadFileInfo uploadFileInfo) {
            LogUtil2.logInfo(tag, "onStart " + uploadFileInfo);
            updateSingleUploadData(uploadFileInfo, false);

        }

        @Override
        public void onItemUpdated(UploadFileInfo uploadFileInfo, double progress) {
            // true makes updateSingleUploadData call adapter.updateProgress instead of sending
            // change notifications.
            updateSingleUploadData(uploadFileInfo, true);
        }

        @Override
        public void onItemStarted(UploadFileInfo uploadFileInfo) {
            // Only state-6 items are counted, so index ends as the 1-based rank of the match among
            // them, which equals its i + 1 adapter position; for example, the third state-6 item
            // gives 3. A started item that is not in state 6 triggers nothing here.
            String uniqueKey = uploadFileInfo.getUniqueKey();
            boolean isExist = false;
            int index = 0;
            for( UploadFileInfo uploadFileInfo1 : uploadedList ){
                if(uploadFileInfo1.getState() == 6) {
                    index++;
                    if (uploadFileInfo1.getUniqueKey().equals(uniqueKey)) {
                        isExist = true;
                        break;
                    }
                }
            }
            if(isExist){
                fetchUploadedData();
                adapter.notifyItemRemoved(index);
                // Rebinds from index onward over displayList.size() + 2 - index rows, covering the
                // rows that shift up after the removal.
                adapter.notifyItemRangeChanged(index, displayList.size() + 2 - index);
            }
        }

        @Override
        public void onItemFinished(UploadFileInfo uploadFileInfo) {
            LogUtil2.logInfo(tag, "onSuccess " + uploadFileInfo);
            adapter.setNeedsRebind(false);
            // Prepended so that, after the refetch, the newest finished item is the first entry in
            // successList.
            successList.add(0, uploadFileInfo);
            fetchUploadedData();
            // Uses base = 2 + failed + unfinished counted after the refetch. With 1 failed and 0
            // unfinished, base is 3: row 2 is removed, row 4 inserted, and row 3 changed. The
            // second argument of notifyItemChanged is a payload object (here the active count),
            // not a range length.
            if (adapter.countUnfinishedItems() == 0) {
                adapter.notifyItemRemoved(2 + adapter.countFailedItems() + adapter.countUnfinishedItems() - 1);
                adapter.notifyItemInserted(2 + adapter.countFailedItems() + adapter.countUnfinishedItems() + 1);
                adapter.notifyItemChanged(2 + adapter.countFailedItems() + adapter.countUnfinishedItems(), adapter.countActiveItems());
            } else {
                // Unfinished items remain, so only the insert below base and a rebind of base are
                // sent.
                adapter.notifyItemInserted(2 + adapter.countFailedItems() + adapter.countUnfinishedItems() + 1);
                adapter.notifyItemChanged(2 + adapter.countFailedItems() + adapter.countUnfinishedItems());
            }
        }

        @Override
        public void onItemRemoved(UploadFileInfo uploadFileInfo) {
            // Traced with uploadedList [A(6), B, C, D(6)] and C removed: when C is matched, one
            // state-6 item precedes it, so indexRestList = 2 and indexOriginal = 2 (C is second in
            // restList); after the loop, indexOriginal += 1 + 2, which gives 5.
            String uniqueKey = uploadFileInfo.getUniqueKey();
            List<UploadFileInfo> pendingConvertingList = new ArrayList<>();
            List<UploadFileInfo> restList = new ArrayList<>();
            int indexRestList = 1;
            int indexOriginal = 2;
            for( int i = 0; i < uploadedList.size(); i++ ){
                UploadFileInfo uploadFileInfo1 = uploadedList.get(i);
                if(uploadFileInfo1.getState() == 6){
                    if(uploadFileInfo1.getUniqueKey().equals(uniqueKey)){
                        // An item still in state 6 returns early, so no stored data is updated and
                        // nothing is notified.
                        return;
                    }
                    pendingConvertingList.add(uploadFileInfo1);
                }else{
                    restList.add(uploadFileInfo1);
                    if(uploadFileInfo1.getUniqueKey().equals(uniqueKey)){
                        indexRestList = 1 + pendingConvertingList.size();
                        indexOriginal = restList.size();
                    }
                }
            }
            // Adds the state-6 count and one header row to turn the rank within restList into an
            // adapter position.
            indexOriginal += (1 + pendingConvertingList.size());
            // Copies the new state into the stored entry before the rows are notified, so the
            // rebinds see it.
            updateSingleUploadData(uploadFileInfo, false);
            // The row is moved by removing it at its old position and inserting it at
            // indexRestList, and then row 0 rebinds.
            adapter.notifyItemRemoved(indexOriginal);
            adapter.notifyItemInserted(indexRestList);
            adapter.notifyItemChanged(0);
            // Rebinds the row at failed count + 1 after 200 ms; the second argument is a payload
            // object.
            ThreadUtils.postToMainDelayed(this::success, 200);
        }

        public final void success(){
            adapter.notifyItemChanged(adapter.countFailedItems() + 1, adapter.countUnfinishedItems() + 1);
        }
    };

    /**
     * Lets rows scroll under the blurred header: content starts topOffset down and 90dp of bottom
     * padding is kept, while clipToPadding false keeps rows drawn inside the padding.
     * scrollBy(-topOffset) moves the list back to its start after the padding change, and the
     * scroll bar gets the same top margin.
     */
    private void adjustTopPadding() {
        mRecyclerView.setClipToPadding(false);
        mRecyclerView.setPadding(mRecyclerView.getPaddingStart(), topOffset, mRecyclerView.getPaddingEnd(), DensityUtils2.dip2px(90.0F));
        mRecyclerView.scrollBy(0, -topOffset);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mScrollBarLayout.getLayoutParams();
        params.topMargin = topOffset;
        mScrollBarLayout.setLayoutParams(params);
    }

    @Override
    public void initData() {
        initRecyclerView();
    }

    @Override
    public void initListeners() {
        // Handles the activity intent, then loads live uploads synchronously before the
        // asynchronous finished-upload fetch, which later registers the listeners.
        BaseHostActivity host = presenter;
        host.handleIntent(getActivity().getIntent());
        fetchUploadedData();
        loadSuccessData();
    }

    @Override
    public void initObservers(){};

    @Override
    public int getLayoutId(){
        return R.layout.fragment_transfer_list_upload;
    }

    @Override
    public void onScreenModeChanged(boolean isStacking) {
        super.onScreenModeChanged(isStacking);
        // Does nothing before initData creates the adapter, and only acts when row 0 has view type
        // 0.
        if(adapter != null && adapter.getItemViewType(0) == 0){
            adapter.resetEmptyView();
        }
        if (mScrollBarLayout != null) {
            ViewUtils.setViewDrawable(mScrollBarLayout.getScrollBar(),R.drawable.recycler_view_scroll_bar_top_view1);
        }
    }

    /**
     * Called only from loadSuccessData, the first time a fetch returns after creation or after
     * onDestroyView.
     */
    public void registerListeners() {
        UploadToPcManager.getInstance().addItemListener(transferListener);
        UploadToPcManager.getInstance().addListListener(removeListener);
    }

    public void setEditMode(boolean editing) {
        adapter.setEditMode(editing);
    }

    public void selectAll(boolean selectAll) {
        adapter.selectAll(selectAll);
    }

    public int getSelectedCount() {
        return adapter.selectedItems.size();
    }

    /**
     * Recomputes whether unfinished uploads are among the selection (UploadListAdapter.selectionPending).
     */
    public void prepareDelete() {
        adapter.updateSelectionState();
    }

    /**
     * deleteFiles also deletes the local files of the selected uploads.
     */
    public void deleteSelected(boolean deleteFiles) {
        adapter.cancelSelected(deleteFiles);
    }

    public void clearRecords(boolean deleteFiles) {
        // Selects every row first, so the cancel covers the whole list.
        adapter.selectAll(true);
        adapter.cancelSelected(deleteFiles);
    }

    public void resumeTransfers() {
        adapter.retryCurrent();
    }
    /**
     * Forwards the flag to cancelSelected and reloads finished uploads 300 ms later;
     * onSelectionChanged does the same through cancelCurrent.
     */
    public void onUploadToggled(boolean allSelected) {
        adapter.cancelSelected(allSelected);
        ThreadUtils.postToMainDelayed(() -> loadSuccessData(), 300L);
    }
    public void onSelectionChanged(boolean hasSelection) {
        adapter.cancelCurrent(hasSelection);
        ThreadUtils.postToMainDelayed(() -> loadSuccessData(), 300L);
    }
    public void clearSelection() {
        // A no-op until the adapter exists, and then only when row 0 has view type 0.
        if (adapter != null && adapter.getItemViewType(0) == 0) {
            adapter.dismissFirstLoad();
        }
    }
    public List getSelectedItems() {
        return adapter.getSelectedPaths();
    }
    public boolean hasSelection() {
        // Reads a static flag on UploadListAdapter, not state held by this fragment.
        return UploadListAdapter.selectionPending;
    }

    public int getDisplayCount() {
        return displayList.size();
    }

    public final void fetchUploadedData() {
        // Every listener path calls this before notifying, so adapter counts and positions are
        // read against fresh data.
        uploadedList = UploadToPcManager.getInstance().getUploadInfos();
        buildDisplayList();
    }

    /**
     * Appends live uploads before finished ones and reports the new size to the host, if one was
     * attached in onAttach.
     */
    public final void buildDisplayList() {
        displayList.clear();

        if (uploadedList != null && !uploadedList.isEmpty()) {
            displayList.addAll(uploadedList);
        }
        if (!successList.isEmpty()) {
            displayList.addAll(successList);
        }
        if (callback != null) {
            callback.onStateChanged(displayList.size());
        }
    }

    public void setBlurMode(int blurMode) {
        this.blurMode = blurMode;
    }

    public void scrollToTop() {
        mRecyclerView.scrollToPosition(0);
    }

    public void setEditing(boolean edit) {
        adapter.setEditMode(edit);
    }

    public void startAll() {
        UploadToPcManager.getInstance().startAllUploads();
    }

    public void stopAll() {
        UploadToPcManager.getInstance().pauseAllUploads();
    }

    @Override
    public BaseHostActivity createPresenter() {
        return new BaseHostActivity(this, getActivity().getApplicationContext());
    }

    public void setBlurLayout(VBlurLinearLayout mUpPartBg) {
        // Must run before initData: initBlur dereferences blurLayout, and topOffset is read only
        // here.
        this.blurLayout = mUpPartBg;
        this.topOffset = blurLayout.getMeasuredHeight();
    }

    public void setInteractive(boolean interacticve) {
        this.visible = interacticve;
        // When the list becomes hidden while the fragment is added, any fling or nested scroll in
        // progress is stopped.
        if (!visible && isAdded()) {
            mRecyclerView.stopScroll();
            mRecyclerView.stopNestedScroll();
        }
    }

    /**
     * Returns without doing anything on a null item, an empty live list or an empty key.
     */
    public final void updateSingleUploadData(UploadFileInfo uploadFileInfo, boolean onlyUpdateProgress) {
        if(uploadFileInfo == null || uploadedList == null || uploadedList.isEmpty()){
            return;
        }
        String uniqueKey = uploadFileInfo.getUniqueKey();
        if(TextUtils.isEmpty(uniqueKey)){
            return;
        }
            List<UploadFileInfo> pendingConvertingList = new ArrayList<>();
            List<UploadFileInfo> restList = new ArrayList<>();
            List<UploadFileInfo> finalList = new ArrayList<>();
        // items in state 6 are listed first, the rest follow under their own header
        for( int i = 0; i < uploadedList.size(); i++ ){
            UploadFileInfo uploadFileInfo1 = uploadedList.get(i);
            if(uploadFileInfo1.getState() == 6){
                pendingConvertingList.add(uploadFileInfo1);
            }else{
                restList.add(uploadFileInfo1);
            }
        }
        finalList.addAll(pendingConvertingList);
        finalList.addAll(restList);
        for (int i = 0; i < finalList.size(); i++) {
            UploadFileInfo info = finalList.get(i);
            if (info == null) {
                continue;
            }
            if (uniqueKey.equals(info.getUniqueKey())) {
                int oldState = info.getState();
                // copyFrom changes the stored object in place; displayList holds that same
                // reference, so the adapter data changes without a rebuild.
                info.copyFrom(uploadFileInfo);
                if (adapter != null) {
                    // Rows in the state-6 group sit after one header and the others after two;
                    // with 2 state-6 items and 3 others, i = 0, 1, 2 map to positions 1, 2, 4.
                    int position = i + 2;
                    if( i < pendingConvertingList.size() ){
                        position = i + 1;
                    }
                    LogUtil2.logInfo(tag, "updateSingleUploadData position=" + position + " name=" + uploadFileInfo.getUploadFile().getName() + " state=" + info.getState());
                    adapter.setNeedsRebind(false);
                    if (onlyUpdateProgress) {
                        adapter.updateProgress(info, position);
                    } else {
                        // When the state moves into or out of 6, this method only logs and sends
                        // no notification; any other state change rebinds the whole list.
                        if (oldState == 6 || uploadFileInfo.getState() == 6) {
                            LogUtil2.logInfo(tag, "notifyItemRangeChanged 0-" + (uploadedList.size() + 2));
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * initBlur runs first because the scroll and drag listeners added below use blurEffect and
     * blurOffsetListener. Refresh and load-more are switched off, but the refresh layout still
     * reports header and footer drags.
     */
    private void initRecyclerView() {
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setEnableLoadMore(false);
        initBlur();
        adjustTopPadding();
        OffsetLinearLayout layoutManager = new OffsetLinearLayout(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new UploadListAdapter(getContext(), displayList, presenter.getCache(),this);
        adapter.setRefreshLayout(smartRefreshLayout);
        adapter.setHeaderHeight(topOffset);
        ListItemAnimator itemAnimator = new ListItemAnimator();
        itemAnimator.setAnimDuration(150);
        itemAnimator.setMoveAnimDuration(350);
        mRecyclerView.setAdapter(adapter);
        // Passes topOffset to the layout manager along with the adapter, matching the padding set
        // in adapterTopPadding.
        layoutManager.setAdapterOffset(adapter, topOffset);
        mRecyclerView.setItemAnimator(itemAnimator);
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Any scroll-state change clears the adapter rebind flag, ends thumb dragging and
                // updates the scroll bar's state.
                adapter.setNeedsRebind(false);

                if (mScrollBarLayout != null) {
                    dragging = false;
                    mScrollBarLayout.setScrollBarState(newState, hasMoreItems);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if(recyclerView.getChildCount() == 0)
                    return;
                // While the list is offset more than 200px down, the scroll bar is hidden and no
                // progress is computed.
                if(recyclerView.getY() > 200 && mScrollBarLayout != null){
                    mScrollBarLayout.setVisibility(View.GONE);
                    mScrollBarLayout.clearAnimation();
                    return;
                }
                if(recyclerView.getLayoutManager() == null){
                    LogUtil2.logError(tag,"onScrolled layoutManager is null");
                    return;
                }
                int firstVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                int visibleItemCount = lastVisibleItemPosition - firstVisibleItemPosition + 1;
                int itemCount = recyclerView.getAdapter().getItemCount();
                int type = 1;
                // headerNum counts the non-empty groups among failed, unfinished and active, one
                // header for each.
                int headerNum = (adapter.countFailedItems() > 0) ? 1 : 0;
                headerNum = (adapter.countUnfinishedItems() > 0) ?  headerNum + 1 : headerNum;
                headerNum = (adapter.countActiveItems() > 0) ?  headerNum + 1 : headerNum;
                if (loadState != type) {
                    loadState = type;
                    scrollPosition = 0d;
                }
                // With rows 0 to 9 visible, scrollPosition is 11, so 12 rows give an offset of 1
                // and hasMoreItems becomes true.
                scrollPosition = lastVisibleItemPosition - firstVisibleItemPosition + 2;
                double offset = itemCount - scrollPosition;
                hasMoreItems = (offset > 0);

                if (mScrollBarLayout != null && recyclerView.getChildCount() > 0 && !dragging) {
                    mScrollBarLayout.setScrollBarProgress(recyclerView, firstVisibleItemPosition, visibleItemCount, itemCount, type, headerNum, adapter.itemViewHeight);
                }
            }
        });

        smartRefreshLayout.setRefreshDragListener(new RefreshDragListener() {
            @Override
            public void onHeaderMoving(RefreshHeader2 header2, boolean is, float percent, int offset, int headerHeight, int maxDragHeight) {
                // A header drag passes its offset unchanged and a footer drag passes it negated,
                // so the blur follows overscroll in both directions.
                float offset1 = offset;
                try {
                    blurEffect.calculateScrollWithOffset(mRecyclerView,ResourceUtils.dpToPxInt(12), ResourceUtils.dpToPxInt(12),blurLayout,null,offset1,blurOffsetListener);
                } catch (Exception e) {
                    LogUtil2.logInfo(tag, e.getMessage());
                }
            }

            @Override
            public void onFooterMoving(RefreshHeaderExtension header, boolean is, float percent, int offset, int headerHeight, int maxDragHeight) {
                float offset1 = -offset;
                try {
                    blurEffect.calculateScrollWithOffset(mRecyclerView,ResourceUtils.dpToPxInt(12), ResourceUtils.dpToPxInt(12),blurLayout,null,offset1,blurOffsetListener);
                } catch (Exception e) {
                    LogUtil2.logInfo(tag, e.getMessage());
                }
            }
        });

        // Recalculates the header blur on every scroll, in addition to the scroll-bar listener set
        // above.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                try {
                    blurEffect.calculateScroll(mRecyclerView,ResourceUtils.dpToPxInt(12), ResourceUtils.dpToPxInt(12),blurLayout,null,blurOffsetListener);
                } catch (Exception e) {
                    LogUtil2.logInfo(tag, e.getMessage());
                }
            }
        });

        if (mScrollBarLayout != null) {
            mScrollBarLayout.setOnBarListener(new RecyclerViewScrollBarLayout.OnBarListener() {
                @Override
                public void onScrollProgress(double progress) {
                    int adapterItemCount = mRecyclerView.getAdapter().getItemCount();
                    int position;
                    // Full progress jumps straight to the last row. Otherwise, with 20 rows,
                    // scrollPosition 11 and progress 0.5, the target is (20 - 11 + 2) * 0.5 + 0.5
                    // = 6, truncated to row 6.
                    if (ViewUtils.isDoubleEqual(1d, progress)) {
                        position = adapterItemCount - 1;
                    } else {
                        position = (int) ((adapterItemCount - scrollPosition + 2) * progress + .5);
                    }
                    ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
                }

                @Override
                public void onDragStateChanged(boolean drag) {
                    dragging = drag;
                }
            });
        }
    }

    private void initBlur() {
        blurEffect = new RecyclerViewZalriNix();
        blurLayout.setBlurEnabled(true);
        blurOffsetListener = new BlurCallback2() {
            @Override
            public void onBottomBlurChanged(float ratio) {
            }

            @Override
            public void onTopBlurChanged(float ratio) {
                ((TransferRecordActivity) getActivity()).setTabDivider(1, ratio);
                if (visible && blurMode == 0) {
                    BlurUtils.applyBlurAlpha(blurLayout, ratio);
                    blurLayout.setBlurAlpha(ratio);
                }
            }
        };
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebinds every row for the new configuration, then recalculates the blur 200 ms later
        // instead of immediately.
        adapter.notifyDataSetChanged();
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    blurEffect.calculateScroll(mRecyclerView,ResourceUtils.dpToPxInt(12), ResourceUtils.dpToPxInt(12),blurLayout,null,blurOffsetListener);
                } catch (Exception e) {
                    LogUtil2.logInfo(tag, e.getMessage());
                }
            }
        }, 200);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // callback stays null when the host does not implement ResponsiveCallback, and
        // buildDisplayList then skips the size report.
        if (context instanceof ResponsiveCallback) {
            callback = (ResponsiveCallback) context;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the RemoteDataManager cache when the fragment is destroyed.
        RemoteDataManager.getInstance(getContext()).clearCache();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters the listeners registered by loadSuccessData and re-arms firstLoad so they
        // are registered again for the next view.
        UploadToPcManager.getInstance().removeItemListener(transferListener);
        UploadToPcManager.getInstance().removeListListener(removeListener);
        firstLoad = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callback = null;
    }

    public final void loadSuccessData() {
        // Requests file type 1 records for this device from the last 90 days: 90 * 24 * 60 * 60 *
        // 1000 ms, with the L keeping the product in long.
        String deviceCode = RemoteControlService.getInstance(getContext()).getDeviceCode();
        List<Integer> fileTypes = new ArrayList<>();
        fileTypes.add(1);
        long date = System.currentTimeMillis() - 90 * 24 * 60 * 60 * 1000L;
        RemoteDataManager.getInstance(getContext()).reportBatch(deviceCode, fileTypes, date, new FileListCallback() {
            @Override
            public void onError(int i, String s) {
                LogUtil2.logError(tag, "initUploadSuccessListData onError deviceCode = " + deviceCode);
                // Listeners are still registered on a failed first fetch, so live upload updates
                // keep arriving.
                if (firstLoad) {
                    firstLoad = false;
                    registerListeners();
                }
            }

            @Override
            public void onListLoaded(List loaded) {
                List<UploadFile> list = loaded;
                // Animates the finished rows that drop out before the list is rebuilt, with rows
                // counted from base = 2 + failed + unfinished. For old [A, B, C] and new [A, C],
                // diff is 1 and the mismatch at i = 1 removes base + 2. For old [A, B, C] and new
                // [A], i = 1 and i = 2 both remove base + 2, because count offsets the shift from
                // the earlier removal.
                if (!successList.isEmpty()) {
                    int diff = successList.size() - list.size();
                    int count = 0;
                    for (int i = 0; i < successList.size(); i++) {
                        if(diff != 0 && i < list.size() && !successList.get(i).getUniqueKey().equals(list.get(i).getUniqueStr())){
                            adapter.notifyItemRemoved(2 + adapter.countFailedItems() + adapter.countUnfinishedItems() + 1 + i);
                            adapter.notifyItemChanged(2 + adapter.countFailedItems() + adapter.countUnfinishedItems());
                            diff--;
                        }
                        if(diff != 0 && i >= list.size()){
                            // When no rows are left in any group, the adapter is marked loaded and
                            // fully refreshed instead of animated.
                            if((list.size() + adapter.countFailedItems() + adapter.countUnfinishedItems()) == 0){
                                adapter.setLoaded(true);
                                adapter.notifyDataSetChanged();
                            }else{
                                adapter.notifyItemRemoved(2 + adapter.countFailedItems() + adapter.countUnfinishedItems() + 1 + i - count);
                                adapter.notifyItemChanged(2 + adapter.countFailedItems() + adapter.countUnfinishedItems());
                            }
                            count++;
                            diff--;
                        }
                    }
                }
                // Only entries with state 1 are kept, wrapped as UploadFileInfo with state 5.
                successList.clear();
                if (list != null && !list.isEmpty()) {
                    for (int j = 0; j < list.size(); j++) {
                        UploadFile uploadFile = list.get(j);
                        if (uploadFile != null) {
                            if (uploadFile.getState() == 1) {
                                UploadFileInfo uploadFileInfo = new UploadFileInfo();
                                uploadFileInfo.setUploadFile(uploadFile);
                                uploadFileInfo.setState(5);
                                successList.add(uploadFileInfo);
                            }
                        }
                    }
                    adapter.setNeedsRebind(false);
                    buildDisplayList();
                    // The first load ends with a full refresh and listener registration; later
                    // loads rely on the removals notified above.
                    if (firstLoad) {
                        adapter.setLoaded(true);
                        adapter.notifyDataSetChanged();
                        firstLoad = false;
                        registerListeners();
                    }
                } else {
                    buildDisplayList();
                    if (firstLoad) {
                        adapter.setLoaded(true);
                        adapter.notifyDataSetChanged();
                        firstLoad = false;
                        registerListeners();
                    }
                }
            }
        });
    }
    public interface UploadCallback {
        void onResult(String deviceCode, int success, Boolean isSuccess);
    }
}
