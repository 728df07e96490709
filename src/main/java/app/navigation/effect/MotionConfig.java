/*
 * Holds an immutable set of animation and icon-motion parameters that can be created only through
 * the nested Builder. The private constructor copies each Builder field into a matching final
 * field. Builder has only its constructor and build(), so every instance carries the Builder's
 * initial values, and defaults() is a shorthand for that.
 */
package app.navigation.effect;

/**
 * 动效配置
 */
public final class MotionConfig {

    // 动画配置
    public final long durationMs;
    public final float stiffness;
    public final long delayMs;
    // 图标配置
    public final long fadeDurationMs;
    public final long scaleDurationMs;
    public final long offsetDurationMs;
    public final float iconScale;
    public final float scaleFrom;
    public final float alphaFrom;
    public final int easingType;
    public final float overshoot;
    public final float alphaTo;
    public final int frameCount;
    public final boolean clipEnabled;
    public final float maxVelocity;
    public final float dampingRatio;
    public final float tintStrength;
    public final float tintAlpha;
    public final float flingVelocity;
    public final float overscrollRatio;
    public final float shadowAlpha;
    public final float shadowRatio;
    /**
     * Private, so build() is the only way to make an instance; each field is read from the Builder
     * once and never changes afterwards.
     */
    private MotionConfig(Builder builder) {
        this.durationMs = builder.durationMs;
        this.stiffness = builder.stiffness;
        this.delayMs = builder.delayMs;
        this.fadeDurationMs = builder.fadeDurationMs;
        this.scaleDurationMs = builder.scaleDurationMs;
        this.offsetDurationMs = builder.offsetDurationMs;
        this.scaleFrom = builder.scaleFrom;
        this.alphaFrom = builder.alphaFrom;
        this.easingType = builder.easingType;
        this.overshoot = builder.overshoot;
        this.alphaTo = builder.alphaTo;
        this.frameCount = builder.frameCount;
        this.clipEnabled = builder.clipEnabled;
        this.maxVelocity = builder.maxVelocity;
        this.dampingRatio = builder.dampingRatio;
        this.tintStrength = builder.tintStrength;
        this.tintAlpha = builder.tintAlpha;
        this.flingVelocity = builder.flingVelocity;
        this.overscrollRatio = builder.overscrollRatio;
        this.shadowAlpha = builder.shadowAlpha;
        this.shadowRatio = builder.shadowRatio;
        this.iconScale = builder.iconScale;
    }


    /**
     * Creates a new instance on each call, equal field by field to new Builder().build(), for
     * example durationMs 300 and stiffness 20.
     */
    public static MotionConfig defaults() {
        return new Builder().build();
    }

    /**
     * Builder 模式构建配置
     */
    public static class Builder {
        /**
         * These initial values are what every built config carries, for example flingVelocity
         * 3000, overscrollRatio 0.3 and iconScale 0.6.
         */
        private float flingVelocity = 3000f;
        private float overscrollRatio = 0.3f;
        private long durationMs = 300;
        private float stiffness = 20f;
        private long delayMs = 60;
        private long fadeDurationMs = 200;
        private long scaleDurationMs = 80;
        private long offsetDurationMs = 40;
        private float scaleFrom = 0.5f;
        private float alphaFrom = 0f;
        private int easingType = 0;
        private float overshoot = 0.3f;
        private float alphaTo = 0f;
        private int frameCount = 10;
        private boolean clipEnabled = true;
        private float maxVelocity = 3000f;
        private float dampingRatio = 0.3f;
        private float tintStrength = 0.3f;
        private float tintAlpha = 0.3f;

        private float shadowAlpha = 0.4f;
        private float shadowRatio = 0.4f;

        private float iconScale = 0.6f;

        public Builder() {}


        /**
         * Passes the Builder itself, so the config reflects the Builder's fields at the moment
         * build() is called.
         */
        public MotionConfig build() {
            return new MotionConfig(this);
        }
    }
}
