/*
 * Copies the state and, if it is still too wide, collapses actions from the centre group into the
 * CENTER slot. This happens only when at least three expanded, visible action groups exist, and it
 * works from the group's end with no keep floor. An exclusive centre group that ends up with every
 * action collapsed is then hidden. Total width is re-measured on every path.
 */
package app.actionbar.layout;

import java.util.List;

@SuppressWarnings("All")
public final class CollapseCenterActionsStep implements CompressionStep {
    @Override
    public CompressionMode mode() {
        return CompressionMode.COLLAPSE_CENTER_ACTIONS;
    }

    @Override
    public LayoutState apply(LayoutState state, LayoutConfig config) {
        LayoutState next = state.copy();
        next.setMode(CompressionMode.COLLAPSE_CENTER_ACTIONS);

        // 已经满足时，只回填总宽度。
        if (ActionLayoutUtils.fitsWidth(next, config)) {
            next.setTotalWidth(ActionLayoutUtils.measureWidth(next, config));
            return next;
        }

        List<Integer> groups = ActionLayoutUtils.collectActionGroups(config);

        // 只有至少 3 组时才存在“中部组”。
        if (groups.size() >= 3) {
            // The second listed group is always used as the centre, even when there are more than
            // three groups.
            int centerGroupId = groups.get(1);
            ActionCollapser.collapseActions(next, config, centerGroupId, Alignment.CENTER, 0);
            trimCenterGroup(next, config, centerGroupId);
        }

        next.setTotalWidth(ActionLayoutUtils.measureWidth(next, config));
        return next;
    }

    /**
     * Setting the item invisible and its width to 0 makes measureWidth drop both the group's width
     * and its spacing slot.
     */
    public final void trimCenterGroup(LayoutState state, LayoutConfig config, int centerGroupId) {
        MenuEntry center = ActionLayoutUtils.findGroup(config, centerGroupId);
        GroupState item = state.findItem(centerGroupId);
        if (center == null || item == null) {
            return;
        }

        // 如果互斥中部组的全部动作都已移入 overflow，则整体隐藏该组。
        if (center.isExclusive() && item.getShownCount() >= center.getOptions().size()) {
            item.setVisible(false);
            item.setWidth(0);
        }
    }
}
