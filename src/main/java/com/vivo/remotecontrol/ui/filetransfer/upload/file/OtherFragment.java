/*
 * Lets the user pick local files to send, through two tabs: a category tab backed by a loader
 * cursor, and an explorer tab that lists one folder at a time on a background task. initView
 * builds the tabs, lists, pull-to-refresh layouts, scroll bar and blur listeners, then calls
 * startLoader2, which starts the loader and opens the starting folder. Row callbacks arrive in
 * onSelectionChanged, which routes them by type. Heavy selection work runs on workerHandler, and
 * the results come back through mainHandler; both sides update the send list held by
 * TransferManager2. Folder navigation goes through updateExplorerPhoneStorage, which saves scroll
 * positions on pathStack; FileListTask restores them once the new listing is shown.
 */
package com.vivo.remotecontrol.ui.filetransfer.upload.file;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.remotecontrol.base.BasePresenter;
import ui.refresh.listener.RefreshDragListener;

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.BlurUtils;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.DensityUtils2;
import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.widget.smartrefresh.VSmartRefreshLayout;
import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.RemoteControlApplication;
import com.vivo.remotecontrol.database.loader.FileCategoryLoader;
import com.vivo.remotecontrol.entiy.file.FileTreeNode;
import com.vivo.remotecontrol.entiy.file.SendObject;
import com.vivo.remotecontrol.entiy.file.TreeNode;
import com.vivo.remotecontrol.ui.filetransfer.RemoteFile.view.RecyclerViewScrollBarLayout;
import com.vivo.remotecontrol.ui.filetransfer.upload.TransferBaseFragment;
import com.vivo.remotecontrol.ui.filetransfer.upload.main.MainTransferActivity;
import com.vivo.remotecontrol.utils.SelectedBucket;
import com.vivo.remotecontrol.widget.CommonRecyclerView;
import com.vivo.remotecontrol.widget.ExpandRecyclerView;
import com.vivo.remotecontrol.widget.TabWithRoundedRectangleBg;

import app.control.ExpandableHVManager;
import app.control.ViewUtils;

import ui.refresh.RefreshContent;
import ui.refresh.RefreshHeader2;
import ui.refresh.RefreshHeaderExtension;

import app.effect.callback.FrameListener2;

import app.transfer.SelectionListener;
import app.transfer.TransferManager2;

import presenter.FilePresenter;
import presenter.FileSourceHost;

import filetransfer.presenter.TransferStateCallback;

import layout.priority.LayoutDimens;

import app.zalrinix.BlurCallback2;
import app.zalrinix.RecyclerViewZalriNix;

import app.util3.DeviceUtils;
import app.util3.FileUtils2;
import app.util3.LogUtil2;
import app.util3.NightModeUtil;
import app.util3.StorageManagerUtil;
import app.util3.VersionUtils;
import app.util3.ViewAnimUtil;

import tasks.TaskManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EmptyStackException;
import java.util.List;
import java.util.Stack;

public class OtherFragment extends TransferBaseFragment implements FileSourceHost, SelectionListener, ExplorerAddressAdapter.PathSelectedListener, MainTransferActivity.TransferFragmentCallback, MainTransferActivity.SubTabProvider {
    private static final String TAB_TAG_2 = "tab_file_explorer_phone_storage";

    /**
     * When non-null, startLoader2 takes the restore branch and reads the keys
     * explorer_root_phonestorage, explorer_path_phone_storage and active_tab from this bundle
     * instead of using savedRootPath and savedPath.
     */
    public Bundle savedState = null;
    /**
     * Holds the first visible row and its pixel offset for each folder the explorer has left.
     * PathPosition compares by path alone, so Stack.search finds a folder's entry whatever
     * position it saved.
     */
    public Stack<PathPosition> pathStack = new Stack();
    public TabHost tabHost;
    public FrameLayout tabContent;
    public ExpandableHVManager selectionManager;
    public View selectionBar;
    /**
     * Set to 6 while the category tab is current and to 7 on the explorer tab. These match the
     * numbers passed to SendObject.fromCursor and SendObject.fromFile for the two sources.
     */
    public int selectionType = 6;
    public String rootPath;
    public String sdcardRootPath;
    /**
     * savedRootPath and savedPath record the last folder the user opened, through a row tap, the
     * address bar or the root label. On a start without saved state, startLoader2 reopens that
     * folder instead of the storage root.
     */
    public String savedRootPath;
    public String savedPath;
    public String storageTitle;
    public VSmartRefreshLayout categoryRefreshLayout;
    public CommonRecyclerView categoryList;
    public FileCategoryAdapter categoryAdapter;
    public FileCategoryLoader categoryLoader;
    public FilePresenter presenter;
    public VSmartRefreshLayout explorerRefreshLayout;
    public CommonRecyclerView explorerList;
    public FileExplorerAdapter explorerAdapter;
    public TextView rootPathView;
    public ImageView clearRootIcon;
    public ExpandRecyclerView addressList;
    public ExplorerAddressAdapter addressAdapter;
    public List<SendObject> pendingItems = new ArrayList();
    public RecyclerViewScrollBarLayout scrollBarLayout;
    public boolean isBarDragging;
    public TransferStateCallback activityCallback;
    /**
     * hasMore and visibleItemCount are recomputed by the category list's first scroll listener.
     * The scroll bar reads hasMore for its state, and its drag handler reads visibleItemCount to
     * map progress to a row.
     */
    public boolean hasMore;
    public double visibleItemCount;
    public AsyncTask loadTask = null;
    public VBlurLinearLayout blurContainer;
    public int scrollState = 0;
    /**
     * 0 means the category tab and 1 the explorer tab. It indexes tabScrollOffsets and decides
     * which scroll callback may change the blur.
     */
    public int currentTabIndex = 0;

    /**
     * Measured height in pixels of the header blur layout, taken in setHeaderBlurLayout. It stays
     * 0 until that call, and applyTopOffsets reads it only once, from initView.
     */
    public int topOffset;
    private static final float INITIAL_TAB_OFFSET = 0.0F;
    /**
     * One slot per tab with the last top-blur offset reported by that tab's list. The tab change
     * listener reapplies the stored value so the blur matches the list that becomes visible.
     */
    public List<Float> tabScrollOffsets = new ArrayList();
    /**
     * While false, neither list's scroll callback calls applyTabBlurAlpha. Offsets are still
     * recorded in tabScrollOffsets and passed to the activity.
     */
    public boolean selectionEnabled = false;
    public VBlurLinearLayout headerBlurLayout;

    public RecyclerViewZalriNix categoryBlurHelper;
    public RecyclerViewZalriNix explorerBlurHelper;
    public BlurCallback2 categoryScrollListener;
    public BlurCallback2 explorerScrollListener;


    public TextView headerCountView;
    public TextView headerTitleView;
    /**
     * The scroll callbacks apply blur only while this is 0.
     */
    public int tabState = 0;

    public boolean loaderHasData;
    /**
     * The most recent explorer listing. updateExplorerPhoneStorage cancels it if it is still
     * running before it starts the next one, so a slow folder can't overwrite a newer one.
     */
    public FileListTask pendingPathTask;
    /**
     * Handles only loader id -28. Its cursor feeds the category adapter, and the selected-count
     * bucket is read from the same loader.
     */
    public LoaderManager.LoaderCallbacks loaderCallbacks = new LoaderManager.LoaderCallbacks() {

        @Override
        public Loader onCreateLoader(int id, Bundle args) {
            // Any other id gets no loader.
            if (id != -28) {
                return null;
            }
            FileCategoryLoader loader = new FileCategoryLoader(OtherFragment.this.getActivity());
            return loader;
        }

        @Override
        public void onLoadFinished(Loader loader, Object data) {
            Cursor cursor = (Cursor)data;
            handleCursor(loader, cursor);
        }

        // Drops results that arrive after the fragment is removed. A null, closed or empty cursor
        // is treated like a reset: the adapter is cleared and loaderHasData turns false.
        public void handleCursor(Loader loader, Cursor data) {
            if (!isAdded()) {
                LogUtil2.logInfo("OtherFragment", "not added");
                return;
            } else {
                LogUtil2.logError("OtherFragment", "data=" + data + " loader.getId()=" + loader.getId() + "needUpdateSelected=" + needUpdateSelected.get());
                if (data != null && !data.isClosed() && data.getCount() != 0) {
                    switch(loader.getId()) {
                        case -28:
                            loaderHasData = true;
                            // The loader is kept so the selected counts can come from it. The
                            // counts are set before the cursor is swapped in, then the list jumps
                            // back to its first row.
                            categoryLoader = (FileCategoryLoader)loader;
                            categoryAdapter.setSelectedCounts(categoryLoader.getSelectedBucket());
                            categoryAdapter.updateCursor(data, true);
                            categoryList.scrollToPosition(0);
                            // getAndSet clears the flag in the same step it reads it, so only the
                            // first load after the flag was raised triggers refreshCurrentTabData.
                            boolean needReset = needUpdateSelected.getAndSet(false);
                            if (needReset) {
                                refreshCurrentTabData();
                            }
                            refreshSelectionState();
                            // Both layouts are finished because the pull-to-refresh on either tab
                            // calls startLoader2, which restarts this same loader.
                            categoryRefreshLayout.finishRefresh();
                            explorerRefreshLayout.finishRefresh();
                    }

                } else {
                    loaderHasData = false;
                    onLoaderReset(loader);
                }
            }
        }

        @Override
        public void onLoaderReset(Loader loader) {
            LogUtil2.logInfo("OtherFragment", "onLoaderReset");
            // For id -28 the adapter gets a null cursor, which empties the category list; any
            // other id changes nothing.
            switch(loader.getId()) {
                case -28:
                    categoryAdapter.updateCursor((Cursor)null, true);
                default:
            }
        }
    };
    public VBlurLinearLayout tabBlurLayout;
    private static final int EXPLORER_TAB_TEXT_MARGIN_START_ID = R.dimen.dimen_0b38;
    private static final int INNER_PADDING_PAD_MARGIN_START_ID = R.dimen.dimen_0b37;
    private static final int INNER_PADDING_MARGIN_START_ID = R.dimen.dimen_0b36;
    private static final int TAB_INDEX_CATEGORY = 0;
    private static final int OVERLAY_INDEX_ACTIVITY = 2;
    public TabWithRoundedRectangleBg categoryTab;
    public TabWithRoundedRectangleBg explorerTab;
    private static final int INDEX_ZERO = 0;
    private static final float WEIGHT_ZERO = 0.0F;


    @Override
    public void initStorageTitle() {
        // The same label is set again by startLoader2 after it chooses the explorer's root.
        storageTitle = StorageManagerUtil.getStorageLabel(getContext());
        rootPathView.setText(storageTitle);
    }


    /**
     * Does nothing unless the activity, its activity_blur_layout and tabBlurLayout all exist, so
     * it has to run after initView has looked up tabBlurLayout.
     */
    public final void applyActivityBlur() {
        Activity transferActivity = getActivity();
        if (transferActivity != null) {
            VBlurLinearLayout activityBlurLayout = (VBlurLinearLayout)transferActivity.findViewById(R.id.activity_blur_layout);
            if (activityBlurLayout != null) {
                if (tabBlurLayout != null) {
                    activityBlurLayout.setBlurAIOSGradinentType(OVERLAY_INDEX_ACTIVITY);
                    // Keep the activity's blur layer as tall as the sub tab bar.
                    ColorUtils2.addOnLayoutChangeListener(tabBlurLayout, (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
                        activityBlurLayout.setExtraViewHeight(ColorUtils2.getVerticalMarginSizes(v)[1]);
                    });
                    applyBlurStyle(tabBlurLayout);
                }
            }
        }
    }

    /**
     * Only VBlurLinearLayout instances are changed. On that ROM blur, gradient, inversion and the
     * divider are all turned off.
     */
    public final void applyBlurStyle(View v) {
        if (v instanceof VBlurLinearLayout) {
            // The flat style below is applied only when AiosUtils.isAiosRom returns true. Otherwise the layout
            // keeps its default blur settings.
            if (!AiosUtils.isAiosRom(requireContext())) {
                return;
            }
            VBlurLinearLayout blurLayout = (VBlurLinearLayout)v;
            blurLayout.setBlurEnabled(false);
            blurLayout.setGradientBackgroundEnable(false);
            blurLayout.setDynamicInvertEnabled(false);
            blurLayout.setDividerHeight(0);
            // A large elevation makes the view draw above its siblings that have lower elevation.
            blurLayout.setElevation(10000.0F);
        }
    }

    /**
     * Worked with topOffset 100 px and 48 dp at density 3 (144 px): blurContainer's top margin is
     * 100 + 144 - 1 = 243. The category list gets 244 px of top padding and the explorer list 100
     * + 288 = 388 px. Refresh headers use the same distances in dp, with an extra 48 dp for the
     * explorer.
     */
    private void applyTopOffsets() {
        // Both slots must exist before onTopBlurChanged or the tab listener call set or get on index
        // 0 and 1. Otherwise those calls throw IndexOutOfBoundsException.
        tabScrollOffsets.add(0, INITIAL_TAB_OFFSET);
        tabScrollOffsets.add(1, INITIAL_TAB_OFFSET);
        ViewGroup.MarginLayoutParams blurParams = (ViewGroup.MarginLayoutParams)blurContainer.getLayoutParams();
        blurParams.topMargin = topOffset + DensityUtils2.dip2px(48F) - 1;
        blurContainer.setLayoutParams(blurParams);
        // The explorer's address bar (the storage label and the path) sits below the tab bar, in the
        // 48 dp that the explorer list's top padding adds over the category list's.
        ((ViewGroup.MarginLayoutParams)((View)rootPathView.getParent()).getLayoutParams()).topMargin = topOffset + DensityUtils2.dip2px(48F);
        categoryRefreshLayout.setHeaderInsetStart(LayoutDimens.pxToDp(topOffset) + 48.0F);
        explorerRefreshLayout.setHeaderInsetStart(LayoutDimens.pxToDp(topOffset) + 48.0F + 48.0F);
        categoryList.setClipToPadding(false);
        categoryList.setPadding(categoryList.getPaddingStart(), topOffset + DensityUtils2.dip2px(48F), categoryList.getPaddingEnd(), categoryList.getPaddingEnd());
        // Padding is not clipped, so each list is scrolled back by its new top padding, and its
        // first row then starts below the header and tab bar.
        categoryList.scrollBy(0, -(topOffset + DensityUtils2.dip2px(48F)));
        explorerList.setClipToPadding(false);
        explorerList.setPadding(explorerList.getPaddingStart(), topOffset + DensityUtils2.dip2px(96F), explorerList.getPaddingEnd(), explorerList.getPaddingEnd());
        explorerList.scrollBy(0, -(topOffset + DensityUtils2.dip2px(96F)));
        // The scroll bar starts under the tab bar, at the same depth as the category list's
        // padding.
        FrameLayout.LayoutParams barLayoutParams = (FrameLayout.LayoutParams)scrollBarLayout.getLayoutParams();
        barLayoutParams.topMargin = topOffset + DensityUtils2.dip2px(48F);
        scrollBarLayout.setLayoutParams(barLayoutParams);
    }

    /**
     * Builds one helper and one callback per list. Each callback stores its offset in its own
     * tabScrollOffsets slot and always forwards it to the activity's slot 2. It applies blur only
     * when its own tab is current, tabState is 0 and selection is enabled. Requires tabBlurLayout
     * and blurContainer to be set, because it enables blur on both.
     */
    private void initBlurAndScrollListeners() {
        categoryBlurHelper = new RecyclerViewZalriNix();
        tabBlurLayout.setBlurEnabled(true);
        blurContainer.setBlurEnabled(true);
        categoryScrollListener = new BlurCallback2() {
            @Override
            public void onBottomBlurChanged(float offset) {
            }

            @Override
            public void onTopBlurChanged(float offset) {
                // Slot 0 belongs to the category list. The explorer callback below writes slot 1.
                tabScrollOffsets.set(0, offset);
                ((MainTransferActivity)getActivity()).setTabOffset(2, offset);
                if (currentTabIndex != 1 && tabState == 0 && selectionEnabled) {
                    applyTabBlurAlpha(offset);
                }

            }
        };
        explorerBlurHelper = new RecyclerViewZalriNix();
        explorerScrollListener = new BlurCallback2() {
            @Override
            public void onBottomBlurChanged(float offset) {
            }

            @Override
            public void onTopBlurChanged(float offset) {
                tabScrollOffsets.set(1, offset);
                ((MainTransferActivity)getActivity()).setTabOffset(2, offset);
                if (currentTabIndex != 0 && tabState == 0 && selectionEnabled) {
                    applyTabBlurAlpha(offset);
                }

            }
        };
    }

    /**
     * The order is: blur groups first, then the activity's blur layer, then the tab bar and
     * address block, then the activity's offset. requireActivity throws if the fragment is no
     * longer attached.
     */
    public void applyTabBlurAlpha(float offset) {
        updateBlurState();
        BlurUtils.applyBlurAlpha((VBlurLinearLayout)this.requireActivity().findViewById(R.id.activity_blur_layout), offset);
        applyBlurToTabs(offset);
        ((MainTransferActivity)getActivity()).setTabOffset(2, offset);
    }

    public View getTabBlurLayout() {
        return tabBlurLayout;
    }

    /**
     * When selection is turned off while the fragment is added, flings and nested scrolls on both
     * lists are stopped so neither list keeps moving.
     */
    public void setSelectionEnabled(boolean enabled) {
        this.selectionEnabled = enabled;
        if (!enabled && this.isAdded()) {
            this.categoryList.stopScroll();
            this.categoryList.stopNestedScroll();
            this.explorerList.stopScroll();
            this.explorerList.stopNestedScroll();
        }
    }

    /**
     * topOffset comes from the measured height, which is 0 if the header has not been measured
     * yet. This method does not call applyTopOffsets, so a later call does not move the lists.
     */
    public void setHeaderBlurLayout(VBlurLinearLayout headerBlurLayout) {
        this.headerBlurLayout = headerBlurLayout;
        topOffset = headerBlurLayout.getMeasuredHeight();
        updateBlurState();
    }

    /**
     * On the category tab only the tab bar takes the alpha. On the explorer tab blurContainer,
     * which holds the address bar, takes it as well.
     */
    public void applyBlurToTabs(float offset) {
        if (tabBlurLayout != null) {
            // The divider shows only while the category tab is current.
            tabBlurLayout.setDividerVisible(currentTabIndex == 0);
            BlurUtils.applyBlurAlpha(tabBlurLayout, offset);
            if (currentTabIndex == TAB_INDEX_CATEGORY) {
                tabBlurLayout.setBlurAlpha(offset);
            } else if (blurContainer != null) {
                BlurUtils.applyBlurAlpha(blurContainer, offset);
                blurContainer.setBlurAlpha(offset);
                tabBlurLayout.setBlurAlpha(offset);
            }

        }
    }

    public void updateBlurState() {
        // Runs only when both the header and the tab bar are known and AiosUtils.isAiosRom returns false.
        if (this.headerBlurLayout != null && this.tabBlurLayout != null && !AiosUtils.isAiosRom(this.requireContext())) {
            BlurUtils.enableGroupMaterial(this.headerBlurLayout, false);
            BlurUtils.enableGroupMaterial(this.tabBlurLayout, false);
            // All three layouts share blur group 100 so they blend as one surface.
            BlurUtils.setBlurGroupId(this.headerBlurLayout, 100);
            BlurUtils.setBlurGroupId(this.tabBlurLayout, 100);
            if (this.blurContainer != null) {
                BlurUtils.enableGroupMaterial(this.blurContainer, false);
                BlurUtils.setBlurGroupId(this.blurContainer, 100);
            }
        }
    }

    /**
     * Keeps the presenter in a field, so it is available to this class, and returns it to the base
     * class.
     */
    @Override
    public BasePresenter createPresenter() {
        presenter = new FilePresenter(this, getContext());
        return presenter;
    }

    /**
     * Drawables and colors are fetched again because their resources resolve differently in night
     * mode. The adapters are notified so their rows rebind with the new theme.
     */
    @Override
    public void onUiModeChanged(boolean isNightMode) {
        super.onUiModeChanged(isNightMode);
        if (addressList != null) {
            addressList.setHorizontalScrollbarThumbDrawable(requireContext().getDrawable(R.drawable.file_scroll_bar_icon));
        }

        if (scrollBarLayout != null) {
            ViewUtils.setDrawableRes(scrollBarLayout.getScrollBar(), R.drawable.drag_handle_rtl);
        }

        if (categoryAdapter != null) {
            categoryAdapter.notifyDataSetChanged();
        }

        if (categoryAdapter != null) {
            explorerAdapter.notifyDataSetChanged();
        }

        // Blur container, tab host and tab content all use the same app bar block color, so the
        // header area reads as one band.
        blurContainer.setBackgroundColor(getContext().getColor(R.color.vigour_appbar_pad_block_color));
        rootPathView.setTextColor(getContext().getColor(R.color.path_view_text_color_light));
        tabHost.setBackgroundColor(getContext().getColor(R.color.vigour_appbar_pad_block_color));
        tabContent.setBackgroundColor(getContext().getColor(R.color.vigour_appbar_pad_block_color));
        if (BlurUtils.isBlurAvailable(getActivity())) {
            CanvasUtils.isPad();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.other_layout;
    }

    /**
     * Builds tab 0 with tag tab_file_category and tab 1 with TAB_TAG_2. refreshCurrentTabData and
     * clearSelection check these indices, and scrollCurrentListToTop checks the tags. It then
     * wires the lists, the blur and the scroll bar, and finally attaches the tab bar to the
     * activity.
     */
    @Override
    public void initView() {
        tabHost = (TabHost)rootView.findViewById(android.R.id.tabhost);
        tabContent = (FrameLayout)rootView.findViewById(android.R.id.tabcontent);
        selectionBar = rootView.findViewById(R.id.selection_bar_layout);
        scrollBarLayout = (RecyclerViewScrollBarLayout)rootView.findViewById(R.id.selection_bar_scroll_layout);
        // TabHost.setup has to run before addTab when the host is not inside a TabActivity.
        tabHost.setup();
        String content1 = getString(R.string.file_category);
        categoryTab = new TabWithRoundedRectangleBg(this.getContext());
        categoryTab.setText(content1);
        TabHost.TabSpec tab1 = tabHost.newTabSpec("tab_file_category").setIndicator(categoryTab).setContent(R.id.file_category_layout);
        tabHost.addTab(tab1);
        String content2;
        explorerTab = new TabWithRoundedRectangleBg(this.getContext());
        if (DeviceUtils.isPadDevice()) {
            content2 = getString(R.string.file_explorer_pad);
        } else {
            content2 = getString(R.string.file_explorer);
        }

        explorerTab.setText(content2);
        TabHost.TabSpec tab2 = tabHost.newTabSpec("tab_file_explorer_phone_storage").setIndicator(explorerTab).setContent(R.id.file_explorer_phonestorage_layout);
        tabHost.addTab(tab2);
        TabWidget tabWidget = tabHost.getTabWidget();

        LinearLayout.LayoutParams params;
        float startMargin;
        // Every indicator wraps its content with weight 0, so the tabs don't stretch. The first
        // tab's start margin is replaced by the inner padding dimension, which has a pad variant
        // and a phone variant.
        for(int index = 0; index < tabWidget.getTabCount(); ++index) {
            View view = tabWidget.getChildAt(index);
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.weight = WEIGHT_ZERO;
            startMargin = getResources().getDimension(EXPLORER_TAB_TEXT_MARGIN_START_ID);
            params.setMarginStart((int)startMargin);
            if (index == INDEX_ZERO) {
                if (DeviceUtils.isPadDevice()) {
                    startMargin = getResources().getDimension(INNER_PADDING_PAD_MARGIN_START_ID);
                    params.setMarginStart((int)startMargin);
                } else {
                    startMargin = getResources().getDimension(INNER_PADDING_MARGIN_START_ID);
                    params.setMarginStart((int)startMargin);
                }
            }

            view.setLayoutParams(params);
        }

        categoryRefreshLayout = (VSmartRefreshLayout)rootView.findViewById(R.id.file_category_refresh_layout);
        // Pulling to refresh on either tab reruns the whole startLoader2 sequence, including the
        // explorer reload.
        categoryRefreshLayout.setOnRefreshListener(new FrameListener2() {
            @Override
            public void onFrame(RefreshContent refreshContent) {
                startLoader2();
            }
        });

        blurContainer = (VBlurLinearLayout)rootView.findViewById(R.id.blur_container);
        categoryList = (CommonRecyclerView)rootView.findViewById(R.id.file_category_list);
        // The category list has no item animator, so a cursor swap redraws rows without running
        // change animations.
        categoryList.removeAllViews();
        categoryList.setItemAnimator(null);
        categoryList.setHasFixedSize(true);
        categoryList.setLayoutManager(new LinearLayoutManager(this.getActivity()));
        categoryAdapter = new FileCategoryAdapter(this.getContext(), this);
        categoryAdapter.setFragment(this);
        categoryList.setAdapter(categoryAdapter);
        explorerRefreshLayout = (VSmartRefreshLayout)rootView.findViewById(R.id.file_explorer_refresh_layout);
        explorerRefreshLayout.setOnRefreshListener(new FrameListener2() {
            @Override
            public void onFrame(RefreshContent refreshContent) {
                startLoader2();
            }
        });
        explorerList = (CommonRecyclerView)rootView.findViewById(R.id.file_explorer_phonestorage_list);
        explorerList.setHasFixedSize(true);
        explorerList.setLayoutManager(new LinearLayoutManager(this.getActivity()));
        explorerAdapter = new FileExplorerAdapter(getActivity());
        explorerAdapter.setListener(this);
        explorerAdapter.setFragment(this);
        explorerList.setAdapter(explorerAdapter);
        rootPathView = (TextView)rootView.findViewById(R.id.tv_file_explorer_title_root_path);
        clearRootIcon = (ImageView)rootView.findViewById(R.id.img_clear_root);
        NightModeUtil.setViewNightMode(rootPathView, 0);
        rootPathView.setTextColor(getContext().getColor(R.color.path_view_text_color_light));
        addressList = (ExpandRecyclerView)rootView.findViewById(R.id.rv_file_explorer_addresses);
        NightModeUtil.setViewNightMode(addressList, 0);
        LinearLayoutManager addressLayoutManager = new LinearLayoutManager(this.getActivity());
        addressLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        addressList.setLayoutManager(addressLayoutManager);
        addressList.setHasFixedSize(true);
        addressAdapter = new ExplorerAddressAdapter();
        addressAdapter.setPathListener(this);
        addressList.setAdapter(addressAdapter);
        // Starts loading before the selection manager and the scroll listeners are set up. The
        // loader callback reaches the lists only when its data arrives.
        startLoader2();
        selectionBar.setOnClickListener((v) -> {
            onSelectionBarClick(v);
        });
        // Links the selection bar with the category list. StickyHeaderCallbacks answers the
        // manager's questions about category groups and binds the header view.
        selectionManager = new ExpandableHVManager(selectionBar, categoryList);
        StickyHeaderCallbacks callback = new StickyHeaderCallbacks();
        selectionManager.setCallback(callback);
        // setOnScrollListener keeps a single listener that drives the scroll bar. The blur
        // listener added later with addOnScrollListener runs alongside it.
        categoryList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (scrollBarLayout != null) {
                    isBarDragging = false;
                    scrollBarLayout.setScrollBarState(newState, hasMore);
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (recyclerView != null && recyclerView.getChildCount() != 0) {
                    // While the list sits more than 200 px from its parent's top, the scroll bar
                    // is hidden instead of being updated.
                    if (recyclerView.getY() > 200.0F && scrollBarLayout != null) {
                        scrollBarLayout.setVisibility(View.GONE);
                        scrollBarLayout.clearAnimation();
                    } else {
                        LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
                        int firstVisible = layoutManager.findFirstVisibleItemPosition();
                        int lastVisible = layoutManager.findLastVisibleItemPosition();
                        int visibleCount = lastVisible - firstVisible + 1;
                        int totalCount = recyclerView.getAdapter().getItemCount();
                        // visibleItemCount keeps the largest visible count seen. Example: rows 3
                        // to 12 are visible, so visibleCount is 10; with 40 rows, 40 - 10 = 30
                        // remain and hasMore is true.
                        visibleItemCount = visibleItemCount == 0.0D ? (double)visibleCount : Math.max(visibleItemCount, (double)visibleCount);
                        double remainingRows = (double)totalCount - visibleItemCount;
                        hasMore = remainingRows > 0.0D;
                        if (scrollBarLayout != null && recyclerView.getChildCount() > 0) {
                            int topOffset = OtherFragment.this.topOffset;
                            if (!isBarDragging) {
                                scrollBarLayout.setScrollBarProgressV2(recyclerView, firstVisible, visibleCount, totalCount, 1, topOffset);
                            }
                        }
                    }

                }
            }
        });
        if (scrollBarLayout != null) {
            scrollBarLayout.setOnBarListener(new RecyclerViewScrollBarLayout.OnBarListener() {
                @Override
                public void onScrollProgress(double progress) {
                    // Maps drag progress to a row. With 40 rows, visibleItemCount 10 and progress
                    // 0.5: (40 - 10 + 2) × 0.5 + 0.5 = 16.5, truncated to 16. At progress 1.0 it
                    // goes straight to row 39, the last one.
                    int totalCount = categoryList.getAdapter().getItemCount();
                    int scrollToPosition;
                    if (ViewUtils.isSameValue(1.0D, progress)) {
                        scrollToPosition = totalCount - 1;
                    } else {
                        scrollToPosition = (int)(((double)totalCount - visibleItemCount + 2.0D) * progress + 0.5D);
                    }

                    ((LinearLayoutManager)categoryList.getLayoutManager()).scrollToPositionWithOffset(scrollToPosition, 0);
                }

                @Override
                public void onDragStateChanged(boolean isDragging) {
                    isBarDragging = isDragging;
                }
            });
        }

        // tabBlurLayout has to be found before the blur listeners, applyActivityBlur and
        // updateBlurState run, since each of them uses it.
        tabBlurLayout = (VBlurLinearLayout)rootView.findViewById(R.id.tab_with_edit_layout_new);
        initBlurAndScrollListeners();
        applyActivityBlur();
        applyTopOffsets();
        updateBlurState();
        // The sub tab bar moves into a slot the activity owns. onDestroyView detaches it again.
        if (this.getActivity() instanceof MainTransferActivity) {
            ((MainTransferActivity)this.getActivity()).attachSubTabToSlot(tabBlurLayout);
        }

        // While the refresh header or footer is dragged, the helper recalculates blur from the
        // drag offset; the footer's offset is negated. The margin is 12 dp at each end. Errors are
        // only logged.
        categoryRefreshLayout.setRefreshDragListener(new RefreshDragListener() {
            @Override
            public void onHeaderMoving(RefreshHeader2 header, boolean isDragging, float percent, int offset, int granHeight, int extendHeight) {
                try {
                    categoryBlurHelper.calculateScrollWithOffset(categoryList, ResourceUtils.dpToPxInt(12), ResourceUtils.dpToPxInt(12), headerBlurLayout, (View)null, (float)offset, categoryScrollListener);
                } catch (Exception e) {
                    LogUtil2.logInfo("OtherFragment", e.getMessage());
                }

            }

            @Override
            public void onFooterMoving(RefreshHeaderExtension header, boolean isDragging, float percent, int offset, int extendHeight, int height) {
                try {
                    categoryBlurHelper.calculateScrollWithOffset(categoryList, ResourceUtils.dpToPxInt(12), ResourceUtils.dpToPxInt(12), headerBlurLayout, (View)null, (float)(-offset), categoryScrollListener);
                } catch (Exception e) {
                    LogUtil2.logInfo("OtherFragment", e.getMessage());
                }

            }
        });
        // During normal scrolling, the helper recalculates blur from the list's scroll position
        // and passes it to categoryScrollListener.
        categoryList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                try {
                    categoryBlurHelper.calculateScroll(categoryList, ResourceUtils.dpToPxInt(12), ResourceUtils.dpToPxInt(12), headerBlurLayout, (View)null, categoryScrollListener);
                } catch (Exception e) {
                    LogUtil2.logInfo("OtherFragment", e.getMessage());
                }

            }
        });
        // Same wiring as the category list, using the explorer's helper and callback.
        explorerRefreshLayout.setRefreshDragListener(new RefreshDragListener() {
            @Override
            public void onHeaderMoving(RefreshHeader2 header, boolean isDragging, float percent, int offset, int granHeight, int extendHeight) {
                try {
                    explorerBlurHelper.calculateScrollWithOffset(explorerList, ResourceUtils.dpToPxInt(12), ResourceUtils.dpToPxInt(12), headerBlurLayout, (View)null, (float)offset, explorerScrollListener);
                } catch (Exception e) {
                    LogUtil2.logInfo("OtherFragment", e.getMessage());
                }

            }

            @Override
            public void onFooterMoving(RefreshHeaderExtension header, boolean isDragging, float percent, int offset, int extendHeight, int height) {
                try {
                    explorerBlurHelper.calculateScrollWithOffset(explorerList, ResourceUtils.dpToPxInt(12), ResourceUtils.dpToPxInt(12), headerBlurLayout, (View)null, (float)(-offset), explorerScrollListener);
                } catch (Exception e) {
                    LogUtil2.logInfo("OtherFragment", e.getMessage());
                }

            }
        });
        explorerList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                try {
                    explorerBlurHelper.calculateScroll(explorerList, ResourceUtils.dpToPxInt(12), ResourceUtils.dpToPxInt(12), headerBlurLayout, (View)null, explorerScrollListener);
                } catch (Exception e) {
                    LogUtil2.logInfo("OtherFragment", e.getMessage());
                }

            }
        });
    }

    private void onSelectionBarClick(View v) {
        selectionManager.toggle(v);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        savedState = savedInstanceState;
    }

    /**
     * First drops missing files from the send list and reports status 7, then refreshes the
     * current tab's selection. An existing loader that is not reset is restarted; otherwise it is
     * created. The explorer then opens a folder, either from saved state or from the last
     * navigated folder or the storage root.
     */
    public final void startLoader2() {
        LogUtil2.logInfo("OtherFragment", "startLoader() called innerStoragePath = " + StorageManagerUtil.getInnerStoragePath(getActivity()));
        TransferManager2.getInstance().removeMissingFiles();
        if (activityCallback != null) {
            activityCallback.onTransferStatusChanged(7);
        }

        refreshCurrentTabData();
        String rootPathTemp;
        Loader loader;
        if (savedState == null) {
            loader = getActivity().getSupportLoaderManager().getLoader(-28);
            if (loader != null && !loader.isReset()) {
                getActivity().getSupportLoaderManager().restartLoader(-28, (Bundle)null, loaderCallbacks);
            } else {
                getActivity().getSupportLoaderManager().initLoader(-28, (Bundle)null, loaderCallbacks);
            }

            rootPathTemp = StorageManagerUtil.getInnerStoragePath(getActivity());
            rootPath = rootPathTemp;
            rootPathView.setText(storageTitle);
            // rootPath stays the inner storage path here even when a previously navigated folder
            // is reopened, so the root label still returns to storage root.
            if (savedRootPath != null && savedPath != null) {
                updateExplorerPhoneStorage(savedRootPath, savedPath);
            } else {
                updateExplorerPhoneStorage(rootPathTemp, rootPathTemp);
            }

            LogUtil2.logInfo("OtherFragment", "new data,rootPath=" + rootPath);
            LogUtil2.logInfo("OtherFragment", "new data,rootPath=" + sdcardRootPath + ",root_sdcard=" + StorageManagerUtil.getExternalStoragePath(RemoteControlApplication.getInstance()));
        } else {
            loader = getActivity().getSupportLoaderManager().getLoader(-28);
            if (loader != null && !loader.isReset()) {
                getActivity().getSupportLoaderManager().restartLoader(-28, (Bundle)null, loaderCallbacks);
            } else {
                getActivity().getSupportLoaderManager().initLoader(-28, (Bundle)null, loaderCallbacks);
            }

            rootPathTemp = StorageManagerUtil.getInnerStoragePath(getActivity());
            // An empty saved root falls back to the inner storage path for both root and folder.
            String root_path_phone_storage = savedState.getString("explorer_root_phonestorage");
            if (!TextUtils.isEmpty(root_path_phone_storage)) {
                rootPath = root_path_phone_storage;
                updateExplorerPhoneStorage(savedState.getString("explorer_root_phonestorage"), savedState.getString("explorer_path_phone_storage"));
            } else {
                rootPath = rootPathTemp;
                updateExplorerPhoneStorage(rootPathTemp, rootPathTemp);
            }

            rootPathView.setText(storageTitle);
            // A saved tab index of 2 without external storage falls back to tab 1. Any other saved
            // index is restored as is.
            if (savedState.getInt("active_tab") == 2 && !StorageManagerUtil.hasExternalStorage(getActivity())) {
                tabHost.setCurrentTab(1);
            } else {
                tabHost.setCurrentTab(savedState.getInt("active_tab"));
            }
        }

    }

    public void refreshCurrentTab() {
        this.scrollCurrentListToTop();
    }

    /**
     * Rebinds the adapters and the tab and header colors without reloading data. A content adapter
     * is notified only when its first row's view type isn't -1.
     */
    public void refreshTabsAndAdapters() {
        if (this.tabHost != null) {
            if (this.explorerAdapter != null) {
                this.explorerAdapter.restoreSelection();
                if (this.explorerAdapter.getItemViewType(0) != -1) {
                    this.explorerAdapter.notifyDataSetChanged();
                }
            }

            RecyclerView.Adapter adapter;
            if (this.addressAdapter != null) {
                adapter = this.addressAdapter;
                adapter.notifyDataSetChanged();
            }

            if (this.categoryAdapter != null && this.categoryAdapter.getItemViewType(0) != -1) {
                this.categoryAdapter.notifyDataSetChanged();
            }

            // The current tab's indicator gets the selected background and the other one the plain
            // background.
            if (this.categoryTab != null && this.explorerTab != null) {
                if (this.tabHost.getCurrentTab() == 0) {
                    this.categoryTab.updateBackground(true);
                    this.explorerTab.updateBackground(false);
                } else {
                    this.categoryTab.updateBackground(false);
                    this.explorerTab.updateBackground(true);
                }
            }

            if (this.headerTitleView != null && this.headerCountView != null && this.getContext() != null) {
                int colorValue = this.getContext().getColor(R.color.no_center_title_textColor);
                ViewUtils.setTextColorValue(this.headerTitleView, colorValue);
                ViewUtils.setTextColorValue(this.headerCountView, colorValue);
            }

        }
    }

    /**
     * Does nothing unless both paths are non-empty. At the root the label uses the plain color and
     * the clear icon is hidden; in any other folder it uses the theme color and shows the icon.
     */
    public final void updateExplorerPhoneStorage(String rootPathTemp, String root_path_phone_storage) {
        LogUtil2.logInfo("OtherFragment", "updateExplorerPhoneStorage root_path" + rootPathTemp + " " + root_path_phone_storage);
        if (!TextUtils.isEmpty(rootPathTemp) && !TextUtils.isEmpty(root_path_phone_storage)) {
            if (root_path_phone_storage.equals(rootPathTemp)) {
                rootPathView.setTextColor(this.getContext().getColor(R.color.path_view_text_color_light));
                clearRootIcon.setVisibility(View.GONE);
            } else {
                rootPathView.setTextColor(VersionUtils.getThemeColor());
                clearRootIcon.setVisibility(View.VISIBLE);
            }

            // Remember the scroll position of the folder being left, unless the target is already on the stack.
            PathPosition entry = new PathPosition(root_path_phone_storage, 0, 0);
            int i = pathStack.search(entry);
            String current_path = addressAdapter.getCurrentPath();
            // Example: in /a, opening /a/b pushes /a; then opening /a/b/c pushes /a/b. Tapping /a
            // in the address bar finds /a on the stack, so nothing is pushed, and
            // restoreListPosition later pops back to it.
            if (i == -1 && !TextUtils.isEmpty(current_path)) {
                PathPosition currentPosition = createPathEntry(current_path, explorerList);
                pathStack.push(currentPosition);
            }

            addressAdapter.updatePath(rootPathTemp, root_path_phone_storage);
            // The old task is flagged canceled; it checks the flag while listing and again on the
            // UI thread before showing its result.
            if (pendingPathTask != null && pendingPathTask.isRunning()) {
                pendingPathTask.cancel();
            }

            if (addressAdapter != null) {
                // True when the address bar has one path segment or none. The tab change listener
                // reuses this value.
                isRootLevel = addressAdapter.getPathSegments() == null || addressAdapter.getPathSegments().length <= 1;
                onAddressVisibilityChanged(isRootLevel);
                // The address bar scrolls to its last segment, the folder being opened.
                addressList.scrollToPosition(addressAdapter.getItemCount() - 1);
            }

            // Mode 0 makes the task replace the explorer items and restore the saved scroll
            // position.
            pendingPathTask = new FileListTask(root_path_phone_storage, 0);
            TaskManager.getInstance().execute(pendingPathTask);
        }
    }



    public boolean isRootLevel;

    /**
     * Any newly added send object refreshes the current tab's selection. The method always returns
     * true.
     */
    @Override
    public boolean onSendObjectAdded(SendObject send_object) {
        refreshCurrentTabData();
        return true;
    }

    /**
     * Scrolls the category list when the current tab's tag is the category tag; in every other
     * case it scrolls the explorer list.
     */
    public void scrollCurrentListToTop() {
        if (this.tabHost != null) {
            if ("tab_file_category".equals(this.tabHost.getCurrentTabTag()) && this.categoryList != null) {
                this.categoryList.scrollToTop();
            } else if (this.explorerList != null) {
                this.explorerList.scrollToTop();
            }

        }
    }

    /**
     * Runs only while the fragment is added and not detached. A tab whose adapter already has data
     * refreshes its selection marks; a tab without data shows the loading state instead.
     */
    public void refreshCurrentTabData() {
        if (this.tabHost != null && this.isAdded() && !this.isDetached()) {
            if (this.tabHost.getCurrentTab() == 0) {
                if (this.categoryAdapter != null && this.categoryAdapter.getRawCursor() != null) {
                    this.categoryAdapter.refreshSelection();
                } else {
                    this.setLoading(true);
                }

                this.refreshSelectionState();
            } else if (this.tabHost.getCurrentTab() == 1) {
                if (this.explorerAdapter != null && this.explorerAdapter.hasItems()) {
                    this.explorerAdapter.refreshSelection();
                } else {
                    this.setLoading(true);
                }
            }

        }
    }

    /**
     * Routes by type. 0 selects a whole category range, unless a selection is already running. 1
     * refreshes an expanded header and reports status 6. 2 toggles one category row on the worker
     * thread. 3 opens a folder, only while the explorer tab is current. 4 toggles one explorer row
     * on the worker thread. Exceptions are logged and swallowed.
     */
    @Override
    public void onSelectionChanged(final int type, final int position, boolean isChecked) {
        LogUtil2.logInfo("OtherFragment", "type=" + type + " position=" + position + " check=" + isChecked);

        try {
            int index;
            if (type == 0) {
                if (this.isSelecting()) {
                    LogUtil2.logInfo("OtherFragment", "Is selecting, do nothing.");
                    return;
                }

                // Example: if getCategoryCount gives 5 and getSelectedCount gives 20, the range
                // passed on is 5 to 25.
                index = this.categoryAdapter.getCategoryCount(position);
                this.selectSingleCategory(position, index, this.categoryAdapter.getSelectedCount(position) + index, isChecked);
            } else if (type == 1) {
                index = this.categoryAdapter.getCategoryPosition(position);
                if (index == this.selectionManager.getExpandedPosition()) {
                    this.selectionManager.refresh();
                }

                if (this.activityCallback != null) {
                    this.activityCallback.onTransferStatusChanged(6);
                }

                this.refreshSelectionState();
            } else if (type == 2) {
                // Posted to workerHandler because selectCategoryItemAsync reads the cursor and
                // changes the send list; it posts its UI updates back itself.
                this.workerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        OtherFragment.this.selectCategoryItemAsync(position, isChecked);
                    }
                });
            } else {
                TreeNode node;
                if (type == 3) {
                    if (this.tabHost == null || this.tabHost.getCurrentTab() != 1) {
                        return;
                    }

                    node = this.explorerAdapter.getItem(position);
                    // Only directories navigate. The adapter's current root is kept, and the new
                    // folder is remembered for the next startLoader2.
                    if (node != null && node.isDir) {
                        this.updateExplorerPhoneStorage(this.addressAdapter.getRootPath(), node.local_path);
                        this.savedRootPath = this.addressAdapter.getRootPath();
                        this.savedPath = node.local_path;
                    }
                } else if (type == 4) {
                    this.workerHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            OtherFragment.this.selectExplorerItem(isChecked, position);
                        }
                    });
                }
            }
        } catch (Exception e) {
            LogUtil2.logError("OtherFragment", "onSelected error:" + e.getMessage());
        }

    }

    /**
     * Runs on the worker thread. Both UI updates go to the same mainHandler, so the "selecting"
     * update posted first runs before the completion update posted after the send list changed.
     */
    public final void selectCategoryItemAsync(final int position, final boolean isChecked) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                selectCategoryItemInternal(position, isChecked);
            }
        });
        final boolean mSelectChange = selectCategoryObject(position, isChecked);
        LogUtil2.logError("OtherFragment", "selectInFileCategory resulet=" + mSelectChange);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onCategorySelectionDone(mSelectChange);
            }
        });
    }

    /**
     * The expanded group's header is refreshed only when the toggled row is in that group.
     * applySelecting counts one item.
     */
    public final void selectCategoryItemInternal(int position, boolean isChecked) {
        int listPos = this.categoryAdapter.getCategoryPosition(position);
        if (listPos == this.selectionManager.getExpandedPosition()) {
            this.selectionManager.refresh();
        }

        this.applySelecting(isChecked, 1);
    }

    /**
     * Status 6 is reported only when the send list actually changed; the selection UI is ended
     * either way.
     */
    public final void onCategorySelectionDone(boolean mSelectChange) {
        this.finishSelecting();
        if (mSelectChange && this.activityCallback != null) {
            this.activityCallback.onTransferStatusChanged(6);
        }

        this.refreshSelectionState();
    }

    /**
     * Works only when isTaskRunning returns true; otherwise it logs and changes nothing. It
     * follows the same three steps as selectCategoryItemAsync, but finishes with
     * onExplorerSelectionDone.
     */
    public final void selectExplorerItem(boolean isChecked, int position) {
        if (!this.isTaskRunning()) {
            LogUtil2.logWarning("OtherFragment", "Task is executing, do not need to select again!");
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateCategorySelection(isChecked);
                }
            });
            final boolean mSelectChange = this.selectExplorerObject(position, isChecked);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onExplorerSelectionDone(mSelectChange);
                }
            });
        }
    }

    public final void updateCategorySelection(boolean isChecked) {
        applySelecting(isChecked, 1);
    }

    public final void onExplorerSelectionDone(boolean mSelectChange) {
        finishSelecting();
        if (mSelectChange && activityCallback != null) {
            activityCallback.onTransferStatusChanged(7);
        }

        refreshSelectionState();
    }

    /**
     * Returns false when the row or its object is missing. Otherwise it returns true, even when a
     * check adds nothing because 10 items are already selected.
     */
    public final boolean selectCategoryObject(int combine, boolean isChecked) {
        // The list binds its rows on the main thread through the same cursor, moving it, so the
        // row is read while the adapter is held.
        Cursor cursor;
        FileTreeNode clicked_object = null;
        synchronized (this.categoryAdapter) {
            cursor = (Cursor) this.categoryAdapter.getItem(combine);
            if (cursor != null) {
                clicked_object = SendObject.fromCursor(cursor, 6);
            }
        }
        if (cursor != null) {
            if (clicked_object == null) {
                return false;
            } else {
                int currentSelected = TransferManager2.getInstance().getSelectedCount2();
                if (isChecked) {
                    if (currentSelected < 10) {
                        TransferManager2.getInstance().addSendObject(clicked_object);
                    }
                } else {
                    TransferManager2.getInstance().removeSendObject(clicked_object);
                }

                return true;
            }
        } else {
            LogUtil2.logError("OtherFragment", "fileCategoryAdapter getItem is null");
            return false;
        }
    }

    /**
     * Reads rows only while the explorer tab is current; otherwise it returns false. An item whose
     * size is 0 gets its size computed from the file on disk before it goes to the send list. It
     * uses the same 10-item cap as category rows.
     */
    public final boolean selectExplorerObject(int position, boolean isChecked) {
        SendObject clicked_object = null;
        if (TAB_TAG_2.equals(this.tabHost.getCurrentTabTag()) && this.explorerAdapter != null) {
            clicked_object = this.explorerAdapter.getItem(position);
        }

        if (clicked_object == null) {
            return false;
        } else {
            if (clicked_object.size == 0L) {
                clicked_object.size = FileUtils2.getSize(new File(clicked_object.local_path));
            }

            int currentSelected = TransferManager2.getInstance().getSelectedCount2();
            if (isChecked) {
                if (currentSelected < 10) {
                    TransferManager2.getInstance().addSendObject(clicked_object);
                }
            } else {
                TransferManager2.getInstance().removeSendObject(clicked_object);
            }

            return true;
        }
    }

    /**
     * The tab change listener reads tabScrollOffsets, which applyTopOffsets fills, and stops the
     * list being left. Clicking the root label always returns the explorer to rootPath.
     */
    @Override
    public void initListeners() {
        this.tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                if ("tab_file_category".equals(tabId)) {
                    currentTabIndex = 0;
                    explorerList.stopScroll();
                    explorerList.stopNestedScroll();
                    // Reapplies the offset last stored for the tab being shown, so the blur
                    // matches that list's scroll position.
                    applyTabBlurAlpha((Float) tabScrollOffsets.get(currentTabIndex));
                    selectionType = 6;
                    onAddressVisibilityChanged(true);
                    if (categoryAdapter != null) {
                        categoryAdapter.refreshSelection();
                    }
                } else {
                    currentTabIndex = 1;
                    categoryList.stopScroll();
                    categoryList.stopNestedScroll();
                    applyTabBlurAlpha((Float) tabScrollOffsets.get(currentTabIndex));
                    selectionType = 7;
                    if (OtherFragment.TAB_TAG_2.equals(tabId)) {
                        // Address bar visibility follows isRootLevel on the explorer tab.
                        // Returning to the category tab always passes true.
                        onAddressVisibilityChanged(isRootLevel);
                    }

                    if (explorerAdapter != null) {
                        explorerAdapter.refreshSelection();
                    }
                }

                refreshSelectionState();
            }
        });
        rootPathView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtil2.logInfo("OtherFragment", "rootPath_phone_storage = " + rootPath);
                updateExplorerPhoneStorage(rootPath, rootPath);
                savedRootPath = rootPath;
                savedPath = rootPath;
            }
        });
    }

    /**
     * Address bar taps act only while the explorer tab is current.
     */
    @Override
    public void onPathSelected(String rootPath, String path) {
        if (tabHost != null && tabHost.getCurrentTab() == 1) {
            updateExplorerPhoneStorage(rootPath, path);
            savedRootPath = rootPath;
            savedPath = path;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws if the activity does not implement TransferStateCallback. onDetach
        // clears the reference, which is why every use is null-checked.
        activityCallback = (TransferStateCallback)activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Gives the sub tab bar back to the activity's slot, pairing with attachSubTabToSlot in
        // initView, before the selection manager is released.
        if (this.getActivity() instanceof MainTransferActivity) {
            ((MainTransferActivity)this.getActivity()).detachSubTabFromSlot(tabBlurLayout);
        }

        if (selectionManager != null) {
            selectionManager.release();
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        activityCallback = null;
    }

    /**
     * Runs on the main thread once a range has been applied. It rebinds every category row,
     * reports status 6, then ends the selection UI.
     */
    public final void onCategoryRangeSelected() {
        categoryAdapter.notifyDataSetChanged();
        if (activityCallback != null) {
            activityCallback.onTransferStatusChanged(6);
        }

        refreshSelectionState();
        finishSelecting();
    }

    @Override
    public void setLoading(boolean loading) {
        super.setLoading(loading);
    }

    /**
     * Example: start 5, end 25 shows 20 items as selecting while the worker walks rows 5 to 25.
     * The WeakReference keeps the queued work from holding the fragment, and the work is skipped
     * if the fragment is gone or no longer added.
     */
    public final void selectSingleCategory(final int combine, int start, final int end, final boolean isChecked) {
        LogUtil2.logInfo("OtherFragment", "selectSingleCategory, from:" + start + ", to:" + end);
        if (!this.isTaskRunning()) {
            LogUtil2.logWarning("OtherFragment", "Task is executing, do not need to select again!");
        } else {
            this.applySelecting(isChecked, Math.abs(end - start));
            final WeakReference fragment = new WeakReference(this);
            this.workerHandler.post(new Runnable() {
                @Override
                public void run() {
                    OtherFragment extFragment = (OtherFragment)fragment.get();
                    if (extFragment != null && extFragment.isAdded()) {
                        extFragment.selectCategoryRange(combine, start, end, isChecked);
                    } else {
                        LogUtil2.logWarning("OtherFragment", "OtherFragment is not available in select single one inner. " + (extFragment == null));
                    }

                }
            });

        }
    }

    /**
     * Walks rows start to end inclusive, holding the adapter lock for each row. Rows whose
     * header_data is 0 are skipped. Checking adds only ids that are not yet selected, and
     * unchecking removes only ids that are selected, so repeating a toggle changes nothing.
     */
    public final void selectCategoryRange(int combine, int start, int end, boolean isChecked) {
        Cursor cursor = this.categoryAdapter.getRawCursor();
        if (cursor != null && !cursor.isClosed()) {
            long cur_time = System.currentTimeMillis();

            for(int i = start; i <= end; ++i) {
                synchronized (this.categoryAdapter) {
                cursor.moveToPosition(i);
                long _id = cursor.getLong(cursor.getColumnIndex("_id"));
                int headerFlag = cursor.getInt(cursor.getColumnIndex("header_data"));
                if (headerFlag != 0) {
                    FileTreeNode sndObject = SendObject.fromCursor(cursor, 6);
                    if (sndObject == null) {
                        LogUtil2.logWarning("OtherFragment", "sndObject is null at " + _id);
                    } else {
                        if (isChecked && !this.categoryAdapter.containsSelectedId(combine, _id)) {
                            this.categoryAdapter.addSelectedId(combine, _id);
                            this.categoryAdapter.selectItem(_id);
                            TransferManager2.getInstance().addSendObject(sndObject);
                        }

                        if (!isChecked && this.categoryAdapter.containsSelectedId(combine, _id)) {
                            this.categoryAdapter.removeFromCategory(combine, _id);
                            this.categoryAdapter.removeSelectedId(_id);
                            TransferManager2.getInstance().removeSendObject(sndObject);
                        }

                        // Keep the duplicate entry of the same file in its other category in sync.
                        long repeated_data_id;
                        // In category 5 the row's repeate_data id is mirrored into the category
                        // that getCategoryTypeByMime picks for its mime type. In other categories
                        // an oversized file is mirrored into category 5, under an id from
                        // FileCategoryLoader.lowerCaseHash of its _data path.
                        if (combine == 5) {
                            repeated_data_id = cursor.getLong(cursor.getColumnIndex("repeate_data"));
                            if (repeated_data_id != 0L) {
                                String mime_type = cursor.getString(cursor.getColumnIndex("mime_type"));
                                int repeated_header_id = this.categoryAdapter.getCategoryTypeByMime(mime_type);
                                if (isChecked) {
                                    this.categoryAdapter.selectItem(repeated_data_id);
                                    this.categoryAdapter.addSelectedId(repeated_header_id, repeated_data_id);
                                } else {
                                    this.categoryAdapter.removeSelectedId(repeated_data_id);
                                    this.categoryAdapter.removeFromCategory(repeated_header_id, repeated_data_id);
                                }
                            }
                        } else {
                            long size = cursor.getLong(cursor.getColumnIndex("_size"));
                            if (this.categoryAdapter.isOversized(size)) {
                                repeated_data_id = FileCategoryLoader.lowerCaseHash(cursor.getString(cursor.getColumnIndex("_data")));
                                if (isChecked) {
                                    this.categoryAdapter.selectItem(repeated_data_id);
                                    this.categoryAdapter.addSelectedId(5, repeated_data_id);
                                } else {
                                    this.categoryAdapter.removeSelectedId(repeated_data_id);
                                    this.categoryAdapter.removeFromCategory(5, repeated_data_id);
                                }
                            }
                        }
                    }
                }
                }
            }

            LogUtil2.logInfo("OtherFragment", "waste time:" + (System.currentTimeMillis() - cur_time));
            // The completion goes back to the main thread through the same weak reference check as
            // the worker task.
            final WeakReference fragment = new WeakReference(this);
            this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    OtherFragment extFragment = (OtherFragment)fragment.get();
                    if (extFragment != null && extFragment.isAdded()) {
                        extFragment.onCategoryRangeSelected();
                    } else {
                        LogUtil2.logWarning("OtherFragment", "OtherFragment is not available in select single one mh. " + (extFragment == null));
                    }

                }
            });
        }
    }

    /**
     * Records the first visible row and its top in pixels, or 0 when that row has no view.
     * Example: row 7 with top -40 is later restored by scrollToPositionWithOffset(7, -40).
     */
    public final PathPosition createPathEntry(String currentPath, RecyclerView recyclerView) {
        LinearLayoutManager layoutMgr = (LinearLayoutManager)recyclerView.getLayoutManager();
        int currentPosition = layoutMgr.findFirstVisibleItemPosition();
        int verticalOffset = 0;
        View firstView = layoutMgr.findViewByPosition(currentPosition);
        if (firstView != null) {
            verticalOffset = firstView.getTop();
            LogUtil2.logInfo("OtherFragment", "position=" + currentPosition + ", offset=" + verticalOffset);
        }

        PathPosition pathEntry = new PathPosition(currentPath, currentPosition, verticalOffset);
        return pathEntry;
    }

    public final void restoreListPosition(Stack<PathPosition> stack, RecyclerView recyclerView) {
        PathPosition entry = null;
        PathPosition top = new PathPosition(addressAdapter.getCurrentPath(), 0, 0);
        // When the current path is not on the stack the list is left where setItems put it.
        int selectIndex = stack.search(top);
        if (selectIndex == -1) {
            return;
        }

        // Pop down to the entry saved for the current path.
        for(int i = 0; i < selectIndex; ++i) {
            try {
                entry = (PathPosition)stack.pop();
            } catch (EmptyStackException e) {
                LogUtil2.logError("OtherFragment", "file return stack is empty");
                break;
            }
        }

        if (entry != null) {
            int maxPosition = recyclerView.getAdapter().getItemCount() - 1;
            // A saved row beyond the end of the new listing, because the folder shrank, is not
            // restored.
            if (entry.position > maxPosition) {
                return;
            }

            LinearLayoutManager layoutMgr = (LinearLayoutManager)recyclerView.getLayoutManager();
            layoutMgr.scrollToPositionWithOffset(entry.position, entry.offset);
        }

    }

    public final void onAddressVisibilityChanged(boolean visible) {
    }

    public final void refreshSelectionState() {
    }

    @Override
    public void clearSelection() {
        if (tabHost == null) {
            return;
        }

        // Only the current tab's adapter is cleared; the other tab keeps its marks until it
        // refreshes.
        int currentTab = tabHost.getCurrentTab();
        if (currentTab == 0) {
            if (categoryAdapter != null) {
                categoryAdapter.clearSelection();
            }
        } else if (currentTab == 1) {
            if (explorerAdapter != null) {
                explorerAdapter.clearSelection();
            }
        }

        refreshSelectionState();
    }

    public void setTabState(int state) {
        this.tabState = state;
    }

    /**
     * Tells ExpandableHVManager about the category groups, binds the sticky header's title and
     * counts, and drives the selection bar arrow's rotation.
     */
    public class StickyHeaderCallbacks implements ExpandableHVManager.ExpandableAdapter {
        public ObjectAnimator rotationAnimator;

        public StickyHeaderCallbacks() {
        }

        /**
         * A collapsed group reports its position plus its selected count plus 1; an expanded one
         * reports its position plus 1. Example: a collapsed group at position 4 with 12 counted
         * gives 17.
         */
        @Override
        public int getGroupSize(int group) {
            int realgroup = OtherFragment.this.categoryAdapter.getCategoryType(group);
            SelectedBucket counts = OtherFragment.this.categoryAdapter.getSelectedCounts();
            long key = (long)realgroup;
            counts.get(key);
            int count = OtherFragment.this.categoryAdapter.isCategoryExpanded(group) ? 0 : (Integer)OtherFragment.this.categoryAdapter.getSelectedCounts().get(key);
            return OtherFragment.this.categoryAdapter.getCategoryPosition(group) + count + 1;
        }

        @Override
        public View getContentView(int group) {
            return null;
        }

        @Override
        public boolean isExpanded(int group) {
            return OtherFragment.this.categoryAdapter.isCategoryExpanded(group);
        }

        @Override
        public void applyExpandAnimation(Animation animation) {
        }

        @Override
        public void applyCollapseAnimation(Animation animation) {
        }

        @Override
        public boolean hasContent(int group) {
            return OtherFragment.this.categoryAdapter.getItemViewType(group) == 0;
        }

        @Override
        public void bindExpandView(View view, int group) {
            // The title and count views are kept in fields so refreshTabsAndAdapters can recolor
            // them when the theme changes.
            OtherFragment.this.headerTitleView = view.findViewById(R.id.sticky_header_title);
            TextView summary = view.findViewById(R.id.sticky_header_summary);
            OtherFragment.this.headerCountView = view.findViewById(R.id.sticky_header_file_count);
            int combine = OtherFragment.this.categoryAdapter.getCategoryType(group);
            OtherFragment.this.headerTitleView.setText(OtherFragment.this.categoryAdapter.getTitleResId(combine));
            summary.setText(OtherFragment.this.categoryAdapter.getSummaryResId(combine));
            int number_of_files = (Integer)OtherFragment.this.categoryAdapter.getSelectedCounts().get(combine);
            List selectedIdsList = (List)OtherFragment.this.categoryAdapter.getSelectedIdsByCategory().get(combine);
            int count = selectedIdsList != null ? selectedIdsList.size() : 0;
            // Example with 20 files in the group: 3 selected ids show the selection format with 3
            // and 20, while none selected shows the plain format with 20.
            if (count != 0) {
                String format = OtherFragment.this.getActivity().getString(R.string.file_count_selection_format, new Object[]{count, number_of_files});
                OtherFragment.this.headerCountView.setText(format);
            } else {
                String format = OtherFragment.this.getActivity().getString(R.string.file_count_format, new Object[]{number_of_files});
                OtherFragment.this.headerCountView.setText(format);
            }

            // A title not yet laid out, with width 0, asks its parent for another layout pass.
            if (OtherFragment.this.headerTitleView.getWidth() == 0) {
                ((ViewGroup)OtherFragment.this.headerTitleView.getParent()).requestLayout();
            }

        }

        /**
         * The cursor is refreshed after expanding and after collapsing, so rows rebind to the new
         * group state.
         */
        @Override
        public void onExpandFinished(View expandView, int group) {
            OtherFragment.this.categoryAdapter.refreshCursor();
        }

        @Override
        public void onPreExpand(View expandView, int group) {
        }

        @Override
        public void onPreCollapse(View expandView, int group) {
        }

        @Override
        public void onPostCollapse(View expandView, int group) {
            OtherFragment.this.categoryAdapter.refreshCursor();
        }

        @Override
        public void setExpanded(int group, boolean expanded) {
            OtherFragment.this.categoryAdapter.setCategoryExpanded(group, expanded);
        }

        @Override
        public boolean isValid() {
            return OtherFragment.this.categoryAdapter.hasItems();
        }

        @Override
        public int getGroupIndex(int group) {
            return OtherFragment.this.categoryAdapter.getCategoryPosition(group);
        }

        /**
         * Both this method and hasPendingExpand start a fresh rotation on the selection bar's
         * arrow, with opposite flags, and return true.
         */
        @Override
        public boolean isAnimating(View headerView, int itemPosition) {
            this.rotationAnimator = ViewAnimUtil.createRotateAnimator((ImageView)OtherFragment.this.selectionBar.findViewById(R.id.arrow), false);
            this.rotationAnimator.start();
            return true;
        }

        @Override
        public boolean hasPendingExpand(View headerView, int itemPosition) {
            this.rotationAnimator = ViewAnimUtil.createRotateAnimator((ImageView)OtherFragment.this.selectionBar.findViewById(R.id.arrow), true);
            this.rotationAnimator.start();
            return true;
        }

        /**
         * Leaves the arrow alone while a rotation animation runs. Otherwise it sets the arrow to
         * 90 or -90 degrees, unless changeColor is set.
         */
        @Override
        public void updateItemState(View headerView, int itemPosition, boolean isExpanded, boolean changeColor) {
            if (this.rotationAnimator == null || !this.rotationAnimator.isRunning()) {
                ImageView arrow = (ImageView)headerView.findViewById(R.id.arrow);
                if (!changeColor) {
                    float targetRotation = isExpanded ? 90.0F : -90.0F;
                    arrow.setRotation(targetRotation);
                }

            }
        }
    }

    /**
     * Lists a folder on TaskManager, drops entries FileUtils2 reports as hidden or invalid, sorts
     * the rest and posts them to the UI thread. canceled is checked per file, after the sort and
     * again on the UI thread; running is cleared at every exit.
     */
    public class FileListTask implements TaskManager.Task {
        public boolean canceled;
        public String path;
        public boolean running;
        public int requestMode;

        public FileListTask(String path, int mode) {
            this.path = path;
            this.canceled = false;
            this.running = false;
            this.requestMode = mode;
        }

        @Override
        public void run() {
            this.running = true;
            final List<SendObject> items = new ArrayList();
            File folder = new File(this.path);
            File[] files;
            // A path that is not a directory produces a one-item list holding that file, unless it
            // is hidden or invalid.
            if (!folder.isDirectory()) {
                if (!FileUtils2.isHiddenOrInvalid(folder.getAbsolutePath())) {
                    items.add(SendObject.fromFile(folder, 7));
                }

                if (this.canceled) {
                    this.running = false;
                    LogUtil2.logInfo("OtherFragment", "the path " + this.path + " is file and the runnable is be canceled");
                    return;
                }
            } else {
                files = folder.listFiles();
                // listFiles returns null for an unreadable folder, which leaves the list empty
                // instead of failing.
                if (files != null) {
                    for (File file : files) {
                        if (this.canceled) {
                            this.running = false;
                            LogUtil2.logInfo("OtherFragment", "the path " + this.path + " is fold and the runnable is be canceled");
                            return;
                        }

                        if (!FileUtils2.isHiddenOrInvalid(file.getAbsolutePath())) {
                            items.add(SendObject.fromFile(file, 7));
                        }
                    }
                }
            }

            Collections.sort(items, new SendObject.SortComparator());
            if (this.canceled) {
                this.running = false;
                LogUtil2.logInfo("OtherFragment", "the runnable is be canceled after sort, path " + this.path);
            } else {
                // With no activity left there is no UI thread to post to, so the result is
                // dropped.
                Activity activity = OtherFragment.this.getActivity();
                if (activity == null) {
                    this.running = false;
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!FileListTask.this.canceled) {
                            // Only mode 0 replaces the items and restores the saved scroll
                            // position. Every other mode only refreshes the selection state.
                            if (FileListTask.this.requestMode == 0) {
                                OtherFragment.this.explorerAdapter.setItems(items);
                                OtherFragment.this.restoreListPosition(OtherFragment.this.pathStack, OtherFragment.this.explorerList);
                                LogUtil2.logInfo("OtherFragment", "the runnable setData and complete, path phone storage" + FileListTask.this.path);
                            }

                            OtherFragment.this.refreshSelectionState();
                        } else {
                            LogUtil2.logInfo("OtherFragment", "the runnable is be canceled before setData, path " + FileListTask.this.path);
                        }

                        FileListTask.this.running = false;
                    }
                });
            }
        }

        public boolean isRunning() {
            return this.running;
        }

        /**
         * Only sets the flag; the task stops at its next check.
         */
        public void cancel() {
            this.canceled = true;
        }
    }

    /**
     * A folder path plus the first visible row and its pixel offset, as saved by createPathEntry.
     */
    public class PathPosition {
        public String path;
        public int position;
        public int offset;

        public PathPosition(String path, int position, int offset) {
            this.path = path;
            this.position = position;
            this.offset = offset;
        }

        /**
         * Equality ignores position and offset, so a probe made with zeros matches any saved entry
         * for the same path.
         */
        @Override
        public boolean equals(Object obj) {
            return obj instanceof PathPosition ? TextUtils.equals(this.path, ((PathPosition)obj).path) : false;
        }
    }
}
