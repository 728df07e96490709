/*
 * Sizes and places a scrolling child of a VCoordinatorLayout relative to the VAppBarLayout header
 * it depends on. onMeasureChild gives the child the parent's available height plus the header's
 * scroll range. It then adds extra height when the scroll view sits below the bar, or subtracts
 * the header height otherwise; layoutChild then places the child with computeChildRect and shifts
 * it up by the overlap derived from overlayTop. Both passes cache the parent and header in
 * coordinatorLayout and appBarLayout, which isBlurEnabled, getDaldaTraScrollView and the posted
 * layout check read, so those report false or null until a measure or layout pass has run. The
 * nested-scroll and fling callbacks hand off to the superclass and only add debug logging.
 */
package com.torviria.widget.vcoordinatorlayout.resources;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.math.MathUtils;
import androidx.core.view.GravityCompat;
import androidx.core.view.WindowInsetsCompat;

import com.torviria.core.utils.EffectParams;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.LogUtils;
import com.torviria.widget.vcoordinatorlayout.R;
import com.torviria.widget.vcoordinatorlayout.VAppBarLayout;
import com.torviria.widget.vcoordinatorlayout.VCoordinatorLayout;

import app.collapse.CollapseUtils;

import java.util.Arrays;
import java.util.List;

import callFb.ConnectionHelper;

/**
 * Subclasses supply findFirstDependency and may override getOverlapRatioForOffset, getScrollRange
 * and shouldHeaderOverlapScrollingChild to change how far the child overlaps the header and how
 * tall it is measured.
 */
@SuppressLint("RestrictedApi")
public abstract class HeaderScrollingViewBehavior extends ConnectionHelper {
    /**
     * 用于存储各种矩形，避免过多的临时对象分配。
     */
    public final Rect anchorBounds = new Rect();
    /**
     * Output of computeChildRect, reused on every call, so the returned Rect is overwritten by the
     * next call and must be read before computing again.
     */
    public final Rect layoutRect = new Rect();
    /**
     * Maximum overlap in pixels between header and child, read from the vbehavior_overlapTop
     * attribute; the default of 0 turns overlap off in getOverlapPixelsForOffset.
     */
    public int overlayTop;

    /**
     * AppBarLayout的底部与依赖于标题的滚动子视图顶部之间的距离。
     */
    public int verticalLayoutGap = 0;
    /**
     * Last header found that is a VAppBarLayout, set in both onMeasureChild and layoutChild; it is
     * not cleared when a later pass finds a different header, so the posted runnable and the logs
     * may read an older instance.
     */
    public VAppBarLayout appBarLayout;

    /**
     * Parent cached by computeChildRect and onMeasureChild; null until one of them has run, which
     * makes isBlurEnabled return false and getDaldaTraScrollView return null.
     */
    public VCoordinatorLayout coordinatorLayout;

    /**
     * Running sum of dy passed to onNestedPreScroll, added only while debug logging is on and
     * never reset in this class, so it serves the log output alone.
     */
    public int scrollDy = 0;

    /**
     * Leaves overlayTop at 0, so a behavior built this way never shifts its child upward.
     */
    public HeaderScrollingViewBehavior() {
    }

    public HeaderScrollingViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Reads the overlap attribute from the child's layout attributes; the TypedArray is
        // recycled right after the single read because it is a pooled resource.
        final TypedArray a =
                context.obtainStyledAttributes(
                        attrs, R.styleable.VScrollingViewBehavior_Layout);
        // The dimension is converted to whole pixels; a missing attribute yields 0.
        setOverlayTop(a.getDimensionPixelSize(
                R.styleable.VScrollingViewBehavior_Layout_vbehavior_overlapTop, 0));
        a.recycle();
    }

    /**
     * 返回依赖于标题的滚动子视图的重叠比例。0表示它不应该重叠，而1表示它应该完全重叠。
     *
     * <p>默认为1。
     *
     * @return 重叠比例（>= 0）
     */
    public float getOverlapRatioForOffset(final View header) {
        // The default of 1 applies the full overlayTop; a subclass can return a value that varies
        // with the header's state to shrink the overlap.
        return 1;
    }

    // 设置溢出顶部的高度
    public final void setOverlayTop(int overlayTop) {
        this.overlayTop = overlayTop;
    }

    public final int getOverlayTop() {
        return overlayTop;
    }

    /**
     * 找到依赖于标题的滚动子视图。该视图将被放置在标题的下方，并可能带有一定的重叠。
     *
     * @param views 依赖关系列表
     * @return 依赖于标题的视图，
     * 如果没有找到该视图则返回null（从而会触发父普通布局行为）
     */
    public abstract View findFirstDependency(List<View> views);

    /**
     * 返回滚动子视图相对于标题的偏移量。在此期间，AppBarLayout可以重叠部分滚动子视图。
     *
     * @return 依赖于标题的最大重叠距离（>=0）
     */
    public final int getOverlapPixelsForOffset(final View header) {
        // Scales overlayTop by the ratio and clamps it into [0, overlayTop]: with overlayTop 40,
        // ratio 0.5 gives 20, ratio 1.5 gives 60 clamped to 40, and a negative ratio gives 0. When
        // overlayTop is 0 the ratio is not consulted at all.
        final int overlayTop = getOverlayTop();
        return overlayTop == 0
                ? 0
                : MathUtils.clamp((int) (getOverlapRatioForOffset(header) * overlayTop), 0, overlayTop);
    }

    public static int resolveGravity(int gravity) {
        // Treats NO_GRAVITY as start|top, so a child without gravity is pinned to the top-start
        // corner of the anchor bounds, matching FrameLayout.
        return gravity == Gravity.NO_GRAVITY ? GravityCompat.START | Gravity.TOP : gravity;
    }

    public int getScrollRange(View v) {
        // By default the scroll range is the header's whole measured height; onMeasureChild adds
        // it to the child's height so the child can still fill the parent after the header scrolls
        // away.
        return v.getMeasuredHeight();
    }

    /**
     * Returns whatever view the cached parent reports, or null before any measure or layout pass
     * has cached the parent.
     */
    public final View getDaldaTraScrollView() {
        if (coordinatorLayout == null) {
            return null;
        }
        return coordinatorLayout.getCurDaldaTraScrollView();
    }

    /**
     * Builds anchorBounds from parent padding, child margins and the header, then lets
     * GravityCompat fit the child's measured size inside them, writing into layoutRect. Without
     * blur the child starts at the header's bottom and its bounds extend below the parent by that
     * amount: header bottom 200, parent height 1000, no padding or margins gives top 200 and
     * bottom 1200.
     */
    public final Rect computeChildRect(CoordinatorLayout parent, final View child, final View header, final int layoutDirection) {
        final CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
        // The cast fails for any parent other than VCoordinatorLayout. The parent is cached here
        // because isBlurEnabled and getDaldaTraScrollView depend on it.
        coordinatorLayout = (VCoordinatorLayout) parent;
        anchorBounds.left = parent.getPaddingLeft() + lp.leftMargin;
        anchorBounds.right = parent.getWidth() - parent.getPaddingRight() - lp.rightMargin;
        // In blur mode the top follows the header's Y rather than its bottom, so the child starts
        // level with the header and sits underneath it; header Y 0, bottom 200 and parent height
        // 1000 give top 0 and bottom 1200.
        if (isBlurEnabled()) {
            // The flag comes from a Boolean tag on the parent; an absent tag defaults to FALSE.
            boolean isSearchViewActive = EffectParams.toBoolean(ColorUtils2.getTag(parent, R.id.torviria_vcoordinatorlayout_vsearchview_active_rom14_0, Boolean.FALSE), false);
            if (isSearchViewActive) {
                anchorBounds.top = parent.getPaddingTop() + lp.topMargin + (int) header.getY();
                anchorBounds.bottom = parent.getHeight() + header.getBottom() - parent.getPaddingBottom() - lp.bottomMargin;
            } else {
                anchorBounds.top = parent.getPaddingTop() + lp.topMargin + (int) header.getY();
                anchorBounds.bottom = parent.getHeight() + header.getBottom() - parent.getPaddingBottom() - lp.bottomMargin;
            }
        } else {
            anchorBounds.top = header.getBottom() + lp.topMargin;
            anchorBounds.bottom = header.getBottom() + (parent.getHeight() - parent.getPaddingBottom() - lp.bottomMargin);
        }
        // Only the left and right insets are applied; the vertical position is already derived
        // from the header.
        final WindowInsetsCompat insets = parent.getLastWindowInsets();
        if (insets != null && androidx.core.view.ViewCompat.getFitsSystemWindows(parent) && !androidx.core.view.ViewCompat.getFitsSystemWindows(child)) {
            // 如果协调者布局列表设置为适应系统窗口插入，而子视图未设置，则可能需要考虑系统窗口插入，并将放置矩形的侧面插入。
            // 这与FrameLayout的工作方式一致。
            // 这确保了对于端到端的滚动视图，例如，确保填充以避免项目在边缘被切断。
            anchorBounds.left += insets.getSystemWindowInsetLeft();
            anchorBounds.right -= insets.getSystemWindowInsetRight();
        }
        // Passing the layout direction lets START resolve to left or right for RTL layouts before
        // the child's measured size is placed in anchorBounds.
        GravityCompat.apply(resolveGravity(lp.gravity), child.getMeasuredWidth(), child.getMeasuredHeight(), anchorBounds, layoutRect, layoutDirection);
        return layoutRect;
    }

    @Override
    public void layoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        // The header is chosen from the child's declared dependencies by the subclass; a null
        // result falls through to the standard layout below.
        final View header = findFirstDependency(parent.getDependencies(child));
        // Debug-only logging of the header and child and whether each still has a layout pending.
        if (CollapseUtils.DEBUG) {
            StringBuffer sb = new StringBuffer();
            sb.append("header  = " + EffectParams.toDebugString(header)).append(";");
            sb.append("child  = " + EffectParams.toDebugString(child)).append(";");
            sb.append("child.isLayoutRequested  = " + child.isLayoutRequested()).append(";");
            if (header != null) {
                sb.append("header.isLayoutRequested  = " + header.isLayoutRequested()).append(";");
            }
            LogUtils.debug("HeaderScrollingViewBehavior", "layoutChild: sb = " + sb);
        }
        // Only a VAppBarLayout header gets header-relative placement; any other dependency, or
        // none, uses the superclass layout.
        if (header instanceof VAppBarLayout) {
            final VAppBarLayout appBar = appBarLayout = (VAppBarLayout) header;
            final Rect rect = computeChildRect(parent, child, appBar, layoutDirection);

            // 在放置子视图时考虑偏移。因为我们只使用标题本身为子视图提供放置提示，所以标题的顶部和底部之间的宽度。
            // 实际要显示在屏幕上的是顶部加上这个高度（即底部）。
            // 这意味着，偏移也需要附加到底部
            final int overlap = getOverlapPixelsForOffset(appBar);
            // The overlap moves both edges up by the same amount, so the child's height is
            // unchanged: a rect top of 200 with overlap 40 lays the child out from 160.
            child.layout(rect.left, rect.top - overlap, rect.right, rect.bottom - overlap);
            // Measured from the rect before the overlap is applied. Without blur this equals the
            // child's top margin; in blur mode with the header at Y 0, bottom 200, and no padding
            // or margins it is -200.
            verticalLayoutGap = rect.top - appBar.getBottom();
            // On the next animation frame, if the app bar still has a layout pending, it is asked
            // to lay out again; the runnable reads the field, not the local, so it acts on
            // whichever header is cached when it runs.
            appBar.postOnAnimation(new Runnable() {
                @Override
                public void run() {
                    if (appBarLayout != null && appBarLayout.isLayoutRequested()) {
                        appBarLayout.requestLayout();
                    }
                }
            });
        } else {
            // 如果我们没有依赖于任何标题，则继续执行标准布局。
            super.layoutChild(parent, child, layoutDirection);
            // Reset so getVerticalLayoutGap does not keep reporting a gap from an earlier
            // header-relative layout.
            verticalLayoutGap = 0;
        }
    }


    @Override
    public void onAttachedToLayoutParams(CoordinatorLayout.LayoutParams params) {
        super.onAttachedToLayoutParams(params);
    }

    /**
     * 确定设置允许在标题下重叠非标题视图
     *
     * @return 为真或假取决于具体视图类型
     */
    public boolean shouldHeaderOverlapScrollingChild() {
        // When a subclass returns true, onMeasureChild translates the child up by the header
        // height instead of adjusting its measured height.
        return false;
    }

    /**
     * Returns true only when it measured the child itself; returning false lets CoordinatorLayout
     * measure the child normally, which happens for fixed heights or when no VAppBarLayout header
     * is found.
     */
    @Override
    public boolean onMeasureChild(CoordinatorLayout parent, final View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        // Cached before the height check, so isBlurEnabled and getDaldaTraScrollView work in the
        // following layout even when this method returns false.
        coordinatorLayout = (VCoordinatorLayout) parent;
        final int childLpHeight = child.getLayoutParams().height;
        if (childLpHeight == ViewGroup.LayoutParams.MATCH_PARENT || childLpHeight == ViewGroup.LayoutParams.WRAP_CONTENT) {

            // 我们有一个依赖于标题，因此不关心这个视图的当前高度/测量。相反，我们覆盖高度计算，使其基于标题。
            final View header = findFirstDependency(parent.getDependencies(child));
            if (header instanceof VAppBarLayout) {
                appBarLayout = (VAppBarLayout) header;
                // Starts from the parent's offered height, before the header adjustments below.
                int availableHeight = View.MeasureSpec.getSize(parentHeightMeasureSpec);
                if (availableHeight > 0) {
                    // When the app bar fits system windows, the top and bottom system insets are
                    // added back, so the child's height covers the area behind the system bars as
                    // well.
                    if (androidx.core.view.ViewCompat.getFitsSystemWindows(appBarLayout)) {
                        final WindowInsetsCompat insets = parent.getLastWindowInsets();
                        if (insets != null) {
                            availableHeight += insets.getSystemWindowInsetTop() + insets.getSystemWindowInsetBottom();
                        }
                    }
                } else {
                    // 如果父视图给出的可用高度为0（即尚未测量），则使用父视图当前的高度
                    availableHeight = parent.getHeight();
                }
                // Example: available height 1000 and a default scroll range equal to a 200-pixel
                // header give 1200.
                int height = availableHeight + getScrollRange(appBarLayout);
                int headerHeight = appBarLayout.getMeasuredHeight();
                // Exactly one of three adjustments applies: translate the child, add blur-mode
                // extra height, or subtract the header height.
                if (shouldHeaderOverlapScrollingChild()) {
                    // The measured height stays at available height plus scroll range; only the
                    // drawing position moves up by the header height.
                    child.setTranslationY(-headerHeight);
                } else if (isBlurEnabled()) {
                    // 滚动视图位于标题栏下方时，增加额外高度并同步裁剪子视图的设置
                    height += appBarLayout.getExtraScrollHeight(coordinatorLayout);
                    ColorUtils2.setClipChildren(child, coordinatorLayout.isScrollViewClipChildren());
                    ColorUtils2.setClipChildren(getDaldaTraScrollView(), coordinatorLayout.isScrollViewClipChildren());
                } else {
                    // 在高度上减去标题高度，以缩短重叠距离
                    // 协调器布局将负责在放置阶段对布局进行偏移
                    height -= headerHeight;
                }
                if (CollapseUtils.DEBUG) {
                    StringBuffer sb = new StringBuffer();
                    sb.append("header  = " + EffectParams.toDebugString(appBarLayout)).append(";");
                    sb.append("child  = " + EffectParams.toDebugString(child)).append(";");
                    sb.append("childHeight  = " + height).append(";");
                    sb.append("headerHeight  = " + headerHeight).append(";");
                    LogUtils.debug("HeaderScrollingViewBehavior", "onMeasureChild: sb = " + sb);
                }
                // MATCH_PARENT is measured EXACTLY at the computed height and WRAP_CONTENT AT_MOST
                // that height; width spec and used space pass through unchanged.
                parent.onMeasureChild(child, parentWidthMeasureSpec, widthUsed, View.MeasureSpec.makeMeasureSpec(height, childLpHeight == ViewGroup.LayoutParams.MATCH_PARENT ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST), heightUsed);
                return true;
            }
        }
        return false;
    }

    /**
     * Value recorded by the most recent layoutChild call; 0 when no VAppBarLayout header was used.
     */
    public final int getVerticalLayoutGap() {
        return verticalLayoutGap;
    }

    /**
     * Blur mode means the parent reports its target scroll view as lying below the bar layout; it
     * is false before the parent has been cached.
     */
    public boolean isBlurEnabled() {
        if (coordinatorLayout == null) {
            return false;
        }
        return coordinatorLayout.isTargetScrollViewBelowBarLayout();
    }

    /**
     * The acceptance decision comes entirely from the superclass; this override only logs the
     * views involved, their offsets against the parent and the result.
     */
    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child,
                                       View directTargetChild, View target, int nestedScrollAxes, int type) {
        boolean acceptedScroll = super.onStartNestedScroll(coordinatorLayout, child,
                directTargetChild, target, nestedScrollAxes, type);
        if (CollapseUtils.DEBUG) {
            StringBuffer sb = new StringBuffer();
            sb.append("child  = " + EffectParams.toDebugString(child)).append(";");
            sb.append("directTargetChild  = " + EffectParams.toDebugString(directTargetChild)).append(";");
            sb.append("target  = " + EffectParams.toDebugString(target)).append(";");
            sb.append("【topDelt  = " + (coordinatorLayout.getTop() - child.getTop())).append(";");
            sb.append("heightDelt1  = " + (coordinatorLayout.getHeight() - child.getHeight())).append(";");
            sb.append("heightDelt2  = " + (coordinatorLayout.getHeight() - (child.getHeight() - child.getPaddingTop()))).append(";");
            sb.append("mAppBarLayout.height  = " + ((appBarLayout != null) ? "" + appBarLayout.getHeight() : "null") + "】;");
            sb.append("axes  = " + nestedScrollAxes).append(";");
            sb.append("type  = " + type).append(";");
            sb.append("acceptedScroll  = " + acceptedScroll).append(";");
            LogUtils.debug("HeaderScrollingViewBehavior", "0 onStartNestedScroll: sb = " + sb);
        }
        return acceptedScroll;
    }

    /**
     * Hands off to the superclass and, in debug builds, logs the same geometry as
     * onStartNestedScroll.
     */
    @Override
    public void onNestedScrollAccepted(CoordinatorLayout coordinatorLayout, View child,
                                       View directTargetChild, View target, int nestedScrollAxes, int type) {
        super.onNestedScrollAccepted(coordinatorLayout, child, directTargetChild,
                target, nestedScrollAxes, type);
        if (CollapseUtils.DEBUG) {
            StringBuffer sb = new StringBuffer();
            sb.append("child  = " + EffectParams.toDebugString(child)).append(";");
            sb.append("directTargetChild  = " + EffectParams.toDebugString(directTargetChild)).append(";");
            sb.append("target  = " + EffectParams.toDebugString(target)).append(";");
            sb.append("【topDelt  = " + (coordinatorLayout.getTop() - child.getTop())).append(";");
            sb.append("heightDelt1  = " + (coordinatorLayout.getHeight() - child.getHeight())).append(";");
            sb.append("heightDelt2  = " + (coordinatorLayout.getHeight() - (child.getHeight() - child.getPaddingTop()))).append(";");
            sb.append("mAppBarLayout.height  = " + ((appBarLayout != null) ? "" + appBarLayout.getHeight() : "null") + "】;");
            sb.append("axes  = " + nestedScrollAxes).append(";");
            sb.append("type  = " + type).append(";");
            LogUtils.debug("HeaderScrollingViewBehavior", "1 onNestedScrollAccepted: sb = " + sb);
        }
    }

    /**
     * Hands off to the superclass and logs the child, target and scroll type.
     */
    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int type) {
        super.onStopNestedScroll(coordinatorLayout, child, target, type);
        if (CollapseUtils.DEBUG) {
            StringBuffer sb = new StringBuffer();
            sb.append("child  = " + EffectParams.toDebugString(child)).append(";");
            sb.append("target  = " + EffectParams.toDebugString(target)).append(";");
            sb.append("type  = " + type).append(";");
            LogUtils.debug("HeaderScrollingViewBehavior", "6 onStopNestedScroll: sb = " + sb);
        }
    }

    /**
     * Logging happens after the superclass call, so the consumed array printed shows what the
     * superclass consumed for this dy.
     */
    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed, int type) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        if (CollapseUtils.DEBUG) {
            // Accumulated only inside the debug branch, so with logging off scrollDy keeps its
            // last value.
            scrollDy += dy;
            StringBuffer sb = new StringBuffer();
            sb.append("child  = " + EffectParams.toDebugString(child)).append(";");
            sb.append("target  = " + EffectParams.toDebugString(target)).append(";");
            sb.append("【topDelt  = " + (coordinatorLayout.getTop() - child.getTop())).append(";");
            sb.append("coorRect  = " + new Rect(coordinatorLayout.getLeft(), coordinatorLayout.getTop(), coordinatorLayout.getRight(), coordinatorLayout.getBottom())).append(";");
            sb.append("childRect  = " + new Rect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom())).append(";");
            sb.append("childRect2  = " + new Rect(child.getLeft(), child.getTop() + child.getPaddingTop(), child.getRight(), child.getBottom())).append(";");
            sb.append("childPaddingRect  = " + new Rect(child.getPaddingLeft(), child.getPaddingTop(), child.getPaddingRight(), child.getPaddingBottom())).append(";");
            sb.append("heightDelt1  = " + (coordinatorLayout.getHeight() - child.getHeight())).append(";");
            sb.append("heightDelt1  = " + (coordinatorLayout.getHeight() - child.getHeight())).append(";");
            sb.append("heightDelt2  = " + (coordinatorLayout.getHeight() - (child.getHeight() - child.getPaddingTop()))).append(";");
            sb.append("mAppBarLayout.height  = " + ((appBarLayout != null) ? "" + appBarLayout.getHeight() : "null") + "】;");
            sb.append("dx  = " + dx).append(";");
            sb.append("dy  = " + dy).append(";");
            sb.append("scrollDy  = " + scrollDy).append(";");
            sb.append("consumed  = " + Arrays.toString(consumed)).append(";");
            sb.append("type  = " + type).append(";");
            LogUtils.debug("HeaderScrollingViewBehavior", "2 onNestedPreScroll: sb = " + sb);
        }
    }

    /**
     * Hands off to the superclass and logs the parent and child bounds, padding, and the consumed
     * and unconsumed distances after it returns.
     */
    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child,
                               View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, int[] consumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, consumed);
        if (CollapseUtils.DEBUG) {
            StringBuffer sb = new StringBuffer();
            sb.append("child  = " + EffectParams.toDebugString(child)).append(";");
            sb.append("target  = " + EffectParams.toDebugString(target)).append(";");
            sb.append("【topDelt  = " + (coordinatorLayout.getTop() - child.getTop())).append(";");
            sb.append("coorRect  = " + new Rect(coordinatorLayout.getLeft(), coordinatorLayout.getTop(), coordinatorLayout.getRight(), coordinatorLayout.getBottom())).append(";");
            sb.append("childRect  = " + new Rect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom())).append(";");
            sb.append("childRect2  = " + new Rect(child.getLeft(), child.getTop() + child.getPaddingTop(), child.getRight(), child.getBottom())).append(";");
            sb.append("childPaddingRect  = " + new Rect(child.getPaddingLeft(), child.getPaddingTop(), child.getPaddingRight(), child.getPaddingBottom())).append(";");
            sb.append("heightDelt1  = " + (coordinatorLayout.getHeight() - child.getHeight())).append(";");
            sb.append("heightDelt2  = " + (coordinatorLayout.getHeight() - (child.getHeight() - child.getPaddingTop()))).append(";");
            sb.append("mAppBarLayout.height  = " + ((appBarLayout != null) ? "" + appBarLayout.getHeight() : "null") + "】;");
            sb.append("dxConsumed  = " + dxConsumed).append(";");
            sb.append("dyConsumed  = " + dyConsumed).append(";");
            sb.append("dxUnconsumed  = " + dxUnconsumed).append(";");
            sb.append("dyUnconsumed  = " + dyUnconsumed).append(";");
            sb.append("type  = " + type).append(";");
            sb.append("consumed  = " + Arrays.toString(consumed)).append(";");
            LogUtils.debug("HeaderScrollingViewBehavior", "3  onNestedScroll: sb = " + sb);
        }
    }

    /**
     * Returns the superclass result unchanged; the log records velocities and that result.
     */
    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, View child, View target, float velocityX, float velocityY) {
        boolean hadConsumed = super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
        if (CollapseUtils.DEBUG) {
            StringBuffer sb = new StringBuffer();
            sb.append("child  = " + EffectParams.toDebugString(child)).append(";");
            sb.append("target  = " + EffectParams.toDebugString(target)).append(";");
            sb.append("velocityX  = " + velocityX).append(";");
            sb.append("velocityY  = " + velocityY).append(";");
            sb.append("hadConsumed  = " + hadConsumed).append(";");
            LogUtils.debug("HeaderScrollingViewBehavior", "4 onNestedPreFling: sb = " + sb);
        }
        return hadConsumed;
    }

    /**
     * Logs the velocities, the incoming consumed flag and the superclass result.
     */
    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, View child,
                                 View target, float velocityX, float velocityY, boolean consumed) {
        boolean hadConsumed = super.onNestedFling(coordinatorLayout, child,
                target, velocityX, velocityY, consumed);
        if (CollapseUtils.DEBUG) {
            StringBuffer sb = new StringBuffer();
            sb.append("child  = " + EffectParams.toDebugString(child)).append(";");
            sb.append("target  = " + EffectParams.toDebugString(target)).append(";");
            sb.append("velocityX  = " + velocityX).append(";");
            sb.append("velocityY  = " + velocityY).append(";");
            sb.append("consumed  = " + consumed).append(";");
            sb.append("hadConsumed  = " + hadConsumed).append(";");
            LogUtils.debug("HeaderScrollingViewBehavior", "5 onNestedFling: sb = " + sb);
        }
        return false;
    }
}
