/*
 * Copies the state and, if it is still too wide and no label is set, collapses actions from the
 * first action group into the LEADING slot. At least one action is kept. Total width is
 * re-measured on every path.
 */
package app.actionbar.layout;

import java.util.List;

@SuppressWarnings("All")
public final class CollapseLeadingActionsStep implements CompressionStep {
    @Override
    public CompressionMode mode() {
        return CompressionMode.COLLAPSE_LEADING_ACTIONS;
    }

    @Override
    public LayoutState apply(LayoutState state, LayoutConfig config) {
        LayoutState next = state.copy();
        next.setMode(CompressionMode.COLLAPSE_LEADING_ACTIONS);

        // 已经满足时，只回填总宽度。
        if (ActionLayoutUtils.fitsWidth(next, config)) {
            next.setTotalWidth(ActionLayoutUtils.measureWidth(next, config));
            return next;
        }

        // 有标签时不再动前置组。
        if (state.getLabel() != null) {
            next.setTotalWidth(ActionLayoutUtils.measureWidth(next, config));
            return next;
        }

        // 前置组至少保留一个动作，再尝试裁剪剩余动作。
        List<Integer> groups = ActionLayoutUtils.collectActionGroups(config);
        if (!groups.isEmpty()) {
            // keep 1 sets the limit to options−1, so the first action is never collapsed here; a
            // pinned action met on the way stops the step earlier.
            ActionCollapser.collapseActions(next, config, groups.get(0), Alignment.LEADING, 1);
        }

        next.setTotalWidth(ActionLayoutUtils.measureWidth(next, config));
        return next;
    }
}
