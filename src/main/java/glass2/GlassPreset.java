/*
 * Bundles seven immutable glass parameters, with six shared presets that differ only in refraction
 * intensity, offset and range.
 */
package glass2;

/**
 * GlassPreset 玻璃效果预设配置
 *
 */
public final class GlassPreset {

    /**
     * Every preset uses shapeType -1, edgeSmoothness 1.0, blurRadius 3 and tintAlpha 0.64.
     * STANDARD and SUBTLE use range 1.0 and offset 0, while the four REFRACTIVE presets use range
     * -2.0.
     */
    public static final GlassPreset STANDARD = new GlassPreset(-1, 0.6f, 0.0f, 1.0f, 1.0f, 3, 0.64f);
    public static final GlassPreset SUBTLE = new GlassPreset(-1, 0.24f, 0.0f, 1.0f, 1.0f, 3, 0.64f);
    public static final GlassPreset REFRACTIVE = new GlassPreset(-1, 0.3f, 0.9f, -2.0f, 1.0f, 3, 0.64f);
    /**
     * Differs from REFRACTIVE only in intensity (0.24 instead of 0.3). REFRACTIVE_DEEP and
     * REFRACTIVE_FLAT do the same with offset 0.
     */
    public static final GlassPreset REFRACTIVE_SOFT = new GlassPreset(-1, 0.24f, 0.9f, -2.0f, 1.0f, 3, 0.64f);
    public static final GlassPreset REFRACTIVE_DEEP = new GlassPreset(-1, 0.32f, 0.0f, -2.0f, 1.0f, 3, 0.64f);
    public static final GlassPreset REFRACTIVE_FLAT = new GlassPreset(-1, 0.24f, 0.0f, -2.0f, 1.0f, 3, 0.64f);
    public final int shapeType;
    public final float refractionIntensity;
    public final float refractionOffset;
    public final float refractionRange;
    public final float edgeSmoothness;
    public final int blurRadius;
    public final float tintAlpha;

    public GlassPreset(int shapeType, float refractionIntensity, float refractionOffset,
                       float refractionRange, float edgeSmoothness, int blurRadius, float tintAlpha) {
        this.shapeType = shapeType;
        this.refractionIntensity = refractionIntensity;
        this.refractionOffset = refractionOffset;
        this.refractionRange = refractionRange;
        this.edgeSmoothness = edgeSmoothness;
        this.blurRadius = blurRadius;
        this.tintAlpha = tintAlpha;
    }
}
