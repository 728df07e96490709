/*
 * Copies the state and, if it is still too wide, lowers the spacing of every visible item that
 * exceeds the configured maximum group gap, then re-measures the total width.
 */
package app.actionbar.layout;

@SuppressWarnings("All")
public final class CompressGroupGapStep implements CompressionStep {
    @Override
    public CompressionMode mode() {
        return CompressionMode.COMPRESS_GROUP_GAP;
    }

    @Override
    public LayoutState apply(LayoutState state, LayoutConfig config) {
        LayoutState next = state.copy();
        next.setMode(CompressionMode.COMPRESS_GROUP_GAP);

        // 已经满足目标宽度时，不再继续缩小留白。
        if (ActionLayoutUtils.fitsWidth(next, config)) {
            next.setTotalWidth(ActionLayoutUtils.measureWidth(next, config));
            return next;
        }

        // 把超过上限的组间距压到上限。
        int maxGap = config.getMaxGroupGap();
        // Spacing is clamped all the way down to maxGap even when a smaller cut would fit; the
        // last visible item's spacing is lowered too, although measureWidth never counts it.
        for (GroupState item : next.getItems()) {
            if (item.isVisible() && item.getSpacing() > maxGap) {
                item.setSpacing(maxGap);
            }
        }

        next.setTotalWidth(ActionLayoutUtils.measureWidth(next, config));
        return next;
    }
}
