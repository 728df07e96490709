/*
 * Splits an available amount v between two LayoutItem copies held in firstItem and secondItem.
 * calculateItems picks a mode from the layoutChanged flag and the values already assigned.
 * applyLayout then validates the pair: v below the sum of minimums goes to applyMin, v above the
 * sum of maximums to applyMax, and anything between to applyMode, which extrudes (1), compresses
 * (2) or expands by bound (3). Each result is written with setValue, tagged with the mode as its
 * type, and read back on the next call, so results depend on the previous call.
 */
package alnoza;

import android.text.TextUtils;

import com.torviria.core.utils.SystemPropertiesUtils;
import com.torviria.core.utils.LogUtils;

import java.util.ArrayList;

public abstract class BaseLayoutDelegate implements LayoutDelegate, PriorityLayout {
    /**
     * Filled by setItems through copyFrom; calculate writes results into these copies, which
     * getFirstItem, getSecondItem and findItemByTag hand out.
     */
    public LayoutItem firstItem = new LayoutItem();//第一个组件
    public LayoutItem secondItem = new LayoutItem();//第二个组件
    /**
     * Starts true so the first calculate takes the initial path; calculateItems clears it, and
     * only setLayoutChanged(true) brings that path back.
     */
    public boolean layoutChanged = true;//当前是否是重新布局
    /**
     * Read once when the class loads; only a property value of 1 turns on the debug logs.
     */
    public static boolean debugEnabled = SystemPropertiesUtils.getIntProperty("com.torviria.debug.priority", 0) == 1;

    @Override
    public boolean calculate(float v) {
        LayoutItem itemOne = getFirstItem();
        LayoutItem itemTwo = getSecondItem();
        return calculateItems(v, itemOne, itemTwo);
    }

    @Override
    public boolean calculateItems(float v, LayoutItem itemOne, LayoutItem itemTwo) {
        if (debugEnabled) LogUtils.logD("BaseLayoutDelegate", "calculate start : " + "v = " + v + ",itemOne : " + itemOne + ",itemTwo : " + itemTwo + ",layoutChange : " + isLayoutChanged());
        boolean calculateResult = false;
        // The first calculation after a layout change uses mode 3, else 2 when v is below the
        // values already assigned, else 1; later ones grow or shrink from the values assigned.
        if (isLayoutChanged()) {
            // Cleared before applying, so even when applyLayout returns false the next call takes
            // the other branch.
            setLayoutChanged(false);
            // True when either item has a bound below 65536, which is a bound that was set rather
            // than left at LayoutItem's default.
            if (hasUnlimitedMax(v, itemOne, itemTwo)) {
                //有组件设置了期望值，按期望值分配
                calculateResult = applyLayout(3, v, itemOne, itemTwo);
            } else if (v < (itemOne.getValue() + itemTwo.getValue())) {//处理变小的情况进行压缩
                calculateResult = applyLayout(2, v, itemOne, itemTwo);
            } else {
                calculateResult = applyLayout(1, v, itemOne, itemTwo);
            }
        } else {
            //已有分配值时，根据 v 与当前分配值之和的关系决定拉伸或压缩
            if (itemOne.getValue() > 0 && itemTwo.getValue() > 0) {
                if (v > (itemOne.getValue() + itemTwo.getValue())) {//处理变大的情况进行补足
                    calculateResult = applyLayout(1, v, itemOne, itemTwo);
                } else if (v < (itemOne.getValue() + itemTwo.getValue())) {//处理变小的情况进行压缩
                    calculateResult = applyLayout(2, v, itemOne, itemTwo);
                } else {
                    calculateResult = applyLayout(itemOne.getType(), v, itemOne, itemTwo);
                }
            } else {			
				// A value of 0 or less, such as on an item never assigned, restarts from an
				// extrude.
				calculateResult = applyLayout(1, v, itemOne, itemTwo);
	   		}
        }
		if (debugEnabled) LogUtils.logD("BaseLayoutDelegate", "calculate end : " + "v = " + v + ",itemOne : " + itemOne + ",itemTwo : " + itemTwo + ",result : " + calculateResult);
        return calculateResult;
    }

    /**
     * Returns false for v of 0 or below and when both bounds are at or above 65536, the default
     * bound in LayoutItem.
     */
    public boolean hasUnlimitedMax(float v, LayoutItem itemOne, LayoutItem itemTwo) {
        return v > 0 && ((itemOne != null && itemOne.getBound() < 65536.0F)
                || (itemTwo != null && itemTwo.getBound() < 65536.0F));
    }

    @Override
    public LayoutItem findItemByTag(String tag) {
        LayoutItem targetItem = null;
        // The first item is checked first, so if both share a tag it wins; an empty or null tag
        // returns null.
        if (!TextUtils.isEmpty(tag)) {
            if (TextUtils.equals(tag, getFirstItem().getTag())) {
                return getFirstItem();
            } else if (TextUtils.equals(tag, getSecondItem().getTag())) {
                return getSecondItem();
            }
        }
        return targetItem;
    }

    @Override
    public void setItems(ArrayList<LayoutItem> items) {
        // Null or fewer than two items keep the current pair; items past the second are ignored,
        // and layoutChanged is not touched.
        if (items == null || items.size() < 2) {
            return;
        }
        getFirstItem().copyFrom(items.get(0));
        getSecondItem().copyFrom(items.get(1));
    }

    /**
     * Both limits compare strictly, so v equal to the sum of maximums here, or equal to the sum of
     * minimums in isUnderMin, goes to applyMode.
     */
    public boolean isOverMax(float v, float itemOneTargetRef, float itemTwoTargetRef) {
        return v > (itemOneTargetRef + itemTwoTargetRef);
    }

    public boolean isUnderMin(float v, float itemOneMinRef, float itemTwoMinRef) {
        return v < (itemOneMinRef + itemTwoMinRef);
    }

    /**
     * Requires v above 0 and both items passing isValidItem, which needs priorities from 1 to
     * 10000, a nonempty tag and 0 < min <= max.
     */
    public boolean isValid(float v, LayoutItem itemOne, LayoutItem itemTwo) {
        return v > 0 && (itemOne != null && itemOne.isValidItem()) && (itemTwo != null && itemTwo.isValidItem());
    }

    @Override
    public String toString() {
        return "{" +
                "p1= " + firstItem +
                ", p2= " + secondItem +
                '}';
    }

    /**
     * Returns false only when the pair fails isValid, leaving values untouched; otherwise true,
     * even where a branch below only logs. Example with mins 10 and 20 and maxes 50 and 50: v of
     * 25 goes to applyMin, 120 to applyMax and 70 to applyMode.
     */
    public boolean applyLayout(int layoutMode, float v, LayoutItem itemOne, LayoutItem itemTwo) {
        if (!isValid(v, itemOne, itemTwo)) return false;
        if (isUnderMin(v, itemOne.getMinValue(), itemTwo.getMinValue())) {
            applyMin(layoutMode, v, itemOne, itemTwo);
        } else if (isOverMax(v, itemOne.getMaxValue(), itemTwo.getMaxValue())) {
            applyMax(layoutMode, v, itemOne, itemTwo);
        } else {
            applyMode(layoutMode, v, itemOne, itemTwo);
        }
        return true;
    }

    public void applyMode(int layoutMode, float v, LayoutItem itemOne, LayoutItem itemTwo) {
        switch (layoutMode) {
            case 1:
                extrudeItems(v, itemOne, itemTwo);
                break;
            case 2:
                compressItems(v, itemOne, itemTwo);
                break;
            case 3:
                expandItems(v, itemOne, itemTwo);
                break;
            // Any other mode, including the type 0 of an item never assigned, extrudes.
            default:
                extrudeItems(v, itemOne, itemTwo);
                break;
        }
    }

    /***
     * 当 v 超出最小值之和时，超出部分优先分给拉伸优先级高的组件，不够时再分给另一个组件
     */
    public void extrudeItems(float v, LayoutItem itemOne, LayoutItem itemTwo) {
        if (!isValid(v, itemOne, itemTwo)) return;
        float delta = v - itemOne.getMinValue() - itemTwo.getMinValue();//超出的部分

        LayoutItem highestHugPriority = getMaxHugItem(itemOne, itemTwo);
        LayoutItem lowestHugPriority = getMinHugItem(itemOne, itemTwo);
        // Both values inside their ranges: keep them and add only the growth, v minus their
        // current sum. Example: high at 30 (min 20, max 50), low at 15 (min 10, max 50), v of 70.
        // That gives delta 40, allocations 10 and 5, and growth 25. High takes its 20 of headroom
        // to reach 50, and low gets the other 5 to reach 20.
        if (highestHugPriority.getValue() >= highestHugPriority.getMinValue() && highestHugPriority.getValue() <= highestHugPriority.getMaxValue() &&
                lowestHugPriority.getValue() >= lowestHugPriority.getMinValue() && lowestHugPriority.getValue() <= lowestHugPriority.getMaxValue()) {
            //考虑正常弹性填充
            float highValue = highestHugPriority.getValue();//当前的高优先级
            float lowValue = lowestHugPriority.getValue();//当前的低优先级
            float highAllocaValue = highestHugPriority.getValue() - highestHugPriority.getMinValue();//最高优先级的可分配值
            float lowAllocaValue = lowestHugPriority.getValue() - lowestHugPriority.getMinValue();//最低优先级的可分配值
            if (debugEnabled) LogUtils.logD("BaseLayoutDelegate", "extrude 1, overSum : " + delta + " , highAllocaValue : " + highAllocaValue + " , lowAllocaValue : " + lowAllocaValue);
            // Equivalent to v not below the current sum; when v is smaller nothing is assigned and
            // both values stay as they were.
            if (delta >= (highAllocaValue + lowAllocaValue)) {
                float applyValue = delta - highAllocaValue - lowAllocaValue;//可分配的值默认分给高优先级
                float alpha = highestHugPriority.getMaxValue() - highValue;//最高优先级最大值和当前值差值
                if (applyValue <= alpha) {//高优先级未拉满时全部分给高优先级
                    highValue += applyValue;
                } else {//用掉最高优先级再给第二优先级，第二优先级不受约束
                    highValue += alpha;
                    // When reached through applyLayout, v is at most the sum of maximums, so low
                    // ends at v minus high's max, which is no more than its own max.
                    lowValue += (applyValue - alpha);
                }
                highestHugPriority.setValue(highValue, 1);
                lowestHugPriority.setValue(lowValue, 1);
            } else {
                if (debugEnabled) LogUtils.logD("BaseLayoutDelegate", "extrude error, " + "value : " + v + " , highPriority : " + highestHugPriority + " , lowPriority : " + lowestHugPriority);
            }
        } else {
            // Some value out of range, such as 0 before the first assignment: restart both at
            // their minimums and hand delta to the high item up to its range. Example: high min 20
            // max 50, low min 10, v of 70 gives delta 40. High gets 30 to reach 50, and low gets
            // the remaining 10 to reach 20.
            float highValue = highestHugPriority.getMinValue();//当前的高优先级
            float lowValue = lowestHugPriority.getMinValue();//当前的低优先级
            float highAllocaValue = highestHugPriority.getMaxValue() - highestHugPriority.getMinValue();
            if (debugEnabled) LogUtils.logD("BaseLayoutDelegate", "extrude 2, overSum : " + delta + " , highRange : " + highAllocaValue);
            if (delta <= highAllocaValue) {
                highValue += delta;
            } else {
                highValue += highAllocaValue;
                delta -= highAllocaValue;
                lowValue += delta;
            }
            highestHugPriority.setValue(highValue, 1);
            lowestHugPriority.setValue(lowValue, 1);
        }
    }

    public LayoutItem getMinHugItem(LayoutItem itemOne, LayoutItem itemTwo) {
        // On equal priorities itemOne is returned, while getMaxHugItem returns itemTwo, so the two
        // roles fall on different items.
        return itemOne.getHugPriority() <= itemTwo.getHugPriority() ? itemOne : itemTwo;
    }


    @Override
    public LayoutItem getMaxHugItem(LayoutItem itemOne, LayoutItem itemTwo) {
        return itemOne.getHugPriority() > itemTwo.getHugPriority() ? itemOne : itemTwo;
    }

    /**
     * As with the hug pair, equal compress priorities make itemOne the low item here and itemTwo
     * the high one in getMaxCompressItem.
     */
    public LayoutItem getMinCompressItem(LayoutItem itemOne, LayoutItem itemTwo) {
        return itemOne.getCompressPriority() <= itemTwo.getCompressPriority() ? itemOne : itemTwo;
    }

    @Override
    public LayoutItem getMaxCompressItem(LayoutItem itemOne, LayoutItem itemTwo) {
        return itemOne.getCompressPriority() > itemTwo.getCompressPriority() ? itemOne : itemTwo;
    }

    /**
     * 按压缩优先级分配 v，优先压缩压缩优先级高的组件，不够时再压缩另一个组件
     */
    public void compressItems(float v, LayoutItem itemOne, LayoutItem itemTwo) {
        if (!isValid(v, itemOne, itemTwo)) return;
        float delta = v - itemOne.getMinValue() - itemTwo.getMinValue();//超出最小值之和的部分

        LayoutItem highestCompressPriority = getMaxCompressItem(itemOne, itemTwo);
        LayoutItem lowestCompressPriority = getMinCompressItem(itemOne, itemTwo);
        // Both values inside their ranges: remove the excess, current sum minus v, from the high
        // item down to its min first, then from the low item. Example: high at 40 (min 20), low at
        // 30 (min 10), v of 50. That gives delta 20, allocations 20 and 20, and excess 20, so high
        // drops to 20 and low stays at 30.
        if (highestCompressPriority.getValue() >= highestCompressPriority.getMinValue() && highestCompressPriority.getValue() <= highestCompressPriority.getMaxValue() &&
                lowestCompressPriority.getValue() >= lowestCompressPriority.getMinValue() && lowestCompressPriority.getValue() <= lowestCompressPriority.getMaxValue()) {
            float highValue = highestCompressPriority.getValue();//当前的高优先级值
            float lowValue = lowestCompressPriority.getValue();//当前的低优先级值
            float highAllocaCompressValue = highestCompressPriority.getValue() - highestCompressPriority.getMinValue();//最高压缩优先级的可压缩值
            float lowAllocaCompressValue = lowestCompressPriority.getValue() - lowestCompressPriority.getMinValue();//最低压缩优先级的可压缩值

            if (debugEnabled)
                LogUtils.logD("BaseLayoutDelegate", "compress 1, overSum : " + delta + " , highAllocaValue : " + highAllocaCompressValue + " , lowAllocaValue : " + lowAllocaCompressValue);
            // Equivalent to v not above the current sum; a larger v only logs. The excess never
            // exceeds both allocations together, so low cannot fall below its min here.
            if (delta <= (highAllocaCompressValue + lowAllocaCompressValue)) {
                float applyValue = highAllocaCompressValue + lowAllocaCompressValue - delta;
                if (applyValue <= highAllocaCompressValue) {
                    highValue -= applyValue;
                } else {
                    highValue -= (highAllocaCompressValue);
                    applyValue -= highAllocaCompressValue;
                    lowValue -= applyValue;
                }
                highestCompressPriority.setValue(highValue, 2);
                lowestCompressPriority.setValue(lowValue, 2);
            } else {
                if (debugEnabled) LogUtils.logD("BaseLayoutDelegate", "compress error, " + "value : " + v + " , highPriority : " + highestCompressPriority + " , lowPriority : " + lowestCompressPriority);
            }
        } else {
            // Fallback when a value is out of range: start both at their minimums and grow the
            // high-compress item first by up to its range, with the rest going to the other item,
            // as in extrudeItems.
            float highValue = highestCompressPriority.getMinValue();//当前的高优先级
            float lowValue = lowestCompressPriority.getMinValue();//当前的低优先级
            float highRange = highestCompressPriority.getMaxValue() - highestCompressPriority.getMinValue();//高优先级的可变范围
            if (debugEnabled) LogUtils.logD("BaseLayoutDelegate", "compress 2, overSum : " + delta + " , highRange : " + highRange);
            if (delta <= highRange) {
                highValue += delta;
            } else {
                highValue += (highRange);
                delta -= highRange;
                lowValue += delta;
            }
            highestCompressPriority.setValue(highValue, 2);
            lowestCompressPriority.setValue(lowValue, 2);
        }
    }

    /***
     * 按组件的期望值（bound）分配 v，期望值不小于65536的组件分得剩余部分
     */
    public void expandItems(float v, LayoutItem itemOne, LayoutItem itemTwo) {
        if (!isValid(v, itemOne, itemTwo)) return;
        // Expansion needs at least one bound below 65536; otherwise nothing is assigned.
        if (!hasUnlimitedMax(v, itemOne, itemTwo)) return;
        // Only itemOne has a bound: it gets its bound and itemTwo the rest, unless that would
        // leave itemTwo below its min. Example with bound 30 and itemTwo min 20: v of 80 gives 30
        // and 50. v of 40 gives 20 and 20 when itemOne's min is at most 20.
        if (itemOne.getBound() < 65536.0F && itemTwo.getBound() >= 65536.0F) {
            if (v < itemOne.getBound() + itemTwo.getMinValue()) {
                itemOne.setValue(Math.max(v - itemTwo.getMinValue(), itemOne.getMinValue()), 3);
                itemTwo.setValue(itemTwo.getMinValue(), 3);
            } else {
                itemOne.setValue(itemOne.getBound(), 3);
                itemTwo.setValue(v - itemOne.getBound(), 3);
            }
        } else if (itemTwo.getBound() < 65536.0F && itemOne.getBound() >= 65536.0F) {
            if (v < itemTwo.getBound() + itemOne.getMinValue()) {
                itemTwo.setValue(Math.max(v - itemOne.getMinValue(), itemTwo.getMinValue()), 3);
                itemOne.setValue(itemOne.getMinValue(), 3);
            } else {
                itemTwo.setValue(itemTwo.getBound(), 3);
                itemOne.setValue(v - itemTwo.getBound(), 3);
            }
        } else if (itemOne.getBound() < 65536.0F && itemTwo.getBound() < 65536.0F) {
            // Bounds summing exactly to v are both used as they are.
            if (v == (itemOne.getBound() + itemTwo.getBound())) {
                itemOne.setValue(itemOne.getBound(), 3);
                itemTwo.setValue(itemTwo.getBound(), 3);
            } else if (v > (itemOne.getBound() + itemTwo.getBound())) {
                if (itemOne.getHugPriority() > itemTwo.getHugPriority()) {
                    itemTwo.setValue(itemTwo.getBound(), 3);
                    itemOne.setValue(v - itemTwo.getBound(), 3);
                } else {
                    itemOne.setValue(itemOne.getBound(), 3);
                    itemTwo.setValue(v - itemOne.getBound(), 3);
                }
            } else {
                // v below both bounds: the item with higher compress priority gives way, itemTwo
                // on a tie. The other keeps its bound unless that would push the yielding item
                // below its min.
                if (itemOne.getCompressPriority() > itemTwo.getCompressPriority()) {//压缩优先级高的先压缩到最小值
                    if (v < itemTwo.getBound() + itemOne.getMinValue()) {
                        itemTwo.setValue(Math.max(v - itemOne.getMinValue(), itemTwo.getMinValue()), 3);
                        itemOne.setValue(itemOne.getMinValue(), 3);
                    } else {
                        itemTwo.setValue(itemTwo.getBound(), 3);
                        itemOne.setValue(v - itemTwo.getBound(), 3);
                    }
                } else {
                    if (v < itemOne.getBound() + itemTwo.getMinValue()) {
                        itemOne.setValue(Math.max(v - itemTwo.getMinValue(), itemOne.getMinValue()), 3);
                        itemTwo.setValue(itemTwo.getMinValue(), 3);
                    } else {
                        itemOne.setValue(itemOne.getBound(), 3);
                        itemTwo.setValue(v - itemOne.getBound(), 3);
                    }
                }
            }
        } else {
            applyMode(1, v, itemOne, itemTwo);//默认处理
        }
        if (debugEnabled)
            LogUtils.logD("BaseLayoutDelegate", "default , value : " + v + " , itemOne : " + itemOne + " , itemTwo : " + itemTwo);
    }

    @Override
    public LayoutItem getSecondItem() {
        return secondItem;
    }

    @Override
    public LayoutItem getFirstItem() {
        return firstItem;
    }

    public boolean isLayoutChanged() {
        return layoutChanged;
    }

    @Override
    public void setLayoutChanged(boolean layoutChanged) {
        // Setting true makes the next calculateItems take the initial path again, where expand
        // mode 3 can be chosen.
        this.layoutChanged = layoutChanged;
    }
}
