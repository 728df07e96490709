package com.torviria.widget.tabs.internal;

import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.torviria.core.utils.DensityUtils2;
import com.google.android.material.animation.AnimationUtils;

/**
 * 负责计算和设置滑动指示器边界的工具方法
 */

public class TabIndicatorUtils {

    /**
     * 获得目标View的边界
     *
     * @param view 显示文字的{@link VTabLayoutInternal.TabView}
     * @return 滑动指示器边界
     */
    public static RectF getViewBounds(VTabLayoutInternal tabLayoutInternal, View view) {
        // A factor of -1 is passed through to TabView.getContentWidth as the bounds fraction when
        // no animation fraction applies.
        return getViewBoundsAtFraction(tabLayoutInternal, view, -1.0f);
    }

    /**
     * 获得目标View的边界，边界系数会传给{@link VTabLayoutInternal.TabView}用于计算内容宽度
     *
     * @param view   显示文字的{@link VTabLayoutInternal.TabView}
     * @param factor 边界系数
     * @return 滑动指示器边界，view 为空时返回空的边界
     */
    public static RectF getViewBoundsAtFraction(VTabLayoutInternal tabLayoutInternal, View view, float factor) {
        // A null view yields an empty rect at (0,0,0,0), so callers that lerp toward it will slide
        // the indicator to the left edge.
        if (view == null) {
            return new RectF();
        }

        // 指示器铺满整个 TabView，或者目标不是 TabView 时，直接使用 View 本身的边界
        if (tabLayoutInternal.isTabIndicatorFullWidth() || !(view instanceof VTabLayoutInternal.TabView)) {
            // These are the view's own layout bounds relative to its parent, so the result is in
            // the tab strip's coordinates, not the view's.
            return new RectF(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        }

        // 滑动指示器只覆盖 TabView 的内容区域
        return getTextBounds((VTabLayoutInternal.TabView) view, 24, factor);
    }

    /**
     * 获得显示文字的{@link VTabLayoutInternal.TabView}内容区域的边界，以 TabView 的中心为中心
     *
     * @param view          显示文字的{@link VTabLayoutInternal.TabView}
     * @param GAP_TEXT_ICON 内容的最小宽度(dp)
     * @return 滑动指示器边界
     */
    public static RectF getTextBounds(VTabLayoutInternal.TabView view, int GAP_TEXT_ICON, float factor) {
        // The content width depends on the fraction, so the indicator width can change during a
        // swipe.
        int contentWidth = view.getContentWidth(factor);
        int contentHeight = view.getContentHeight();
        int minWidth = DensityUtils2.dp2Px(GAP_TEXT_ICON);

        // Widths below the dp minimum are raised to it; with the 24 passed in above, content
        // narrower than 24dp still gets a 24dp indicator.
        if (contentWidth < minWidth) {
            contentWidth = minWidth;
        }
        // Despite the names, these two values are the centre x and centre y of the tab, not its
        // width and height.
        int tabViewWidth = (view.getLeft() + view.getRight()) / 2;
        int tabViewHeight = (view.getTop() + view.getBottom()) / 2;
        // Integer halving drops odd pixels: a centre of 100 and width 31 gives left 85 and right
        // 115, a span of 30.
        int textLeft = tabViewWidth - contentWidth / 2;
        int top = tabViewHeight - contentHeight / 2;
        int textRight = tabViewWidth + contentWidth / 2;
        int bottom = tabViewHeight + contentHeight / 2;

        return new RectF(textLeft, top, textRight, bottom);
    }

    /**
     * 根据动画系数，把滑动指示器的左右边界从给定的起始值插值到目标View的边界，top 和 bottom 保持不变
     *
     * @param fromPosition 起始的左边界
     * @param toPosition   起始的右边界
     * @param toView       显示文字的{@link VTabLayoutInternal.TabView}
     * @param animFraction 进展度
     * @param indicator    滑动指示器的{@link Drawable}实例
     */
    public void interpolateIndicatorToView(VTabLayoutInternal tabLayoutInternal, int fromPosition, int toPosition, View toView, float animFraction, Drawable indicator) {
        // The end rect is computed before the current bounds are read, and only left and right
        // move; top and bottom stay as the drawable already has them.
        final RectF endPositionRect = getViewBounds(tabLayoutInternal, toView);
        final Rect start = indicator.getBounds();
        // fromPosition is the starting left edge and toPosition the starting right edge, not tab
        // indices; the float edges are truncated to int before interpolating.
        indicator.setBounds(AnimationUtils.lerp(fromPosition, (int) endPositionRect.left, animFraction),
                start.top,
                AnimationUtils.lerp(toPosition, (int) endPositionRect.right, animFraction),
                start.bottom);
    }

    /**
     * 通过两个View和动画系数，计算并设置滑动指示器的左右边界，top 和 bottom 保持不变
     *
     * @param fromView       起始的{@link VTabLayoutInternal.TabView}
     * @param toView         目标的{@link VTabLayoutInternal.TabView}
     * @param animFraction   进展度
     * @param indicator      滑动指示器的{@link Drawable}实例
     * @param boundsFraction 计算两个View边界时使用的边界系数
     */
    public void interpolateIndicatorBetweenViews(VTabLayoutInternal tabLayoutInternal, View fromView, View toView, float animFraction, Drawable indicator, float boundsFraction) {
        // Both views use the same bounds fraction, so start and end widths are measured at the
        // same point of the swipe.
        final RectF startLeftRect = getViewBoundsAtFraction(tabLayoutInternal, fromView, boundsFraction);
        final RectF endPositionRect = getViewBoundsAtFraction(tabLayoutInternal, toView, boundsFraction);
        Rect start = indicator.getBounds();
        indicator.setBounds(
                AnimationUtils.lerp((int) startLeftRect.left, (int) endPositionRect.left, animFraction),
                start.top,
                AnimationUtils.lerp((int) startLeftRect.right, (int) endPositionRect.right, animFraction),
                start.bottom);
    }

    /**
     * 将滑动指示器的左右边界设置到目标视图的位置，top 和 bottom 保持不变
     *
     * @param toView    目标视图
     * @param indicator 滑动指示器的{@link Drawable}实例
     */
    public void fitIndicatorToView(VTabLayoutInternal tabLayoutInternal, View toView, Drawable indicator) {
        // Unlike the interpolating methods, this snaps directly to the final edges with no
        // animation fraction.
        final RectF positionRect = getViewBounds(tabLayoutInternal, toView);
        Rect indicatorBounds = indicator.getBounds();
        indicator.setBounds((int) positionRect.left, indicatorBounds.top, (int) positionRect.right, indicatorBounds.bottom);
    }
}
