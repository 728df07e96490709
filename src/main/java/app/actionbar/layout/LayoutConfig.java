/*
 * Immutable layout settings built through a fluent builder. The constructor copies every builder
 * field and takes an unmodifiable snapshot of the group list, so later changes to the builder do
 * not reach a built config. Steps read limits from it: the width ceiling, padding, gap bounds, and
 * the trailing reserve.
 */
package app.actionbar.layout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("All")
public final class LayoutConfig {
    /**
     * The ceiling measureWidth is compared against; any positive difference counts as excess.
     */
    public final int maxWidth;
    /**
     * Defaults to 5 through the builder; all other int settings default to 0.
     */
    public final int maxActions;
    public final int edgeMargin;
    /**
     * Counted twice by measureWidth, once for each side of the bar.
     */
    public final int padding;
    public final int spacing;
    public final int itemSpacing;
    public final int overflowWidth;
    /**
     * Ceiling applied to each visible item's spacing by the group-gap step.
     */
    public final int maxGroupGap;
    /**
     * Floor for the inner gap stored in each item's maxWidth during inner-gap compression.
     */
    public final int minGroupStart;
    /**
     * Subtracted once, together with one inner gap, from the width freed by the first collapsed
     * action in a state.
     */
    public final int trailingReserve;
    /**
     * Order matters: the collapse steps take the first, second and last expanded, visible action
     * groups from this list.
     */
    public final List<MenuEntry> groups;

    public LayoutConfig(LayoutConfigBuilder builder) {
        this.maxWidth = builder.maxWidth;
        this.edgeMargin = builder.edgeMargin;
        this.padding = builder.padding;
        this.spacing = builder.spacing;
        this.itemSpacing = builder.itemSpacing;
        this.trailingReserve = builder.trailingReserve;
        this.maxGroupGap = builder.maxGroupGap;
        this.minGroupStart = builder.minGroupStart;
        this.overflowWidth = builder.overflowWidth;
        this.maxActions = builder.maxActions;
        // Copied and wrapped, so later additions through the builder do not reach this config.
        this.groups = Collections.unmodifiableList(new ArrayList<>(builder.groups));
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public int getPadding() {
        return padding;
    }

    public int getSpacing() {
        return spacing;
    }

    public int getItemSpacing() {
        return itemSpacing;
    }

    public int getMaxActions() {
        return maxActions;
    }

    public int getOverflowWidth() {
        return overflowWidth;
    }

    public int getMaxGroupGap() {
        return maxGroupGap;
    }

    public int getMinGroupStart() {
        return minGroupStart;
    }

    public int getTrailingReserve() {
        return trailingReserve;
    }

    public int getEdgeMargin() {
        return edgeMargin;
    }

    public List<MenuEntry> getGroups() {
        return groups;
    }

    /**
     * Mutable collector for the settings. It can build several configs, and each one is a snapshot
     * of the builder at the time build is called.
     */
    public static final class LayoutConfigBuilder {
        public final List<MenuEntry> groups;
        public int maxWidth;
        public int padding;
        public int spacing;
        public int maxActions;
        public int edgeMargin;
        public int itemSpacing;
        public int overflowWidth;
        public int maxGroupGap;
        public int minGroupStart;
        public int trailingReserve;

        public LayoutConfigBuilder() {
            this.maxActions = 5;
            this.groups = new ArrayList<>();
        }

        /**
         * Null groups are ignored. Duplicate ids are kept, but findGroup only ever returns the
         * first of them.
         */
        public LayoutConfigBuilder addGroup(MenuEntry group) {
            if (group != null) {
                groups.add(group);
            }
            return this;
        }

        public LayoutConfigBuilder setMaxWidth(int width) {
            this.maxWidth = width;
            return this;
        }

        public LayoutConfigBuilder setMaxActions(int maxActions) {
            this.maxActions = maxActions;
            return this;
        }

        public LayoutConfigBuilder setPadding(int padding) {
            this.padding = padding;
            return this;
        }

        public LayoutConfigBuilder setSpacing(int spacing) {
            this.spacing = spacing;
            return this;
        }

        public LayoutConfigBuilder setItemSpacing(int itemSpacing) {
            this.itemSpacing = itemSpacing;
            return this;
        }

        public LayoutConfigBuilder setMaxGroupGap(int gap) {
            this.maxGroupGap = gap;
            return this;
        }

        public LayoutConfigBuilder setMinGroupStart(int minStart) {
            this.minGroupStart = minStart;
            return this;
        }

        public LayoutConfigBuilder setOverflowWidth(int overflowWidth) {
            this.overflowWidth = overflowWidth;
            return this;
        }

        public LayoutConfigBuilder setTrailingReserve(int trailingReserve) {
            this.trailingReserve = trailingReserve;
            return this;
        }

        public LayoutConfigBuilder setEdgeMargin(int edgeMargin) {
            this.edgeMargin = edgeMargin;
            return this;
        }

        public LayoutConfig build() {
            return new LayoutConfig(this);
        }
    }

}
