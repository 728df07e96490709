/*
 * Turns a MaterialConfig and ColorSpecs into MaterialParams by way of its Builder, adding one
 * ColorStop layer per spec in argument order.
 */
package app.shader;

import android.graphics.Color;

import com.selsaro.materialsdk.MaterialParams;

import glass.ColorStop;

public abstract class PaletteBuilder {
    public static MaterialParams buildPalette(MaterialConfig cfg, ColorSpec... colors) {
        MaterialParams.Builder builder = new MaterialParams.Builder(cfg.strength, cfg.radius);
        for (ColorSpec color : colors) {
            builder.addLayer(toSwatch(color));
        }
        return builder.build();
    }

    /**
     * Uses scale instead of cfg.strength, and also sets cfg.opacity and cfg.blendMode, which
     * buildPalette never sets.
     */
    public static MaterialParams buildScaledPalette(float scale, MaterialConfig cfg, ColorSpec... colors) {
        MaterialParams.Builder builder = new MaterialParams.Builder(scale, cfg.radius);
        for (ColorSpec color : colors) {
            builder.addLayer(toSwatch(color));
        }
        builder.setOpacityAndFusionMode(cfg.opacity, cfg.blendMode);
        return builder.build();
    }

    /**
     * Packs the RGB triple into an opaque colour int and passes alpha and blend type through
     * unchanged.
     */
    public static ColorStop toSwatch(ColorSpec color) {
        int[] rgb = color.getRgb();
        return new ColorStop(Color.rgb(rgb[0], rgb[1], rgb[2]), color.getAlpha(), color.getBlendType());
    }
}
