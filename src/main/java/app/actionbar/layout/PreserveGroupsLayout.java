/*
 * Compression step that rebuilds the group states from config and then caps how many actions stay
 * in the main area. apply creates one GroupState per MenuEntry of any kind and takes each entry's
 * last offset actions out at once through takeGroupItems. enforceLimit then moves further actions
 * out through moveLastItemOut until the count fits config.getMaxActions(). Each removal adds a
 * PlacedAction to the state and to the slot for its alignment. The first removal in a state sets
 * leadingOffsetApplied, which refunds the trailing reserve once and counts as one action against
 * the limit.
 */
package app.actionbar.layout;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 保持动作组：把菜单里原本的每个动作组尽量原样渲染到 ActionBar 上。
 *
 * <p>这一步不会主动改动动作组之间的关系，只负责：
 *
 * <ul>
 *   <li>把每个动作组按原始对齐位置放进对应的槽位。</li>
 *   <li>如果某个动作组设置了 {@code offset}，则把末尾 offset 个动作移出主区。</li>
 *   <li>把移出的 action 留作 overflow 数据，供后续“缩减图标”“合并动作组”这类压缩逻辑继续处理。</li>
 * </ul>
 *
 * <p>之后会统计主区中动作组的动作总数，并在已应用前置偏移时额外计入一个控制位：
 * 若超过 {@code config.maxActions}，就从最后一个动作组开始，把可折叠动作逐个移出主区。
 */
public final class PreserveGroupsLayout implements CompressionStep {
    @Override
    public CompressionMode mode() {
        return CompressionMode.PRESERVE_GROUPS;
    }

    @Override
    public LayoutState apply(LayoutState state, LayoutConfig config) {
        LayoutState next = state.copy();
        next.setMode(CompressionMode.PRESERVE_GROUPS);
        next.getItems().clear();

        for (Object item : config.getGroups()) {
            MenuEntry group = (MenuEntry) item;
            GroupState groupState = new GroupState(group.getGroupId());
            groupState.setVisible(true);
            groupState.setWidth(group.getWidth());
            groupState.setSpacing(config.getSpacing());
            // Per-action gap used when widths are reduced below: the entry's spanWidth when
            // positive, otherwise config.getItemSpacing().
            groupState.setMaxWidth(group.getSpanWidth() > 0 ? group.getSpanWidth() : config.getItemSpacing());
            // 末尾 offset 个元素移出主区
            int shownCount = group.getOffset();
            groupState.setShownCount(shownCount);
            next.getItems().add(groupState);
            // An offset of 0 or less takes nothing, though the value is still stored as
            // shownCount.
            if (shownCount > 0) {
                takeGroupItems(next, config, group, groupState, shownCount);
            }
        }

        // The limit runs only after all entries exist, because it counts across every visible
        // action group.
        enforceLimit(next, config);
        next.setTotalWidth(ActionLayoutUtils.measureWidth(next, config));
        return next;
    }

    // 动作总数超过上限时，从最后一个动作组开始把动作移出主区
    public void enforceLimit(LayoutState state, LayoutConfig config) {
        int maxActions = config.getMaxActions();
        // A limit of 0 or less turns the cap off.
        if (maxActions <= 0) {
            return;
        }

        int overflowCount = countOverflowItems(state, config);
        // The leading offset counts as one extra action. For example, groups showing 4 and 3
        // actions with limit 5 and no offset give 7; moves from the last group give 7, 6, then 5,
        // so three moves empty it.
        int totalActions = overflowCount + (state.isLeadingOffsetApplied() ? 1 : 0);
        if (totalActions <= maxActions) {
            return;
        }

        // 从最后一个动作组开始处理
        List groupIndexes = ActionLayoutUtils.collectActionGroups(config);
        // Reversed so the last collected group loses actions first; a group earlier in the list is
        // touched only after a later one runs out or reaches a fixed action.
        Collections.reverse(groupIndexes);
        Iterator iterator = groupIndexes.iterator();

        while (iterator.hasNext()) {
            int groupIndex = ((Integer) iterator.next()).intValue();
            // 逐个移出该组中的动作，直到满足上限或无法再移出
            while (totalActions > maxActions && moveLastItemOut(state, config, groupIndex)) {
                totalActions = countOverflowItems(state, config) + (state.isLeadingOffsetApplied() ? 1 : 0);
            }
            if (totalActions <= maxActions) {
                return;
            }
        }
    }

    /**
     * Takes the last count options, or all of them if count exceeds the size, into the slot for
     * the entry's alignment, and reduces the width by each action plus one gap. For example, width
     * 200 and two actions of 40 with gap 8 give 96, or 64 after a first-time reserve of 24 plus
     * the gap, leaving 136.
     */
    public void takeGroupItems(LayoutState state, LayoutConfig config, MenuEntry group, GroupState groupState, int count) {
        List options = group.getOptions();
        int groupIndex = group.getGroupId();
        int startIndex = Math.max(0, options.size() - count);
        Alignment alignment = alignmentOf(group.getAlignmentIndex());
        ActionGroupSlot slot = findOrCreateSlot(state, alignment);
        int widthDx = 0;

        for (int i = startIndex; i < options.size(); i++) {
            ActionItem actionItem = (ActionItem) options.get(i);
            widthDx += actionItem.getWidth() + groupState.getMaxWidth();
            PlacedAction placed = new PlacedAction(actionItem.getId(), groupIndex, alignment, true);
            state.getPlacedActions().add(placed);
            slot.addItem(placed);
        }

        if (!state.isLeadingOffsetApplied()) {
            state.setLeadingOffsetApplied(true);
            widthDx -= config.getTrailingReserve() + groupState.getMaxWidth();
        }

        // A negative delta leaves the width unchanged, and the result is never below 0.
        groupState.setWidth(Math.max(0, groupState.getWidth() - Math.max(0, widthDx)));
    }

    /**
     * Moves the last still-shown action of one visible group out. It returns false with no change
     * when the group is unknown or hidden, has nothing shown, or that action is fixed; a true
     * result is what keeps enforceLimit looping.
     */
    public boolean moveLastItemOut(LayoutState state, LayoutConfig config, int groupIndex) {
        MenuEntry entry = ActionLayoutUtils.findGroup(config, groupIndex);
        GroupState groupState = state.findItem(groupIndex);
        if (entry == null || groupState == null || !groupState.isVisible()) {
            return false;
        }

        List options = entry.getOptions();
        int index = options.size() - groupState.getShownCount() - 1;
        if (index < 0) {
            return false;
        }

        ActionItem item = (ActionItem) options.get(index);
        if (item.isFixed()) {
            return false;
        }
        // The gap goes with the action only while more than one remains, so removing the last
        // shown action subtracts just its own width.
        int remainingCount = options.size() - groupState.getShownCount();
        int widthDx = item.getWidth();
        if (remainingCount > 1) {
            widthDx += groupState.getMaxWidth();
        }

        // 预留至少一个位置给overflow组容器
        if (!state.isLeadingOffsetApplied()) {
            state.setLeadingOffsetApplied(true);
            widthDx -= config.getTrailingReserve() + groupState.getMaxWidth();
        }
        groupState.setShownCount(groupState.getShownCount() + 1);
        groupState.setWidth(Math.max(0, groupState.getWidth() - Math.max(0, widthDx)));
        Alignment alignment = alignmentOf(entry.getAlignmentIndex());
        PlacedAction placed = new PlacedAction(item.getId(), groupIndex, alignment, false);
        state.getPlacedActions().add(placed);
        findOrCreateSlot(state, alignment).addItem(placed);
        return true;
    }

    /**
     * Sums options.size() minus shownCount over visible ACTION_GROUP entries, clamping each at 0
     * so an offset above the option count adds nothing.
     */
    public int countOverflowItems(LayoutState state, LayoutConfig config) {
        int count = 0;
        for (Object item : config.getGroups()) {
            MenuEntry group = (MenuEntry) item;
            if (group.getKind() != ItemKind.ACTION_GROUP) {
                continue;
            }
            GroupState groupState = state.findItem(group.getGroupId());
            if (groupState == null || !groupState.isVisible()) {
                continue;
            }
            count += Math.max(0, group.getOptions().size() - groupState.getShownCount());
        }
        return count;
    }

    /**
     * 0 is LEADING, 1 is CENTER, and any other value, negatives included, is TRAILING.
     */
    public Alignment alignmentOf(int alignmentIndex) {
        if (alignmentIndex == 0) {
            return Alignment.LEADING;
        }
        if (alignmentIndex == 1) {
            return Alignment.CENTER;
        }
        return Alignment.TRAILING;
    }

    /**
     * Same lookup as MergeGroupsLayout.getOrCreateSlot: one slot per alignment, appended when
     * missing.
     */
    private ActionGroupSlot findOrCreateSlot(LayoutState state, Alignment alignment) {
        for (Object item : state.getGroups()) {
            ActionGroupSlot slot = (ActionGroupSlot) item;
            if (slot.getAlignment() == alignment) {
                return slot;
            }
        }
        ActionGroupSlot slot = new ActionGroupSlot(alignment);
        state.getGroups().add(slot);
        return slot;
    }
}
