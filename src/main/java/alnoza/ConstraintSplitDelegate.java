/*
 * Supplies applyMin and applyMax for BaseLayoutDelegate, handling v outside the combined min or
 * max range. The field layoutMode, 2 by default, chooses between moving the whole difference onto
 * one item by priority and splitting it in proportion to the items' own limits. The layoutMode
 * argument is only stored as the value type in the proportional branch.
 */
package alnoza;

import com.torviria.core.utils.LogUtils;

//超出范围时按优先级或按比例分配
public class ConstraintSplitDelegate extends BaseLayoutDelegate {

    //为2时按优先级分配，否则按比例分配
    public int layoutMode = 2;

    //当 v 低于最小值之和，按优先级或比例压缩超出的部分
    @Override
    public void applyMin(int layoutMode, float v, LayoutItem itemOne, LayoutItem itemTwo) {
        // Rechecks validity and the shortfall, so a direct call with v at or above the minimum sum
        // does nothing.
        if (isValid(v, itemOne, itemTwo) && isUnderMin(v, itemOne.getMinValue(), itemTwo.getMinValue())) {
            float overSum = itemOne.getMinValue() + itemTwo.getMinValue() - v;
            if (this.layoutMode == 2) {
                LayoutItem lowestMinPriority = getMaxCompressItem(itemOne, itemTwo);
                LayoutItem lowestMaxPriority = getMinCompressItem(itemOne, itemTwo);
                // The whole shortfall comes off the item with higher compress priority, itemTwo on
                // a tie, while the other stays at its min. Example: mins 30 and 20, v of 40,
                // itemTwo higher: itemTwo gets 10 and itemOne 30.
                float lowestMinValue = lowestMinPriority.getMinValue() - overSum;
                float lowestMaxValue = lowestMaxPriority.getMinValue();
                if (debugEnabled)
                    LogUtils.logD("AutoLayoutDelegateImpl", "applyMin lowest, overSum : " + overSum + " , lowValue : " + lowestMaxValue);
                lowestMinPriority.setValue(lowestMinValue, 2);
                lowestMaxPriority.setValue(lowestMaxValue, 2);
            } else {
                // The cast truncates itemOne's share and itemTwo absorbs the rest, so the pair
                // still sums to v. Example: mins 30 and 20, v of 40: the shortfall is 10, itemOne
                // gives 6 to reach 24 and itemTwo gives 4 to reach 16.
                int itemOneOver = (int) ((itemOne.getMinValue() / (itemOne.getMinValue() + itemTwo.getMinValue())) * overSum);
                if (debugEnabled)
                    LogUtils.logD("AutoLayoutDelegateImpl", "applyMin proportion : " + "overSum = " + overSum + ",itemOneOver : " + itemOneOver);
                float one = itemOne.getMinValue() - itemOneOver;
                float two = itemTwo.getMinValue() - (overSum - itemOneOver);
                itemOne.setValue(one, layoutMode);
                itemTwo.setValue(two, layoutMode);
            }
        }
    }

    @Override
    public void applyMax(int layoutMode, float v, LayoutItem itemOne, LayoutItem itemTwo) {
        if (isValid(v, itemOne, itemTwo) && isOverMax(v, itemOne.getMaxValue(), itemTwo.getMaxValue())) {
            float overSum = v - itemOne.getMaxValue() - itemTwo.getMaxValue();//超出的部分
            if (this.layoutMode == 2) {
                LayoutItem lowestHugPriority = getMaxHugItem(itemOne, itemTwo);
                LayoutItem lowestCompressPriority = getMinHugItem(itemOne, itemTwo);
                // The surplus goes to the item with higher hug priority, itemTwo on a tie, while
                // the other stays at its max.
                float minValue = lowestHugPriority.getMaxValue() + overSum;
                float maxValue = lowestCompressPriority.getMaxValue();
                if (debugEnabled)
                    LogUtils.logD("AutoLayoutDelegateImpl", "applyMax lowest, overSum : " + overSum + " , lowValue : " + maxValue);
                lowestHugPriority.setValue(minValue, 1);
                lowestCompressPriority.setValue(maxValue, 1);
            } else {
                // 按最大值的比例分配超出部分
                int itemOneOver = (int) ((itemOne.getMaxValue() / (itemOne.getMaxValue() + itemTwo.getMaxValue())) * overSum);
                if (debugEnabled)
                    LogUtils.logD("AutoLayoutDelegateImpl", "applyMax proportion : " + "overSum = " + overSum + ",itemOneOver : " + itemOneOver);
                // Example: maxes 60 and 40, v of 110: the surplus is 10, itemOne's truncated share
                // of 6 gives 66, and itemTwo gets 44.
                float one = itemOne.getMaxValue() + itemOneOver;
                float two = itemTwo.getMaxValue() + (overSum - itemOneOver);
                itemOne.setValue(one, layoutMode);
                itemTwo.setValue(two, layoutMode);
            }
        }
    }

}
