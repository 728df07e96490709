/*
 * Measures and positions up to four children of a list-item container: mIconView, the merge
 * widget, mTitleView and mSubtitleView. The arrangement is picked by layoutMode: a centered
 * column, a start-aligned column, or a single row. onMeasure goes through measureContent to
 * measureMode1, 2 or 3. Each measures the children in a fixed order, passing the width and height
 * used so far into the next child's measure, then resolves the totals against the parent specs and
 * stores them in measuredSize. onLayout places icon, merge widget, title and subtitle in that
 * order, because later placements read the bounds of views placed earlier. Horizontal insets come
 * from the 14 dp grid margins; vertical insets come from the card margins plus 10 dp at each end.
 */
package com.torviria.widget.listitem;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torviria.core.utils.FlagUtils;
import com.torviria.core.utils.ListUtils;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.DensityUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract container whose layout is driven entirely by layoutMode and by the child fields and
 * helpers inherited from VListBase.
 */
public abstract class VGridContentBaseLayout extends VListBase {


    /**
     * Filled from isSpecialRom(mContext) by the four-argument constructor; the other constructors
     * leave it false.
     */
    public boolean gridEnabled = false;
    // 1: centered column, 2: start-aligned column, 3: single row
    public int layoutMode = 1;
    public float gridRatio = 0.5f;
    /**
     * Holds the {width, height} pair, with state bits, that the last onMeasure passed to
     * setMeasuredDimension.
     */
    public int[] measuredSize = new int[2];

    public VGridContentBaseLayout(Context context) {
        super(context);
    }

    public VGridContentBaseLayout(Context context, AttributeSet iAttrs) {
        super(context, iAttrs);
    }

    public VGridContentBaseLayout(Context context, AttributeSet iAttrs, int iDefStyleAttr) {
        super(context, iAttrs, iDefStyleAttr);
    }

    public VGridContentBaseLayout(Context context, AttributeSet iAttrs, int iDefStyleAttr, int defStyleRes) {
        super(context, iAttrs, iDefStyleAttr, defStyleRes);
        // Computed after super returns, once per instance built through this constructor.
        gridEnabled = isSpecialRom(mContext);
    }

    /**
     * Sum of the start and end grid margins, 28 dp as written, but subclasses can change it by
     * overriding getGridMarginStart/End.
     */
    private int getContentHorizontalMarginTotal() {
        return getGridMarginStart() + getGridMarginEnd();
    }

    /**
     * Both card margins plus 10 dp at the top and 10 dp at the bottom; if card margins are 6 and 6
     * px and dp2px(10) gives 20, the total is 6 + 6 + 40 = 52.
     */
    private int getContentVerticalMarginTotal() {
        return mCardMarginStart + mCardMarginEnd + DensityUtils2.dp2px(mContext, 10f) * 2;
    }



    /**
     * Anchor that mode-3 title and subtitle sit beside: mIconView if valid, otherwise
     * mNaviIconView if valid, otherwise null; in modes 1 and 2 it is always null.
     */
    private View getTitleStartToEnd() {
        if (layoutMode != 3) {
            return null;
        }
        if (isWidgetValid(mIconView) && isWidgetValid(mNaviIconView)) {
            return mIconView;
        }
        if (isWidgetValid(mIconView)) {
            return mIconView;
        }
        if (isWidgetValid(mNaviIconView)) {
            return mNaviIconView;
        }
        return null;
    }

    /**
     * Places mIconView: mode 1 horizontally centered at the fixed top offset, mode 2 at the start
     * edge at that offset, mode 3 at the start edge and vertically centered. Any other mode leaves
     * start and top at 0.
     */
    private void layoutTitleView() {
        if (!isWidgetValid(mIconView)) {
            return;
        }
        int start = 0;
        int top = 0;
        if (layoutMode == 1) {
            start = computeCenteredLeft(mIconView);
            top = computeTopOffset(mIconView);
        } else if (layoutMode == 2) {
            start = computeStartX(mIconView);
            top = computeTopOffset(mIconView);
        } else if (layoutMode == 3) {
            start = computeStartX(mIconView);
            top = computeCenteredTop(mIconView);
        }
        Rect bound = createBounds(mIconView, start, top);
        mIconView.layout(bound.left, bound.top, bound.right, bound.bottom);
    }

    /**
     * Dispatches subtitle placement by mode; mode 3 also re-tops the title so the two are centered
     * as a pair, so it must run after layoutStartView.
     */
    private void layoutEndView() {
        if (!isWidgetValid(mSubtitleView)) {
            return;
        }
        if (layoutMode == 1) {
            layoutEndViewMode1();
        } else if (layoutMode == 2) {
            layoutEndViewMode2();
        } else if (layoutMode == 3) {
            layoutRowMode3();
        }
    }

    /**
     * Dispatches title placement by mode; it runs after the icon is placed because mode 3 reads
     * the icon's left/right.
     */
    private void layoutStartView() {
        if (!isWidgetValid(mTitleView)) {
            return;
        }
        if (layoutMode == 1) {
            layoutStartViewMode1();
        } else if (layoutMode == 2) {
            layoutStartViewMode2();
        } else if (layoutMode == 3) {
            layoutStartViewMode3();
        }
    }

    /**
     * Every child gets margin params, which getHorizontalMargins and getVerticalMargins rely on
     * when they cast.
     */
    @Override
    public GridContentLayoutParams generateDefaultLayoutParams() {
        return new GridContentLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public GridContentLayoutParams generateLayoutParams(AttributeSet attrs) {
        return new GridContentLayoutParams(getContext(), attrs);
    }

    /**
     * Wraps any incoming params as GridContentLayoutParams so the MarginLayoutParams casts
     * elsewhere in this class succeed.
     */
    @Override
    public GridContentLayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof GridContentLayoutParams ? new GridContentLayoutParams((GridContentLayoutParams) p)
                : p instanceof ViewGroup.MarginLayoutParams ? new GridContentLayoutParams((ViewGroup.MarginLayoutParams) p)
                : new GridContentLayoutParams(p);
    }

    /**
     * Column measure: the icon is measured first and its width is added to the used width, so the
     * merge widget is measured in the space beside it. The title is measured full width below the
     * taller of the two, and the subtitle below the title.
     */
    public final int[] measureMode1(int widthMeasureSpec, int heightMeasureSpec) {
        int horizontalMarginTotal = getContentHorizontalMarginTotal();
        int verticalMarginTotal = getContentVerticalMarginTotal();
        int subTitleViewHeight = 0;
        int iconViewHeight;
        int childState;
        if (isWidgetValid(mIconView)) {
            iconViewHeight = measureChildHeight(mIconView, widthMeasureSpec, horizontalMarginTotal, heightMeasureSpec, verticalMarginTotal);
            // From here on, horizontalMarginTotal counts the icon's width and margins, which
            // narrows the merge widget's available width.
            horizontalMarginTotal += mIconView.getMeasuredWidth() + getHorizontalMargins(mIconView);
            childState = View.combineMeasuredStates(0, mIconView.getMeasuredState());
        } else {
            iconViewHeight = 0;
            childState = 0;
        }
        int mergeWidgetHeight;
        if (isWidgetValid(getMergeWidgetView())) {
            mergeWidgetHeight = measureChildHeight(getMergeWidgetView(), widthMeasureSpec, horizontalMarginTotal, heightMeasureSpec, verticalMarginTotal);
            childState = View.combineMeasuredStates(childState, getMergeWidgetView().getMeasuredState());
        } else {
            mergeWidgetHeight = 0;
        }
        int titleWidthUsed = getContentHorizontalMarginTotal();
        // Title height budget excludes whichever of icon or merge widget is taller, since both
        // share the row above the title.
        int titleHeightUsed = getContentVerticalMarginTotal() + FlagUtils.maxOfTwo(iconViewHeight, mergeWidgetHeight);
        int textViewHeight;
        if (isWidgetValid(mTitleView)) {
            textViewHeight = measureChildHeight(mTitleView, widthMeasureSpec, titleWidthUsed, heightMeasureSpec, titleHeightUsed)
                    + (isWidgetValid(mIconView) ? DensityUtils2.dp2px(mContext, 8f) : 0);
            childState = View.combineMeasuredStates(childState, mTitleView.getMeasuredState());
        } else {
            textViewHeight = 0;
        }
        int totalWidth = getContentHorizontalMarginTotal();
        int subTitleHeightUsed = getContentVerticalMarginTotal() + FlagUtils.maxOfTwo(iconViewHeight, mergeWidgetHeight) + textViewHeight;
        if (isWidgetValid(mSubtitleView)) {
            int subTitleMeasuredHeight = measureChildHeight(mSubtitleView, widthMeasureSpec, totalWidth, heightMeasureSpec, subTitleHeightUsed);
            if (isWidgetValid(mTitleView)) {
                // Title-to-subtitle spacing (0 dp), added only when a title precedes the subtitle.
                subTitleViewHeight = DensityUtils2.dp2px(mContext, 0f);
            }
            subTitleViewHeight += subTitleMeasuredHeight;
            childState = View.combineMeasuredStates(childState, mSubtitleView.getMeasuredState());
        }
        // Height example: vertical insets 44, icon 48, merge widget 40, title 20 + 16 gap,
        // subtitle 16, no padding gives 44 + 48 + 36 + 16 = 144.
        int totalHeight = getContentVerticalMarginTotal() + FlagUtils.maxOfTwo(iconViewHeight, mergeWidgetHeight) + textViewHeight + subTitleViewHeight
                + getPaddingTop() + getPaddingBottom();
        // Width state keeps only the low state bits; height state is shifted into the height
        // position, as resolveSizeAndState expects for each axis.
        int[] size = new int[]{View.resolveSizeAndState(Math.max(totalWidth, getSuggestedMinimumWidth()), widthMeasureSpec, childState & View.MEASURED_STATE_MASK),
                View.resolveSizeAndState(Math.max(totalHeight, getSuggestedMinimumHeight()), heightMeasureSpec, childState << View.MEASURED_HEIGHT_STATE_SHIFT)};
        return size;
    }

    /**
     * Centers the view in the full measured width when the leftover space covers both grid margins
     * plus horizontal padding; otherwise pins it to the start edge. Example: width 300, child 100
     * gives leftover 200, which is at least 28, so left is 100.
     */
    public final int computeCenteredLeft(View view) {
        int result = 0;
        int totalWidth = getMeasuredWidth();
        int[] childSize = ColorUtils2.getViewSize(view);
        int leftoverSize = totalWidth - childSize[0];
        if (leftoverSize >= getGridMarginStart() + getGridMarginEnd() + (getPaddingStart() + getPaddingEnd())) {
            result = Math.round((float) leftoverSize / 2f);
        } else {
            // RTL mirrors the start pin, so the child's right edge sits padding-start plus
            // grid-margin-start from the right side.
            if (isLayoutRtl()) {
                result = totalWidth - (getPaddingStart() + getGridMarginStart()) - childSize[0];
            } else {
                result = getPaddingStart() + getGridMarginStart();
            }
        }
        return result;
    }

    /**
     * X of the view's left edge when it hugs the end edge inside padding and grid margin. In RTL
     * that is a small left offset; in LTR it is measured width minus that inset minus the child
     * width.
     */
    public final int computeEndX(View view, boolean actionCombined) {
        int totalWidth = 0;
        if (isLayoutRtl()) {
            totalWidth = getPaddingEnd() + getGridMarginEnd();
        } else {
            totalWidth = getMeasuredWidth() - (getPaddingEnd() + getGridMarginEnd()) - view.getMeasuredWidth();
        }
        // Only a non-merge view with actionCombined set is shifted further, by the merge widget's
        // width: leftward in RTL, rightward in LTR.
        if (view == null || view == getMergeWidgetView() || !actionCombined) {
            return totalWidth;
        }
        if (isLayoutRtl()) {
            return totalWidth - ColorUtils2.getViewSize(getMergeWidgetView())[0];
        } else {
            return totalWidth + ColorUtils2.getViewSize(getMergeWidgetView())[0];
        }
    }

    /**
     * Start-edge x inside padding and grid margin, mirrored for RTL. Any view other than
     * mNaviIconView is pushed past the navi icon's width. Example in LTR: padding 0, margin 28,
     * navi width 40 gives 68.
     */
    public final int computeStartX(View view) {
        int totalWidth = 0;
        if (isLayoutRtl()) {
            totalWidth = getMeasuredWidth() - (getPaddingStart() + getGridMarginStart()) - view.getMeasuredWidth();
        } else {
            totalWidth = getPaddingStart() + getGridMarginStart();
        }
        if (view == null || view == mNaviIconView) {
            return totalWidth;
        }
        if (isLayoutRtl()) {
            return totalWidth - getNaviIconWidth();
        } else {
            return totalWidth + getNaviIconWidth();
        }
    }

    /**
     * Vertically centers the view in the measured height when the leftover height covers both card
     * margins, 10 dp and vertical padding; otherwise falls back to the same top used by
     * computeTopOffset.
     */
    public final int computeCenteredTop(View view) {
        int result;
        int totalHeight = getMeasuredHeight();
        int[] childSize = ColorUtils2.getViewSize(view);
        int leftoverSize = totalHeight - childSize[1];
        if (leftoverSize >= mCardMarginStart + mCardMarginEnd + DensityUtils2.dp2px(mContext, 10f) + (getPaddingTop() + getPaddingBottom())) {
            result = Math.round((float) leftoverSize / 2f);
        } else {
            result = getPaddingTop() + mCardMarginStart + DensityUtils2.dp2px(mContext, 10f);
        }
        return result;
    }

    /**
     * Fixed column top: top padding, start card margin and 10 dp; the view argument does not
     * affect the result.
     */
    public final int computeTopOffset(View view) {
        return getPaddingTop() + mCardMarginStart + DensityUtils2.dp2px(mContext, 10f);
    }

    /**
     * Throws ClassCastException if the child's params are not MarginLayoutParams.
     */
    public final int getHorizontalMargins(View view) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        return params.leftMargin + params.rightMargin;
    }

    /**
     * For a layoutMode outside 1 to 3, the incoming specs are returned as they are and become the
     * measured dimensions.
     */
    public final int[] measureContent(int widthMeasureSpec, int heightMeasureSpec) {
        int[] size = new int[]{widthMeasureSpec, heightMeasureSpec};
        if (layoutMode == 1) {
            size = measureMode1(widthMeasureSpec, heightMeasureSpec);
        } else if (layoutMode == 2) {
            size = measureMode2(widthMeasureSpec, heightMeasureSpec);
        } else if (layoutMode == 3) {
            size = measureMode3(widthMeasureSpec, heightMeasureSpec);
        }
        return size;
    }

    /**
     * Row measure: the icon is measured first, with the merge margin counted as used width. The
     * merge widget gets the width after the icon, and title and subtitle each get what remains
     * minus an 8 dp gap. The subtitle's height budget also excludes the title's height.
     */
    public final int[] measureMode3(int widthMeasureSpec, int heightMeasureSpec) {
        int horizontalMarginTotal = getContentHorizontalMarginTotal();
        int verticalMarginTotal = getContentVerticalMarginTotal();
        int subTitleViewHeight = 0;
        int iconViewWidth;
        int iconViewHeight;
        int childState;
        if (isWidgetValid(mIconView)) {
            int horizontalPadding = horizontalMarginTotal + getMergeMarginIconAndNaviIcon();
            int mergeMargin = getMergeMarginIconAndNaviIcon();
            measureChildWithMargins(mIconView, widthMeasureSpec, horizontalPadding, heightMeasureSpec, verticalMarginTotal, -1);
            // iconViewWidth includes the merge margin, so every later width budget and the total
            // width reserve it.
            iconViewWidth = mergeMargin + (mIconView.getMeasuredWidth() + getHorizontalMargins(mIconView));
            iconViewHeight = mIconView.getMeasuredHeight() + getVerticalMargins(mIconView);
            childState = View.combineMeasuredStates(0, mIconView.getMeasuredState());
        } else {
            iconViewHeight = 0;
            childState = 0;
            iconViewWidth = 0;
        }
        int mergeWidthUsed = getContentHorizontalMarginTotal() + iconViewWidth;
        int mergeHeightUsed = getContentVerticalMarginTotal() + iconViewHeight;
        View mergeWidgetView = getMergeWidgetView();
        int mergeWidgetWidth;
        int mergeWidgetHeight;
        if (isWidgetValid(mergeWidgetView)) {
            measureChildWithMargins(mergeWidgetView, widthMeasureSpec, mergeWidthUsed, heightMeasureSpec, mergeHeightUsed, -1);
            mergeWidgetWidth = mergeWidgetView.getMeasuredWidth() + getHorizontalMargins(mergeWidgetView);
            mergeWidgetHeight = mergeWidgetView.getMeasuredHeight() + getVerticalMargins(mergeWidgetView);
            childState = View.combineMeasuredStates(childState, mergeWidgetView.getMeasuredState());
        } else {
            mergeWidgetWidth = 0;
            mergeWidgetHeight = 0;
        }
        int leadingWidth = getContentHorizontalMarginTotal() + iconViewWidth + mergeWidgetWidth;
        int titleHeightUsed = getContentVerticalMarginTotal();
        int titleViewHeight;
        if (isWidgetValid(mTitleView)) {
            int titleWidthUsed = leadingWidth + DensityUtils2.dp2px(mContext, 8f);
            titleViewHeight = measureChildHeight(mTitleView, widthMeasureSpec, titleWidthUsed, heightMeasureSpec, titleHeightUsed);
            childState = View.combineMeasuredStates(childState, mTitleView.getMeasuredState());
        } else {
            titleViewHeight = 0;
        }
        int subTitleWidthUsed = getContentHorizontalMarginTotal() + iconViewWidth + mergeWidgetWidth + DensityUtils2.dp2px(mContext, 8f);
        int subTitleHeightUsed = getContentVerticalMarginTotal() + titleViewHeight;
        if (isWidgetValid(mSubtitleView)) {
            subTitleViewHeight = measureChildHeight(mSubtitleView, widthMeasureSpec, subTitleWidthUsed, heightMeasureSpec, subTitleHeightUsed)
                    + DensityUtils2.dp2px(mContext, 0f);
            childState = View.combineMeasuredStates(childState, mSubtitleView.getMeasuredState());
        }
        // Desired width adds the wider of subtitle and title to the insets, icon and merge widget
        // widths.
        int totalWidth = getContentHorizontalMarginTotal() + iconViewWidth + mergeWidgetWidth
                + FlagUtils.maxOfTwo(ColorUtils2.getViewWidth(mSubtitleView), ColorUtils2.getViewWidth(mTitleView));
        // Height is the tallest of icon, merge widget and the title+subtitle stack, with no
        // padding added. Example: insets 44, icon 48, stack 20 + 16 gives 44 + 48 = 92.
        int totalHeight = getContentVerticalMarginTotal() + FlagUtils.maxOfThree(iconViewHeight, mergeWidgetHeight, titleViewHeight + subTitleViewHeight);

        int[] size = new int[]{View.resolveSizeAndState(Math.max(totalWidth, getSuggestedMinimumWidth()), widthMeasureSpec, childState & View.MEASURED_STATE_MASK),
                View.resolveSizeAndState(Math.max(totalHeight, getSuggestedMinimumHeight()), heightMeasureSpec, childState << View.MEASURED_HEIGHT_STATE_SHIFT)};
        return size;
    }

    /**
     * Same column measure as mode 1; the difference is that the desired width includes the wider
     * of title and subtitle.
     */
    public final int[] measureMode2(int widthMeasureSpec, int heightMeasureSpec) {
        int horizontalMarginTotal = getContentHorizontalMarginTotal();
        int verticalMarginTotal = getContentVerticalMarginTotal();
        int subTitleViewHeight = 0;
        int iconViewHeight;
        int childState;
        if (isWidgetValid(mIconView)) {
            iconViewHeight = measureChildHeight(mIconView, widthMeasureSpec, horizontalMarginTotal, heightMeasureSpec, verticalMarginTotal);
            horizontalMarginTotal += mIconView.getMeasuredWidth() + getHorizontalMargins(mIconView);
            childState = View.combineMeasuredStates(0, mIconView.getMeasuredState());
        } else {
            iconViewHeight = 0;
            childState = 0;
        }
        int mergeWidgetHeight;
        if (isWidgetValid(getMergeWidgetView())) {
            mergeWidgetHeight = measureChildHeight(getMergeWidgetView(), widthMeasureSpec, horizontalMarginTotal, heightMeasureSpec, verticalMarginTotal);
            childState = View.combineMeasuredStates(childState, getMergeWidgetView().getMeasuredState());
        } else {
            mergeWidgetHeight = 0;
        }
        int titleWidthUsed = getContentHorizontalMarginTotal();
        int titleHeightUsed = getContentVerticalMarginTotal() + Math.max(iconViewHeight, mergeWidgetHeight);
        int textViewHeight;
        if (isWidgetValid(mTitleView)) {
            textViewHeight = measureChildHeight(mTitleView, widthMeasureSpec, titleWidthUsed, heightMeasureSpec, titleHeightUsed)
                    + (isWidgetValid(mIconView) ? DensityUtils2.dp2px(mContext, 8f) : 0);
            childState = View.combineMeasuredStates(childState, mTitleView.getMeasuredState());
        } else {
            textViewHeight = 0;
        }
        int subTitleWidthUsed = getContentHorizontalMarginTotal();
        int subTitleHeightUsed = getContentVerticalMarginTotal() + Math.max(iconViewHeight, mergeWidgetHeight) + textViewHeight;
        if (isWidgetValid(mSubtitleView)) {
            int subTitleMeasuredHeight = measureChildHeight(mSubtitleView, widthMeasureSpec, subTitleWidthUsed, heightMeasureSpec, subTitleHeightUsed);
            if (isWidgetValid(mTitleView)) {
                subTitleViewHeight = DensityUtils2.dp2px(mContext, 0f);
            }
            subTitleViewHeight += subTitleMeasuredHeight;
            childState = View.combineMeasuredStates(childState, mSubtitleView.getMeasuredState());
        }
        int totalWidth = getContentHorizontalMarginTotal() + FlagUtils.maxOfTwo(ColorUtils2.getViewWidth(mTitleView), ColorUtils2.getViewWidth(mSubtitleView));
        int totalHeight = getContentVerticalMarginTotal() + Math.max(iconViewHeight, mergeWidgetHeight) + textViewHeight + subTitleViewHeight
                + getPaddingTop() + getPaddingBottom();
        int[] size = new int[]{View.resolveSizeAndState(Math.max(totalWidth, getSuggestedMinimumWidth()), widthMeasureSpec, childState & View.MEASURED_STATE_MASK),
                View.resolveSizeAndState(Math.max(totalHeight, getSuggestedMinimumHeight()), heightMeasureSpec, childState << View.MEASURED_HEIGHT_STATE_SHIFT)};
        return size;
    }

    /**
     * Like getHorizontalMargins, this requires MarginLayoutParams on the child.
     */
    public final int getVerticalMargins(View view) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        return params.topMargin + params.bottomMargin;
    }

    /**
     * Bounds start at the given corner and take the view's measured size, so the view must already
     * be measured.
     */
    public final Rect createBounds(View view, int startX, int top) {
        Rect rect = new Rect();
        rect.left = startX;
        rect.top = top;
        rect.right = rect.left + view.getMeasuredWidth();
        rect.bottom = rect.top + view.getMeasuredHeight();
        return rect;
    }

    /**
     * Public and non-final so subclasses can change the end inset; all end-edge positioning and
     * the width budgets read it.
     */
    public int getGridMarginEnd() {
        return DensityUtils2.dp2px(mContext, 14f);
    }

    /**
     * Start counterpart of getGridMarginEnd, read by start-edge placement, centering thresholds
     * and the width budgets.
     */
    public int getGridMarginStart() {
        return DensityUtils2.dp2px(mContext, 14f);
    }

    // Tops for the given views stacked vertically, centered on the anchor view when there is one.
    public final List computeRowTops(List list, View anchorView) {
        // Total stacked height: each view's height plus its top and bottom margins.
        int converItemHeight = 0;
        for (int index = 0; index < ListUtils.size(list); index++) {
            View rowView = (View) ListUtils.get(list, index);
            converItemHeight += ColorUtils2.getViewSize(rowView)[1];
            int[] margin = ColorUtils2.getVerticalMargins(rowView);
            converItemHeight += margin[0] + margin[1];
        }
        int topOffset = 0;
        // With no anchor, the stack starts at the fixed column top offset.
        if (anchorView == null) {
            topOffset += getPaddingTop() + mCardMarginStart + DensityUtils2.dp2px(mContext, 10f);
        } else {
            // Centers the stack on the anchor. Example: anchor top 30 and height 48, stack 24
            // gives a half distance of 12 and a stack top of 42.
            int halfDistance = Math.round((ColorUtils2.getViewSize(anchorView)[1] - converItemHeight) / 2f);
            // The container itself is measured in its own coordinates, so its top counts as 0.
            int centeredItemTop = (anchorView == this ? 0 : anchorView.getTop()) + halfDistance;
            topOffset += centeredItemTop;
        }

        List paramList = new ArrayList();
        for (int index = 0; index < ListUtils.size(list); index++) {
            View rowView = (View) ListUtils.get(list, index);
            // Later rows start below the previous view's current bottom, so that view must already
            // be laid out; when ListUtils.get gives no previous view, the row starts at topOffset
            // plus its top margin.
            View lastRowView = (View) ListUtils.get(list, index - 1);
            int[] margin = ColorUtils2.getVerticalMargins(rowView);
            if (lastRowView == null) {
                paramList.add(topOffset + margin[0]);
            } else {
                int[] lastMargin = ColorUtils2.getVerticalMargins(lastRowView);
                paramList.add(lastRowView.getBottom() +  + lastMargin[1] + margin[0]);
            }
        }
        return paramList;
    }

    /**
     * Centers the child vertically in the band from iContentTop to maxHeight. Example: maxHeight
     * 100, child 40, contentTop 0 gives a top of 30. The return value is the measured width, not
     * right minus left.
     */
    public final int layoutChild(View view, int left, int right, int maxHeight, int iContentTop) {
        int childHeight = view.getMeasuredHeight();
        int width = view.getMeasuredWidth();
        int top = (maxHeight - childHeight - iContentTop) / 2 + iContentTop;
        // A custom widget whose height is MATCH_PARENT instead fills the padded height from the
        // top padding.
        if (view == mCustomWidgetView && view.getLayoutParams().height == ViewGroup.LayoutParams.MATCH_PARENT) {
            top = getPaddingTop();
            childHeight = maxHeight - getPaddingTop() - getPaddingBottom();
        }
        view.layout(left, top, right, childHeight + top);
        return width;
    }

    @Override
    public void internalSetPadding(int start, int top, int end, int bottom) {
        super.internalSetPadding(start, top, end, bottom);
    }

    /**
     * Places the merge widget at the end edge. Mode 1 centers it on the icon, or uses the column
     * top if there is none. Mode 2 centers it on the icon or, failing that, on the whole
     * container. Mode 3 centers it vertically in the row.
     */
    public final void layoutMergeWidgetView() {
        if (!isWidgetValid(getMergeWidgetView())) {
            return;
        }
        View mergeWidget = getMergeWidgetView();
        int leftAndRight = 0;
        int topAndBottom = 0;
        if (layoutMode == 1) {
            leftAndRight = computeEndX(mergeWidget, false);
            ImageView anchorView = isWidgetValid(mIconView) ? mIconView : null;
            List mergeViewList = new ArrayList();
            mergeViewList.add(mergeWidget);
            List topList = computeRowTops(mergeViewList, anchorView);
            // If computeRowTops yields nothing, the top defaults to 0.
            topAndBottom = (int) ListUtils.getOrDefault(topList, 0, 0);
        } else if (layoutMode == 2) {
            leftAndRight = computeEndX(mergeWidget, false);
            View anchorView = isWidgetValid(mIconView) ? mIconView : this;
            List mergeViewList = new ArrayList();
            mergeViewList.add(mergeWidget);
            List topList = computeRowTops(mergeViewList, anchorView);
            topAndBottom = (int) ListUtils.getOrDefault(topList, 0, 0);
        } else if (layoutMode == 3) {
            leftAndRight = computeEndX(mergeWidget, true);
            topAndBottom = computeCenteredTop(mergeWidget);
        }
        Rect bound = createBounds(mergeWidget, leftAndRight, topAndBottom);
        mergeWidget.layout(bound.left, bound.top, bound.right, bound.bottom);
    }

    /**
     * Mode-3 subtitle placement; the caller has already checked mSubtitleView is valid. With a
     * title, the title is moved so title and subtitle are centered as a pair, and the subtitle
     * shares the title's start edge. Without a title, the subtitle sits 8 dp past the anchor, or
     * 10 dp in from the padding, and is centered alone.
     */
    public final void layoutRowMode3() {
        View startToEndView = getTitleStartToEnd();
        if (isLayoutRtl()) {
            int paddingEnd = getPaddingEnd();
            int subTitleViewRight;
            int tTSTop;
            if (isWidgetValid(mTitleView)) {
                subTitleViewRight = mTitleView.getRight();
                int tTitleHeight = mTitleView.getMeasuredHeight();
                int tTSHeight = mSubtitleView.getMeasuredHeight();
                // Pair top example: height 100, title 20, subtitle 16 gives (100 - 36) / 2 = 32,
                // and the subtitle starts at 52.
                int tTitleTop = (getMeasuredHeight() - tTitleHeight - tTSHeight - DensityUtils2.dp2px(mContext, 0f)) / 2;
                mTitleView.layout(mTitleView.getLeft(), tTitleTop, subTitleViewRight, tTitleTop + mTitleView.getMeasuredHeight());
                tTSTop = mTitleView.getBottom() + DensityUtils2.dp2px(mContext, 0f);
            } else {
                int startEdge = getWidth() - getPaddingStart();
                if (isWidgetValid(startToEndView)) {
                    subTitleViewRight = startToEndView.getLeft() - DensityUtils2.dp2px(mContext, 8f);
                } else {
                    subTitleViewRight = startEdge - DensityUtils2.dp2px(mContext, 10f);
                }
                int tVTSubTitleHeight = mSubtitleView.getMeasuredHeight();
                tTSTop = (getMeasuredHeight() - tVTSubTitleHeight) / 2;
            }
            // The subtitle's start edge is then kept clear of the arrow and switch views and
            // within the end padding.
            int subTitleViewLeft = subTitleViewRight - mSubtitleView.getMeasuredWidth();
            if (isWidgetValid(mArrowView)) {
                int arrowViewRight = mArrowView.getRight();
                subTitleViewLeft = (subTitleViewLeft < arrowViewRight ? arrowViewRight : subTitleViewLeft);
            }
            if (isWidgetValid(mSwitchView)) {
                int switchViewRight = mSwitchView.getRight();
                subTitleViewLeft = (subTitleViewLeft < switchViewRight ? switchViewRight : subTitleViewLeft);
            }
            subTitleViewLeft = (subTitleViewLeft >= paddingEnd ? subTitleViewLeft : paddingEnd);
            mSubtitleView.layout(subTitleViewLeft, tTSTop, subTitleViewRight, tTSTop + mSubtitleView.getMeasuredHeight());
        } else {
            int paddingEnd = getPaddingEnd();
            int subTitleViewLeft;
            int tTSTop;
            if (isWidgetValid(mTitleView)) {
                subTitleViewLeft = mTitleView.getLeft();
                int tTitleHeight = mTitleView.getMeasuredHeight();
                int tTSHeight = mSubtitleView.getMeasuredHeight();
                int tTitleTop = (getMeasuredHeight() - tTitleHeight - tTSHeight - DensityUtils2.dp2px(this.mContext, 0f)) / 2;
                mTitleView.layout(subTitleViewLeft, tTitleTop, mTitleView.getRight(), tTitleTop + mTitleView.getMeasuredHeight());
                tTSTop = mTitleView.getBottom() + DensityUtils2.dp2px(this.mContext, 0f);
            } else {
                int paddingStart = getPaddingStart();
                if (isWidgetValid(startToEndView)) {
                    subTitleViewLeft = startToEndView.getRight() + DensityUtils2.dp2px(this.mContext, 8f);
                } else {
                    subTitleViewLeft = paddingStart + DensityUtils2.dp2px(this.mContext, 10f);
                }
                int tVTSubTitleHeight = mSubtitleView.getMeasuredHeight();
                tTSTop = (getMeasuredHeight() - tVTSubTitleHeight) / 2;
            }
            // In LTR the subtitle's right edge is capped at the arrow's left, the switch's left
            // and the padded right edge, whichever bites.
            int subTitleViewRight = mSubtitleView.getMeasuredWidth() + subTitleViewLeft;
            if (isWidgetValid(mArrowView)) {
                int arrowViewLeft = mArrowView.getLeft();
                subTitleViewRight = (subTitleViewRight > arrowViewLeft ? arrowViewLeft : subTitleViewRight);
            }
            if (isWidgetValid(mSwitchView)) {
                int switchViewLeft = mSwitchView.getLeft();
                subTitleViewRight = (subTitleViewRight > switchViewLeft ? switchViewLeft : subTitleViewRight);
            }
            subTitleViewRight = (subTitleViewRight > getWidth() - paddingEnd ? getWidth() - paddingEnd : subTitleViewRight);
            mSubtitleView.layout(subTitleViewLeft, tTSTop, subTitleViewRight, tTSTop + mSubtitleView.getMeasuredHeight());
        }
    }

    /**
     * Centered subtitle below the icon (plus 8 dp) and the title, matching the order in which
     * measureMode1 stacks heights. Example: top offset 22, icon 48, gap 16, title 20 gives 106.
     */
    public final void layoutEndViewMode1() {
        int start = computeCenteredLeft(mSubtitleView);
        int top = computeTopOffset(mSubtitleView);
        if (isWidgetValid(mIconView)) {
            top += mIconView.getMeasuredHeight() + DensityUtils2.dp2px(mContext, 8f);
        }
        if (isWidgetValid(mTitleView)) {
            top += mTitleView.getMeasuredHeight() + DensityUtils2.dp2px(mContext, 0f);
        }
        Rect bound = createBounds(mSubtitleView, start, top);
        mSubtitleView.layout(bound.left, bound.top, bound.right, bound.bottom);
    }

    /**
     * Same stacking as mode 1, but aligned to the start edge, which is shifted past the navi icon
     * width by computeStartX.
     */
    public final void layoutEndViewMode2() {
        int start = computeStartX(mSubtitleView);
        int top = computeTopOffset(mSubtitleView);
        if (isWidgetValid(mIconView)) {
            top += mIconView.getMeasuredHeight() + DensityUtils2.dp2px(mContext, 8f);
        }
        if (isWidgetValid(mTitleView)) {
            top += mTitleView.getMeasuredHeight() + DensityUtils2.dp2px(mContext, 0f);
        }
        Rect bound = createBounds(mSubtitleView, start, top);
        mSubtitleView.layout(bound.left, bound.top, bound.right, bound.bottom);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Order matters: title placement reads the icon's bounds, and subtitle placement reads the
        // title's bounds.
        layoutTitleView();
        layoutMergeWidgetView();
        layoutStartView();
        layoutEndView();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Keeps the resolved size so it can be read after measurement.
        measuredSize = measureContent(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(measuredSize[0], measuredSize[1]);
    }

    /**
     * Title centered horizontally, 8 dp below the icon when one exists, otherwise at the column
     * top.
     */
    public final void layoutStartViewMode1() {
        int start = computeCenteredLeft(mTitleView);
        int top = computeTopOffset(mTitleView);
        if (isWidgetValid(mIconView)) {
            top += mIconView.getMeasuredHeight() + DensityUtils2.dp2px(mContext, 8f);
        }
        Rect bound = createBounds(mTitleView, start, top);
        mTitleView.layout(bound.left, bound.top, bound.right, bound.bottom);
    }

    /**
     * Mode-3 title sits 8 dp past the anchor's end edge, or 10 dp in from the start padding when
     * there is no anchor, and is centered in the full height. layoutRowMode3 re-tops it when a
     * subtitle is present.
     */
    public final void layoutStartViewMode3() {
        View relateView = getTitleStartToEnd();
        if (isLayoutRtl()) {
            int leftOffsetX = getWidth() - getPaddingStart();
            leftOffsetX = (relateView == null ? (leftOffsetX - DensityUtils2.dp2px(mContext, 10f)) : (relateView.getLeft() - DensityUtils2.dp2px(mContext, 8f)));
            int selfLeft = leftOffsetX - mTitleView.getMeasuredWidth();
            layoutChild(mTitleView, selfLeft, leftOffsetX, getMeasuredHeight(), 0);
        } else {
            int leftOffsetX = getPaddingStart();
            leftOffsetX = (relateView == null ? (leftOffsetX + DensityUtils2.dp2px(mContext, 10f)) : (relateView.getRight() + DensityUtils2.dp2px(mContext, 8f)));
            int selfRight = leftOffsetX + mTitleView.getMeasuredWidth();
            layoutChild(mTitleView, leftOffsetX, selfRight, getMeasuredHeight(), 0);
        }
    }

    /**
     * The title starts at computeStartX, or right against an anchor when getTitleStartToEnd
     * supplies one, and stacks below the icon like in mode 1.
     */
    public final void layoutStartViewMode2() {
        View relateView = getTitleStartToEnd();
        int start = 0;
        if (relateView == null) {
            start = computeStartX(mTitleView);
        } else if (isLayoutRtl()) {
            start = relateView.getLeft() - mTitleView.getMeasuredWidth();
        } else {
            start = relateView.getRight();
        }
        int top = computeTopOffset(mTitleView);
        if (isWidgetValid(mIconView)) {
            top += mIconView.getMeasuredHeight() + DensityUtils2.dp2px(mContext, 8f);
        }
        Rect bound = createBounds(mTitleView, start, top);
        mTitleView.layout(bound.left, bound.top, bound.right, bound.bottom);
    }

    // Like ViewGroup#measureChildWithMargins, but a non-negative maxHeightSpec caps the child to an exact height.
    public final void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed,
                                              int parentHeightMeasureSpec, int heightUsed, int maxHeightSpec) {
        // Width and height specs subtract padding, the child's margins and the space already used,
        // as ViewGroup does.
        final ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
        final int childWidthMeasureSpec = getChildMeasureSpec(parentWidthMeasureSpec,
                getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin
                        + widthUsed, lp.width);
        final int childHeightMeasureSpec = getChildMeasureSpec(parentHeightMeasureSpec,
                getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin
                        + heightUsed, lp.height);
        final int heightSpecMode = View.MeasureSpec.getMode(childHeightMeasureSpec);
        // A non-negative maxHeightSpec is treated as a pixel cap. Under AT_MOST it is reduced to
        // the spec size, under UNSPECIFIED it is used as is, and the child is then measured
        // EXACTLY at that height.
        if (heightSpecMode != View.MeasureSpec.EXACTLY && maxHeightSpec >= 0) {
            int maxHeight = maxHeightSpec;
            maxHeight = heightSpecMode != View.MeasureSpec.UNSPECIFIED ? Math.min(View.MeasureSpec.getSize(childHeightMeasureSpec), maxHeight) : maxHeight;
            final int maxHeightSize = View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.EXACTLY);
            child.measure(childWidthMeasureSpec, maxHeightSize);
        } else {
            child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
        }
    }

    /**
     * Returns the height the child occupies including its vertical margins. Example: measured 40
     * with margins 4 and 4 gives 48.
     */
    public final int measureChildHeight(View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        measureChildWithMargins(child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed, -1);
        return child.getMeasuredHeight() + getVerticalMargins(child);
    }

    /**
     * Non-static inner class, so each instance keeps a reference to its enclosing layout; it
     * exists so children carry margins.
     */
    public class GridContentLayoutParams extends ViewGroup.MarginLayoutParams {

        public GridContentLayoutParams(Context iContext, AttributeSet iAttrs) {
            super(iContext, iAttrs);
        }

        public GridContentLayoutParams(int iWidth, int iHeight) {
            super(iWidth, iHeight);
        }

        public GridContentLayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

}
