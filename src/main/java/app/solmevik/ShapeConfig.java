package app.solmevik;

/**
 * Immutable shape configuration.
 */
public class ShapeConfig {
    /**
     * Identifier passed to the builder; no setter can change it after construction.
     */
    public final int key;
    public final ShapeType shapeType;
    public final float cornerRadius;
    public final float strokeWidth;
    /**
     * Arrays are stored by reference from setGradient, so a caller that keeps and edits the array
     * changes this object too.
     */
    public final int[] gradientColors;
    public final float[] gradientPositions;
    public final float[] gradientOffsets;
    public final int fillMode;
    public final boolean shadowEnabled;
    public final float shadowRadius;
    public final boolean clipToBounds;
    public final int segmentCount;
    public final float sizeRatio;
    public final float topLeftX, topLeftY, topRightX, topRightY;
    public final float bottomRightX, bottomRightY, bottomLeftX, bottomLeftY;
    public final float circleCenterX, circleCenterY, circleRadius;
    public final float ovalOffsetX, ovalOffsetY, ovalRadius, ovalRatio, ovalScale;

    public enum ShapeType {
        ROUND_RECT,
        CIRCLE,
        OVAL
    }

    /**
     * Copies every builder field; fields with no setter keep the builder defaults, such as -1 for
     * unset sizes.
     */
    private ShapeConfig(ShapeBuilder b) {
        this.key = b.key;
        this.shapeType = b.shapeType;
        this.gradientColors = b.gradientColors;
        this.gradientPositions = b.gradientPositions;
        this.gradientOffsets = b.gradientOffsets;
        this.cornerRadius = b.cornerRadius;
        this.fillMode = b.fillMode;
        this.strokeWidth = b.strokeWidth;
        this.shadowRadius = b.shadowRadius;
        this.shadowEnabled = b.shadowEnabled;
        this.clipToBounds = b.clipToBounds;
        this.segmentCount = b.segmentCount;
        this.sizeRatio = b.sizeRatio;
        this.topLeftX = b.topLeftX;
        this.topLeftY = b.topLeftY;
        this.topRightX = b.topRightX;
        this.topRightY = b.topRightY;
        this.bottomRightX = b.bottomRightX;
        this.bottomRightY = b.bottomRightY;
        this.bottomLeftX = b.bottomLeftX;
        this.bottomLeftY = b.bottomLeftY;
        this.circleCenterX = b.circleCenterX;
        this.circleCenterY = b.circleCenterY;
        this.circleRadius = b.circleRadius;
        this.ovalRadius = b.ovalRadius;
        this.ovalOffsetX = b.ovalOffsetX;
        this.ovalOffsetY = b.ovalOffsetY;
        this.ovalRatio = b.ovalRatio;
        this.ovalScale = b.ovalScale;
    }

    public static class ShapeBuilder {
        private final int key;
        private ShapeType shapeType;
        private int[] gradientColors;
        private float[] gradientPositions;
        private float[] gradientOffsets;
        /**
         * A value of -1 means the caller never set it; real radii are expected to be zero or more.
         */
        private float cornerRadius = -1;
        private int fillMode = 0;
        private float strokeWidth = -1;
        /**
         * NaN marks "not set"; test it with Float.isNaN, because NaN never equals itself.
         */
        private float shadowRadius = Float.NaN;
        private boolean shadowEnabled = false;
        private boolean clipToBounds = false;
        private int segmentCount = 1;
        private float sizeRatio = -1;
        private float topLeftX, topLeftY, topRightX, topRightY;
        private float bottomRightX, bottomRightY, bottomLeftX, bottomLeftY;
        private float circleCenterX, circleCenterY, circleRadius;
        private float ovalOffsetX, ovalOffsetY, ovalRadius, ovalRatio, ovalScale;

        public ShapeBuilder(int key) {
            this.key = key;
        }

        /**
         * No range check is made here, so a negative radius is indistinguishable from the unset
         * marker.
         */
        public ShapeBuilder cornerRadius(float r) {
            this.cornerRadius = r;
            return this;
        }

        public ShapeBuilder strokeWidth(float w) {
            this.strokeWidth = w;
            return this;
        }

        public ShapeBuilder shadowEnabled(boolean enabled) {
            this.shadowEnabled = enabled;
            return this;
        }

        /**
         * Calling this after setCircle switches the type back, and the earlier circle fields are
         * kept but left unused.
         */
        public ShapeBuilder setRoundRect(float tlx, float tly, float trx, float tryy,
                                         float brx, float bry, float blx, float bly) {
            this.shapeType = ShapeType.ROUND_RECT;
            this.topLeftX = tlx;
            this.topLeftY = tly;
            this.topRightX = trx;
            this.topRightY = tryy;
            this.bottomRightX = brx;
            this.bottomRightY = bry;
            this.bottomLeftX = blx;
            this.bottomLeftY = bly;
            return this;
        }

        /**
         * Replaces any earlier shape type; only the last setRoundRect or setCircle call decides
         * shapeType.
         */
        public ShapeBuilder setCircle(float cx, float cy, float radius) {
            this.shapeType = ShapeType.CIRCLE;
            this.circleCenterX = cx;
            this.circleCenterY = cy;
            this.circleRadius = radius;
            return this;
        }

        /**
         * Null is accepted for any of the three arrays, and no check is made that their lengths
         * agree.
         */
        public ShapeBuilder setGradient(int[] colors, float[] positions, float[] offsets) {
            this.gradientColors = colors;
            this.gradientPositions = positions;
            this.gradientOffsets = offsets;
            return this;
        }

        /**
         * Fails only when no shape setter was called; every other field may stay at its default.
         */
        public ShapeConfig build() {
            if (shapeType == null) {
                throw new IllegalStateException("Must call shapeRoundRect(), shapeCircle() or shapeOval() before build()");
            }
            return new ShapeConfig(this);
        }
    }
}
