/*
 * Copies the state and, if it is still too wide, collapses actions from the last action group into
 * the TRAILING slot, working from the group's end. Total width is re-measured on every path.
 */
package app.actionbar.layout;

import java.util.List;

@SuppressWarnings("All")
public final class CollapseTrailingActionsStep implements CompressionStep {
    @Override
    public CompressionMode mode() {
        return CompressionMode.COLLAPSE_TRAILING_ACTIONS;
    }

    @Override
    public LayoutState apply(LayoutState state, LayoutConfig config) {
        LayoutState next = state.copy();
        next.setMode(CompressionMode.COLLAPSE_TRAILING_ACTIONS);

        // 已经满足时，只回填总宽度。
        if (ActionLayoutUtils.fitsWidth(next, config)) {
            next.setTotalWidth(ActionLayoutUtils.measureWidth(next, config));
            return next;
        }

        List<Integer> groups = ActionLayoutUtils.collectActionGroups(config);
        // 当前只处理最后一个动作组，对最后组从尾部开始裁剪。
        if (!groups.isEmpty()) {
            // keep 0 lets this group be emptied completely unless a pinned action is reached
            // first.
            ActionCollapser.collapseActions(next, config, groups.get(groups.size() - 1), Alignment.TRAILING, 0);
        }

        next.setTotalWidth(ActionLayoutUtils.measureWidth(next, config));
        return next;
    }
}
