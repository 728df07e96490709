/*
 * Offers only the static applyPreset, which builds a temporary GlassParams for the style and
 * copies its material fields one by one into the caller's object, restyling it in place.
 */
package com.torviria.uidesign.transition;

/**
 * 系统玻璃样式预设 — fills a GlassParams with the material of one of the system's glass styles, read
 * through {@link GlassParams#fromGlassInfo}. The caller's level, mode, setting and radius stay.
 */
public final class GlassPresets {
    /**
     * Private so that the class cannot be instantiated.
     */
    private GlassPresets() {
    }

    /**
     * Copies the style's blur, masks, refraction, inner stroke light and dynamic colour into
     * params. A style the system does not know leaves params unchanged (the failure is logged).
     */
    public static void applyPreset(int style, GlassParams params) {
        // The second argument is passed as -1 here; the returned object is read only for its
        // material fields and then dropped.
        GlassParams preset = GlassParams.fromGlassInfo(style, -1);
        // Null means the style was not found; returning early keeps every field of params as it
        // was rather than half-copied.
        if (preset == null) {
            return;
        }
        // Plain field copies: any material field added to GlassParams must be copied here too, or
        // it keeps the caller's value.
        params.blurRadius = preset.blurRadius;
        params.saturation = preset.saturation;
        params.maskColor1 = preset.maskColor1;
        params.maskOpacity1 = preset.maskOpacity1;
        params.maskFusion1 = preset.maskFusion1;
        params.maskColor2 = preset.maskColor2;
        params.maskOpacity2 = preset.maskOpacity2;
        params.maskFusion2 = preset.maskFusion2;
        params.maskColor3 = preset.maskColor3;
        params.maskOpacity3 = preset.maskOpacity3;
        params.maskFusion3 = preset.maskFusion3;
        params.finalOpacity = preset.finalOpacity;
        params.finalFusion = preset.finalFusion;
        params.refractionIntensity = preset.refractionIntensity;
        params.refractionRange = preset.refractionRange;
        params.innerStrokeLightColor = preset.innerStrokeLightColor;
        params.innerStrokeLightIntensity = preset.innerStrokeLightIntensity;
        params.innerStrokeLightRotation = preset.innerStrokeLightRotation;
        params.innerStrokeLightLengthL = preset.innerStrokeLightLengthL;
        params.innerStrokeLightLengthR = preset.innerStrokeLightLengthR;
        params.innerStrokeLightStrokeWidth = preset.innerStrokeLightStrokeWidth;
        params.innerStrokeLightSaturation = preset.innerStrokeLightSaturation;
        params.blurDynamicColor1 = preset.blurDynamicColor1;
        params.blurDynamicColor2 = preset.blurDynamicColor2;
        params.blurDynamicColor3 = preset.blurDynamicColor3;
        params.blurDynamicColor4 = preset.blurDynamicColor4;
        params.blurDynamicColor5 = preset.blurDynamicColor5;
        params.blurDynamicColor6 = preset.blurDynamicColor6;
    }
}
