/*
 * Runs the remote-file search screen: a search box, a sort toolbar, a tab strip bound to a
 * ViewPager2 of SearchTabFragment pages, and an empty panel and a loading panel. A keyword reaches
 * searchKey from the launch arguments, the search widget or startSearchFromOutside. performSearch
 * gives the key to every tab but starts the search only in currentTab, and onSearchFinished passes
 * on only results for the selected page. Tab visibility is updated only once the pager is idle and
 * any tab-strip scroll duration has passed, using selectedPosition, pendingPosition and
 * durationChanging. initView must run before initListeners, because the pager adapter and
 * currentTab read tabFragments.
 */
package com.vivo.remotecontrol.ui.filetransfer.RemoteFile.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Insets;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.DensityUtils2;
import com.torviria.core.utils.CanvasUtils;
import com.torviria.widget.search.VSearchView2;
import com.torviria.widget.tabs.VTabLayout;
import com.torviria.widget.tabs.internal.VTabLayoutInternal;
import com.torviria.widget.tabs.internal.VTabLayoutMediator;
import com.torviria.widget.telrirel.TelriRelView;
import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.base.BaseContentFragment;
import com.vivo.remotecontrol.entiy.api.RemoteFileListResponseValue;
import com.vivo.remotecontrol.ui.filetransfer.RemoteFile.RemoteFileActivity;
import com.vivo.remotecontrol.utils.RootViewDeferringInsetsCallback;
import com.vivo.remotecontrol.viewmodel.SearchFileViewModel;

import app.talralin.MenuConfig;
import app.remotecontrol.RemoteFilePresenter;

import app.util3.AccessibilityUtils;
import app.util3.DeviceUtils;
import app.util3.EventTracker;
import app.util3.FontIconUtils;
import app.util3.NightModeUtil;
import com.torviria.core.utils.AiosUtils;
import app.util3.LogUtil2;
import app.util3.PrefsUtil;
import app.util3.ScreenUtils;
import app.util3.ScreenUtils2;
import app.util3.SettingsManager;
import app.util3.ThreadUtils;
import app.util3.ThreeIntCallback;
import app.util3.ToastHelper;
import app.util3.VersionUtils;
import util.ViewPagerUtils;
import app.ui.shell.StatusBarUtils;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class SearchListFragment extends BaseContentFragment implements FileListView {

    /**
     * Log tag used by every LogUtil2 call in this class.
     */
    public final String tag = "SearchListFragment";
    /**
     * Gets a solid background when blur is unavailable or on a pad, and showContent hands it to
     * every tab as its blur layout.
     */
    @BindView(R.id.activity_blur_layout)
    VBlurLinearLayout mTopBlurViewContainer;
    @BindView(R.id.top_tool_bar)
    SearchTopToolBar mTopToolBar;
    /**
     * Shown only in edit mode, in place of the search box; each tab receives the same instance
     * through setTitleView.
     */
    @BindView(R.id.title_view_05e5)
    public RemoteFileTitleView mTitleView;
    /**
     * Bottom action menu, hidden by initMenu; its two items are passed to every tab along with the
     * view.
     */
    @BindView(R.id.menu_view)
    public TelriRelView mMenuView;
    @BindView(R.id.icon_view)
    VTabLayout mTabLayout;
    /**
     * Its text is set by showMessage; it stays hidden from accessibility until showContent reveals
     * it.
     */
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.view_pager)
    ViewPager2 mViewPager;
    @BindView(R.id.root_view)
    RelativeLayout mRootView;
    @BindView(R.id.search_view)
    VSearchView2 mSearchView;

    @BindView(R.id.id_026d)
    AppCompatImageView ivEmpty;
    @BindView(R.id.loading_text)
    TextView tvEmpty;
    @BindView(R.id.ll_no_search)
    LinearLayout llNoSearch;
    @BindView(R.id.ll_no_search_content)
    LinearLayout llNoSearchContent;
    /**
     * Empty panel; its visibility doubles as a state flag: GONE means a search is shown, which
     * startTabSearch and updateTabVisibility pass on to the tabs.
     */
    @BindView(R.id.rl_no_search)
    RelativeLayout rlNoSearch;
    /**
     * Searching panel, shown when the empty panel gives way to a search and hidden by
     * onSearchFinished for the selected tab or by setLoading(false).
     */
    @BindView(R.id.ll_loding)
    LinearLayout llLoading;
    @BindView(R.id.tv_loding)
    TextView tvLoding;

    /**
     * One page per entry of R.array.remote_files_tabs, in array order, so list index, pager
     * position and tab position all match; the adapter returns these same instances.
     */
    public List<SearchTabFragment> tabFragments = new ArrayList<>();
    public VTabLayoutMediator tabMediator;

    /**
     * Set in onAttach by a cast, so the host must be a RemoteFileActivity or attaching throws
     * ClassCastException.
     */
    public RemoteFileActivity activity;
    /**
     * Page that searches, menu clicks and title buttons act on; kept in step with selectedPosition
     * by initViewPager and onPageSelected.
     */
    public SearchTabFragment currentTab;

    /**
     * Returned from the tab strip's touch listener: while false the listener does not consume
     * touches and the strip handles them itself; this class never sets it to true.
     */
    public boolean touchEnabled = false;
    public int selectedPosition = 0;

    // 存储从父Activity传入的搜索参数
    public String searchKey = "";

    /**
     * True after a tab reselect and false after a normal select; while true, the delayed duration
     * runnable skips updateTabVisibility, since a reselect only scrolls that tab to the top.
     */
    public boolean reselecting = false;

    /**
     * True from a tab-strip scroll-duration event until that duration has passed; meanwhile an
     * idle pager leaves the visibility update to the delayed runnable.
     */
    public boolean durationChanging = false;

    /**
     * Stays -1 until initTitleView fills it, which happens before initTabFragments hands it to the
     * tabs.
     */
    public int themeColor = -1;

    /**
     * Replaced in initObservers by the saved search order and on each sort choice; passed to every
     * startSearch call.
     */
    public int sortType = 1;

    /**
     * Must be set before initView, because initTabFragments copies the current value into each
     * tab; a later setPresenter call does not reach existing tabs.
     */
    public RemoteFilePresenter presenter;

    /**
     * Kept in a field so that onDestroy unregisters the same instance that initData registered.
     */
    public ThreeIntCallback colorCallback;

    /**
     * Falls back to 4 when the argument is missing; reported once, on the first resume after
     * setup.
     */
    public int fromSource = 4; // 默认搜索来源

    /**
     * Gates the one-time UI setup in onResume; back, the right search button and onDestroy reset
     * it, so the next resume runs the setup again.
     */
    public boolean initialized = false; // 用于标记页面是否已经初始化

    public String[] tabTitles;

    public RootViewDeferringInsetsCallback insetsCallback;
    /**
     * Set in initObservers when a launch key is present and not yet used, and by
     * startSearchFromOutside; refreshFiles consumes it.
     */
    public boolean needAutoSearch = false; // 是否需要自动搜索
    /**
     * Once true, initObservers ignores the launch key, so a recreated view does not repeat the
     * search.
     */
    public boolean autoSearched = false; // 是否已经自动搜索过

    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The latest delayed duration callback, kept so that a newer duration event can cancel it.
     */
    private Runnable scrollDurationRunnable;

    /**
     * Time of the last accepted search submit; with clickIntervalMs it drops repeats: accepted at
     * 1000 ms, a submit at 1400 ms (gap 400 <= 500) is ignored, one at 1501 ms runs.
     */
    public long lastSearchTime = 0;
    public final int clickIntervalMs = 500;

    /**
     * Item ids 0 and 1 of these two entries select save and delete in the menu click switch.
     */
    public com.torviria.widget.telrirel.TelriRelActionItem firstMenuItem;
    public com.torviria.widget.telrirel.TelriRelActionItem secondMenuItem;
    /**
     * Scoped to the activity in onCreate, so other fragments of the same activity share it and it
     * outlives this fragment's view.
     */
    public SearchFileViewModel searchViewModel;

    /**
     * Last position whose visibility was applied; comparing it with selectedPosition stops the
     * same page from being refreshed twice, and -1 lets the first idle state at page 0 trigger an
     * update.
     */
    public int pendingPosition = -1; // 待切换的目标位置，-1表示无待切换
    public boolean clearingSearch = false;
    /**
     * Last value seen from the search-hint LiveData; when it is non-empty, the first-resume setup
     * shows content instead of the empty panel.
     */
    public String pendingSearchKey = "";

    /**
     * Packs the source and keyword under "search_from" and "search_key", which initObservers reads
     * back with defaults 4 and "".
     */
    public static SearchListFragment newInstance(int from, String key) {
        SearchListFragment fragment = new SearchListFragment();
        Bundle args = new Bundle();
        args.putInt("search_from", from);
        args.putString("search_key", key);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_remote_file_searchlist;
    }

    /**
     * Only wires the pager; it reads tabFragments, so initView must already have built them.
     */
    @Override
    public void initListeners() {
        initViewPager();

    }

    /**
     * Left empty: search results reach this screen through onSearchFinished instead.
     */
    @Override
    public void onFileListLoaded(RemoteFileListResponseValue.RemoteFileBean bean) {

    }

    /**
     * Re-applies colors for the new dark or light mode and restarts the empty-image animation;
     * colors are resolved through the activity, so they follow its current resources.
     */
    @Override
    public void onScreenModeChanged(boolean isDark) {
        super.onScreenModeChanged(isDark);
        if (mTopToolBar != null) {
            mTopToolBar.updateButtonTint(getContext(), isDark);
        }
        CanvasUtils.applyNightMode(mSearchView, 0);
        mSearchView.resetDefaultColors(true, true, true, true, true, true);
        showEmptyAnimation();
        tvNum.setTextColor(activity.getColor(R.color.color_bccaca));
        mRootView.setBackgroundColor(activity.getColor(R.color.blur_background));
        rlNoSearch.setBackgroundColor(activity.getColor(R.color.blur_background));
        llLoading.setBackgroundColor(activity.getColor(R.color.blur_background));

        if (!com.torviria.core.utils.BlurUtils.isBlurAvailable(getContext()) || CanvasUtils.isPad()) {
            mTopBlurViewContainer.setBackgroundColor(activity.getColor(R.color.blur_background));
        }
        // Posted to the search view's queue, so the divider is hidden on a later main-loop pass
        // rather than inside this call.
        mSearchView.post(new Runnable() {
            @Override
            public void run() {
                mSearchView.setDividerAlpha(0);
            }
        });
        mTitleView.updateLeftButton(isDark);

    }

    /**
     * Reads the launch arguments, loads the saved sort order and subscribes to the shared search
     * hint for the view's lifetime.
     */
    @Override
    public void initObservers() {
        Bundle args = getArguments();
        if (args != null) {
            // After an auto search the launch key is dropped: first time with key "a",
            // needAutoSearch becomes true; after refreshFiles sets autoSearched, searchKey becomes
            // "" and needAutoSearch false.
            searchKey = autoSearched ? "" : args.getString("search_key", "");
            fromSource = args.getInt("search_from", 4);
            mSearchView.setSearchText(searchKey);
            needAutoSearch = !autoSearched && !TextUtils.isEmpty(searchKey);
            LogUtil2.logInfo(tag, "mFrom : " + fromSource + " ,mSearchKey : " + searchKey + " ,needAutoSearch : " + needAutoSearch);
        }

        // The toolbar maps the saved search-order preference to a sort type.
        sortType = mTopToolBar.getSortType(PrefsUtil.getSearchOrder(getContext()));

        // Two observers share one LiveData: the first copies a non-empty hint into the box, the
        // second records it as pendingSearchKey and jumps to the first tab.
        searchViewModel.getSearchHint().observe(getViewLifecycleOwner(), this::onSearchTextChanged);
        searchViewModel.getSearchHint().observe(getViewLifecycleOwner(), this::onPendingSearchKeyChanged);
    }

    /**
     * Registers with EventBus and with SettingsManager for theme-color changes; onDestroy undoes
     * both registrations.
     */
    @Override
    public void initData() {
        EventBus.getDefault().register(this);
        colorCallback = (status, primaryColor, s) -> {
            LogUtil2.logDebug(tag, "primaryColor:" + primaryColor);
            // Status 0 means the system theme color is used; any other status takes the supplied
            // primary color, and every existing tab is then recolored.
            if (status == 0) {
                themeColor = VersionUtils.getThemeColor();
            } else {
                themeColor = primaryColor;
            }
            for (SearchTabFragment fragment : tabFragments) {
                fragment.updateHighlightColor(themeColor);
            }
        };
        SettingsManager.getInstance().registerColorCallback(colorCallback);
    }

    /**
     * onPageSelected records the page and updates currentTab; onPageScrollStateChanged applies tab
     * visibility once the pager is idle, unless a tab-strip duration wait is still pending.
     */
    public ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageScrollStateChanged(int state) {
            super.onPageScrollStateChanged(state);
            LogUtil2.logInfo(tag, "=====onPageScrollStateChanged====" + state);
            // 当滑动静止且正在等待切换时才执行
            if (state == ViewPager2.SCROLL_STATE_IDLE && !durationChanging) {
                // Swiping from page 0 to 1: onPageSelected sets selectedPosition to 1; at idle
                // pendingPosition goes from 0 to 1 and the tabs are updated, and later idle events
                // on page 1 do nothing.
                if (pendingPosition != selectedPosition) {
                    pendingPosition = selectedPosition;
                    updateTabVisibility(selectedPosition);
                }
            }
        }

        @Override
        public void onPageSelected(int index) {
            super.onPageSelected(index);
            LogUtil2.logInfo(tag, "=====onPageSelected==mSelectFragmentPosition===" + index);
            selectedPosition = index;
            // The index is in range because the adapter's item count is tabFragments.size().
            currentTab = tabFragments.get(selectedPosition);
            currentTab.hideDivider();
        }
    };

    // 尺寸变化时修正 ViewPager2 的页面显示
    public final View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        public int lastWidth;
        public int lastHeight;

        @Override
        public void onLayoutChange(View view, int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
            int width = right - left;
            int height = bottom - top;
            if (width != lastWidth || height != lastHeight) {
                fixViewPagerItemShow();
            }
            lastWidth = width;
            lastHeight = height;
        }
    };

    // 通过反射把 mPendingCurrentItem 同步为当前页后刷新 ViewPager2
    public final Runnable fixViewPagerRunnable = new Runnable() {
        // On reflection failure it only logs the message and leaves the pager as it was.
        @Override
        public void run() {
            ViewPager2 viewPager = mViewPager;
            if (viewPager == null) {
                return;
            }
            Class<?> viewPagerClass = viewPager.getClass();
            try {
                Field declaredField = viewPagerClass.getDeclaredField("mPendingCurrentItem");
                declaredField.setAccessible(true);
                // Copies the current item into the pending slot so that the refresh brings back
                // the same page.
                declaredField.setInt(mViewPager, mViewPager.getCurrentItem());
                ViewPagerUtils.refresh(mViewPager);
            } catch (NoSuchFieldException | IllegalAccessException e) {
                LogUtil2.logInfo(tag, e.getMessage());
            }
        }
    };

    /**
     * Cancels any queued fix first, so at most one is waiting; while the pager is settling, the
     * runnable runs once 100 ms later without checking the state again, otherwise it runs at once.
     */
    public final void fixViewPagerItemShow() {
        LogUtil2.logInfo(tag, "fixViewPagerItemShow");
        if (mViewPager == null) {
            return;
        }
        int scrollState = mViewPager.getScrollState();
        LogUtil2.logInfo(tag, "fixViewPagerItemShow,  scrollState: " + scrollState);
        mViewPager.removeCallbacks(fixViewPagerRunnable);
        if (scrollState == ViewPager2.SCROLL_STATE_SETTLING) {
            mViewPager.postDelayed(fixViewPagerRunnable, 100L);
            return;
        }
        fixViewPagerRunnable.run();
    }

    @Override
    public void onPageLoaded(Bundle bundle) {
    }

    /**
     * Forwards the delete result to the current page only; it does nothing when no page is
     * current.
     */
    public void onDeleteFinished(boolean success, List failedItems) {
        if (currentTab != null) {
            currentTab.onDeleteFinished(success, failedItems);
        }
    }

    @Override
    public void onProgressChanged(int current) {
    }

    @Override
    public void onTransferStateChanged(int rapidTransferState) {
    }

    @Override
    public void onLoadingChanged(boolean loading) {
    }

    /**
     * True gives the normal toolbar with the right first button visible; false gives the edit
     * toolbar with that button gone.
     */
    @Override
    public void setEditMode(boolean isReady) {
        applyToolbarMode(isReady);
    }

    @Override
    public void onStatusChanged(int status) {
    }

    /**
     * Shows the given text in the count line.
     */
    @Override
    public void showMessage(String str) {
        tvNum.setText(str);
    }

    @Override
    public void onCountChanged(int selectedCount) {
    }

    /**
     * Brings back the search box, re-enables paging and clears the edit flag isReady, which
     * handleBackPressed and onCancelPressed read; the selected page then leaves edit mode itself.
     */
    public void toNormalMode(boolean toNormal) {
        LogUtil2.logInfo(tag, "toNormalMode : " + toNormal);
        mTitleView.setVisibility(View.GONE);
        mSearchView.setVisibility(View.VISIBLE);
        setTabsEnabled(true);
        if (mTopToolBar != null) {
            // applyToolbarMode(true) sets normal mode again and also shows the right first button.
            mTopToolBar.setTopToolbarNormalMode();
            applyToolbarMode(true);
        }
        isReady = false;
        tabFragments.get(selectedPosition).toNormalMode(toNormal);
    }

    /**
     * Mirror of toNormalMode: hides the search box for the title view, locks paging, sets isReady
     * and puts the selected page into edit mode.
     */
    public void enterEditMode() {
        LogUtil2.logInfo(tag, "toEditMode");
        mSearchView.setVisibility(View.GONE);
        mTitleView.setVisibility(View.VISIBLE);
        setTabsEnabled(false);
        if (mTopToolBar != null) {
            mTopToolBar.setTopToolbarEditMode();
            applyToolbarMode(false);
        }
        isReady = true;
        tabFragments.get(selectedPosition).toEditMode();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (RemoteFileActivity) context;
        LogUtil2.logInfo(tag, "onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil2.logInfo(tag, "onCreate");
        // Requested from requireActivity(), so the ViewModel is scoped to the activity and not to
        // this fragment.
        searchViewModel = new ViewModelProvider(requireActivity()).get(SearchFileViewModel.class);
    }

    /**
     * The first resume after setup or reset does one-time work; every resume re-enables
     * accessibility on the selected tab and moves accessibility focus to the search field after
     * 800 ms.
     */
    @Override
    public void onResume() {
        super.onResume();
        LogUtil2.logInfo(tag, "onResume : " + initialized);

        if (!initialized) {
            AccessibilityUtils.enableAccessibility(llNoSearchContent);
            // 上报搜索来源统计
            EventTracker.reportSearchSource(fromSource, RemoteFilePresenter.isMac);

            initialized = true;
            // The work thread only hops straight back to the main thread through mainHandler. That
            // queues the UI setup after the current resume work.
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    // The UI setup runs on the main thread inside a nested post.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            float fontScale = AiosUtils.getDeviceRomVersion(activity);

                            // fontScale is compared against 15f exactly as returned by AiosUtils.getDeviceRomVersion.
                            if (fontScale >= 15f || CanvasUtils.isPad()) {
                                mSearchView.showSearch();
                            }
                            mSearchView.setVisibility(View.VISIBLE);
                            setSearchButtonEnabled(!TextUtils.isEmpty(searchKey));
                            // Auto-search path: after 200 ms it positions the panels, shows the
                            // loading panel and lays out the content at alpha 0.
                            if (needAutoSearch) {
                                mSearchView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        adjustLoadingMargins();
                                        llLoading.setVisibility(View.VISIBLE);
                                        showContent();
                                    }
                                }, 200);
                            } else {
                                // Manual path: once the search view is laid out it positions the
                                // panels, then shows the empty panel with its animation.
                                mSearchView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        adjustLoadingMargins();
                                        if (!needAutoSearch) {
                                            rlNoSearch.setVisibility(View.VISIBLE);
                                            rlNoSearch.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                                            showEmptyAnimation();
                                        }
                                        mSearchView.setAlpha(1);
                                        if (!needAutoSearch) {
                                            AiosUtils.getDeviceRomVersion(activity);
                                        }
                                        showContent();
                                        // When a hint key has already arrived, both panels are
                                        // hidden and the content alpha is set back to 1, undoing
                                        // the setContentAlpha(0) in showContent.
                                        if (!TextUtils.isEmpty(pendingSearchKey)) {
                                            rlNoSearch.setVisibility(View.GONE);
                                            llLoading.setVisibility(View.GONE);
                                            setContentAlpha(1);
                                        }

                                    }
                                });
                            }
                        }
                    });


                }
            });
        }

        // The tab strip may disable accessibility on unselected tabs, so the selected one is
        // turned back on here.
        if (AccessibilityUtils.isAccessibilityEnabled(getActivity())) {
            VTabLayoutInternal tabs = mTabLayout;
            if (tabs != null) {
                VTabLayoutInternal.Tab tab = tabs.getTabAt(mTabLayout.getSelectedTabPosition());
                if (tab != null) {
                    AccessibilityUtils.enableAccessibility(tab.view);
                }
            }

        }
        mSearchView.getSearchEdit().postDelayed(this::requestSearchFocus, 800);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Both views start hidden from accessibility; showContent and the empty-panel paths set
        // them to YES when they appear.
        super.onViewCreated(view, savedInstanceState);
        tvNum.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        rlNoSearch.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    @Override
    public void initView(View view) {
        // initViews must come first: initMenu creates the menu items and initTitleView sets
        // themeColor, and initTabFragments passes both to every tab.
        initViews(view);
        initTabFragments();
    }

    public final void initViews(View view) {
        applyWindowInsets();
        // The title view comes before the search view, because initSearchView takes its minimum
        // height from the title toolbar.
        initTitleView();
        initSearchView(view);
        initTopToolBar();
        initTabLayout();
        initMenu();
    }

    /**
     * With a navigation bar, padding is set only while the bottom is still 0, so an inset that
     * applyWindowInsets already set (say 48 px) is kept; without one, the padding is cleared.
     */
    public void applyBottomPadding() {
        if (ScreenUtils.hasNavigationBar(activity)) {
            if (mRootView.getPaddingBottom() == 0) {
                int navigationBarHeight = ScreenUtils.getNavigationBarHeight(activity);
                mRootView.setPadding(0, 0, 0, navigationBarHeight);
            }
        } else {
            mRootView.setPadding(0, 0, 0, 0);
        }
    }

    public final void initTabFragments() {
        tabTitles = getResources().getStringArray(R.array.remote_files_tabs);
        // Cleared first, so a second call rebuilds the list instead of adding duplicates.
        tabFragments.clear();
        if (tabTitles != null) {
            // 创建每个标签页
            for (int i = 0; i < tabTitles.length; i++) {
                Bundle args = new Bundle();
                args.putInt("index", i);
                args.putString("TITLE", tabTitles[i]);
                SearchTabFragment tab = SearchTabFragment.newInstance(args);
                tab.setPresenter(presenter);
                tab.setHostActivity(activity);
                tab.setTitleView(mTitleView);
                tab.setFileListView(this);
                // This passes themeColor through setHighlightColor; the color callback uses
                // updateHighlightColor, which also redraws the list.
                tab.setHighlightColor(themeColor);
                // The menu items must already exist; initMenu runs earlier in initView.
                tab.setMenuView(mMenuView, firstMenuItem, secondMenuItem);
                tabFragments.add(tab);
            }
        }
    }

    public void initViewPager() {
        // 设置ViewPager
        mViewPager.registerOnPageChangeCallback(pageChangeCallback);

        // 设置适配器
        mViewPager.setAdapter(new FragmentStateAdapter(getActivity().getSupportFragmentManager(), getLifecycle()) {
            @Override
            public Fragment createFragment(int position) {
                return tabFragments.get(position);
            }

            @Override
            public int getItemCount() {
                return tabFragments.size();
            }
        });
        // Keeps up to eight pages on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(8);

        // Labels tab i with tabTitles[i]; the tab count follows getItemCount.
        tabMediator = new VTabLayoutMediator(mTabLayout, mViewPager, (tab, position) -> tab.setText(tabTitles[position]));

        tabMediator.attach();
        // This needs initTabFragments to have run already (initView before
        // initListeners). Otherwise get(selectedPosition) throws on an empty list.
        currentTab = tabFragments.get(selectedPosition);

    }


    /**
     * True on a phone (neither fold nor pad), or on a fold or pad that has extra navigation, and
     * never in a floating window; for example, a pad without extra navigation returns false.
     */
    public boolean shouldApplyBottomInset() {
        return (!DeviceUtils.isFoldDevice(getActivity()) && !DeviceUtils.isPadDevice()
                || DeviceUtils.isFoldDevice(getActivity()) && ScreenUtils2.hasExtraNavigation(activity)
                || DeviceUtils.isPadDevice() && ScreenUtils2.hasExtraNavigation(activity))
                && !ScreenUtils2.isInFloatingWindow(activity);
    }

    /**
     * Takes the navigation-bar inset from the decor's current insets as bottom padding; when those
     * are null, applyBottomPadding still supplies a fallback. Unlike onConfigurationChanged, it
     * leaves the padding alone when no inset applies.
     */
    public void applyWindowInsets() {
        if (shouldApplyBottomInset()) {
            WindowInsets rootDecorWindowInsets = activity.getWindow().getDecorView().getRootWindowInsets();
            if (rootDecorWindowInsets != null) {
                Insets insets = rootDecorWindowInsets.getInsets(WindowInsets.Type.navigationBars());
                LogUtil2.logInfo(tag, "onApplyWindowInsets : " + insets);
                if (insets != null) {
                    mRootView.setPadding(0, 0, 0, insets.bottom);
                }
            }

            applyBottomPadding();

        }
    }

    /**
     * Runs the pending auto search once; the flags flip even when performSearch returns early on
     * an empty key.
     */
    @Override
    public void refreshFiles() {
        if (needAutoSearch) {
            LogUtil2.logInfo(tag, "autoSearch");
            performSearch();
            needAutoSearch = false;
            autoSearched = true;
        }
    }

    /**
     * The int is widened to a float alpha; callers pass only 0 or 1.
     */
    public void setContentAlpha(int alpha) {
        mTabLayout.setAlpha(alpha);
        mTopToolBar.setAlpha(alpha);
        tvNum.setAlpha(alpha);
        mViewPager.setAlpha(alpha);
    }

    /**
     * Makes the tab strip, toolbar and count visible, but setContentAlpha(0) keeps them
     * transparent until a search or a pending key sets alpha 1.
     */
    public void showContent() {
        if (!com.torviria.core.utils.BlurUtils.isBlurAvailable(getContext()) || CanvasUtils.isPad()) {
            mTopBlurViewContainer.setBackgroundColor(activity.getColor(R.color.blur_background));
        }

        mTabLayout.setVisibility(View.VISIBLE);
        mTopToolBar.setVisibility(View.VISIBLE);

        tvNum.setVisibility(View.VISIBLE);
        tvNum.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        // After the blur container is laid out, every tab receives it and the pager becomes
        // visible.
        mTopBlurViewContainer.post(new Runnable() {
            @Override
            public void run() {
                for (SearchTabFragment fragment : tabFragments) {
                    fragment.setBlurLayout(mTopBlurViewContainer);
                }
                mViewPager.setVisibility(View.VISIBLE);
            }
        });

        setContentAlpha(0);
    }

    /**
     * Needs a measured search view, so it is only called from posted runnables; a 56 px search
     * view plus a 24 px status bar gives a loading margin of 100 and an empty-panel margin of 80.
     */
    public void adjustLoadingMargins() {

        // 设置 llLoading 的 marginTop
        ViewGroup.MarginLayoutParams loadingParams = (ViewGroup.MarginLayoutParams) llLoading.getLayoutParams();
        loadingParams.topMargin = mSearchView.getHeight() + StatusBarUtils.getStatusBarHeight(activity) + 20;
        llLoading.setLayoutParams(loadingParams);

        //设置 rlNoSearch 的 marginTop
        ViewGroup.MarginLayoutParams noSearchParams = (ViewGroup.MarginLayoutParams) rlNoSearch.getLayoutParams();

        noSearchParams.topMargin = mSearchView.getHeight() + StatusBarUtils.getStatusBarHeight(activity);

        rlNoSearch.setLayoutParams(noSearchParams);
    }

    public void setPresenter(RemoteFilePresenter presenter) {
        this.presenter = presenter;

    }

    /**
     * Sets the menu's bottom padding: 20 dp on large screens, 16 dp with a navigation bar,
     * otherwise navigation-bar height plus 16 dp, e.g. 30 px + 48 px = 78 px at density 3.
     */
    @Override
    public void exitEditMode() {
        if (mMenuView == null) {
            return;
        }
        int padding = AiosUtils.isLargeScreen(requireContext()) ? DensityUtils2.dip2px(20f) : (ScreenUtils.hasNavigationBar(requireContext()) ? DensityUtils2.dip2px(16f) : ScreenUtils.getNavigationBarHeight(requireContext()) + DensityUtils2.dip2px(16f));
        mMenuView.setPadding(mMenuView.getPaddingLeft(), mMenuView.getPaddingTop(), mMenuView.getPaddingRight(), padding);
    }

    /**
     * Always returns true, so back is consumed: in edit mode it only leaves edit mode; otherwise
     * it clears the box and the shared ViewModel, shows the empty panel and asks the activity to
     * leave search mode.
     */
    public boolean handleBackPressed() {
        LogUtil2.logInfo(tag, "SearchListFragment onBackPressed");
        if (isReady) {
            toNormalMode(false);
            return true;
        } else {
            rlNoSearch.setVisibility(View.VISIBLE);
            rlNoSearch.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            setContentAlpha(0);
            mSearchView.setSearchText("");
            searchViewModel.setSearchHint("");
            searchViewModel.setSearchQuery("");
            mSearchView.resetSearch();
            mSearchView.setTranslationY(0);
            activity.exitSearchMode(false);
            // Cleared so that the next resume runs the first-time setup again.
            initialized = false;
        }
        return true;
    }



    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtil2.logInfo(tag, "setUserVisibleHint : " + isVisibleToUser);
    }

    /**
     * Same inset logic as applyWindowInsets, except that the padding is zeroed when no bottom
     * inset applies.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (shouldApplyBottomInset()) {
            WindowInsets rootDecorWindowInsets = activity.getWindow().getDecorView().getRootWindowInsets();
            if (rootDecorWindowInsets != null) {
                Insets insets = rootDecorWindowInsets.getInsets(WindowInsets.Type.navigationBars());
                LogUtil2.logInfo(tag, "onApplyWindowInsets : " + insets);
                if (insets != null) {
                    mRootView.setPadding(0, 0, 0, insets.bottom);
                }
            }

            applyBottomPadding();
        } else {
            mRootView.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * The tab pages were added through the activity's fragment manager by the adapter, so they are
     * removed there; commitAllowingStateLoss avoids throwing if state was already saved.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtil2.logInfo(tag, "onDestroyView");
        clearAllTabData();
        // 移除所有标签页Fragment
        for (SearchTabFragment tab : tabFragments) {
            if (tab.isAttached()) {
                getActivity().getSupportFragmentManager().beginTransaction()
                        .remove(tab)
                        .commitAllowingStateLoss();
            }
        }
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtil2.logInfo(tag, "onHiddenChanged : " + hidden);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogUtil2.logInfo(tag, "onDetach");
    }

    /**
     * Cancels any running search, then undoes every registration made in initData, initViewPager
     * and the mediator setup.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil2.logInfo(tag, "onDestroy");
        if(this.presenter!=null){
            this.presenter.cancelSearch();
        }
        initialized = false;
        EventBus.getDefault().unregister(this);
        SettingsManager.getInstance().unregisterColorCallback(colorCallback);
        if (insetsCallback != null) {
            insetsCallback.release();
        }
        
        if (mViewPager != null) {
            mViewPager.unregisterOnPageChangeCallback(pageChangeCallback);
        }
        if (tabMediator != null) {
            tabMediator.detach();
        }


    }

    /**
     * Changes only the toolbar; edit state and paging stay as they are.
     */
    private void applyToolbarMode(boolean isReady) {
        if (mTopToolBar != null) {
            if (isReady) {
                mTopToolBar.setTopToolbarNormalMode();
            } else {
                mTopToolBar.setTopToolbarEditMode();
            }
            mTopToolBar.setRightFirstButtonVisible(isReady ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Re-reads every user-visible string from the current resources, relabels the tabs and asks
     * each page to refresh.
     */
    public void refreshTexts() {
        tvEmpty.setText(getString(R.string.no_result));
        tvLoding.setText(getString(R.string.re_searching));
        mSearchView.setSearchHint(getString(R.string.remote_search_file_hint));
        mSearchView.setSearchButtonText(getString(R.string.cancel));
        mTopToolBar.resetSortDataSource();

        tabTitles = getResources().getStringArray(R.array.remote_files_tabs);

        for (int i = 0; i < tabTitles.length; i++) {
            // getTabAt(i) relies on the strip holding one tab per title, which holds because the
            // tabs were built from the same array.
            mTabLayout.getTabAt(i).setText(tabTitles[i]);
        }
        for (SearchTabFragment fragment : tabFragments) {
            fragment.refreshUI();
        }
    }

    /** A result tab has set up its data: a search still running is started again in it. */
    @Override
    public void onInitData() {
        reSearch();
    }

    /** Shows or hides the searching panel. */
    @Override
    public void setLoading(boolean isLoading) {
        llLoading.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    /** Takes the focus (and the keyboard) from the search box, e.g. before a drag starts. */
    @Override
    public void clearSelection() {
        mSearchView.clearFocus();
    }

    /**
     * Restarts the search only when the current page reports that it is still loading.
     */
    public void reSearch() {
        if (currentTab.isLoading()) {
            LogUtil2.logInfo(tag, "start reSearch");
            startTabSearch();
        }
    }

    // 开始在当前标签页启动搜索
    public void startTabSearch() {
        setContentAlpha(1);
        if (currentTab != null) {
            // Starts from page 0 with the current key and sort; the last argument is true once the
            // empty panel is hidden.
            currentTab.startSearch(0, searchKey, sortType, rlNoSearch.getVisibility() == View.GONE);
        }
    }

    /**
     * Results for a page that is not selected are dropped, and the loading panel stays up in that
     * case.
     */
    public void onSearchFinished(int result, int totalPages, int tabIndex, List results, int totalItems) {
        if (tabIndex != selectedPosition) {
            LogUtil2.logInfo(tag, "search index is not show, tabIndex : " + tabIndex + " mSelectFragmentPosition : " + selectedPosition);
            return;
        }
        llLoading.setVisibility(View.GONE);
        tabFragments.get(tabIndex).onSearchFinished(result, totalPages, tabIndex, results, totalItems);
        // 上报搜索结果统计
        int tabNum = tabIndex == 0 ? 1 : tabIndex + 2; // 标签页序号
        String lastVisitedPath = presenter.getCurrentDirPath();
        EventTracker.reportSearchResult(tabNum, lastVisitedPath, RemoteFilePresenter.isMac);

    }

    private void initSearchView(View rootView) {
        if (CanvasUtils.isPad()) {
            mSearchView.setFollowSystemColor(false);
        }
        CanvasUtils.applyNightMode(mSearchView, 0);
        mSearchView.setMinimumHeight(mTitleView.getVToolbarMeasureHeightUI());
        LinearLayout.LayoutParams searchViewParams = (LinearLayout.LayoutParams) mSearchView.getLayoutParams();
        // The top margin equals the status bar height, so the box sits just below it.
        searchViewParams.topMargin = StatusBarUtils.getStatusBarHeight(activity);
        mSearchView.setLayoutParams(searchViewParams);

        mSearchView.setSearchLeftButtonAlwaysVisible(false);
        mSearchView.setSearchHint((String) getText(R.string.remote_search_file_hint));
        mSearchView.setAiosSearchListener(new com.torviria.widget.search.SearchViewApi.AiosSearchListener() {

            @Override
            public boolean onSearch(CharSequence charSequence) {
                LogUtil2.logInfo(tag, "onSearchResult");
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastSearchTime <= clickIntervalMs) {
                    LogUtil2.logInfo(tag, "click too quick,ignore it");
                    return false;
                }
                lastSearchTime = currentTime;
                performSearch();
                return false;
            }

            // Clears the box back to the empty state: hides content, wipes every tab's data and
            // returns to page 0; the empty image animates only after an auto search has run.
            @Override
            public boolean onClearClick() {
                LogUtil2.logInfo(tag, "onClearButtonClick");
                setSearchButtonEnabled(false);
                rlNoSearch.setVisibility(View.VISIBLE);
                rlNoSearch.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                setContentAlpha(0);
                if (autoSearched) {
                    showEmptyAnimation();
                }
                clearAllTabData();
                mViewPager.setCurrentItem(0);
                return false;
            }

            @Override
            public boolean onLeftButtonClick() {
                LogUtil2.logInfo(tag, "onLeftAreaClick");
                return true;
            }

            // The empty check reads searchKey before it is overwritten, so the cleared report
            // depends on the previous text.
            @Override
            public void onSearchTextChanged(String searchText) {
                LogUtil2.logInfo(tag, "onSearchTextChanged, searchKey : " + searchText);
                if (TextUtils.isEmpty(searchKey)) {
                    EventTracker.reportSearchCleared(RemoteFilePresenter.isMac);
                }
                searchKey = searchText;
                setSearchButtonEnabled(!TextUtils.isEmpty(searchKey));
                // When the text becomes empty during a load, the presenter's search is cancelled
                // and both loading indicators are hidden.
                if (TextUtils.isEmpty(searchKey)) {
                    if (currentTab != null && currentTab.isLoading()) {
                        presenter.cancelSearch();
                        llLoading.setVisibility(View.GONE);
                        currentTab.hideLoading();
                    }

                }
            }

            // Same reset as the non-edit branch of handleBackPressed, ending with the activity
            // leaving search mode; returns true.
            @Override
            public boolean onRightButtonClick() {
                LogUtil2.logInfo(tag, "onRightAreaClick");
                clearingSearch = true;
                rlNoSearch.setVisibility(View.VISIBLE);
                rlNoSearch.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                setContentAlpha(0);

                mSearchView.setSearchText("");
                searchViewModel.setSearchHint("");
                searchViewModel.setSearchQuery("");

                initialized = false;

                clearingSearch = false;
                mSearchView.resetSearch();
                mSearchView.setTranslationY(0);
                activity.exitSearchMode(false);
                return true;
            }
        });
    }

    /**
     * Gives the key to every tab, so a page has it when it is visited later, then starts the
     * search in the current page only.
     */
    public void performSearch() {
        if (TextUtils.isEmpty(searchKey)) {
            LogUtil2.logInfo(tag, "mSearchKey is empty");
            return;
        }

        for (SearchTabFragment fragment : tabFragments) {
            fragment.setSearchKey(searchKey);
        }

        // Only the first search from the empty state swaps the empty panel for the loading panel;
        // later searches leave the panels as they are.
        if (rlNoSearch.getVisibility() == View.VISIBLE) {
            rlNoSearch.setVisibility(View.GONE);
            rlNoSearch.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            llLoading.setVisibility(View.VISIBLE);
        }

        startTabSearch();
        // 上报用户开始搜索的统计事件
        EventTracker.reportSearchStart(RemoteFilePresenter.isMac);
    }

    public void setSearchButtonEnabled(boolean isEnable) {
        View searchButton = mSearchView.getSearchButton();
        if (searchButton != null) {
            searchButton.setEnabled(isEnable);
            // A disabled button stays visible at half opacity.
            searchButton.setAlpha(isEnable ? 1.0f : 0.5f);
        }
    }

    /**
     * Picks the light or dark empty image, then starts it when the drawable is animatable.
     */
    public void showEmptyAnimation() {
        NightModeUtil.setViewNightMode(ivEmpty, 0);
        NightModeUtil.setNightImage(ivEmpty, R.drawable.ic_empty_image, R.drawable.ic_empty_image_dark);
        Drawable drawable = ivEmpty.getDrawable();
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).start();
        }
    }

    public void setTabsEnabled(boolean isReady) {
        if (mViewPager != null) {
            mViewPager.setUserInputEnabled(isReady);
        }
        if (mTabLayout != null) {
            mTabLayout.setEnabled(isReady);
        }
        // While the empty panel shows, the tab strip stays transparent even when it is being
        // enabled.
        if (rlNoSearch.getVisibility() == View.VISIBLE) {
            mTabLayout.setAlpha(0);
        }
    }

    private void initMenu() {
        mMenuView.setVisibility(View.GONE);
        // Item 0 is labelled share on phones and save on pads; item 1 is delete.
        firstMenuItem = new com.torviria.widget.telrirel.TelriRelActionItem(FontIconUtils.getListItemIcon(getContext(), R.drawable.ic_fv_share_outline), getString(!DeviceUtils.isPadDevice() ? R.string.remote_share : R.string.remote_save_pad), 0);
        secondMenuItem = new com.torviria.widget.telrirel.TelriRelActionItem(FontIconUtils.getListItemIcon(getContext(), R.drawable.ic_remote_menu_delete), getString(R.string.delete), 1);

        // The two branches register the items in different ways: as one grouped config, or added
        // one by one with pad-specific margins.
        if (AiosUtils.isAiosRom(requireContext())) {
            MenuConfig menuConfig = new MenuConfig(1);
            menuConfig.addItem(firstMenuItem);
            menuConfig.addItem(secondMenuItem);
            List<MenuConfig> configs = new ArrayList<>();
            configs.add(menuConfig);
            mMenuView.setActionGroups(configs);

        } else {
            if (CanvasUtils.isPad()) {
                mMenuView.setTalraLinType(1);
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mMenuView.getLayoutParams();
                layoutParams.setMarginStart(0);
                layoutParams.setMarginEnd(0);
                layoutParams.bottomMargin = 0;
                mMenuView.setLayoutParams(layoutParams);
            }
            mMenuView.addItem(firstMenuItem);
            mMenuView.addItem(secondMenuItem);
        }
        mMenuView.setShowPopItemIcon(true);
        mMenuView.setItemLayoutUIMode(3);
        mMenuView.setOnItemClickListener(new TelriRelView.OnItemClickListener() {
            @Override
            public void onItemClick(com.torviria.widget.telrirel.TelriRelActionItem item) {
                switch (item.getItemId()) {
                    case 0:
                        if (currentTab != null) {
                            currentTab.clickSave();
                        }
                        break;
                    case 1:
                        if (currentTab != null) {
                            currentTab.clickDelete();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        mMenuView.setClickable(true);
        mMenuView.refreshItems();
        mMenuView.setMenuSelectedChoiceMode(0);
        // Delete starts disabled, and exitEditMode then sets the initial bottom padding.
        secondMenuItem.setEnabled(false);
        exitEditMode();
    }

    private void initTitleView() {
        if (CanvasUtils.isPad()) {
            mTitleView.setFollowSystemColor(false);
        }
        mTitleView.setNeedShowBackButton(false);
        mTitleView.showInCenter(false);

        mTitleView.setOnTitleButtonPressedListener(new ViewCallback() {

            // Select-none and select-all both call toggleSelectAll; select-all first refuses with
            // a toast when the page has nothing downloadable.
            @Override
            public void onSelectNonePressed() {
                LogUtil2.logInfo(tag, "onSelectNonePressed");
                currentTab.toggleSelectAll();
            }

            @Override
            public void onSelectAllPressed() {
                LogUtil2.logInfo(tag, "onSelectAllPressed");
                if (currentTab.hasNoDownloadableFiles()) {
                    ToastHelper.showToast(getActivity(), getActivity().getString(R.string.no_selectable_item));
                    return;
                }
                currentTab.toggleSelectAll();
            }

            @Override
            public void onCancelPressed() {
                LogUtil2.logInfo(tag, "onCancelPressed, mIsEditMode : " + isReady);
                if (isReady) {
                    toNormalMode(false);
                }
            }

        });

        // Color mode 0 uses the system theme color; any other mode uses the stored primary color.
        if (SettingsManager.getInstance().getColorMode() == 0) {
            themeColor = VersionUtils.getThemeColor();
        } else {
            themeColor = SettingsManager.getInstance().getPrimaryColor();
        }

    }

    public final void requestSearchFocus() {
        mSearchView.getSearchEdit().requestAccessibilityFocus();
    }

    /**
     * An empty value is ignored, so clearing the hint never clears the box.
     */
    public final void onSearchTextChanged(String query) {
        if (!TextUtils.isEmpty(query)) {
            mSearchView.setSearchText(query);
        }
    }
    public final void onPendingSearchKeyChanged(String searchKey) {
        pendingSearchKey = searchKey;
        if (!TextUtils.isEmpty(searchKey)) {
            // Assumes at least one tab exists; jumps to the first page, reveals the content and
            // leaves edit mode.
            mTabLayout.getTabAt(0).select();
            mViewPager.setCurrentItem(0);
            rlNoSearch.setVisibility(View.GONE);

            setContentAlpha(1);
            if (isReady) {
                toNormalMode(false);
            }
        }
    }

    public void initTopToolBar() {

        mTopToolBar.setupSortSpinner(activity, getContext(), true);

        mTopToolBar.setOnTopToolbarClickListener(new TopToolBar.TopToolBarListener() {
            @Override
            public void onTouchDown() {
                LogUtil2.logInfo(tag, "onSortVSpinnerClick");
            }

            // Stores the new sort, gives it to every tab, reports the position as 1-based and
            // searches again; the search does nothing when the key is empty.
            @Override
            public void onSortSelected(int position, int type) {
                LogUtil2.logInfo(tag, "onSortResult, index: " + position + " , type : " + type);
                // 设置排序选项
                sortType = type;
                for (SearchTabFragment fragment : tabFragments) {
                    fragment.setSortType(sortType);
                }

                EventTracker.reportSortChange(position + 1, RemoteFilePresenter.isMac);

                performSearch();
            }

            @Override
            public void onSortChanged() {
                LogUtil2.logInfo(tag, "onSortCompleted");

            }

            @Override
            public void onSortPreparing() {
                LogUtil2.logInfo(tag, "onSortChanged");
            }
        });
        mTopToolBar.setRightFirstButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil2.logInfo(tag, "FirstButtonClick");
                // 进入编辑模式
                enterEditMode();
                // 上报进入搜索结果多选的统计事件
                String lastVisitedPath = presenter.getCurrentDirPath();
                EventTracker.reportSearchAction(lastVisitedPath, RemoteFilePresenter.isMac);

            }
        });
    }

    public final void initTabLayout() {
        if (CanvasUtils.isPad()) {
            mTabLayout.setDividerAlpha(0);
        }
        // Replaces the spoken label of the tabs' click action.
        mTabLayout.replaceTabAccessibilityAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK, "选中", null);

        mTabLayout.setNightMode(0);

        mTabLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return touchEnabled;
            }
        });

        // 监听标签页变化
        mTabLayout.addOnTabSelectedListener(new VTabLayoutInternal.OnTabSelectedListener() {
            @Override
            public void onTabSelected(VTabLayoutInternal.TabImpl tab) {
                LogUtil2.logInfo(tag, "onTabSelected : " + tab.getPosition() + " " + " " + tab.isSelected());
                // Every tab selection resets the toolbar through setEditMode(false), which hides
                // the right first button.
                setEditMode(false);
                AccessibilityUtils.enableAccessibility(tab.view);
                reselecting = false;
                if (presenter != null) {
                    // 上报标签切换统计
                    int tabIndex = tab.getPosition(); // 标签页序号
                    if (tab.getPosition() == 0) {
                        tabIndex++;
                    } else {
                        tabIndex += 2;
                    }
                    String lastVisitedPath = presenter.getCurrentDirPath();
                    EventTracker.reportTabSwitch(tabIndex, lastVisitedPath, RemoteFilePresenter.isMac);

                }

            }

            @Override
            public void onTabUnselected(VTabLayoutInternal.TabImpl tab) {
                LogUtil2.logInfo(tag, "onTabUnselected : " + tab.getPosition() + " " + " " + tab.isSelected());
                AccessibilityUtils.disableAccessibility(tab.view);

            }

            @Override
            public void onTabReselected(VTabLayoutInternal.TabImpl tab) {
                LogUtil2.logInfo(tag, "onTabReselected : " + tab.getPosition() + " " + " " + tab.isSelected());
                AccessibilityUtils.enableAccessibility(tab.view);
                reselecting = true;
                int position = tab.getPosition();

                // Reselecting a tab scrolls that page back to the top.
                tabFragments.get(position).scrollToTop();
            }
        });
        mTabLayout.setScrollDurationChangeListener(new VTabLayout.OnScrollDurationChangeListener() {
            @Override
            public void onScrollDurationChanged(long duration) {
                LogUtil2.logInfo(tag, "onDurationChange : " + duration);
                durationChanging = true;
                // Clears only the previous duration callback, so a new tab-scroll duration
                // restarts the wait from zero. Other posts made through mainHandler, such as the
                // delayed UI setup in onResume, are kept.
                if (scrollDurationRunnable != null) {
                    mainHandler.removeCallbacks(scrollDurationRunnable);
                }
                scrollDurationRunnable = new Runnable() {
                    @Override
                    public void run() {
                        durationChanging = false;
                        pendingPosition = selectedPosition;

                        if (!reselecting) updateTabVisibility(selectedPosition);
                    }
                };
                // A duration of 300 ms means that 300 ms later the flag clears, pendingPosition
                // takes the current page and visibility updates unless this was a reselect.
                mainHandler.postDelayed(scrollDurationRunnable, duration);

            }
        });
    }

    /**
     * 更新Tab的可见性，控制可见/不可见状态
     */
    public void updateTabVisibility(int position) {
        // 设置当前选中的Tab可见
        tabFragments.get(position).onUserVisibilityChanged(rlNoSearch.getVisibility() == View.GONE);

        // 设置其他Tab不可见
        for (int i = 0; i < tabFragments.size(); i++) {
            // Every other page is marked not visible, so at most one page is marked visible, and
            // only while the empty panel is hidden.
            if (i != position) {
                tabFragments.get(i).onUserVisibilityChanged(false);
            }
        }
    }


    /**
     * Asks each page to drop its data; used when the box is cleared and when the view is
     * destroyed.
     */
    public void clearAllTabData() {
        for (SearchTabFragment tab : tabFragments) {
            tab.clearData();
        }
    }

    /**
     * Reports the source every time; an empty keyword stops here. Otherwise it leaves edit mode,
     * puts the keyword in the box and runs the auto search at once.
     */
    public void startSearchFromOutside(int from, String keyword) {
        EventTracker.reportSearchSource(from, RemoteFilePresenter.isMac);

        if (!TextUtils.isEmpty(keyword)) {
            if (isReady) {
                toNormalMode(false);
            }
            mSearchView.setSearchText(keyword);
            needAutoSearch = true;
            // refreshFiles searches with the searchKey field, not with keyword directly.
            refreshFiles();

        }
    }

}
