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
    /**
     * Arrays are shared with the builder, not copied, so mutating one after build changes this
     * config.
     */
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

    /**
     * Each field is copied from the builder; the only setter is setMaxWidth, so every other field
     * keeps its builder default.
     */
    private StyleConfig(StyleConfigBuilder b) {
        this.columnCount = b.columnCount;
        this.rowCount = b.rowCount;
        this.startIndex = b.startIndex;
        this.endIndex = b.endIndex;
        this.minWidth = b.minWidth;
        this.minHeight = b.minHeight;
        this.maxWidth = b.maxWidth;
        this.maxHeight = b.maxHeight;
        this.gravity = b.gravity;
        this.paddingLeft = b.paddingLeft;
        this.paddingTop = b.paddingTop;
        this.paddingRight = b.paddingRight;
        this.spanSizes = b.spanSizes;
        this.weights = b.weights;
        this.spacingX = b.spacingX;
        this.spacingY = b.spacingY;
        this.lineSpacing = b.lineSpacing;
        this.baseline = b.baseline;
        this.enabled = b.enabled;
        this.dividers = b.dividers;
        this.repeatCount = b.repeatCount;
        this.clipped = b.clipped;
        this.animated = b.animated;
        this.alpha = b.alpha;
        this.selected = b.selected;
        this.pressed = b.pressed;
    }

    public static class StyleConfigBuilder {
        private int columnCount = 2;
        private int rowCount = 1;
        private int startIndex = 0;
        private int endIndex = 0;
        /**
         * A value of -1 marks an unset size or spacing, so consumers must treat negative values as
         * "use default".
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
        /**
         * NaN means no baseline was given; compare it with Float.isNaN, not ==.
         */
        private float baseline = Float.NaN;
        private boolean enabled = true;
        private int[] dividers = null;
        private int repeatCount = 1;
        private boolean clipped = false;
        private boolean animated = false;
        /**
         * Full opacity by default; alpha is not clamped, so values outside 0 to 1 pass through
         * unchanged.
         */
        private float alpha = 1.0f;
        private boolean selected = false;
        private boolean pressed = false;

        /**
         * No validation is done; passing -1 restores the unset meaning.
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
