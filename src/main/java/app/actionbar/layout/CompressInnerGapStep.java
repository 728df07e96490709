/*
 * Copies the state and, if it is still too wide, narrows the inner gaps of visible action groups
 * that still show more than one action. The maxWidth value of each item is treated as its inner
 * gap, and none goes below the configured minimum. Each round shares the remaining excess evenly
 * across all such gaps.
 */
package app.actionbar.layout;

@SuppressWarnings("All")
public final class CompressInnerGapStep implements CompressionStep {
    @Override
    public CompressionMode mode() {
        return CompressionMode.COMPRESS_INNER_GAP;
    }

    @Override
    public LayoutState apply(LayoutState state, LayoutConfig config) {
        LayoutState next = state.copy();
        next.setMode(CompressionMode.COMPRESS_INNER_GAP);

        if (ActionLayoutUtils.fitsWidth(next, config)) {
            next.setTotalWidth(ActionLayoutUtils.measureWidth(next, config));
            return next;
        }

        int excess = ActionLayoutUtils.widthExcess(next, config);
        if (excess > 0) {
            compressInnerGaps(next, config, excess);
        }

        next.setTotalWidth(ActionLayoutUtils.measureWidth(next, config));
        return next;
    }

    /**
     * Works on the local excess rather than re-measuring; it ends when excess reaches 0 or below,
     * when no gap can shrink, or when a round frees nothing.
     */
    public final void compressInnerGaps(LayoutState state, LayoutConfig config, int excess) {
        int minStart = config.getMinGroupStart();

        // 每轮只压缩超宽所需的最小内部间隔，避免一次性压过头。
        while (excess > 0) {
            // 统计还带有多个可见动作项的组，它们内部才存在可压的间距。
            int available = 0;
            // A group with k actions still shown has k−1 gaps; groups whose gap is already at or
            // below minStart add none.
            for (GroupState item : state.getItems()) {
                if (!item.isVisible() || item.getMaxWidth() <= minStart) {
                    continue;
                }

                MenuEntry group = ActionLayoutUtils.findGroup(config, item.getGroupId());
                if (group != null && group.getKind() == ItemKind.ACTION_GROUP) {
                    int compressible = group.getOptions().size() - item.getShownCount();
                    if (compressible > 1) {
                        available += compressible - 1;
                    }
                }
            }

            // 没有可压 gap 时，只能停止内部压缩阶段。
            if (available == 0) {
                break;
            }

            // Ceiling division: excess 10 over 3 gaps gives a per-gap cut of 4.
            int perGap = (excess + available - 1) / available;
            int needed = 0;
            for (GroupState item : state.getItems()) {
                if (!item.isVisible()) {
                    continue;
                }

                MenuEntry group = ActionLayoutUtils.findGroup(config, item.getGroupId());
                if (group == null || group.getKind() != ItemKind.ACTION_GROUP) {
                    continue;
                }

                int compressible = group.getOptions().size() - item.getShownCount();
                if (compressible > 1) {
                    // needed is the largest headroom any group has above minStart, so the
                    // per-round cut never exceeds what the roomiest gap can give.
                    needed = Math.max(needed, item.getMaxWidth() - minStart);
                }
            }

            int reduced = Math.min(perGap, needed);
            if (reduced <= 0) {
                break;
            }

            // 实际写入压缩后的最大宽度，并同步扣掉当前组的声明宽度。
            int freed = 0;
            for (GroupState item : state.getItems()) {
                if (!item.isVisible()) {
                    continue;
                }

                MenuEntry group = ActionLayoutUtils.findGroup(config, item.getGroupId());
                if (group == null || group.getKind() != ItemKind.ACTION_GROUP) {
                    continue;
                }

                int compressible = group.getOptions().size() - item.getShownCount();
                if (compressible <= 1 || item.getMaxWidth() <= minStart) {
                    continue;
                }

                // Example: minStart 4 and a cut of 4. Group A, with gap 10 and 3 shown actions,
                // goes to 6 and frees 4 × 2 = 8. Group B, with gap 6 and 2 shown, stops at 4 and
                // frees 2. Together they clear an excess of 10 in one round.
                int nextMaxWidth = Math.max(minStart, item.getMaxWidth() - reduced);
                int width = (item.getMaxWidth() - nextMaxWidth) * (compressible - 1);
                item.setMaxWidth(nextMaxWidth);
                item.setWidth(Math.max(0, item.getWidth() - width));
                freed += width;
            }

            if (freed == 0) {
                break;
            }

            excess -= freed;
        }
    }
}
