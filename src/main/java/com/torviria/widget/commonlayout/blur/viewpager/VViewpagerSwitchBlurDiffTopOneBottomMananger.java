/*
 * Keeps the blur of each pager page's VCommonLayoutCoordinator in step with page switches,
 * receiving both ViewPager and ViewPager2 callbacks for the pager held in targetViewPager. Scroll,
 * selection and scroll-state events lead into refreshBlurForPages, refreshAllPages and
 * updateBlurForPage. Page views are resolved through a BlurFragmentHost adapter, and coordinators
 * are found either as the page itself or through an id stored in the page's tag. For each
 * coordinator, the nested scroll view, the target scroll or blank view and the top and bottom
 * anchor views are looked up and handed to it. scrollState, written in onPageScrollStateChanged,
 * decides whether updateBlurForPage re-enables alpha refresh or suspends it while the pager moves.
 */
package com.torviria.widget.commonlayout.blur.viewpager;

import app.scroll2.BlurFragmentHost;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import app.collapse.CollapseUtils;

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.core.utils.BlurUtils;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.EffectParams;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.widget.commonlayout.R;
import com.torviria.widget.commonlayout.VCommonLayoutCoordinator;
import com.torviria.widget.navigation.VBottomNavigationView;
import com.torviria.widget.vcoordinatorlayout.VCoordinatorLayout;
import com.torviria.widget.telrirel.TelriRelView;

import listing.ListProvider;

/**
 * 统一处理 ViewPager / ViewPager2 页面切换时, 各页面中 VCommonLayoutCoordinator 的模糊显示刷新
 */
public class VViewpagerSwitchBlurDiffTopOneBottomMananger<AdapterItem> extends ViewPager2.OnPageChangeCallback implements ViewPager.OnPageChangeListener {

    /**
     * Pager whose callbacks this object receives; it must be a ViewPager or ViewPager2 for any
     * lookup to work, otherwise the adapter resolves to null and the current index to 0.
     */
    public ViewGroup targetViewPager;
    /**
     * Only compared against DRAGGING and SETTLING, so the initial sentinel behaves like idle and
     * lets updateBlurForPage refresh; the ViewPager constants also serve ViewPager2, since both
     * define dragging as 1 and settling as 2.
     */
    public int scrollState = Integer.MIN_VALUE; // 尚未收到滑动状态时为 Integer.MIN_VALUE
    /**
     * Last offset from onPageScrolled; read only for debug logging.
     */
    public float positionOffset;
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.positionOffset = positionOffset;
        // The buffer is filled only when LogUtils.DEBUG is set, but it is logged under
        // CollapseUtils.DEBUG.
        StringBuffer sb = new StringBuffer();
        int currentItem = getCurrentPageIndex();
        if (com.torviria.core.utils.LogUtils.DEBUG) {
            sb.append("currentItem  = " + currentItem + ";");
            sb.append("position  = " + position + ";");
            sb.append("positionOffset  = " + positionOffset + ";");
            sb.append("positionOffsetPixels  = " + positionOffsetPixels + ";");
        }
        int position_e = Math.abs(position - currentItem);
        if (CollapseUtils.DEBUG)
            com.torviria.core.utils.LogUtils.debug("VViewpagerSwitchBlurDiffTopOneBottomMananger", "onPageScrolled-1: sb = " + sb);
        // 未发生偏移且停留在当前页时, 只刷新当前页
        if (positionOffset <= 0 && position == currentItem) {
            // Both arguments are equal here, so refreshBlurForPages takes its same-page branch: it
            // refreshes every page, then re-targets this page's coordinator.
            refreshBlurForPages(position, currentItem);
            return;
        }
        // Any positive offset or a position other than the current item reaches here, e.g.
        // position 1 with offset 0.4 while currentItem is 1, or position 0 while currentItem is 1;
        // every page is refreshed.
        refreshAllPages();
        // Sets the bottom bar blur of the page reported as position, the first page being
        // displayed, to full alpha 1.
        setBottomBarAlpha(position, 1);
    }

    @Override
    public void onPageSelected(int position) {
        if (CollapseUtils.DEBUG) {
            StringBuffer sb = new StringBuffer();
            sb.append("position  = " + position + ";");
            sb.append("mPositionOffset  = " + positionOffset + ";");
            com.torviria.core.utils.LogUtils.verbose("VViewpagerSwitchBlurDiffTopOneBottomMananger", "onPageSelected: sb = " + sb);
        }
        // Refreshes only when scrollState is neither dragging nor settling, so a selection made
        // mid-swipe just suspends alpha refresh until the state changes.
        updateBlurForPage(position, true); // 刷新当前页面模糊
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Stored before updateBlurForPage runs so that its dragging/settling check sees the new
        // state; in the other order, a switch to idle would still be treated as moving and the
        // refresh would be skipped.
        scrollState = state;
        StringBuffer sb = new StringBuffer();
        int currentItem = getCurrentPageIndex();
        updateBlurForPage(currentItem, false); // 根据状态刷新当前页面模糊
        if (CollapseUtils.DEBUG) {
            sb.append("mTargetViewPager  = " + EffectParams.describe(this.targetViewPager) + ";");
            sb.append("mViewpagerState  = " + scrollState + ";");
            sb.append("mPositionOffset  = " + positionOffset + ";");
            sb.append("getCurrentItem  = " + currentItem + ";");
            com.torviria.core.utils.LogUtils.info("VViewpagerSwitchBlurDiffTopOneBottomMananger", "onPageScrollStateChanged: sb = " + sb);
        }
    }

    /**
     * 根据两个页面的关系刷新模糊显示：
     * - 不同页面：刷新这两个页面, 任一页面找不到时刷新全部页面
     * - 同一页面：刷新全部页面后, 重新配置该页面的模糊目标
     *
     * @param fromPage 当前页
     * @param toPage   目标页
     */
    public final void refreshBlurForPages(int fromPage, int toPage) {
        // With different pages, each is refreshed on its own (refreshPageBlur ignores null), and
        // if either page is missing, all pages are refreshed instead.
        if (fromPage != toPage) {
            View fromView = findPageView(fromPage);
            View toView = findPageView(toPage);
            refreshPageBlur(fromView);
            refreshPageBlur(toView);
            if (fromView == null || toView == null) {
                refreshAllPages();
                return;
            }
        } else {
            // Every page is refreshed before this page's targets are rebound, so the explicit
            // update below is the last one applied to it.
            refreshAllPages();
            View pageView = findPageView(toPage);
            // If the adapter yields no view, the pager's first child stands in for the page.
            pageView = pageView == null ? com.torviria.core.utils.ColorUtils2.getChildAt(targetViewPager, 0) : pageView;
            View vNestedScrollView = findTargetNestScrollView(pageView);
            View mCommonLayoutTargetScrlliView = findTargetScrollView(pageView, vNestedScrollView);
            View mTopBarAnchorView = findTopBarAnchorView(pageView);
            View mBottomBarAnchorView = findBottomBarAnchorView(pageView);
            VCommonLayoutCoordinator commonLayoutCoordinator = findCoordinator(pageView);
            if (commonLayoutCoordinator == null) {
                return;
            }
            // Anchor views come straight from the coordinator, while the scroll targets are looked
            // up inside the page by ids the coordinator reports.
            commonLayoutCoordinator.updateBlurTargets(vNestedScrollView, mCommonLayoutTargetScrlliView, mTopBarAnchorView, mBottomBarAnchorView, true, false);
            commonLayoutCoordinator.refreshBlurManager();
        }
    }

    // 按界面id 找子view 获取模糊目标nesterscrollview
    public final View findTargetNestScrollView(View PageView) {
        VCommonLayoutCoordinator commonLayoutCoordinator = findCoordinator(PageView);
        if (commonLayoutCoordinator == null) {
            return null;
        }
        int vNestedScrollViewId = commonLayoutCoordinator.getTargetNestScrollId();
        // The id is searched within the page view, so it must name a descendant of that page.
        return com.torviria.core.utils.ColorUtils2.findViewById(PageView, vNestedScrollViewId);
    }

    //对mViewBlurManager控制模糊效果画面到的区域view的配置 兼容blank view
    public final View findTargetScrollView(View pageView, View vNestedScrollView) {
        VCommonLayoutCoordinator commonLayoutCoordinator = findCoordinator(pageView);
        if (commonLayoutCoordinator == null) {
            return null;
        }
        View mCommonLayoutTargetScrlliView = null;
        // The marker is read from the nested scroll view, not the coordinator; a missing tag
        // defaults to false and selects the regular scroll view id.
        Boolean hadShowBlankView = (Boolean) com.torviria.core.utils.ColorUtils2.getTag(vNestedScrollView, R.id.orginui_vcommonlayout_targetscrollview_had_showblankview_tagid_scrolllayout, Boolean.FALSE);
        if (com.torviria.core.utils.EffectParams.isTrue(hadShowBlankView)) {
            int vTargetViewId = commonLayoutCoordinator.getTargetVBlankViewId();
            mCommonLayoutTargetScrlliView = com.torviria.core.utils.ColorUtils2.findViewById(pageView, vTargetViewId);
        } else {
            int vScrollViewId = commonLayoutCoordinator.getTargetScrollViewId();
            mCommonLayoutTargetScrlliView = com.torviria.core.utils.ColorUtils2.findViewById(pageView, vScrollViewId);
        }
        return mCommonLayoutTargetScrlliView;
    }

    // 对mViewBlurManager控制模糊效果画面到的区域 belowview配置
    public final View findBottomBarAnchorView(View pageView) {
        VCommonLayoutCoordinator commonLayoutCoordinator = findCoordinator(pageView);
        if (commonLayoutCoordinator == null) {
            return null;
        }
        // Null when the page has no coordinator; otherwise the anchor view the coordinator holds.
        View mBottomBarAnchorView = commonLayoutCoordinator.getTargetBottomBarAnchorTopView();
        return mBottomBarAnchorView;
    }

    // 对mViewBlurManager 控制效果到的区域 topview的配置
    public final View findTopBarAnchorView(View pageView) {
        VCommonLayoutCoordinator commonLayoutCoordinator = findCoordinator(pageView);
        if (commonLayoutCoordinator == null) {
            return null;
        }
        View mTopBarAnchorView = commonLayoutCoordinator.getTargetTopBarAnchorBottomView();
        return mTopBarAnchorView;
    }

    /**
     * Get the view at the specified index
     *
     * @param index The page index
     * @return The view at the specified index, or null if not found
     */
    public final View findPageView(int index) {
        View pageView = null;
        // Only adapters implementing BlurFragmentHost can resolve a page; any other adapter, or
        // none, yields null for every index.
        if (getPagerAdapter() instanceof BlurFragmentHost) {
            BlurFragmentHost page = ((BlurFragmentHost) getPagerAdapter());
            View fragmentView = page.getChildView(index);
            if (fragmentView != null) {
                pageView = fragmentView;
            }
        }
        if (pageView != null) {
            return pageView;
        }
        return null;
    }

    //查找VCommonLayoutCoordinator: 页面本身, 或页面tag中记录的id对应的子view
    public final VCommonLayoutCoordinator findCoordinator(View pageView) {
        VCommonLayoutCoordinator commonLayoutCoordinator = null;
        // The page itself may be the coordinator; otherwise its tag must hold the coordinator's
        // view id.
        if (pageView instanceof VCommonLayoutCoordinator) {
            commonLayoutCoordinator = (VCommonLayoutCoordinator) pageView;
        } else {
            if (pageView == null) {
                return null;
            }
            Object height = pageView.getTag();
            // The tag is parsed as an int with -1 as the default, so a missing or non-numeric tag
            // fails the id check and returns null.
            int heightViewId = EffectParams.parseInt(height, -1);
            if (!ResourceUtils.isValidId(heightViewId)) {
                return null;
            }
            View heightView = com.torviria.core.utils.ColorUtils2.findViewById(pageView, heightViewId);
            // A view found by that id that is not a coordinator also yields null.
            if (heightView instanceof VCommonLayoutCoordinator) {
                commonLayoutCoordinator = (VCommonLayoutCoordinator) heightView;
            } else {
                return null;
            }
        }
        return commonLayoutCoordinator;
    }

    public final Object getPagerAdapter() {
        // Returned as Object because ViewPager and ViewPager2 adapters share no common type.
        if (targetViewPager instanceof ViewPager) {
            return ((ViewPager) targetViewPager).getAdapter();
        } else if (targetViewPager instanceof ViewPager2) {
            return ((ViewPager2) targetViewPager).getAdapter();
        }
        return null;
    }

    public final int getCurrentPageIndex() {
        // Stays 0 when targetViewPager is unset or is neither pager type.
        int index = 0;
        if (targetViewPager instanceof ViewPager) {
            index = ((ViewPager) targetViewPager).getCurrentItem();
        } else if (targetViewPager instanceof ViewPager2) {
            index = ((ViewPager2) targetViewPager).getCurrentItem();
        }
        return index;
    }

    public final void updateBlurForPage(int position, boolean delayCheck) {
        View pageView = findPageView(position);
        VCommonLayoutCoordinator coordinator = findCoordinator(pageView);
        if (coordinator == null) return;
        // 如果正在滑动/拖拽状态，跳过刷新
        if (scrollState == ViewPager.SCROLL_STATE_DRAGGING || scrollState == ViewPager.SCROLL_STATE_SETTLING) {
            // While the pager is being dragged or is settling, alpha refresh is switched off on
            // both bars and no re-targeting happens.
            coordinator.setRefreshTopViewBlurAlpha(false);
            coordinator.setRefreshBottomViewBlurAlpha(false);
            return;
        }
        // Idle or not yet reported: alpha refresh is re-enabled, then the page is re-targeted
        // through the same-page branch of refreshBlurForPages.
        coordinator.setRefreshTopViewBlurAlpha(true);
        coordinator.setRefreshBottomViewBlurAlpha(true);
        refreshBlurForPages(position, position);
    }

    // 设置页面底部栏的模糊透明度
    public final void setBottomBarAlpha(int currentPage, float alpha) {
        View pageView = findPageView(currentPage);
        // The coordinator is held as its VCoordinatorLayout supertype, since only
        // getTargetBottomBarView is needed.
        VCoordinatorLayout vCommonLayoutCoordinator = findCoordinator(pageView);
        if (vCommonLayoutCoordinator == null) return;
        View mTargetBottomBarView = vCommonLayoutCoordinator.getTargetBottomBarView();
        // Each bar type takes the alpha through its own setter; a bottom navigation view also
        // fades its divider line, and any other view goes through BlurUtils.
        if (mTargetBottomBarView instanceof VBlurLinearLayout) {
            VBlurLinearLayout vBlurLinearLayout = ((VBlurLinearLayout) mTargetBottomBarView);
            vBlurLinearLayout.setBlurAlphaAndMaterialAlpha(alpha);
        } else if (mTargetBottomBarView instanceof VBottomNavigationView) {
            BlurUtils.setBlurAlpha(mTargetBottomBarView, alpha);
            ((VBottomNavigationView) mTargetBottomBarView).setDividerLineAlpha(alpha);
        } else if (mTargetBottomBarView instanceof TelriRelView) {
            ((TelriRelView) mTargetBottomBarView).setTelriRelViewBlureAlpha(alpha);
        } else {
            BlurUtils.setBlurAlpha(mTargetBottomBarView, alpha);
        }
    }

    /**
     * Refresh all pages' blur effect
     */
    public void refreshAllPages() {
        Object adapterObj = getPagerAdapter();
        // Needs an adapter that implements ListProvider for the page count and, through
        // findPageView, BlurFragmentHost for the views; if either is missing, nothing is
        // refreshed.
        if (adapterObj instanceof ListProvider) {
            ListProvider pagerAdapter = (ListProvider) adapterObj;
            // items().size() is read on every pass; indexes without a view are skipped by
            // refreshPageBlur.
            for (int i = 0; i < pagerAdapter.items().size(); i++) {
                View pageView = findPageView(i);
                refreshPageBlur(pageView);
            }
        }
    }

    /**
     * Refresh page blur effect
     *
     * @param pageView Page view
     */
    public void refreshPageBlur(View pageView) {
        if (pageView == null) return;

        VCommonLayoutCoordinator coordinator = findCoordinator(pageView);
        if (coordinator != null) {
            View nestScrollView = findTargetNestScrollView(pageView);
            View scrollView = findTargetScrollView(pageView, nestScrollView);

            // The first binding uses the views as they are found at this moment.
            coordinator.bindBlurTargets(nestScrollView, scrollView);
            // Each call registers a new one-shot listener that rebinds the same captured views
            // after the next global layout pass.
            coordinator.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {

                    // Removed first so the rebinding runs once per registration rather than on
                    // every later layout.
                    coordinator.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // 布局完成后再绑定一次模糊目标
                    coordinator.bindBlurTargets(nestScrollView, scrollView);
                }
            });
        }
    }

}
