/*
 * Holds an immutable set of integer layout metrics, plus one float scale, for one item, filled
 * only through the nested Builder. Callers chain Builder setters and then call build(), whose
 * private constructor copies every builder field through the builder's static accessors. Each
 * build() call yields a new, independent object, so later setter calls never change an ItemMetrics
 * that is already built. ItemLayoutCalculator reads the values back through the public getters,
 * comparing the item type with the head, tail and single type values and choosing a limit by
 * orientation.
 */
package telrirel.layout;

/**
 * Layout metrics for a single menu item.
 * Used as input to ItemLayoutCalculator for LayoutConfig generation.
 */
public final class ItemMetrics {

    /**
     * ItemLayoutCalculator compares this with 1: the value 1 selects singleLimit as the offset
     * cap, and any other value selects groupLimit.
     */
    private final int orientation;
    /**
     * Matched against headType, tailType and singleType; the builder stores any int, so the
     * numbering is whatever the caller sets.
     */
    private final int itemType;
    private final float scale;
    private final int groupSize;
    private final int itemSpacing;
    private final int edgeInset;
    private final int padding;
    private final int iconSpacing;
    private final int textSpacing;
    /**
     * singleType, headType and tailType are plain values that the item type is compared with; if
     * two of them are equal, e.g. all left at the default 0, an item of type 0 matches and gets
     * its offset capped.
     */
    private final int singleType;
    private final int headType;
    private final int tailType;
    /**
     * Defaults to 5 in the Builder when setLastSpacing is never called; ItemLayoutCalculator
     * passes it to setMaxActions.
     */
    private final int lastSpacing;
    private final int firstSpacing;
    private final int stepSize;
    private final int tailSpacing;
    /**
     * Becomes the maximum width in ItemLayoutCalculator, capped for head, tail and single items.
     */
    private final int offset;
    /**
     * Upper bounds for offset: singleLimit when orientation is 1 and groupLimit otherwise; an
     * offset equal to or above the limit is replaced by it.
     */
    private final int singleLimit;
    private final int groupLimit;
    private final int edgeGap;

    /**
     * Reachable only from Builder.build(); it copies each builder field once, and because all
     * fields are primitives the result shares no state with the builder.
     */
    private ItemMetrics(Builder builder) {
        this.itemType = Builder.getItemType(builder);
        this.offset = Builder.getOffset(builder);
        this.scale = Builder.getScale(builder);
        this.orientation = Builder.getOrientation(builder);
        this.groupSize = Builder.getGroupSize(builder);
        this.headType = Builder.getHeadType(builder);
        this.tailType = Builder.getTailType(builder);
        this.singleType = Builder.getSingleType(builder);
        this.iconSpacing = Builder.getIconSpacing(builder);
        this.textSpacing = Builder.getTextSpacing(builder);
        this.singleLimit = Builder.getSingleLimit(builder);
        this.groupLimit = Builder.getGroupLimit(builder);
        this.edgeGap = Builder.getEdgeGap(builder);
        this.itemSpacing = Builder.getItemSpacing(builder);
        this.edgeInset = Builder.getEdgeInset(builder);
        this.padding = Builder.getPadding(builder);
        this.stepSize = Builder.getStepSize(builder);
        this.tailSpacing = Builder.getTailSpacing(builder);
        this.firstSpacing = Builder.getFirstSpacing(builder);
        this.lastSpacing = Builder.getLastSpacing(builder);
    }

    public int getOrientation() {
        return orientation;
    }

    public int getItemType() {
        return itemType;
    }

    public int getItemSpacing() {
        return itemSpacing;
    }

    public int getEdgeInset() {
        return edgeInset;
    }

    public int getPadding() {
        return padding;
    }

    public int getSingleType() {
        return singleType;
    }

    public int getHeadType() {
        return headType;
    }

    public int getTailType() {
        return tailType;
    }

    public int getLastSpacing() {
        return lastSpacing;
    }

    public int getFirstSpacing() {
        return firstSpacing;
    }

    public int getStepSize() {
        return stepSize;
    }

    public int getTailSpacing() {
        return tailSpacing;
    }

    public int getOffset() {
        return offset;
    }

    public int getGroupLimit() {
        return groupLimit;
    }

    public int getSingleLimit() {
        return singleLimit;
    }

    /**
     * Mutable, chainable collector of the metric values; each setter stores its argument unchanged
     * and returns this. Any field that is never set keeps the Java default of 0 (0.0 for scale),
     * except lastSpacing, which starts at 5.
     */
    public static final class Builder {
        private float scale;
        /**
         * The explicit 0 equals the Java default, so groupSize is 0 unless setGroupSize is called.
         */
        private int groupSize = 0;
        private int itemType;
        private int orientation;
        private int itemSpacing;
        private int edgeInset;
        private int padding;
        private int iconSpacing;
        private int textSpacing;
        private int singleType;
        private int headType;
        private int tailType;
        /**
         * Example: a builder given only setOffset(40) builds metrics with lastSpacing 5 and every
         * other int at 0.
         */
        private int lastSpacing = 5;
        private int firstSpacing;
        private int stepSize;
        private int tailSpacing;
        private int offset;
        private int groupLimit;
        private int singleLimit;
        private int edgeGap;
        /**
         * These static accessors take the builder so the ItemMetrics constructor can read its
         * private fields; they perform no checks or conversions.
         */
        private static int getOrientation(Builder builder) {
            return builder.orientation;
        }

        private static int getItemType(Builder builder) {
            return builder.itemType;
        }

        private static float getScale(Builder builder) {
            return builder.scale;
        }

        private static int getItemSpacing(Builder builder) {
            return builder.itemSpacing;
        }

        private static int getEdgeInset(Builder builder) {
            return builder.edgeInset;
        }

        private static int getPadding(Builder builder) {
            return builder.padding;
        }

        private static int getIconSpacing(Builder builder) {
            return builder.iconSpacing;
        }

        private static int getTextSpacing(Builder builder) {
            return builder.textSpacing;
        }

        private static int getSingleType(Builder builder) {
            return builder.singleType;
        }

        private static int getHeadType(Builder builder) {
            return builder.headType;
        }

        private static int getTailType(Builder builder) {
            return builder.tailType;
        }

        private static int getLastSpacing(Builder builder) {
            return builder.lastSpacing;
        }

        private static int getFirstSpacing(Builder builder) {
            return builder.firstSpacing;
        }

        private static int getStepSize(Builder builder) {
            return builder.stepSize;
        }

        private static int getTailSpacing(Builder builder) {
            return builder.tailSpacing;
        }

        private static int getOffset(Builder builder) {
            return builder.offset;
        }

        private static int getGroupSize(Builder builder) {
            return builder.groupSize;
        }

        private static int getEdgeGap(Builder builder) {
            return builder.edgeGap;
        }

        private static int getGroupLimit(Builder builder) {
            return builder.groupLimit;
        }

        private static int getSingleLimit(Builder builder) {
            return builder.singleLimit;
        }

        /**
         * Setters accept any int, including negatives; no range is enforced here or in build().
         */
        public Builder setPadding(int padding) {
            this.padding = padding;
            return this;
        }

        public Builder setIconSpacing(int iconSpacing) {
            this.iconSpacing = iconSpacing;
            return this;
        }

        public Builder setTextSpacing(int textSpacing) {
            this.textSpacing = textSpacing;
            return this;
        }

        public Builder setSingleType(int singleType) {
            this.singleType = singleType;
            return this;
        }

        public Builder setHeadType(int headType) {
            this.headType = headType;
            return this;
        }

        public Builder setTailType(int tailType) {
            this.tailType = tailType;
            return this;
        }

        public Builder setLastSpacing(int lastSpacing) {
            this.lastSpacing = lastSpacing;
            return this;
        }

        public Builder setFirstSpacing(int firstSpacing) {
            this.firstSpacing = firstSpacing;
            return this;
        }

        public Builder setStepSize(int stepSize) {
            this.stepSize = stepSize;
            return this;
        }

        public Builder setTailSpacing(int tailSpacing) {
            this.tailSpacing = tailSpacing;
            return this;
        }

        public Builder setOffset(int offset) {
            this.offset = offset;
            return this;
        }

        public Builder setGroupSize(int groupSize) {
            this.groupSize = groupSize;
            return this;
        }

        public Builder setEdgeGap(int edgeGap) {
            this.edgeGap = edgeGap;
            return this;
        }

        public Builder setGroupLimit(int groupLimit) {
            this.groupLimit = groupLimit;
            return this;
        }

        public Builder setSingleLimit(int singleLimit) {
            this.singleLimit = singleLimit;
            return this;
        }

        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public Builder setItemType(int itemType) {
            this.itemType = itemType;
            return this;
        }

        /**
         * Can be called repeatedly; each call snapshots the current values into a new ItemMetrics.
         */
        public ItemMetrics build() {
            return new ItemMetrics(this);
        }

        /**
         * The only float value; it is stored as given, with no clamping.
         */
        public Builder setScale(float scale) {
            this.scale = scale;
            return this;
        }

        public Builder setItemSpacing(int itemSpacing) {
            this.itemSpacing = itemSpacing;
            return this;
        }

        public Builder setEdgeInset(int edgeInset) {
            this.edgeInset = edgeInset;
            return this;
        }
    }
}
