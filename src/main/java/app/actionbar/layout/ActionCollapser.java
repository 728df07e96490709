/*
 * Moves actions of one expanded, visible group into the overflow, working from the end of the
 * group's option list toward the front. It stops when the measured bar width fits the configured
 * maximum, when a keep floor is reached, or when it meets a pinned action. Each collapse raises
 * the group's shownCount, which here counts the actions already moved out. It also shrinks the
 * group's width and records one PlacedAction in both the flat list and the slot for its alignment.
 * The first collapse in a state also subtracts the trailing reserve and one gap, guarded by
 * leadingOffsetApplied.
 */
package app.actionbar.layout;

import java.util.List;

public abstract class ActionCollapser {
    /**
     * Returns how many actions were collapsed. A negative keep is treated as 0. With 5 options and
     * keep 1, limit is 4, so the loop stops once 4 have been moved and the first action stays.
     */
    public static int collapseActions(LayoutState state, LayoutConfig config, int groupId, Alignment alignment, int keep) {
        // 找到该组对应的模型组，并拿到其运行时状态。
        MenuEntry group = ActionLayoutUtils.findGroup(config, groupId);
        GroupState item = state.findItem(groupId);

        // 隐藏或未展开的组不能参与裁剪。
        if (group == null || item == null || group.isHidden() || !group.isExpanded()) {
            return 0;
        }

        List<ActionItem> options = group.getOptions();
        int keepCount = Math.max(0, keep);
        int limit = Math.max(0, options.size() - keepCount);
        int changed = 0;

        // 从数组尾部向头部持续裁剪，直到宽度溢出消失或达到 keep 下限。
        while (ActionLayoutUtils.widthExcess(state, config) > 0 && item.getShownCount() < limit) {
            // The next action to collapse sits just before those already moved out: with 5 options
            // and shownCount 0 the index is 4, and after one collapse it is 3.
            int index = options.size() - item.getShownCount() - 1;

            // 下标越界说明该组已经没有更多动作可收, 直接结束裁剪。
            if (index < 0) {
                return changed;
            }

            // 命中不可折叠动作时, 停止继续裁剪。
            ActionItem action = options.get(index);
            if (action.isPinned()) {
                return changed;
            }

            collapseAction(state, config, group, item, action, alignment);
            changed++;
        }
        return changed;
    }

    public static void collapseAction(
            LayoutState state,
            LayoutConfig config,
            MenuEntry group,
            GroupState item,
            ActionItem action,
            Alignment alignment
    ) {
        // The remaining count is taken before shownCount is raised, so it still includes the
        // action being collapsed; a value above 1 means a neighbour is left and the gap to it goes
        // away.
        int remaining = group.getOptions().size() - item.getShownCount();
        int releasedWidth = action.getWidth();

        // 当组内还剩多个动作时, 额外释放一个组内间距宽度。
        if (remaining > 1) {
            releasedWidth += item.getMaxWidth();
        }

        // 第一个被收进 overflow 的动作要从释放宽度中扣除保留宽度和一个组内间距。
        if (!state.isLeadingOffsetApplied()) {
            state.setLeadingOffsetApplied(true);
            releasedWidth -= config.getTrailingReserve() + item.getMaxWidth();
        }

        // 更新当前组的可见状态,并把本次移出的动作写入 overflow 列表。
        item.setShownCount(item.getShownCount() + 1);
        // A release made negative by the one-time offset frees nothing here, and the group width
        // never drops below 0.
        item.setWidth(Math.max(0, item.getWidth() - Math.max(0, releasedWidth)));
        addPlacedAction(state, action, group.getGroupId(), alignment);

        // measureWidth 会根据新的 shownCount / visible / width 重新计算最终宽度。
        state.setTotalWidth(ActionLayoutUtils.measureWidth(state, config));
    }

    /**
     * The same PlacedAction object goes into the state's flat list and into the slot for its
     * alignment; the false flag is fixed for every action placed this way.
     */
    public static void addPlacedAction(LayoutState state, ActionItem action, int sourceGroupId, Alignment alignment) {
        PlacedAction placed = new PlacedAction(action.getActionId(), sourceGroupId, alignment, false);
        state.getPlacedActions().add(placed);
        groupFor(state, alignment).addItem(placed);
    }

    /**
     * Returns the first slot whose alignment matches; if none exists, a new one is appended, so
     * later calls for that alignment reuse it.
     */
    public static ActionGroupSlot groupFor(LayoutState state, Alignment alignment) {
        for (ActionGroupSlot group : state.getGroups()) {
            if (group.getAlignment() == alignment) {
                return group;
            }
        }

        ActionGroupSlot group = new ActionGroupSlot(alignment);
        state.getGroups().add(group);
        return group;
    }
}
