/*
 * Maps an ItemMetrics snapshot onto a LayoutConfig builder: seven metric values go to its setters,
 * then the item's type decides whether its offset is capped before becoming the maximum width. The
 * builder is returned unbuilt, so callers may still adjust it.
 */
package telrirel.layout;

import app.actionbar.layout.LayoutConfig;

/**
 * Computes LayoutConfig values from measured item metrics.
 */
public final class ItemLayoutCalculator {

    public LayoutConfig.LayoutConfigBuilder calculateLayout(ItemMetrics metrics) {
        LayoutConfig.LayoutConfigBuilder builder = new LayoutConfig.LayoutConfigBuilder()
                .setPadding(metrics.getItemSpacing())
                .setSpacing(metrics.getEdgeInset())
                .setItemSpacing(metrics.getPadding())
                .setMaxGroupGap(metrics.getStepSize())
                .setMinGroupStart(metrics.getTailSpacing())
                .setOverflowWidth(metrics.getFirstSpacing())
                .setMaxActions(metrics.getLastSpacing());
        // Must run after the setter chain, because it replaces the padding set there with 0.
        applyTypeLayout(metrics, builder);
        return builder;
    }

    private void applyTypeLayout(ItemMetrics metrics, LayoutConfig.LayoutConfigBuilder builder) {
        builder.setPadding(0);
        int itemType = metrics.getItemType();
        if (itemType == metrics.getHeadType() || itemType == metrics.getTailType() || itemType == metrics.getSingleType()) {
            clampOffset(metrics, builder);
        } else {
            builder.setMaxWidth(metrics.getOffset());
        }
    }

    private void clampOffset(ItemMetrics metrics, LayoutConfig.LayoutConfigBuilder builder) {
        int orientation = metrics.getOrientation();
        int offset = metrics.getOffset();
        // Orientation 1 caps with singleLimit and any other value with groupLimit; e.g. an offset
        // of 120 with a limit of 96 gives 96, while an offset of 80 stays 80.
        if (orientation == 1) {
            int singleLimit = metrics.getSingleLimit();
            if (offset >= singleLimit) offset = singleLimit;
        } else {
            int groupLimit = metrics.getGroupLimit();
            if (offset >= groupLimit) offset = groupLimit;
        }
        builder.setMaxWidth(offset);
    }
}
