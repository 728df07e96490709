/*
 * Captures a shape's geometry and paint settings in public final fields filled from a
 * ShapeBuilder. The builder is created with a fixed key and can optionally take a corner radius,
 * stroke width, shadow flag and gradient arrays. A shape must be chosen with setRoundRect or
 * setCircle before build(), which otherwise throws. The chosen setter fixes shapeType and stores
 * only that shape's coordinates, while the fields of the other shapes keep their zero defaults.
 */
package app.solmevik;

/**
 * Immutable shape configuration.
 */
public class ShapeConfig {
    public final int key;
    public final ShapeType shapeType;
    public final float cornerRadius;
    public final float strokeWidth;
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

    /**
     * Tags which group of coordinate fields applies; the builder can select ROUND_RECT or CIRCLE,
     * and none of its methods selects OVAL.
     */
    public enum ShapeType {
        ROUND_RECT,
        CIRCLE,
        OVAL
    }

    private ShapeConfig(ShapeBuilder builder) {
        this.key = builder.key;
        this.shapeType = builder.shapeType;
        // The gradient arrays are stored as the same references passed to setGradient, so later
        // changes to the caller's arrays show through in this config.
        this.gradientColors = builder.gradientColors;
        this.gradientPositions = builder.gradientPositions;
        this.gradientOffsets = builder.gradientOffsets;
        this.cornerRadius = builder.cornerRadius;
        this.fillMode = builder.fillMode;
        this.strokeWidth = builder.strokeWidth;
        this.shadowRadius = builder.shadowRadius;
        this.shadowEnabled = builder.shadowEnabled;
        this.clipToBounds = builder.clipToBounds;
        this.segmentCount = builder.segmentCount;
        this.sizeRatio = builder.sizeRatio;
        this.topLeftX = builder.topLeftX;
        this.topLeftY = builder.topLeftY;
        this.topRightX = builder.topRightX;
        this.topRightY = builder.topRightY;
        this.bottomRightX = builder.bottomRightX;
        this.bottomRightY = builder.bottomRightY;
        this.bottomLeftX = builder.bottomLeftX;
        this.bottomLeftY = builder.bottomLeftY;
        this.circleCenterX = builder.circleCenterX;
        this.circleCenterY = builder.circleCenterY;
        this.circleRadius = builder.circleRadius;
        this.ovalRadius = builder.ovalRadius;
        this.ovalOffsetX = builder.ovalOffsetX;
        this.ovalOffsetY = builder.ovalOffsetY;
        this.ovalRatio = builder.ovalRatio;
        this.ovalScale = builder.ovalScale;
    }

    public static class ShapeBuilder {
        /**
         * Set once in the constructor, the key cannot be changed by any builder method.
         */
        private final int key;
        private ShapeType shapeType;
        private int[] gradientColors;
        private float[] gradientPositions;
        private float[] gradientOffsets;
        /**
         * Unset numeric options use markers rather than zero: -1 for corner radius, stroke width
         * and size ratio, and NaN for shadow radius. segmentCount starts at 1 and fillMode at 0,
         * and neither has a setter.
         */
        private float cornerRadius = -1;
        private int fillMode = 0;
        private float strokeWidth = -1;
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

        public ShapeBuilder setRoundRect(float tlx, float tly, float trx, float tryy,
                                         float brx, float bry, float blx, float bly) {
            // Choosing a shape overwrites shapeType but not the other shape's fields: setCircle(5,
            // 5, 3) followed by setRoundRect(...) builds a ROUND_RECT that still carries
            // circleRadius 3.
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

        public ShapeBuilder setCircle(float cx, float cy, float radius) {
            this.shapeType = ShapeType.CIRCLE;
            this.circleCenterX = cx;
            this.circleCenterY = cy;
            this.circleRadius = radius;
            return this;
        }

        /**
         * Any of the three arrays may be null, and none of their lengths is checked against the
         * others.
         */
        public ShapeBuilder setGradient(int[] colors, float[] positions, float[] offsets) {
            this.gradientColors = colors;
            this.gradientPositions = positions;
            this.gradientOffsets = offsets;
            return this;
        }

        public ShapeConfig build() {
            // A builder with no shape chosen fails here instead of producing a config with a null
            // shapeType.
            if (shapeType == null) {
                throw new IllegalStateException("Must call shapeRoundRect(), shapeCircle() or shapeOval() before build()");
            }
            return new ShapeConfig(this);
        }
    }
}
