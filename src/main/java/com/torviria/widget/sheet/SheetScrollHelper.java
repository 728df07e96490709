/*
 * Turns the scroll position of a sheet's content into a progress value reported to a DragCallback
 * through onDrag. bind resets progress to 0 and then picks a source. A RecyclerView gets a
 * reflectively created ScrollCalculator; other targets are measured by the per-type ZalriNix
 * objects or, failing those, by plain scrollY. Changes arrive either through the outer container's
 * own scroll callback or through ViewTreeObserver listeners, never both. release detaches
 * whichever was attached and marks the helper released, so the pending initial update is skipped.
 */
package com.torviria.widget.sheet;

import android.view.View;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnScrollChangedListener;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;

import com.torviria.core.utils.BlurUtils;
import com.vivo.sybenix.nestedScroll.NestedScrollLayout;
import com.vivo.sybenix.nestedScroll.nestedrefresh.NestedScrollRefreshLoadMoreLayout;

import java.lang.reflect.Method;

import app.scroll.ScrollCallback;
import app.zalrinix.BlurCallback2;
import app.zalrinix.ListViewZalriNix;
import app.zalrinix.NestedScrollViewZalriNix;
import app.zalrinix.RecyclerViewZalriNix;
import app.zalrinix.ScrollViewZalriNix;
import app.zalrinix.WebViewZalriNix;

/**
 * 跨列表类型的滚动模糊策略管理器。
 * 对 RecyclerView 委托给 VSheetRecyclerViewZalriNixStrategy；
 * 对其他可滚动 View（ListView、ScrollView 等）手动计算并回调进度。
 */
public final class SheetScrollHelper {
    public final View scrollTarget;
    public final View nestedView;
    public final View anchorView;
    /**
     * The DragCallback that receives every progress value; it is also handed to the
     * ScrollCalculator factory.
     */
    public final DragCallback insetStrategy;

    /**
     * Non-null only for RecyclerView targets when reflection succeeds; while set, it performs all
     * offset work and the per-type objects are unused.
     */
    public ScrollCalculator blurStrategy;

    /**
     * Set by release and read only by the initial update posted in bind.
     */
    public boolean released;
    public final ScrollViewZalriNix scrollViewFlinger = new ScrollViewZalriNix();
    public final ListViewZalriNix listViewFlinger = new ListViewZalriNix();
    public final NestedScrollViewZalriNix nestedScrollViewFlinger = new NestedScrollViewZalriNix();
    public final WebViewZalriNix webViewFlinger = new WebViewZalriNix();
    /**
     * Only top changes are forwarded to onDrag; bottom changes are ignored.
     */
    public final BlurCallback2 flingListener = new BlurCallback2() {
        @Override
        public void onBottomBlurChanged(float blurValue) {
        }

        @Override
        public void onTopBlurChanged(float blurValue) {
            getInsetStrategy(SheetScrollHelper.this).onDrag(blurValue);
        }
    };
    public OnScrollChangedListener targetScrollListener;
    public boolean nestedCallbackAttached;
    public OnScrollChangedListener contentScrollListener;
    /**
     * Velocity callbacks go through applyFlingOffset with the velocity used as the offset, while
     * scroll changes recompute from the current position.
     */
    public final ScrollCallback nestedScrollListener = new ScrollCallback() {
        @Override
        public void onRelease() {
        }

        @Override
        public void onVelocityChanged(float velocity) {
            onNestedProgress(SheetScrollHelper.this, velocity);
        }

        @Override
        public void onEdgeReached() {
        }

        @Override
        public void onScrollEnd() {
        }

        @Override
        public void onScrollChanged2(View view, int l, int t, int oldL, int oldT) {
            notifyScrollChanged(SheetScrollHelper.this);
        }
    };
    /**
     * Stateless listener installed on detach in place of nestedScrollListener, so the container no
     * longer calls back into a released helper.
     */
    public static final ScrollCallback emptyListener = new ScrollCallback() {
        @Override
        public void onRelease() {
        }

        @Override
        public void onVelocityChanged(float velocity) {
        }

        @Override
        public void onEdgeReached() {
        }

        @Override
        public void onScrollEnd() {

        }
        @Override
        public void onScrollChanged2(View view, int l, int t, int oldl, int oldt) {

        }

    };

    /**
     * 创建滚动辅助对象。
     *
     * @param scrollTarget 监听偏移量的滚动内容。
     * @param offsetTarget 外层嵌套滚动容器。
     * @param anchorView 计算偏移时使用的锚点 View。
     * @param strategy 接收模糊进度的回调。
     */
    public SheetScrollHelper(View scrollTarget, View offsetTarget, View anchorView,
            DragCallback strategy) {
        this.scrollTarget = scrollTarget;
        this.nestedView = offsetTarget;
        this.anchorView = anchorView;
        this.insetStrategy = strategy;
    }

    public void bind() {
        // Does nothing when the target, anchor or callback is missing; nestedView may be null.
        if (scrollTarget == null || anchorView == null || insetStrategy == null) {
            return;
        }
        released = false;
        insetStrategy.onDrag(0f);
        if (isRecyclerViewTarget(scrollTarget)) {
            blurStrategy = createBlurStrategy();
        }
        // Within the observer branch exactly one listener can attach: the target listener when
        // there is no calculator, the nested listener when there is one and nestedView is
        // non-null.
        if (isNestedScrollContainer(nestedView)) {
            attachNestedCallback();
        } else {
            attachTargetScrollListener();
            attachNestedScrollListener();
        }
        // The first update is posted so it runs after pending layout, and it is skipped if release
        // happened in between.
        anchorView.post(new Runnable() {
            @Override
            public void run() {
                if (!isReleased(SheetScrollHelper.this)) {
                    notifyScrollChanged(SheetScrollHelper.this);
                }
            }
        });
    }

    public final void attachTargetScrollListener() {
        if (blurStrategy != null) {
            return;
        }
        targetScrollListener = new OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                notifyScrollChanged(SheetScrollHelper.this);
            }
        };
        scrollTarget.getViewTreeObserver().addOnScrollChangedListener(targetScrollListener);
    }

    public final void attachNestedScrollListener() {
        if (blurStrategy == null || nestedView == null) {
            return;
        }
        contentScrollListener = new OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // Feeds the outer container's scrollY to the calculator as the nested offset.
                getBlurStrategy(SheetScrollHelper.this).calculateNestedScroll(getNestedView(SheetScrollHelper.this).getScrollY());
            }
        };
        nestedView.getViewTreeObserver().addOnScrollChangedListener(contentScrollListener);
    }

    /**
     * The attached flag is set only for the two container types, so detachNestedCallback touches
     * nothing otherwise.
     */
    public final void attachNestedCallback() {
        if (nestedView instanceof NestedScrollRefreshLoadMoreLayout) {
            ((NestedScrollRefreshLoadMoreLayout) nestedView).setOnScrollListener(nestedScrollListener);
            nestedCallbackAttached = true;
        } else if (nestedView instanceof NestedScrollLayout) {
            ((NestedScrollLayout) nestedView).setNestedListener(nestedScrollListener);
            nestedCallbackAttached = true;
        }
    }

    public final void applyFlingOffset(float offset) {
        if (scrollTarget == null || anchorView == null || insetStrategy == null) {
            return;
        }
        // The default padding from the anchor's context serves as the top value and 0 as the
        // bottom value for every per-type call below.
        int i = RecyclerViewZalriNix.getDefaultPaddingTopBottom(anchorView.getContext());
        int i2 = 0;
        if (blurStrategy != null) {
            blurStrategy.calculateNestedScroll(offset);
            return;
        }
        // Only these four view types react to fling offsets; any other target gets no update from
        // this path.
        if (scrollTarget instanceof ListView) {
            listViewFlinger.applyNestedScroll((ListView) scrollTarget, i, i2, anchorView, null, offset, flingListener);
        } else if (scrollTarget instanceof WebView) {
            webViewFlinger.calculateNestedScroll(
                    (WebView) scrollTarget,
                    i,
                    i2,
                    anchorView, null, offset,
                    flingListener);
        } else if (scrollTarget instanceof NestedScrollView) {
            nestedScrollViewFlinger.applyNestedScroll((NestedScrollView) scrollTarget, i, i2, anchorView, null, offset, flingListener);
        } else if (scrollTarget instanceof ScrollView) {
            scrollViewFlinger.calculateScrollWithOffset(
                    (ScrollView) scrollTarget,
                    i,
                    i2,
                    anchorView, null, offset,
                    flingListener);
        }
    }

    public final void applyCurrentOffset() {
        if (scrollTarget == null || anchorView == null || insetStrategy == null) {
            return;
        }
        if (blurStrategy != null) {
            blurStrategy.calculate();
            return;
        }
        // Unlike the fling path, any other view type falls back to scrollY scaled against the
        // critical padding.
        int i = RecyclerViewZalriNix.getDefaultPaddingTopBottom(anchorView.getContext());
        int i2 = 0;
        if (scrollTarget instanceof ListView) {
            listViewFlinger.applyScroll((ListView) scrollTarget, i, i2, anchorView, null, flingListener);
        } else if (scrollTarget instanceof WebView) {
            webViewFlinger.calculateScroll(
                    (WebView) scrollTarget,
                    i,
                    i2,
                    anchorView,
                    null,
                    flingListener);
        } else if (scrollTarget instanceof NestedScrollView) {
            nestedScrollViewFlinger.applyScroll((NestedScrollView) scrollTarget, i, i2, anchorView, null, flingListener);
        } else if (scrollTarget instanceof ScrollView) {
            scrollViewFlinger.calculateScroll(
                    (ScrollView) scrollTarget,
                    i,
                    i2,
                    anchorView,
                    null,
                    flingListener);
        } else {
            insetStrategy.onDrag(BlurUtils.calculateBlurProgress(scrollTarget.getScrollY(),
                    RecyclerViewZalriNix.getCriticalPaddingTopBottom(anchorView.getContext())));
        }
    }

    public static boolean isRecyclerViewTarget(View view) {
        if (view == null) {
            return false;
        }
        try {
            Class<?> type = Class.forName(
                    "androidx.recyclerview.widget.RecyclerView",
                    false,
                    view.getClass().getClassLoader());
            return type.isInstance(view);
        } catch (ClassNotFoundException | LinkageError error) {
            return false;
        }
    }

    public static boolean isNestedScrollContainer(View view) {
        return view instanceof NestedScrollLayout || view instanceof NestedScrollRefreshLoadMoreLayout;
    }

    /**
     * setAccessible allows the factory to be non-public. On any failure the RecyclerView is
     * handled by the target scroll listener and the scrollY branch of applyCurrentOffset.
     */
    public final ScrollCalculator createBlurStrategy() {
        try {
            Method method = VSheetRecyclerViewZalriNixStrategy.class.getDeclaredMethod(
                    "create", View.class, View.class, DragCallback.class);
            method.setAccessible(true);
            return (ScrollCalculator) method.invoke(null, scrollTarget, anchorView, insetStrategy);
        } catch (ReflectiveOperationException | LinkageError error) {
            return null;
        }
    }

    /**
     * These static accessors and forwarders are how the anonymous listeners reach this instance's
     * state and methods.
     */
    public static View getNestedView(SheetScrollHelper helper) {
        return helper.nestedView;
    }

    public static ScrollCalculator getBlurStrategy(SheetScrollHelper helper) {
        return helper.blurStrategy;
    }

    public static boolean isReleased(SheetScrollHelper helper) {
        return helper.released;
    }

    public static DragCallback getInsetStrategy(SheetScrollHelper helper) {
        return helper.insetStrategy;
    }

    public static void onNestedProgress(SheetScrollHelper helper, float offset) {
        helper.applyFlingOffset(offset);
    }

    public static void notifyScrollChanged(SheetScrollHelper helper) {
        helper.applyCurrentOffset();
    }

    /**
     * A second call finds nothing left to detach. Listeners are removed only through a live
     * observer, since a dead ViewTreeObserver cannot be used.
     */
    public void release() {
        released = true;
        detachNestedCallback();
        if (blurStrategy != null) {
            blurStrategy.release();
            blurStrategy = null;
        }
        if (targetScrollListener != null && scrollTarget != null) {
            ViewTreeObserver observer = scrollTarget.getViewTreeObserver();
            if (observer.isAlive()) {
                observer.removeOnScrollChangedListener(targetScrollListener);
            }
        }
        targetScrollListener = null;
        if (contentScrollListener != null && nestedView != null) {
            ViewTreeObserver observer = nestedView.getViewTreeObserver();
            if (observer.isAlive()) {
                observer.removeOnScrollChangedListener(contentScrollListener);
            }
        }
        contentScrollListener = null;
    }

    public final void detachNestedCallback() {
        if (!nestedCallbackAttached || nestedView == null) {
            return;
        }
        // The container setters take a listener rather than allowing removal, so the shared empty
        // one replaces ours.
        if (nestedView instanceof NestedScrollRefreshLoadMoreLayout) {
            ((NestedScrollRefreshLoadMoreLayout) nestedView).setOnScrollListener(emptyListener);
        } else if (nestedView instanceof NestedScrollLayout) {
            ((NestedScrollLayout) nestedView).setNestedListener(emptyListener);
        }
        nestedCallbackAttached = false;
    }
}
