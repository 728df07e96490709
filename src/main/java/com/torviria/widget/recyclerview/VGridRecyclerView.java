/*
 * RecyclerView that keeps column spacing in dp and rebuilds a VGridSpacingItemDecoration,
 * converted to pixels, whenever the grid delegate calls updateGridDecoration. The spacing setters
 * only change fields, so new values take effect on the next decoration update. A custom drag
 * decoration replaces the default rules entirely. Grid breakpoint changes pick a tiling width from
 * horizontalColumns, but only for horizontal GridLayoutManagers.
 */
package com.torviria.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.utils.DensityUtils2;
import com.torviria.core.utils.LogUtils;

import grid.GridContainerDelegate;

import grid3.BreakPointListener;
import grid3.GridOperation;

public class VGridRecyclerView extends VRecyclerView implements GridContainerDelegate, BreakPointListener {

    private static final String TAG = "VGridRecyclerView";
    // 基础间距（dp）
    public int baseStartSpacing = 0;
    public int baseEndSpacing = 0;
    // 额外间距（dp）
    public int startSpacing = -1;
    /**
     * When both extra spacings are still -1, updateGridDecoration uses the horizontalIndent it
     * receives instead.
     */
    public int endSpacing = -1;
    //瀑布流平铺宽度
    public int currentHorizontalColumn = 1;
    // 是否忽略 SpanSizeLookup 的偏移量调整（默认关闭）
    public boolean ignoreSpanLookup = false;

    /**
     * Entries 0, 1 and 2 are read for breakpoint levels 2, 4 and 8.
     */
    public int[] horizontalColumns = new int[3];

    /**
     * While this is non-null, updateGridDecoration returns early and never replaces it.
     */
    public ItemDecoration customDragDecoration = null;

    public VGridRecyclerView(@NonNull Context context) {
        super(context);
    }

    /**
     * 全量设置：基础间距 + 额外间距 + SpanLookup 开关
     * 修改间距，但是保持原GridSpanSizeLookup与VGridSpacingItemDecoration固定；
     *
     * @param baseStartSpacing 基础起始间距（单位：dp）
     * @param baseEndSpacing   基础结束间距（单位：dp）
     * @param startSpacing     额外起始间距（单位：dp）
     * @param endSpacing       额外结束间距（单位：dp）
     */
    public void setColumnSpacing(int baseStartSpacing, int baseEndSpacing, int startSpacing, int endSpacing) {
        setColumnSpacing(baseStartSpacing, baseEndSpacing, startSpacing, endSpacing, false);
    }

    /**
     * Only types 1, 2 and 3 change anything. They set the extra spacing to 8, 12 or 16 dp; other
     * values leave every field unchanged.
     */
    public void setColumnSpacingType(int type) {
        setColumnSpacingType(type, false);
    }

    /**
     * 修改间距，但是保持原GridSpanSizeLookup与VGridSpacingItemDecoration固定；
     *
     * @param startSpacing 额外起始间距（单位：dp）
     * @param endSpacing   额外结束间距（单位：dp）
     */
    public void setColumnSpacing(int startSpacing, int endSpacing) {
        setColumnSpacing(startSpacing, endSpacing, false);
    }

    /**
     * @param ignoreSpanLookup true=保持Span数统一的前后间距固定；false=根据Span大小调整前后间隐藏距离差
     */
    public void setColumnSpacingType(int type, boolean ignoreSpanLookup) {
        switch (type) {
            case 1: // narrow
                setColumnSpacing(8, 8, ignoreSpanLookup);
                break;
            case 2: // normal
                setColumnSpacing(12, 12, ignoreSpanLookup);
                break;
            case 3: // wide
                setColumnSpacing(16, 16, ignoreSpanLookup);
                break;
            default:
                break;
        }
    }

    /**
     * @param ignoreSpanLookup true=保持Span数统一的前后间距固定；false=根据Span大小调整前后间隐藏距离差
     */
    public void setColumnSpacing(int baseStartSpacing, int baseEndSpacing, int startSpacing, int endSpacing, boolean ignoreSpanLookup) {
        this.baseStartSpacing = baseStartSpacing;
        this.baseEndSpacing = baseEndSpacing;
        this.startSpacing = startSpacing;
        this.endSpacing = endSpacing;
        this.ignoreSpanLookup = ignoreSpanLookup;
    }

    /**
     * Leaves the base spacings as they were.
     */
    public void setColumnSpacing(int startSpacing, int endSpacing, boolean ignoreSpanLookup) {
        this.startSpacing = startSpacing;
        this.endSpacing = endSpacing;
        this.ignoreSpanLookup = ignoreSpanLookup;
    }

    public VGridRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VGridRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void updateGridDecoration(int column, int horizontalIndent) {
        if (customDragDecoration != null) {
            LogUtils.log(TAG, "setGridRules: customDragDecoration is set, skip default grid rules");
            return;
        }
        // 清除之前的item decoration
        while (getItemDecorationCount() > 0) {
            removeItemDecorationAt(0);
        }
        // 创建新的适配规则
        if (startSpacing != -1 || endSpacing != -1) {
            addItemDecoration(new VGridSpacingItemDecoration(
                    column, DensityUtils2.dp2px(getContext(), baseStartSpacing), DensityUtils2.dp2px(getContext(), baseEndSpacing),
                    DensityUtils2.dp2px(getContext(), startSpacing), DensityUtils2.dp2px(getContext(), endSpacing),
                    ignoreSpanLookup));
        } else {
            addItemDecoration(new VGridSpacingItemDecoration(
                    column, DensityUtils2.dp2px(getContext(), baseStartSpacing), DensityUtils2.dp2px(getContext(), baseEndSpacing),
                    horizontalIndent, horizontalIndent, ignoreSpanLookup));
        }
    }

    @Override
    public void onBreakPointChange(GridOperation gridOperation) {
        super.onBreakPointChange(gridOperation);
        // Levels other than 2, 4 and 8 keep the previous currentHorizontalColumn.
        if (getLayoutManager() instanceof GridLayoutManager && ((GridLayoutManager) getLayoutManager()).getOrientation() == RecyclerView.HORIZONTAL) {
            LogUtils.log(TAG, "onBreakPointChange: level:" + gridOperation.getBreakPoint().getLevel());
            int breakPointLevel = gridOperation.getBreakPoint().getLevel();
            switch (breakPointLevel) {
                case 2:
                    currentHorizontalColumn = horizontalColumns[0];
                    break;
                case 4:
                    currentHorizontalColumn = horizontalColumns[1];
                    break;
                case 8:
                    currentHorizontalColumn = horizontalColumns[2];
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * 瀑布流设置水平平铺宽度
     *
     * @param horizontalColumn 各断点下的水平平铺宽度
     */
    public void setHorizontalColumn(int[] horizontalColumn) {
        // Stores the array reference itself; it needs at least 3 entries for level 8 to be
        // handled.
        this.horizontalColumns = horizontalColumn;
    }

    /**
     * Passing null just clears the decorations, and the next updateGridDecoration then restores
     * the default rules.
     */
    public void setCustomDragDecoration(@Nullable ItemDecoration customDragDecoration) {
        // 清除之前的item decoration
        while (getItemDecorationCount() > 0) {
            removeItemDecorationAt(0);
        }
        this.customDragDecoration = customDragDecoration;
        if (this.customDragDecoration != null) {
            addItemDecoration(customDragDecoration);
        }
    }

    /**
     * 瀑布流变元服设置子元素水平方向的外间距
     *
     * @param comMargin 水平方向外间距 单位dp
     */
    public void setStaggeredGridPadding(int comMargin) {
        // Example: 16 dp at density 2 is 32 px, giving -16 px on each side. Integer division drops
        // any odd pixel.
        int horizontalPadding = -(DensityUtils2.dp2px(getContext(), comMargin) / 2);
        setPadding(horizontalPadding, 0, horizontalPadding, 0);
    }
}
