/*
 * Describes a glass material look and builds the shape and glow settings it hands to ShadowConfig.
 * Static factories pass fixed style numbers, presets and stroke arrays through buildConfigBuilder
 * into a Builder. The Builder keeps base values plus a comboBuilders map with one child Builder
 * per UI mode and intensity pair. build() copies the base into a GlassEffectConfig, derives its
 * ShadowConfig from createAnimBuilder and buildRenderParams unless one was supplied, and builds
 * every child into the combos array sharing that ShadowConfig. resolveStyle and
 * createComboTransition then read the combos at run time, and Builder.fromConfig copies a config
 * back so derived configs leave the source's fields unwritten.
 */
package glass2;

import android.graphics.Path;
import android.graphics.RuntimeShader;
import android.view.View;

import app.tornevan.ShadowConfig;
import com.torviria.core.utils.LogUtils;
import com.torviria.uidesign.dynamicinvert.InvertStates;
import com.torviria.uidesign.transition.GlassParams;
import com.torviria.uidesign.transition.GlassTransitionLogger;
import com.selsaro.materialsdk.Material;
import com.selsaro.materialsdk.MaterialParams;
import com.selsaro.materialsdk.Scene2;
import fusion.LiquidKey;

import java.util.Iterator;
import java.util.LinkedHashMap;

public final class GlassEffectConfig implements LiquidKey {
    /**
     * Six stroke values in withStrokeParams order (left, top, right, bottom, inner, outer), used
     * for the light combos when buildConfigBuilder gets no light array; withStrokeParamsArray
     * reads exactly indices 0 to 5.
     */
    public static final float[] DEFAULT_LIGHT_PARAMS = {0.1f, 0f, 0.72f, 0f, 221, 0f};
    /**
     * Dark counterpart of DEFAULT_LIGHT_PARAMS, used for the dark combos when no dark array is
     * passed, in the same six-value order.
     */
    public static final float[] DEFAULT_DARK_PARAMS = {0.1f, 0.2f, 0.2f, 0f, 43, 242};
    public boolean enabled = true;
    /**
     * Style number used when it is 0 or more; resolveStyle prefers it over defaultMode once no
     * combo matches, and hasColorMode tests the same bound.
     */
    public int colorMode;
    /**
     * Fallback style that resolveStyle returns when there is no matching combo and colorMode is
     * negative.
     */
    public int defaultMode;
    public int alphaType;
    /**
     * Four corner radii; hasRadii needs all four at 0 or more, and only index 0 reaches the
     * round-rect shape and the ShadowConfig radius.
     */
    public float[] radii;
    public float radius;
    /**
     * Corner point; both coordinates start at -1 in Builder, so hasCorner stays false until
     * withCorner sets non-negative values.
     */
    public float cornerX;
    public float cornerY;
    public boolean blurEnabled;
    public Material.ErrorListener colorScheme;
    public Material.SceneListener palette;
    /**
     * The six stroke values below are copied into GlassParams dynamic colour slots 1 to 6 by
     * createComboTransition when this config's hasLiquidStroke holds.
     */
    public float strokeLeft;
    public float strokeTop;
    public float strokeRight;
    public float strokeBottom;
    public float strokeInner;
    public float strokeOuter;
    public boolean strokeEnabled;
    public int shadowType;
    /**
     * True once withStrokeParams has written the six stroke values; together with strokeEnabled it
     * makes hasLiquidStroke true.
     */
    public boolean hasStrokeParams;
    public MaterialParams primaryTint;
    public MaterialParams secondaryTint;
    /**
     * Interpolated params of a light/dark blend still in progress; createComboTransition stores
     * the result here when progress is below 1 and null at 1 or above.
     */
    public GlassParams transition;
    public int refractType;
    public int fillEnabled;
    public int glowStyle;
    public RuntimeShader shader;
    public int innerShadowType;
    public boolean useLiquid;
    public int shadowLevel;
    public int shadowFlag;
    public int edgeType;
    public int clipPathMethod;
    public int blurMode;
    public boolean hasInnerStroke;
    public int innerStrokeType;
    public int innerStrokeMode;
    public Path clipPath;
    public boolean hasGlowParams;
    public int shapeType;
    public float refractionRange;
    public float edgeSmoothness;
    public float blurRadius;
    public float refractionIntensity;
    public float refractionOffset;
    public float tintAlpha;
    public int innerStrokeLightType;
    /**
     * Set only on combo configs; base configs built through Builder keep null here, which is how
     * toString tells a combo from a base config.
     */
    public Scene2.UiMode uiMode;
    public Scene2.GlassSetting glassSetting;
    /**
     * Style of a combo, matched by resolveStyle; liquid is true when it came from withStyleAndMode
     * or from a base colorMode, and false for withStyleAndModeOff or withStyle.
     */
    public int style;
    public boolean liquid;
    /**
     * Shape chosen in createAnimBuilder: 1 rect, 2 round rect, 3 oval, anything else adds no
     * shape; any non-zero value makes hasShadow true.
     */
    public int shapeMode;
    public float rectLeft;
    public float rectTop;
    public float rectRight;
    public float rectBottom;
    /**
     * Offsets start at the large negative Builder sentinel and reach the shadow builder only when
     * both are 0 or more.
     */
    public float offsetX;
    public float offsetY;
    public float outerRadius;
    public float scaleX;
    public float scaleY;
    public float innerRadius;
    /**
     * Passed to tile() unconditionally by createAnimBuilder, so the Builder default reaches it
     * unless withShadowColors replaced it.
     */
    public int tileX;
    public int tileY;
    public float spread;
    public float glowRadius;
    public float glowSpread;
    public float stretch;
    public float intensityScale;
    public float alphaScale;
    public boolean innerEnabled;
    public boolean edgeEnabled;
    public boolean tintEnabled;
    public int innerStrokeStyle;
    public ShadowConfig renderParams;
    /**
     * Null when the Builder never selected a combo key, so hasCombo and resolveStyle fall back to
     * the base fields.
     */
    public GlassEffectConfig[] combos;
    /**
     * Material settings read when the config is applied; negative numbers mean unset and leave
     * the material's own value.
     */
    public boolean foreDrawBorderHaloLight;
    public int fadeStart;
    public int fadeEnd;
    public boolean fullFactorLight;
    public int fps = -1;
    public float alpha = -1f;
    public int materialFlag;
    public int reducePixel = -1;
    public int optionState = -1;
    public int cornerType = -1;
    public int cornerParam = -1;

    /**
     * Copies every base value out of the Builder through its static getters; uiMode and
     * glassSetting come across as well, so a combo Builder produces a combo config.
     */
    public GlassEffectConfig(Builder builder) {
        colorMode = Builder.getColorMode(builder);
        defaultMode = Builder.getDefaultMode(builder);
        alphaType = Builder.getAlphaType(builder);
        radii = Builder.getRadii(builder);
        radius = Builder.getRadius(builder);
        cornerX = Builder.getCornerX(builder);
        cornerY = Builder.getCornerY(builder);
        blurEnabled = Builder.getBlurEnabled(builder);
        colorScheme = Builder.getColorScheme(builder);
        palette = Builder.getPalette(builder);
        strokeLeft = Builder.getStrokeLeft(builder);
        strokeTop = Builder.getStrokeTop(builder);
        strokeRight = Builder.getStrokeRight(builder);
        strokeBottom = Builder.getStrokeBottom(builder);
        strokeInner = Builder.getStrokeInner(builder);
        strokeOuter = Builder.getStrokeOuter(builder);
        strokeEnabled = Builder.getStrokeEnabled(builder);
        shadowType = Builder.getShadowType(builder);
        hasStrokeParams = Builder.getHasStrokeParams(builder);
        primaryTint = Builder.getPrimaryTint(builder);
        secondaryTint = Builder.getSecondaryTint(builder);
        transition = Builder.getTransition(builder);
        refractType = Builder.getRefractType(builder);
        fillEnabled = Builder.getFillEnabled(builder);
        glowStyle = Builder.getGlowStyle(builder);
        shader = Builder.getShader(builder);
        innerShadowType = Builder.getInnerShadowType(builder);
        useLiquid = Builder.getUseLiquid(builder);
        shadowLevel = Builder.getShadowLevel(builder);
        shadowFlag = Builder.getShadowFlag(builder);
        edgeType = Builder.getEdgeType(builder);
        clipPathMethod = Builder.getClipPathMethod(builder);
        blurMode = Builder.getBlurMode(builder);
        hasInnerStroke = Builder.getHasInnerStroke(builder);
        innerStrokeType = Builder.getInnerStrokeType(builder);
        innerStrokeMode = Builder.getInnerStrokeMode(builder);
        clipPath = Builder.getClipPath(builder);
        hasGlowParams = Builder.getHasGlowParams(builder);
        shapeType = Builder.getShapeType(builder);
        refractionRange = Builder.getRefractionRange(builder);
        edgeSmoothness = Builder.getEdgeSmoothness(builder);
        blurRadius = Builder.getBlurRadius(builder);
        refractionIntensity = Builder.getRefractionIntensity(builder);
        refractionOffset = Builder.getRefractionOffset(builder);
        tintAlpha = Builder.getTintAlpha(builder);
        innerStrokeLightType = Builder.getInnerStrokeLightType(builder);
        enabled = Builder.getEnabled(builder);
        uiMode = Builder.getUiMode(builder);
        glassSetting = Builder.getGlassSetting(builder);
        style = Builder.getStyle(builder);
        liquid = Builder.getLiquid(builder);
        shapeMode = Builder.getShapeMode(builder);
        rectLeft = Builder.getRectLeft(builder);
        rectTop = Builder.getRectTop(builder);
        rectRight = Builder.getRectRight(builder);
        rectBottom = Builder.getRectBottom(builder);
        offsetX = Builder.getOffsetX(builder);
        offsetY = Builder.getOffsetY(builder);
        outerRadius = Builder.getOuterRadius(builder);
        scaleX = Builder.getScaleX(builder);
        scaleY = Builder.getScaleY(builder);
        innerRadius = Builder.getInnerRadius(builder);
        tileX = Builder.getTileX(builder);
        tileY = Builder.getTileY(builder);
        spread = Builder.getSpread(builder);
        glowRadius = Builder.getGlowRadius(builder);
        glowSpread = Builder.getGlowSpread(builder);
        stretch = Builder.getStretch(builder);
        intensityScale = Builder.getIntensityScale(builder);
        alphaScale = Builder.getAlphaScale(builder);
        innerEnabled = Builder.getInnerEnabled(builder);
        edgeEnabled = Builder.getEdgeEnabled(builder);
        tintEnabled = Builder.getTintEnabled(builder);
        innerStrokeStyle = Builder.getInnerStrokeStyle(builder);

        // Runs after all fields are assigned because buildRenderParams reads shapeMode, rect,
        // scale, glow and radii from this object; a ShadowConfig already on the Builder takes
        // precedence and is reused as is.
        renderParams = Builder.getRenderParams(builder) != null
                ? Builder.getRenderParams(builder) : buildRenderParams();

        // Child configs are built only when combo keys exist, and each receives this config's
        // ShadowConfig, so all combos share one render params object with their parent.
        if (!Builder.getComboBuilders(builder).isEmpty()) {
            combos = Builder.buildComboArray(builder, renderParams);
        }
    }

    /**
     * Maps light type 0, 1 and 2 to the STANDARD, REFRACTIVE and REFRACTIVE_DEEP presets. The
     * light type lands on the selected combo if there is one, while withGlowParams writes both
     * that combo and the base. Any other type is only logged and the builder is left unchanged.
     */
    public static void applyInnerStrokeLightType(Builder builder, int type) {
        if (type == 0) {
            builder.withInnerStrokeLightType(0);
            builder.withGlowParams(GlassPreset.STANDARD);
            return;
        }
        if (type == 1) {
            builder.withInnerStrokeLightType(1);
            builder.withGlowParams(GlassPreset.REFRACTIVE);
            return;
        }
        if (type == 2) {
            builder.withInnerStrokeLightType(2);
            builder.withGlowParams(GlassPreset.REFRACTIVE_DEEP);
            return;
        }
        LogUtils.d("GlassEffectConfig", " getGlassInnerStrokeLightType type fail is" + type);
    }

    /**
     * Builds a createBasic config, then writes shape, shadow and stroke-style fields straight onto
     * the result. For a 200 by 100 view the rect becomes (100, 50, 200, 100) with shapeMode 2, a
     * round rect. renderParams is rebuilt last so those fields reach ShadowConfig; the combos keep
     * the ShadowConfig made in the constructor. A null config from createBasic is returned as is.
     */
    public static GlassEffectConfig createWithView(View view,
            float radius, float unused1, float unused2, boolean unused3,
            boolean useLiquid, boolean tintEnabled,
            Material.SceneListener palette, Material.ErrorListener colorScheme, int mode) {
        GlassEffectConfig config = createBasic(radius, unused3, useLiquid, tintEnabled, palette, colorScheme, mode);
        if (config != null) {
            if (view != null) {
                config.shapeMode = 2;
                config.rectLeft = view.getWidth() / 2f;
                config.rectTop = view.getHeight() / 2f;
                config.rectRight = view.getWidth();
                config.rectBottom = view.getHeight();
            }
            config.shadowFlag = 0;
            config.shadowLevel = 4;
            config.innerStrokeStyle = 0;
            config.renderParams = config.buildRenderParams();
        }
        return config;
    }

    /**
     * Fixes style 0, alpha type 1 and the no-background values 203 and 253, and passes the
     * caller's mode as defaultMode to createWithStyle.
     */
    public static GlassEffectConfig createBasic(float radius, boolean unused, boolean useLiquid,
            boolean tintEnabled, Material.SceneListener palette, Material.ErrorListener colorScheme, int mode) {
        return createWithStyle(radius, 0, useLiquid, tintEnabled, 1, mode, 203, 253, palette, colorScheme);
    }

    /**
     * Expands one radius to all four corners and fixes the float base radius at 1 and blur and
     * stroke on; defaultMode then decides which combos buildConfigBuilder creates. Null stroke
     * arrays select the default light and dark params.
     */
    public static Builder newStyledBuilder(float radius, int style, boolean useLiquid, boolean tintEnabled,
                                           int type, int defaultMode,
                                           int lightNoBg, int darkNoBg,
                                           int lightStrong, int darkStrong,
                                           int lightMedium, int darkMedium,
                                           Material.SceneListener palette,
                                           Material.ErrorListener colorScheme) {
        float[] radii = new float[]{radius, radius, radius, radius};
        return buildConfigBuilder(style, 1, radii, true, useLiquid, tintEnabled, true,
                type, defaultMode,
                lightNoBg, darkNoBg,
                lightStrong, darkStrong,
                lightMedium, darkMedium,
                null, null,
                palette, colorScheme);
    }

    /**
     * Returns null when the Builder could not be made; in the shown chain that happens only for an
     * invalid radii array, which newStyledBuilder never produces.
     */
    public static GlassEffectConfig createWithRadius(
            float radius,
            int style,
            boolean useLiquid,
            boolean tintEnabled,
            int type,
            int lightNoBg,
            int darkNoBg,
            Material.SceneListener palette,
            Material.ErrorListener colorScheme) {
        Builder builder = radiusBuilder(radius, style, useLiquid, tintEnabled, type, lightNoBg, darkNoBg, palette, colorScheme);
        return builder != null ? builder.build() : null;
    }

    /**
     * Same as styleBuilder with defaultMode 0, so separate light and dark combos are always
     * created.
     */
    public static Builder radiusBuilder(
            float radius,
            int style,
            boolean useLiquid,
            boolean tintEnabled,
            int type,
            int lightNoBg,
            int darkNoBg,
            Material.SceneListener palette,
            Material.ErrorListener colorScheme) {
        return styleBuilder(radius, style, useLiquid, tintEnabled, type, 0, lightNoBg, darkNoBg, palette, colorScheme);
    }

    /**
     * Builds straight from styleBuilder, passing the caller's defaultMode through, and returns
     * null only if no Builder came back.
     */
    public static GlassEffectConfig createWithStyle(
            float radius,
            int style,
            boolean useLiquid,
            boolean tintEnabled,
            int type,
            int defaultMode,
            int lightNoBg,
            int darkNoBg,
            Material.SceneListener palette,
            Material.ErrorListener colorScheme) {
        Builder builder = styleBuilder(radius, style, useLiquid, tintEnabled, type, defaultMode, lightNoBg, darkNoBg, palette, colorScheme);
        return builder != null ? builder.build() : null;
    }

    /**
     * Supplies the strong and medium style numbers 409, 411, 410 and 412 in light-strong,
     * dark-strong, light-medium, dark-medium order.
     */
    public static Builder styleBuilder(
            float radius,
            int style,
            boolean useLiquid,
            boolean tintEnabled,
            int type,
            int defaultMode,
            int lightNoBg,
            int darkNoBg,
            Material.SceneListener palette,
            Material.ErrorListener colorScheme) {
        return newStyledBuilder(radius, style, useLiquid, tintEnabled, type, defaultMode, lightNoBg, darkNoBg,
                409, 411, 410, 412,
                palette, colorScheme);
    }

    /**
     * Mirrors createWithStyle except that alphaBuilder supplies a different set of strong and
     * medium style numbers.
     */
    public static GlassEffectConfig createWithAlpha(
            float radius,
            int style,
            int defaultMode,
            boolean useLiquid,
            boolean tintEnabled,
            int type,
            int lightNoBg,
            int darkNoBg,
            Material.SceneListener palette,
            Material.ErrorListener colorScheme) {
        Builder builder = alphaBuilder(radius, style, defaultMode, useLiquid, tintEnabled, type, lightNoBg, darkNoBg, palette, colorScheme);
        return builder != null ? builder.build() : null;
    }

    /**
     * Same as styleBuilder but passes 425, 427, 426 and 428 as the light-strong, dark-strong,
     * light-medium and dark-medium styles.
     */
    public static Builder alphaBuilder(
            float radius,
            int style,
            int defaultMode,
            boolean useLiquid,
            boolean tintEnabled,
            int type,
            int lightNoBg,
            int darkNoBg,
            Material.SceneListener palette,
            Material.ErrorListener colorScheme) {
        return newStyledBuilder(radius, style, useLiquid, tintEnabled, type, defaultMode, lightNoBg, darkNoBg,
                425, 427, 426, 428,
                palette, colorScheme);
    }

    /**
     * Central factory: sets the base fields first, while no combo is selected, so withRadii and
     * withBaseRadius write only the base. Each withComboKey then snapshots the base into a new
     * child, and the chained calls after it write that child. A radii array shorter than four, or
     * null, returns null after logging.
     */
    public static Builder buildConfigBuilder(int style, float radius, float[] radii,
                                             boolean blurEnabled, boolean useLiquid,
                                             boolean tintEnabled, boolean defaultStrokeEnabled,
                                             int type, int defaultMode,
                                             int lightNoBg, int darkNoBg,
                                             int lightStrong, int darkStrong,
                                             int lightMedium, int darkMedium,
                                             float[] lightParams, float[] darkParams,
                                             Material.SceneListener palette,
                                             Material.ErrorListener colorScheme) {
        // The four-element check guards the radii[0..3] reads below; the radii array is copied
        // element by element into the Builder's own array.
        if (radii == null || radii.length < 4) {
            LogUtils.e("GlassEffectConfig", "getSolmeVikBuilder: radiusList invalid");
            return null;
        }
        Builder builder = new Builder()
                .withPalette(palette)
                .withColorScheme(colorScheme)
                .withLiquid(useLiquid)
                .withBlur(blurEnabled)
                .withRadii(radii[0], radii[1], radii[2], radii[3])
                .withBaseRadius(radius)
                .withTintEnabled(tintEnabled);

        float[] resolveLightParams = lightParams != null ? lightParams : DEFAULT_LIGHT_PARAMS;
        float[] resolveDarkParams = darkParams != null ? darkParams : DEFAULT_DARK_PARAMS;
        // Mode 0 keeps separate light and dark combos; mode 2 uses the light values and mode 1 the dark values for both.
        boolean fixedLight = (defaultMode == 2);
        boolean fixedDark = (defaultMode == 1);

        // Order matters: withGlowParams also writes the base, so by the time the WEAK combos are
        // created the base already holds the last preset applied (the dark one here), and those
        // WEAK children inherit it because no preset is applied to them directly. WEAK children
        // also get no stroke params, leaving their stroke values at -1.
        if (defaultMode == 0) {
            builder.withComboKey(Scene2.UiMode.LIGHT, Scene2.GlassSetting.STRONG)
                    .withStyleAndMode(lightStrong, type)
                    .withStrokeEnabled(defaultStrokeEnabled)
                    .withStrokeParamsArray(resolveLightParams)
                    .withGlowParams(presetFor(style, true))

                            .withComboKey(Scene2.UiMode.DARK, Scene2.GlassSetting.STRONG)
                            .withStyleAndMode(darkStrong, type)
                            .withStrokeEnabled(defaultStrokeEnabled)
                            .withStrokeParamsArray(resolveDarkParams)
                            .withGlowParams(presetFor(style, false))

                            .withComboKey(Scene2.UiMode.LIGHT, Scene2.GlassSetting.MEDIUM)
                            .withStyleAndMode(lightMedium, type)
                            .withStrokeEnabled(defaultStrokeEnabled)
                            .withStrokeParamsArray(resolveLightParams)
                            .withGlowParams(presetFor(style, true))

                            .withComboKey(Scene2.UiMode.DARK, Scene2.GlassSetting.MEDIUM)
                            .withStyleAndMode(darkMedium, type)
                            .withStrokeEnabled(defaultStrokeEnabled)
                            .withStrokeParamsArray(resolveDarkParams)
                            .withGlowParams(presetFor(style, false))

                            .withComboKey(Scene2.UiMode.LIGHT, Scene2.GlassSetting.WEAK)
                            .withStyleAndModeOff(lightNoBg, type)

                            .withComboKey(Scene2.UiMode.DARK, Scene2.GlassSetting.WEAK)
                            .withStyleAndModeOff(darkNoBg, type);
        } else if (fixedLight) {
            // One LIGHT_OR_DARK combo per intensity, all using the light styles and light stroke
            // array; resolveStyle reaches these through its LIGHT_OR_DARK fallback for any mode.
            builder.withComboKey(Scene2.UiMode.LIGHT_OR_DARK, Scene2.GlassSetting.STRONG)
                    .withStyleAndMode(lightStrong, type)
                    .withStrokeEnabled(defaultStrokeEnabled)
                    .withStrokeParamsArray(resolveLightParams)
                    .withGlowParams(presetFor(style, true))

                    .withComboKey(Scene2.UiMode.LIGHT_OR_DARK, Scene2.GlassSetting.MEDIUM)
                    .withStyleAndMode(lightMedium, type)
                    .withStrokeEnabled(defaultStrokeEnabled)
                    .withStrokeParamsArray(resolveLightParams)
                    .withGlowParams(presetFor(style, true))

                    .withComboKey(Scene2.UiMode.LIGHT_OR_DARK, Scene2.GlassSetting.WEAK)
                    .withStyleAndModeOff(lightNoBg, type);
        } else if (fixedDark) {
            // Same single-mode layout as above but filled from the dark styles, dark stroke array
            // and dark presets. Any defaultMode other than 0, 1 or 2 creates no combos at all,
            // leaving colorMode at -1 and the base defaultMode at the Builder default of 1.
            builder.withComboKey(Scene2.UiMode.LIGHT_OR_DARK, Scene2.GlassSetting.STRONG)
                    .withStyleAndMode(darkStrong, type)
                    .withStrokeEnabled(defaultStrokeEnabled)
                    .withStrokeParamsArray(resolveDarkParams)
                    .withGlowParams(presetFor(style, false))

                    .withComboKey(Scene2.UiMode.LIGHT_OR_DARK, Scene2.GlassSetting.MEDIUM)
                    .withStyleAndMode(darkMedium, type)
                    .withStrokeEnabled(defaultStrokeEnabled)
                    .withStrokeParamsArray(resolveDarkParams)
                    .withGlowParams(presetFor(style, false))

                    .withComboKey(Scene2.UiMode.LIGHT_OR_DARK, Scene2.GlassSetting.WEAK)
                    .withStyleAndModeOff(darkNoBg, type);
        }
        // Needed for the no-combo path, where nothing else has set the base alpha type; in the
        // other paths it repeats what withStyleAndMode and withStyleAndModeOff already stored.
        Builder.setAlphaType(builder, type);
        return builder;
    }

    /**
     * Style 0 gives STANDARD for light and SUBTLE for dark, style 2 gives REFRACTIVE_DEEP and
     * REFRACTIVE_FLAT, and every other style falls back to REFRACTIVE and REFRACTIVE_SOFT; for
     * example style 1 in light mode yields REFRACTIVE.
     */
    public static GlassPreset presetFor(int style, boolean isLight) {
        return style == 0 ? (isLight ? GlassPreset.STANDARD : GlassPreset.SUBTLE)
                : style == 2 ? (isLight ? GlassPreset.REFRACTIVE_DEEP : GlassPreset.REFRACTIVE_FLAT)
                : (isLight ? GlassPreset.REFRACTIVE : GlassPreset.REFRACTIVE_SOFT);
    }

    /**
     * Copies the config into a fresh Builder, applies the light type and builds a new config.
     * fromConfig leaves no combo selected, so the light type and glow preset land on the base only
     * while the combos are rebuilt from their copies unchanged. A null config is logged and gives
     * null.
     */
    public static GlassEffectConfig withInnerStrokeLight(
            GlassEffectConfig config, int type) {
        if (config == null) {
            LogUtils.d("GlassEffectConfig", " getGlassInnerStrokeLightType config is null");
            return null;
        }
        Builder builder = Builder.fromConfig(config);
        applyInnerStrokeLightType(builder, type);
        return builder.build();
    }

    /**
     * Fixed to style 1 with liquid on and tint off, forwarding type and mode as alpha type and
     * defaultMode to createWithAlpha.
     */
    public static GlassEffectConfig createLiquid(float radius, boolean unused, int type, int mode,
            int lightNoBg, int darkNoBg,
            Material.SceneListener palette, Material.ErrorListener colorScheme) {
        return createWithAlpha(radius, 1, mode, true, false, type,
                lightNoBg, darkNoBg, palette, colorScheme);
    }

    /**
     * Builds through builderSized; the builder always exists there because radiusBuilder gets a
     * fixed four-element radii array.
     */
    public static GlassEffectConfig createSized(float displayRadius, float baseRadius, boolean useLiquid,
            boolean tintEnabled, Material.SceneListener palette, Material.ErrorListener colorScheme) {
        return builderSized(displayRadius, baseRadius, useLiquid, tintEnabled, palette, colorScheme).build();
    }

    /**
     * The corners use baseRadius, then withRadius(displayRadius) replaces the base radius field.
     * After radiusBuilder the DARK/WEAK combo is still selected, so that combo's radius changes
     * too while the other five combos keep the float radius 1 from buildConfigBuilder.
     * withShadowLevel writes only the base.
     */
    public static Builder builderSized(float displayRadius, float baseRadius, boolean useLiquid,
            boolean tintEnabled, Material.SceneListener palette, Material.ErrorListener colorScheme) {
        int lightNoBg = 203;
        int darkNoBg = 253;
        Builder builder = radiusBuilder(
                baseRadius,
                0,
                useLiquid,
                tintEnabled,
                1,
                lightNoBg,
                darkNoBg,
                palette,
                colorScheme);
        builder.withRadius(displayRadius)
                .withShadowLevel(4);
        return builder;
    }

    /**
     * Flat variant: style 1, defaultMode 0 with separate light and dark combos, alpha type 0, and
     * the no-background styles 208 and 258.
     */
    public static GlassEffectConfig createFlat(float radius, boolean unused, Material.SceneListener palette,
            Material.ErrorListener colorScheme) {
        return createWithAlpha(radius, 1, 0, true, false,
                0, 208, 258, palette, colorScheme);
    }

    /**
     * highMode picks defaultMode 1, giving LIGHT_OR_DARK combos from the dark values, otherwise 0.
     * Alpha type 1 gives shadow level 4 and any other type 8. Both shadow fields are written onto
     * the built config afterwards, so the combos keep their own copies.
     */
    public static GlassEffectConfig createShadow(float radius, boolean flag, boolean highMode, int type,
            Material.SceneListener palette, Material.ErrorListener colorScheme) {
        GlassEffectConfig config = createWithAlpha(radius, 1, highMode ? 1 : 0, true, false,
                type,
                204,
                254,
                palette, colorScheme);
        int shadowLevel = (type == 1 ? 4 : 8);
        config.shadowFlag = 0;
        config.shadowLevel = shadowLevel;
        return config;
    }

    public boolean hasCorner() {
        return cornerX >= 0 && cornerY >= 0;
    }

    /**
     * With stroke params set, a stroke counts when left, top or right is 0 or more; bottom, inner
     * and outer are not checked. Without params it depends on shadowType, which defaults to -1, so
     * a default Builder gives false.
     */
    public boolean hasValidStroke() {
        if (!strokeEnabled) return false;
        if (hasStrokeParams) {
            return strokeLeft >= 0 || strokeTop >= 0 || strokeRight >= 0;
        }
        return shadowType >= 0;
    }

    public boolean hasCombo() {
        return combos != null && combos.length > 0;
    }

    public boolean hasShadow() {
        return shapeMode != 0;
    }

    /**
     * Reads indices 0 to 3, so it relies on the four-element arrays the Builder creates; the -1
     * defaults make it false until all four corners are set.
     */
    public boolean hasRadii() {
        return radii != null
                && radii[0] >= 0 && radii[1] >= 0
                && radii[2] >= 0 && radii[3] >= 0;
    }

    /**
     * True for either a refraction type of 0 or more or a runtime shader, whereas usesShader needs
     * the shader itself.
     */
    public boolean hasShaderConfig() {
        return refractType >= 0 || shader != null;
    }

    public boolean usesShader() {
        return shader != null;
    }

    public boolean hasColorMode() {
        return colorMode >= 0;
    }

    /**
     * Each optional value is forwarded only when it is set. Non-positive values and the unset
     * scale (the large negative Builder default) are skipped, and only the first corner radius is
     * passed on.
     */
    public final ShadowConfig buildRenderParams() {
        // Starts from the shape, offset, scale, tile and spread already set by createAnimBuilder
        // and layers glow and enable flags on top.
        ShadowConfig.ShadowConfigBuilder anim = createAnimBuilder();
        if (glowRadius > 0) anim.glowRadius(glowRadius);
        if (glowSpread > 0) anim.glowSpread(glowSpread);
        if (stretch > 0) anim.stretch(stretch);
        if (intensityScale > 0) anim.intensity(intensityScale);
        if (alphaScale > 0) anim.alpha(alphaScale);
        // Passes the pair when either axis differs from the sentinel, so one set axis forwards the
        // other's sentinel too; createAnimBuilder instead needs both axes at 0 or more and may
        // have set scale already.
        if (scaleX != -2147483648 || scaleY != -2147483648) anim.scale(scaleX, scaleY);
        // The four flags and the inner stroke style are forwarded unconditionally, so Builder
        // defaults (inner off, edge on, tint off, style 3) reach ShadowConfig when never changed.
        anim.innerEnabled(innerEnabled);
        anim.edgeEnabled(edgeEnabled);
        anim.tintEnabled(tintEnabled);
        anim.innerStrokeStyle(innerStrokeStyle);
        if (hasRadii()) anim.radius(radii[0]);
        return anim.build();
    }

    /**
     * Blends the current intensity's light and dark looks. Direction 0 goes from dark to light and
     * 1 from light to dark; any other direction, intensity OFF, a negative resolved style or a
     * null GlassParams gives null. The blend at progress (e.g. 0.25 from DARK to LIGHT) becomes a
     * new config keyed by the current scene's UI mode, or LIGHT_OR_DARK when there is no scene.
     */
    public GlassEffectConfig createComboTransition(int from, float progress,
            GlassEffectConfig config) {
        if (from != 0 && from != 1) {
            return null;
        }
        Scene2.GlassSetting setting = Material.getIntensity();
        if (setting == Scene2.GlassSetting.OFF) {
            return null;
        }
        Scene2 scene = Material.getCurrentScene();
        Scene2.UiMode mode = scene != null ? scene.getUiMode() : Scene2.UiMode.LIGHT_OR_DARK;
        // Direction 0 blends dark toward light, direction 1 light toward dark.
        Scene2.UiMode fromMode = from == 0 ? Scene2.UiMode.DARK : Scene2.UiMode.LIGHT;
        Scene2.UiMode toMode = from == 0 ? Scene2.UiMode.LIGHT : Scene2.UiMode.DARK;
        int fromStyle = resolveStyle(fromMode, setting);
        int toStyle = resolveStyle(toMode, setting);
        if (fromStyle < 0 || toStyle < 0) {
            return null;
        }
        GlassParams fromParams = GlassParams.create(fromStyle, fromMode, setting);
        GlassParams toParams = GlassParams.create(toStyle, toMode, setting);
        if (fromParams == null || toParams == null) {
            return null;
        }
        GlassEffectConfig fromCombo = null;
        GlassEffectConfig toCombo = null;
        // Only exact-mode combos are matched, so configs holding just LIGHT_OR_DARK combos blend
        // without combo stroke values.
        if (combos != null) {
            for (GlassEffectConfig combo : combos) {
                Scene2.UiMode comboMode = combo.uiMode;
                if (comboMode == fromMode && combo.glassSetting == setting) {
                    fromCombo = combo;
                } else if (comboMode == toMode && combo.glassSetting == setting) {
                    toCombo = combo;
                }
            }
        }
        // A combo's six stroke values replace the preset dynamic colours only when that combo has
        // stroke params and stroke enabled; otherwise GlassParams.create's own values stay.
        if (fromCombo != null && fromCombo.hasLiquidStroke()) {
            fromParams.blurDynamicColor1 = fromCombo.strokeLeft;
            fromParams.blurDynamicColor2 = fromCombo.strokeTop;
            fromParams.blurDynamicColor3 = fromCombo.strokeRight;
            fromParams.blurDynamicColor4 = fromCombo.strokeBottom;
            fromParams.blurDynamicColor5 = fromCombo.strokeInner;
            fromParams.blurDynamicColor6 = fromCombo.strokeOuter;
            fromParams.hasDynamicColor = true;
        }
        if (toCombo != null && toCombo.hasLiquidStroke()) {
            toParams.blurDynamicColor1 = toCombo.strokeLeft;
            toParams.blurDynamicColor2 = toCombo.strokeTop;
            toParams.blurDynamicColor3 = toCombo.strokeRight;
            toParams.blurDynamicColor4 = toCombo.strokeBottom;
            toParams.blurDynamicColor5 = toCombo.strokeInner;
            toParams.blurDynamicColor6 = toCombo.strokeOuter;
            toParams.hasDynamicColor = true;
        }
        GlassParams result = GlassParams.interpolateWithStep(fromParams, toParams, progress, 1);
        // Dynamic colour is recomputed from the blended values: it stays on only if one of the
        // first three slots is above 0, and slots 4 to 6 are not consulted.
        result.hasDynamicColor = result.blurDynamicColor1 > 0 || result.blurDynamicColor2 > 0
                || result.blurDynamicColor3 > 0;
        GlassTransitionLogger.getInstance().logInterpolation(progress, fromStyle, toStyle, result);
        // fromConfig leaves no combo selected, so withComboKey either selects the copied combo for
        // this mode and intensity or creates one from the base. The style, tint, refraction and
        // stroke calls then write that combo, while tint, refraction and stroke-enabled also write
        // the base.
        Builder builder = Builder.fromConfig(this);
        builder.withComboKey(mode, setting);
        builder.withStyle(0);
        builder.withPrimaryTint(result.buildMaterial());
        builder.withRefraction(result.refractionIntensity, result.refractionRange);
        builder.withStrokeEnabled(result.hasDynamicColor);
        if (result.hasDynamicColor) {
            builder.withStrokeParams(
                    result.blurDynamicColor1, result.blurDynamicColor2, result.blurDynamicColor3,
                    result.blurDynamicColor4, result.blurDynamicColor5, result.blurDynamicColor6);
        }
        // At or above full progress the transition marker is cleared, so the built config carries
        // no in-between params; the transition is stored on the base only.
        if (progress >= 1.0f) {
            Builder.setTransition(builder, null);
        } else {
            Builder.setTransition(builder, result);
        }
        return builder.build();
    }

    public GlassEffectConfig resolveOverride(InvertStates states,
            GlassEffectConfig config) {
        return null;
    }

    /**
     * Shape comes from shapeMode; the round rect uses radii[0] only when all four radii are valid,
     * else a corner of 0. Sentinel and -1 defaults skip offset, scale, outer and inner radius and
     * spread, but tile is always set. The builder is returned unbuilt so buildRenderParams can add
     * more.
     */
    public final ShadowConfig.ShadowConfigBuilder createAnimBuilder() {
        ShadowConfig.ShadowConfigBuilder anim = new ShadowConfig.ShadowConfigBuilder();
        switch (shapeMode) {
            case 1:
                anim.rect(rectLeft, rectTop, rectRight, rectBottom);
                break;
            case 2:
                float cornerRadius = hasRadii() ? radii[0] : 0;
                anim.roundRect(rectLeft, rectTop, rectRight, rectBottom, cornerRadius);
                break;
            case 3:
                anim.oval(rectLeft, rectTop, rectRight, rectBottom);
                break;
        }
        if (offsetX >= 0 && offsetY >= 0) {
            anim.offset(offsetX, offsetY);
        }
        if (outerRadius > 0) anim.outerRadius(outerRadius);
        if (scaleX >= 0 && scaleY >= 0) anim.scale(scaleX, scaleY);
        if (innerRadius > 0) anim.innerRadius(innerRadius);
        anim.tile(tileX, tileY);
        if (spread > 0) anim.spread(spread);
        return anim;
    }

    public ShadowConfig getRenderParams() {
        return renderParams;
    }

    @Override
    public String toString() {
        // Combo configs carry a UI mode and print their key and style; a base config prints its
        // combo count and whether a shadow shape is set.
        if (uiMode != null) {
            return "Combo{mode=" + uiMode + ", setting=" + glassSetting + ", style=" + style + ", liquid=" + liquid + "}";
        }
        return "GlassEffectConfig{combo=" + (hasCombo() ? combos.length : 0) + ", shadow=" + hasShadow() + "}";
    }

    /**
     * Looks up in three steps: a combo with the exact mode and intensity, then a LIGHT_OR_DARK
     * combo for that intensity, then colorMode if set, else defaultMode. With defaultMode 2 from
     * styleBuilder, asking for (DARK, STRONG) finds no exact combo and returns the LIGHT_OR_DARK
     * STRONG style 409.
     */
    public final int resolveStyle(Scene2.UiMode mode, Scene2.GlassSetting setting) {
        if (hasCombo()) {
            for (GlassEffectConfig combo : combos) {
                if (combo.uiMode == mode && combo.glassSetting == setting) {
                    return combo.style;
                }
            }
            for (GlassEffectConfig combo : combos) {
                if (combo.uiMode == Scene2.UiMode.LIGHT_OR_DARK && combo.glassSetting == setting) {
                    return combo.style;
                }
            }
        }
        if (colorMode >= 0) {
            return colorMode;
        }
        return defaultMode;
    }

    /**
     * Needs both the stroke switch and the six explicit stroke values; this is the test
     * createComboTransition uses before copying strokes into GlassParams.
     */
    public boolean hasLiquidStroke() {
        return strokeEnabled && hasStrokeParams;
    }

    public boolean hasSecondaryTint() {
        return secondaryTint != null;
    }

    public boolean hasPrimaryTint() {
        return primaryTint != null;
    }

    /**
     * Mutable staging area for one config plus its combos. currentMode and currentSetting, set by
     * withComboKey, pick the child that most with* setters target. Some setters write that child
     * and the base, some write only the child when one is selected and the base otherwise, and the
     * rest touch only the base. Sentinels (-1, the large negative float, -16777216) mark unset
     * values that later checks skip.
     */
    public static class Builder {
        public int colorMode = -1;
        /**
         * Default style 1 is what resolveStyle returns for a config with no combos, no colorMode
         * and no withStyle call.
         */
        public int defaultMode = 1;
        public int alphaType = 1;
        public float[] radii = new float[]{-1, -1, -1, -1};
        public float radius = -1;
        public float cornerX = -1;
        public float cornerY = -1;
        public boolean blurEnabled = true;
        public Material.ErrorListener colorScheme = null;
        public Material.SceneListener palette = null;
        public float strokeLeft = -1;
        public float strokeTop = -1;
        public float strokeRight = -1;
        public float strokeBottom = -1;
        public float strokeInner = -1;
        public float strokeOuter = -1;
        public boolean strokeEnabled = true;
        public int shadowType = -1;
        public boolean hasStrokeParams = false;
        public MaterialParams primaryTint = null;
        public MaterialParams secondaryTint = null;
        public GlassParams transition = null;
        public int refractType = -1;
        public int fillEnabled = -1;
        public int glowStyle = -1;
        public RuntimeShader shader = null;
        public int innerShadowType = -1;
        public boolean useLiquid = false;
        public int shadowLevel = -1;
        public int shadowFlag = -1;
        public int edgeType = -1;
        public int clipPathMethod = -1;
        public int blurMode = -1;
        public boolean hasInnerStroke = false;
        public int innerStrokeType = 2;
        public int innerStrokeMode = 1;
        public Path clipPath = null;
        public boolean hasGlowParams = false;
        public int shapeType = -1;
        /**
         * These four refraction and edge values start at the large negative sentinel and change
         * only through withGlowParams or withRefraction.
         */
        public float refractionRange = -2147483648;
        public float edgeSmoothness = -2147483648;
        public float blurRadius = 0;
        public float refractionIntensity = -2147483648;
        public float refractionOffset = -2147483648;
        public float tintAlpha = 0;
        public int innerStrokeLightType = -1;
        public boolean enabled = true;
        public Scene2.UiMode uiMode = null;
        public Scene2.GlassSetting glassSetting = null;
        public int style = -1;
        public boolean liquid = true;
        /**
         * Insertion-ordered, so buildCombos emits combos in the order keys were first selected;
         * buildConfigBuilder's mode 0 gives LIGHT STRONG, DARK STRONG, LIGHT MEDIUM, DARK MEDIUM,
         * LIGHT WEAK, DARK WEAK.
         */
        public final LinkedHashMap<String, Builder> comboBuilders = new LinkedHashMap<>();
        /**
         * Selection shared by all combo-aware setters; findComboBuilder returns null while either
         * half is null.
         */
        public Scene2.UiMode currentMode = null;
        public Scene2.GlassSetting currentSetting = null;
        /**
         * When non-null, the constructor uses it instead of building one; buildCombos sets it on
         * every child so they share the parent's.
         */
        public ShadowConfig renderParams = null;
        public int shapeMode = 0;
        public float rectLeft = -1;
        public float rectTop = -1;
        public float rectRight = -1;
        public float rectBottom = -1;
        public float offsetX = -2147483648;
        public float offsetY = -2147483648;
        public float outerRadius = -1;
        public float scaleX = -2147483648;
        public float scaleY = -2147483648;
        public float innerRadius = -1;
        public int tileX = -16777216;
        public int tileY = -16777216;
        public float spread = -1;
        public float glowRadius = -1;
        public float glowSpread = -1;
        public float stretch = -1;
        public float intensityScale = -1;
        public float alphaScale = -1;
        public boolean innerEnabled = false;
        public boolean edgeEnabled = true;
        public boolean tintEnabled = false;
        public int innerStrokeStyle = 3;

        public static int getInnerStrokeLightType(Builder builder) {
            return builder.innerStrokeLightType;
        }

        /**
         * Static bridge to buildCombos used by the constructor; returns null when no combos were
         * selected.
         */
        public static GlassEffectConfig[] buildComboArray(Builder builder, ShadowConfig renderParams) {
            return builder.buildCombos(renderParams);
        }

        public static float getCornerX(Builder builder) {
            return builder.cornerX;
        }

        public static boolean getUseLiquid(Builder builder) {
            return builder.useLiquid;
        }

        public static boolean getTintEnabled(Builder builder) {
            return builder.tintEnabled;
        }

        public static Scene2.UiMode getUiMode(Builder builder) {
            return builder.uiMode;
        }

        public static int getColorMode(Builder builder) {
            return builder.colorMode;
        }

        public static LinkedHashMap<String, Builder> getComboBuilders(Builder builder) {
            return builder.comboBuilders;
        }

        public static ShadowConfig getRenderParams(Builder builder) {
            return builder.renderParams;
        }

        /**
         * Copies the base values only: uiMode, glassSetting, renderParams, combos and the current
         * selection are not copied. radii is cloned so Builder edits cannot alter the source
         * config, while tints, shader, clip path and transition are shared references. A null
         * config or null radii would throw here.
         */
        public static void copyFrom(Builder builder, GlassEffectConfig config) {
            builder.colorMode = config.colorMode;
            builder.defaultMode = config.defaultMode;
            builder.alphaType = config.alphaType;
            builder.radii = config.radii.clone();
            builder.radius = config.radius;
            builder.cornerX = config.cornerX;
            builder.cornerY = config.cornerY;
            builder.blurEnabled = config.blurEnabled;
            builder.colorScheme = config.colorScheme;
            builder.palette = config.palette;
            builder.strokeLeft = config.strokeLeft;
            builder.strokeTop = config.strokeTop;
            builder.strokeRight = config.strokeRight;
            builder.strokeBottom = config.strokeBottom;
            builder.strokeInner = config.strokeInner;
            builder.strokeOuter = config.strokeOuter;
            builder.strokeEnabled = config.strokeEnabled;
            builder.shadowType = config.shadowType;
            builder.hasStrokeParams = config.hasStrokeParams;
            builder.primaryTint = config.primaryTint;
            builder.secondaryTint = config.secondaryTint;
            builder.transition = config.transition;
            builder.refractType = config.refractType;
            builder.fillEnabled = config.fillEnabled;
            builder.glowStyle = config.glowStyle;
            builder.shader = config.shader;
            builder.innerShadowType = config.innerShadowType;
            builder.useLiquid = config.useLiquid;
            builder.hasInnerStroke = config.hasInnerStroke;
            builder.innerStrokeType = config.innerStrokeType;
            builder.innerStrokeMode = config.innerStrokeMode;
            builder.clipPath = config.clipPath;
            builder.shadowLevel = config.shadowLevel;
            builder.shadowFlag = config.shadowFlag;
            builder.edgeType = config.edgeType;
            builder.clipPathMethod = config.clipPathMethod;
            builder.blurMode = config.blurMode;
            builder.hasGlowParams = config.hasGlowParams;
            builder.shapeType = config.shapeType;
            builder.refractionRange = config.refractionRange;
            builder.edgeSmoothness = config.edgeSmoothness;
            builder.blurRadius = config.blurRadius;
            builder.refractionIntensity = config.refractionIntensity;
            builder.refractionOffset = config.refractionOffset;
            builder.tintAlpha = config.tintAlpha;
            builder.innerStrokeLightType = config.innerStrokeLightType;
            builder.enabled = config.enabled;
            builder.style = config.style;
            builder.liquid = config.liquid;
            builder.shapeMode = config.shapeMode;
            builder.rectLeft = config.rectLeft;
            builder.rectTop = config.rectTop;
            builder.rectRight = config.rectRight;
            builder.rectBottom = config.rectBottom;
            builder.offsetX = config.offsetX;
            builder.offsetY = config.offsetY;
            builder.outerRadius = config.outerRadius;
            builder.scaleX = config.scaleX;
            builder.scaleY = config.scaleY;
            builder.innerRadius = config.innerRadius;
            builder.tileX = config.tileX;
            builder.tileY = config.tileY;
            builder.spread = config.spread;
            builder.glowRadius = config.glowRadius;
            builder.glowSpread = config.glowSpread;
            builder.stretch = config.stretch;
            builder.intensityScale = config.intensityScale;
            builder.alphaScale = config.alphaScale;
            builder.innerEnabled = config.innerEnabled;
            builder.edgeEnabled = config.edgeEnabled;
            builder.tintEnabled = config.tintEnabled;
            builder.innerStrokeStyle = config.innerStrokeStyle;
        }

        public static int getEdgeType(Builder builder) {
            return builder.edgeType;
        }

        public static int getShadowFlag(Builder builder) {
            return builder.shadowFlag;
        }

        public static int getInnerStrokeMode(Builder builder) {
            return builder.innerStrokeMode;
        }

        public static int getClipPathMethod(Builder builder) {
            return builder.clipPathMethod;
        }

        public static int getBlurMode(Builder builder) {
            return builder.blurMode;
        }

        public static int getDefaultMode(Builder builder) {
            return builder.defaultMode;
        }

        public static GlassParams getTransition(Builder builder) {
            return builder.transition;
        }

        public static float getCornerY(Builder builder) {
            return builder.cornerY;
        }

        /**
         * A null config yields a Builder with all defaults. Each combo is copied into its own
         * child Builder and stored under its mode and intensity key, with no combo selected
         * afterwards. renderParams is left null, so the next build() regenerates it from the
         * copied fields.
         */
        public static Builder fromConfig(GlassEffectConfig config) {
            if (config == null) {
                return new Builder();
            }
            Builder builder = new Builder();
            copyFrom(builder, config);
            GlassEffectConfig[] combos = config.combos;
            if (combos != null) {
                for (GlassEffectConfig combo : combos) {
                    Builder comboBuilder = new Builder();
                    copyFrom(comboBuilder, combo);
                    Scene2.UiMode comboMode = comboBuilder.uiMode = combo.uiMode;
                    Scene2.GlassSetting comboSetting = comboBuilder.glassSetting = combo.glassSetting;
                    builder.comboBuilders.put(comboKey(comboMode, comboSetting), comboBuilder);
                }
            }
            return builder;
        }

        public static float getStrokeBottom(Builder builder) {
            return builder.strokeBottom;
        }

        public static Material.SceneListener getPalette(Builder builder) {
            return builder.palette;
        }

        public static float getIntensityScale(Builder builder) {
            return builder.intensityScale;
        }

        public static float getGlowRadius(Builder builder) {
            return builder.glowRadius;
        }

        public static int getTileY(Builder builder) {
            return builder.tileY;
        }

        /**
         * The mode's enum name and the intensity's string form joined by an underscore; a null
         * mode or intensity appears as the text null, so null pairs still get a stable key.
         */
        public static String comboKey(Scene2.UiMode uiMode, Scene2.GlassSetting glassSetting) {
            String modeName = uiMode != null ? uiMode.name() : "null";
            return modeName + "_" + glassSetting;
        }

        public static boolean getInnerEnabled(Builder builder) {
            return builder.innerEnabled;
        }

        public static float getRectLeft(Builder builder) {
            return builder.rectLeft;
        }

        public static float getRectTop(Builder builder) {
            return builder.rectTop;
        }

        public static int getInnerStrokeStyle(Builder builder) {
            return builder.innerStrokeStyle;
        }

        public static float getInnerRadius(Builder builder) {
            return builder.innerRadius;
        }

        public static float getRadius(Builder builder) {
            return builder.radius;
        }

        public static boolean getEdgeEnabled(Builder builder) {
            return builder.edgeEnabled;
        }

        public static int getShadowType(Builder builder) {
            return builder.shadowType;
        }

        public static float getRectBottom(Builder builder) {
            return builder.rectBottom;
        }

        public static int getShadowLevel(Builder builder) {
            return builder.shadowLevel;
        }

        public static float getScaleX(Builder builder) {
            return builder.scaleX;
        }

        public static MaterialParams getSecondaryTint(Builder builder) {
            return builder.secondaryTint;
        }

        public static float getScaleY(Builder builder) {
            return builder.scaleY;
        }

        public static MaterialParams getPrimaryTint(Builder builder) {
            return builder.primaryTint;
        }

        public static float getGlowSpread(Builder builder) {
            return builder.glowSpread;
        }

        public static Path getClipPath(Builder builder) {
            return builder.clipPath;
        }

        public static float getOffsetX(Builder builder) {
            return builder.offsetX;
        }

        public static int getInnerStrokeType(Builder builder) {
            return builder.innerStrokeType;
        }

        public static float getOffsetY(Builder builder) {
            return builder.offsetY;
        }

        public static float getStrokeLeft(Builder builder) {
            return builder.strokeLeft;
        }

        public static float getOuterRadius(Builder builder) {
            return builder.outerRadius;
        }

        public static float getStrokeTop(Builder builder) {
            return builder.strokeTop;
        }

        public static float getAlphaScale(Builder builder) {
            return builder.alphaScale;
        }

        public static float getStrokeRight(Builder builder) {
            return builder.strokeRight;
        }

        public static int getShapeMode(Builder builder) {
            return builder.shapeMode;
        }

        public static int getAlphaType(Builder builder) {
            return builder.alphaType;
        }

        public static float getStretch(Builder builder) {
            return builder.stretch;
        }

        public static float[] getRadii(Builder builder) {
            return builder.radii;
        }

        public static float getSpread(Builder builder) {
            return builder.spread;
        }

        public static boolean getStrokeEnabled(Builder builder) {
            return builder.strokeEnabled;
        }

        public static int getTileX(Builder builder) {
            return builder.tileX;
        }

        public static boolean getBlurEnabled(Builder builder) {
            return builder.blurEnabled;
        }

        public static float getRectRight(Builder builder) {
            return builder.rectRight;
        }

        public static Material.ErrorListener getColorScheme(Builder builder) {
            return builder.colorScheme;
        }

        public static int getStyle(Builder builder) {
            return builder.style;
        }

        public static boolean getHasInnerStroke(Builder builder) {
            return builder.hasInnerStroke;
        }

        public static float getStrokeInner(Builder builder) {
            return builder.strokeInner;
        }

        public static Scene2.GlassSetting getGlassSetting(Builder builder) {
            return builder.glassSetting;
        }

        public static float getStrokeOuter(Builder builder) {
            return builder.strokeOuter;
        }

        public static boolean getHasGlowParams(Builder builder) {
            return builder.hasGlowParams;
        }

        public static boolean getHasStrokeParams(Builder builder) {
            return builder.hasStrokeParams;
        }

        public static int getShapeType(Builder builder) {
            return builder.shapeType;
        }

        public static boolean getLiquid(Builder builder) {
            return builder.liquid;
        }

        public static boolean getEnabled(Builder builder) {
            return builder.enabled;
        }

        public static int getGlowStyle(Builder builder) {
            return builder.glowStyle;
        }

        public static float getRefractionIntensity(Builder builder) {
            return builder.refractionIntensity;
        }

        public static RuntimeShader getShader(Builder builder) {
            return builder.shader;
        }

        public static float getRefractionRange(Builder builder) {
            return builder.refractionRange;
        }

        public static int getInnerShadowType(Builder builder) {
            return builder.innerShadowType;
        }

        public static float getEdgeSmoothness(Builder builder) {
            return builder.edgeSmoothness;
        }

        public static int getRefractType(Builder builder) {
            return builder.refractType;
        }

        public static float getRefractionOffset(Builder builder) {
            return builder.refractionOffset;
        }

        public static int getFillEnabled(Builder builder) {
            return builder.fillEnabled;
        }

        public static float getTintAlpha(Builder builder) {
            return builder.tintAlpha;
        }

        public static void setAlphaType(Builder builder, int alphaType) {
            builder.alphaType = alphaType;
        }

        public static float getBlurRadius(Builder builder) {
            return builder.blurRadius;
        }

        public static void setTransition(Builder builder, GlassParams transition) {
            builder.transition = transition;
        }

        /**
         * Always moves the selection to this pair. A new child is created only for an unseen key:
         * it takes its style from colorMode when set (liquid on), else from defaultMode (liquid
         * off), and snapshots glow, radii, blur, stroke switch, tints and alpha type from the
         * base. Fields not listed, such as stroke values and corners, keep Builder defaults;
         * re-selecting an existing key changes nothing else.
         */
        public Builder withComboKey(Scene2.UiMode uiMode, Scene2.GlassSetting glassSetting) {
            currentMode = uiMode;
            currentSetting = glassSetting;
            String key = comboKey(uiMode, glassSetting);
            if (!comboBuilders.containsKey(key)) {
                Builder combo = new Builder();
                combo.uiMode = uiMode;
                combo.glassSetting = glassSetting;
                combo.alphaType = alphaType;
                if (colorMode >= 0) {
                    combo.style = colorMode;
                    combo.liquid = true;
                } else {
                    combo.style = defaultMode;
                    combo.liquid = false;
                }
                combo.hasGlowParams = hasGlowParams;
                combo.shapeType = shapeType;
                combo.refractionRange = refractionRange;
                combo.edgeSmoothness = edgeSmoothness;
                combo.blurRadius = blurRadius;
                combo.refractionIntensity = refractionIntensity;
                combo.refractionOffset = refractionOffset;
                combo.tintAlpha = tintAlpha;
                combo.enabled = enabled;
                combo.radii = radii.clone();
                combo.radius = radius;
                combo.blurEnabled = blurEnabled;
                combo.strokeEnabled = strokeEnabled;
                combo.primaryTint = primaryTint;
                combo.secondaryTint = secondaryTint;
                comboBuilders.put(key, combo);
            }
            return this;
        }

        /**
         * Writes the selected child as well as the base; with nothing selected only the base
         * changes.
         */
        public Builder withRadius(float radius) {
            Builder combo = findComboBuilder();
            if (combo != null) {
                combo.radius = radius;
            }
            this.radius = radius;
            return this;
        }

        /**
         * Constructing the config also builds every child Builder into the combos array.
         */
        public GlassEffectConfig build() {
            GlassEffectConfig config = new GlassEffectConfig(this);
            if (LogUtils.DEBUG) {
                LogUtils.d("GlassEffectConfig", "build: hasSceneCombo=" + config.hasCombo()
                        + ", comboCount=" + (config.combos != null ? config.combos.length : 0));
            }
            return config;
        }

        public Builder withShadowLevel(int level) {
            this.shadowLevel = level;
            return this;
        }

        /**
         * Children have empty combo maps of their own, so each resulting combo config has combos
         * set to null and nesting stops at one level.
         */
        public final GlassEffectConfig[] buildCombos(ShadowConfig renderParams) {
            if (comboBuilders.isEmpty()) {
                return null;
            }
            GlassEffectConfig[] comboConfigs = new GlassEffectConfig[comboBuilders.size()];
            int index = 0;
            for (Builder comboBuilder : comboBuilders.values()) {
                comboBuilder.renderParams = renderParams;
                comboConfigs[index] = comboBuilder.build();
                index++;
            }
            return comboConfigs;
        }

        public Builder withAlphaType(int alphaType) {
            Builder combo = findComboBuilder();
            if (combo != null) {
                combo.alphaType = alphaType;
            }
            this.alphaType = alphaType;
            return this;
        }

        /**
         * Writes into the existing arrays in place; children hold clones made in withComboKey, so
         * only the selected child changes along with the base.
         */
        public Builder withRadii(float radius1, float radius2, float radius3, float radius4) {
            Builder combo = findComboBuilder();
            if (combo != null) {
                combo.radii[0] = radius1;
                combo.radii[1] = radius2;
                combo.radii[2] = radius3;
                combo.radii[3] = radius4;
            }
            this.radii[0] = radius1;
            this.radii[1] = radius2;
            this.radii[2] = radius3;
            this.radii[3] = radius4;
            return this;
        }

        /**
         * Returns null before any withComboKey call and on Builders made by fromConfig, which
         * sends combo-aware setters to the base.
         */
        public final Builder findComboBuilder() {
            if (currentMode == null || currentSetting == null) {
                return null;
            }
            return comboBuilders.get(comboKey(currentMode, currentSetting));
        }

        public Builder withTintEnabled(boolean tintEnabled) {
            this.tintEnabled = tintEnabled;
            return this;
        }

        public Builder withStrokeEnabled(boolean strokeEnabled) {
            Builder combo = findComboBuilder();
            if (combo != null) {
                combo.strokeEnabled = strokeEnabled;
            }
            this.strokeEnabled = strokeEnabled;
            return this;
        }

        public Builder withBlurEnabled(boolean blurEnabled) {
            Builder combo = findComboBuilder();
            if (combo != null) {
                combo.blurEnabled = blurEnabled;
            }
            this.blurEnabled = blurEnabled;
            return this;
        }

        public Builder withBlur(boolean blurEnabled) {
            return withBlurEnabled(blurEnabled);
        }

        public Builder withColorScheme(Material.ErrorListener colorScheme) {
            this.colorScheme = colorScheme;
            return this;
        }

        /**
         * Unlike the other setters this reaches every child, not only the selected one, and then
         * the base.
         */
        public Builder withEnabledAll(boolean enabled) {
            if (!comboBuilders.isEmpty()) {
                Iterator<Builder> iterator = comboBuilders.values().iterator();
                while (iterator.hasNext()) {
                    iterator.next().enabled = enabled;
                }
            }
            this.enabled = enabled;
            return this;
        }

        /**
         * With a combo selected only that child changes; the base keeps its previous light type.
         */
        public Builder withInnerStrokeLightType(int lightType) {
            Builder combo = findComboBuilder();
            if (combo != null) {
                combo.innerStrokeLightType = lightType;
                return this;
            }
            innerStrokeLightType = lightType;
            return this;
        }

        /**
         * On a selected child sets the style and turns liquid off; otherwise it sets the base
         * defaultMode, which resolveStyle uses only while colorMode is negative.
         */
        public Builder withStyle(int style) {
            Builder combo = findComboBuilder();
            if (combo != null) {
                combo.style = style;
                combo.liquid = false;
                return this;
            }
            defaultMode = style;
            return this;
        }

        public Builder withPalette(Material.SceneListener palette) {
            this.palette = palette;
            return this;
        }

        /**
         * Also raises hasStrokeParams, which hasLiquidStroke and hasValidStroke read; a selected
         * child is written instead of the base, not as well.
         */
        public Builder withStrokeParams(float left, float top, float right, float bottom, float inner, float outer) {
            Builder combo = findComboBuilder();
            if (combo != null) {
                combo.strokeLeft = left;
                combo.strokeTop = top;
                combo.strokeRight = right;
                combo.strokeBottom = bottom;
                combo.strokeInner = inner;
                combo.strokeOuter = outer;
                combo.hasStrokeParams = true;
                return this;
            }
            strokeLeft = left;
            strokeTop = top;
            strokeRight = right;
            strokeBottom = bottom;
            strokeInner = inner;
            strokeOuter = outer;
            hasStrokeParams = true;
            return this;
        }

        /**
         * Null leaves everything unchanged; a non-null array must hold at least six values or
         * index 5 throws.
         */
        public Builder withStrokeParamsArray(float[] params) {
            if (params == null) {
                return this;
            }
            return withStrokeParams(params[0], params[1], params[2], params[3], params[4], params[5]);
        }

        public Builder withLiquid(boolean useLiquid) {
            this.useLiquid = useLiquid;
            return this;
        }

        public Builder withCorner(float cornerX, float cornerY) {
            Builder combo = findComboBuilder();
            if (combo != null) {
                combo.cornerX = cornerX;
                combo.cornerY = cornerY;
                return this;
            }
            this.cornerX = cornerX;
            this.cornerY = cornerY;
            return this;
        }

        /**
         * A null preset is ignored. Otherwise the seven preset values and the glow flag go to the
         * selected child and always to the base, which is why later children created by
         * withComboKey inherit the last preset applied.
         */
        public Builder withGlowParams(GlassPreset preset) {
            if (preset == null) {
                return this;
            }
            Builder combo = findComboBuilder();
            if (combo != null) {
                combo.hasGlowParams = true;
                combo.shapeType = preset.shapeType;
                combo.refractionRange = preset.refractionRange;
                combo.edgeSmoothness = preset.edgeSmoothness;
                combo.blurRadius = preset.blurRadius;
                combo.refractionIntensity = preset.refractionIntensity;
                combo.refractionOffset = preset.refractionOffset;
                combo.tintAlpha = preset.tintAlpha;
            }
            hasGlowParams = true;
            shapeType = preset.shapeType;
            refractionRange = preset.refractionRange;
            edgeSmoothness = preset.edgeSmoothness;
            blurRadius = preset.blurRadius;
            refractionIntensity = preset.refractionIntensity;
            refractionOffset = preset.refractionOffset;
            tintAlpha = preset.tintAlpha;
            return this;
        }

        /**
         * With a child selected it sets its style, alpha type and liquid on; without one the style
         * becomes the base colorMode. The base alpha type is updated in both cases.
         */
        public Builder withStyleAndMode(int style, int alphaType) {
            Builder combo = findComboBuilder();
            if (combo != null) {
                combo.style = style;
                combo.alphaType = alphaType;
                combo.liquid = true;
            } else {
                colorMode = style;
            }
            this.alphaType = alphaType;
            return this;
        }

        /**
         * Same as withStyleAndMode but marks the child non-liquid, and without a selection writes
         * the base defaultMode instead of colorMode.
         */
        public Builder withStyleAndModeOff(int style, int alphaType) {
            Builder combo = findComboBuilder();
            if (combo != null) {
                combo.style = style;
                combo.alphaType = alphaType;
                combo.liquid = false;
            } else {
                defaultMode = style;
            }
            this.alphaType = alphaType;
            return this;
        }

        public Builder withBaseRadius(float radius) {
            return withRadius(radius);
        }

        public Builder withUniformRadius(float radius) {
            return withRadiusValues(radius, radius, radius, radius);
        }

        public Builder withRadiusValues(float radius1, float radius2, float radius3, float radius4) {
            return withRadii(radius1, radius2, radius3, radius4);
        }

        /**
         * Writes the selected child and the base, so a later new combo key snapshots this tint
         * too.
         */
        public Builder withPrimaryTint(MaterialParams tint) {
            Builder combo = findComboBuilder();
            if (combo != null) {
                combo.primaryTint = tint;
            }
            primaryTint = tint;
            return this;
        }

        public Builder withShadowFlag(int flag) {
            this.shadowFlag = flag;
            return this;
        }

        public Builder withSecondaryTint(MaterialParams tint) {
            Builder combo = findComboBuilder();
            if (combo != null) {
                combo.secondaryTint = tint;
            }
            secondaryTint = tint;
            return this;
        }

        public Builder withInnerEnabled(boolean innerEnabled) {
            this.innerEnabled = innerEnabled;
            return this;
        }

        /**
         * The two values go into tileX and tileY, which createAnimBuilder passes to tile() on the
         * shadow builder.
         */
        public Builder withShadowColors(int lightColor, int darkColor) {
            tileX = lightColor;
            tileY = darkColor;
            return this;
        }

        public Builder withInnerStrokeStyle(int strokeStyle) {
            innerStrokeStyle = strokeStyle;
            return this;
        }

        public Builder withEdgeEnabled(boolean edgeEnabled) {
            this.edgeEnabled = edgeEnabled;
            return this;
        }

        /** Refraction of the current combo, and of the base. */
        public Builder withRefraction(float intensity, float range) {
            Builder combo = findComboBuilder();
            if (combo != null) {
                combo.refractionIntensity = intensity;
                combo.refractionRange = range;
            }
            refractionIntensity = intensity;
            refractionRange = range;
            return this;
        }

        /**
         * Stored as alphaScale, which buildRenderParams forwards only when above 0.
         */
        public Builder withBlurAlpha(float alpha) {
            alphaScale = alpha;
            return this;
        }

        public Builder withGlowStyle(int glowStyle) {
            this.glowStyle = glowStyle;
            return this;
        }

        public Builder withShadowType(int shadowType) {
            this.shadowType = shadowType;
            return this;
        }

        public Builder withBlurContentType(int contentType) {
            blurMode = contentType;
            return this;
        }

        public int blurIteration = -1;
        public int layerCount = -1;

        public Builder withBlurIteration(int iterations) {
            blurIteration = iterations;
            return this;
        }

        public Builder withLayers(int layers) {
            layerCount = layers;
            return this;
        }

        /**
         * Ignores a null view; otherwise it sets a round-rect shape from the view's current size,
         * e.g. 300 by 120 gives (150, 60, 300, 120). A view not yet measured reports zero size and
         * so gives an all-zero rect.
         */
        public Builder withView(View view) {
            if (view == null) {
                return this;
            }
            shapeMode = 2;
            rectLeft = view.getWidth() / 2f;
            rectTop = view.getHeight() / 2f;
            rectRight = view.getWidth();
            rectBottom = view.getHeight();
            return this;
        }
    }
}
