/*
 * Compression step that folds every collapsible action group into the first collected group. apply
 * skips merging when the overflow check holds or when a visible entry is not a collapsible action
 * group. mergeGroups walks donor groups from last to second, moves their still-shown actions into
 * alignment slots as PlacedAction records and hides each donor. It then recomputes the primary
 * group's width, after which mergeSingleGroup may pull one action back out when the primary holds
 * a single option. getOrCreateSlot, removeMatchingItem and finishItem share the
 * one-slot-per-alignment list in state.getGroups().
 */
package app.actionbar.layout;

import java.util.Iterator;
import java.util.List;

/**
 * 合并动作组：所有可折叠动作组合并到第一个动作组里。
 *
 * <p>这一步的目标不是“只把动作塞回中间”，而是：
 *
 * </p>
 * <ul>
 *   <li>保留第一个动作组作为唯一可展开的 overflow 容器。</li>
 *   <li>把其他可折叠动作组的 item 迁移进这个唯一动作组。</li>
 *   <li>把其他动作组自身的“组头”也消掉。</li>
 *   <li>如果第一个动作组只剩一个动作按钮，再从其他动作组提升一个动作回去，避免出现独立组头。</li>
 * </ul>
 */
public final class MergeGroupsLayout implements CompressionStep {
    @Override
    public CompressionMode mode() {
        return CompressionMode.MERGE_ACTION_GROUPS;
    }

    @Override
    public LayoutState apply(LayoutState state, LayoutConfig config) {
        // Every change goes to next, the copy, and all three return paths re-measure total width
        // before returning.
        LayoutState next = state.copy();
        next.setMode(CompressionMode.MERGE_ACTION_GROUPS);
        // When the overflow width is positive and the edge margin is at least as large, the step
        // only records its mode and width and merges nothing.
        if (config.getOverflowWidth() > 0 && config.getEdgeMargin() >= config.getOverflowWidth()) {
            next.setTotalWidth(ActionLayoutUtils.measureWidth(next, config));
            return next;
        }
        // 存在不可合并的控件时保持原样
        if (!canMergeGroups(config)) {
            next.setTotalWidth(ActionLayoutUtils.measureWidth(next, config));
            return next;
        }

        mergeGroups(next, config);

        // 同步宽度
        next.setTotalWidth(ActionLayoutUtils.measureWidth(next, config));
        return next;
    }

    /**
     * Runs after the merge. If the primary group holds exactly one option and no entry is hidden,
     * it takes a donor group's first option back out of the slots and records it as label and
     * focus. It then widens the primary group to hold both actions; if that no longer fits,
     * finishItem undoes the widening.
     */
    public void mergeSingleGroup(LayoutState state, LayoutConfig config, List groups, int targetGroupIndex) {
        // 选取目标动作组
        MenuEntry target = ActionLayoutUtils.findGroup(config, targetGroupIndex);
        if (target == null) {
            return;
        }

        // 目标动作组只有一个动作，且没有隐藏项时才考虑抽取为单一动作
        if (target.getOptions().size() != 1 || hasHiddenItem(config)) {
            return;
        }


        Alignment alignment = null;
        int actionGroupIndex = -1;
        // The second collected group is tried first, in the slot alignmentOf maps it to; the last
        // group is the fallback, placed TRAILING. Index 0 is the target itself, so it is never a donor.
        if (groups.size() >= 2 && hasItems(config, (Integer) groups.get(1))) {
            actionGroupIndex = (Integer) groups.get(1);
            alignment = alignmentOf(groups, 1);
        } else {
            int index = groups.size() - 1;
            if (index >= 1 && hasItems(config, (Integer) groups.get(index))) {
                actionGroupIndex = (Integer) groups.get(index);
                alignment = Alignment.TRAILING;
            }
        }

        if (actionGroupIndex < 0 || alignment == null) {
            return;
        }

        // Holds the donor group chosen above; its option 0 is the action that gets pulled back.
        MenuEntry firstGroup = ActionLayoutUtils.findGroup(config, actionGroupIndex);
        if (firstGroup == null || firstGroup.getOptions().isEmpty()) {
            return;
        }

        // 找出动作组中的第一个元素
        ActionItem action = (ActionItem) firstGroup.getOptions().get(0);
        String name = action.getId();
        // Returns null when no PlacedAction with this id and group exists, for example when a
        // fixed action stopped moveOverflowItems before it reached option 0; label and focus are
        // still set.
        PlacedAction placed = removeMatchingItem(state, name, actionGroupIndex);
        state.setLabel(name);
        state.setFocusIndex(actionGroupIndex);

        // 抽取一个动作后重新计算宽度
        GroupState targetItem = state.findItem(targetGroupIndex);
        if (targetItem != null) {
            // Width of the target's single action, plus the pulled action, plus one minGroupStart
            // gap. With widths 40 and 36 and a gap of 8 this is 84; with the leading offset
            // applied and a trailing reserve of 24, another 32 gives 116.
            int updateTotalWidth = ((ActionItem) target.getOptions().get(0)).getWidth() + action.getWidth() + config.getMinGroupStart();
            if (state.isLeadingOffsetApplied()) {
                updateTotalWidth += config.getTrailingReserve() + config.getMinGroupStart();
            }
            targetItem.setWidth(updateTotalWidth);
        }

        // fitsWidth is checked against the widened state. On failure, finishItem clears label and
        // focus, shrinks the target back and puts the removed action into the slot for the chosen
        // alignment.
        if (!ActionLayoutUtils.fitsWidth(state, config)) {
            finishItem(state, config, target, targetItem, action, placed, alignment);
        }
    }

    /**
     * Sets both flags before anything else. As a result, moveOverflowItems below never takes its
     * first-offset branch, and the root width always includes the trailing reserve.
     */
    public void mergeGroups(LayoutState state, LayoutConfig config) {
        state.setOverflowPending(true);
        state.setLeadingOffsetApplied(true);

        List groups = ActionLayoutUtils.collectActionGroups(config);
        // With no action groups collected, only the dirty flags are set; the two state flags above
        // stay set.
        if (groups.isEmpty()) {
            for (Object item : state.getItems()) {
                GroupState group = (GroupState) item;
                group.setDirty(true);
            }
            return;
        }

        int primaryGroupIndex = (Integer) groups.get(0);
        // Donors are processed from the last collected group down to index 1, each into the slot
        // alignmentOf gives its position, and each donor is then hidden with width 0. Index 0 is
        // the primary group and is never emptied.
        for (int i = groups.size() - 1; i >= 1; i--) {
            int sourceGroupIndex = (Integer) groups.get(i);
            // 把余下的动作组放入到第一组中
            moveOverflowItems(state, config, sourceGroupIndex, alignmentOf(groups, i));
            GroupState sourceItem = state.findItem(sourceGroupIndex);
            if (sourceItem != null) {
                sourceItem.setVisible(false);
                sourceItem.setWidth(0);
            }
        }

        GroupState root = state.findItem(primaryGroupIndex);
        MenuEntry rootGroup = ActionLayoutUtils.findGroup(config, primaryGroupIndex);
        // 重置动作组容器
        if (root != null && rootGroup != null && root.isVisible()) {
            int widget = config.getMinGroupStart();
            root.setMaxWidth(widget);
            // Number of options still in the main area; the loop sums the first ones. For example,
            // widths 40, 40, 40 with shownCount 1 give 80, one gap of 8 makes 88, and a reserve of
            // 24 plus one more gap gives 120.
            int overflowCount = rootGroup.getOptions().size() - root.getShownCount();
            int width = 0;

            for (int i = 0; i < overflowCount; i++) {
                width += ((ActionItem) rootGroup.getOptions().get(i)).getWidth();
            }

            if (overflowCount > 1) {
                width += widget * (overflowCount - 1);
            }

            if (state.isLeadingOffsetApplied()) {
                width += config.getTrailingReserve();
                if (overflowCount > 0) {
                    width += widget;
                }
            }
            root.setWidth(width);
        }

        // Every group is marked dirty and the primary one loses its spacing before
        // mergeSingleGroup runs on the final widths.
        for (Object item : state.getItems()) {
            GroupState group = (GroupState) item;
            group.setDirty(true);
            if (group.getGroupId() == primaryGroupIndex) {
                group.setSpacing(0);
            }
        }

        mergeSingleGroup(state, config, groups, primaryGroupIndex);
    }

    /**
     * Returns true only if at least one visible entry exists and every visible entry is a
     * collapsible ACTION_GROUP. Hidden entries are ignored, so an empty or all-hidden config gives
     * false.
     */
    public boolean canMergeGroups(LayoutConfig config) {
        // 所有可见控件都是可折叠动作组时才允许合并
        boolean action = false;
        for (Object item : config.getGroups()) {
            MenuEntry group = (MenuEntry) item;
            if (group.isHidden()) {
                continue;
            }

            if (group.getKind() == ItemKind.STATE_ITEM) {
                return false;
            }

            if (group.getKind() == ItemKind.CUSTOM_VIEW) {
                return false;
            }

            if (group.getKind() == ItemKind.ACTION_GROUP) {
                if (!group.isCollapsible()) {
                    // 不允许存在不可折叠的动作组
                    return false;
                }
                action = true;
            }
        }
        return action;
    }

    /**
     * Keeps one slot per alignment in state.getGroups(): the first matching slot is reused,
     * otherwise a new one is appended.
     */
    public ActionGroupSlot getOrCreateSlot(LayoutState state, Alignment alignment) {
        for (Object groupItem : state.getGroups()) {
            ActionGroupSlot slot = (ActionGroupSlot) groupItem;
            if (slot.getAlignment() == alignment) {
                return slot;
            }
        }
        ActionGroupSlot groupSlot = new ActionGroupSlot(alignment);
        state.getGroups().add(groupSlot);
        return groupSlot;
    }

    /**
     * Moves the source group's actions out of its main area one at a time, from the last
     * still-shown option backwards, recording each as a PlacedAction in the slot for
     * targetGroupIndex. It stops at the first fixed action, leaving that action and everything
     * before it in place.
     */
    public void moveOverflowItems(LayoutState state, LayoutConfig config, int sourceGroupIndex, Alignment targetGroupIndex) {
        MenuEntry soruceGroup = ActionLayoutUtils.findGroup(config, sourceGroupIndex);
        GroupState soruceItem = state.findItem(sourceGroupIndex);
        if (soruceGroup == null || soruceItem == null) {
            return;
        }

        List options = soruceGroup.getOptions();
        int optionsSize = options.size();
        // Computed once; each pass raises shownCount by one, so nextUnshownIndex walks backwards.
        // For example, 4 options with shownCount 1 move indexes 2, 1, then 0.
        int overflowCount = optionsSize - soruceItem.getShownCount();

        for (int i = 0; i < overflowCount; i++) {
            int nextUnshownIndex = optionsSize - soruceItem.getShownCount() - 1;
            if (nextUnshownIndex < 0) {
                return;
            }

            ActionItem actionItem = (ActionItem) options.get(nextUnshownIndex);
            // 固定动作不可移出
            if (actionItem.isFixed()) {
                return;
            }

            int incrementalWidth = actionItem.getWidth();
            // The gap goes with the action only while more than one action remains shown: with
            // width 40 and gap 8, each removal takes 48 until the last, which takes 40.
            if (optionsSize - soruceItem.getShownCount() > 1) {
                incrementalWidth += soruceItem.getMaxWidth();
            }

            // Only the first removal in a state without the leading offset pays back the trailing
            // reserve and one gap; under mergeGroups the flag is already set, so this branch does
            // not run there.
            if (!state.isLeadingOffsetApplied()) {
                state.setLeadingOffsetApplied(true);
                incrementalWidth -= config.getTrailingReserve() + soruceItem.getMaxWidth();
            }

            // 将元素挪入到折叠组中
            soruceItem.setShownCount(soruceItem.getShownCount() + 1);
            // A negative delta leaves the width unchanged, and the result never drops below 0.
            soruceItem.setWidth(Math.max(0, soruceItem.getWidth() - Math.max(0, incrementalWidth)));

            PlacedAction placed = new PlacedAction(actionItem.getId(), sourceGroupIndex, targetGroupIndex, false);
            state.getPlacedActions().add(placed);
            ActionGroupSlot targetSlot = getOrCreateSlot(state, targetGroupIndex);
            targetSlot.addItem(placed);
        }
    }

    /**
     * False both for an unknown group id and for a group with no options.
     */
    public boolean hasItems(LayoutConfig config, int groupId) {
        MenuEntry group = ActionLayoutUtils.findGroup(config, groupId);
        if (group == null) {
            return false;
        }
        return !group.getOptions().isEmpty();
    }

    /**
     * True if any entry in config is hidden, whatever its kind.
     */
    public boolean hasHiddenItem(LayoutConfig config) {
        for (Object item : config.getGroups()) {
            MenuEntry group = (MenuEntry) item;
            if (group.isHidden()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes the first PlacedAction with this name and group from the state's list, then from the
     * first slot whose alignment matches it; only that one slot is searched. Returns the removed
     * record, or null.
     */
    public PlacedAction removeMatchingItem(LayoutState state, String id, int groupId) {
        // 从已放置的动作中移除匹配的元素
        PlacedAction matched = null;
        Iterator iterator = state.getPlacedActions().iterator();

        while (iterator.hasNext()) {
            PlacedAction placed = (PlacedAction) iterator.next();
            if (placed.getName().equals(id) && placed.getGroupIndex() == groupId) {
                matched = placed;
                iterator.remove();
                break;
            }
        }

        if (matched != null) {
            // 同时从对齐位置相同的第一个槽位中移除
            Iterator itemsIterator;
            for (Object groupItem : state.getGroups()) {
                ActionGroupSlot slot = (ActionGroupSlot) groupItem;
                if (slot.getAlignment() != matched.getAlignment()) {
                    continue;
                }
                itemsIterator = slot.getItems().iterator();
                while (itemsIterator.hasNext()) {
                    PlacedAction item = (PlacedAction) itemsIterator.next();
                    if (item.getName().equals(id) && item.getGroupIndex() == groupId) {
                        itemsIterator.remove();
                        break;
                    }
                }
                break;
            }
        }

        return matched;
    }

    /**
     * Reverts mergeSingleGroup's widening. The target width returns to its single action, plus
     * reserve and one separator when the leading offset is applied (40 + 24 + 8 = 72 with the
     * sample values). The removed action, if any, goes back into the state and into the slot for
     * alignment, which can differ from the slot it came from.
     */
    public void finishItem(LayoutState state, LayoutConfig config, MenuEntry group, GroupState groupItem, ActionItem action, PlacedAction placed, Alignment alignment) {
        state.setLabel(null);
        state.setFocusIndex(-1);
        if (groupItem != null && group != null) {
            int separatorWidth = config.getMinGroupStart();
            groupItem.setMaxWidth(separatorWidth);

            int totalWidth = ((ActionItem) group.getOptions().get(0)).getWidth();
            if (state.isLeadingOffsetApplied()) {
                totalWidth += config.getTrailingReserve() + separatorWidth;
            }

            groupItem.setWidth(totalWidth);
        }

        if (placed != null) {
            state.getPlacedActions().add(placed);
            ActionGroupSlot slot = getOrCreateSlot(state, alignment);
            slot.addItem(placed);
        }
    }

    /**
     * The last index is checked first, so with two groups index 1 is TRAILING; with four groups,
     * indexes 1, 2 and 3 map to CENTER, LEADING and TRAILING.
     */
    public Alignment alignmentOf(List groups, int index) {
        if (index == groups.size() - 1) {
            return Alignment.TRAILING;
        }
        if (index == 1) {
            return Alignment.CENTER;
        }
        return Alignment.LEADING;
    }
}
