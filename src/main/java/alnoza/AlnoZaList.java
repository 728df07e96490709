/*
 * Splits a list of LayoutItems into a chain of two-item delegates and runs them in order. setItems
 * keeps pairing the last remaining item with a merged item until two plain items remain. The
 * merged item sums the min, max and bound of all items before it and takes their highest
 * priorities. calculate gives v to the first delegate and the merged item's assigned value to the
 * next, so space flows from the end of the list toward its start. setItems must run before
 * calculate and findItemByTag, and the delegates list is the state they share.
 */
package alnoza;

import android.text.TextUtils;

import com.torviria.core.utils.LogUtils;

import java.util.ArrayList;

public class AlnoZaList implements PriorityLayout {
    /**
     * 2 selects SimpleLayoutDelegate for each pair; any other value selects
     * ConstraintSplitDelegate.
     */
    public int strategy = 2;
    public final ArrayList<BaseLayoutDelegate> delegates = new ArrayList<>();

    @Override
    public boolean calculate(float v) {
        // Starts true, so an empty chain returns true; it ends true only if every delegate
        // returned true, and the remaining delegates still run after one fails.
        boolean result = true;
        LayoutItem LayoutItem = null;
        // Only the first delegate gets v; each later one gets the value assigned to the previous
        // delegate's second item.
        for (int i = 0; i <= delegates.size() - 1; i++) {
            BaseLayoutDelegate delegate = delegates.get(i);
            boolean sub;
            if (LayoutItem != null) {
                // 传入n-1组件的值更新m组件可用空间
                sub = delegate.calculate(LayoutItem.getValue());
            } else {
                sub = delegate.calculate(v);
            }
            LayoutItem = delegate.getSecondItem();
            result = result & sub;
        }
        return result;
    }

    @Override
    public void setItems(ArrayList<LayoutItem> i) {
        // Null or single-item input returns before the clear, so the previous chain stays in
        // place.
        if (i == null || i.size() < 2) {
            return;
        }
        delegates.clear();
        // Works on a copy, so the removals below leave the caller's list unchanged.
        ArrayList<LayoutItem> copy = new ArrayList<>(i);
        while (!copy.isEmpty()) {
            if (copy.size() > 2) {//多于2个就构造延后
                LayoutItem secondItem = new LayoutItem();//间接组件
                secondItem.setTag("");
                secondItem.setMinValue(0);
                secondItem.setMaxValue(0);
                secondItem.setBound(0);
                for (int j = 0; j <= copy.size() - 2; j++) {//合并除最后一个之外的所有组件
                    //优先级取更大的一个，其余值累加
                    secondItem.setHugPriority(Math.max(copy.get(j).getHugPriority(), secondItem.getHugPriority()));
                    secondItem.setCompressPriority(Math.max(copy.get(j).getCompressPriority(), secondItem.getCompressPriority()));
                    secondItem.setMinValue(secondItem.getMinValue() + copy.get(j).getMinValue());
                    secondItem.setMaxValue(secondItem.getMaxValue() + copy.get(j).getMaxValue());
                    secondItem.setBound(secondItem.getBound() + copy.get(j).getBound());
                    secondItem.setTag(secondItem.getTag() + copy.get(j).getTag());
                }
                // Example with items A, B, C, D: this branch builds [D, ABC] and then [C, AB], and
                // the two-item branch builds [A, B]. That gives three delegates, each of whose
                // second item feeds the next.
                BaseLayoutDelegate LayoutItem = createDelegate();
                LayoutItem secondCPBS = copy.get(copy.size() - 1);//普通组件
                copy.remove(secondCPBS);
                ArrayList<LayoutItem> LayoutItems = new ArrayList<>();
                LayoutItems.add(secondCPBS);
                LayoutItems.add(secondItem);
                // The delegate copies both items, so later results land on its own copies, not on
                // these objects or on the caller's items.
                LayoutItem.setItems(LayoutItems);
                delegates.add(LayoutItem);
                continue;
            } else if (copy.size() == 2) {
                BaseLayoutDelegate LayoutItem = createDelegate();
                LayoutItem.setItems(copy);
                copy.clear();
                delegates.add(LayoutItem);
                continue;
            }
            break;
        }
        LogUtils.logD("intUIAlnoZaList mAutoLayoutDelegates : " + delegates);
    }

    /**
     * Called for each pair inside setItems, so changing strategy only affects chains built
     * afterwards.
     */
    public final BaseLayoutDelegate createDelegate() {
        if (strategy == 2) {
            return new SimpleLayoutDelegate();
        }
        return new ConstraintSplitDelegate();
    }

    @Override
    public LayoutItem findItemByTag(String tag) {
        LayoutItem targetItem = null;
        if (TextUtils.isEmpty(tag) || delegates.isEmpty()) {
            return targetItem;
        }
        // Delegates are searched in chain order and the first match wins. A merged item carries
        // the concatenated tags of the items it stands for, so a tag can also match one of those.
        for (int i = 0; i <= delegates.size() - 1; i++) {
            BaseLayoutDelegate delegate = delegates.get(i);
            targetItem = delegate.findItemByTag(tag);
            if (targetItem != null) {
                return targetItem;
            }
        }
        return targetItem;
    }
}
