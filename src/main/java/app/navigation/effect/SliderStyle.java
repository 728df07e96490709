/*
 * An immutable set of visual parameters for the selection overlay, built only through its nested
 * Builder. The Builder as shown has no setters, so every build returns the default values, and
 * defaultStyle is equivalent to calling new Builder().build().
 */
package app.navigation.effect;

import android.graphics.Color;

/**
 * 选区浮层的视觉参数。
 */
public final class SliderStyle {

    /**
     * Holds the default value of every style field; build copies them into a new immutable
     * SliderStyle.
     */
    public static final class Builder {
        private int lightColor = 0xffe5e5e5;
        private float lightWidth = 1;
        private float lightOffset = -1;
        private int darkColor = Color.WHITE;
        private int darkOutlineColor = Color.WHITE;
        private int shadowColor = 0xffe5e5e5;
        private float shadowWidth = 1;
        private float shadowOffset = -1;
        private float shadowScale = 1.1f;
        private float blurRadius = 10f;
        private boolean clipEnabled = true;

        public Builder() {
        }

        public SliderStyle build() {
            return new SliderStyle(this);
        }
    }

    public final int lightColor;
    public final float lightWidth;
    public final float lightOffset;
    public final int darkColor;
    public final int darkOutlineColor;
    public final int shadowColor;
    public final float shadowWidth;
    public final float shadowOffset;
    public final float shadowScale;
    public final float blurRadius;
    public final boolean clipEnabled;

    /**
     * Private, so the Builder is the only way to create an instance; each field is copied once and
     * never changes afterwards.
     */
    private SliderStyle(Builder builder) {
        this.lightColor = builder.lightColor;
        this.lightWidth = builder.lightWidth;
        this.lightOffset = builder.lightOffset;
        this.darkColor = builder.darkColor;
        this.darkOutlineColor = builder.darkOutlineColor;
        this.shadowColor = builder.shadowColor;
        this.shadowWidth = builder.shadowWidth;
        this.shadowOffset = builder.shadowOffset;
        this.shadowScale = builder.shadowScale;
        this.blurRadius = builder.blurRadius;
        this.clipEnabled = builder.clipEnabled;
    }

    /**
     * Returns a new instance on each call rather than a shared one.
     */
    public static SliderStyle defaultStyle() {
        return new Builder().build();
    }
}
