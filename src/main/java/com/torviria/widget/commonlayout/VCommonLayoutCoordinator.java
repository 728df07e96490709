/*
 * Builds a coordinator layout that inflates a title bar from a resource, creates a search view on
 * first request and places it by search scene, and keeps blur for the top and bottom bars in step
 * with the scrolling content and view pagers. The constructor creates the blur logic and inflates
 * the title views. onFinishInflate sets up the view pager blur manager and the top anchor. The
 * first onMeasure after construction or reattachment binds the blur targets once. Search start and
 * end calls move the blur targets and masks between the normal content and the search result
 * views. setVSearchScene only takes effect before the search view has been created.
 */
package com.torviria.widget.commonlayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.ListUtils;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.widget.commonlayout.blur.VCommonBlurMergeScroll;
import com.torviria.widget.commonlayout.blur.VCommonBottomGradientContainer;
import com.torviria.widget.commonlayout.blur.VCommonBlurLogic;
import com.torviria.widget.commonlayout.blur.viewpager.VViewpagerSwitchBlurMananger;
import com.torviria.widget.navigation.VBottomNavigationView;
import com.torviria.widget.search.VSearchView;
import com.torviria.widget.search.VSearchView2;
import com.torviria.widget.vcoordinatorlayout.VAppBarLayout;
import com.torviria.widget.vcoordinatorlayout.VCoordinatorLayout;
import com.torviria.widget.vcoordinatorlayout.VCoordinatorLayoutUtils;
import com.torviria.widget.vcoordinatorlayout.VTargetTopBarBase;

import app.collapse.CollapseUtils;

import ui.search.SearchLayout;

import app.commonlayout.VCommonLayoutUtils;

import app.menu.MenuView;

import java.util.ArrayList;
import java.util.List;

import app.display3.StateChecks;
import app.display3.CodeChecks;

/**
 * Extends VCoordinatorLayout with title inflation, scene-based search view placement and blur
 * target management, and receives blur offset and bounds callbacks from VCommonBlurMergeScroll.
 */
@SuppressLint("CustomViewStyleable")
public class VCommonLayoutCoordinator extends VCoordinatorLayout implements VCommonBlurMergeScroll.BlurCallback {
    /**
     * Created in the constructor with this layout, attached on first measure, and detached on
     * window detach. It supplies the content translation and the top blur percent.
     */
    public VCommonBlurLogic blurCoordinator;

    /**
     * Only its size is read in this class, by dispatchBlurAlpha.
     */
    public final List blurAlphaListeners = new ArrayList<>();

    /**
     * Starts true; the divider setters compare against it so the bar is touched only when the
     * value changes.
     */
    public boolean topTargetViewDividerVisible = true;
    public boolean bottomTargetViewDividerVisible = true;
    /**
     * Stored and returned through isRefreshScrollByTop; the setter skips equal values.
     */
    public boolean refreshScrollByTop = true;
    /**
     * Turned off by setVSearchViewInSearchStart when search starts and the search view has a list
     * mask; nothing in this class turns it back on.
     */
    public boolean refreshBottomViewBlurAlpha = true;
    /**
     * Exposed only through isNeverRefreshBottomViewBlur and its setter.
     */
    public boolean neverRefreshBottomViewBlur = false;

    /**
     * Exposed only through isNeverRefreshTopViewBlur and its setter.
     */
    public boolean neverRefreshTopViewBlur = false;
    public boolean refreshTopViewBlurAlpha = true;
    /**
     * Guards initBlurOnce so blur is bound once per attachment. onDetachedFromWindow clears it, so
     * the next measure binds again.
     */
    public boolean blurInitialized = false;
    /**
     * Title layout resource chosen by VCommonLayoutUtils. When it is not a valid id,
     * initTopTargetViews inflates nothing.
     */
    public int commonLayoutId;
    /**
     * Inflated from its stub on the first getToolbarDivider call and cached.
     */
    public View toolbarDivider;
    /**
     * Parent of a bottom search view: either the existing parent found in the layout, or a
     * VCommonBottomGradientContainer created here.
     */
    public ViewGroup bottomGradientContainer;
    /**
     * Created at most once. Once it is set, getSearchView returns it directly and setVSearchScene
     * refuses to change the scene.
     */
    public View searchView;
    public View tabLayoutView;
    /**
     * Looked up by id at the end of initTopTargetViews, whether or not an add-more view was
     * inflated.
     */
    public FrameLayout topAddMoreViewContainer;
    /**
     * Typed as Object and holds a VViewpagerSwitchBlurMananger once one is created. The adapter
     * item setters check its type and do nothing until it exists.
     */
    public Object viewPagerBlurManager;


    /**
     * Delegates with null attributes.
     */
    public VCommonLayoutCoordinator(Context context) {
        this(context, null);
    }

    /**
     * Delegates with a zero default style attribute.
     */
    public VCommonLayoutCoordinator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Delegates with a zero default style resource.
     */
    public VCommonLayoutCoordinator(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * The blur logic is created before the title is inflated, so the field is set before any later
     * call reaches it.
     */
    public VCommonLayoutCoordinator(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        blurCoordinator = new VCommonBlurLogic(this);
        initStyledAttributes(attrs, defStyleAttr, defStyleRes);
        initTopTargetViews();
    }


    /**
     * Does nothing unless the flag is true and a target scroll view exists. Expansion is decided
     * only by whether the content can still scroll up. A long list at its top expands the app bar;
     * a list scrolled to its middle or bottom collapses it. Both changes are made without
     * animation.
     */
    public final void updateAppBarExpandedByScroll(boolean isBottomInSearchEnd) {
        if (isBottomInSearchEnd && targetScrollView != null) {
            VAppBarLayout appBarLayout = getAppBarLayout();
            if (appBarLayout != null) {
                // Direction -1 asks whether the content can scroll toward its top.
                boolean canScrollVerticallyNeg = targetScrollView.canScrollVertically(-1);
                boolean canScrollVerticallyPos = targetScrollView.canScrollVertically(1);
                if (!canScrollVerticallyNeg && !canScrollVerticallyPos) {
                    appBarLayout.setExpanded(true, false);
                } else if (!canScrollVerticallyNeg && canScrollVerticallyPos) {
                    appBarLayout.setExpanded(true, false);
                } else if (canScrollVerticallyNeg && !canScrollVerticallyPos) {
                    appBarLayout.setExpanded(false, false);
                } else {
                    appBarLayout.setExpanded(false, false);
                }
            }
        }
    }

    /**
     * 底部搜索框：优先复用布局中已有的VSearchView或ViewStub，否则新建底部渐变容器承载
     */
    public void createSearchViewInBottomContainer(int styleResId) {
        // Returns at once if a search view already exists, so the view is never built twice.
        if (searchView != null) {
            return;
        }
        int index = getBottomSearchViewId(-1);
        // Looks in this layout first, then in its parent and grandparent.
        View realSearchView = findViewInParentChain(index);
        if (realSearchView != null) {
            if (realSearchView instanceof VSearchView) {
                searchView = realSearchView;
            } else if (realSearchView instanceof ViewStub) {
                // A stub is replaced with a new VSearchView themed by styleResId, added in the
                // stub's place by its id.
                ContextThemeWrapper contentView = new ContextThemeWrapper(getContext(), styleResId);
                searchView = new VSearchView(contentView);
                ColorUtils2.addViewAt(this, index, searchView);
            }
            // The reused or new view's parent becomes the gradient container. A MenuView parent is
            // also told which view is its menu view, and the container's first child serves as the
            // gradient mask.
            ViewGroup temBottomLayout = (ViewGroup) searchView.getParent();
            bottomGradientContainer = temBottomLayout;
            if (temBottomLayout instanceof MenuView) {
                ((MenuView) temBottomLayout).setMenuView(searchView);
            }
            ((VSearchView) searchView).setGradientMaskView(ColorUtils2.findChildAt(bottomGradientContainer, 0));
        } else {
            // No matching view in the layout: the search view is wrapped in a new gradient
            // container that follows window insets and knows this coordinator.
            ContextThemeWrapper contentView = new ContextThemeWrapper(getContext(), styleResId);
            searchView = new VSearchView(contentView);
            VCommonBottomGradientContainer temBottomLayout = new VCommonBottomGradientContainer(getContext());
            temBottomLayout.setId(R.id.orginui_vcommonlayout_targetbottombar_gradient_container_bottom);
            temBottomLayout.setCommonLayoutCoordinator(this);
            temBottomLayout.setTargetView(searchView);
            temBottomLayout.listenWindowInsets();
            bottomGradientContainer = temBottomLayout;
            // The container is drawn on a hardware layer.
            ColorUtils2.setLayerType(bottomGradientContainer, View.LAYER_TYPE_HARDWARE);
            // Checks whether the target bottom bar is a direct child of this layout. That decides
            // which horizontal gravity flag is used.
            boolean isBottomBarContained = ColorUtils2.getParentOf(ColorUtils2.findChildView(this, getTargetBottomBarViewId())) == this;

            // Both branches add the container at full width anchored to the bottom; only the
            // centering flag differs.
            CoordinatorLayout.LayoutParams params = generateDefaultLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            if (!isBottomBarContained) {
                params.gravity = Gravity.BOTTOM | Gravity.CENTER;
                ColorUtils2.addChildView(this, bottomGradientContainer, params);
            } else {
                params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                ColorUtils2.addChildView(this, bottomGradientContainer, params);
            }
        }
    }

    public void dispatchBlurAlpha(float alpha) {
        for (int i = 0; i < ListUtils.size(blurAlphaListeners); i++) {
        }
    }

    /**
     * Walks up at most three levels (this layout, its parent and its grandparent). It stops at the
     * first match or at a parent that is not a ViewGroup, and returns null when nothing is found.
     */
    public View findViewInParentChain(int viewId) {
        View result = null;
        int parentCount = 0;
        ViewParent curParent = this;
        while (parentCount < 3 && curParent instanceof ViewGroup) {
            result = ColorUtils2.findChildView((ViewGroup) curParent, viewId);
            if (result != null) {
                break;
            }
            curParent = curParent.getParent();
            parentCount++;
        }
        return result;
    }

    /**
     * Called after every measure, but it works only on the first measure after construction or
     * after a detach.
     */
    public final void initBlurOnce() {
        if (blurInitialized) {
            return;
        }
        // The flag is set before the work so that a measure triggered during initialization does
        // not repeat it.
        blurInitialized = true;
        // Refreshes the bottom bar's top anchor and the search result bottom anchor before the
        // blur targets are read from them.
        VCommonLayoutUtils.updateAnchorView(false, getTargetBottomBarAnchorTopViewId(), this);
        VCommonLayoutUtils.updateAnchorView(true, getTargetTopBarSearchViewResultAnchorBottomViewId(), this);
        initBlurAndBottomBarGravity();
    }

    /**
     * Attaches the blur logic and gives it this layout. It binds the current nested scroll, the
     * scroll view and both anchor views without state sync or an app bar update. Then it forces
     * the bottom bar's gravity to BOTTOM|CENTER.
     */
    public final void initBlurAndBottomBarGravity() {
        blurCoordinator.attach(mContext);
        blurCoordinator.layoutCoordinator = this;
        updateBlurTargets(getCurDaldaTraNestScroll(), getCurDaldaTraScrollView(), getTargetTopBarAnchorBottomView(), getTargetBottomBarAnchorTopView(), false, false);
        View bottomBarView = getTargetBottomBarView();
        if (bottomBarView != null) {
            ViewGroup.LayoutParams viewLayoutParams = bottomBarView.getLayoutParams();
            if (viewLayoutParams instanceof CoordinatorLayout.LayoutParams) {
                CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) viewLayoutParams;
                // Layout params are rewritten only when the gravity differs, so no extra layout is
                // requested when it already matches.
                if (layoutParams.gravity != (Gravity.BOTTOM | Gravity.CENTER)) {
                    layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
                    bottomBarView.setLayoutParams(layoutParams);
                }
            }
        }
    }


    public boolean isBottomTargetViewDividerVisible() {
        return bottomTargetViewDividerVisible;
    }

    public boolean isNeverRefreshBottomViewBlur() {
        return neverRefreshBottomViewBlur;
    }

    public boolean isNeverRefreshTopViewBlur() {
        return neverRefreshTopViewBlur;
    }

    public boolean isRefreshBottomViewBlurAlpha() {
        return refreshBottomViewBlurAlpha;
    }

    public boolean isRefreshScrollByTop() {
        return refreshScrollByTop;
    }

    public boolean isRefreshTopViewBlurAlpha() {
        return refreshTopViewBlurAlpha;
    }

    /**
     * Goes through getSearchView, so calling it may create the search view for the current scene.
     */
    public boolean hasSearchListMask() {
        View searchView = getSearchView();
        if (searchView == null) {
            return false;
        } else {
            return ((VSearchView) searchView).getSearchListMask() != null;
        }
    }

    public boolean isTopTargetViewDividerVisible() {
        return topTargetViewDividerVisible;
    }

    /**
     * Creating the search view on first call is a side effect here as well; the result is its
     * focus state.
     */
    public boolean isSearchViewActive() {
        View searchView = getSearchView();
        if (searchView == null) {
            return false;
        } else {
            return ((VSearchView) searchView).isSearchFocused();
        }
    }

    /**
     * Same result as isSearchViewShown.
     */
    public boolean isSearchViewInSearch() {
        return isSearchViewShown();
    }

    /**
     * True only when a search view exists or can be created and reports that it is expanded.
     */
    public boolean isSearchViewShown() {
        View searchView = getSearchView();
        if (searchView == null) {
            return false;
        } else {
            return ((VSearchView) searchView).isSearchExpanded();
        }
    }

    /**
     * 初始化自定义属性
     *
     * @param attrs
     * @param defStyleAttr
     */
    public final void initStyledAttributes(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Obtains the styled attributes and recycles them at once; no attribute value is read.
        mContext.obtainStyledAttributes(attrs, R.styleable.VCommonLayoutCoordinator, defStyleAttr, defStyleRes).recycle();
    }

    /**
     * Inflates the title layout into this view. It fills in the toolbar, tab layout and add-more
     * stubs, caches the add-more container, widens the blur radius and sets the toolbar container
     * to a software layer.
     */
    public void initTopTargetViews() {
        commonLayoutId = VCommonLayoutUtils.getTitleLayoutResId(this);
        // With no valid title layout, every later step here is skipped, including the layer
        // change.
        if (!ResourceUtils.isValidResId(commonLayoutId)) {
            return;
        }
        // Inflating with this as root attaches the views and returns this layout; the top target
        // bar is then found inside it.
        View root = LayoutInflater.from(mContext).inflate(commonLayoutId, this);
        root = ColorUtils2.findChildView(root, getTargetTopBarViewId());

        // Title type 7 skips the toolbar and tab layout stubs; the add-more view is still handled.
        if (getTitletype() != 7) {
            // The toolbar is inflated from its stub and set up for invalidation, offset, centred
            // title, side navigation icon (when the logo type is 1) and heading level.
            View toolbar = ColorUtils2.findOrInflateStub(root, R.id.orginui_vcommonlayout_toptargetview_vtoolbar_viewstub, getVToolbarLayoutId());
            if (toolbar != null) {
                VCoordinatorLayoutUtils.setChildInvalidate(toolbar, true);
                VCoordinatorLayoutUtils.setLayoutOffset(toolbar, 1);
                VCoordinatorLayoutUtils.applyTitleCenter(toolbar);
                VCoordinatorLayoutUtils.setSideNavigationIcon(toolbar, getTitleLogoType() == 1);
                VCoordinatorLayoutUtils.applyHeadingLevel(this, toolbar);
            }

            int tabLayoutResId = getTitleVTabLayoutResId();
            tabLayoutView = ColorUtils2.findOrInflateStub(root, R.id.orginui_vcommonlayout_toptargetview_vtablayout_viewstub, tabLayoutResId);
            // The instanceof test already excludes null. SearchLayout views are told that
            // inflation is done.
            if (tabLayoutView != null && tabLayoutView instanceof SearchLayout) {
                SearchLayout searchLayout = (SearchLayout) tabLayoutView;
                searchLayout.onInflated();
            }
        }
        // The add-more view is inflated and registered only when the title add-more type is not
        // absent.
        if (!StateChecks.isAddMoreViewAbsent(getTitleAddMoreViewType())) {
            int addMoreLayoutResId = VCommonLayoutUtils.getTitleAddMoreLayoutResId(this);
            View topAddMoreView = ColorUtils2.findOrInflateStub(root, R.id.orginui_vcommonlayout_toptargetview_addmoreview_viewstub, addMoreLayoutResId);
            if (topAddMoreView instanceof SearchLayout) {
                SearchLayout searchLayout = (SearchLayout) topAddMoreView;
                searchLayout.onInflated();
            }
            setTitleAddMoreView(topAddMoreView);
        }
        topAddMoreViewContainer = (FrameLayout) ColorUtils2.findChildView(this, R.id.torviria_vcommonlayout_topaddmoreview_container);

        // The blur radius of 240 is applied only when the top bar is a VBlurLinearLayout that has
        // blur params.
        if (root instanceof VBlurLinearLayout && ((VBlurLinearLayout) root).getBlurParams() != null) {
            ((VBlurLinearLayout) root).getBlurParams().setRadius(240);
        }
        ColorUtils2.setLayerType(getToolbarContainer(), View.LAYER_TYPE_SOFTWARE);
    }

    /**
     * Only reacts for views other than the target scroll view. It computes a blur offset from the
     * top or bottom bar geometry and merges it, together with the clip padding, into the target
     * scroll view's top or bottom padding.
     */
    @Override
    public void onBlurChanged(VCommonLayoutCoordinator coordinator, View targetView, int blurYOffsetPix, boolean isTopTarget, int blurClipPaddingPix) {
        if (targetView != getTargetScrollView()) {
            int mergeScrollPadding;
            if (isTopTarget) {
                mergeScrollPadding = VCommonBlurMergeScroll.computeTopBlurOffset(this, getTargetTopBarView(), getTargetTopBarView(), getTargetTopBarAnchorBottomView(), null);
            } else {
                mergeScrollPadding = VCommonBlurMergeScroll.computeBottomBlurOffset(this, getTargetBottomBarView(), getTargetBottomBarView(), getTargetBottomBarAnchorTopView(), null);
            }
            VCommonLayoutUtils.mergeScrollViewPaddingTopBottom(this, getTargetScrollView(), mergeScrollPadding, isTopTarget, blurClipPaddingPix);
        }
    }

    /**
     * Needs the content pager or the search result pager to exist and creates the manager only
     * once. The first pager choice comes from isTitleAddMoreSearchViewDisabled, which may create
     * the search view.
     */
    public void initViewPagerBlurManager() {
        if (getTargetViewPager() == null && getTitleAddmoreSearchViewResultViewPager() == null) {
            return;
        }
        if (viewPagerBlurManager != null) {
            return;
        }
        viewPagerBlurManager = new VViewpagerSwitchBlurMananger<>(this);
        switchBlurViewPager(isTitleAddMoreSearchViewDisabled());
    }

    /**
     * Passes the old and new blur bounds to the target scroll view's fast scroller padding, except
     * when the changed view is the target scroll view itself.
     */
    @Override
    public void onBlurBoundsChanged(View targetView, Rect oldRect, Rect curRect) {
        if (targetView != getTargetScrollView()) {
            VCommonLayoutUtils.setFastScrollerPadding(getTargetScrollView(), oldRect, curRect);
        }
    }

    /**
     * Safe to call before the blur logic exists; it returns without doing anything.
     */
    public void refreshBlurManager() {
        if (blurCoordinator == null) {
            return;
        }
        blurCoordinator.refresh();
    }


    /**
     * Sends the search result pager items when the add-more search view is blocked and the content
     * pager items otherwise. An empty selection is not sent, so the manager keeps its previous
     * items.
     */
    public void refreshViewPagerBlurItems() {
        if (viewPagerBlurManager instanceof VViewpagerSwitchBlurMananger) {
            // 这里更新模糊切换动画
            List<Object> viewPagerAdapterItems = new ArrayList<>();
            if (isTitleAddMoreSearchViewDisabled()) {
                if (getTitleAddmoreSearchViewResultViewPager() != null) {
                    viewPagerAdapterItems.addAll(this.titleAddMoreSearchViewResultViewPagerAdapterItems);
                }
            } else {
                if (getTargetViewPager() != null) {
                    viewPagerAdapterItems.addAll(this.viewPagerAdapterItems);
                }
            }
            if (!ListUtils.isEmpty(viewPagerAdapterItems)) {
                ((VViewpagerSwitchBlurMananger<Object>) viewPagerBlurManager).setAdapterItems(viewPagerAdapterItems);
            }
        }
    }

    /**
     * Filled by setViewPagerAdapterItems and read back when the blur items are refreshed.
     */
    public List<Object> viewPagerAdapterItems = new ArrayList<>();
    /**
     * Filled by setTitleAddMoreSearchViewResultViewPagerAdapterItems and used while the add-more
     * search view is blocked.
     */
    public List<Object> titleAddMoreSearchViewResultViewPagerAdapterItems = new ArrayList<>();

    /**
     * 设置顶部搜索结果viewpager的适配器数据，用于模糊切换，需先创建viewpager模糊管理
     *
     * @param viewPagerAdapterItems 顶部搜索结果viewpager的适配器数据
     * @see #setViewPagerAdapterItems
     */
    public <T> void setTitleAddMoreSearchViewResultViewPagerAdapterItems(List<T> viewPagerAdapterItems) {
        // Returns before storing anything when no pager blur manager exists. Items passed before
        // initViewPagerBlurManager runs are therefore not kept.
        if (!(viewPagerBlurManager instanceof VViewpagerSwitchBlurMananger)) {
            return;
        }
        ListUtils.replaceAll(this.titleAddMoreSearchViewResultViewPagerAdapterItems, viewPagerAdapterItems);
        refreshViewPagerBlurItems();
    }

    /**
     * 设置内容区viewpager的适配器数据，用于模糊切换，需先创建viewpager模糊管理
     *
     * @param viewPagerAdapterItems 内容区viewpager的适配器数据
     */
    public <T> void setViewPagerAdapterItems(List<T> viewPagerAdapterItems) {
        // Same rule as the search result setter: without a manager the items are not stored.
        if (!(viewPagerBlurManager instanceof VViewpagerSwitchBlurMananger)) {
            return;
        }
        ListUtils.replaceAll(this.viewPagerAdapterItems, viewPagerAdapterItems);
        refreshViewPagerBlurItems();
    }

    /**
     * Uses the superclass lookup unchanged.
     */
    @Override
    public View findTargetView(int targetViewId, View currentView, boolean upOrDown) {
        return super.findTargetView(targetViewId, currentView, upOrDown);

    }

    /**
     * Does nothing without a toolbar. Otherwise the toolbar's filter breakpoint is rebound to
     * layout changes of this view.
     */
    public void rebindToolbarFilterBreakPoint() {
        if (getVToolbar() == null) {
            return;
        }
        getVToolbar().resetFilterBreakPoint_bindNewViewLayoutChange(this);
    }

    /**
     * Gives the new targets to the blur logic, with state sync when syncState is true. It
     * refreshes blur only when computeScrollOffsetFor reports a change, then updates the app bar
     * expansion when preUpdateAppBar is true.
     */
    public void updateBlurTargets(View topNestScrollView, View blurScrollView, View toolbarAnchorBottomView, View bottomBarAnchorTopView, boolean syncState, boolean preUpdateAppBar) {
        this.blurCoordinator.updateTargets(topNestScrollView, blurScrollView, toolbarAnchorBottomView, bottomBarAnchorTopView, syncState);
        if (computeScrollOffsetFor(topNestScrollView, blurScrollView)) {
            refreshBlurManager();
        }
        updateAppBarExpandedByScroll(preUpdateAppBar);
    }

    /**
     * True selects the search result pager and false the content pager; the chosen one may be null
     * when only the other exists. The cast relies on initViewPagerBlurManager having created the
     * manager.
     */
    public void switchBlurViewPager(boolean transitionFlag) {
        if (getTitleAddmoreSearchViewResultViewPager() == null && getTargetViewPager() == null) {
            return;
        }
        ViewGroup viewPager = transitionFlag ? getTitleAddmoreSearchViewResultViewPager() : getTargetViewPager();
        setCurBlurViewPager(viewPager);
        ((VViewpagerSwitchBlurMananger<?>) viewPagerBlurManager).setViewPager(viewPager, transitionFlag);
        refreshViewPagerBlurItems();
    }

    /**
     * Forwards to the blur logic, which applies the blur offsets for the given scroll view and
     * bottom bar.
     */
    public void bindBlurTargets(final View bottomScrollView, final View bottomBar) {
        blurCoordinator.applyBlurOffsets(this, bottomScrollView, bottomBar);
    }

    @Override
    public int getDefaultInflateViewVToolbarLayoutId() {
        return R.layout.child_top_viewstub_inflateview_vtoolbar;
    }

    @Override
    public float getNestScrollTransContentY() {
        if (blurCoordinator == null) {
            return 0;
        }
        return blurCoordinator.getContentTranslation();
    }

    @Override
    public <T extends View> T getSearchView() {
        if (searchView != null) {
            return (T) searchView;
        }
        int scene = getVSearchScene();
        if (CodeChecks.isNoSearchScene(scene))
            return null;
        // Top toolbar scene: placed at the toolbar search stub and shown.
        if (CodeChecks.isTopToolbarScene(scene)) {
            ContextThemeWrapper contentView = new ContextThemeWrapper(getContext(), R.style.Torviria_SearchView_Top);
            searchView = new VSearchView(contentView);
            VSearchView realSearchView = (VSearchView) searchView;
            ColorUtils2.addViewAt(this, R.id.orginui_vcommonlayout_toptargetview_vtoobar_vsearchview_viewstub, realSearchView);
            ViewParent parent = searchView.getParent();
            // A CommFrameFitSystemBarLayout parent is told to fit the navigation bar height.
            if (parent instanceof CommFrameFitSystemBarLayout) {
                ((CommFrameFitSystemBarLayout) parent).setFitSystemBarHeightNavigationbar(true);
            }
            ColorUtils2.setVisibility(searchView, View.VISIBLE);
        } else if (CodeChecks.shouldHideForCode(getContext(), scene)) {
            ContextThemeWrapper contentView = new ContextThemeWrapper(getContext(), R.style.Torviria_VSearchView_Top_Pin_Title_Bottom);
            searchView = new VSearchView(contentView);
            VSearchView realSearchView = (VSearchView) searchView;
            ColorUtils2.addViewAt(this, R.id.orginui_vcommonlayout_toptargetview_addmoreview_viewstub, realSearchView);
            ColorUtils2.setVisibility(searchView, View.VISIBLE);
        } else if (CodeChecks.isTopPinScene(scene)) {
            ContextThemeWrapper contentView = new ContextThemeWrapper(getContext(), R.style.Torviria_VSearchView_Top_Pin);
            searchView = new VSearchView(contentView);
            VSearchView realSearchView = (VSearchView) searchView;
            ColorUtils2.addViewAt(this, R.id.orginui_vcommonlayout_toptargetview_addmoreview_viewstub, realSearchView);
            ColorUtils2.setVisibility(searchView, View.VISIBLE);
        } else if (CodeChecks.isDisabledForCode(getContext(), scene)) {
            ContextThemeWrapper contentView = new ContextThemeWrapper(getContext(), R.style.Torviria_SearchView_Top_Title);
            searchView = new VSearchView(contentView);
            VSearchView realSearchView = (VSearchView) searchView;
            ColorUtils2.addViewAt(this, R.id.orginui_vcommonlayout_toptargetview_vtoobar_vsearchview_viewstub, realSearchView);
            ColorUtils2.setVisibility(searchView, View.GONE);
        } else if (CodeChecks.isEnabledForCode(getContext(), scene)) {

            createSearchViewInBottomContainer(R.style.Torviria_MenuBtn_Bottom_VSearchView);
            // The scroll-out flag is applied again now that the view exists, because the setter
            // returns early while there is no VSearchView.
            setScrollOutVToolbarBySearchSceneBottom(isScrollOutVToolbarBySearchSceneBottom);
            ColorUtils2.setVisibility(searchView, View.GONE);
        } else if (CodeChecks.shouldShowForCode(getContext(), scene)) {

            createSearchViewInBottomContainer(R.style.Torviria_SearchView_Bottom);
            setScrollOutVToolbarBySearchSceneBottom(isScrollOutVToolbarBySearchSceneBottom);
            ColorUtils2.setVisibility(searchView, View.VISIBLE);
        }
        // With the AIOS theme, the top target bar is the view used as the breakpoint reference.
        if (AiosUtils.isAiosTheme(getContext())) {
            ((VSearchView) searchView).setBreakPointReferenceView(getTargetTopBarView());
        }
        // Whatever the scene, the view gets the top bar's search view id and has its enabled state
        // set to false before it is returned.
        ColorUtils2.setViewId(searchView, getVSearchViewId());
        ColorUtils2.setEnabledState(searchView, false);
        return (T) searchView;
    }


    public <T extends View> T getTabLayoutView() {
        return (T) tabLayoutView;
    }
    public List<Object> getTitleAddMoreSearchViewResultViewPagerAdapterItems() {
        return titleAddMoreSearchViewResultViewPagerAdapterItems;
    }

    /**
     * title底部横线，首次获取时从viewstub加载
     */
    public View getToolbarDivider() {
        if (toolbarDivider == null) {
            ColorUtils2.findOrInflateStub(this, R.id.orginui_vcommonlayout_divider_viewstub, R.layout.child_top_viewstub_inflateview_vdivider);
            toolbarDivider = findViewById(R.id.orginui_vcommonlayout_toptargetview_vtoobar_divider);
            ColorUtils2.setVisibility(toolbarDivider, View.VISIBLE);
        }
        return toolbarDivider;
    }

    /**
     * Reads the blur logic's top percent directly, with no null check.
     */
    public float getTopBlurAlphaByCallback() {
        return blurCoordinator.getTopPercent();
    }

    public FrameLayout getTopTargetAddMoreViewContainer() {
        return topAddMoreViewContainer;
    }

    /**
     * Returns -1 when the top target bar is not a VTargetTopBarBase.
     */
    public int getVSearchViewId() {
        if (getTargetTopBarView() instanceof VTargetTopBarBase) {
            return ((VTargetTopBarBase) getTargetTopBarView()).getVSearchViewId();
        }
        return -1;
    }

    public List<Object> getViewPagerAdapterItems() {
        return viewPagerAdapterItems;
    }

    @Override
    public void onAttachedToWindow() {
        if (!isSearchViewInSearchStart()) {
            View searchViewMask = getTargetTopBarSearchViewResultAnchorBottomView();
            ColorUtils2.setVisibility(searchViewMask, View.GONE);
        }
        ColorUtils2.setNestedScrollingTarget(getTargetTopBarView(), getCurDaldaTraNestScroll());
        ColorUtils2.setNestedScrollingTarget(getTargetTopBarView(), getTitleAddmoreSearchViewResultNestScroll());
        rebindToolbarFilterBreakPoint();
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        // Detaches the blur logic and clears the flag so the next measure binds the blur again.
        super.onDetachedFromWindow();
        if (blurCoordinator != null) {
            blurCoordinator.detach();
        }
        blurInitialized = false;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        initViewPagerBlurManager();

        VCommonLayoutUtils.updateAnchorView(true, getTargetTopBarAnchorBottomViewId(), this);
        rebindToolbarFilterBreakPoint();

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        initBlurOnce();
    }

    /**
     * @param visible
     * @deprecated 请使用{@link #setTopTargetViewDividerVisibility(boolean)}
     */
    @Deprecated
    public void setBlurLinearLayoutDividerVisibility(boolean visible) {
        // Kept for callers of the older name; it only affects the top bar.
        setTopTargetViewDividerVisibility(visible);
    }

    /**
     * @param visible true - 显示 false - 隐藏
     */
    public void setBottomTargetViewDividerVisibility(boolean visible) {
        // Acts only on a change. A VBlurLinearLayout bottom bar toggles its divider and a
        // VBottomNavigationView toggles its divider line; other bar types only record the flag.
        if (bottomTargetViewDividerVisible != visible) {
            bottomTargetViewDividerVisible = visible;
            View vBlurLinearLayout = getTargetBottomBarView();
            if (vBlurLinearLayout instanceof VBlurLinearLayout) {
                ((VBlurLinearLayout) vBlurLinearLayout).setDividerVisible(visible);
            } else if (vBlurLinearLayout instanceof VBottomNavigationView) {
                ((VBottomNavigationView) vBlurLinearLayout).setDividerLineVisibility(visible);
            }
        }
    }

    public void setNeverRefreshBottomViewBlur(boolean neverRefreshBottomViewBlur) {
        this.neverRefreshBottomViewBlur = neverRefreshBottomViewBlur;
    }

    public void setNeverRefreshTopViewBlur(boolean neverRefreshTopViewBlur) {
        this.neverRefreshTopViewBlur = neverRefreshTopViewBlur;
    }

    public void setRefreshBottomViewBlurAlpha(boolean refreshBottomBlur) {
        refreshBottomViewBlurAlpha = refreshBottomBlur;
    }

    public void setRefreshScrollByTop(boolean refreshScrollByTop) {
        if (this.refreshScrollByTop == refreshScrollByTop) {
            return;
        }
        this.refreshScrollByTop = refreshScrollByTop;
    }

    public void setRefreshTopViewBlurAlpha(boolean refreshAlpha) {
        this.refreshTopViewBlurAlpha = refreshAlpha;
    }

    /**
     * 底部的搜索栏有效，方便外界随时调整是否结合toolbar的滚动，需要在{@link #setVSearchScene}之后调用
     */
    public void setScrollOutVToolbarBySearchSceneBottom(boolean scrollOutVToolbarBySearchSceneBottom) {
        // The flag is always stored. It is forwarded only to an existing VSearchView in one of the
        // two bottom scenes.
        isScrollOutVToolbarBySearchSceneBottom = scrollOutVToolbarBySearchSceneBottom;

        int scene = getVSearchScene();
        if (!(searchView instanceof VSearchView)) {
            return;
        }
        if (CodeChecks.shouldShowForCode(getContext(), scene) || CodeChecks.isEnabledForCode(getContext(), scene)) {
            ((VSearchView) searchView).setScrollOutVToolbarByMenuSearchBottom(scrollOutVToolbarBySearchSceneBottom);
        }
    }

    public void setScrollViewFastScroller(View scrollView, Object fastScroller) {
        // Stores the fast scroller as a tag on the scroll view under the fast scroll bar id.
        ColorUtils2.setTagSafe(scrollView, R.id.orginui_vcommonlayout_targetscrollview_fastscrollbar, fastScroller);
    }

    public void setSearchOutSideToWindowDistance(int pix) {
        // Only a container created by this class accepts the distance; a reused parent is ignored.
        if (!(bottomGradientContainer instanceof VCommonBottomGradientContainer)) {
            return;
        }
        ((VCommonBottomGradientContainer) bottomGradientContainer).setSearchOutSideToWindowDistance(pix);
    }

    public void setSearchViewDynamicInvertColorEnabled(View searchView, boolean enabled) {
        // Forwards to either search view type; any other view is ignored.
        if (searchView instanceof VSearchView) {
            ((VSearchView) searchView).setDynamicInvertColorEnabled(enabled);
        } else if (searchView instanceof VSearchView2) {
            ((VSearchView2) searchView).setDynamicInvertColorEnabled(enabled);
        }
    }

    /**
     * 顶部栏分隔线显示与否
     *
     * @param showOrHide true - 显示 false - 隐藏
     */
    public void setTopTargetViewDividerVisibility(boolean showOrHide) {
        // Acts only on a change, and applies only when the top bar is a VBlurLinearLayout.
        if (topTargetViewDividerVisible != showOrHide) {
            topTargetViewDividerVisible = showOrHide;
            if (getTargetTopBarView() instanceof VBlurLinearLayout) {
                ((VBlurLinearLayout) getTargetTopBarView()).setDividerVisible(showOrHide);
            }
        }
    }

    /**
     * 设置搜索类型，搜索框创建后不再支持修改
     *
     * @param scene
     */
    public void setVSearchScene(int scene) {
        // Ignores repeated values, invalid codes, and any change after the search view exists
        // (logging a warning in that case).
        if (scene == vSearchScene) {
            return;
        }
        if (!CodeChecks.isValidCode(scene)) {
            return;
        }
        if (searchView != null) {
            LogUtils.w("VCommonLayoutCoordinator", "setVSearchScene: searchview had created，notsupprot create again.");
            return;
        }
        vSearchScene = scene;
        // Bottom scenes turn scroll-out on by default, unless hasSearchSceneBottomValue is set.
        if (!hasSearchSceneBottomValue) {
            if (CodeChecks.isEnabledForCode(getContext(), vSearchScene) || CodeChecks.shouldShowForCode(getContext(), vSearchScene)) {
                isScrollOutVToolbarBySearchSceneBottom = true;
            }
        }

    }

    @Deprecated
    public void setVSearchViewInSearch(boolean isSearch) {
        // Forwards with customBezier false.
        setVSearchViewInSearchEnd(isSearch, false);
    }

    /**
     * Alpha 0 means GONE and any other alpha means VISIBLE. With customAnim, the alpha is applied
     * and the mask is forced visible while entering search; leaving with alpha 0.4 stays visible
     * at 0.4, and leaving with 0 hides it. Without customAnim, visibility follows the alpha and
     * the mask alpha is reset to 1.
     */
    public void setVSearchViewInSearchByAnimateRunning(boolean isSearch, float alpha, boolean customAnim) {
        if (bottomGradientContainer instanceof VCommonBottomGradientContainer) {
            ((VCommonBottomGradientContainer) bottomGradientContainer).setVSearchViewInSearchByAnimateRunning(isSearch, alpha, customAnim);
        }
        View searchViewMask = getTargetTopBarSearchViewResultAnchorBottomView();
        int visibility = CollapseUtils.isFloatEqual(alpha, 0f) ? View.GONE : View.VISIBLE;
        if (customAnim) {
            ColorUtils2.setViewAlpha(searchViewMask, alpha);
            if (isSearch) {
                ColorUtils2.setVisibility(searchViewMask, View.VISIBLE);
            } else {
                ColorUtils2.setVisibility(searchViewMask, visibility);
            }
        } else {
            ColorUtils2.setVisibility(searchViewMask, visibility);
            ColorUtils2.setViewAlpha(searchViewMask, 1);
        }
    }

    public void setVSearchViewInSearchEnd(boolean isSearch, boolean customBezier) {
        // Ignored while the search scene is invalid. Otherwise it acts only when the end state
        // actually changes.
        if (!CodeChecks.isValidCode(getVSearchScene())) {
            return;
        }
        if (isSearchViewInSearchEnd() != isSearch) {
            ColorUtils2.setTagSafe(this, com.torviria.widget.vcoordinatorlayout.R.id.torviria_vcoordinatorlayout_vsearchview_active_rom14_0, isSearch);
            setIsVSearchViewInSearchByEnd(isSearch);
            // Moves blur to the search result pager, nested scroll, scroll view and mask when
            // search ends up active, and back to the content ones otherwise.
            switchBlurViewPager(isSearch);
            View topViewPagerScroll = isSearch ? findSearchResultNestScroll(true) : findTargetNestScroll(true);
            View topViewPager = isSearch ? findSearchResultScrollView(true) : findTargetScrollView(true);
            View topViewSearchMask = isSearch ? getTargetTopBarSearchViewResultAnchorBottomView() : getTargetTopBarAnchorBottomView();
            View bottomViewSearchMask = getTargetBottomBarAnchorTopView();
            // The start state is updated first, so the mask's final alpha set two lines later
            // overrides the start value.
            setVSearchViewInSearchStart(isSearch, customBezier);
            // Rebinds blur with state sync but without an app bar update.
            updateBlurTargets(topViewPagerScroll, topViewPager, topViewSearchMask, bottomViewSearchMask, true, false);
            setVSearchViewInSearchByAnimateRunning(isSearch, isSearch ? 1f : 0f, customBezier);

            if (getAppBarLayout() != null) {
                // While searching, the app bar keeps its state during finger scrolls.
                getAppBarLayout().setMustKeepAppbarStateByFingerScroll(isSearch);
            }

        }
    }

    public void setVSearchViewInSearchStart(boolean isSearch, boolean customBezier) {
        // Ignored while the search scene is invalid, and acts only on a change of the start state.
        if (!CodeChecks.isValidCode(getVSearchScene())) {
            return;
        }
        if (isSearchViewInSearchStart() != isSearch) {
            ColorUtils2.setTagSafe(this, com.torviria.widget.vcoordinatorlayout.R.id.torviria_vcoordinatorlayout_vsearchview_active_rom14_0, isSearch);
            setIsVSearchViewInSearchByStart(isSearch);
            // With customBezier the mask starts from the opposite end (0 when entering search), so
            // the animation can raise it; without it the mask jumps straight to its final alpha.
            if (customBezier) {
                setVSearchViewInSearchByAnimateRunning(isSearch, isSearch ? 0 : 1f, customBezier);
            } else {
                setVSearchViewInSearchByAnimateRunning(isSearch, isSearch ? 1f : 0, customBezier);
            }
            // Entering search with a list mask stops bottom blur alpha refresh; leaving search
            // does not restore it here.
            if (isSearch && hasSearchListMask()) {
                setRefreshBottomViewBlurAlpha(false);
            }
        }
    }

    @Override
    public boolean isTitleAddMoreSearchViewDisabled() {
        View searchView = getSearchView();
        if (searchView == null) {
            return false;
        } else {
            return ((VSearchView) searchView).isSearchBlocked();
        }
    }

}
