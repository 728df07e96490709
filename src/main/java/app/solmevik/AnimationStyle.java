/*
 * Holds an immutable set of animation settings that can only be created through the nested
 * builder: the builder collects values, build() hands itself to the private constructor, and that
 * constructor copies every builder field into a public final field. Setters exist for reverse,
 * loop, interpolator type, auto-start, fill mode and label; the remaining settings keep the
 * builder's defaults.
 */
package app.solmevik;

import fusion.LiquidKey;

public final class AnimationStyle implements LiquidKey {
    // Fields
    public final int duration;
    public final float progressScale;
    public final boolean reverse;
    public final boolean loop;
    public final int interpolatorType;
    public final boolean autoStart;
    public final int fillMode;
    public final float stiffness;
    /**
     * Thresholds and values are boxed Float, so they can hold null; the three value fields start
     * as null in the builder.
     */
    public final Float startThreshold;
    public final Float endThreshold;
    public final Float startValue;
    public final Float endValue;
    public final Float midValue;
    public final String label;

    private AnimationStyle(AnimationStyleBuilder builder) {
        this.duration = builder.duration;
        this.progressScale = builder.progressScale;
        this.reverse = builder.reverse;
        this.loop = builder.loop;
        this.interpolatorType = builder.interpolatorType;
        this.autoStart = builder.autoStart;
        this.fillMode = builder.fillMode;
        this.stiffness = builder.stiffness;
        this.startThreshold = builder.startThreshold;
        this.endThreshold = builder.endThreshold;
        this.startValue = builder.startValue;
        this.endValue = builder.endValue;
        this.midValue = builder.midValue;
        this.label = builder.label;
    }

    public static class AnimationStyleBuilder {
        private int duration = 0;
        /**
         * progressScale and stiffness default to -1 and duration to 0; the builder has no setter
         * for any of them, so every built style carries these values.
         */
        private float progressScale = -1;
        private boolean reverse = false;
        private boolean loop = false;
        private int interpolatorType = 1;
        private boolean autoStart = false;
        private int fillMode = 0;
        private float stiffness = -1;
        private Float startThreshold = 0.4f;
        private Float endThreshold = 0.15f;
        private Float startValue = null;
        private Float endValue = null;
        private Float midValue = null;
        private String label = null;

        public AnimationStyleBuilder setReverse(boolean reverse) {
            this.reverse = reverse;
            return this;
        }

        public AnimationStyleBuilder setLoop(boolean loop) {
            this.loop = loop;
            return this;
        }

        public AnimationStyleBuilder setInterpolatorType(int type) {
            this.interpolatorType = type;
            return this;
        }

        public AnimationStyleBuilder setAutoStart(boolean autoStart) {
            this.autoStart = autoStart;
            return this;
        }

        public AnimationStyleBuilder setFillMode(int fillMode) {
            this.fillMode = fillMode;
            // Fill modes 10000 and 10008 also lower startThreshold from 0.4 to 0.2, and nothing
            // raises it again: setFillMode(10000) followed by setFillMode(0) leaves fillMode 0
            // with startThreshold still 0.2.
            if (fillMode == 10000 || fillMode == 10008) {
                this.startThreshold = 0.2f;
            }
            return this;
        }

        public AnimationStyleBuilder setLabel(String label) {
            this.label = label;
            return this;
        }

        public AnimationStyle build() {
            return new AnimationStyle(this);
        }
    }
}
