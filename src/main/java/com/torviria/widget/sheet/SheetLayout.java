/*
 * FrameLayout container that holds a content view with a header view layered above it, and pads
 * the content's scrollable child so that its items begin below the header. Setting content or
 * targets resolves two views, a nested-scrolling target and an inset target. Each comes from a
 * caller override or from a search of the content tree. An inset strategy is then built for the
 * scrolling target, plus a SheetScrollHelper when the header is a DragCallback that can drag. Any
 * previous helper is released before a new one is built, so at most one is bound at a time. On
 * every layout pass the header's bottom edge is sent to the strategy as the top inset.
 */
package com.torviria.widget.sheet;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;

import com.vivo.sybenix.nestedScroll.NestedScrollLayout;
import com.vivo.sybenix.nestedScroll.nestedrefresh.NestedScrollRefreshLoadMoreLayout;

import java.lang.reflect.Method;

/**
 * 面板容器：headerView 做覆盖层，内容视图保持自然滚动。
 */
public final class SheetLayout extends FrameLayout {
    /**
     * Shifts the padding of nestedScrollTarget; its restore() brings back the padding captured
     * when it was created, so it must be restored before it is replaced.
     */
    public VSheetInsetStrategy insetStrategy;
    public SheetScrollHelper scrollHelper;
    public View contentView;
    /**
     * Caller overrides that take precedence over auto-detection in resolveTargets; setContentView
     * overwrites both with its own arguments.
     */
    public View customScrollTarget;
    public View customInsetTarget;
    /**
     * When false and no override is set, both targets resolve to null, so createInsetStrategy
     * returns null and no scroll helper is built.
     */
    public boolean autoDetectScroll = true;
    public View headerView;
    /**
     * The header cast to DragCallback, or null when it does not implement it; startBlurStrategy
     * needs it to build a helper.
     */
    public DragCallback sheetHost;
    public View nestedScrollTarget;
    /**
     * Passed to SheetScrollHelper as its outer container, whose type decides how scroll changes
     * are observed.
     */
    public View insetTarget;
    public final Runnable insetRunnable = new Runnable() {
        @Override
        public void run() {
            updateBottomInset();
        }
    };
    /**
     * Runs after attachment so targets are resolved once the content tree is in place; it does
     * nothing if the view was detached before it ran.
     */
    public final Runnable attachRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isAttachedToWindow()) {
                return;
            }
            refreshTargets();
        }
    };
    public final OnLayoutChangeListener layoutChangeListener = new OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Updates the inset at once, and again from the message queue after the current pass,
            // so the header's final size is also applied.
            updateBottomInset();
            postBottomInsetUpdate();
        }
    };

    /**
     * 创建面板容器。
     *
     * @param context 上下文。
     */
    public SheetLayout(Context context) {
        super(context);
        // Lets children draw beyond this container's bounds and padding.
        setClipChildren(false);
        setClipToPadding(false);
    }

    /**
     * 为目标视图创建 inset 策略，RecyclerView 优先使用反射创建的策略。
     */
    public static VSheetInsetStrategy createInsetStrategy(View target) {
        if (target == null) {
            return null;
        }
        // A RecyclerView first tries the reflected strategy, and any target whose strategy cannot
        // be built that way falls back to padding. A null target yields a null strategy.
        if (isRecyclerView(target)) {
            VSheetInsetStrategy strategy = createReflectedInsetStrategy(target);
            if (strategy != null) {
                return strategy;
            }
        }
        return new PaddingInsetStrategy(target);
    }

    public static VSheetInsetStrategy createReflectedInsetStrategy(View target) {
        try {
            // Any reflective or linkage failure yields null, so the caller falls back to
            // PaddingInsetStrategy.
            Method method = VSheetRecyclerViewInsetStrategy.class.getDeclaredMethod("create", View.class);
            return (VSheetInsetStrategy) method.invoke(null, target);
        } catch (ReflectiveOperationException | LinkageError error) {
            return null;
        }
    }

    /**
     * Does not descend into known scroll views; it returns null for them. It searches children
     * depth-first and otherwise accepts the root if it is a nested-scroll layout. Example: a
     * NestedScrollLayout wrapping a RecyclerView gets null from the RecyclerView, so the layout
     * itself is returned.
     */
    public static View findScrollTarget(View root) {
        if (isKnownScrollView(root)) {
            return null;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View target = findScrollTarget(group.getChildAt(i));
                if (target != null) {
                    return target;
                }
            }
        }
        return isNestedScrollLayout(root) ? root : null;
    }

    /**
     * 查找可滚动视图，找不到时退回到启用了嵌套滚动的视图。
     */
    public static View findNestedScrollingTarget(View root) {
        if (isScrollableView(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View target = findNestedScrollingTarget(group.getChildAt(i));
                if (target != null) {
                    return target;
                }
            }
        }
        return ViewCompat.isNestedScrollingEnabled(root) ? root : null;
    }

    public static boolean hasScrollTarget(View root) {
        return root != null && findNestedScrollingTarget(root) != null;
    }

    public static boolean isKnownScrollView(View view) {
        return isRecyclerView(view)
                || view instanceof NestedScrollView
                || view instanceof ScrollView
                || view instanceof android.widget.ListView
                || view instanceof android.webkit.WebView;
    }

    public static boolean isNestedScrollLayout(View view) {
        return view instanceof NestedScrollLayout
                || view instanceof NestedScrollRefreshLoadMoreLayout
                || ViewCompat.isNestedScrollingEnabled(view);
    }

    /**
     * Loads the class through the view's own class loader without initializing it, and yields
     * false when the library is absent. The view must be non-null because its class is read.
     */
    public static boolean isRecyclerView(View view) {
        try {
            Class<?> recyclerClass = Class.forName(
                    "androidx.recyclerview.widget.RecyclerView",
                    false,
                    view.getClass().getClassLoader());
            return recyclerClass.isInstance(view);
        } catch (ClassNotFoundException | LinkageError error) {
            return false;
        }
    }

    /**
     * A RecyclerView counts as scrollable only when it has a layout manager whose
     * canScrollVertically returns true. A horizontal LinearLayoutManager, for example, gives
     * false.
     */
    public static boolean isRecyclerViewScrollable(View view) {
        if (!isRecyclerView(view)) {
            return false;
        }
        try {
            ClassLoader loader = view.getClass().getClassLoader();
            Class<?> recyclerClass = Class.forName("androidx.recyclerview.widget.RecyclerView", false, loader);
            Object layoutManager = recyclerClass.getMethod("getLayoutManager").invoke(view);
            if (layoutManager == null) {
                return false;
            }
            Class<?> layoutManagerClass = Class.forName(
                    "androidx.recyclerview.widget.RecyclerView$LayoutManager",
                    false,
                    loader);
            Method canScrollVertically = layoutManagerClass.getMethod("canScrollVertically");
            return Boolean.TRUE.equals(canScrollVertically.invoke(layoutManager));
        } catch (ReflectiveOperationException | LinkageError error) {
            return false;
        }
    }

    public static boolean isScrollableView(View view) {
        return view instanceof NestedScrollView
                || view instanceof ScrollView
                || view instanceof android.widget.ListView
                || view instanceof android.webkit.WebView
                || isRecyclerViewScrollable(view);
    }

    /**
     * 从当前父容器移除，避免二次添加时 AOSP 抛错。
     */
    public static void removeFromParent(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public static LayoutParams createWrappedLayoutParams(ViewGroup.LayoutParams source, boolean content) {
        // Width is taken from the source but becomes MATCH_PARENT when there is no source or the
        // width is 0. Height ignores the source: WRAP_CONTENT when content is true (the header
        // passes true), otherwise MATCH_PARENT. Margins are copied when present.
        int width = source != null ? source.width : ViewGroup.LayoutParams.MATCH_PARENT;
        int height = content ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT;
        LayoutParams wrapped = new LayoutParams(
                width == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : width,
                height);
        if (source instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) source;
            wrapped.setMargins(margins.leftMargin, margins.topMargin,
                    margins.rightMargin, margins.bottomMargin);
        }
        return wrapped;
    }

    /**
     * Order matters: the helper is released, then the old padding is restored before the new
     * strategy is created. PaddingInsetStrategy records the current padding as original, so
     * skipping restore would make it add the header height on top of an already shifted value.
     */
    public void refreshTargets() {
        if (contentView == null) {
            return;
        }
        releaseBlurStrategy();
        if (insetStrategy != null) {
            insetStrategy.restore();
        }
        resolveTargets();
        insetStrategy = createInsetStrategy(nestedScrollTarget);
        startBlurStrategy();
        updateBottomInset();
    }

    /**
     * Clears all references and restores padding, but does not remove the header or content from
     * this layout.
     */
    public void reset() {
        removeCallbacks(insetRunnable);
        removeCallbacks(attachRunnable);
        if (headerView != null) {
            headerView.removeOnLayoutChangeListener(layoutChangeListener);
        }
        releaseBlurStrategy();
        clearInsetState();
        headerView = null;
        contentView = null;
        insetStrategy = null;
        customScrollTarget = null;
        customInsetTarget = null;
        autoDetectScroll = true;
        sheetHost = null;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing before posting keeps at most one pending attach refresh.
        removeCallbacks(attachRunnable);
        post(attachRunnable);
    }

    @Override
    public void onDetachedFromWindow() {
        removeCallbacks(attachRunnable);
        releaseBlurStrategy();
        // Padding is restored on detach, but the strategy is kept; the attach refresh restores it
        // again and replaces it.
        if (insetStrategy != null) {
            insetStrategy.restore();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Applied on every layout pass, so changes in header size reach the scroll target's
        // padding.
        updateBottomInset();
    }

    public final void resolveTargets() {
        // Each target is resolved on its own: override first, then a search when auto-detect is
        // on, otherwise null. A custom scroll target with no inset override still lets insetTarget
        // be searched.
        nestedScrollTarget = customScrollTarget != null
                ? customScrollTarget
                : autoDetectScroll ? findNestedScrollingTarget(contentView) : null;
        insetTarget = customInsetTarget != null
                ? customInsetTarget
                : autoDetectScroll ? findScrollTarget(contentView) : null;
    }

    public final void clearInsetState() {
        releaseBlurStrategy();
        if (insetStrategy != null) {
            insetStrategy.restore();
        }
        insetStrategy = null;
        nestedScrollTarget = null;
        insetTarget = null;
    }

    /**
     * Remove-then-post collapses repeated requests within one frame into a single update.
     */
    public final void postBottomInsetUpdate() {
        removeCallbacks(insetRunnable);
        post(insetRunnable);
    }

    public void setAutoDetectScroll(boolean autoDetectScroll) {
        if (this.autoDetectScroll == autoDetectScroll) {
            return;
        }
        this.autoDetectScroll = autoDetectScroll;
        // Turning auto-detect off only releases the helper; the resolved targets and the inset
        // strategy are left as they are.
        releaseBlurStrategy();
        if (autoDetectScroll && contentView != null) {
            resolveTargets();
            startBlurStrategy();
        }
    }

    public void setScrollTargets(View scrollTarget, View insetTarget) {
        // Overrides are stored even with no content, so a later refreshTargets uses them.
        customScrollTarget = scrollTarget;
        customInsetTarget = insetTarget;
        if (contentView == null) {
            return;
        }
        releaseBlurStrategy();
        if (insetStrategy != null) {
            insetStrategy.restore();
        }
        resolveTargets();
        insetStrategy = createInsetStrategy(nestedScrollTarget);
        startBlurStrategy();
        updateBottomInset();
    }

    public void setContentView(View view, ViewGroup.LayoutParams sourceParams, View scrollTarget, View insetTarget,
            boolean autoDetectScroll) {
        // Restores the old target's padding while that view is still referenced, before it is
        // detached from this layout.
        clearInsetState();
        if (contentView != null) {
            removeView(contentView);
        }
        customScrollTarget = scrollTarget;
        customInsetTarget = insetTarget;
        this.autoDetectScroll = autoDetectScroll;
        contentView = view;
        // A null view leaves the container empty, with the overrides still stored.
        if (contentView == null) {
            return;
        }
        removeFromParent(view);
        addView(view, createWrappedLayoutParams(sourceParams, false));
        resolveTargets();
        insetStrategy = createInsetStrategy(nestedScrollTarget);
        startBlurStrategy();
        updateBottomInset();
    }

    public void setHeaderView(View view) {
        if (headerView != null) {
            headerView.removeOnLayoutChangeListener(layoutChangeListener);
            removeView(headerView);
        }
        headerView = view;
        // The previous header is unhooked and removed first, so its layout changes no longer drive
        // the inset.
        sheetHost = view instanceof DragCallback ? (DragCallback) view : null;
        if (headerView == null) {
            releaseBlurStrategy();
            updateBottomInset();
            return;
        }
        removeFromParent(view);
        addView(view, createWrappedLayoutParams(view.getLayoutParams(), true));
        view.addOnLayoutChangeListener(layoutChangeListener);
        // Raises the header's elevation to at least 1 (0 becomes 1, 4 stays 4), and bringToFront
        // below puts it last in child order, so it draws above the content.
        ViewCompat.setElevation(view, Math.max(ViewCompat.getElevation(view), 1f));
        view.bringToFront();
        startBlurStrategy();
        updateBottomInset();
        // The inset is applied now and again after layout, because the new header has not been
        // measured yet.
        postBottomInsetUpdate();
    }

    public final void releaseBlurStrategy() {
        if (scrollHelper != null) {
            scrollHelper.release();
            scrollHelper = null;
        }
    }

    public final void updateBottomInset() {
        if (insetStrategy == null) {
            return;
        }
        int bottom = 0;
        View headerView = this.headerView;
        // A GONE header gives inset 0, while an INVISIBLE one still counts. The larger of the
        // bottom edge and the measured height is used: a top margin of 12 and a height of 48 give
        // 60.
        if (headerView != null && headerView.getVisibility() != GONE) {
            int headerBottom = headerView.getBottom();
            bottom = Math.max(headerBottom, headerView.getMeasuredHeight());
        }
        insetStrategy.updateInset(bottom);
    }

    public final void startBlurStrategy() {
        releaseBlurStrategy();
        // A helper is built only if auto-detect is on, a scroll target exists and the header is a
        // DragCallback whose canDrag returns true.
        if (autoDetectScroll
                && nestedScrollTarget != null
                && sheetHost != null
                && sheetHost.canDrag()) {
            scrollHelper = new SheetScrollHelper(nestedScrollTarget, insetTarget, headerView, sheetHost);
            scrollHelper.bind();
        }
    }

    /**
     * Captures the target's padding and clip flag at construction; restore writes those values
     * back.
     */
    public static final class PaddingInsetStrategy implements VSheetInsetStrategy {
        public final View target;
        public final int paddingLeft;
        public final int paddingTop;
        public final int paddingRight;
        public final int paddingBottom;
        public final boolean clipPadding;

        public PaddingInsetStrategy(View target) {
            this.target = target;
            this.paddingLeft = target.getPaddingLeft();
            this.paddingTop = target.getPaddingTop();
            this.paddingRight = target.getPaddingRight();
            this.paddingBottom = target.getPaddingBottom();
            // A non-ViewGroup records true, but restore applies the flag only to ViewGroups.
            this.clipPadding = !(target instanceof ViewGroup) || ((ViewGroup) target).getClipToPadding();
        }

        @Override
        public void restore() {
            target.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            if (target instanceof ViewGroup) {
                ((ViewGroup) target).setClipToPadding(clipPadding);
            }
        }

        @Override
        public void updateInset(int headerHeight) {
            // The new top padding is the original top plus the header height: an original of 8
            // with a header of 60 gives 68.
            int topOffset = paddingTop + headerHeight;
            int previousTop = target.getPaddingTop();
            final ListView listView = target instanceof ListView ? (ListView) target : null;
            // Measured before the padding changes: a ListView counts as at top when it cannot
            // scroll further up.
            boolean atTop = listView != null && !listView.canScrollList(-1);
            // setPadding is skipped when all four sides already match, so repeated layouts with
            // the same header change nothing.
            if (target.getPaddingLeft() != paddingLeft
                    || target.getPaddingTop() != topOffset
                    || target.getPaddingRight() != paddingRight
                    || target.getPaddingBottom() != paddingBottom) {
                target.setPadding(paddingLeft, topOffset, paddingRight, paddingBottom);
                if (listView != null && previousTop != topOffset && (atTop || listView.getChildCount() == 0)) {
                    // Example: top padding moving from 8 to 68 gives delta -60. The scroll runs
                    // from a posted runnable and only if rows exist and the first one is still
                    // visible.
                    final int delta = previousTop - topOffset;
                    listView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listView.getChildCount() > 0 && listView.getFirstVisiblePosition() == 0) {
                                listView.scrollListBy(delta);
                            }
                        }
                    });
                }
            }
            if (target instanceof ViewGroup) {
                ((ViewGroup) target).setClipToPadding(false);
            }
        }
    }
}
