/*
 * Keeps a scrolling view's content padding and its top and bottom blur in step with the bars above
 * and below it. updateTargets is the entry point. It detaches listeners from the previous views,
 * picks or reuses a scroll calculator that is stored as a tag on the scroll view, and attaches
 * layout listeners to the bars and blur views. It also attaches scroll listeners chosen by the
 * nested-scroll container or scroll view type. Layout changes compute a blur height and push it
 * into padding, fast-scroller padding and BlurCallbacks, then call refreshBlur. Scroll, app bar
 * offset and translation events all end in the calculator's applyBlur with the same paddings and
 * anchor views.
 */
package com.torviria.widget.commonlayout.blur;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.ListUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.widget.commonlayout.R;
import com.torviria.widget.commonlayout.VCommonLayoutCoordinator;
import com.torviria.widget.search.VSearchView;
import com.torviria.widget.smartrefresh.VSmartRefreshLayout;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.vcoordinatorlayout.VAppBarLayout;
import com.torviria.widget.vcoordinatorlayout.VCoordinatorLayoutUtils;
import com.vivo.sybenix.nestedScroll.NestedScrollLayout;
import com.vivo.sybenix.nestedScroll.nestedrefresh.NestedScrollRefreshLoadMoreLayout;

import zalrinix.ScrollViewBlurDelegate;
import app.commonlayout.VCommonLayoutUtils;
import debug.DebugConfig;
import overscroll.AppBarOverscroll;
import refreshblur.SmartRefreshBlurListener;
import app.scroll.ScrollCallback;
import app.zalrinix.BlurCallback2;
import app.zalrinix.ListViewZalriNix;
import app.zalrinix.NestedScrollViewZalriNix;
import app.zalrinix.RecyclerViewZalriNix;
import app.zalrinix.ZalriNix;
import app.zalrinix.ScrollViewZalriNix;
import app.zalrinix.WebViewZalriNix;
import app.display3.FlagHelper;
import uiutils.SearchSceneHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * VCommonBlurMergeScroll会关联：targetScrollView、targetNestScroll、topBarView、topBlurView、bottomBlurView 来实现顶部&底部模糊
 *
 * @param <PNestScrollView> 这个NestScrollView基本上都是 View/ViewGroup，所以这里泛型写了 View
 */
public class VCommonBlurMergeScroll<PNestScrollView extends View, PScrollView extends View> extends RecyclerView.OnScrollListener implements ScrollCallback, ViewTreeObserver.OnScrollChangedListener, AbsListView.OnScrollListener, VAppBarLayout.OnAppBarChangeListener {
    /**
     * Log tag for the warnings and the debug-only messages below.
     */
    private static final String TAG = "VCommonBlurMergeScroll";
    /**
     * 模糊回调集合，可以通过 {@link #addBlurCallback(BlurCallback)} 添加一个回调
     */
    public List<BlurCallback> blurCallbacks = new ArrayList<>();
    /**
     * Source of the blur paddings, anchor flags and enable switches. Most methods dereference it
     * without a null check, so updateTargets must have set it first.
     */
    public VCommonLayoutCoordinator layoutCoordinator;
    /**
     * Passed to every calculator call. updateTargets returns before any change when given null, so
     * once targets are set this is non-null.
     */
    public BlurCallback2 blurCallback;
    /**
     * Chosen by updateScrollCalculator from the scroll view's type, or reused from that view's
     * tag. It stays null until a non-null target scroll view has been given.
     */
    public ZalriNix scrollCalculator;
    /**
     * 顶部的模糊效果View，全局泛指
     */
    public View topBlurView;
    /**
     * 底部的模糊效果view，全局泛指
     */
    public View bottomBlurView;
    /**
     * Top anchor used whenever topBlurView is absent or its flag check fails; its layout height
     * drives the top padding through topFallbackListener.
     */
    public View topBarView;
    /**
     * Bottom counterpart of topBarView, watched by bottomFallbackListener.
     */
    public View bottomFallbackView;
    /**
     * 列表view，滑动的视图
     */
    public View targetScrollView;
    /**
     * NestScroll，顶部的NestScroll&可以快速获取到列表view
     */
    public View targetNestScroll;
    /**
     * Last value received by onVelocityChanged.
     */
    public float transContentY = 0;

    /**
     * A VSmartRefreshLayout container reports translation through its refresh listener, so that
     * value replaces the field stored here.
     */
    public float getContentTranslation() {
        if (targetNestScroll instanceof VSmartRefreshLayout) {
            return getRefreshListener().getTransContentY();
        }
        return transContentY;
    }

    /**
     * Coordinator padding clamped to zero or more, e.g. -8 gives 0 and 12 gives 12.
     */
    public int getTopBlurPadding() {
        return clampedTopBlurPadding(layoutCoordinator);
    }

    public int getBottomBlurPadding() {
        return clampedBottomBlurPadding(layoutCoordinator);
    }

    /**
     * Picks the top anchor handed to the calculator on each call. topBlurView is used when it
     * exists and the top anchor flag passes hasFlag32; otherwise topBarView is used, which may be
     * null. Because it is evaluated per call, flag changes on the coordinator take effect on the
     * next refresh.
     */
    public View getTopDaldaTra() {
        if (topBlurView != null && FlagHelper.hasFlag32(getTopBarAnchorFlag())) return topBlurView;
        return topBarView;
    }

    /**
     * Same choice as getTopDaldaTra for the bottom: bottomBlurView when present and its flag
     * passes hasFlag32, otherwise bottomFallbackView.
     */
    public View getBottomDaldaTra() {
        if (bottomBlurView != null && FlagHelper.hasFlag32(getBottomBarAnchorFlag())) return bottomBlurView;
        return bottomFallbackView;
    }

    public int getBottomBarAnchorFlag() {
        return bottomBarAnchorFlagOf(layoutCoordinator);
    }

    public int getTopBarAnchorFlag() {
        return topBarAnchorFlagOf(layoutCoordinator);
    }

    /**
     * 添加一个模糊回调
     *
     * @param callback
     */
    public void addBlurCallback(BlurCallback callback) {
        if (ListUtils.contains(blurCallbacks, callback)) {
            return;
        }
        ListUtils.add(blurCallbacks, callback);
    }

    /**
     * Attached to topBarView. It is created once and then reused across updateTargets calls.
     */
    public TopBlurListener topFallbackListener;

    /**
     * Watches a top view, either topBarView or topBlurView, and recomputes the top blur height
     * when its laid-out height really changes. It then pushes that height into padding and
     * callbacks and refreshes the blur. topPrevBounds and topCurrBounds keep the last old and new
     * frames from the layout callback.
     */
    public final class TopBlurListener implements View.OnLayoutChangeListener {
        public Rect topPrevBounds = null;
        public Rect topCurrBounds = null;

        @Override
        public void onLayoutChange(final View view, final int left, final int top, final int right, final int bottom, final int oldLeft, final int oldTop, final int oldRight, final int oldBottom) {
            // A topBlurView whose anchor flag fails hasFlag4 does not contribute to the top
            // height, so its layout changes are ignored.
            if (VCommonBlurMergeScroll.getTopBlurView(VCommonBlurMergeScroll.this) == view && !FlagHelper.hasFlag4(getTopBarAnchorFlag())) {
                return;
            }
            // On the first callback the rects are created and no threshold check is made, so the
            // first layout always applies the blur.
            if (topPrevBounds == null || topCurrBounds == null) {
                topPrevBounds = new Rect(oldLeft, oldTop, oldRight, oldBottom);
                topCurrBounds = new Rect(left, top, right, bottom);
            } else {
                topPrevBounds.set(oldLeft, oldTop, oldRight, oldBottom);
                topCurrBounds.set(left, top, right, bottom);
                // Later callbacks compare only heights. A position or width change, or a height
                // change the threshold helper accepts as equal, returns here without touching
                // padding.
                if (VCoordinatorLayoutUtils.isWithinFourThreshold(topCurrBounds.height(), topPrevBounds.height(), layoutCoordinator.isNeverRefreshTopViewBlur())) {
                    // 视图位置及大小不再变化
                    return;
                }
            }
            // fast=true makes computeScrollOffset read the offset live from the view rather than
            // from the calculator.
            applyTopBlur(view, true);
            refreshBlur();
        }

        /**
         * The order is: compute the height, then stop on the Integer.MIN_VALUE sentinel, record it
         * on the coordinator, update the search view, read the scroll offset, merge padding, and
         * notify. A sentinel result leaves padding, fast-scroller and callbacks untouched.
         */
        public final void applyTopBlur(View view, boolean fast) {
            int topTotalHeight = computeTopBlurOffset(layoutCoordinator, view, VCommonBlurMergeScroll.getTopBarView(VCommonBlurMergeScroll.this), VCommonBlurMergeScroll.getTopBlurView(VCommonBlurMergeScroll.this), topCurrBounds);
            if (topTotalHeight == Integer.MIN_VALUE) {
                return;
            }
            // The height is stored as a coordinator tag only while its layout state is enabled;
            // the padding and notifications below run either way.
            if (!layoutCoordinator.isLayoutStateDisabled()) {
                ColorUtils2.setViewTag(layoutCoordinator,
                        com.torviria.widget.vcoordinatorlayout.R.id.torviria_vcoordinatorlayout_blurtop_rom14_0, topTotalHeight);
            }
            updateSearchViewTitle();
            // fast=false uses the calculator's own offset; the fast paths in updateTopBlur and
            // updateTopFallbackBlur pass false.
            int scrollViewOffset = computeScrollOffset(fast);
            VCommonLayoutUtils.mergeScrollViewPaddingTopBottom(layoutCoordinator, VCommonBlurMergeScroll.getTargetScrollView(VCommonBlurMergeScroll.this), topTotalHeight, true, scrollViewOffset);
            notifyBlurCallbacks(VCommonBlurMergeScroll.getLayoutCoordinator(VCommonBlurMergeScroll.this), VCommonBlurMergeScroll.getTargetScrollView(VCommonBlurMergeScroll.this), topTotalHeight, true, scrollViewOffset);
            // The height rides in the rect's bottom field, e.g. 56 plus 12 padding gives Rect(0,
            // 0, 0, 68), passed as the top rect.
            VCommonLayoutUtils.setFastScrollerPadding(VCommonBlurMergeScroll.getTargetScrollView(VCommonBlurMergeScroll.this), new Rect(0, 0, 0, topTotalHeight), null);
            notifyBlurBounds(VCommonBlurMergeScroll.getTargetScrollView(VCommonBlurMergeScroll.this), new Rect(0, 0, 0, topTotalHeight), null);
        }

        /**
         * applyTopBlur reads topCurrBounds for its height, so snapshotting first makes that height
         * come from the view's current frame. It also sends later layout changes down the
         * threshold path instead of the first-layout path. A null view leaves empty rects, so a
         * following applyTopBlur would use height 0.
         */
        public void snapshotTopBounds(View view) {
            if (view == null) {
                topPrevBounds = new Rect();
                topCurrBounds = new Rect();
                return;
            }
            final int topLeft = view.getLeft();
            final int topTop = view.getTop();
            final int topRight = view.getRight();
            final int topBottom = view.getBottom();
            topPrevBounds = new Rect(topLeft, topTop, topRight, topBottom);
            topCurrBounds = new Rect(topLeft, topTop, topRight, topBottom);
        }
    }

    /**
     * Watches the target scroll view's layout. lastVisibility holds the count returned by
     * VCommonLayoutUtils.getChildCount, the rects hold the last old and new frames, and
     * blurScheduled limits scheduleBlurRefresh to one refresh until detachScrollViewListener
     * clears it.
     */
    public final class ScrollViewBlurListener implements View.OnLayoutChangeListener {
        public Rect targetBounds = null;
        public Rect paddingBounds = null;
        public boolean blurScheduled = false;
        public int lastVisibility = 0;

        @Override
        public void onLayoutChange(final View view, final int left, final int top, final int right, final int bottom, final int oldLeft, final int oldTop, final int oldRight, final int oldBottom) {
            // The stored count is replaced before applyBottomBlurAlpha runs, so that method sees
            // the new count.
            int lastVisibility = this.lastVisibility;
            int currentVisibility = VCommonLayoutUtils.getChildCount(view);
            this.lastVisibility = currentVisibility;

            applyBottomBlurAlpha();

            boolean visibilityChanged = lastVisibility != currentVisibility;

            // After the first layout, a height change the threshold helper accepts as equal still
            // refreshes the blur and returns, skipping the zero-height check below.
            if ((targetBounds != null) && (paddingBounds != null)) {
                targetBounds.set(oldLeft, oldTop, oldRight, oldBottom);
                paddingBounds.set(left, top, right, bottom);
                if (VCoordinatorLayoutUtils.isWithinFourThreshold(paddingBounds.height(), targetBounds.height(), layoutCoordinator.isNeverRefreshTopViewBlur())) {
                    if (visibilityChanged) {
                        refreshBlur();
                    } else {
                        refreshBlur();
                    }
                    return;
                }
            } else {
                // First layout: the rects are created and control falls through to the height
                // check.
                targetBounds = new Rect(oldLeft, oldTop, oldRight, oldBottom);
                paddingBounds = new Rect(left, top, right, bottom);
            }


            // Reached on the first layout or after a real height change; a collapsed view with
            // height 0 or less gets no refresh.
            if (paddingBounds.height() <= 0) {
                return;
            }
            refreshBlur();
        }

        /**
         * Acts only when the target is the coordinator's search-result scroll view, and either
         * search-result mode is off or its blur is enabled. With no children, the bottom blur is
         * reported fully applied (1f) while bottom alpha refresh is switched on, then switched
         * off.
         */
        public final void applyBottomBlurAlpha() {
            if (VCommonBlurMergeScroll.getTargetScrollView(VCommonBlurMergeScroll.this) == layoutCoordinator.getTitleAddMoreSearchViewResultScrollView() && (!layoutCoordinator.isSearchResultMode() || layoutCoordinator.isSearchResultBlurEnabled())) {
                if (lastVisibility > 0) {
                    layoutCoordinator.setRefreshBottomViewBlurAlpha(true);
                } else {
                    layoutCoordinator.setRefreshBottomViewBlurAlpha(true);
                    VCommonBlurMergeScroll.getBlurCallback(VCommonBlurMergeScroll.this).onBottomBlurChanged(1f);
                    layoutCoordinator.setRefreshBottomViewBlurAlpha(false);
                }
            }
        }

        /**
         * One refresh per attach: later calls return until detachScrollViewListener resets the
         * flag.
         */
        public final void scheduleBlurRefresh() {
            if (blurScheduled) {
                return;
            }
            blurScheduled = true;
            refreshBlur();
        }
    }

    /**
     * @param callback 模糊的回调，当顶部弹簧或顶部/底部模糊View发生变换会回调给下层
     */
    public void updateTargets(VCommonLayoutCoordinator coordinator, BlurCallback2 callback, View topBarView, View bottomFallbackView,
                              View topBlurView, View bottomBlurView,
                              View targetNestScroll,
                              View targetScrollView, boolean skipIfUnchanged) {
        // With a null callback nothing is changed, not even the coordinator.
        if (callback == null) {
            return;
        }
        // Only these four references are compared by identity. A skipping call that changes just
        // the blur views or the coordinator returns here.
        if (skipIfUnchanged && topBarView == this.topBarView && bottomFallbackView == this.bottomFallbackView && targetNestScroll == this.targetNestScroll && targetScrollView == this.targetScrollView) {
            return;
        }
        // Set first because the update and attach steps below read flags and paddings from it.
        this.layoutCoordinator = coordinator;
        // True when the calculator differs from the current one. It both forces the scroll-view
        // listener to be re-attached and is passed as fast to the four update calls, so existing
        // listeners reapply at once. An unsupported scroll view throws here, before any listener
        // is detached.
        boolean scrollViewChange = updateScrollCalculator(targetScrollView);
        boolean refreshScrollViewBlur = scrollViewChange || !skipIfUnchanged;
        // Cleared during the swap and re-read from the coordinator just before
        // attachScrollListeners, so the refresh listener receives the new value.
        this.appBarOverscroll = null;
        // These detach steps take the incoming views and run while the fields still hold the
        // previous views and container, which is how listeners are removed from the old ones.
        detachTopBlurListener(topBlurView);
        detachBottomBlurListener(bottomBlurView);
        detachScrollListeners();
        detachScrollViewListener();
        this.topBarView = topBarView;
        this.bottomFallbackView = bottomFallbackView;
        this.topBlurView = topBlurView;
        this.bottomBlurView = bottomBlurView;
        this.blurCallback = callback;
        this.targetNestScroll = targetNestScroll;
        this.targetScrollView = targetScrollView;
        // Top and bottom are handled before the scroll listeners, so padding is in place before
        // scroll callbacks start.
        updateTopFallbackBlur(scrollViewChange);
        updateTopBlur(scrollViewChange);
        updateBottomFallbackBlur(scrollViewChange);
        updateBottomBlur(scrollViewChange);
        this.appBarOverscroll = coordinator.getAppBarOverscroll();
        attachScrollListeners();
        updateScrollViewBlur(refreshScrollViewBlur);
    }

    public BottomBlurListener bottomFallbackListener;
    public TopBlurListener topBlurListener;
    public BottomBlurListener bottomBlurListener;
    /**
     * Attached to targetScrollView by updateScrollViewBlur and removed by
     * detachScrollViewListener.
     */
    public ScrollViewBlurListener scrollViewListener;

    /**
     * Bottom mirror of TopBlurListener, used for bottomFallbackView and bottomBlurView. It skips
     * the search-view step and snapshots measured size instead of laid-out position.
     */
    public final class BottomBlurListener implements View.OnLayoutChangeListener {
        public Rect bottomPrevBounds = null;
        public Rect bottomCurrBounds = null;

        @Override
        public void onLayoutChange(final View view, final int left, final int top, final int right, final int bottom, final int oldLeft, final int oldTop, final int oldRight, final int oldBottom) {
            // A bottomBlurView whose anchor flag fails hasFlag4 is ignored, as on the top side.
            if (VCommonBlurMergeScroll.getBottomBlurView(VCommonBlurMergeScroll.this) == view && !FlagHelper.hasFlag4(getBottomBarAnchorFlag())) {
                return;
            }
            // The first callback always applies; later ones need a height change the threshold
            // helper treats as real.
            if (bottomPrevBounds == null || bottomCurrBounds == null) {
                bottomPrevBounds = new Rect(oldLeft, oldTop, oldRight, oldBottom);
                bottomCurrBounds = new Rect(left, top, right, bottom);
            } else {
                bottomPrevBounds.set(oldLeft, oldTop, oldRight, oldBottom);
                bottomCurrBounds.set(left, top, right, bottom);
                if (VCoordinatorLayoutUtils.isWithinFourThreshold(bottomCurrBounds.height(), bottomPrevBounds.height(), layoutCoordinator.isNeverRefreshTopViewBlur())) {
                    // 视图位置及大小不再变化
                    return;
                }
            }
            applyBottomBlur(view, true);
            refreshBlur();
        }

        /**
         * Same sequence as applyTopBlur, with isTop false and the height passed as the bottom
         * rect.
         */
        public final void applyBottomBlur(View view, boolean fast) {
            int bottomTotalHeight = computeBottomBlurOffset(layoutCoordinator, view, VCommonBlurMergeScroll.getBottomFallbackView(VCommonBlurMergeScroll.this), VCommonBlurMergeScroll.getBottomBlurView(VCommonBlurMergeScroll.this), bottomCurrBounds);
            if (bottomTotalHeight == Integer.MIN_VALUE) {
                return;
            }
            if (!layoutCoordinator.isLayoutStateDisabled()) {
                ColorUtils2.setViewTag(layoutCoordinator,
                        com.torviria.widget.vcoordinatorlayout.R.id.torviria_vcoordinatorlayout_blurbottom_rom14_0, bottomTotalHeight);
            }
            int scrollViewOffset = computeScrollOffset(fast);
            VCommonLayoutUtils.mergeScrollViewPaddingTopBottom(layoutCoordinator, VCommonBlurMergeScroll.getTargetScrollView(VCommonBlurMergeScroll.this), bottomTotalHeight, false, scrollViewOffset);
            notifyBlurCallbacks(VCommonBlurMergeScroll.getLayoutCoordinator(VCommonBlurMergeScroll.this), VCommonBlurMergeScroll.getTargetScrollView(VCommonBlurMergeScroll.this), bottomTotalHeight, false, scrollViewOffset);
            VCommonLayoutUtils.setFastScrollerPadding(VCommonBlurMergeScroll.getTargetScrollView(VCommonBlurMergeScroll.this), null, new Rect(0, 0, 0, bottomTotalHeight));
            notifyBlurBounds(VCommonBlurMergeScroll.getTargetScrollView(VCommonBlurMergeScroll.this), null, new Rect(0, 0, 0, bottomTotalHeight));
        }

        /**
         * Uses measured width and height at the origin, since computeBottomBlurOffset reads only
         * the height. Existing rects are reused. For example, a view measured 360 by 48 gives
         * Rect(0, 0, 360, 48) in both fields, so applyBottomBlur then uses 48.
         */
        public void snapshotBottomBounds(View view) {
            if (view == null) {
                bottomPrevBounds = new Rect();
                bottomCurrBounds = new Rect();
                return;
            }
            final int bottomWidth = view.getMeasuredWidth();
            final int bottomHeight = view.getMeasuredHeight();
            // 尚未经过布局时两个Rect还未创建
            if (bottomPrevBounds == null || bottomCurrBounds == null) {
                bottomPrevBounds = new Rect(0, 0, bottomWidth, bottomHeight);
                bottomCurrBounds = new Rect(0, 0, bottomWidth, bottomHeight);
                return;
            }
            bottomPrevBounds.set(0, 0, bottomWidth, bottomHeight);
            bottomCurrBounds.set(0, 0, bottomWidth, bottomHeight);
        }
    }

    /**
     * Does nothing unless forced and both a calculator and a target exist.
     */
    public final void updateScrollViewBlur(boolean force) {
        if (!force) {
            return;
        }
        if (scrollCalculator == null) {
            return;
        }
        View targetScrollView = this.targetScrollView;
        if (targetScrollView == null) {
            return;
        }
        if (scrollViewListener == null) {
            scrollViewListener = new ScrollViewBlurListener();
        }
        targetScrollView.addOnLayoutChangeListener(scrollViewListener);
        // A view not yet laid out refreshes directly. Otherwise the alpha is set and a
        // once-per-attach refresh is scheduled.
        if (targetScrollView.getHeight() <= 0) {
            refreshBlur();
        } else {
            scrollViewListener.applyBottomBlurAlpha();
            scrollViewListener.scheduleBlurRefresh();
        }
    }

    /**
     * Only for a coordinator whose title is a toolbar or app bar. Here fast means the calculator
     * changed: an existing listener is reapplied with the calculator offset and re-added.
     */
    public final void updateBottomFallbackBlur(boolean fast) {
        if (!VCommonLayoutUtils.isTitleToolbarOrAppBar(layoutCoordinator)) {
            return;
        }
        if (bottomFallbackView == null) {
            return;
        }
        if (fast && bottomFallbackListener != null) {
            bottomFallbackListener.applyBottomBlur(bottomFallbackView, false);
            bottomFallbackView.addOnLayoutChangeListener(bottomFallbackListener);
            return;
        }
        // The listener is created and added once. An existing listener with fast false leaves this
        // method without re-adding or reapplying.
        if (bottomFallbackListener == null) {
            bottomFallbackListener = new BottomBlurListener();
            bottomFallbackView.addOnLayoutChangeListener(bottomFallbackListener);
            // An unmeasured view waits for its first layout callback to apply.
            if (bottomFallbackView.getMeasuredHeight() > 0) {
                bottomFallbackListener.applyBottomBlur(bottomFallbackView, false);
            }
        }
    }

    /**
     * Like updateBottomFallbackBlur, but bottomBlurView also needs its anchor flag to pass
     * hasFlag4, and the listener is re-added on every non-fast call.
     */
    public final void updateBottomBlur(boolean fast) {
        if (!VCommonLayoutUtils.isTitleToolbarOrAppBar(layoutCoordinator)) {
            return;
        }
        if (bottomBlurView == null) {
            return;
        }
        if (!FlagHelper.hasFlag4(getBottomBarAnchorFlag())) {
            return;
        }
        // The snapshot comes first so applyBottomBlur uses the view's measured height and not a
        // stale rect.
        if (fast && bottomBlurListener != null) {
            bottomBlurListener.snapshotBottomBounds(bottomBlurView);
            bottomBlurListener.applyBottomBlur(bottomBlurView, false);
            bottomBlurView.addOnLayoutChangeListener(bottomBlurListener);
            return;
        }
        if (bottomBlurListener == null) {
            bottomBlurListener = new BottomBlurListener();
        }
        bottomBlurView.addOnLayoutChangeListener(bottomBlurListener);
        if (bottomBlurView.getMeasuredHeight() > 0) {
            bottomBlurListener.applyBottomBlur(bottomBlurView, false);
        }
    }

    /**
     * Top counterpart of updateBottomFallbackBlur, watching topBarView.
     */
    public final void updateTopFallbackBlur(boolean fast) {
        if (!VCommonLayoutUtils.isTitleToolbarOrAppBar(layoutCoordinator)) {
            return;
        }
        if (topBarView == null) {
            return;
        }
        if (fast && topFallbackListener != null) {
            topFallbackListener.applyTopBlur(topBarView, false);
            topBarView.addOnLayoutChangeListener(topFallbackListener);
            return;
        }
        if (topFallbackListener == null) {
            topFallbackListener = new TopBlurListener();
            topBarView.addOnLayoutChangeListener(topFallbackListener);
            if (topBarView.getMeasuredHeight() > 0) {
                topFallbackListener.applyTopBlur(topBarView, false);
            }
        }
    }

    /**
     * Top counterpart of updateBottomBlur; topBlurView needs its anchor flag to pass hasFlag4.
     */
    public final void updateTopBlur(boolean fast) {
        if (!VCommonLayoutUtils.isTitleToolbarOrAppBar(layoutCoordinator)) {
            return;
        }
        if (topBlurView == null) {
            return;
        }
        if (!FlagHelper.hasFlag4(getTopBarAnchorFlag())) {
            return;
        }
        // The snapshot comes first so applyTopBlur uses the view's current frame height.
        if (fast && topBlurListener != null) {
            topBlurListener.snapshotTopBounds(topBlurView);
            topBlurListener.applyTopBlur(topBlurView, false);
            topBlurView.addOnLayoutChangeListener(topBlurListener);
            return;
        }
        if (topBlurListener == null) {
            topBlurListener = new TopBlurListener();
        }
        topBlurView.addOnLayoutChangeListener(topBlurListener);
        if (topBlurView.getMeasuredHeight() > 0) {
            topBlurListener.applyTopBlur(topBlurView, false);
        }
    }

    /**
     * The common refresh path: current paddings, anchors and callback go to the calculator. It is
     * a no-op before a calculator exists.
     */
    public void refreshBlur() {
        if (scrollCalculator == null) {
            return;
        }
        scrollCalculator.applyBlur(targetScrollView,
                getTopBlurPadding(),
                getBottomBlurPadding(),
                getTopDaldaTra(), getBottomDaldaTra(), blurCallback);
    }

    /**
     * Removes only the scroll listeners; the layout-change listeners on the bars, blur views and
     * scroll view remain attached.
     */
    public void detachAllListeners() {
        detachScrollListeners();
    }

    /**
     * 是否变换了calculator
     */
    public final boolean updateScrollCalculator(View targetScrollView) {
        if (targetScrollView == null) {
            return false;
        }
        Object tableTag = ColorUtils2.getTagObject(targetScrollView,
                R.id.tagkey_scrollview_calculator);
        if (tableTag instanceof ZalriNix) {
            boolean mCalculatorChange = !tableTag.equals(scrollCalculator);
            scrollCalculator = (ZalriNix) tableTag;
            return mCalculatorChange;
        }
        if (targetScrollView instanceof RecyclerView) {
            scrollCalculator = new RecyclerViewZalriNix();
        } else if (targetScrollView instanceof ListView) {
            scrollCalculator = new ListViewZalriNix();
        } else if (targetScrollView instanceof ScrollView) {
            scrollCalculator = new ScrollViewZalriNix();
        } else if (VCommonLayoutUtils.isBlankView(targetScrollView)) {
            scrollCalculator = new ScrollViewBlurDelegate();
        } else if (targetScrollView instanceof NestedScrollView) {
            scrollCalculator = new NestedScrollViewZalriNix();
        } else {
            throw new IllegalArgumentException("not support ScrollView = " + targetScrollView);
        }
        // Stored on the view so the next lookup for the same view reuses it.
        ColorUtils2.setViewTag(targetScrollView,
                R.id.tagkey_scrollview_calculator, scrollCalculator);
        // A new calculator works out the bottom blur from the last visible child's position
        // against the bottom bar, as the scroll view sits in the layout's nested scroll parent.
        if (scrollCalculator != null) {
            scrollCalculator.setNestedScrollEnabled(true);
        }
        // calculator发生了改变
        return true;
    }

    /**
     * Mirror of attachScrollListeners, run while the fields still hold the old container and
     * scroll view. A null container logs and returns, so the scroll view's own listener is not
     * removed in that case.
     */
    public final void detachScrollListeners() {
        if (targetNestScroll == null) {
            LogUtils.w(TAG, "target_resetScrollListener: mTargetNestScroll is null");
            return;
        }
        if (targetNestScroll instanceof NestedScrollRefreshLoadMoreLayout) {
            ((NestedScrollRefreshLoadMoreLayout) targetNestScroll).setOnScrollListener(null);
        } else if (targetNestScroll instanceof NestedScrollLayout) {
            ((NestedScrollLayout) targetNestScroll).setNestedListener(null);
        } else if (targetNestScroll instanceof VSmartRefreshLayout) {
            // The refresh listener is switched off and stays installed as the drag listener,
            // without overscroll, rather than being replaced by null.
            SmartRefreshBlurListener refreshListener = getRefreshListener();
            refreshListener.setListening(false);
            refreshListener.setAppBarOverscroll(null);
            ((VSmartRefreshLayout) targetNestScroll).setRefreshDragListener(refreshListener);
            if (targetScrollView != null) {
                targetScrollView.setOnScrollChangeListener(null);
            }
        } else {
            if (targetScrollView instanceof ListView) {
                ((ListView) targetScrollView).setOnScrollListener(null);
            } else if (targetScrollView instanceof RecyclerView) {
                ((RecyclerView) targetScrollView).removeOnScrollListener(this);
            } else if (targetScrollView instanceof ScrollView) {
                // ScrollView
                targetScrollView.setOnScrollChangeListener(null);
            } else {
                LogUtils.w(TAG, "target_resetScrollListener: ");
            }
        }
    }

    /**
     * view is the incoming blur view. If it is the same view, the listener stays attached.
     * Otherwise the listener leaves the old view and is snapshotted against the new one.
     */
    public final void detachTopBlurListener(final View view) {
        if (topBlurView != null && topBlurListener != null && view != topBlurView) {
            topBlurView.removeOnLayoutChangeListener(topBlurListener);
            topBlurListener.snapshotTopBounds(view);
        }
    }

    /**
     * Bottom counterpart of detachTopBlurListener.
     */
    public final void detachBottomBlurListener(final View view) {
        if (bottomBlurView != null && bottomBlurListener != null && view != bottomBlurView) {
            bottomBlurView.removeOnLayoutChangeListener(bottomBlurListener);
            bottomBlurListener.snapshotBottomBounds(view);
        }
    }

    /**
     * Resetting the flag and count lets the next updateScrollViewBlur schedule a fresh refresh.
     */
    public final void detachScrollViewListener() {
        if (targetScrollView != null && scrollViewListener != null) {
            targetScrollView.removeOnLayoutChangeListener(scrollViewListener);
            scrollViewListener.blurScheduled = false;
            scrollViewListener.lastVisibility = 0;
        }
    }

    /**
     * The container type takes precedence: a NestedScrollRefreshLoadMoreLayout, NestedScrollLayout
     * or VSmartRefreshLayout gets this object or the refresh listener. Without one of those
     * containers, a ListView routes to onScroll, a RecyclerView to onScrolled, and a ScrollView to
     * an inline applyBlur. Any other target, such as a bare NestedScrollView, gets no scroll
     * listener and is logged.
     */
    public final void attachScrollListeners() {
        if (layoutCoordinator.isAppBarEnabled() && layoutCoordinator.getAppBarLayout() != null) {
            layoutCoordinator.getAppBarLayout().addOnAppBarChangeListener(this);
        }
        if (targetNestScroll instanceof NestedScrollRefreshLoadMoreLayout) {
            ((NestedScrollRefreshLoadMoreLayout) targetNestScroll).setOnScrollListener(this);
        } else if (targetNestScroll instanceof NestedScrollLayout) {
            ((NestedScrollLayout) targetNestScroll).setNestedListener(this);
        } else if (targetNestScroll instanceof VSmartRefreshLayout) {
            // Receives the overscroll set just before this call in updateTargets.
            SmartRefreshBlurListener refreshListener = getRefreshListener();
            refreshListener.setAppBarOverscroll(appBarOverscroll);
            refreshListener.setListening(true);
            ((VSmartRefreshLayout) targetNestScroll).setRefreshDragListener(refreshListener);
            if (targetScrollView != null) {
                // Scroll changes of the inner view go to onScrollChanged2, next to the refresh
                // drag events.
                targetScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(final View v, final int scrollX, final int scrollY, final int oldScrollX, final int oldScrollY) {
                        VCommonBlurMergeScroll.this.onScrollChanged2(v, scrollX, scrollY, oldScrollX, oldScrollY);
                    }
                });
            }
        } else {
            if (targetScrollView instanceof ListView) {
                ((ListView) targetScrollView).setOnScrollListener(this);
            } else if (targetScrollView instanceof RecyclerView) {
                ((RecyclerView) targetScrollView).addOnScrollListener(this);
            } else if (targetScrollView instanceof ScrollView) {
                // ScrollView
                targetScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(final View v, final int scrollX, final int scrollY, final int oldScrollX, final int oldScrollY) {
                        scrollCalculator.applyBlur(targetScrollView, getTopBlurPadding(), getBottomBlurPadding(), getTopDaldaTra(), getBottomDaldaTra(), blurCallback);
                    }
                });
            } else {
                LogUtils.w(TAG, "setScrollListener: not support " + targetScrollView);
            }
        }
    }

    @Override
    public void onAppBarOffsetChanged2(final VAppBarLayout appBarLayout, final int verticalOffset) {
        if (DebugConfig.DEBUG) {
            LogUtils.d(TAG, "appBarLayout: verticalOffset = " + verticalOffset);
        }
        if (scrollCalculator == null || targetScrollView == null) {
            return;
        }
        scrollCalculator.applyBlur(targetScrollView, getTopBlurPadding(), getBottomBlurPadding(), getTopDaldaTra(), getBottomDaldaTra(), blurCallback);
    }

    @Override
    public void onVelocityChanged(float velocity) {
        transContentY = velocity;
        if (DebugConfig.DEBUG) {
            if (velocity == 0) {
                // Frame 1 of the stack is the caller of this method, logged only for a zero value.
                LogUtils.d(TAG, "OnTransContent-1:transContentY = " + velocity + " ; " + new Exception().getStackTrace()[1]);
            } else {
                LogUtils.d(TAG, "OnTransContent-0:transContentY = " + velocity);
            }
        }
        if (velocity >= 0 && appBarOverscroll != null) {
            appBarOverscroll.onOverScroll((int) velocity);
        }
        scrollCalculator.applyBlurWithAlpha(targetScrollView, getTopBlurPadding(), getBottomBlurPadding(), getTopDaldaTra(), getBottomDaldaTra(), velocity, blurCallback);
        VCommonLayoutUtils.setFastScrollerAlpha(targetScrollView, velocity);
    }
    /**
     * Index loop through ListUtils size and get; null slots are skipped.
     */
    public final void notifyBlurCallbacks(VCommonLayoutCoordinator coordinator,View targetView, int distance, boolean isTop,
                                     int targetScrollOffset) {
        for (int i = 0; i < ListUtils.size(blurCallbacks); i++) {
            BlurCallback callback = (BlurCallback)ListUtils.get(blurCallbacks, i);
            if (callback != null) {
                callback.onBlurChanged(coordinator, targetView, distance, isTop, targetScrollOffset);
            }
        }
    }

    public final void notifyBlurBounds(final View targetView, final Rect topRect, final Rect bottomRect) {
        for (int i = 0; i < ListUtils.size(blurCallbacks); i++) {
            BlurCallback callback = (BlurCallback)ListUtils.get(blurCallbacks, i);
            if (callback != null) {
                callback.onBlurBoundsChanged(targetView, topRect, bottomRect);
            }
        }
    }
    /**
     * Without fast, the calculator's own offset is returned. With fast, the offset is read live
     * from the view according to the calculator type. A RecyclerView calculator on a
     * non-RecyclerView target, or a null view, yields 0. Any other calculator type, such as
     * WebViewZalriNix, falls back to getScrollOffset.
     */
    public final int computeScrollOffset(boolean fast) {
        ZalriNix calculator = scrollCalculator;
        if (calculator == null) {
            return 0;
        }
        if (!fast) {
            return calculator.getScrollOffset();
        }
        View scrollView = targetScrollView;
        if (calculator instanceof RecyclerViewZalriNix) {
            if (scrollView instanceof RecyclerView) {
                return ((RecyclerView) scrollView).computeVerticalScrollOffset();
            }
        } else if (calculator instanceof ListViewZalriNix) { // ListView
            ListView listView = (ListView) scrollView;
            int firstVisiblePos = listView.getFirstVisiblePosition();
            View firstVisibleView = listView.getChildAt(0);
            if (firstVisibleView == null) {
                return 0;
            }
            int firstVisibleViewTop = firstVisibleView.getTop();
            int firstVisibleViewHeight = firstVisibleView.getHeight();
            // Estimate that assumes each row is as tall as the first visible one. For example,
            // position 3, height 100, top -40 and padding 8 give 300 + 40 + 8 = 348.
            int top = firstVisiblePos * firstVisibleViewHeight - firstVisibleViewTop + listView.getPaddingTop();
            return top;
        } else if (calculator instanceof ScrollViewZalriNix) { // ScrollView
            if (scrollView != null) {
                return scrollView.getScrollY();
            }
        } else if (calculator instanceof ScrollViewBlurDelegate) {
            if (scrollView != null) {
                return scrollView.getScrollY();
            }
        } else if (calculator instanceof NestedScrollViewZalriNix) { // NestedScrollView
            if (scrollView != null) {
                return scrollView.getScrollY();
            }
        } else {
            return calculator.getScrollOffset();
        }
        return 0;
    }
    /**
     * Only GONE or null zero the height; INVISIBLE still counts. For example, a GONE 56 px bar
     * gives 0.
     */
    public static int heightIfVisible(final View view, final int height) {
        if (view == null || view.getVisibility() == View.GONE) {
            return 0;
        }
        return height;
    }

    public static int clampedTopBlurPadding(final VCommonLayoutCoordinator layoutCoordinator) {
        return Math.max(layoutCoordinator.getVscrollBlurPaddingTop(), 0);
    }

    public static int clampedBottomBlurPadding(final VCommonLayoutCoordinator layoutCoordinator) {
        return Math.max(layoutCoordinator.getVscrollBlurPaddingBottom(), 0);
    }

    public static int topBarAnchorFlagOf(final VCommonLayoutCoordinator layoutCoordinator) {
        return layoutCoordinator.getTargetTopBarAnchorBottomViewFlag();
    }

    public static int bottomBarAnchorFlagOf(final VCommonLayoutCoordinator layoutCoordinator) {
        return layoutCoordinator.getTargetBottomBarAnchorTopViewFlag();
    }

    /**
     * Returns Integer.MIN_VALUE as a "do not apply" sentinel when the host is an unflagged blur
     * view or top blur is disabled. It also returns the sentinel when the height is not positive
     * and there are no bounds. The height comes from the host's bounds, but visibility is checked
     * on topBarView. Example: bounds 56, flag passes hasFlag4, host topBarView, second margin of
     * topBlurView 4, padding 10 gives 70. With bounds, a height of 0 still gives the padding
     * alone.
     */
    public static int computeTopBlurOffset(final VCommonLayoutCoordinator layoutCoordinator, final View host, final View topBarView, final View topBlurView, final Rect currentBounds) {
        int topBarAnchorFlag = topBarAnchorFlagOf(layoutCoordinator);
        if (host == topBlurView && !FlagHelper.hasFlag4(topBarAnchorFlag)) {
            return Integer.MIN_VALUE;
        }
        int topTotalHeight;
        if (layoutCoordinator.isTopBlurEnabled()) {
            final int topHeight = heightIfVisible(topBarView, currentBounds == null ? host.getMeasuredHeight() : currentBounds.height());
            topTotalHeight = topHeight;
            if (FlagHelper.hasFlag4(topBarAnchorFlag)) {
                if (host == topBarView) {
                    topTotalHeight += ColorUtils2.getVerticalMargins(topBlurView)[1];
                } else if (host == topBlurView) {
                    topTotalHeight += ColorUtils2.getVerticalMargins(topBarView)[1];
                }
            }
            if ((topTotalHeight > 0) || currentBounds != null) {
                topTotalHeight += clampedTopBlurPadding(layoutCoordinator);
            } else {
                return Integer.MIN_VALUE;
            }
        } else {
            return Integer.MIN_VALUE;
        }
        return topTotalHeight;
    }

    /**
     * Unlike the top, a height of 0 with no bounds still adds padding, since the test is 0 or
     * more. Example: height 48, flag passes hasFlag4, host bottomBlurView, second margin of
     * bottomFallbackView 0, padding 8 gives 56.
     */
    public static int computeBottomBlurOffset(final VCommonLayoutCoordinator layoutCoordinator, final View host, final View bottomFallbackView, final View bottomBlurView, final Rect currentBounds) {
        int bottomTotalHeight;
        // Without stored bounds, the host's measured height is used, as for the top.
        int bottomHeight = heightIfVisible(bottomFallbackView, currentBounds == null ? host.getMeasuredHeight() : currentBounds.height());
        int bottomBarAnchorFlag = bottomBarAnchorFlagOf(layoutCoordinator);
        if (host == bottomBlurView) {
            if (!FlagHelper.hasFlag4(bottomBarAnchorFlag)) {
                return Integer.MIN_VALUE;
            }
        } else if ((host == bottomFallbackView) && (bottomBlurView != null)) {
            if (bottomBlurView.getLayoutParams() instanceof CoordinatorLayout.LayoutParams) {
                ColorUtils2.setHeight(bottomBlurView, bottomHeight);
            }
        }
        if (layoutCoordinator.isBottomBlurEnabled()) {
            bottomTotalHeight = bottomHeight;
            if (FlagHelper.hasFlag4(bottomBarAnchorFlag)) {
                if (host == bottomFallbackView) {
                    bottomTotalHeight += ColorUtils2.getVerticalMargins(bottomBlurView)[1];
                } else if (host == bottomBlurView) {
                    bottomTotalHeight += ColorUtils2.getVerticalMargins(bottomFallbackView)[1];
                }
            }
            if ((bottomTotalHeight >= 0) || currentBounds != null) {
                bottomTotalHeight += clampedBottomBlurPadding(layoutCoordinator);
            } else {
                return Integer.MIN_VALUE;
            }
        } else {
            return Integer.MIN_VALUE;
        }
        return bottomTotalHeight;
    }

    /**
     * Recomputes both heights from the bounds stored in the fallback listeners. Fast-scroller
     * padding and bounds go to targetScrollView. Padding on targetNestScroll is merged, and
     * callbacks notified, only when its current top or bottom padding differs beyond the
     * threshold, so an unchanged padding is not rewritten.
     */
    public void applyBlurOffsets(final VCommonLayoutCoordinator layoutCoordinator, final View topBarView, final View targetNestScroll) {
        if (topFallbackListener != null && topFallbackListener.topCurrBounds != null) {
            int topTotalHeight = computeTopBlurOffset(this.layoutCoordinator, this.topBarView, this.topBarView, topBlurView, topFallbackListener.topCurrBounds);
            if (topTotalHeight != Integer.MIN_VALUE) {
                VCommonLayoutUtils.setFastScrollerPadding(targetScrollView, new Rect(0, 0, 0, topTotalHeight), null);
                notifyBlurBounds(targetScrollView, new Rect(0, 0, 0, topTotalHeight), null);
                // Element 0 of the vertical padding is compared with the top height; the bottom
                // branch below uses element 1.
                if (!VCoordinatorLayoutUtils.isWithinFourThreshold(ColorUtils2.getVerticalPadding(targetNestScroll)[0], (topTotalHeight), this.layoutCoordinator.isNeverRefreshTopViewBlur())) {
                    int scrollViewOffset = VCommonLayoutUtils.getScrollOffset(targetNestScroll);
                    VCommonLayoutUtils.mergeScrollViewPaddingTopBottom(layoutCoordinator, targetNestScroll, (topTotalHeight), true, scrollViewOffset);
                    notifyBlurCallbacks(layoutCoordinator, targetNestScroll, (topTotalHeight), true, scrollViewOffset);
                }
            }
        }
        if (bottomFallbackListener != null && bottomFallbackListener.bottomCurrBounds != null) {
            int bottomTotalHeight = computeBottomBlurOffset(this.layoutCoordinator, bottomFallbackView, bottomFallbackView, bottomBlurView, bottomFallbackListener.bottomCurrBounds);
            if (bottomTotalHeight != Integer.MIN_VALUE) {
                VCommonLayoutUtils.setFastScrollerPadding(targetScrollView, null, new Rect(0, 0, 0, bottomTotalHeight));
                notifyBlurBounds(targetScrollView, null, new Rect(0, 0, 0, bottomTotalHeight));
                if (!VCoordinatorLayoutUtils.isWithinFourThreshold(ColorUtils2.getVerticalPadding(targetNestScroll)[1], bottomTotalHeight, this.layoutCoordinator.isNeverRefreshTopViewBlur())) {
                    int scrollViewOffset = VCommonLayoutUtils.getScrollOffset(targetNestScroll);
                    VCommonLayoutUtils.mergeScrollViewPaddingTopBottom(layoutCoordinator, targetNestScroll, bottomTotalHeight, false, scrollViewOffset);
                    notifyBlurCallbacks(layoutCoordinator, targetNestScroll, bottomTotalHeight, false, scrollViewOffset);
                }
            }
        }
    }

    /**
     * Static accessors through which the inner listener classes read the outer fields.
     */
    public static VCommonLayoutCoordinator getLayoutCoordinator(final VCommonBlurMergeScroll vCommonBlurMergeScroll) {
        return vCommonBlurMergeScroll.layoutCoordinator;
    }

    public static View getTopBarView(final VCommonBlurMergeScroll vCommonBlurMergeScroll) {
        return vCommonBlurMergeScroll.topBarView;
    }

    public static View getTopBlurView(final VCommonBlurMergeScroll vCommonBlurMergeScroll) {
        return vCommonBlurMergeScroll.topBlurView;
    }

    public static View getTargetScrollView(final VCommonBlurMergeScroll vCommonBlurMergeScroll) {
        return vCommonBlurMergeScroll.targetScrollView;
    }

    public static View getBottomFallbackView(final VCommonBlurMergeScroll vCommonBlurMergeScroll) {
        return vCommonBlurMergeScroll.bottomFallbackView;
    }

    public static View getBottomBlurView(final VCommonBlurMergeScroll vCommonBlurMergeScroll) {
        return vCommonBlurMergeScroll.bottomBlurView;
    }

    public static ZalriNix getScrollCalculator(final VCommonBlurMergeScroll vCommonBlurMergeScroll) {
        return vCommonBlurMergeScroll.scrollCalculator;
    }

    public static BlurCallback2 getBlurCallback(final VCommonBlurMergeScroll vCommonBlurMergeScroll) {
        return vCommonBlurMergeScroll.blurCallback;
    }

    /**
     * These ScrollCallback events do not change the blur.
     */
    @Override
    public void onEdgeReached() {
        // do nothing
    }

    @Override
    public void onScrollEnd() {
        // do nothing
    }

    @Override
    public void onRelease() {
        // do nothing
    }

    /**
     * App bar state and layout changes are ignored; only onAppBarOffsetChanged2 reapplies.
     */
    @Override
    public void onAppBarLayoutStateChanged(final VAppBarLayout appBarLayout) {
        // do nothing
    }

    @Override
    public void onAppBarLayoutChanged(final VAppBarLayout appBarLayout, final boolean round) {
        // do nothing
    }

    @Override
    public void onAppBarOffsetChanged(final VAppBarLayout appBarLayout, final int verticalOffset) {
        // do nothing
    }

    @Override
    public void onScrollStateChanged(final AbsListView view, final int scrollState) {
        // no op
    }

    /**
     * ListView path: the calculator reads positions from the view itself, so the arguments are
     * unused.
     */
    @Override
    public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
        scrollCalculator.applyBlur(targetScrollView, getTopBlurPadding(), getBottomBlurPadding(), getTopDaldaTra(), getBottomDaldaTra(), blurCallback);
    }

    @Override
    public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
        // no op
    }

    /**
     * RecyclerView path: dx and dy are ignored, because the calculator reads the view itself.
     */
    @Override
    public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
        scrollCalculator.applyBlur(targetScrollView, getTopBlurPadding(), getBottomBlurPadding(), getTopDaldaTra(), getBottomDaldaTra(), blurCallback);
    }

    @Override
    public void onScrollChanged() {
        scrollCalculator.applyBlur(targetScrollView, getTopBlurPadding(), getBottomBlurPadding(), getTopDaldaTra(), getBottomDaldaTra(), blurCallback);
    }

    @Override
    public void onScrollChanged2(final View v, final int scrollX, final int scrollY, final int oldScrollX, final int oldScrollY) {
        if (DebugConfig.DEBUG) {
            // The string is built only when debug logging is on.
            LogUtils.d(TAG, "OnScrollChange: sb = " + new StringBuffer().append("scrollX  = " + scrollX + ";").append("scrollY  = " + scrollY + ";").append("oldScrollX  = " + oldScrollX + ";").append("oldScrollY  = " + oldScrollY + ";"));
        }
        if (scrollCalculator instanceof WebViewZalriNix) {
            scrollCalculator.applyBlurToViews(targetScrollView, getTopDaldaTra(), getTopDaldaTra(), blurCallback);
        } else {
            scrollCalculator.applyBlur(targetScrollView, getTopBlurPadding(), getBottomBlurPadding(), getTopDaldaTra(), getBottomDaldaTra(), blurCallback);
        }
    }

    /**
     * Taken from the coordinator in updateTargets; it receives translations of 0 or more and is
     * handed to the refresh listener.
     */
    public AppBarOverscroll appBarOverscroll;

    /**
     * One listener per target scroll view is cached as a view tag. It is constructed with the
     * current calculator, callback and anchors, and later calls return the tagged instance without
     * rebuilding it.
     */
    public final SmartRefreshBlurListener getRefreshListener() {
        final Object refreshListenerObject = ColorUtils2.getTag(targetScrollView,
                R.id.orginui_vcommonlayout_targetscrollview_vsamrtrefreshmultilistener, null);
        if (refreshListenerObject instanceof SmartRefreshBlurListener) {
            return (SmartRefreshBlurListener) refreshListenerObject;
        }
        SmartRefreshBlurListener listener = new SmartRefreshBlurListener(this, scrollCalculator, blurCallback, getTopDaldaTra(), getBottomDaldaTra(), targetScrollView, targetNestScroll);
        ColorUtils2.setViewTag(targetScrollView,
                R.id.orginui_vcommonlayout_targetscrollview_vsamrtrefreshmultilistener, listener);
        return listener;
    }

    public final void updateSearchViewTitle() {
        // The title is updated when a search scene exists or a search view is set, and only when
        // both a search view and a toolbar exist. The search view is cast to VSearchView.
        final boolean existSearchView = SearchSceneHelper.hasSearchScene(layoutCoordinator.getContext(), layoutCoordinator.getVSearchScene());
        if (existSearchView || (layoutCoordinator.getSearchView() != null)) {
            final VSearchView searchView = (VSearchView) layoutCoordinator.getSearchView();
            final VToolbar toolbar = layoutCoordinator.getVToolbar();
            if ((searchView == null) || (toolbar == null)) {
                return;
            }
            View targetBlurView = layoutCoordinator.getTargetTopBarView();
            // The title is anchored to the target top bar when it is a VAppBarLayout, otherwise to
            // the toolbar.
            if (!(targetBlurView instanceof VAppBarLayout)) {
                targetBlurView = toolbar;
            }
            searchView.setTitleAndContainer(targetBlurView, layoutCoordinator, layoutCoordinator.getTargetNestScroll(), layoutCoordinator.getTargetTopBarView(), layoutCoordinator.getTitleAddMoreSearchViewResultScrollViewWindowBgColorResId());
        }
    }

    /**
     * Receives the per-side blur height with the scroll offset, and the same height as a rect. In
     * both, top and bottom are reported in separate calls.
     */
    public static interface BlurCallback {
        /**
         * 顶部或底部模糊距离发生改变
         *
         * @param topView      目标滚动view
         * @param scrollOffset scrollview当前偏移。比如，滑动列表，距顶部距离
         * @param position     位置回调 true：顶部； false：底部
         */
        public void onBlurChanged(VCommonLayoutCoordinator coordinator, View topView, int distance, boolean position, int scrollOffset);

        /**
         * In calls from this class exactly one rect is non-null, and the height is carried in its
         * bottom field.
         */
        public void onBlurBoundsChanged(final View targetView, final Rect topRect, final Rect bottomRect);
    }
}
