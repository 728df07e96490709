/*
 * Lets an item decoration for RecyclerView add extra space before the first row and after the last
 * row of a list or grid. getItemOffsets2 finds the adapter position, then asks isFirstLine and
 * isLastLine, which check the layout manager type (grid, staggered grid or other). Full spacing
 * goes on the first-row side and half spacing on the last-row side. In a reversed layout the sides
 * are swapped.
 */
package spacing;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.commonlayout.VCommonLayoutUtils;

/**
 * SpacingDecoration 间距装饰器接口
 *
 */
public interface SpacingDecoration {

    /**
     * 获取完整间距
     *
     * @return 完整间距值
     */
    int getSpacing();

    /**
     * 设置完整间距
     *
     * @param cardSpacing 完整间距值
     */
    void setSpacing(int cardSpacing);

    /**
     * 获取半间距
     *
     * @return 半间距值
     */
    int getHalfSpacing();

    /**
     * 设置半间距
     *
     * @param cardHalfSpacing 半间距值
     */
    void setHalfSpacing(int cardHalfSpacing);


    // 为首行和末行的 item 追加额外间距
    default void getItemOffsets2(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        int totalCount = layoutManager.getItemCount();
        // A view that has no adapter position, for example one being removed, gets a negative
        // value and no extra offset.
        int position = parent.getChildAdapterPosition(view);
        if (position < 0) {
            return;
        }
        boolean reverseLayout = VCommonLayoutUtils.isReverseLayout(parent);
        // 判断当前 item 紧邻第一行？
        boolean isFirstLine = isFirstLine(layoutManager, position);
        // 判断当前 item 紧邻最后一行？
        boolean isLastLine = isLastLine(layoutManager, position);
        // Offsets are added with +=, so they stack on whatever other decoration logic already set
        // in outRect. A zero or negative spacing adds nothing.
        if (reverseLayout) {
            if (isFirstLine && getSpacing() > 0) {
                outRect.bottom += getSpacing();
            }
            // In reversed mode the half spacing is given only to the single last adapter item, not
            // to every item that isLastLine would report.
            if (position == state.getItemCount() - 1 && getHalfSpacing() > 0) {
                outRect.top += getHalfSpacing();
            }
        } else {
            if (isFirstLine && getSpacing() > 0) {
                outRect.top += getSpacing();
            }
            if (isLastLine && getHalfSpacing() > 0) {
                outRect.bottom += getHalfSpacing();
            }
        }
    }

    // 判断该item是否位于最后一行了
    default boolean isLastLine(RecyclerView.LayoutManager layoutManager, int position) {
        // An empty adapter or position -1 counts as the last line.
        int totalCount = layoutManager.getItemCount();
        if (totalCount == 0 || position == -1) {
            return true;
        }
        int spanCount = VCommonLayoutUtils.getSpanCount2(layoutManager);
        if (layoutManager instanceof GridLayoutManager) {
            // In a grid, an item is on the last line when its span group matches the span group of
            // the final item, so a partly filled last row still counts as a whole row.
            int posGroupIndex = VCommonLayoutUtils.getSpanGroupIndex(layoutManager, position);
            int lastPosGroupIndex = VCommonLayoutUtils.getSpanGroupIndex(layoutManager, totalCount - 1);
            return posGroupIndex == lastPosGroupIndex;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            // Example: spanCount 3, 10 items, position 7 gives 10 - 1 - 7 = 2, which is less than
            // 3, so the item counts as the last line.
            return (totalCount - 1 - position) < spanCount;
        } else {
            // In any other layout manager, only the final position counts.
            return position == totalCount - 1;
        }
    }

    // 判断该item是否位于第一行
    default boolean isFirstLine(RecyclerView.LayoutManager layoutManager, int position) {
        int totalCount = layoutManager.getItemCount();
        if (totalCount == 0 || position == -1) {
            return true;
        }
        int spanCount = VCommonLayoutUtils.getSpanCount2(layoutManager);
        if (layoutManager instanceof GridLayoutManager) {
            int posGroupIndex = VCommonLayoutUtils.getSpanGroupIndex(layoutManager, position);
            // In a grid, the first line is span group 0, whatever span sizes the items have.
            return posGroupIndex == 0;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            // Example: with spanCount 3, positions 0, 1 and 2 are on the first line and position 3
            // is not.
            return (position + 1) <= spanCount;
        } else {
            // In any other layout manager, only position 0 is treated as the first line.
            return (position + 1) <= 1;
        }
    }
}
