/*
 * Holds one complete set of glass material parameters and blends two such sets into a new one for
 * transitions. The factories fill an instance in one of three ways: from a preset for WEAK, from
 * the GlassGeometry that Material returns, or from the system BlurMaterial bundle read by
 * loadGlassGeometry. Any failure in them returns null. interpolateWithStep builds a fresh result
 * for each blend factor: it blends layers 1-3 with setMaskLayerInterpolated and only fades layers
 * 4-6 out of the start set, timing that fade with computeCombinedAlpha. buildMaterial and
 * buildMaterialSecondary turn layers 1-3 and layers 4-6 into MaterialParams. All fields are public
 * and mutable, with no locking.
 */
package com.torviria.uidesign.transition;

import android.graphics.Color;
import android.os.Bundle;
import android.view.blur.BlurMaterial;

import com.torviria.core.utils.LogUtils;
import com.selsaro.materialsdk.Scene2.GlassSetting;
import com.selsaro.materialsdk.Scene2.UiMode;
import com.selsaro.materialsdk.Material;
import com.selsaro.materialsdk.MaterialParams;

import glass.ColorStop;
import glass.GlassGeometry;
import glass.MaterialLog;
import glass2.GlassEffectConfig;
import glass2.GlassMaterials;
import glass2.GlassPreset;

/**
 * 玻璃效果参数。
 * <p>
 * 持有完整的玻璃材质参数，并支持两组参数之间的过渡插值（{@link #interpolate}）。
 */
public final class GlassParams {
    // 玻璃等级
    public int glassLevel;
    // 界面模式
    public UiMode uiMode;
    // 玻璃设置
    public GlassSetting glassSetting;
    /**
     * Read only by toString in this class; no factory here sets it, and interpolated results keep
     * the default 0.
     */
    public float cornerRadius;

    /**
     * Like cornerRadius, only printed by toString here; interpolated results are always false.
     */
    public boolean algorithmG2Support = false;

    /**
     * Base blur radius; during a transition interpolateWithStep may add the target's
     * extraBlurRadius on top of the blended value.
     */
    public float blurRadius;
    public float saturation;
    /**
     * Each mask layer is a color, opacity and fusion-mode triple; colors are packed ARGB ints, as
     * lerpColor unpacks them, and an opacity of 0.01 or less counts as an absent layer.
     */
    public int maskColor1;
    public float maskOpacity1;
    public int maskFusion1;
    public int maskColor2;
    public float maskOpacity2;
    public int maskFusion2;
    public int maskColor3;
    public float maskOpacity3;
    public int maskFusion3;
    // 图层4-6参数
    public int maskColor4;
    public float maskOpacity4;
    public int maskFusion4;
    public int maskColor5;
    public float maskOpacity5;
    public int maskFusion5;
    public int maskColor6;
    public float maskOpacity6;
    public int maskFusion6;

    /**
     * Shared by the primary and secondary materials; it is blended linearly during transitions.
     */
    public float finalOpacity;
    /**
     * Never blended: an interpolated result always keeps the start set's value.
     */
    public int finalFusion;

    // ========== 折射参数 ==========

    public float refractionIntensity;
    public float refractionRange;

    /**
     * Comes either from the geometry's light color or from a GlassPreset's shapeType, depending on
     * the inner level passed to applyInnerStrokeLightParams.
     */
    public int innerStrokeLightColor;
    public float innerStrokeLightIntensity;
    public float innerStrokeLightRotation;
    /**
     * Both lengths are blended with lerpOrPick, so a negative value on either side makes the
     * result switch sides at blend 0.5 instead of blending.
     */
    public float innerStrokeLightLengthL;
    public float innerStrokeLightLengthR;
    public float innerStrokeLightStrokeWidth;
    public float innerStrokeLightSaturation;

    // ========== 过渡附加参数 ==========

    /** 过渡到此参数时额外叠加到模糊半径上的值 */
    public float extraBlurRadius;
    // ========== 兼容参数 ==========
    public int compatBackgroundColor = Color.WHITE;
    // ========== 动态模糊着色参数 ==========
    public boolean hasDynamicColor = false;
    /**
     * These six values are carried through interpolation only when hasDynamicColor is true. The
     * factories here fill them but leave that flag false.
     */
    public float blurDynamicColor1 = 0f;
    public float blurDynamicColor2 = 0f;
    public float blurDynamicColor3 = 0f;
    public float blurDynamicColor4 = 0f;
    public float blurDynamicColor5 = 0f;
    public float blurDynamicColor6 = 0f;

    // 为 -1 表示未指定
    public int compatTintMode = -1;

    // ========== 默认材质 ==========

    public static final MaterialParams DEFAULT_MATERIAL = new MaterialParams.Builder(0, 0)
        .addLayer(new ColorStop(Color.TRANSPARENT, 0, 0))
        .addLayer(new ColorStop(Color.TRANSPARENT, 0, 0))
        .addLayer(new ColorStop(Color.TRANSPARENT, 0, 0))
        .setOpacityAndFusionMode(0, 0)
        .build();

    // ========== 工厂方法 ==========

    /**
     * 创建玻璃参数，内描边光使用 GlassGeometry 中的值。
     */
    public static GlassParams create(int glassLevel, UiMode uiMode, GlassSetting glassSetting) {
        // An inner level of -1 makes non-WEAK settings take the inner stroke light from the
        // GlassGeometry.
        return createWithCompatMode(glassLevel, uiMode, glassSetting, -1);
    }

    /**
     * 创建一个玻璃参数实例。
     * <p>
     * {@link GlassSetting#WEAK} 由 {@link GlassPresets} 填充；其他设置从 {@link Material} 获取 GlassGeometry。
     *
     * @param tintMode 内描边光等级，-1 使用 GlassGeometry 中的值
     * @return 失败时返回 null
     */
    public static GlassParams createWithCompatMode(int glassLevel, UiMode uiMode, GlassSetting glassSetting, int tintMode) {
        // Any exception in either branch is logged and turned into null, so callers must check the
        // result.
        try {
            // WEAK 分支
            if (glassSetting == GlassSetting.WEAK) {
                // The WEAK branch never consults Material, and the tintMode argument has no effect
                // here; GlassPresets.applyPreset fills every value beyond the three identity
                // fields.
                GlassParams params = new GlassParams();
                params.glassLevel = glassLevel;
                params.uiMode = uiMode;
                params.glassSetting = glassSetting;
                GlassPresets.applyPreset(glassLevel, params);
                return params;
            }
            // 其他分支：通过 MaterialSDK 获取 GlassGeometry
            GlassGeometry glassGeometry = Material.getGlassGeometryByGlassInfo(uiMode, glassSetting, glassLevel);
            // A missing geometry returns null without logging, unlike the exception path.
            if (glassGeometry == null) {
                return null;
            }
            // Layers 4-6 and extraBlurRadius are not filled here and stay 0. A transition that
            // starts from this set therefore skips the layer 4-6 fade and the extra blur.
            GlassParams params = new GlassParams();
            params.glassLevel = glassLevel;
            params.uiMode = uiMode;
            params.glassSetting = glassSetting;
            // 从 GlassGeometry 填充材质参数
            params.blurRadius = glassGeometry.getBlurRadius();
            params.saturation = glassGeometry.getSaturation();
            params.maskColor1 = glassGeometry.getMaskColor1();
            params.maskOpacity1 = glassGeometry.getMaskOpacity1();
            params.maskFusion1 = glassGeometry.getMaskFusion1();
            params.maskColor2 = glassGeometry.getMaskColor2();
            params.maskOpacity2 = glassGeometry.getMaskOpacity2();
            params.maskFusion2 = glassGeometry.getMaskFusion2();
            params.maskColor3 = glassGeometry.getMaskColor3();
            params.maskOpacity3 = glassGeometry.getMaskOpacity3();
            params.maskFusion3 = glassGeometry.getMaskFusion3();
            params.finalOpacity = glassGeometry.getFinalOpacity();
            params.finalFusion = glassGeometry.getFinalFusion();
            params.refractionIntensity = glassGeometry.getRefractionIntensity();
            params.refractionRange = glassGeometry.getRefractionRange();
            // In this method tintMode acts as the inner level: -1 reads the light from the
            // geometry, 0 and 1 pick presets, and any other value picks REFRACTIVE_DEEP.
            applyInnerStrokeLightParams(params, glassGeometry, tintMode);
            // 动态模糊着色参数（默认配置值）
            params.setBlurDynamicColorParams(uiMode, GlassEffectConfig.DEFAULT_LIGHT_PARAMS, GlassEffectConfig.DEFAULT_DARK_PARAMS);
            return params;
        } catch (Exception e) {
            LogUtils.error("GlassParams", "GlassParams.fromGlassInfo failed level=" + glassLevel, e);
            return null;
        }
    }

    /**
     * 根据样式创建参数，内描边光使用 GlassGeometry 中的值。
     */
    public static GlassParams fromGlassLevel(int tintMode) {
        // The value is passed as the system glass style, and inner level -1 keeps the light values
        // read from that style.
        return fromGlassInfo(tintMode, -1);
    }

    /**
     * 根据样式创建参数。
     *
     * @param tintMode   系统玻璃样式
     * @param innerLevel 内描边光等级：-1 使用 GlassGeometry 中的值，0~2 使用等级预设（STANDARD/REFRACTIVE/REFRACTIVE_DEEP）
     * @return 失败时返回 null
     */
    public static GlassParams fromGlassInfo(int tintMode, int innerLevel) {
        try {
            // 从系统 BlurMaterial 读取样式参数
            GlassGeometry glassGeometry = loadGlassGeometry(tintMode);
            // loadGlassGeometry catches every Throwable and returns null, so a style the platform
            // cannot resolve ends here.
            if (glassGeometry == null) {
                return null;
            }
            // 动态模糊着色参数按此模式取浅色或深色配置
            UiMode uiMode = GlassMaterials.containsValue(tintMode) ? UiMode.LIGHT : UiMode.DARK;
            // The local uiMode only chooses the light or dark dynamic-color table. It is LIGHT
            // when GlassMaterials contains the style, otherwise DARK. The stored identity fields
            // are the fixed combined values, with glassLevel 0.
            GlassParams params = new GlassParams();
            params.glassLevel = 0;
            // The stored mode is LIGHT_OR_DARK, which setBlurDynamicColorParams treats as neither
            // light nor dark. That is why the local uiMode, not this field, is passed below.
            params.uiMode = UiMode.LIGHT_OR_DARK;
            params.glassSetting = GlassSetting.STRONG_OR_MEDIUM;
            // 从 GlassGeometry 填充材质参数
            params.blurRadius = glassGeometry.getBlurRadius();
            params.saturation = glassGeometry.getSaturation();
            params.maskColor1 = glassGeometry.getMaskColor1();
            params.maskOpacity1 = glassGeometry.getMaskOpacity1();
            params.maskFusion1 = glassGeometry.getMaskFusion1();
            params.maskColor2 = glassGeometry.getMaskColor2();
            params.maskOpacity2 = glassGeometry.getMaskOpacity2();
            params.maskFusion2 = glassGeometry.getMaskFusion2();
            params.maskColor3 = glassGeometry.getMaskColor3();
            params.maskOpacity3 = glassGeometry.getMaskOpacity3();
            params.maskFusion3 = glassGeometry.getMaskFusion3();
            params.finalOpacity = glassGeometry.getFinalOpacity();
            params.finalFusion = glassGeometry.getFinalFusion();
            params.refractionIntensity = glassGeometry.getRefractionIntensity();
            params.refractionRange = glassGeometry.getRefractionRange();
            // innerLevel follows the same rule as in createWithCompatMode: -1 keeps the style's
            // own light values, 0 and 1 pick presets, and any other value picks REFRACTIVE_DEEP.
            applyInnerStrokeLightParams(params, glassGeometry, innerLevel);
            // 动态模糊着色参数（默认配置值）
            params.setBlurDynamicColorParams(uiMode, GlassEffectConfig.DEFAULT_LIGHT_PARAMS, GlassEffectConfig.DEFAULT_DARK_PARAMS);
            return params;
        } catch (Exception e) {
            LogUtils.error("GlassParams", "GlassParams.fromGlassInfo failed level=" + tintMode, e);
            return null;
        }
    }

    /**
     * 获取默认材质参数。
     */
    public static MaterialParams getDefaultMaterial() {
        // Returns the same shared static instance every time: zero blur and saturation, three
        // transparent layers with zero opacity, and zero final opacity.
        return DEFAULT_MATERIAL;
    }

    /**
     * Copies each value of the style's parameter bundle into a new GlassGeometry by key. Bundle
     * getters return 0 for a missing key. The light1_saturation key is stored as the light-1
     * opacity, which applyInnerStrokeLightParams later reads back into innerStrokeLightSaturation.
     */
    public static GlassGeometry loadGlassGeometry(int tintMode) {
        try {
            GlassGeometry geometry = new GlassGeometry();
            Bundle params = BlurMaterial.getGlassEffectParamsByStyle(tintMode);
            geometry.setBlurRadius(params.getFloat("blur_radius"));
            geometry.setSaturation(params.getFloat("saturation"));
            geometry.setFinalOpacity(params.getFloat("final_opacity"));
            geometry.setFinalFusion(params.getInt("final_fusion"));
            geometry.setMaskColor1(params.getInt("mask_color_1"));
            geometry.setMaskOpacity1(params.getFloat("mask_opacity_1"));
            geometry.setMaskFusion1(params.getInt("mask_fusion_1"));
            geometry.setMaskColor2(params.getInt("mask_color_2"));
            geometry.setMaskOpacity2(params.getFloat("mask_opacity_2"));
            geometry.setMaskFusion2(params.getInt("mask_fusion_2"));
            geometry.setMaskColor3(params.getInt("mask_color_3"));
            geometry.setMaskOpacity3(params.getFloat("mask_opacity_3"));
            geometry.setMaskFusion3(params.getInt("mask_fusion_3"));
            geometry.setRefractionRange(params.getFloat("refraction_range"));
            geometry.setRefractionIntensity(params.getFloat("refraction_intensity"));
            geometry.setLightColor(params.getInt("light_color"));
            geometry.setLight1Rotation(params.getFloat("light1_rotation"));
            geometry.setLight1Intensity(params.getFloat("light1_intensity"));
            geometry.setLight1LengthLeft(params.getFloat("light1_lengthL"));
            geometry.setLight1LengthRight(params.getFloat("light1_lengthR"));
            geometry.setLight1StrokeWidth(params.getFloat("light1_stroke_width"));
            geometry.setLight1Opacity(params.getFloat("light1_saturation"));

            // The geometry's toString is only built when debug logging is on.
            if (LogUtils.DEBUG) {
                LogUtils.debug("GlassParams", "LiquidGlassStyle  = " + tintMode + " ---- GlassGeometry: " + geometry.toString());
            }

            return geometry;
        } catch (Throwable error) {
            // Catching Throwable rather than Exception means errors raised by the platform call
            // also become a null result instead of propagating.
            MaterialLog.error("GlassParams", "getGlassEffectParams style: " + tintMode + "error :" + error.getMessage());
            return null;
        }
    }

    // ========== 插值 ==========

    public static GlassParams interpolate(GlassParams from, GlassParams to, float blendFactor) {
        // The tint mode passed is 0, but getBlendStep ignores its argument, so this behaves the
        // same as any other mode.
        return interpolateWithStep(from, to, blendFactor, 0);
    }

    /**
     * Both arguments must be non-null. blendFactor is not clamped: 0 gives mostly the start values
     * and 1 the target values. The identity fields, cornerRadius, algorithmG2Support,
     * extraBlurRadius and compatBackgroundColor are not carried over, so the result keeps their
     * defaults. The target's layers 4-6 are never read.
     */
    public static GlassParams interpolateWithStep(GlassParams from, GlassParams to, float blendFactor, int tintMode) {
        float blendStep = getBlendStep(tintMode);
        GlassParams result = new GlassParams();
        // This linear value may be raised further below by the target's extraBlurRadius.
        result.blurRadius = lerp(from.blurRadius, to.blurRadius, blendFactor);
        result.saturation = lerp(from.saturation, to.saturation, blendFactor);
        // 图层1-3插值
        setMaskLayerInterpolated(result, 1,
            from.maskColor1, from.maskOpacity1, from.maskFusion1,
            to.maskColor1, to.maskOpacity1, to.maskFusion1, blendFactor, blendStep);
        setMaskLayerInterpolated(result, 2,
            from.maskColor2, from.maskOpacity2, from.maskFusion2,
            to.maskColor2, to.maskOpacity2, to.maskFusion2, blendFactor, blendStep);
        setMaskLayerInterpolated(result, 3,
            from.maskColor3, from.maskOpacity3, from.maskFusion3,
            to.maskColor3, to.maskOpacity3, to.maskFusion3, blendFactor, blendStep);

        // 图层4-6：起点有图层4-6时用 combinedAlpha 控制其淡出
        boolean fromHasWeak = from.maskOpacity4 > 0 || from.maskOpacity5 > 0 || from.maskOpacity6 > 0;
        // If the start set has no visible layer 4-6, the result's layers 4-6 stay at 0 and no
        // extra blur is added, even when the target has those layers.
        if (fromHasWeak) {
            // combinedAlpha is the minimum of the layer 1-3 verdicts, each 0, 0.5 or 1. For
            // example, layer 1 with equal fusion gives 1, layer 2 crossfading from 0.3 to 0.4
            // gives 0.5, and a layer 3 absent at the start gives 0. The minimum is 0, so layers
            // 4-6 vanish at once.
            float combinedAlpha = computeCombinedAlpha(
                from.maskOpacity1, from.maskFusion1, to.maskOpacity1, to.maskFusion1,
                from.maskOpacity2, from.maskFusion2, to.maskOpacity2, to.maskFusion2,
                from.maskOpacity3, from.maskFusion3, to.maskOpacity3, to.maskFusion3, blendStep);
            // With combinedAlpha 0.5, layers 4-6 fade linearly from their start opacity to 0 over
            // blend 0 to 0.5, keeping the start color and fusion.
            setMaskLayerFaded(result, 4, from.maskColor4, from.maskOpacity4, from.maskFusion4, combinedAlpha, blendFactor);
            setMaskLayerFaded(result, 5, from.maskColor5, from.maskOpacity5, from.maskFusion5, combinedAlpha, blendFactor);
            setMaskLayerFaded(result, 6, from.maskColor6, from.maskOpacity6, from.maskFusion6, combinedAlpha, blendFactor);

            // 目标有额外模糊半径且 combinedAlpha>0 时，在 blendFactor<=combinedAlpha 区间内叠加额外模糊：
            // 前 20% 不叠加；20%~80% 线性增加到最大值；80% 之后保持最大值
            if (to.extraBlurRadius > 0f && combinedAlpha > 0f && blendFactor <= combinedAlpha) {
                // Worked example with combinedAlpha 0.5 and extra 10: at blend 0.05 (below 0.1)
                // nothing is added; at 0.25 it adds 10*(0.25-0.1)/0.3 = 5; at 0.45 (0.4 or more)
                // it adds 10. Above 0.5 the condition fails and the extra blur drops off at once.
                float extra;
                if (blendFactor < combinedAlpha * 0.2) {
                    extra = 0f;
                } else if (blendFactor < combinedAlpha * 0.8) {
                    extra = to.extraBlurRadius * ((blendFactor - combinedAlpha * 0.2f) / (combinedAlpha * 0.6f));
                } else {
                    extra = to.extraBlurRadius * 1.0f;
                }
                result.blurRadius += extra;
            }
        }

        // Final opacity is blended linearly, while the final fusion below is kept from the start
        // set whatever the blend.
        result.finalOpacity = lerp(from.finalOpacity, to.finalOpacity, blendFactor);
        // 最终融合模式不插值，沿用 from 值
        result.finalFusion = from.finalFusion;

        result.refractionIntensity = lerp(from.refractionIntensity, to.refractionIntensity, blendFactor);
        result.refractionRange = lerp(from.refractionRange, to.refractionRange, blendFactor);
        // The color is blended per ARGB channel by lerpColor. Intensity, rotation, stroke width
        // and saturation use plain lerp.
        result.innerStrokeLightColor = lerpColor(from.innerStrokeLightColor, to.innerStrokeLightColor, blendFactor);
        result.innerStrokeLightIntensity = lerp(from.innerStrokeLightIntensity, to.innerStrokeLightIntensity, blendFactor);
        result.innerStrokeLightRotation = lerp(from.innerStrokeLightRotation, to.innerStrokeLightRotation, blendFactor);
        // Blends only when both lengths are non-negative. For example, -1 to 0.4 stays at -1 until
        // blend 0.5, then jumps to 0.4.
        result.innerStrokeLightLengthL = lerpOrPick(from.innerStrokeLightLengthL, to.innerStrokeLightLengthL, blendFactor);
        result.innerStrokeLightLengthR = lerpOrPick(from.innerStrokeLightLengthR, to.innerStrokeLightLengthR, blendFactor);
        result.innerStrokeLightStrokeWidth = lerp(from.innerStrokeLightStrokeWidth, to.innerStrokeLightStrokeWidth, blendFactor);
        result.innerStrokeLightSaturation = lerp(from.innerStrokeLightSaturation, to.innerStrokeLightSaturation, blendFactor);

        // 动态模糊着色：两端都有时插值，仅一端有时与 0 插值
        if (from.hasDynamicColor && to.hasDynamicColor) {
            // When only one side has dynamic color, that side is blended against 0 and the flag
            // stays true. A start-only transition at blend 1 therefore gives six zeros with the
            // flag still set.
            result.hasDynamicColor = true;
            result.blurDynamicColor1 = lerp(from.blurDynamicColor1, to.blurDynamicColor1, blendFactor);
            result.blurDynamicColor2 = lerp(from.blurDynamicColor2, to.blurDynamicColor2, blendFactor);
            result.blurDynamicColor3 = lerp(from.blurDynamicColor3, to.blurDynamicColor3, blendFactor);
            result.blurDynamicColor4 = lerp(from.blurDynamicColor4, to.blurDynamicColor4, blendFactor);
            result.blurDynamicColor5 = lerp(from.blurDynamicColor5, to.blurDynamicColor5, blendFactor);
            result.blurDynamicColor6 = lerp(from.blurDynamicColor6, to.blurDynamicColor6, blendFactor);
        } else if (from.hasDynamicColor) {
            result.hasDynamicColor = true;
            result.blurDynamicColor1 = lerp(from.blurDynamicColor1, 0f, blendFactor);
            result.blurDynamicColor2 = lerp(from.blurDynamicColor2, 0f, blendFactor);
            result.blurDynamicColor3 = lerp(from.blurDynamicColor3, 0f, blendFactor);
            result.blurDynamicColor4 = lerp(from.blurDynamicColor4, 0f, blendFactor);
            result.blurDynamicColor5 = lerp(from.blurDynamicColor5, 0f, blendFactor);
            result.blurDynamicColor6 = lerp(from.blurDynamicColor6, 0f, blendFactor);
        } else if (to.hasDynamicColor) {
            result.hasDynamicColor = true;
            result.blurDynamicColor1 = lerp(0f, to.blurDynamicColor1, blendFactor);
            result.blurDynamicColor2 = lerp(0f, to.blurDynamicColor2, blendFactor);
            result.blurDynamicColor3 = lerp(0f, to.blurDynamicColor3, blendFactor);
            result.blurDynamicColor4 = lerp(0f, to.blurDynamicColor4, blendFactor);
            result.blurDynamicColor5 = lerp(0f, to.blurDynamicColor5, blendFactor);
            result.blurDynamicColor6 = lerp(0f, to.blurDynamicColor6, blendFactor);
        } else {
            // With neither side flagged, the six values keep their default 0.
            result.hasDynamicColor = false;
        }

        // The tint mode switches to the target's at exactly 0.5, with no blending.
        result.compatTintMode = blendFactor < 0.5f ? from.compatTintMode : to.compatTintMode;
        return result;
    }

    /**
     * 构建主材质参数（图层1-3）。
     */
    public MaterialParams buildMaterial() {
        // The layers are added in order 1, 2, 3 over this set's blur and saturation, then finished
        // with the final opacity and fusion.
        return new MaterialParams.Builder(blurRadius, saturation)
            .addLayer(new ColorStop(maskColor1, maskOpacity1, maskFusion1))
            .addLayer(new ColorStop(maskColor2, maskOpacity2, maskFusion2))
            .addLayer(new ColorStop(maskColor3, maskOpacity3, maskFusion3))
            .setOpacityAndFusionMode(finalOpacity, finalFusion)
            .build();
    }

    /**
     * 构建辅助材质参数（图层4-6）。
     */
    public MaterialParams buildMaterialSecondary() {
        // Uses the same blur, saturation and final opacity and fusion as buildMaterial, so the two
        // materials differ only in their three layers.
        return new MaterialParams.Builder(blurRadius, saturation)
            .addLayer(new ColorStop(maskColor4, maskOpacity4, maskFusion4))
            .addLayer(new ColorStop(maskColor5, maskOpacity5, maskFusion5))
            .addLayer(new ColorStop(maskColor6, maskOpacity6, maskFusion6))
            .setOpacityAndFusionMode(finalOpacity, finalFusion)
            .build();
    }

    @Override
    public String toString() {
        // Omits extraBlurRadius, compatTintMode, hasDynamicColor and the six dynamic color values.
        return "GlassParams{" +
            "glassLevel=" + glassLevel +
            ", uiMode=" + uiMode +
            ", glassSetting=" + glassSetting +
            ", cornerRadius=" + cornerRadius +
            ", algorithmG2Support=" + algorithmG2Support +
            ", blurRadius=" + blurRadius +
            ", saturation=" + saturation +
            ", maskColor1=" + maskColor1 +
            ", maskOpacity1=" + maskOpacity1 +
            ", maskFusion1=" + maskFusion1 +
            ", maskColor2=" + maskColor2 +
            ", maskOpacity2=" + maskOpacity2 +
            ", maskFusion2=" + maskFusion2 +
            ", maskColor3=" + maskColor3 +
            ", maskOpacity3=" + maskOpacity3 +
            ", maskFusion3=" + maskFusion3 +
            ", maskColor4=" + maskColor4 +
            ", maskOpacity4=" + maskOpacity4 +
            ", maskFusion4=" + maskFusion4 +
            ", maskColor5=" + maskColor5 +
            ", maskOpacity5=" + maskOpacity5 +
            ", maskFusion5=" + maskFusion5 +
            ", maskColor6=" + maskColor6 +
            ", maskOpacity6=" + maskOpacity6 +
            ", maskFusion6=" + maskFusion6 +
            ", finalOpacity=" + finalOpacity +
            ", finalFusion=" + finalFusion +
            ", refractionIntensity=" + refractionIntensity +
            ", refractionRange=" + refractionRange +
            ", innerStrokeLightColor=" + innerStrokeLightColor +
            ", innerStrokeLightIntensity=" + innerStrokeLightIntensity +
            ", innerStrokeLightRotation=" + innerStrokeLightRotation +
            ", innerStrokeLightLengthL=" + innerStrokeLightLengthL +
            ", innerStrokeLightLengthR=" + innerStrokeLightLengthR +
            ", innerStrokeLightStrokeWidth=" + innerStrokeLightStrokeWidth +
            ", innerStrokeLightSaturation=" + innerStrokeLightSaturation +
            ", compatBackgroundColor=" + compatBackgroundColor +
            '}';
    }


    // ========== 图层过渡判定 ==========

    /**
     * 计算图层1-3过渡判定值中的最小值（不超过 1），用于控制图层4-6的淡出区间。
     *
     * @param blendStep 透明度阈值
     * @return 图层1-3判定值的最小值
     */
    public static float computeCombinedAlpha(
        float opacityFrom1, int fusionFrom1, float opacityTo1, int fusionTo1,
        float opacityFrom2, int fusionFrom2, float opacityTo2, int fusionTo2,
        float opacityFrom3, int fusionFrom3, float opacityTo3, int fusionTo3,
        float blendStep
    ) {
        // Each layer verdict is 0, 0.5 or 1, and the cap at 1 does not change that, so the result
        // is always one of those three values.
        return Math.min(Math.min(Math.min(1.0f,
                computeLayerAlpha(opacityFrom1, fusionFrom1, opacityTo1, fusionTo1, blendStep)),
                computeLayerAlpha(opacityFrom2, fusionFrom2, opacityTo2, fusionTo2, blendStep)),
                computeLayerAlpha(opacityFrom3, fusionFrom3, opacityTo3, fusionTo3, blendStep));
    }



    /**
     * 计算单个图层的过渡判定值：
     * 融合模式相同返回 1；起始透明度近零返回 0；目标透明度近零返回 1；
     * 起始透明度不超过 blendStep 返回 0；其余返回 0.5。
     */
    public static float computeLayerAlpha(float opacityFrom, int fusionFrom, float opacityTo, int fusionTo,
                                          float blendStep) {
        // The fusion check comes first, so matching fusion gives 1 even when both opacities are
        // near zero.
        if (fusionFrom == fusionTo) {
            return 1.0f;
        }
        boolean fromNo = opacityFrom <= 0.01f;
        boolean toNo = opacityTo <= 0.01f;
        if (fromNo) {
            return 0.0f;
        }
        if (toNo) {
            return 1.0f;
        }
        // A start opacity above 0.01 but not above blendStep (0.05) counts as negligible and gives
        // 0, matching the branch in setMaskLayerInterpolated that blends such layers directly.
        if (opacityFrom <= blendStep) {
            return 0.0f;
        }
        // 0.5 matches the crossfade midpoint in setMaskLayerInterpolated, where the start layer
        // reaches zero opacity.
        return 0.5f;
    }


    // ========== 图层4-6独立控制 ==========

    /**
     * 设置图层4-6的淡出：blend<alphaEnd 时透明度从起始值渐变到 0，
     * alphaEnd<=0 或 blend>=alphaEnd 时透明度为 0。颜色与融合模式保持起始值。
     */
    public static void setMaskLayerFaded(GlassParams params, int layer,
                                         int colorStart, float opacityStart, int fusionStart,
                                         float alphaEnd, float blendFactor) {
        float opacity;
        // Example: start opacity 0.6, alphaEnd 0.5, blend 0.25 gives lerp(0.6, 0, 0.5) = 0.3. From
        // blend 0.5 on, the opacity is 0.
        if (alphaEnd <= 0f || blendFactor >= alphaEnd) {
            opacity = 0f;
        } else {
            opacity = lerp(opacityStart, 0f, blendFactor / alphaEnd);
        }
        int color = colorStart;
        int fusion = fusionStart;

        // Any layer number other than 4 or 5 writes into layer 6.
        switch (layer) {
            case 4:
                params.maskColor4 = color;
                params.maskOpacity4 = opacity;
                params.maskFusion4 = fusion;
                break;
            case 5:
                params.maskColor5 = color;
                params.maskOpacity5 = opacity;
                params.maskFusion5 = fusion;
                break;
            case 6:
                params.maskColor6 = color;
                params.maskOpacity6 = opacity;
                params.maskFusion6 = fusion;
                break;
            default:
                params.maskColor6 = color;
                params.maskOpacity6 = opacity;
                params.maskFusion6 = fusion;
                break;
        }
    }

    /**
     * Picks one of four blends for a layer: both sides present with equal fusion, both present
     * with a negligible start, both present with different fusion (a crossfade through zero), or
     * one side absent. It then writes the color, opacity and fusion into the given layer.
     */
    public static void setMaskLayerInterpolated(GlassParams params, int layer,
                                                int colorFrom, float opacityFrom, int fusionFrom,
                                                int colorTo, float opacityTo, int fusionTo,
                                                float blendFactor, float blendStep) {
        int color;
        float opacity;
        int fusion;

        // 透明度 <= 0.01 视为该图层不存在
        boolean fromNo = opacityFrom <= 0.01f;
        boolean toNo = opacityTo <= 0.01f;
        // The cases below are checked in order: equal fusion first, then a start opacity within
        // blendStep, then the crossfade.
        if (!fromNo && !toNo) {
            if (fusionFrom == fusionTo) {
                // 融合模式相同：颜色和透明度正常插值
                color = lerpColor(colorFrom, colorTo, blendFactor);
                opacity = lerp(opacityFrom, opacityTo, blendFactor);
                fusion = fusionTo;
            } else if (opacityFrom <= blendStep) {
                // 融合模式不同但起始透明度不超过阈值：颜色和透明度插值，融合模式直接取 to 值
                color = lerpColor(colorFrom, colorTo, blendFactor);
                opacity = lerp(opacityFrom, opacityTo, blendFactor);
                fusion = fusionTo;
            } else {
                // 融合模式不同：前半淡出 from 图层，后半淡入 to 图层
                if (blendFactor < 0.5f) {
                    // blendFactor 0→0.5 映射到 smoothstep 0→1
                    float fadeOutRatio = smoothstep(0f, 0.5f, blendFactor);
                    // Example: blend 0.25 maps to t 0.5, and smoothstep gives 0.5, so the opacity
                    // is half the start value. At blend 0.5 it reaches 0, and the switch to the
                    // target color and fusion happens while the layer is invisible.
                    color = colorFrom;
                    opacity = lerp(opacityFrom, 0f, fadeOutRatio);
                    fusion = fusionFrom;
                } else {
                    // blendFactor 0.5→1 映射到 smoothstep 0→1
                    float fadeInRatio = smoothstep(0.5f, 1f, blendFactor);
                    color = colorTo;
                    opacity = lerp(0f, opacityTo, fadeInRatio);
                    fusion = fusionTo;
                }
            }
        } else {
            // 任一端不存在：透明度直接插值；起始不存在时颜色和融合模式取 to 值，否则保持 from 值
            if (fromNo) {
                // With the start layer absent, the target color and fusion are used from blend 0,
                // while the blended opacity keeps the layer nearly invisible at first.
                color = colorTo;
                fusion = fusionTo;
            } else {
                color = colorFrom;
                fusion = fusionFrom;
            }
            // Opacity is blended linearly in both one-sided cases, for example from 0 to 0.4
            // reaching 0.2 at blend 0.5.
            opacity = lerp(opacityFrom, opacityTo, blendFactor);
        }

        switch (layer) {
            case 1:
                params.maskColor1 = color;
                params.maskOpacity1 = opacity;
                params.maskFusion1 = fusion;
                break;
            case 2:
                params.maskColor2 = color;
                params.maskOpacity2 = opacity;
                params.maskFusion2 = fusion;
                break;
            case 3:
                params.maskColor3 = color;
                params.maskOpacity3 = opacity;
                params.maskFusion3 = fusion;
                break;
            case 4:
                params.maskColor4 = color;
                params.maskOpacity4 = opacity;
                params.maskFusion4 = fusion;
                break;
            case 5:
                params.maskColor5 = color;
                params.maskOpacity5 = opacity;
                params.maskFusion5 = fusion;
                break;
            // Any layer number outside 1 to 5 writes into layer 6.
            default:
                params.maskColor6 = color;
                params.maskOpacity6 = opacity;
                params.maskFusion6 = fusion;
                break;
        }
    }

    /**
     * Ignores its argument and always returns 0.05, the start-opacity threshold used by
     * computeLayerAlpha and setMaskLayerInterpolated.
     */
    public static float getBlendStep(int tintMode) {
        return 0.05f;
    }

    /**
     * x is first clamped to [0,1] relative to the edges, then eased. For example, x 0.75 with
     * edges 0.5 and 1 gives t 0.5, and 0.25*(3-1) = 0.5.
     */
    public static float smoothstep(float edge0, float edge1, float x) {
        float t = Math.max(0f, Math.min(1f, (x - edge0) / (edge1 - edge0)));
        return t * t * (3f - 2f * t);
    }

    /**
     * t is not clamped, so values outside 0 to 1 extrapolate past a or b.
     */
    public static float lerp(float a, float b, float t) {
        return a + (b - a) * t;
    }

    /**
     * 两端均非负时插值，否则按 t 取其中一端。
     */
    public static float lerpOrPick(float a, float b, float t) {
        // For example, (0.2, 0.6, 0.5) gives 0.4. (-1, 0.6, 0.3) gives -1, and (-1, 0.6, 0.5)
        // gives 0.6.
        if (a >= 0 && b >= 0) return lerp(a, b, t);
        return t < 0.5f ? a : b;
    }

    /**
     * Each ARGB channel is blended separately and rounded. For example, 0xFF000000 to 0xFFFFFFFF
     * at t 0.5 gives 127.5 per color channel, which rounds to 128, so the result is 0xFF808080.
     * The unsigned shift keeps alpha positive before masking.
     */
    public static int lerpColor(int colorA, int colorB, float t) {
        int aA = (colorA >>> 24) & 0xFF;
        int aR = (colorA >> 16) & 0xFF;
        int aG = (colorA >> 8) & 0xFF;
        int aB = colorA & 0xFF;
        int bA = (colorB >>> 24) & 0xFF;
        int bR = (colorB >> 16) & 0xFF;
        int bG = (colorB >> 8) & 0xFF;
        int bB = colorB & 0xFF;
        int a = Math.round(aA + (bA - aA) * t);
        int r = Math.round(aR + (bR - aR) * t);
        int g = Math.round(aG + (bG - aG) * t);
        int b = Math.round(aB + (bB - aB) * t);
        // An alpha of 128 or more sets the sign bit, which is the normal form of a packed ARGB int
        // in Java.
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    /**
     * 应用内描边光参数
     * innerLevel 等级：-1=使用 GlassGeometry 中的值
     *   0=STANDARD, 1=REFRACTIVE, 其他=REFRACTIVE_DEEP
     */
    public static void applyInnerStrokeLightParams(GlassParams params, GlassGeometry glassGeometry, int innerLevel) {
        // Only -1, 0 and 1 are matched exactly; every other value, including -2, selects
        // REFRACTIVE_DEEP.
        if (innerLevel == -1) {
            params.innerStrokeLightColor = glassGeometry.getLightColor();
            params.innerStrokeLightIntensity = glassGeometry.getLight1Intensity();
            params.innerStrokeLightRotation = glassGeometry.getLight1Rotation();
            params.innerStrokeLightLengthL = glassGeometry.getLight1LengthLeft();
            params.innerStrokeLightLengthR = glassGeometry.getLight1LengthRight();
            params.innerStrokeLightStrokeWidth = glassGeometry.getLight1StrokeWidth();
            params.innerStrokeLightSaturation = glassGeometry.getLight1Opacity();
        } else if (innerLevel == 0) {
            params.setInnerStrokeLight(GlassPreset.STANDARD);
        } else if (innerLevel == 1) {
            params.setInnerStrokeLight(GlassPreset.REFRACTIVE);
        } else {
            params.setInnerStrokeLight(GlassPreset.REFRACTIVE_DEEP);
        }
    }

    /**
     * 设置动态模糊着色参数（分浅色/深色模式）
     *
     * @param uiMode     界面模式
     * @param lightParams 浅色模式 6 个通道值
     * @param darkParams  深色模式 6 个通道值
     */
    public void setBlurDynamicColorParams(UiMode uiMode, float[] lightParams, float[] darkParams) {
        // A null or short array makes the call a silent no-op that leaves the current values
        // unchanged; only the first six entries are read.
        if (lightParams == null || darkParams == null || lightParams.length < 6 || darkParams.length < 6) return;
        if (uiMode == UiMode.LIGHT) {
            this.blurDynamicColor1 = lightParams[0];
            this.blurDynamicColor2 = lightParams[1];
            this.blurDynamicColor3 = lightParams[2];
            this.blurDynamicColor4 = lightParams[3];
            this.blurDynamicColor5 = lightParams[4];
            this.blurDynamicColor6 = lightParams[5];
        } else if (uiMode == UiMode.DARK) {
            this.blurDynamicColor1 = darkParams[0];
            this.blurDynamicColor2 = darkParams[1];
            this.blurDynamicColor3 = darkParams[2];
            this.blurDynamicColor4 = darkParams[3];
            this.blurDynamicColor5 = darkParams[4];
            this.blurDynamicColor6 = darkParams[5];
        } else {
            // Any mode other than LIGHT or DARK, such as LIGHT_OR_DARK, leaves the values
            // unchanged and only logs when debug is on.
            if (LogUtils.DEBUG) {
                LogUtils.warn("GlassParams", " setBlurDynamicColorLightParams uiMode is error");
            }
        }
    }

    public void setInnerStrokeLight(GlassPreset innerStrokeLightPreset) {
        // A null preset leaves all seven inner stroke fields unchanged.
        if (innerStrokeLightPreset == null) return;
        // The preset fields map by position onto the inner stroke fields: shapeType to color,
        // refractionIntensity to intensity, refractionOffset to rotation, refractionRange and
        // edgeSmoothness to the two lengths, blurRadius to stroke width, and tintAlpha to
        // saturation.
        this.innerStrokeLightColor = innerStrokeLightPreset.shapeType;
        this.innerStrokeLightIntensity = innerStrokeLightPreset.refractionIntensity;
        this.innerStrokeLightRotation = innerStrokeLightPreset.refractionOffset;
        this.innerStrokeLightLengthL = innerStrokeLightPreset.refractionRange;
        this.innerStrokeLightLengthR = innerStrokeLightPreset.edgeSmoothness;
        this.innerStrokeLightStrokeWidth = innerStrokeLightPreset.blurRadius;
        this.innerStrokeLightSaturation = innerStrokeLightPreset.tintAlpha;
    }
}
