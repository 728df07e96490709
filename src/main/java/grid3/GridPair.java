/*
 * Holds how a view sits on the grid: the columns it spans, its column offset, its order, and
 * whether span is a fixed width.
 */
package grid3;

/**
 * GridPair 表示视图占的列数和偏移数
 *
 */

public class GridPair {

    //子视图占的列数
    public float span;
    //偏移的列数
    public int offset;
    //子视图布局顺序
    public int order;
    /**
     * No setter is shown; ViewBreakPointListener reads this flag, and when it is true it uses span
     * as the width in pixels instead of a column count.
     */
    public boolean isFixedWidth; //是否固定宽度
    public int getOffset() {
        return offset;
    }

    public int getOrder() {
        return order;
    }

    public float getSpan() {
        return span;
    }

    public boolean isFixedWidth() {
        return isFixedWidth;
    }

    /**
     * Setters return this so GridOperationBuilder and other callers can chain them.
     */
    public GridPair setOffset(int offset) {
        this.offset = offset;
        return this;
    }

    public GridPair setOrder(int order) {
        this.order = order;
        return this;
    }

    public GridPair setSpan(float span) {
        this.span = span;
        return this;
    }

    @Override
    public String toString() {
        return "GridPair{" +
                ", span=" + span +
                ", offset=" + offset +
                ", order=" + order +
                ", isFixedWidth=" + isFixedWidth +
                '}';
    }

}
