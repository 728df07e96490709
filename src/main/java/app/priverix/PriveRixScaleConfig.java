/*
 * An immutable pair of a scale and a dynamic flag, with shared presets. When dynamic is set,
 * toString prints a fixed formula instead of the scale field.
 */
package app.priverix;

public final class PriveRixScaleConfig {
    public final float scale;
    public final boolean dynamic;

    public PriveRixScaleConfig(float scale, boolean dynamic) {
        this.scale = scale;
        this.dynamic = dynamic;
    }

    @Override
    public final String toString() {
        if (this.dynamic) {
            return "PriveRixScaleConfig{dynamic scale=max(1.0, 2.0/aspectRatio), offset=[0.0,1.0]";
        }
        return "PriveRixScaleConfig{scale=" + this.scale + ", offset=[0.0,1.0]";
    }

    /**
     * SCALE_TWO_ALT and SCALE_TWO hold equal values but are separate instances, and DYNAMIC
     * carries scale 0 with the flag set.
     */
    public static final PriveRixScaleConfig SCALE_ONE = new PriveRixScaleConfig(1.0F, false);
    public static final PriveRixScaleConfig SCALE_TWO_ALT = new PriveRixScaleConfig(2.0F, false);
    public static final PriveRixScaleConfig SCALE_TWO = new PriveRixScaleConfig(2.0F, false);
    public static final PriveRixScaleConfig DYNAMIC = new PriveRixScaleConfig(0.0F, true);
}
