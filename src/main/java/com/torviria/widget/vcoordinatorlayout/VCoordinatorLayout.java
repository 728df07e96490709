package com.torviria.widget.vcoordinatorlayout;

import android.view.View;
import android.view.ViewGroup;
import com.torviria.widget.toolbar.VToolbar;

import android.content.Context;
import android.util.AttributeSet;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

/** The library's coordinator layout. */
public class VCoordinatorLayout extends CoordinatorLayout {
    public VCoordinatorLayout(Context context) {
        super(context);
    }

    public VCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VCoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private float mTopBlurPercent;
    private View mTitleAddMoreView;
    private boolean mSnapExpandedCollapsedEnable;
    private boolean mIsVSearchViewInSearchByStart;
    private boolean mIsVSearchViewInSearchByEnd;
    private ViewGroup mCurBlurViewPager;
    public boolean hasSearchSceneBottomValue;
    public boolean isScrollOutVToolbarBySearchSceneBottom;
    public View targetScrollView;
    public int vSearchScene;

    public boolean V() {
        return false;
    }

    public Object W() {
        return null;
    }

    public Object b0() {
        return null;
    }

    public boolean computeScrollOffsetFor(View view, View view2) {
        return false;
    }

    public View d(int value, Object object, boolean flag) {
        return null;
    }

    /** The search result's nested-scroll view; flag also looks it up again by id. */
    public View findSearchResultNestScroll(boolean flag) {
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
        return id != 0 && id != View.NO_ID ? findViewById(id) : null;
    }

    public View findTargetView(int value, View view, boolean flag) {
        return null;
    }

    public Object g0(View view, View view2) {
        return null;
    }

    /** The app bar among the layout's children, or null. */
    public VAppBarLayout getAppBarLayout() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof VAppBarLayout) {
                return (VAppBarLayout) getChildAt(i);
            }
        }
        return null;
    }

    public overscroll.AppBarOverscroll getAppBarOverscroll() {
        return null;
    }

    public int getAppbarLayoutOvserScrollOffsetDown() {
        return 0;
    }

    public int getBottomSearchViewId(int value) {
        return 0;
    }

    public int getBreakPointHeightDimenKeepCollapsed() {
        return 0;
    }

    public int getBreakPointKeepWidthLevelCollapsed() {
        return 0;
    }

    /** The nested-scroll view in use: the search result's while a search shows, else the target's. */
    public View getCurDaldaTraNestScroll() {
        View view = isSearchResultMode() ? getTitleAddmoreSearchViewResultNestScroll() : null;
        return view != null ? view : getTargetNestScroll();
    }

    public View getCurDaldaTraScrollView() {
        View view = isSearchResultMode() ? getTitleAddMoreSearchViewResultScrollView() : null;
        return view != null ? view : getTargetScrollView();
    }

    public int getDefaultInflateViewVToolbarLayoutId() {
        return 0;
    }

    /** The gesture the layout is seeing: whether the current touch has turned into a scroll. */
    public static class MotionState {
        private boolean actionScroll;

        public boolean isActionScroll() {
            return actionScroll;
        }
    }

    private final MotionState mMotionState = new MotionState();
    private float mTouchDownY;

    public MotionState getMotionEvent() {
        return mMotionState;
    }

    @Override
    public boolean dispatchTouchEvent(android.view.MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case android.view.MotionEvent.ACTION_DOWN:
                mTouchDownY = ev.getY();
                mMotionState.actionScroll = false;
                break;
            case android.view.MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getY() - mTouchDownY) > android.view.ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    mMotionState.actionScroll = true;
                }
                break;
            default:
                break;
        }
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
        return 0;
    }

    public int getTargetBottomBarAnchorTopViewId() {
        return 0;
    }

    public View getTargetBottomBarView() {
        return findById(getTargetBottomBarViewId());
    }

    public int getTargetBottomBarViewId() {
        return 0;
    }

    public View getTargetNestScroll() {
        return findById(getTargetNestScrollId());
    }

    public int getTargetNestScrollId() {
        return 0;
    }

    public View getTargetScrollView() {
        return findById(getTargetScrollViewId());
    }

    public int getTargetScrollViewId() {
        return 0;
    }

    public View getTargetTopBarAnchorBottomView() {
        return findById(getTargetTopBarAnchorBottomViewId());
    }

    public int getTargetTopBarAnchorBottomViewFlag() {
        return 0;
    }

    public int getTargetTopBarAnchorBottomViewId() {
        return 0;
    }

    public View getTargetTopBarSearchViewResultAnchorBottomView() {
        return findById(getTargetTopBarSearchViewResultAnchorBottomViewId());
    }

    public int getTargetTopBarSearchViewResultAnchorBottomViewId() {
        return 0;
    }

    public View getTargetTopBarView() {
        return findById(getTargetTopBarViewId());
    }

    public int getTargetTopBarViewId() {
        return com.vivo.remotecontrol.R.id.orginui_vcommonlayout_toptargetview;
    }

    public int getTargetVBlankViewId() {
        return 0;
    }

    public ViewGroup getTargetViewPager() {
        return null;
    }

    public View getTitleAddMoreSearchViewResultScrollView() {
        return findById(getTitleAddmoreSearchViewResultScrollViewId());
    }

    public int getTitleAddMoreSearchViewResultScrollViewWindowBgColorResId() {
        return 0;
    }

    public int getTitleAddMoreViewLayoutResId() {
        return 0;
    }

    public int getTitleAddMoreViewType() {
        return 0;
    }

    public View getTitleAddmoreSearchViewResultNestScroll() {
        return findById(getTitleAddmoreSearchViewResultNestScrollId());
    }

    public int getTitleAddmoreSearchViewResultNestScrollId() {
        return 0;
    }

    public int getTitleAddmoreSearchViewResultScrollViewId() {
        return 0;
    }

    public ViewGroup getTitleAddmoreSearchViewResultViewPager() {
        return null;
    }

    public int getTitleLogoType() {
        return 0;
    }

    public int getTitleVTabLayoutResId() {
        return 0;
    }

    public int getTitletype() {
        return 0;
    }

    /** The view that holds the toolbar (the toolbar's parent), or null without a toolbar. */
    public View getToolbarContainer() {
        VToolbar toolbar = getVToolbar();
        return toolbar != null && toolbar.getParent() instanceof View ? (View) toolbar.getParent() : null;
    }

    public int getVSearchScene() {
        return 0;
    }

    public VToolbar getVToolbar() {
        return findVToolbarIn(this);
    }

    /** The first VToolbar in the tree under the view (the one the top view's stub inflated). */
    private static VToolbar findVToolbarIn(View view) {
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
        return getDefaultInflateViewVToolbarLayoutId();
    }

    public int getViewPagerScrollingBlurAlphaMode() {
        return 0;
    }

    public int getVscrollBlurPaddingBottom() {
        return 0;
    }

    public int getVscrollBlurPaddingTop() {
        return 0;
    }

    public boolean isAppBarEnabled() {
        return false;
    }

    public boolean isAppBarTouchIgnored() {
        return false;
    }

    public boolean isAppbarLayoutExpandedCollapsedDragEnable() {
        return false;
    }

    public boolean isAppbarLayoutOvserScrollEnable() {
        return false;
    }

    public boolean isBlurEnabled() {
        return false;
    }

    public boolean isBlurMergeEnabled() {
        return false;
    }

    public boolean isBottomBlurEnabled() {
        return false;
    }

    public boolean isBottomBlurLocked() {
        return false;
    }

    public boolean isBottomDividerVisible() {
        return false;
    }

    public boolean isInterceptAppBarTouch() {
        return false;
    }

    public boolean isKeepAppbarlayoutExpandedByItemCountLess() {
        return false;
    }

    public boolean isLayoutStateDisabled() {
        return false;
    }

    public boolean isScrollViewClipChildren() {
        return false;
    }

    public boolean isSearchActive() {
        return false;
    }

    public boolean isSearchResultBlurEnabled() {
        return false;
    }

    public boolean isSearchResultMode() {
        return false;
    }

    public boolean isSearchViewInSearchEnd() {
        return false;
    }

    public boolean isSearchViewInSearchStart() {
        return false;
    }

    public boolean isShowLoadFooter() {
        return false;
    }

    public boolean isTargetScrollViewBelowBarLayout() {
        return false;
    }

    public boolean isTargetScrollViewCheckItemDecoration() {
        return false;
    }

    public boolean isTitleAddMoreSearchViewDisabled() {
        return false;
    }

    public boolean isTitleHeading() {
        return false;
    }

    public boolean isTopBlurEnabled() {
        return false;
    }

    public boolean isTopBlurLocked() {
        return false;
    }

    public Object notifyScrollTopExpand() {
        return null;
    }

    public Object refreshTopViewBlur() {
        return null;
    }

    public void setCurBlurViewPager(ViewGroup group) {
        this.mCurBlurViewPager = group;
    }

    public void setIsVSearchViewInSearchByEnd(boolean flag) {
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

    public boolean shouldInterceptScroll(int value, View view) {
        return false;
    }

    public boolean x() {
        return false;
    }

    public boolean y() {
        return false;
    }
}
