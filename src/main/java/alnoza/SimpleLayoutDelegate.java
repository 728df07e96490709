/*
 * Splits v between two layout items only when it falls outside the combined limits: the first item
 * is pinned to its own limit and the second takes the difference. The layoutMode argument is not
 * read.
 */
package alnoza;

//超出范围时第一个组件停在边界值，第二个组件分得剩余部分
public class SimpleLayoutDelegate extends BaseLayoutDelegate {

    //当 v 低于最小值之和，第一个组件取最小值，第二个组件取剩余部分
    @Override
    public void applyMin(int layoutMode, float v, LayoutItem itemOne, LayoutItem itemTwo) {
        if (isValid(v, itemOne, itemTwo) && isUnderMin(v, itemOne.getMinValue(), itemTwo.getMinValue())) {
            itemOne.setValue(itemOne.getMinValue(), 2);
            // Example: mins 40 and 20 with v = 50 give the first 40 and the second 10, below its
            // own minimum of 20.
            itemTwo.setValue(v - itemOne.getMinValue(), 2);
        }
    }

    //当 v 超出最大值之和，第一个组件取最大值，第二个组件取剩余部分
    @Override
    public void applyMax(int layoutMode, float v, LayoutItem itemOne, LayoutItem itemTwo) {
        if (isValid(v, itemOne, itemTwo) && isOverMax(v, itemOne.getMaxValue(), itemTwo.getMaxValue())) {
            itemOne.setValue(itemOne.getMaxValue(), 1);
            itemTwo.setValue(v - itemOne.getMaxValue(), 1);
        }
    }
}
