/*
 * Measures and positions a vertical stack of children inside a list item: an icon with an optional
 * merge widget beside it, then title, subtitle and a function button, plus a delete icon pinned to
 * the icon's corner. onMeasure runs measureContent, which measures each valid child in
 * top-to-bottom order and feeds the height already used into the next child's spec. Each gap
 * between rows counts only when the row above it is valid. onLayout then places the same children,
 * each stacked below the measured heights of the rows above it and centered or inset horizontally
 * by getChildStartX. The pixel paddings and width limit read in the four-argument constructor
 * drive both passes.
 */
package com.torviria.widget.listitem;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.MathUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.widget.button.VButton;

/**
 * 网格入口样式的基础布局：图标、主标题、副标题和功能按钮自上而下排列
 */
public abstract class VGridEntryContentBaseLayout extends VListBase {

    public int titleMaxWidth = 0;
    public int topBottomPadding = 0;
    public int startEndPadding = 0;
    public int titlePaddingTop = 0;
    public int subtitlePaddingTop = 0;
    public int functionPaddingTop = 0;
    public VButton functionButton;
    public ImageView deleteIcon;
    public int deleteIconSize = 0;
    /**
     * Last result of onMeasure: width and height as size-and-state values from
     * resolveSizeAndState, the same values handed to setMeasuredDimension.
     */
    public int[] measuredSize = new int[2];
    public boolean needsAdjust = false;
    public float splitRatio = 0.5f;


    /**
     * Only the four-argument constructor loads the dimension resources; this one goes straight to
     * the superclass, so every padding and limit field keeps its zero default.
     */
    public VGridEntryContentBaseLayout(Context context) {
        super(context);
    }

    /**
     * Forwards with defStyleRes 0 into the four-argument constructor, so inflation from XML does
     * load the dimension resources.
     */
    public VGridEntryContentBaseLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 0);
    }

    /**
     * Like the one-argument constructor, this leaves the dimension fields at zero.
     */
    public VGridEntryContentBaseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public VGridEntryContentBaseLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        needsAdjust = isSpecialRom(mContext);
        // All values are pixel sizes; titleMaxWidth caps the width of title and subtitle in
        // measureContent, and a value of 0 or less removes the cap (see
        // measureChildHeightLimited).
        titleMaxWidth = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vlistitem_gridentry_title_max_width);
        topBottomPadding = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vlistitem_gridentry_top_bottom_padding);
        startEndPadding = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vlistitem_gridentry_start_end_padding);
        titlePaddingTop = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vlistitem_gridentry_title_padding_top);
        subtitlePaddingTop = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vlistitem_gridentry_subtitle_padding_top);
        functionPaddingTop = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vlistitem_gridentry_function_padding_top);
        deleteIconSize = ResourceUtils.getDimensionPixelSize(mContext, R.dimen.torviria_vlistitem_gridentry_delete_size);
    }

    /**
     * 测量所有子控件，计算最终尺寸
     */
    private int[] measureContent(int widthMeasureSpec, int heightMeasureSpec) {
        // widthUsed and heightUsed start at the inner padding on both sides (startEndPadding and
        // topBottomPadding, each doubled) and grow as children are measured, so each later child
        // gets less room.
        int widthUsed = getContentHorizontalMarginTotal();
        int heightUsed = getContentVerticalMarginTotal();
        int iconHeight = 0;
        int mergeHeight = 0;
        int descriptionHeight = 0;
        int containerHeight = 0;
        // 状态标记，用于最终 measuredState 的组合
        int childState = 0;

        // 测量图标控件（mIconView）
        if (isWidgetValid(mIconView)) {
            iconHeight = measureChildHeight(mIconView, widthMeasureSpec, widthUsed, heightMeasureSpec, heightUsed);
            // The merge widget sits beside the icon, so its measurement counts the icon's width
            // plus margins as already used.
            widthUsed = widthUsed + mIconView.getMeasuredWidth() + getHorizontalMargins(mIconView);
            childState = View.combineMeasuredStates(childState, mIconView.getMeasuredState());
        }
        // 测量右侧内容控件（mMergeWidget）
        if (isWidgetValid(getMergeWidgetView())) {
            mergeHeight = measureChildHeight(getMergeWidgetView(), widthMeasureSpec, widthUsed, heightMeasureSpec, heightUsed);
            childState = View.combineMeasuredStates(childState, getMergeWidgetView().getMeasuredState());
        }
        // Width is reset before each following row because the title, subtitle and button each
        // span the full width below the icon row.
        widthUsed = getContentHorizontalMarginTotal();

        // The icon row is as tall as its taller member; e.g. a 48 px icon beside a 40 px merge
        // widget with 12 px topBottomPadding leaves 24 + 48 = 72 px used before the title.
        heightUsed = getContentVerticalMarginTotal() + MathUtils.max(iconHeight, mergeHeight);
        // 测量标题控件
        if (isWidgetValid(mTitleView)) {
            // The title gap is added only when an icon sits above it; it is kept in
            // containerHeight so the heightUsed of later rows includes it.
            containerHeight = measureChildHeightLimited(mTitleView, widthMeasureSpec, widthUsed, heightMeasureSpec, heightUsed, titleMaxWidth);
            if (isWidgetValid(mIconView)) {
                containerHeight = containerHeight + titlePaddingTop;
            }
            childState = View.combineMeasuredStates(childState, mTitleView.getMeasuredState());
        }
        widthUsed = getContentHorizontalMarginTotal();
        heightUsed = getContentVerticalMarginTotal() + MathUtils.max(iconHeight, mergeHeight) + containerHeight;
        // 测量描述控件
        if (isWidgetValid(mSubtitleView)) {
            // The subtitle shares the title's width cap; subtitlePaddingTop counts only when a
            // title sits above it.
            descriptionHeight = measureChildHeightLimited(mSubtitleView, widthMeasureSpec, widthUsed, heightMeasureSpec, heightUsed, titleMaxWidth);
            if (isWidgetValid(mTitleView)) {
                descriptionHeight = descriptionHeight + subtitlePaddingTop;
            }
            childState = View.combineMeasuredStates(childState, mSubtitleView.getMeasuredState());
        }

        widthUsed = getContentHorizontalMarginTotal();
        // 测量功能按钮
        heightUsed = getContentVerticalMarginTotal() + MathUtils.max(iconHeight, mergeHeight)
                + containerHeight + descriptionHeight;
        if (isWidgetValid(this.functionButton)) {
            int functionHeight = measureChildHeight(functionButton, widthMeasureSpec, widthUsed, heightMeasureSpec, heightUsed);
            if (isWidgetValid(mSubtitleView)) {
                functionHeight = functionHeight + functionPaddingTop;
            }
            // The button's height and gap are folded into containerHeight rather than a separate
            // total, so the final height sums only four terms. Example: title 20 + 8 and button 36
            // + 10 give containerHeight 74.
            containerHeight = containerHeight + functionHeight;
            childState = View.combineMeasuredStates(childState, functionButton.getMeasuredState());
        }

        // The reported width is the horizontal padding total plus the widest row: the icon row
        // (icon beside the merge widget), the title, the subtitle or the button.
        widthUsed = getContentHorizontalMarginTotal() + Math.max(
                getMeasuredWidthWithMargins(mIconView) + getMeasuredWidthWithMargins(getMergeWidgetView()),
                Math.max(getMeasuredWidthWithMargins(mTitleView), Math.max(getMeasuredWidthWithMargins(mSubtitleView),
                        getMeasuredWidthWithMargins(functionButton))));      // 用widthUsed记录最大内容宽度
        // Worked total with topBottomPadding 12, icon 48, title 20 + 8, subtitle 16 + 4, button 36
        // + 10: 24 + 48 + 74 + 20 = 166 px, then raised to the suggested minimum height if that is
        // larger.
        heightUsed = getContentVerticalMarginTotal() + MathUtils.max(iconHeight, mergeHeight)
                + containerHeight + descriptionHeight;      // 用heightUsed记录最大内容高度
        int mainWidth = Math.max(widthUsed, getSuggestedMinimumWidth());
        int mainHeight = Math.max(heightUsed, getSuggestedMinimumHeight());

        int[] measuredSize = new int[2];
        // Masking keeps the width state bits of the merged child states, so a child reporting
        // MEASURED_STATE_TOO_SMALL is passed up to this view's width.
        measuredSize[0] = View.resolveSizeAndState(mainWidth, widthMeasureSpec, childState & View.MEASURED_STATE_MASK);
        // 高度的测量状态左移16位传入
        measuredSize[1] = View.resolveSizeAndState(mainHeight, heightMeasureSpec, childState << View.MEASURED_HEIGHT_STATE_SHIFT);
        return measuredSize;
    }

    /**
     * 计算子控件左侧横坐标（考虑RTL布局和间距限制）
     */
    private int getChildStartX(@NonNull View child) {
        // Uses the whole measured width, padding included, so it is valid only after onMeasure has
        // run. Example: width 300, child 200, startEndPadding 16, no padding: slack 100 ≥ 32, so
        // left = 50. A 280 px child leaves slack 20 < 32 and starts at 16 in LTR, or at 300 − 16 −
        // 280 = 4 in RTL.
        int parentContentWidth = getMeasuredWidth();
        int childMeasuredWidth = ColorUtils2.getViewSize(child)[0];
        // 当内容距离大于左右边距之和，说明不是撑满内容控件，居中布局
        if (parentContentWidth - childMeasuredWidth >= startEndPadding * 2 + (getPaddingStart() + getPaddingEnd())) { // 未撑满内容控件
            return Math.round((parentContentWidth - childMeasuredWidth) / 2.0F);
        } else if (isLayoutRtl()) { // 撑满时使用startEndPadding作为边距
            return parentContentWidth - (getPaddingStart() + startEndPadding) - childMeasuredWidth;
        } else {
            return getPaddingStart() + startEndPadding;
        }
    }

    private int getChildTopY(@NonNull View child) {
        // Every child starts from the same top; callers add the heights and gaps of the valid rows
        // above.
        return getPaddingTop() + topBottomPadding;
    }

    /**
     * 获取控件的水平外边距总和
     */
    private int getHorizontalMargins(@NonNull View child) {
        // Casts without checking, so a child whose params are not MarginLayoutParams throws
        // ClassCastException here.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
        return layoutParams.leftMargin + layoutParams.rightMargin;
    }

    /**
     * 获取控件的垂直外边距总和
     */
    private int getVerticalMargins(@NonNull View child) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
        return layoutParams.topMargin + layoutParams.bottomMargin;
    }

    private int getMeasuredWidthWithMargins(View child) {
        // Returns 0 for an invalid child, so absent rows drop out of the width maximum in
        // measureContent.
        return isWidgetValid(child) ? child.getMeasuredWidth() + getHorizontalMargins(child) : 0;
    }

    /**
     * 计算子控件的布局矩形位置
     */
    private Rect computeChildRect(@NonNull View child, int left, int top) {
        // 根据测量尺寸计算矩形边界
        Rect rect = new Rect();
        // Only the measured size is used; the rectangle is in this view's coordinates, as
        // View.layout expects.
        rect.left = left;
        rect.top = top;
        rect.right = left + child.getMeasuredWidth();
        rect.bottom = rect.top + child.getMeasuredHeight();
        return rect;
    }


    /**
     * Places mIconView at the top of the stack, horizontally per getChildStartX; layoutDeleteIcon
     * later reads the bounds set here.
     */
    private void layoutTitle() {
        if (!isWidgetValid(mIconView)) {
            return;
        }
        int left = getChildStartX(mIconView);
        int top = getChildTopY(mIconView);
        Rect rect = computeChildRect(mIconView, left, top);
        mIconView.layout(rect.left, rect.top, rect.right, rect.bottom);
    }

    private void layoutDescription() {
        if (!isWidgetValid(mSubtitleView)) {
            return;
        }
        int left = getChildStartX(mSubtitleView);
        int top = getChildTopY(mSubtitleView);
        // 图标控件
        if (isWidgetValid(mIconView)) {
            // Example: top 12, icon 48, title gap 8, title 20, subtitle gap 4 put the subtitle's
            // top at 12 + 48 + 8 + 20 + 4 = 92.
            top = top + mIconView.getMeasuredHeight() + (isWidgetValid(mTitleView) ? titlePaddingTop : 0);
        }

        // 主标题控件
        if (isWidgetValid(mTitleView)) {
            top = top + mTitleView.getMeasuredHeight() + subtitlePaddingTop;
        }
        Rect rect = computeChildRect(mSubtitleView, left, top);
        mSubtitleView.layout(rect.left, rect.top, rect.right, rect.bottom);
    }

    private void layoutSubtitle() {
        if (!isWidgetValid(mTitleView)) {
            return;
        }
        int left = getChildStartX(mTitleView);
        int top = getChildTopY(mTitleView);
        // 图标控件
        if (isWidgetValid(mIconView)) {
            // mTitleView goes directly under the icon, separated by titlePaddingTop only when the
            // icon is valid.
            top = top + mIconView.getMeasuredHeight() + titlePaddingTop;
        }

        Rect rect = computeChildRect(mTitleView, left, top);
        mTitleView.layout(rect.left, rect.top, rect.right, rect.bottom);
    }

    /**
     * Builds the child specs the way ViewGroup.measureChildWithMargins does, counting this view's
     * padding, the child's margins and the space already used; with maxWidth of -1 those specs are
     * used unchanged.
     */
    private void measureChildWithLimit(@NonNull View child, int widthMeasureSpec, int widthUsed, int availableHeight, int heightUsed, int maxWidth) {
        // 获取控件的LayoutParams（处理外边距）
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
        // 计算控件的宽度MeasureSpec
        int childWidthMeasureSpec = ViewGroup.getChildMeasureSpec(widthMeasureSpec,
                getPaddingLeft() + getPaddingRight() + layoutParams.leftMargin + layoutParams.rightMargin + widthUsed,
                layoutParams.width);
        // 计算控件的高度MeasureSpec
        int childHeightMeasureSpec = ViewGroup.getChildMeasureSpec(availableHeight,
                getPaddingTop() + getPaddingBottom() + layoutParams.topMargin + layoutParams.bottomMargin + heightUsed,
                layoutParams.height);
        int hSpecMode = MeasureSpec.getMode(childHeightMeasureSpec);
        if (hSpecMode != MeasureSpec.EXACTLY && maxWidth >= 0) { // 非精确模式且限制值有效时，高度按限制值精确测量
            int hSpecSize = 0;
            if (hSpecMode != MeasureSpec.UNSPECIFIED) { // 有尺寸上限，取较小值
                hSpecSize = MeasureSpec.getSize(childHeightMeasureSpec);
                hSpecSize = Math.min(hSpecSize, maxWidth);
            } else { // 未指定尺寸，直接使用限制值
                hSpecSize = maxWidth;
            }
            hSpecMode = MeasureSpec.EXACTLY;
            childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(hSpecSize, hSpecMode);
        }
        // 执行实际的测量逻辑
        child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
    }

    /**
     * 返回内容在宽度上的两边总边距
     */
    private int getContentHorizontalMarginTotal() {
        // This is only the inner startEndPadding on both sides; the view's own padding is added
        // separately when child specs are built.
        return startEndPadding * 2;
    }

    /**
     * 返回内容在高度上的两边总边距
     */
    private int getContentVerticalMarginTotal() {
        return topBottomPadding * 2;
    }

    /**
     * 测量子控件高度
     *
     * @param child                  要测量的子控件
     * @param maxWidth               父控件宽度的MeasureSpec
     * @param totalAreaMeasureWidth  已占用的宽度
     * @param totalAreaMeasureHeight 父控件高度的MeasureSpec
     * @param maxHeight              已占用的高度
     * @return 增加外边距后的子控件高度
     */
    private int measureChildHeight(@NonNull View child, int maxWidth, int totalAreaMeasureWidth, int totalAreaMeasureHeight, int maxHeight) {
        // 执行子控件测量
        measureChildWithLimit(child, maxWidth, totalAreaMeasureWidth, totalAreaMeasureHeight, maxHeight, -1);
        // 返回子控件高度（含上下边距）
        return child.getMeasuredHeight() + getVerticalMargins(child);
    }

    @Override
    public GridLayoutParams generateDefaultLayoutParams() {
        // Children added without params get wrap content on both axes as margin params with zero
        // margins, which the margin casts in measuring require.
        return new GridLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public GridLayoutParams generateLayoutParams(AttributeSet attrs) {
        return new GridLayoutParams(this.getContext(), attrs);
    }

    @Override
    public GridLayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Any incoming params become GridLayoutParams, a MarginLayoutParams subclass, so the
        // margin casts in the measure code hold for them.
        if (p instanceof GridLayoutParams) {
            return new GridLayoutParams((GridLayoutParams) p);
        }
        return p instanceof MarginLayoutParams ? new GridLayoutParams((MarginLayoutParams) p) : new GridLayoutParams(p);
    }

    public class GridLayoutParams extends MarginLayoutParams {

        public GridLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public GridLayoutParams(int width, int height) {
            super(width, height);
        }

        public GridLayoutParams(LayoutParams p) {
            super(p);
        }
    }

    /**
     * Centers deleteIcon on the icon's top-right corner by moving it up and left by half of
     * deleteIconSize. Example: size 24, icon right 100, top 30 → left 88, top 18. Its width and
     * height come from its layout params, not from a measure pass, so they must be fixed pixel
     * values.
     */
    public final void layoutDeleteIcon() {
        if (!isWidgetValid(deleteIcon)) {
            return;
        }
        ViewGroup.LayoutParams iconLp = deleteIcon.getLayoutParams();
        if (mIconView == null || mIconView.getVisibility() == View.GONE) {
            return;
        }
        int deleteIconDefaultSize = deleteIconSize / 2;
        int deleteIconLeft = mIconView.getRight() - deleteIconDefaultSize;
        int deleteIconTop = mIconView.getTop() - deleteIconDefaultSize;
        int deleteIconRight = deleteIconLeft + iconLp.width;
        int deleteIconBottom = deleteIconTop + iconLp.height;

        deleteIcon.layout(deleteIconLeft, deleteIconTop, deleteIconRight, deleteIconBottom);
    }

    public final void layoutFunctionButton() {
        if (!isWidgetValid(this.functionButton)) {
            return;
        }
        int left = getChildStartX(functionButton);
        int top = getChildTopY(functionButton);
        // 图标控件
        if (isWidgetValid(mIconView)) {
            // The button stacks below the icon and title with the same gaps the subtitle uses,
            // plus the subtitle height and functionPaddingTop. Continuing the subtitle example
            // (top 92, height 16, gap 10), the button's top is 118.
            top = top + mIconView.getMeasuredHeight() + (isWidgetValid(mTitleView) ? titlePaddingTop : 0);
        }
        // 主标题控件
        if (isWidgetValid(mTitleView)) {
            top = top + mTitleView.getMeasuredHeight() + subtitlePaddingTop;
        }
        // 副标题控件
        if (isWidgetValid(mSubtitleView)) {
            top = top + mSubtitleView.getMeasuredHeight() + functionPaddingTop;
        }
        Rect rect = computeChildRect(functionButton, left, top);
        functionButton.layout(rect.left, rect.top, rect.right, rect.bottom);
    }

    /**
     * 测量子控件并限制其宽度
     *
     * @param child                  要测量的子控件
     * @param maxWidth               父控件宽度的MeasureSpec
     * @param totalAreaMeasureWidth  已占用的宽度
     * @param totalAreaMeasureHeight 父控件高度的MeasureSpec
     * @param maxHeight              已占用的高度
     * @param totalUsedWidth         子控件的最大宽度，小于等于0时不限制
     * @return 测量后的高度（含外边距）
     */
    public final int measureChildHeightLimited(@NonNull View child, int maxWidth, int totalAreaMeasureWidth, int totalAreaMeasureHeight, int maxHeight, int totalUsedWidth) {
        // A positive cap (totalUsedWidth) measures the child AT_MOST the smaller of the cap and
        // the width left after padding, margins and used width. Example: spec size 360, no padding
        // or margins, 32 used → 328 available; a 200 cap gives AT_MOST 200. A cap of 0 or less
        // falls back to the uncapped measurement.
        if (totalUsedWidth > 0) {
            // 获取控件的LayoutParams（处理外边距）
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            int widthAvailable = MeasureSpec.getSize(maxWidth) - getPaddingLeft() - getPaddingRight()
                    - layoutParams.leftMargin - layoutParams.rightMargin - totalAreaMeasureWidth;
            // 控件测量
            child.measure(MeasureSpec.makeMeasureSpec(Math.min(totalUsedWidth, widthAvailable), MeasureSpec.AT_MOST),
                    ViewGroup.getChildMeasureSpec(totalAreaMeasureHeight,
                            getPaddingTop() + getPaddingBottom() + layoutParams.topMargin + layoutParams.bottomMargin + maxHeight,
                            layoutParams.height));
        } else {
            measureChildWithLimit(child, maxWidth, totalAreaMeasureWidth, totalAreaMeasureHeight, maxHeight, -1);
        }
        // 返回子控件高度（含外边距）
        return child.getMeasuredHeight() + getVerticalMargins(child);

    }

    @Override
    public void internalSetPadding(int left, int top, int right, int bottom) {
        super.internalSetPadding(left, top, right, bottom);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // layoutDeleteIcon reads the icon's bounds, so it must follow the icon's layout. The other
        // children are placed from measured heights alone, and the l, t, r, b arguments are not
        // used.
        layoutTitle();  //图标控件
        layoutDeleteIcon();
        layoutSubtitle();     //主标题控件
        layoutDescription();    //副标题控件
        layoutFunctionButton(); //功能按钮区域
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measuredSize = measureContent(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(measuredSize[0], measuredSize[1]);
    }
}
