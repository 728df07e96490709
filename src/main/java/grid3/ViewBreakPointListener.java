/*
 * Applies a grid operation to a single View by turning span, offset and order into a width, a left
 * margin and a visibility change. Item width and gutter come from the operation's layout info; the
 * gutter is converted from dp to px first.
 */
package grid3;

import android.view.View;
import android.view.ViewGroup;

import com.torviria.core.utils.DensityUtils;
import com.torviria.core.utils.LogUtils;

/**
 * ViewBreakPointListener
 *
 */
public class ViewBreakPointListener implements BreakPointListener {
    public View view;

    public ViewBreakPointListener(View view) {
        this.view = view;
    }

    @Override
    public void onBreakPointChange(GridOperation gridOp) {
        float span = gridOp.getGridPair().getSpan();
        // getListener() must be non-null, which means setLayout or setLayoutLevel has already run;
        // otherwise this call throws before any layout change.
        int itemWidth = gridOp.getListener().getItemWidth();

        int gutter = DensityUtils.dp2px(this.view.getContext(), gridOp.getListener().getSpace());

        //1.2.设置view的宽度
        boolean mIsFixedWidth = gridOp.getGridPair().isFixedWidth();
        float width;
        int offsetX = gridOp.getGridPair().getOffset();
        // An offset smaller than the breakpoint's column count is treated as columns and
        // multiplied by itemWidth. A larger offset is used as pixels unchanged. For example, with
        // 4 columns, offset 2 and itemWidth 100, the margin is 200.
        if (offsetX < gridOp.getBreakPoint().getColumn()) {
            offsetX = offsetX * itemWidth;
        }
        int order = gridOp.getGridPair().getOrder();
        // Order 0 leaves visibility as it is, so only a negative or positive order changes it.
        if (order < 0) {
            this.view.setVisibility(View.GONE);
        } else if (order > 0) {
            this.view.setVisibility(View.VISIBLE);
        }

        if (mIsFixedWidth) {
            width = span;
        } else {
            // Example: span 2, itemWidth 100 and gutter 16 give 2*100 + 16*1 = 216. The result is
            // truncated to an int when it is assigned.
            width = span * itemWidth + gutter * (span - 1);
        }
        LogUtils.debug("ViewBreakPointChangeListener", this.view + " gridOp=" + gridOp.toString()
                + ",mIsFixedWidth=" + mIsFixedWidth + ",width=" + width);
        try {
            // The cast fails if the layout params are not MarginLayoutParams, and a null value
            // fails on the assignment. Both are caught and logged, and the view is left unchanged.
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) this.view.getLayoutParams();
            marginLayoutParams.width = (int) width;
            marginLayoutParams.leftMargin = offsetX;
            this.view.setLayoutParams(marginLayoutParams);
        } catch (Exception e) {
            LogUtils.error("ViewBreakPointChangeListener", "onBreakPointChange  error：", new Exception());
        }
    }
}
