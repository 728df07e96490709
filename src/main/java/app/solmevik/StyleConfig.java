/*
 * Bundles grid, size, padding, spacing and state settings for a view, with values taken from
 * StyleConfigBuilder through a private constructor that copies each builder field. The builder
 * offers only setMaxWidth, so every built config carries the defaults for all other fields, and
 * maxWidth is the one value a caller can change.
 */
package app.solmevik;

/**
 * Immutable style configuration built by {@link StyleConfigBuilder}.
 */
public class StyleConfig {
    public final int columnCount;
    public final int rowCount;
    public final int startIndex;
    public final int endIndex;
    public final float minWidth;
    public final float minHeight;
    public final float maxWidth;
    public final float maxHeight;
    public final int gravity;
    public final int paddingLeft;
    public final int paddingTop;
    public final int paddingRight;
    public final int[] spanSizes;
    public final float[] weights;
    public final float spacingX;
    public final float spacingY;
    public final float lineSpacing;
    public final float baseline;
    public final boolean enabled;
    public final int[] dividers;
    public final int repeatCount;
    public final boolean clipped;
    public final boolean animated;
    public final float alpha;
    public final boolean selected;
    public final boolean pressed;

    private StyleConfig(StyleConfigBuilder builder) {
        this.columnCount = builder.columnCount;
        this.rowCount = builder.rowCount;
        this.startIndex = builder.startIndex;
        this.endIndex = builder.endIndex;
        this.minWidth = builder.minWidth;
        this.minHeight = builder.minHeight;
        this.maxWidth = builder.maxWidth;
        this.maxHeight = builder.maxHeight;
        this.gravity = builder.gravity;
        this.paddingLeft = builder.paddingLeft;
        this.paddingTop = builder.paddingTop;
        this.paddingRight = builder.paddingRight;
        // Array fields share the builder's references and are null by default, so readers of
        // spanSizes, weights or dividers have to allow for null.
        this.spanSizes = builder.spanSizes;
        this.weights = builder.weights;
        this.spacingX = builder.spacingX;
        this.spacingY = builder.spacingY;
        this.lineSpacing = builder.lineSpacing;
        this.baseline = builder.baseline;
        this.enabled = builder.enabled;
        this.dividers = builder.dividers;
        this.repeatCount = builder.repeatCount;
        this.clipped = builder.clipped;
        this.animated = builder.animated;
        this.alpha = builder.alpha;
        this.selected = builder.selected;
        this.pressed = builder.pressed;
    }

    public static class StyleConfigBuilder {
        /**
         * A fresh builder describes a two-column, one-row layout with an index range of 0 to 0,
         * zero padding, enabled state, alpha 1.0 and a repeat count of 1.
         */
        private int columnCount = 2;
        private int rowCount = 1;
        private int startIndex = 0;
        private int endIndex = 0;
        /**
         * Size, spacing and gravity limits default to -1 and baseline to NaN, markers that differ
         * from any zero a caller could set; maxWidth is the only one of them with a setter.
         */
        private float minWidth = -1;
        private float minHeight = -1;
        private float maxWidth = -1;
        private float maxHeight = -1;
        private int gravity = -1;
        private int paddingLeft = 0;
        private int paddingTop = 0;
        private int paddingRight = 0;
        private int[] spanSizes = null;
        private float[] weights = null;
        private float spacingX = -1;
        private float spacingY = -1;
        private float lineSpacing = -1;
        private float baseline = Float.NaN;
        private boolean enabled = true;
        private int[] dividers = null;
        private int repeatCount = 1;
        private boolean clipped = false;
        private boolean animated = false;
        private float alpha = 1.0f;
        private boolean selected = false;
        private boolean pressed = false;

        /**
         * Example: new StyleConfigBuilder().setMaxWidth(320f).build() yields maxWidth 320 and
         * minWidth -1.
         */
        public StyleConfigBuilder setMaxWidth(float maxWidth) {
            this.maxWidth = maxWidth;
            return this;
        }

        public StyleConfig build() {
            return new StyleConfig(this);
        }
    }
}
