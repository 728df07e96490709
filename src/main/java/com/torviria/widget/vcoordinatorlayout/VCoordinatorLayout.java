/*
 * Extends CoordinatorLayout with lookups that scroll, blur and app bar coordination rely on: ids
 * read once in the constructor are turned into views on every call, so each getter returns null
 * while the id is unset or no such view is in the tree. A search mode, driven only from outside
 * through the two search setters, switches the current scroll views to the search result's,
 * falling back to the target's. Touch dispatch records whether the ongoing gesture has passed
 * touch slop and shares that through one MotionState object. App bar helpers scan the direct
 * children for a VAppBarLayout on each call and report on it or expand it.
 */
package com.torviria.widget.vcoordinatorlayout;

import android.view.View;
import android.view.ViewGroup;
import com.torviria.widget.toolbar.VToolbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewParent;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * The library's coordinator layout. Its title type, the ids of its target views (top and bottom
 * bars, their anchors, the scroll views and view pagers) and its app bar options come from its
 * layout attributes (R.styleable.VCoordinatorLayout); its app bar and toolbar are found among its
 * children.
 */
public class VCoordinatorLayout extends CoordinatorLayout {
    public VCoordinatorLayout(Context context) {
        // Chains to the three-argument constructor, where every attribute is read.
        this(context, null);
    }

    public VCoordinatorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VCoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // defStyleAttr lets a theme attribute supply defaults; attributes set nowhere take the
        // fallbacks below, mostly 0 or false.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VCoordinatorLayout, defStyleAttr, 0);
        mTitleType = a.getInt(R.styleable.VCoordinatorLayout_vtitleType, 0);
        mTitleLogoType = a.getInt(R.styleable.VCoordinatorLayout_titleLogoType, 0);
        mTitleVTabLayoutResId = a.getResourceId(R.styleable.VCoordinatorLayout_vtitleVTabLayoutResId, 0);
        mTitleAddMoreViewType = a.getInt(R.styleable.VCoordinatorLayout_vtitleAddMoreViewType, 0);
        mTitleAddMoreViewLayoutResId = a.getResourceId(R.styleable.VCoordinatorLayout_vtitleAddMoreViewLayoutResId, 0);
        mCustomVToolbarLayoutId = a.getResourceId(R.styleable.VCoordinatorLayout_vcustomVToolbarLayoutId, 0);
        vSearchScene = a.getInt(R.styleable.VCoordinatorLayout_vtitleSearchViewScene, 0);
        // Recorded apart from the value so callers can tell an unset attribute from an explicit
        // false, since both read as false.
        hasSearchSceneBottomValue = a.hasValue(R.styleable.VCoordinatorLayout_vIsScrollOutVToolbarBySearchSceneBottom);
        isScrollOutVToolbarBySearchSceneBottom = a.getBoolean(R.styleable.VCoordinatorLayout_vIsScrollOutVToolbarBySearchSceneBottom, false);
        // Unlike the other ids, this one falls back to a fixed resource id rather than 0, so a
        // view with that id is taken as the top bar even when the attribute is absent.
        mTargetTopBarViewId = a.getResourceId(R.styleable.VCoordinatorLayout_vtargetTopBarViewId, com.vivo.remotecontrol.R.id.orginui_vcommonlayout_toptargetview);
        mTargetTopBarAnchorBottomViewId = a.getResourceId(R.styleable.VCoordinatorLayout_vtargetTopBarAnchorBottomViewId, 0);
        mTargetTopBarAnchorBottomViewFlag = a.getInt(R.styleable.VCoordinatorLayout_vtargetTopBarAnchorBottomViewFlag, 0);
        mTargetTopBarSearchViewResultAnchorBottomViewId = a.getResourceId(R.styleable.VCoordinatorLayout_vtargetTopBarSearchViewResultAnchorBottomViewId, 0);
        mTargetBottomBarViewId = a.getResourceId(R.styleable.VCoordinatorLayout_vtargetBottomBarViewId, 0);
        mTargetBottomBarAnchorTopViewId = a.getResourceId(R.styleable.VCoordinatorLayout_vtargetBottomBarAnchorTopViewId, 0);
        mTargetBottomBarAnchorTopViewFlag = a.getInt(R.styleable.VCoordinatorLayout_vtargetBottomBarAnchorTopViewFlag, 0);
        mTargetNestScrollId = a.getResourceId(R.styleable.VCoordinatorLayout_vtargetNestScrollId, 0);
        mTargetScrollViewId = a.getResourceId(R.styleable.VCoordinatorLayout_vtargetScrollViewId, 0);
        mTargetViewPagerId = a.getResourceId(R.styleable.VCoordinatorLayout_vtargetViewPagerId, 0);
        mTargetVBlankViewId = a.getResourceId(R.styleable.VCoordinatorLayout_vtargetVBlankViewId, 0);
        mSearchResultNestScrollId = a.getResourceId(R.styleable.VCoordinatorLayout_vtitleAddMoreSearchViewResultNestScrollId, 0);
        mSearchResultScrollViewId = a.getResourceId(R.styleable.VCoordinatorLayout_vtitleAddMoreSearchViewResultScrollViewId, 0);
        mSearchResultViewPagerId = a.getResourceId(R.styleable.VCoordinatorLayout_vtitleAddMoreSearchViewResultViewPagerId, 0);
        mSearchResultWindowBgColorResId = a.getResourceId(R.styleable.VCoordinatorLayout_vtitleAddMoreSearchViewResultScrollViewWindowBgColorResId, 0);
        mScrollBlurPaddingTop = a.getDimensionPixelSize(R.styleable.VCoordinatorLayout_vscrollBlurPaddingTop, 0);
        mScrollBlurPaddingBottom = a.getDimensionPixelSize(R.styleable.VCoordinatorLayout_vscrollBlurPaddingBottom, 0);
        // Clipping and app bar drag default to true; every other flag defaults to false.
        mScrollViewClipChildren = a.getBoolean(R.styleable.VCoordinatorLayout_vIsScrollViewClipChildren, true);
        mCheckItemDecoration = a.getBoolean(R.styleable.VCoordinatorLayout_vIsTargetScrollViewCheckItemDecoration, false);
        mScrollViewBelowBarLayout = a.getBoolean(R.styleable.VCoordinatorLayout_visTargetScrollViewBelowBarLayout, false);
        mInterceptAppBarTouch = a.getBoolean(R.styleable.VCoordinatorLayout_vappbarLayoutBehaviorInterceptTouchEvent, false);
        mAppBarDragEnable = a.getBoolean(R.styleable.VCoordinatorLayout_vappbarLayoutExpandedCollapsedDragEnable, true);
        mAppBarOverScrollEnable = a.getBoolean(R.styleable.VCoordinatorLayout_vappbarLayoutOvserScrollEnable, false);
        mAppBarOverScrollOffsetDown = a.getDimensionPixelSize(R.styleable.VCoordinatorLayout_vappbarLayoutOvserScrollOffsetDown, 0);
        mBreakPointHeightDimenKeepCollapsed = a.getInt(R.styleable.VCoordinatorLayout_vbreakPointHeightDimenKeepCollapsed, 0);
        mBreakPointKeepWidthLevelCollapsed = a.getInt(R.styleable.VCoordinatorLayout_vbreakPointKeepWidthLevelCollapsed, 0);
        // The TypedArray must be recycled after the last read and not read afterwards.
        a.recycle();
    }

    /**
     * Final and set only in the constructor, so these settings change only by inflating a new
     * layout.
     */
    private final int mTitleType;
    private final int mTitleLogoType;
    private final int mTitleVTabLayoutResId;
    private final int mTitleAddMoreViewType;
    private final int mTitleAddMoreViewLayoutResId;
    private final int mCustomVToolbarLayoutId;
    private final int mTargetTopBarViewId;
    private final int mTargetTopBarAnchorBottomViewId;
    private final int mTargetTopBarAnchorBottomViewFlag;
    private final int mTargetTopBarSearchViewResultAnchorBottomViewId;
    private final int mTargetBottomBarViewId;
    private final int mTargetBottomBarAnchorTopViewId;
    private final int mTargetBottomBarAnchorTopViewFlag;
    private final int mTargetNestScrollId;
    private final int mTargetScrollViewId;
    private final int mTargetViewPagerId;
    private final int mTargetVBlankViewId;
    private final int mSearchResultNestScrollId;
    private final int mSearchResultScrollViewId;
    private final int mSearchResultViewPagerId;
    private final int mSearchResultWindowBgColorResId;
    private final int mScrollBlurPaddingTop;
    private final int mScrollBlurPaddingBottom;
    private final boolean mScrollViewClipChildren;
    private final boolean mCheckItemDecoration;
    private final boolean mScrollViewBelowBarLayout;
    private final boolean mInterceptAppBarTouch;
    private final boolean mAppBarDragEnable;
    private final boolean mAppBarOverScrollEnable;
    private final int mAppBarOverScrollOffsetDown;
    private final int mBreakPointHeightDimenKeepCollapsed;
    private final int mBreakPointKeepWidthLevelCollapsed;

    private float mTopBlurPercent;
    private View mTitleAddMoreView;
    private boolean mSnapExpandedCollapsedEnable;
    private boolean mIsVSearchViewInSearchByStart;
    private boolean mIsVSearchViewInSearchByEnd;
    private ViewGroup mCurBlurViewPager;
    /**
     * Public and first set in the constructor; later writes by callers trigger no redraw or
     * relayout here.
     */
    public boolean hasSearchSceneBottomValue;
    public boolean isScrollOutVToolbarBySearchSceneBottom;
    public View targetScrollView;
    public int vSearchScene;

    /** Whether the new scroll target is scrolled away from its top, so the top bar's blur must follow it. */
    public boolean computeScrollOffsetFor(View nestScroll, View scrollView) {
        // canScrollVertically(-1) is true while the view can still scroll up, meaning it is not at
        // its top; a null scroll view counts as at the top.
        return scrollView != null && scrollView.canScrollVertically(-1);
    }

    /** The search result's nested-scroll view; flag also looks it up again by id. */
    public View findSearchResultNestScroll(boolean flag) {
        // Resolves the search result id afresh on every call, so it returns null once that view
        // leaves the tree.
        return getTitleAddmoreSearchViewResultNestScroll();
    }

    public View findSearchResultScrollView(boolean flag) {
        return getTitleAddMoreSearchViewResultScrollView();
    }

    public View findTargetNestScroll(boolean flag) {
        return getTargetNestScroll();
    }

    public View findTargetScrollView(boolean flag) {
        return getTargetScrollView();
    }

    /** The child with this id under the layout, or null for no id. */
    private View findById(int id) {
        // 0, the value of an unset id attribute, and View.NO_ID both mean no view, so findViewById
        // is never asked for them; an unset bottom bar id makes getTargetBottomBarView return
        // null.
        return id != 0 && id != View.NO_ID ? findViewById(id) : null;
    }

    /** The view with this id under the given view (this layout when null), or, going up, under its ancestors. */
    public View findTargetView(int id, View from, boolean up) {
        View root = from != null ? from : this;
        // Without going up, only the root and its descendants are searched.
        if (!up) {
            return root.findViewById(id);
        }
        // Going up starts at the parent, and each ancestor's findViewById covers its whole
        // subtree, sibling branches included, so the nearest ancestor holding the id wins; the
        // walk stops at the first parent that is not a View, and a detached view returns null at
        // once.
        for (ViewParent parent = root.getParent(); parent instanceof View; parent = parent.getParent()) {
            View found = ((View) parent).findViewById(id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The app bar among the layout's children, or null. */
    public VAppBarLayout getAppBarLayout() {
        // Only direct children are checked, the first match wins, and the scan repeats on every
        // call, so nothing stale is cached.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof VAppBarLayout) {
                return (VAppBarLayout) getChildAt(i);
            }
        }
        return null;
    }

    /** The app bar's stretch past its expanded end, which follows the content pulled down; null without an app bar. */
    public overscroll.AppBarOverscroll getAppBarOverscroll() {
        VAppBarLayout appBar = getAppBarLayout();
        // The callback is bound to the app bar found now; if that child is later replaced, callers
        // must ask again.
        return appBar == null ? null : appBar::overScroll;
    }

    public int getAppbarLayoutOvserScrollOffsetDown() {
        return mAppBarOverScrollOffsetDown;
    }

    /** The id of the layout's own bottom search view: it names none, so the given fallback. */
    public int getBottomSearchViewId(int fallback) {
        return fallback;
    }

    public int getBreakPointHeightDimenKeepCollapsed() {
        return mBreakPointHeightDimenKeepCollapsed;
    }

    public int getBreakPointKeepWidthLevelCollapsed() {
        return mBreakPointKeepWidthLevelCollapsed;
    }

    /** The nested-scroll view in use: the search result's while a search shows, else the target's. */
    public View getCurDaldaTraNestScroll() {
        // Search results win only in result mode and only when their view exists; result mode with
        // an unset result id still yields the target's nested scroll.
        View view = isSearchResultMode() ? getTitleAddmoreSearchViewResultNestScroll() : null;
        return view != null ? view : getTargetNestScroll();
    }

    public View getCurDaldaTraScrollView() {
        // Same choice as getCurDaldaTraNestScroll, applied to the scroll view ids.
        View view = isSearchResultMode() ? getTitleAddMoreSearchViewResultScrollView() : null;
        return view != null ? view : getTargetScrollView();
    }

    public int getDefaultInflateViewVToolbarLayoutId() {
        // With no custom toolbar layout id, getVToolbarLayoutId falls back to this 0.
        return 0;
    }

    /** The gesture the layout is seeing: whether the current touch has turned into a scroll. */
    public static class MotionState {
        /**
         * Written only by the enclosing layout's dispatchTouchEvent; readers see it through
         * isActionScroll.
         */
        private boolean actionScroll;

        public boolean isActionScroll() {
            return actionScroll;
        }
    }

    /**
     * One instance for the layout's lifetime, so whoever holds getMotionEvent's result sees each
     * new gesture's state.
     */
    private final MotionState mMotionState = new MotionState();
    /**
     * Y of the last ACTION_DOWN in this layout's coordinates, the origin for the slop test.
     */
    private float mTouchDownY;

    public MotionState getMotionEvent() {
        return mMotionState;
    }

    @Override
    public boolean dispatchTouchEvent(android.view.MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case android.view.MotionEvent.ACTION_DOWN:
                // Each gesture starts unscrolled; this is the only place the flag is cleared.
                mTouchDownY = ev.getY();
                mMotionState.actionScroll = false;
                break;
            case android.view.MotionEvent.ACTION_MOVE:
                // Only vertical travel counts; once past the scaled touch slop the flag stays true
                // until the next ACTION_DOWN, so with a slop of 24 a finger moving 30px down sets
                // it.
                if (Math.abs(ev.getY() - mTouchDownY) > android.view.ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    mMotionState.actionScroll = true;
                }
                break;
            default:
                break;
        }
        // The event always passes on, so the tracking never changes delivery or the returned
        // result.
        return super.dispatchTouchEvent(ev);
    }

    public float getNestScrollTransContentY() {
        return 0f;
    }

    public float getRomVersion() {
        return com.torviria.core.utils.AiosUtils.getRomVersion(getContext());
    }

    public <T extends View> T getSearchView() {
        return null;
    }

    public View getTargetBottomBarAnchorTopView() {
        return findById(getTargetBottomBarAnchorTopViewId());
    }

    public int getTargetBottomBarAnchorTopViewFlag() {
        return mTargetBottomBarAnchorTopViewFlag;
    }

    public int getTargetBottomBarAnchorTopViewId() {
        return mTargetBottomBarAnchorTopViewId;
    }

    public View getTargetBottomBarView() {
        return findById(getTargetBottomBarViewId());
    }

    public int getTargetBottomBarViewId() {
        return mTargetBottomBarViewId;
    }

    public View getTargetNestScroll() {
        return findById(getTargetNestScrollId());
    }

    public int getTargetNestScrollId() {
        return mTargetNestScrollId;
    }

    public View getTargetScrollView() {
        return findById(getTargetScrollViewId());
    }

    public int getTargetScrollViewId() {
        return mTargetScrollViewId;
    }

    public View getTargetTopBarAnchorBottomView() {
        return findById(getTargetTopBarAnchorBottomViewId());
    }

    public int getTargetTopBarAnchorBottomViewFlag() {
        return mTargetTopBarAnchorBottomViewFlag;
    }

    public int getTargetTopBarAnchorBottomViewId() {
        return mTargetTopBarAnchorBottomViewId;
    }

    public View getTargetTopBarSearchViewResultAnchorBottomView() {
        return findById(getTargetTopBarSearchViewResultAnchorBottomViewId());
    }

    public int getTargetTopBarSearchViewResultAnchorBottomViewId() {
        return mTargetTopBarSearchViewResultAnchorBottomViewId;
    }

    public View getTargetTopBarView() {
        return findById(getTargetTopBarViewId());
    }

    public int getTargetTopBarViewId() {
        return mTargetTopBarViewId;
    }

    public int getTargetVBlankViewId() {
        return mTargetVBlankViewId;
    }

    public ViewGroup getTargetViewPager() {
        // A view with the id that is not a ViewGroup is treated as absent.
        View pager = findById(mTargetViewPagerId);
        return pager instanceof ViewGroup ? (ViewGroup) pager : null;
    }

    public View getTitleAddMoreSearchViewResultScrollView() {
        return findById(getTitleAddmoreSearchViewResultScrollViewId());
    }

    public int getTitleAddMoreSearchViewResultScrollViewWindowBgColorResId() {
        return mSearchResultWindowBgColorResId;
    }

    public int getTitleAddMoreViewLayoutResId() {
        return mTitleAddMoreViewLayoutResId;
    }

    public int getTitleAddMoreViewType() {
        return mTitleAddMoreViewType;
    }

    public View getTitleAddmoreSearchViewResultNestScroll() {
        return findById(getTitleAddmoreSearchViewResultNestScrollId());
    }

    public int getTitleAddmoreSearchViewResultNestScrollId() {
        return mSearchResultNestScrollId;
    }

    public int getTitleAddmoreSearchViewResultScrollViewId() {
        return mSearchResultScrollViewId;
    }

    public ViewGroup getTitleAddmoreSearchViewResultViewPager() {
        View pager = findById(mSearchResultViewPagerId);
        return pager instanceof ViewGroup ? (ViewGroup) pager : null;
    }

    public int getTitleLogoType() {
        return mTitleLogoType;
    }

    public int getTitleVTabLayoutResId() {
        return mTitleVTabLayoutResId;
    }

    public int getTitletype() {
        return mTitleType;
    }

    /** The view that holds the toolbar (the toolbar's parent), or null without a toolbar. */
    public View getToolbarContainer() {
        VToolbar toolbar = getVToolbar();
        // A parent that is not a View, such as a window root, also yields null.
        return toolbar != null && toolbar.getParent() instanceof View ? (View) toolbar.getParent() : null;
    }

    public int getVSearchScene() {
        return vSearchScene;
    }

    public VToolbar getVToolbar() {
        // Searches the whole tree on every call, so the cost grows with the hierarchy.
        return findVToolbarIn(this);
    }

    /** The first VToolbar in the tree under the view (the one the top view's stub inflated). */
    private static VToolbar findVToolbarIn(View view) {
        // Preorder depth-first: the view itself, then each child's subtree in child order, so the
        // first toolbar met in that order is returned.
        if (view instanceof VToolbar) {
            return (VToolbar) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                VToolbar toolbar = findVToolbarIn(group.getChildAt(i));
                if (toolbar != null) {
                    return toolbar;
                }
            }
        }
        return null;
    }

    public int getVToolbarLayoutId() {
        // A custom id from the layout attribute wins; otherwise the default, which is 0 here.
        return mCustomVToolbarLayoutId != 0 ? mCustomVToolbarLayoutId : getDefaultInflateViewVToolbarLayoutId();
    }

    /** How the bars' blur follows a view pager's scroll: 0, between the pages' blurs (the layout names no other mode). */
    public int getViewPagerScrollingBlurAlphaMode() {
        return 0;
    }

    public int getVscrollBlurPaddingBottom() {
        return mScrollBlurPaddingBottom;
    }

    public int getVscrollBlurPaddingTop() {
        return mScrollBlurPaddingTop;
    }

    public boolean isAppBarEnabled() {
        VAppBarLayout appBar = getAppBarLayout();
        // An absent app bar counts as disabled.
        return appBar != null && appBar.isEnabled();
    }

    /** Touches on the app bar are left alone while it is absent or disabled. */
    public boolean isAppBarTouchIgnored() {
        // The inverse of isAppBarEnabled, so an absent or disabled app bar gives true.
        return !isAppBarEnabled();
    }

    public boolean isAppbarLayoutExpandedCollapsedDragEnable() {
        return mAppBarDragEnable;
    }

    public boolean isAppbarLayoutOvserScrollEnable() {
        return mAppBarOverScrollEnable;
    }

    /** The bars' blur follows the content where the layout has a top or bottom bar (each bar blurs as it is set). */
    public boolean isBlurEnabled() {
        // Each side is enabled while its bar's id resolves to a view; a layout with only a top bar
        // gives true here and false from isBottomBlurEnabled.
        return isTopBlurEnabled() || isBottomBlurEnabled();
    }

    public boolean isBlurMergeEnabled() {
        return isBlurEnabled();
    }

    public boolean isBottomBlurEnabled() {
        return getTargetBottomBarView() != null;
    }

    public boolean isInterceptAppBarTouch() {
        return mInterceptAppBarTouch;
    }

    /** The app bar stays expanded while the content's items don't fill it (it can't scroll). */
    public boolean isKeepAppbarlayoutExpandedByItemCountLess() {
        View content = getCurDaldaTraScrollView();
        // && binds before ||: no content view gives true; otherwise it is true only when the
        // content can scroll neither up nor down, as with a list shorter than its viewport.
        return content == null || !content.canScrollVertically(1) && !content.canScrollVertically(-1);
    }

    public boolean isLayoutStateDisabled() {
        // Reports ViewGroup's layout suppression.
        return isLayoutSuppressed();
    }

    public boolean isScrollViewClipChildren() {
        return mScrollViewClipChildren;
    }

    public boolean isSearchResultBlurEnabled() {
        // True only while the search result scroll view id resolves to a view.
        return getTitleAddMoreSearchViewResultScrollView() != null;
    }

    /** A search shows its results (it has ended its entry). */
    public boolean isSearchResultMode() {
        // Only the end flag counts, so a search that has started but not ended is not result mode.
        return isSearchViewInSearchEnd();
    }

    public boolean isSearchViewInSearchEnd() {
        return mIsVSearchViewInSearchByEnd;
    }

    public boolean isSearchViewInSearchStart() {
        return mIsVSearchViewInSearchByStart;
    }

    /** The target's footer is loading more. */
    public boolean isShowLoadFooter() {
        View nestScroll = getCurDaldaTraNestScroll();
        // Any other nested-scroll type, or none at all, gives false.
        return nestScroll instanceof com.vivo.sybenix.nestedScroll.nestedrefresh.NestedScrollRefreshLoadMoreLayout
                && ((com.vivo.sybenix.nestedScroll.nestedrefresh.NestedScrollRefreshLoadMoreLayout) nestScroll).isStatusLoadingMore();
    }

    public boolean isTargetScrollViewBelowBarLayout() {
        return mScrollViewBelowBarLayout;
    }

    public boolean isTargetScrollViewCheckItemDecoration() {
        return mCheckItemDecoration;
    }

    public boolean isTitleAddMoreSearchViewDisabled() {
        return false;
    }

    /** The toolbar's title is announced as a heading. */
    public boolean isTitleHeading() {
        VToolbar toolbar = getVToolbar();
        // No toolbar means no heading.
        return toolbar != null && toolbar.isTitleViewAccessBilityHeading();
    }

    public boolean isTopBlurEnabled() {
        // Because of the fixed default top bar id, this is true whenever that view exists, even if
        // no attribute named it.
        return getTargetTopBarView() != null;
    }

    /** The content was flung back to its top: the app bar expands with it. */
    public void notifyScrollTopExpand() {
        VAppBarLayout appBar = getAppBarLayout();
        if (appBar != null) {
            // Without an app bar child nothing happens.
            appBar.setExpanded(true, true);
        }
    }

    public void setCurBlurViewPager(ViewGroup group) {
        this.mCurBlurViewPager = group;
    }

    public void setIsVSearchViewInSearchByEnd(boolean flag) {
        // The search flags are only stored; isSearchResultMode, the current scroll views and
        // shouldInterceptScroll all read them, so callers must set and clear them as a search
        // starts and ends.
        this.mIsVSearchViewInSearchByEnd = flag;
    }

    public void setIsVSearchViewInSearchByStart(boolean flag) {
        this.mIsVSearchViewInSearchByStart = flag;
    }

    public void setSnapExpandedCollapsedEnable(boolean flag) {
        this.mSnapExpandedCollapsedEnable = flag;
    }

    public void setTitleAddMoreView(View view) {
        this.mTitleAddMoreView = view;
    }

    public void setTopBlurPercent(float value) {
        this.mTopBlurPercent = value;
    }

    /** While a search is entered or shown, the content's scroll leaves the app bar where it is. */
    public boolean shouldInterceptScroll(int dy, View target) {
        // Depends only on the two search flags, so it stays true until callers clear both.
        return isSearchViewInSearchStart() || isSearchViewInSearchEnd();
    }

}
