/*
 * Shows the file browser's side navigation tree and keeps it in step with the main file list.
 * Index 0 is the recent-files entry and index 1 is the computer-files entry. Directory entries sit
 * below them in depth-first order, each one level deeper than its parent. Item clicks, arrow
 * clicks and viewModel events set currentPosition, currentDepth, hiddenOffset and foldPending,
 * then hand the directory to the presenter from setFileController. After the presenter has loaded,
 * refreshRootItems performs the pending expand or collapse from its visible files. A delayed
 * measurement sets the list's top padding to the height of the blurred header.
 */
package com.vivo.remotecontrol.ui.filetransfer.RemoteFile;

import navtree.FileItem;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.VToolBarTitleCallBack;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.BlurUtils;
import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.base.BaseFragment;
import com.vivo.remotecontrol.entiy.RemoteDirState;
import com.vivo.remotecontrol.entiy.api.RemoteFileListResponseValue;
import com.vivo.remotecontrol.ui.filetransfer.RemoteFile.view.NavigationAdapter;
import com.vivo.remotecontrol.ui.filetransfer.RemoteFile.view.WrapContentLinearLayoutManager;
import com.vivo.remotecontrol.viewmodel.SingleActivityViewModel;
import com.vivo.sybenix.nestedScroll.NestedScrollLayout;

import config.FeatureConfig;

import app.remotecontrol.RemoteFilePresenter;

import app.scroll.ScrollCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

import app.zalrinix.BlurCallback2;
import app.zalrinix.RecyclerViewZalriNix;

import app.ui.shell.PanelCallback;

import app.util3.DeviceUtils;
import app.util3.EventTracker;
import app.util3.ListUtils;
import app.util3.LogUtil2;
import app.util3.PrefsUtil;
import app.util3.ScreenUtils2;

/**
 * 页面侧边导航面板 Fragment，负责目录树导航、折叠展开及与主列表的联动
 */
public class SideFragment extends BaseFragment {

    /** 导航栏 RecyclerView */
    @BindView(R.id.remote_file_side_menu_recycler_view)
    public RecyclerView mRecyclerView;
    /** 导航栏整体容器 */
    @BindView(R.id.remote_file_side_container)
    public LinearLayout mSideContainer;
    /** 导航栏标题 */
    @BindView(R.id.remote_file_side_menu_side_title)
    public TextView mSideTitle;
    /** 滚动到顶部占位 View*/
    @BindView(R.id.navigation_scroll_top_pad)
    public View mNavigationScrollTopPad;
    /** 导航栏顶部 Pad 容器 */
    @BindView(R.id.navigation_top_layout_pad)
    public LinearLayout mNavigationTopLayoutPad;

    /**
     * Nested-scroll wrapper around the list; its scroll and velocity callbacks drive the header
     * blur set up in initData.
     */
    @BindView(R.id.remote_file_side_menu_refresh_layout)
    public NestedScrollLayout mRefreshLayout;

    /**
     * Looked up by id in initData rather than bound. Its measured height becomes contentPaddingTop
     * in adjustTopPaddingDelayed.
     */
    public VBlurLinearLayout blurContainer;

    /**
     * Created in initBlurLayout; every scroll callback in initData calls it, so it has to exist
     * before the list can scroll.
     */
    public RecyclerViewZalriNix blurHelper;

    /**
     * Receives the top-blur opacity computed by blurHelper and applies it to blurContainer.
     */
    public BlurCallback2 blurCallback;
    /** 内容区顶部 padding（对齐 VToolbar 下方） */
    public int contentPaddingTop;
    /** toolbar 实例 */
    @BindView(R.id.side_navigation_toolbar)
    public VToolbar vToolbar;

    /** 导航项适配器 */
    public NavigationAdapter navigationAdapter;
    /** 导航目录列表 */
    public List<FileItem> navItems = new ArrayList<>();
    /** 当前选中导航列表的索引 */
    public int selectedPosition = -1; // 当前选中的导航列表索引
    /** 当前点击选中的列表索引 */
    public int currentPosition = 1;
    /** 点击的列表条目，箭头 view */
    public RecyclerView.ViewHolder selectedViewHolder;
    /** 是否有待处理的折叠/展开操作 */
    public boolean foldPending = false;
    /** 是否正在回退到上级目录 */
    public boolean isNavigating = false;
    /** 当前点击列表所在的层级 */
    public int currentDepth = 0;
    /** 是否处于电脑文件模式（非最近使用） */
    public boolean isRemoteMode = true;
    /** 点击的条目，可以对应页面点击的目录 */
    public FileItem currentNavItem;
    /** 是否处于根目录模式 */
    public boolean isRootMode;
    /** 点击的列表条目对应的传输文件 */
    public RemoteFileListResponseValue.RemoteFileBean currentFileBean;
    /** 当前位置之前已移除的占位条目数 */
    public int hiddenOffset = 0;
    /** 是否设置折叠后占位条目 */
    public boolean hasPlaceholderItem = false;
    /**  远程文件控制器 */
    public RemoteFilePresenter fileController;
    /** 和Activity通信管理的对象 */
    public SingleActivityViewModel viewModel; //主页侧边栏viewModel
    /** 页面回调监听 */
    public PanelCallback activityListener;
    /** 获取 activity 的引用 */
    public RemoteFileActivity activity;

    /** 创建实例 */
    public static SideFragment newInstance() {
        return new SideFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.side_fragment;
    }

    @Override
    public RemoteFilePresenter createPresenter() {
        // Returns no presenter; the presenter this panel uses is assigned through
        // setFileController.
        return null;
    }

    /**
     * Left empty; the LiveData observers are registered in initViewModel, called from onCreate.
     */
    @Override
    public void initObservers() {

    }

    /**
     * Seeds the two fixed entries that the rest of the class reaches by index: 0 for recent files
     * and 1 for computer files. refreshNavTitles, restoreSelection, navigateBack and
     * onNavigateRequested all rely on that order. Fixed entries get type 1, while directory
     * entries added later get type 2.
     */
    @Override
    public void initListeners() {
        // 创建"最近使用"导航项
        FileItem firstNavItem = new FileItem(getString(R.string.recent_view), 0);
        firstNavItem.setType(1);
        firstNavItem.setIndentLevel(0);
        navItems.add(firstNavItem);

        // 创建"本地电脑"导航项
        FileItem sconecNavItem = new FileItem(getString(R.string.pc_file), 0);
        sconecNavItem.setType(1);
        sconecNavItem.setIndentLevel(0);
        sconecNavItem.setExpanded(false);
        // Starts selected, matching the initial currentPosition of 1.
        sconecNavItem.setSelected(true);
        navItems.add(sconecNavItem);

    }

    /**
     * Wires the toolbar, blur header, delayed top padding, scroll listeners, layout manager, touch
     * blocking and the item listener, then attaches the adapter over the same navItems list that
     * every method here edits in place.
     */
    @Override
    public void initData() {
        // The height-change callback only logs the old and new toolbar heights.
        vToolbar.addTitleCallBack(new VToolBarTitleCallBack() {
            @Override
            public void callbackVToolbarHeightChange(int fromHeight, int toHeight) {
                LogUtil2.logInfo("callbackVToolbarHeightChange", "from : " + fromHeight + " ," + "to : " + toHeight);
            }
        }, true);

        // Must be assigned before initBlurLayout and adjustTopPaddingDelayed, which both read
        // blurContainer.
        blurContainer = rootView.findViewById(R.id.blur_container);
        blurContainer.setVisibility(View.VISIBLE);

        initBlurLayout();

        adjustTopPaddingDelayed();

        // Scroll changes from the nested layout and from the list's own scroll listener both
        // recompute the header blur through blurHelper, so either kind of movement updates the
        // header opacity.
        mRefreshLayout.setNestedListener(new ScrollCallback() {
            @Override
            public void onScrollChanged2(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                blurHelper.calculateScroll(mRecyclerView, ResourceUtils.dpToPxInt(12), ResourceUtils.dpToPxInt(12), blurContainer, null, blurCallback);
            }

            @Override
            public void onEdgeReached() {
            }

            @Override
            public void onVelocityChanged(float v) {
                // The velocity callback uses the offset variant and passes the fling velocity
                // along with the same 12 dp arguments.
                blurHelper.calculateScrollWithOffset(mRecyclerView, ResourceUtils.dpToPxInt(12), ResourceUtils.dpToPxInt(12), blurContainer, null, v, blurCallback);
            }

            @Override
            public void onScrollEnd() {
            }

            @Override
            public void onRelease() {
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any exception from the blur calculation is logged and swallowed, so a failure
                // there cannot break list scrolling.
                try {
                    blurHelper.calculateScroll(mRecyclerView, ResourceUtils.dpToPxInt(12), ResourceUtils.dpToPxInt(12),
                            blurContainer, null, blurCallback);

                } catch (Exception e) {
                    LogUtil2.logInfo(tag, e.getMessage());
                }
            }
        });

        // 设置 RecyclerView 的布局管理器
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,
                LinearLayoutManager.VERTICAL, false));

        // Consumes every touch while the presenter reports a refresh, so no item or arrow can be
        // tapped during a load. fileController must therefore be set before the user touches the
        // list.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 刷新状态时禁用点击
                return fileController.isRefreshing(); // 返回 true 表示拦截触摸事件
            }
        });

        // 添加布局监听器，当 RecyclerView 的布局发生变化时执行
        mRecyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // View holders are recycled, so after every layout pass the holder at
                // currentPosition is looked up again. The result can be null when that row is off
                // screen; collapseFold and expandFolder check for null before animating its arrow.
                if (mRecyclerView.getLayoutManager() != null) {
                    // 当 RecyclerView 的布局发生变化时，在回调里获取匹配当前条目的 itemViewHolder
                    selectedViewHolder = mRecyclerView.findViewHolderForAdapterPosition(currentPosition);
                }
            }
        });

        // 初始化 NavigationAdapter，并设置列表点击回调
        navigationAdapter = new NavigationAdapter(getActivity(), navItems);
        // Item clicks pick a directory and ask the presenter to open it; arrow clicks switch
        // between the recent view and the computer root. Both set foldPending so the next
        // refreshRootItems toggles the clicked entry.
        navigationAdapter.setListener(new NavigationAdapter.ItemActionListener() {
            @Override
            public void onItemClick(NavigationAdapter.BaseViewHolder holder, int position) {
                // 导航项点击事件
                foldPending = true;
                // A null result skips all tree and presenter work; only the selection update at
                // the end still runs.
                currentNavItem = (FileItem) ListUtils.get(navItems, position);

                // 更新导航栏
                if (currentNavItem != null) {

                    currentFileBean = currentNavItem.getFileBean();

                    // The input state is false only for a repeat click on the same position while
                    // the presenter has no directory or the same path. Otherwise it is true, which
                    // means a reload. Example: currentPosition 3, click 3, presenter path equals
                    // the item's path, so false, and the click only toggles the fold.
                    if ((currentPosition == position) && (fileController.getCurrentDirBean() == null || TextUtils.equals(currentFileBean.getPath(),
                            fileController.getCurrentDirBean().getPath()))) {
                        viewModel.getInputState().setValue(false);
                    } else {
                        viewModel.getInputState().setValue(true);
                    }
                    currentPosition = position;
                    currentDepth = currentNavItem.getLevel();

                    // 处于一级目录且未展开时插入占位条目
                    if (currentNavItem.getType() == 2 && !currentNavItem.isExpanded() && currentDepth == 1) {
                        // For an unexpanded level-1 directory whose next entry is already level 2,
                        // the children are present and the whole handler returns here: no
                        // navigation and no selection change. Otherwise a loading placeholder is
                        // inserted beneath it.
                        if (position < navItems.size() - 1) {
                            if (navItems.get(position + 1).getLevel() == 2) {
                                return;
                            }
                        }
                        addPlaceholderItem(holder);
                    }

                    // Without a presenter, the click still updates the selection below but opens
                    // nothing.
                    if (fileController != null) {
                        // 构建路径导航列表，从当前目录向上逐级构建
                        List<RemoteDirState> pathStates = new ArrayList<>();
                        FileItem parentItem = currentNavItem;
                        // One RemoteDirState is built per level, from currentDepth up to level 1,
                        // while climbing parentItem one step per iteration.
                        for (int level = currentDepth; level >= 1; level--) {
                            // Indices 0 and 1 are skipped because they are the fixed entries. At
                            // level 1 every level-1 entry counts as a sibling; deeper levels keep
                            // only entries whose parentKey equals parentItem's.
                            List<RemoteFileListResponseValue.RemoteFileBean> levelBeans = new ArrayList<>();

                            // 从 navItems 中找出同级兄弟文件对象列表
                            for (int i = 2; i < navItems.size(); i++) {
                                FileItem item = navItems.get(i);
                                // 只包含同级且父节点相同的条目
                                if (item.getLevel() == level && item.getLevel() > 0) {
                                    // 同一级别才加
                                    if (level == 1 || (item.getParentKey() != null && parentItem.getParentKey() != null && item.getParentKey().equals(parentItem.getParentKey()))) {
                                        levelBeans.add(item.getFileBean());
                                    }
                                }
                            }

                            RemoteDirState dirState = new RemoteDirState();

                            // Levels below the first also carry the parent's bean and its route
                            // names from buildPathNames, so the presenter can rebuild the
                            // breadcrumb for that level.
                            if (level > 1) {
                                dirState.setCurrentRemoteFileBean(parentItem.getParentFileBean());
                                if (parentItem.getParentFileBean() != null) {
                                    //添加路径
                                    List<String> parentName = buildPathNames(parentItem.getParent());
                                    dirState.setRoutePathList(parentName);
                                }
                            }

                            // The parent's file-type children, stored by expandFolder through
                            // setFileList, are appended after the folder siblings, so each state
                            // lists folders then files.
                            if (parentItem.getParent() != null && !ListUtils.isEmpty(parentItem.getParent().getFileList())) {
                                levelBeans.addAll(parentItem.getParent().getFileList());
                            }

                            dirState.setRemoteFileBeanListAll(levelBeans);

                            pathStates.add(dirState);
                            // Steps one level up for the next state; at level 1 this reaches the
                            // computer-files entry or null.
                            parentItem = parentItem.getParent();
                        }
                        // Reversing puts level 1 first. Example: depth 3 builds states for 3, 2, 1
                        // and ends as 1, 2, 3.
                        Collections.reverse(pathStates);
                        // enterRootDir runs on every click that reaches here;
                        // setFirstLevelDir(false) additionally runs for any depth other than 1.
                        fileController.enterRootDir(currentFileBean.getType(), currentFileBean.getPath(), true, currentFileBean);
                        if (currentDepth != 1) {
                            fileController.setFirstLevelDir(false);
                        }
                        // On reload, the presenter jumps with the path states, the routes are
                        // rebuilt from the tree and the bean is posted to deviceList, which this
                        // fragment also observes through onCurrentFileChanged. On a repeat click,
                        // the placeholder is removed and refreshRootItems performs the pending
                        // toggle.
                        if (viewModel.getInputState().getValue() != null && viewModel.getInputState().getValue() == true) {
                            fileController.jumpToDir(currentFileBean, pathStates);
                            // 设置目录路由
                            fileController.clearDirRoutes();
                            fileController.addRoutePaths(buildPathNames(currentNavItem));
                            fileController.setPathSegments(currentFileBean.getPath());

                            //保存当前路径下的子文件列表
                            fileController.cacheFileBean(currentFileBean.getPath(), currentFileBean);

                            // 并传递文件列表到主页面文件列表中
                            viewModel.getDeviceList().setValue(currentFileBean);
                        } else {
                            // 删除占位条目
                            removePlaceholderItem();
                            // 刷新主页面文件列表
                            refreshRootItems();
                        }
                    }
                }
                // 改变导航项颜色字体，表明已点击该导航项
                updateSelectedPosition(position, currentNavItem);
                // 切换当前的模式
                if (!isRemoteMode) {
                    // Leaving the recent view publishes true on searchState; onNavigateRequested
                    // observes it and re-selects an entry when a reload is pending.
                    isRemoteMode = true;
                    // 更新数据
                    viewModel.getSearchState().setValue(isRemoteMode);
                }
            }

            @Override
            public boolean onItemLongClick(NavigationAdapter.BaseViewHolder holder, int position) {
                // Long presses are not consumed.
                return false;
            }

            @Override
            public void onArrowClick(NavigationAdapter.BaseViewHolder holder, int position) {
                // A reload is flagged when the arrow belongs to a different position than the
                // current one, or when the computer-files arrow is tapped while a directory is
                // open.
                if (currentPosition != position || (position == 1 && fileController.getCurrentDirBean() != null)) {
                    // 是否重新载入页面
                    viewModel.getInputState().setValue(true);
                } else {
                    viewModel.getInputState().setValue(false);
                }
                foldPending = true; // 标记折叠状态有待处理
                currentNavItem = (FileItem) ListUtils.get(navItems, position); // 当前选中项
                currentPosition = position;
                // Both fixed entries sit above any placeholder, so their index needs no
                // correction.
                hiddenOffset = 0;
                if (currentNavItem != null) {
                    // Which mode to enter is decided by comparing the title with the recent-files
                    // string, not by position.
                    if (TextUtils.equals(currentNavItem.getTitle(), getString(R.string.recent_view))) {
                        // 切换到最近使用
                        isRemoteMode = false;
                        LogUtil2.logInfo(tag, "click recent browsed");
                        // Reports the side click to the event tracker along with the presenter's
                        // Mac flag.
                        EventTracker.reportClickSide("8", true, RemoteFilePresenter.isMac);
                        // The recent view has no current directory, so the presenter's is cleared.
                        fileController.clearCurrentDir();
                    } else {
                        LogUtil2.logInfo(tag, "click computer files");
                        //切换到远程列表文件
                        isRemoteMode = true;
                        if (currentNavItem != null) {
                            // Computer files is the root: no bean and depth 0. resetToRoot then
                            // puts the presenter back to the top.
                            currentFileBean = null;
                            currentDepth = 0;
                        }

                        if (fileController != null) {
                            fileController.resetToRoot();
                        }
                    }
                    // 更新数据
                    viewModel.getSearchState().setValue(isRemoteMode);
                    // 更新点击项位置
                    updateSelectedPosition(position, currentNavItem);

                }
            }
        });

        // The adapter holds navItems itself, so the in-place edits elsewhere only need notify
        // calls to show up.
        mRecyclerView.setAdapter(navigationAdapter);// 设置适配器
        // Only on tablets does the top pad view act as a tap target that scrolls the tree back to
        // the first entry.
        if (DeviceUtils.isPad() ) {
            mNavigationScrollTopPad.setOnClickListener(v -> scrollToTop(v));
        }
    }


    /**
     * Builds the blur helper and the callback it reports to; only the top blur is handled, and
     * bottom-blur changes are ignored.
     */
    private void initBlurLayout() {

        blurHelper = new RecyclerViewZalriNix();
        blurContainer.setBlurEnabled(true);

        blurCallback = new BlurCallback2() {

            @Override
            public void onTopBlurChanged(float opacity) {
                // The opacity is applied twice, through BlurUtils and on the container itself.
                BlurUtils.applyBlurAlpha(blurContainer, opacity);
                blurContainer.setBlurAlpha(opacity);

            }

            @Override
            public void onBottomBlurChanged(float blurRadius) {

            }
        };
    }

    /**
     * Re-binds every row so the item colors follow the new mode, then reapplies the same
     * background rules as onViewCreated.
     */
    @Override
    public void onScreenModeChanged(final boolean isNightMode) {
        super.onScreenModeChanged(isNightMode);
        LogUtil2.logInfo(tag, "onChangeNightMode isNightMode=" + isNightMode);
        if (navigationAdapter != null) {
            navigationAdapter.notifyDataSetChanged();
        }
        // Tablets always use the fixed color. Phones use the system page-background accent when
        // system colors are on and the screen is not landscape.
        if (DeviceUtils.isPad() ) {
            if (getView() != null) {
                getView().setBackgroundColor(getResources().getColor(R.color.color_05cf, null));
            }
        } else {
            if (getView() != null) {
                if (VThemeIconUtils.isSystemColorEnabled(activity) && !isLandscape) {
                    getView().setBackgroundColor(
                            VThemeIconUtils.getSystemAccentColor(activity, VThemeIconUtils.DYNAMIC_NEUTRAL_GROUP,
                            VThemeIconUtils.DYNAMIC_PAGE_BACKGROUND));
                } else {
                    getView().setBackgroundColor(getResources().getColor(R.color.color_05cf, null));
                }
            }
        }
        // The blur container falls back to the fixed color on tablets or where blur is
        // unavailable. The accent rule below runs afterwards and overrides it when system colors
        // are on in portrait.
        if (CanvasUtils.isPad() || !BlurUtils.isBlurAvailable(getActivity())) {
            blurContainer.setBackgroundColor(getResources().getColor(R.color.color_05cf));
        }

        if (VThemeIconUtils.isSystemColorEnabled(activity) && !isLandscape) {
            blurContainer.setBackgroundColor(
                    VThemeIconUtils.getSystemAccentColor(activity, VThemeIconUtils.DYNAMIC_NEUTRAL_GROUP, VThemeIconUtils.DYNAMIC_PAGE_BACKGROUND));
        }
    }




    /**
     * 恢复主文件列表和导航列表的选中状态，用于 UI 局部同步刷新
     */
    public void restoreSelection() {
        // 获取当前要打开路径
        RemoteFileListResponseValue.RemoteFileBean bean  = fileController.getCurrentDirBean();
        // The entry is matched by path; a match moves position, depth and the highlight to it.
        int index = findItemIndex(bean);
        if (index != -1) {
            currentPosition  = index;
            currentDepth = navItems.get(currentPosition).getLevel();
            updateSelectedPosition(index, navItems.get(index));
        } else {
            // 若找不到，则默认选中根节点
            if (bean == null) {
                currentDepth = 0;
                currentPosition  = 1;
                updateSelectedPosition(currentPosition , navItems.get(currentPosition  ));
            }
        }
    }

    /**
     * 取消所有选中态
     */
    public final void clearAllSelections() {
        // An empty list returns without notifying the adapter.
        if (ListUtils.isEmpty(navItems)) {
            return;
        }
        for (FileItem item : navItems) {
            item.setSelected(false);
        }
        notifyAllChanged();
    }

    /**
     * 折叠当前导航层级（隐藏子项）
     */
    public final void collapseFold() {
        // Removes the subtree below currentNavItem. The start index is corrected by hiddenOffset
        // for placeholders removed above the current position.
        if (currentNavItem == null) return;
        currentNavItem.setExpanded(false); // 折叠
        int parentDepth = currentNavItem.getLevel(); // 当前导航项层级

        // On tablets with auto-collapse enabled, a directory entry asks the activity to collapse
        // the panel when the presenter's visible list is empty or does not begin with a folder.
        // expandFolder applies the same rule.
        if (currentNavItem.getType() == 2) {
            if (DeviceUtils.isPad() ) {
                if (FeatureConfig.isAutoCollapse()) {
                    if (fileController.getVisibleFiles().size() == 0) {
                        activityListener.onCollapse(); // 通知外部 activity 折叠
                    } else {
                        if (!fileController.getVisibleFiles().get(0).getType().equals("folder")) {
                            activityListener.onCollapse();
                        }
                    }
                }
            }
        }

        int endIndex;
        // The subtree ends at the first later entry whose level is at or above the parent's.
        // Example: [recent, pc, A(1), A1(2), A2(2), B(1)] with currentPosition 2 and offset 0
        // scans from 3 and stops at B, so endIndex is 5.
        if (parentDepth != 0) {
            endIndex = -1;
            for (int i = currentPosition + 1 - hiddenOffset; i < navItems.size(); i++) {
                if (navItems.get(i).getLevel() <= parentDepth) {
                    endIndex = i;
                    break;
                }
            }
        } else {
            endIndex = navItems.size(); 
        }
        // No such entry means the subtree runs to the end of the list, for example when the last
        // level-1 directory is collapsed.
        if (endIndex == -1) {
            endIndex = navItems.size();
        }

        // When nothing follows the current entry, the removed range is empty and the count
        // notified is 0.
        if (endIndex > currentPosition - hiddenOffset) {
            navItems.subList(currentPosition + 1 - hiddenOffset, endIndex).clear();
            if (navigationAdapter != null) {
                if (selectedViewHolder != null && selectedViewHolder instanceof NavigationAdapter.BaseViewHolder) {
                    navigationAdapter.collapseArrow((NavigationAdapter.BaseViewHolder) selectedViewHolder);
                }

                // The count is the number removed. In the example above, 5 minus 2 minus 1 gives 2
                // rows starting at index 3.
                navigationAdapter.notifyItemRangeRemoved(currentPosition + 1 - hiddenOffset, (endIndex - (currentPosition - hiddenOffset) - 1));

                // Every row after the removal point is rebound so it shows its new position.
                navigationAdapter.notifyItemRangeChanged(currentPosition + 1 - hiddenOffset, navigationAdapter.getItemCount() - (currentPosition - hiddenOffset) - 1);
            }
        }
        LogUtil2.logDebug(tag, navItems.size());
    }
    

    /**
     * 查找父级节点路径（用于导航返回）
     */
    public final RemoteFileListResponseValue.RemoteFileBean findPreviousParentItem() {
        // Entries are stored depth-first, so the first earlier entry with a smaller level is the
        // nearest ancestor. Example: depth 2 at index 4 under a level-1 entry at index 2 moves to
        // index 2.
        for (int i = currentPosition; i >= 0; i--) {
            FileItem item = (FileItem) ListUtils.get(navItems, i);
            // The cursor fields move to the ancestor even when it has no bean, in which case null
            // is returned. navigateBack then checks currentNavItem's title.
            if (item != null && item.getLevel() < currentDepth) {
                RemoteFileListResponseValue.RemoteFileBean parentBean = item.getFileBean();
                currentPosition = i;
                currentNavItem = item;
                currentFileBean = parentBean;
                currentDepth = item.getLevel();
                return parentBean;
            }
        }
        // No ancestor is found at depth 0, and the cursor fields are left as they were.
        return null;
    }

    /**
     * 构建从当前节点向上逐级到根的路径名列表（含自身）
     *
     * @param leaf 起始节点
     * @return 路径名列表，首项为最外层目录，末项为叶子节点
     */
    public final List<String> buildPathNames(FileItem leaf) {
        // Collects names from the leaf up through every parent that has a bean, stopping at the
        // first parent without one.
        List<String> stack = new ArrayList<>();
        // A null leaf, or a leaf without a bean, gives an empty list.
        if (leaf == null || leaf.getFileBean() == null) return stack;
        stack.add(leaf.getFileBean().getName());
        FileItem parent = leaf.getParent();
        while (parent != null && parent.getFileBean() != null) {
            stack.add(parent.getFileBean().getName());
            parent = parent.getParent();
        }
        // Reversing puts the outermost name first. Example: C under B under A is gathered as [C,
        // B, A] and returned as [A, B, C].
        Collections.reverse(stack);
        return stack;
    }

    /**
     * 删除占位条目并更新适配器 按需更新导航列表显示
     */
    public void removePlaceholderItem() {
        // The flag makes repeated calls cheap: the list is scanned only while a placeholder has
        // been inserted.
        if (!hasPlaceholderItem) {
            return;
        }
        hasPlaceholderItem = false;
        int start = 0;

        // 存储需要删除的位置
        List<Integer> indicesToRemove = new ArrayList<>();

        // 使用迭代器遍历列表，找到需要删除的条目
        ListIterator<FileItem> iterator = navItems.listIterator();
        while (iterator.hasNext()) {
            FileItem item = iterator.next();
            // Placeholders are recognised by the loading title together with level 2, the two
            // values addPlaceholderItem gives them.
            if (item.getTitle().equals(getString(R.string.loading)) && item.getLevel() == 2) {
                // 记录待删除的索引
                int indexToRemove = iterator.previousIndex();
                iterator.remove();

                if (navigationAdapter != null) {
                    navigationAdapter.notifyItemRangeRemoved(indexToRemove, 1);

                    // Rows after the removed one are rebound because their positions shifted.
                    navigationAdapter.notifyItemRangeChanged(indexToRemove, navigationAdapter.getItemCount() - indexToRemove);

                }
                indicesToRemove.add(indexToRemove);
            }
        }

        // Counts the removed indices that lay before currentPosition. Example: a placeholder
        // removed at 3 with currentPosition 5 gives 1.
        for (int i = start; i < indicesToRemove.size(); i++) {
            if (indicesToRemove.get(i) < currentPosition) {
                start++;
            }
        }
        // Later index arithmetic subtracts hiddenOffset from currentPosition to reach the same
        // entry; with the offset 1 from the example, entry 5 is now found at 4.
        hiddenOffset = start;
    }

    /**
     * 查找导航列表中对应的索引
     */
    public final int findItemIndex(RemoteFileListResponseValue.RemoteFileBean bean) {
        // Returns the first entry whose bean path equals the given path. Entries without a bean
        // are skipped, and a null bean gives -1.
        if (bean != null) {
            for (int i = 0; i < navItems.size(); i++) {
                FileItem item = navItems.get(i);
                RemoteFileListResponseValue.RemoteFileBean targetBean = item.getFileBean();
                if (targetBean != null && TextUtils.equals(targetBean.getPath(), bean.getPath())) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * 刷新前两项导航标题并更新适配器
     */
    public void refreshNavTitles() {
        // Re-reads both fixed titles from resources; with fewer than two items only the full
        // adapter refresh runs.
        if (navItems.size() > 1) {
            navItems.get(0).setTitle(getString(R.string.recent_view));
            navItems.get(1).setTitle(getString(R.string.pc_file));
        }
        navigationAdapter.notifyDataSetChanged();
    }

    /**
     * 刷新全部条目
     */
    public final void notifyAllChanged() {
        if (navigationAdapter != null) {
            navigationAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 刷新指定位置的条目
     */
    public final void notifyItemChangedAt(int index) {
        if (navigationAdapter != null) {
            navigationAdapter.notifyItemChanged(index);
        }
    }

    /**
     * 刷新导航项列表
     */
    public void refreshRootItems() {
        // Nothing happens while the recent entry is current.
        if (currentPosition == 0  ) return;
        // Fixed at 0, so root children built below get level and indent 1.
        int parentDepth = 0;
        fileController.getCurrentDirBean();
        // 存在待处理的点击折叠操作
        if (foldPending && currentNavItem != null) {
            // 执行点击后的逻辑
            if (currentNavItem.isExpanded()) {
                // A pending click is resolved by the entry's current state: expanded entries
                // collapse, others expand, once per call.
                LogUtil2.logInfo(tag, "closeFold");
                collapseFold(); // 折叠当前导航项
            } else {
                LogUtil2.logInfo(tag, "openFold");
                expandFolder(); // 展开当前导航项
            }
            // Cleared here so the next directory change goes through restoreSelection instead of
            // toggling again.
            foldPending = false;
            return; // 单次只执行一项
        }

        // 如果处于根目录且存在两个导航项，则刷新根目录下的条目
        if (isRootMode) {
            // Root children are added only while the list holds just the two fixed entries, so a
            // second call does not duplicate them.
            if (navItems.size() == 2) {
                LogUtil2.logInfo(tag, "ROOT");
                if (fileController != null) {
                    List<RemoteFileListResponseValue.RemoteFileBean> currentBeans = fileController.getVisibleFiles();
                    if (!ListUtils.isEmpty(currentBeans)) {

                        // 自动展开第二项（文件夹节点）
                        if (!navItems.get(1).isExpanded()) {
                            // The computer-files entry is marked expanded once it has children.
                            navItems.get(1).setExpanded(true);
                        }

                        for (RemoteFileListResponseValue.RemoteFileBean bean : currentBeans) {
                            // On Mac, non-folder entries are skipped at the root. Example: visible
                            // [Docs folder, a.txt file] adds two level-1 entries elsewhere and
                            // only Docs on Mac.
                            if (RemoteFilePresenter.isMac) {
                                if (!bean.getType().equals("folder")) {
                                    LogUtil2.logInfo(tag, "side in mac root only show floder");
                                    continue;
                                }
                            }

                            FileItem item = new FileItem(bean.getName(), parentDepth + 1);
                            item.setType(2);
                            item.setFileBean(bean);
                            item.setIndentLevel(parentDepth + 1);
                            if (navItems.size() > 1) {
                                // Each root child's parent is the computer-files entry, which ends
                                // buildPathNames and the climb in the item click handler.
                                item.setParent(navItems.get(1));
                            }
                            navItems.add(item);
                        }
                    }
                }

                // 更新导航项并刷新列表
                if (navigationAdapter != null) {
                    // A full refresh, since the children are appended at the end in one batch.
                    navigationAdapter.setItems(navItems);
                    navigationAdapter.notifyDataSetChanged();
                }

            }
        }

    }

    /**
     * 执行回退逻辑，根据当前导航项层级回退至上级或退出页面
     */
    public void navigateBack() {
        // At either fixed entry there is no level to go back to, so the activity shows its finish
        // dialog.
        if (currentPosition <= 1) {
            if (activity != null) {
                activity.showFinishDialog();
            }
        } else {
            // Moves the cursor to the nearest ancestor; isNavigating records that a step back is
            // in progress.
            RemoteFileListResponseValue.RemoteFileBean parentBean = findPreviousParentItem();
            if (parentBean != null) {
                if (fileController != null) {
                    isNavigating = true;
                    fileController.enterDirectory(parentBean);                // 跳转到上级目录
                    updateSelectedPosition(currentPosition, currentNavItem);       // 刷新选中状态
                }
            } else {
                // 本地电脑
                if (TextUtils.equals(currentNavItem.getTitle(), getString(R.string.pc_file))) {
                    // When the ancestor was the computer-files entry, the presenter returns to the
                    // root listing and index 1 is selected; from any other entry without a bean
                    // the finish dialog is shown.
                    if (fileController != null) {
                        fileController.clearCurrentDir();
                        fileController.refreshDirectory();
                    }
                    updateSelectedPosition(1, navItems.get(1)); // 设置本地电脑项为选中
                } else if (activity != null) {
                    activity.showFinishDialog(); // 无法回退则提示退出
                }
            }
        }
    }

    /**
     * 主列表切换当前目录时响应，同步导航树选中状态
     *
     * @param fileBean 当前目录对应 bean
     */
    public void onCurrentFileChanged(RemoteFileListResponseValue.RemoteFileBean fileBean) {
        // Runs for each bean posted to deviceList, including those posted by this fragment's own
        // item click.
        if (ListUtils.isEmpty(navItems)) return;
        for (int i = 0; i < navItems.size(); i++) {
            FileItem item = navItems.get(i);
            // The loop does not stop at a match, so when several entries share a path the last one
            // decides the cursor.
            if (item.getFileBean() != null && TextUtils.equals(item.getFileBean().getPath(), fileBean.getPath())) {
                currentPosition = i;
                // The position found is a real index in the current list, so no placeholder
                // correction applies.
                hiddenOffset = 0;
                currentNavItem = item;
                currentFileBean = item.getFileBean();
                currentDepth = item.getLevel();
                // updateSelectedPosition clears the highlights as well; this call alone adds a
                // full adapter refresh.
                clearAllSelections();

                updateSelectedPosition(i, item);
            }
        }
    }

    /**
     * 更新当前选中位置并更新 UI
     */
    public final void updateSelectedPosition(int position, FileItem item) {
        LogUtil2.logDebug(tag, "=onSelectedPositionChange===position:" + position + "====mCurrentSelectedPosition:" + selectedPosition);
        // Unselectable entries leave all selection state untouched.
        if (item != null && item.isUnselectable()) return;

        clearAllSelections(); // 清除所有选中项
        // The first selection since creation refreshes every row rather than one.
        if (selectedPosition == -1) {
            notifyAllChanged(); // 第一次选中刷新全部
        }

        // A negative position only clears; with a null item selectedPosition moves but no row is
        // marked.
        if (position >= 0) {
            selectedPosition = position;
            if (item != null) {
                item.setSelected(true);
                notifyItemChangedAt(selectedPosition); // 局部刷新
            }
        }
    }

    /**
     * 当请求输入框切换状态时处理导航区域变化
     *
     * @param isRequesting 是否获取焦点
     */
    public void onNavigateRequested(boolean isRequesting) {
        // 初始化点击项与当前选中状态
        int initPosition = isRequesting ? 1 : 0;
        // 需要重新载入时才处理
        if (viewModel.getInputState().getValue() != null && viewModel.getInputState().getValue() == true) {
            // true selects computer files at index 1 and false selects recent at index 0, but only
            // while a reload is flagged.
            isRemoteMode = initPosition != 0;
            // On foldables and tablets outside multi-window, the current position is kept instead
            // of the fixed entry.
            if (DeviceUtils.isFoldable(getActivity()) || DeviceUtils.isPad()) {
                if (!ScreenUtils2.isMultiWindow(activity)) {
                    initPosition = currentPosition;
                }
            }
            // Marks a toggle as pending so the next refreshRootItems expands or collapses this
            // entry.
            foldPending = true;
            // 获取导航项并更新颜色字体
            currentNavItem = (FileItem) ListUtils.get(navItems, initPosition);

            currentPosition = initPosition;

            // A position with no entry stops here, after currentPosition has already been updated.
            if (currentNavItem == null) return;

            // 判断是否为最近使用项或者本地电脑
            if (TextUtils.equals(currentNavItem.getTitle(), getString(R.string.recent_view))) {
                isRemoteMode = false;
            } else {
                isRemoteMode = true;
            }
            // The mode follows the chosen entry's title, so keeping a directory position on a
            // tablet leaves remote mode on.
            updateSelectedPosition(initPosition, currentNavItem);
        }
    }

    /**
     * 展开子项（导航层级下渲染子条目）
     */
    public final void expandFolder() {
        // Inserts the presenter's visible folders as children of currentNavItem, one level deeper.
        // Files are not added to the tree; they are stored on the parent entry.
        if (currentNavItem == null) return;

        currentNavItem.setExpanded(true); // 设置为已展开
        int parentDepth = currentNavItem.getLevel(); // 当前导航项层级

        if (currentNavItem.getType() == 2) {
            if (DeviceUtils.isPad() ) {
                if (FeatureConfig.isAutoCollapse()) {
                    if (fileController.getVisibleFiles().size() == 0) {
                        activityListener.onCollapse(); // 通知外部 activity 折叠
                    } else {
                        if (!fileController.getVisibleFiles().get(0).getType().equals("folder")) {
                            activityListener.onCollapse();
                        }
                    }
                }
            }
        }
        // fileList collects plain files for the parent; newChildItems counts the inserted folders,
        // for the insert offset and the notify count.
        List<RemoteFileListResponseValue.RemoteFileBean> fileList = new ArrayList<>();
        List<FileItem> newChildItems = new ArrayList<>();

        List<RemoteFileListResponseValue.RemoteFileBean> visibleFiles = new ArrayList<>();
        // Works on a copy, so the Mac reordering below does not change the presenter's list.
        visibleFiles.addAll(fileController.getVisibleFiles());

        // mac 且处于根目录模式
        boolean isFilteredMode = RemoteFilePresenter.isMac && isRootMode;
        // Stores whether this expansion happens on Mac at the root.
        PrefsUtil.saveMacRoot(getActivity(), isFilteredMode);

        // On Mac the copy is rebuilt as folders first, then files, keeping the order inside each
        // group. Entries whose type is neither folder nor file are dropped.
        if (RemoteFilePresenter.isMac) {
            LogUtil2.logInfo(tag, "mac root sort by default");
            List<RemoteFileListResponseValue.RemoteFileBean> directories = new ArrayList<RemoteFileListResponseValue.RemoteFileBean>();
            List<RemoteFileListResponseValue.RemoteFileBean> files = new ArrayList<RemoteFileListResponseValue.RemoteFileBean>();
            for (RemoteFileListResponseValue.RemoteFileBean item : visibleFiles) {
                if (TextUtils.equals(item.getType(), "folder")) directories.add(item);
                if (TextUtils.equals(item.getType(), "file")) files.add(item);
            }
            visibleFiles.clear();
            visibleFiles.addAll(directories);
            visibleFiles.addAll(files);
        }

        // 遍历添加新的子节点
        for (int i = 0; i < visibleFiles.size(); i++) {
            RemoteFileListResponseValue.RemoteFileBean item = visibleFiles.get(i);
            // Example: with currentPosition 2 and offset 0, visible [X folder, y file, Z folder]
            // puts X at 3 and Z at 4, and y into fileList.
            if (TextUtils.equals(item.getType(), "file")) {
                fileList.add(item);
            } else {
                FileItem newItem = new FileItem(item.getName(), parentDepth + 1);
                newItem.setType(2);
                newItem.setFileBean(item);      // 设置对应 bean
                // The parent is looked up with the same hiddenOffset correction as the insert
                // position, so children link to the entry that is actually shown.
                newItem.setParent(navItems.get(currentPosition - hiddenOffset)); // 设置父项
                // The offset by the children added so far keeps them in the order of visibleFiles,
                // directly after the parent. Entries of type "file" take no index, because they go
                // into fileList and not into the tree.
                navItems.add(currentPosition + newChildItems.size() + 1 - hiddenOffset, newItem); // 添加子项
                newChildItems.add(newItem);
            }

        }
        // This list is what the item click handler later appends to a level's RemoteDirState.
        if (navItems.get(currentPosition - hiddenOffset) != null) {
            navItems.get(currentPosition - hiddenOffset).setFileList(fileList);
        }
        // 添加子节点到导航树中
        if (navigationAdapter != null) {
            navigationAdapter.setItems(navItems);
        }

        if (navigationAdapter != null) {
            // Only the computer-files entry gets its arrow turned here; addPlaceholderItem turns
            // the arrow of a directory when it inserts the loading row.
            if (currentPosition == 1) {
                if (selectedViewHolder != null && selectedViewHolder instanceof NavigationAdapter.BaseViewHolder) {
                    navigationAdapter.expandArrow((NavigationAdapter.BaseViewHolder) selectedViewHolder);
                }
            }

            // The insert notification counts only the new directory children. It starts at
            // currentPosition + 1 with the same hiddenOffset correction that was used for the
            // inserts.
            navigationAdapter.notifyItemRangeInserted((currentPosition + 1 - hiddenOffset), newChildItems.size());
            // Rows after the inserted block are rebound because their positions moved.
            navigationAdapter.notifyItemRangeChanged(currentPosition + 1 - hiddenOffset, navigationAdapter.getItemCount() - (currentPosition - hiddenOffset) - 1);
        }
        LogUtil2.logDebug(tag, navItems.size());
    }    

    /**
     * 设置是否处于根目录模式
     */
    public void setRootMode(boolean bMode) {
        // Must follow initData, since it changes the adapter; Mac uses compact indentation.
        isRootMode = bMode;
        navigationAdapter.setCompactIndent(RemoteFilePresenter.isMac);
    }

    /**
     * 设置导航面板的文件控制器
     */
    public void setFileController(RemoteFilePresenter fileController) {
        // Every navigation path here calls this presenter, and the touch listener asks it whether
        // a refresh is running.
        this.fileController = fileController;
    }

    /*
    *  插入占位条目
    */

    public void addPlaceholderItem(NavigationAdapter.BaseViewHolder holder) {
        // Setting the flag lets removePlaceholderItem find and drop the row once loading ends.
        hasPlaceholderItem = true;
        String desc = getString(R.string.loading);
        // The insert index is not corrected by hiddenOffset.
        int insertIndex = currentPosition + 1;
        FileItem noFileItem = new FileItem(desc, 2);
        // Level 2 and the loading title are the two values removePlaceholderItem matches on. The
        // new empty bean gives code that reads getFileBean a non-null object.
        noFileItem.setType(2);
        // 设置占位符
        noFileItem.setFileBean(new RemoteFileListResponseValue.RemoteFileBean());
        navItems.add(insertIndex, noFileItem);

        // 添加子节点到导航树中
        if (navigationAdapter != null) {
            if (holder != null) {
                navigationAdapter.expandArrow(holder);
            }
            // One inserted row; the rows after it are rebound to their new positions.
            navigationAdapter.notifyItemRangeInserted(insertIndex, 1);
            navigationAdapter.notifyItemRangeChanged(insertIndex, navigationAdapter.getItemCount() - insertIndex);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast means this fragment can only attach to RemoteFileActivity; any other host
        // throws ClassCastException.
        activity = (RemoteFileActivity) context;
        // The panel callback is optional; collapse requests go through it.
        if (context instanceof PanelCallback) {
            activityListener = (PanelCallback) context;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        LogUtil2.logInfo("onConfigurationChanged", "currentPadding : " + contentPaddingTop + " "
                + ((RemoteFileActivity) getActivity()).getToolbarHeight()
        );

        // Outside small windows, the padding is measured again whenever it is shorter than the
        // activity's toolbar.
        if (!DeviceUtils.isSmallWindow()) {
            if (contentPaddingTop < ((RemoteFileActivity) getActivity()).getToolbarHeight()) {
                adjustTopPaddingDelayed();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Done in onCreate so the observers exist before any view-level events arrive.
        initViewModel();
    }
    
    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the callback so the detached activity is no longer held.
        activityListener = null;
    }

    /**
     * 初始化 ViewModel，设置与 Activity 的数据同步
     */
    private void initViewModel() {
        if (getActivity() != null) {
            // Scoped to the activity, so this panel and anything else that asks the activity's
            // provider share one SingleActivityViewModel.
            viewModel = new ViewModelProvider(getActivity()).get(SingleActivityViewModel.class);
            // Both observers are tied to the fragment's lifecycle: deviceList drives tree
            // selection and searchState drives mode switching.
            viewModel.getDeviceList().observe(this, this::onCurrentFileChanged);
            viewModel.getSearchState().observe(this, this::onNavigateRequested);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Same background rules as onScreenModeChanged: a fixed color on tablets, and the system
        // accent on phones in portrait with system colors on.
        super.onViewCreated(view, savedInstanceState);
        // 设置主题背景
        if (DeviceUtils.isPad()) {
            view.setBackgroundColor(getResources().getColor(R.color.color_05cf, null));
        } else {
            if (VThemeIconUtils.isSystemColorEnabled(activity) && !isLandscape) {
                view.setBackgroundColor(
                        VThemeIconUtils.getSystemAccentColor(activity, VThemeIconUtils.DYNAMIC_NEUTRAL_GROUP,
                        VThemeIconUtils.DYNAMIC_PAGE_BACKGROUND));
            } else {
                view.setBackgroundColor(getResources().getColor(R.color.color_05cf, null));
            }
        }
        if (CanvasUtils.isPad() || !BlurUtils.isBlurAvailable(getActivity())) {
            blurContainer.setBackgroundColor(getResources().getColor(R.color.color_05cf));
        }

        if (VThemeIconUtils.isSystemColorEnabled(activity) && !isLandscape) {
            blurContainer.setBackgroundColor(
                    VThemeIconUtils.getSystemAccentColor(activity, VThemeIconUtils.DYNAMIC_NEUTRAL_GROUP, VThemeIconUtils.DYNAMIC_PAGE_BACKGROUND));
        }
    }

    /**
     * 主列表目录变化时，若无待处理的折叠操作则恢复选中状态
     */
    public void onRemoteDirChanged(RemoteFileListResponseValue.RemoteFileBean bean) {
        // While a click is waiting for its fold toggle, the selection is left alone so the clicked
        // entry stays highlighted.
        if (!foldPending) {
            restoreSelection();
        }
    }

    /**
     * 设置RecyclerView的头部padding
     */
    private void adjustTopPaddingDelayed() {
        // Waits 200 ms on the decor view so the header has been laid out before its height is
        // read.
        activity.getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Height is unconstrained, so the measured height is the header's natural height.
                blurContainer.measure(
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                );
                // The measured height becomes the list's top padding, placing the first row just
                // under the header.
                contentPaddingTop = blurContainer.getMeasuredHeight();
                LogUtil2.logInfo("iniViewPaddingAndMargin", contentPaddingTop + " " + vToolbar.getVToolbarMeasureHeight() + " " + ((RemoteFileActivity) getActivity()).getToolbarHeight());


                // Turning off clip-to-padding lets rows scroll beneath the blurred header instead
                // of being cut at the padding edge.
                mRecyclerView.setClipToPadding(false);
                mRecyclerView.setPadding(
                        mRecyclerView.getPaddingStart(),
                        contentPaddingTop,
                        mRecyclerView.getPaddingEnd(),
                        mRecyclerView.getPaddingBottom()
                );
                // Scrolls back by the padding so the list starts at its top after the padding
                // change.
                mRecyclerView.scrollBy(0, -contentPaddingTop);

                // A non-zero padding that is at least the toolbar height ends the work here.
                if (contentPaddingTop != 0 && contentPaddingTop >= ((RemoteFileActivity) getActivity()).getToolbarHeight()) {
                    return;
                }
                // Otherwise one retry runs 200 ms later, reading the container's last measured
                // height without measuring again. Example: a first reading of 0 is retried about
                // 400 ms after the call.
                blurContainer.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // Padding and scroll are applied as in the first pass, with no further
                        // retry whatever the height.
                        contentPaddingTop = blurContainer.getMeasuredHeight();
                        mRecyclerView.setPadding(
                                mRecyclerView.getPaddingStart(),
                                contentPaddingTop,
                                mRecyclerView.getPaddingEnd(),
                                mRecyclerView.getPaddingBottom()
                        );
                        mRecyclerView.scrollBy(0, -contentPaddingTop);

                    }
                },200);
            }
        },200);

    }
    
    /**
     * 滚动到顶部
     */
    private void scrollToTop(View view) {
        // A tap on the pad view jumps straight to the first entry, without a smooth scroll.
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }
    }
}
