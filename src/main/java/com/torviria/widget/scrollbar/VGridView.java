/*
 * GridView that sizes itself from responsive grid breakpoints. Binding a GridRule registers the
 * view as that rule's breakpoint listener, forwards the rule to a GridDelegate, and records
 * whether the rule refers to this component itself. Each breakpoint change recomputes the item
 * width from the window width. Unless the rule refers to this view itself, it also sets the view's
 * width and start padding. Column width, column count and horizontal spacing always come from the
 * grid child. When the rule does refer to this view, every measure pass posts a breakpoint filter
 * to run afterwards.
 */
package com.torviria.widget.scrollbar;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;

import com.torviria.core.utils.DensityUtils2;
import com.torviria.core.utils.LogUtils;

import java.util.ArrayList;

import app.grid.GridRule;

import grid.GridContainer;
import grid.GridContainerDelegate;
import grid.GridDelegate;
import grid.GridLayoutInfo;

import grid3.BreakPointListener;
import grid3.GridOperation;

public class VGridView extends GridView implements GridContainerDelegate, BreakPointListener {

    public final String logTag = "responsive_7.0.0.0";

    public GridDelegate gridContainer;

    public VGridView(Context context) {
        this(context, null);
    }

    public VGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VGridView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        int indentStyleResId = R.style.Torviria_VScrollbar_VGridView_Indent;
        // The delegate receives this view, the attributes and a fixed indent style, and later
        // receives configuration changes.
        gridContainer = new GridDelegate(this, context, attrs, defStyleAttr, indentStyleResId);
    }

    public boolean referenceSelf = false;
    public GridRule gridRule;

    @Override
    public void bindGridRule(GridRule gridRule) {
        gridRule.addBreakPointListener(getBreakPointChangeListener());
        getGridContainer().bindGridRule(gridRule);
        // Self-reference means a reference name of "component" and an offset that is either 0 or
        // equal to this view's id.
        referenceSelf = TextUtils.equals(gridRule.getReferenceName(), "component")
                && (gridRule.getOffset() == 0 || gridRule.getOffset() == getId());
        // onBreakPointChange iterates this rule's operations, so it needs the rule bound first.
        this.gridRule = gridRule;
    }

    @Override
    public BreakPointListener getBreakPointChangeListener() {
        LogUtils.log(logTag, "getBreakPointChangeListener()");
        return this;
    }

    @Override
    public GridContainer getGridContainer() {
        return gridContainer;
    }

    public GridLayoutInfo gridInfo;

    @Override
    public void onBreakPointChange(GridOperation grid) {
        int span = (int) grid.getGridPair().getSpan();
        int itemWidth = grid.getListener().getItemWidth();
        // Space and margins arrive in dp and are converted to pixels here.
        int gridSpace = DensityUtils2.dpToPx(grid.getListener().getSpace());
        int gridMargin = DensityUtils2.dpToPx(grid.getListener().getEffectiveMargins());
        int level = grid.getBreakPoint().getOffset();
        int offset = grid.getGridPair().getOffset();
        // Offsets below the breakpoint's getAdapterName value are scaled by the item width, using
        // the width before it is recomputed: an offset of 2 with an itemWidth of 100 becomes 200.
        if (offset < grid.getBreakPoint().getAdapterName()) {
            offset = offset * itemWidth;
        }

        ArrayList<GridOperation> gridOps = gridRule.getGridOps();
        // The marginStart of the first operation whose breakpoint offset matches this level
        // replaces the converted margin, and it is used without dp conversion.
        for (GridOperation operation : gridOps) {
            if (level == operation.getBreakPoint().getOffset()) {
                gridMargin = operation.getBreakPoint().getMarginStart();
                break;
            }
        }

        gridInfo = grid.getListener();
        gridInfo.setMargins(gridMargin);
        // The item width is recomputed from the window width only after the margins are set, so
        // the offset scaling above used the earlier width.
        itemWidth = gridInfo.calculateItemWidth(grid.getListener().getWindowWidth());

        if (!referenceSelf) {
            // Example: an itemWidth of 100, a span of 4 and a gridSpace of 16 give 4*100 + 3*16 =
            // 448.
            int gridWidth = itemWidth * span + (span - 1) * gridSpace;
            if (getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
                // The width is applied only when the params are MarginLayoutParams; the start
                // padding below is set in either case.
                layoutParams.width = gridWidth;
                this.setLayoutParams(layoutParams);
            }
            setPaddingRelative(offset, getPaddingTop(), getPaddingEnd(), getPaddingBottom());
        }

        float childSpan = grid.getGridChild().getChildSpan();
        float childColumn = grid.getGridChild().getChildColumn();
        int childGutter = grid.getGridChild().getChildGutter();
        // Whole spans add a gutter between each pair, then the fraction adds part of an item. A
        // childSpan of 2.5 with an itemWidth of 100 and a gridSpace of 16 gives 200 + 16 + 50 =
        // 266.
        float columnWidth = itemWidth * (int) childSpan;
        if ((int) childSpan > 1) {
            columnWidth += (((int) childSpan) - 1) * gridSpace;
        }
        columnWidth = columnWidth + (childSpan - ((int) childSpan)) * itemWidth;
        // A childSpan above the breakpoint's getAdapterName value is used directly as the width.
        if (childSpan > grid.getBreakPoint().getAdapterName()) {
            columnWidth = childSpan;
        }
        setColumnWidth(Math.round(columnWidth));
        setNumColumns(Math.round(childColumn));
        // The gutter is given in dp and converted here, while the column width and count are
        // rounded from floats.
        setHorizontalSpacing(DensityUtils2.dpToPx(childGutter));

        if (LogUtils.isDebug) {
            LogUtils.log(logTag, "onBreakPointChange: isReferenceSelf=" + referenceSelf + " span=" + span + " itemWidth=" + itemWidth + " gridSpace=" + gridSpace
                    + " gridMargin=" + gridMargin + " level=" + level + " offset=" + offset + " gridMargin=" + gridMargin
                    + " childSpan=" + childSpan + " childWidth=" + columnWidth + " childColumn=" + childColumn + " childGutter=" + childGutter);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        gridContainer.onConfigChanged(newConfig);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (referenceSelf) {
            // Posted on every measure while the rule refers to this view, so the filter runs after
            // measuring rather than during it.
            post(new Runnable() {
                @Override
                public void run() {
                    LogUtils.log(logTag, "VGridView: filterBreakPoint.");
                    VGridView.this.filterBreakPoint(-2, null, null, null);
                }
            });
        }
    }
}
