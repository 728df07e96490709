/*
 * Copies the state and shrinks visible, enabled custom-view and state-item groups toward their
 * minimum width. It walks the items in state order and stops as soon as the bar fits. Action
 * groups are left untouched here.
 */
package app.actionbar.layout;

@SuppressWarnings("All")
public final class CompressFixedContentStep implements CompressionStep {
    @Override
    public CompressionMode mode() {
        return CompressionMode.COMPRESS_FIXED_CONTENT;
    }

    @Override
    public LayoutState apply(LayoutState state, LayoutConfig config) {
        // 该阶段压缩的是自定义视图和状态项等非动作组元素。
        LayoutState next = state.copy();
        next.setMode(CompressionMode.COMPRESS_FIXED_CONTENT);

        // 已经满足时，只回填总宽度。
        if (ActionLayoutUtils.fitsWidth(next, config)) {
            next.setTotalWidth(ActionLayoutUtils.measureWidth(next, config));
            return next;
        }

        // Items are visited in list order, so the earliest shrinkable items absorb the whole
        // excess before later ones are touched.
        for (GroupState item : next.getItems()) {
            // 只要宽度已经回到限制内，就不需要继续压缩。
            if (ActionLayoutUtils.fitsWidth(next, config)) {
                break;
            }

            compressItem(next, config, item);
        }

        next.setTotalWidth(ActionLayoutUtils.measureWidth(next, config));
        return next;
    }

    /**
     * Returns without change for hidden items, ids missing from the config, disabled entries, and
     * any kind other than custom view or state item.
     */
    public final void compressItem(LayoutState state, LayoutConfig config, GroupState item) {
        if (!item.isVisible()) {
            return;
        }

        MenuEntry group = ActionLayoutUtils.findGroup(config, item.getGroupId());
        if (group == null || !group.isEnabled()) {
            return;
        }

        // 这里只收缩自定义视图和状态项。
        if (group.getKind() != ItemKind.CUSTOM_VIEW && group.getKind() != ItemKind.STATE_ITEM) {
            return;
        }

        // Example: width 120, minWidth 80 and an excess of 25 give reducible 40 and delta 25, so
        // the width becomes 95. A minWidth at or above the width leaves it unchanged.
        int reducible = item.getWidth() - group.getMinWidth();
        if (reducible > 0) {
            // 每次只回收当前总超宽所需的最小部分。
            int delta = Math.min(reducible, ActionLayoutUtils.widthExcess(state, config));
            item.setWidth(item.getWidth() - delta);
        }
    }
}
