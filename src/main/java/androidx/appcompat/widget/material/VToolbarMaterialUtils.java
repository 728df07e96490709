/*
 * Sets up, updates and removes a glass-material effect (blur, tint layers, refraction and shadow)
 * on toolbar views through GlassEffectConfig builders and a GlassEffectDelegate. State is kept per
 * view in a VToolbarMaterialInfo, stored as a view tag under the resource id
 * torviria_vtoolbar_apply_glass_effect_rom14_0. applyGlassFABEffect creates that tag, the callback
 * and the delegate. The alpha, shadow and query methods read the tag and return early, or return
 * null, when it is absent, so they only act after a successful apply. clearMaterial releases the
 * delegate and removes the tag, so the next apply starts again from scratch.
 */
package androidx.appcompat.widget.material;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.view.itemviewgroup.VToolbarMenuGroupInfo;
import androidx.appcompat.widget.view.itemviewgroup.VToolbarMenuGroupView;

import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.CircleShapeDrawable;
import com.torviria.core.utils.ListUtils;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.widget.toolbar.R;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.toolbar.VToolbarUtils;
import com.selsaro.materialsdk.Material;
import com.selsaro.materialsdk.MaterialParams;
import com.selsaro.materialsdk.Scene2;

import app.tornevan.ShadowConfig;
import app.tornevan.ShadowEffectDelegate;
import colormode.ColorModeHelper;

import java.util.ArrayList;
import java.util.List;

import glass2.GlassCallback;
import glass2.GlassEffectConfig;
import glass2.GlassEffectDelegate;

import app.shader.MaterialConfig;
import app.shader.ColorSpec;
import app.shader.PaletteBuilder;

/**
 * Static helpers only; each public entry point takes the view and reads its per-view state from
 * the view tag rather than from fields here.
 */
public final class VToolbarMaterialUtils {
    private static final String TAG = "VToolbarMaterialUtils";

    /**
     * Private constructor so the helper cannot be instantiated.
     */
    private VToolbarMaterialUtils() {}



    /**
     * Builds a six-layer tint stack from glasseEffectColor and appends six combo entries (light
     * and dark for each of strong, medium and weak) to the given builder, adjusting layer alphas
     * for the UI mode policy and for the view's enabled state.
     */
    private static GlassEffectConfig.Builder appendFABEffect(GlassEffectConfig.Builder builder,VToolbar vToolbar,View view,int glasseEffectColor) {
        // Keeps only the night bits of uiMode; this is compared against UI_MODE_NIGHT_NO below
        // when the policy follows the system.
        int mCurrentUiMode = (vToolbar.getContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
        // The policy values 0, 1 and 2 are handled below; any other value leaves layers 3 and 4
        // both at their constructed alpha of 0.99.
        int uiModePolicy = VToolbarUtils.romMergeGlassEffect_uiModePolicy(vToolbar);

        // Refraction intensity and range are read from Material for each mode and strength pair,
        // with the numeric id passed through unchanged; the weak tier does not query and uses
        // fixed values in the chain below.
        float refractionIntensityL2 = getGlassRefractionIntensity(Scene2.UiMode.LIGHT, Scene2.GlassSetting.STRONG, 409);
        float refractionRangeL2 = getGlassRefractionRange(Scene2.UiMode.LIGHT, Scene2.GlassSetting.STRONG, 409);

        float refractionIntensityD2 = getGlassRefractionIntensity(Scene2.UiMode.DARK, Scene2.GlassSetting.STRONG, 411);
        float refractionRangeD2 = getGlassRefractionRange(Scene2.UiMode.DARK, Scene2.GlassSetting.STRONG, 411);

        float refractionIntensityL3 = getGlassRefractionIntensity(Scene2.UiMode.LIGHT, Scene2.GlassSetting.MEDIUM, 410);
        float refractionRangeL3 = getGlassRefractionRange(Scene2.UiMode.LIGHT, Scene2.GlassSetting.MEDIUM, 410);

        float refractionIntensityD3 = getGlassRefractionIntensity(Scene2.UiMode.DARK, Scene2.GlassSetting.MEDIUM, 412);
        float refractionRangeD3 = getGlassRefractionRange(Scene2.UiMode.DARK, Scene2.GlassSetting.MEDIUM, 412);

        int blurContentType = vToolbar.getVToolbarBlurContentType();


        // Five base layers, each with a blend type, RGB and alpha; index 3 is the tinted layer
        // whose RGB is replaced by the effect color, and index 4 is the faint white layer.
        List<ColorSpec> maskLayers = new ArrayList<>();
        maskLayers.add(new ColorSpec(6, new int[]{153, 153, 153}, 0.99f));
        maskLayers.add(new ColorSpec(13, new int[]{255, 255, 255}, 0.99f));
        maskLayers.add(new ColorSpec(0, new int[]{255, 255, 255}, 0.5f));
        maskLayers.add(new ColorSpec(11, new int[]{0, 122, 255}, 0.99f));
        maskLayers.add(new ColorSpec(4, new int[]{255, 255, 255}, 0.1f));

        // Only stops is assigned here; the strength, radius, opacity and blendMode fields printed
        // in the debug log are never set in this method.
        MaterialConfig builder11 = new MaterialConfig();
        builder11.stops = maskLayers;
        // Overwrites layer 3's RGB with the effect color's channels, dropping its alpha byte; for
        // example 0xFF3366CC becomes {51, 102, 204}.
        maskLayers.get(3).setRgb(intToRgbArray(glasseEffectColor));


        ColorSpec maskLayer0 = maskLayers.get(0);
        ColorSpec maskLayer1 = maskLayers.get(1);
        ColorSpec maskLayer2 = maskLayers.get(2);
        ColorSpec maskLayer3 = maskLayers.get(3);
        // maskLayer4 is a new object with blend type 9 that is not in maskLayers, so it reaches
        // the palettes only through strongMaskLayers and the buildPalette calls.
        ColorSpec maskLayer4 = new ColorSpec(9, maskLayers.get(3).getRgb(), maskLayers.get(3).getAlpha()); //颜色和透明度与maskLayers.get(3)一致
        ColorSpec maskLayer5 = maskLayers.get(4);

        // Chooses which of the two color layers is visible: policy 0 follows the system night mode
        // (day shows layer 3, night shows layer 4), policy 2 always shows layer 3 and policy 1
        // always shows layer 4.
        if(uiModePolicy == 0){
            if(mCurrentUiMode == Configuration.UI_MODE_NIGHT_NO){
                maskLayer3.setAlpha(0.99f);
                maskLayer4.setAlpha(0);//默认透明度
            }else{
                maskLayer3.setAlpha(0f);
                maskLayer4.setAlpha(0.99f);
            }
        }else if(uiModePolicy == 2){
            maskLayer3.setAlpha(0.99f);
            maskLayer4.setAlpha(0f);
        }else if(uiModePolicy == 1){
            maskLayer3.setAlpha(0f);
            maskLayer4.setAlpha(0.99f);
        }

        // Collects all six layers, including maskLayer4, so the disabled-state scaling below
        // reaches each one.
        List<ColorSpec> strongMaskLayers = new ArrayList<>();
        strongMaskLayers.add(maskLayer0);
        strongMaskLayers.add(maskLayer1);
        strongMaskLayers.add(maskLayer2);
        strongMaskLayers.add(maskLayer3);
        strongMaskLayers.add(maskLayer4);
        strongMaskLayers.add(maskLayer5);

        // Alphas are changed in place on the shared ColorSpec objects, so every palette built
        // below sees the scaled values; for a disabled view 0.99 becomes 0.594 and 0.1 becomes
        // 0.06, and a hidden layer at 0 stays 0.
        for(int i=0; i<ListUtils.size(strongMaskLayers); i++){//控件不可用的情况下，其材质的透明度需要乘60%
            ColorSpec maskLayer = (ColorSpec) ListUtils.get(strongMaskLayers, i);
            float opacity = maskLayer == null ? 0 : maskLayer.getAlpha();
            opacity = view.isEnabled() ? opacity :opacity * 0.6f;
            if (maskLayer != null) {
                maskLayer.setAlpha(opacity);
            }
        }

        // The three tiers differ only in this first value (0.008, 0.02, 0.04); all other fields
        // come from the same MaterialConfig and layers.
        MaterialParams strongMaterialParams0 = PaletteBuilder.buildScaledPalette(0.008f, builder11, maskLayer0, maskLayer1, maskLayer2);
        // The secondary palette takes the two color layers plus the faint white layer unscaled, so
        // it comes out the same for all three tiers.
        MaterialParams strongMaterialParams1 = PaletteBuilder.buildPalette(builder11, maskLayer3, maskLayer4, maskLayer5);

        MaterialParams mediumMaterialParams0 = PaletteBuilder.buildScaledPalette(0.02f, builder11, maskLayer0, maskLayer1, maskLayer2);
        MaterialParams mediumMaterialParams1 = PaletteBuilder.buildPalette(builder11, maskLayer3, maskLayer4, maskLayer5);

        MaterialParams weakMaterialParams0 = PaletteBuilder.buildScaledPalette(0.04f, builder11, maskLayer0, maskLayer1, maskLayer2);
        MaterialParams weakMaterialParams1 = PaletteBuilder.buildPalette(builder11, maskLayer3, maskLayer4, maskLayer5);

        // Debug-only dump of the config fields and all six layers after the policy and disabled
        // adjustments; it has no effect on the result.
        if (LogUtils.DEBUG) {
            LogUtils.i(TAG, "onInitRoundRectGlassEffectView params: " + new StringBuffer()
                    .append("blurValue=" + builder11.strength + ", saturation=" + builder11.radius + ", finalOpacity=" + builder11.opacity + ", finalFusion=" + builder11.blendMode + ", mCurrentUiMode=" + mCurrentUiMode + "\n")
                    .append(", maskParam0=[color={" + maskLayer0.getRgb()[0] + "," + maskLayer0.getRgb()[1] + "," + maskLayer0.getRgb()[2] + "}, opacity=" + maskLayer0.getAlpha() + ", filterType=" + maskLayer0.getBlendType() + "]\n")
                    .append(", maskParam1=[color={" + maskLayer1.getRgb()[0] + "," + maskLayer1.getRgb()[1] + "," + maskLayer1.getRgb()[2] + "}, opacity=" + maskLayer1.getAlpha() + ", filterType=" + maskLayer1.getBlendType() + "]\n")
                    .append(", maskParam2=[color={" + maskLayer2.getRgb()[0] + "," + maskLayer2.getRgb()[1] + "," + maskLayer2.getRgb()[2] + "}, opacity=" + maskLayer2.getAlpha() + ", filterType=" + maskLayer2.getBlendType() + "]\n")
                    .append(", maskParam3=[color={" + maskLayer3.getRgb()[0] + "," + maskLayer3.getRgb()[1] + "," + maskLayer3.getRgb()[2] + "}, opacity=" + maskLayer3.getAlpha() + ", filterType=" + maskLayer3.getBlendType() + "]\n")
                    .append(", maskParam4=[color={" + maskLayer4.getRgb()[0] + "," + maskLayer4.getRgb()[1] + "," + maskLayer4.getRgb()[2] + "}, opacity=" + maskLayer4.getAlpha() + ", filterType=" + maskLayer4.getBlendType() + "]\n")
                    .append(", maskParam5=[color={" + maskLayer5.getRgb()[0] + "," + maskLayer5.getRgb()[1] + "," + maskLayer5.getRgb()[2] + "}, opacity=" + maskLayer5.getAlpha() + ", filterType=" + maskLayer5.getBlendType() + "]"));

        }

        // The chain is written as six groups, each starting with withComboKey and followed by
        // style, refraction and the two tints; the light and dark entries of a tier share palettes
        // and differ only in refraction, and both weak entries use intensity 0 and range 60.
        builder.withShadowColors(glasseEffectColor, glasseEffectColor)
                .withLayers(3)
                .withComboKey(Scene2.UiMode.LIGHT, Scene2.GlassSetting.STRONG)
                .withStyleAndModeOff(0, blurContentType)
                .withRefraction(refractionIntensityL2, refractionRangeL2)
                .withPrimaryTint(strongMaterialParams0)
                .withSecondaryTint(strongMaterialParams1)
                .withComboKey(Scene2.UiMode.DARK, Scene2.GlassSetting.STRONG)
                .withStyleAndModeOff(0, blurContentType)
                .withRefraction(refractionIntensityD2, refractionRangeD2)
                .withPrimaryTint(strongMaterialParams0)
                .withSecondaryTint(strongMaterialParams1)
                .withComboKey(Scene2.UiMode.LIGHT, Scene2.GlassSetting.MEDIUM)
                .withStyleAndModeOff(0, blurContentType)
                .withRefraction(refractionIntensityL3, refractionRangeL3)
                .withPrimaryTint(mediumMaterialParams0)
                .withSecondaryTint(mediumMaterialParams1)
                .withComboKey(Scene2.UiMode.DARK, Scene2.GlassSetting.MEDIUM)
                .withStyleAndModeOff(0, blurContentType)
                .withRefraction(refractionIntensityD3, refractionRangeD3)
                .withPrimaryTint(mediumMaterialParams0)
                .withSecondaryTint(mediumMaterialParams1)
                .withComboKey(Scene2.UiMode.LIGHT, Scene2.GlassSetting.WEAK)
                .withStyleAndModeOff(0, blurContentType)
                .withRefraction(0f, 60f)
                .withPrimaryTint(weakMaterialParams0)
                .withSecondaryTint(weakMaterialParams1)
                .withComboKey(Scene2.UiMode.DARK, Scene2.GlassSetting.WEAK)
                .withStyleAndModeOff(0, blurContentType)
                .withRefraction(0f, 60f)
                .withPrimaryTint(weakMaterialParams0)
                .withSecondaryTint(weakMaterialParams1);

        // Returns the same builder instance it received, now carrying the shadow colors and the
        // six combo entries.
        return builder;
    }

    /**
     * Creates or refreshes the glass effect on view; it rebuilds the config only when no info is
     * stored yet or shouldUpdateAll reports a change, otherwise the existing delegate keeps its
     * config.
     */
    public static void applyGlassFABEffect(VToolbar vToolbar,View view,int cornerRadius,int glasseEffectColor,VToolbarMenuGroupInfo vToolbarMenuCustomizeInfo) {
        // Does nothing, and leaves any tag alone, for a null view or a device that is not Aios;
        // vToolbarMenuCustomizeInfo is dereferenced next, so it must not be null.
        if (null == view || !AiosUtils.isAiosDevice(view.getContext())) { return;}
        if (!vToolbarMenuCustomizeInfo.isGlassEffectEnable()) {//如果材质效果都是false的了，就没有必要保存附带信息了
            clearMaterial(view);
            return;
        }

        // The color mode decides below whether appendFABEffect adds the tint palettes.
        final int colorMode = vToolbarMenuCustomizeInfo.getGlassEffectColorMode();

        // The same tag key is used by every method here that reads or writes the per-view state.
        int key = R.id.torviria_vtoolbar_apply_glass_effect_rom14_0;
        VToolbarMaterialInfo materialInfo = (VToolbarMaterialInfo) ColorUtils2.getTag(view, key, null);

        //初始化控件需要初始化材质效果，重要信息变化需要重新初始化材质效果
        final boolean initGlassEffect = materialInfo == null || materialInfo.shouldUpdateAll(vToolbar, view, vToolbarMenuCustomizeInfo, cornerRadius, glasseEffectColor);

        if (initGlassEffect) {
            // The new info is stored on the view before the config is built, because the fallback
            // callback finds it by tag lookup when it runs.
            if (materialInfo == null) {
                materialInfo = new VToolbarMaterialInfo();
                ColorUtils2.setTag(view, key, materialInfo);
            }
            if (LogUtils.DEBUG) {
                LogUtils.d(TAG, "applyGlassFABEffect: sb = " + new StringBuffer()
                        .append("act  = " + ColorUtils2.getActivity(view.getContext()) + ";")
                        .append("view  = " + view + ";")
                        .append("materialInfo  = " + materialInfo + ";"));
            }

            // Blur state 1 is the same value the callback sets on success; failure sets -1.
            materialInfo.setGlassView(view);
            materialInfo.setBlurState(1);
            materialInfo.setCornerRadius(cornerRadius);
            materialInfo.setGlassEffectColor(glasseEffectColor);
            materialInfo.setGlassEffectColorMode(colorMode);

            //保存控件材质效果的过程中需要的信息
            materialInfo.saveGlassViewAttr(vToolbar, view, vToolbarMenuCustomizeInfo);
            // Fetched before building so that an existing delegate is reconfigured in place rather
            // than replaced.
            GlassEffectDelegate glassEffectDelegate = materialInfo.getGlassEffectDelegate();
            int blurContentType = vToolbar.getVToolbarBlurContentType();
            // Either the view itself, when it implements GlassCallback, or a fallback that swaps
            // the view background according to success.
            final GlassCallback glassSetCallback = createIGlassSetCallback(vToolbar, view, cornerRadius);
            materialInfo.setGlassSetCallback(glassSetCallback);
            // Final copy for the anonymous listener; it is used only in that listener's debug log.
            final VToolbarMaterialInfo finalMaterialInfo = materialInfo;
            // Base style from the shared builder, with all effects enabled or disabled according
            // to the group view's enabled flag.
            GlassEffectConfig.Builder builder = getVToolbarGlassConnfigBuilder(vToolbar, cornerRadius, vToolbarMenuCustomizeInfo)
                    .withEnabledAll(vToolbarMenuCustomizeInfo.isGroupViewEnable())
                    .withView(view)
                    .withPalette(new Material.SceneListener() {
                        @Override
                        public void onSceneChanged(@NonNull Scene2 curScene, @Nullable Scene2 preScene) {
                            if (LogUtils.DEBUG) {
                                LogUtils.d(TAG, "applyGlassFABEffect$onSceneChanged: sb = " + new StringBuffer()
                                        .append("act  = " + ColorUtils2.getActivity(view.getContext()) + ";")
                                        .append("glassView  = " + view + ";")
                                        .append("materialInfo  = " + finalMaterialInfo + ";")
                                        .append("curScene  = " + curScene + ";")
                                        .append("preScene  = " + preScene + ";"));
                            }
                            // Reports success for any glass setting other than OFF, so a scene
                            // change to OFF switches the view to the fallback background.
                            final Scene2.GlassSetting glassSetting = curScene.getGlassSetting();
                            glassSetCallback.isGlassSuccess(glassSetting != Scene2.GlassSetting.OFF);
                        }
                    })
                    .withColorScheme(new Material.ErrorListener() {
                        @Override
                        public void onError(@NonNull View view, @NonNull String message, @Nullable Throwable throwable) {
                            if (LogUtils.DEBUG) {
                                LogUtils.e(TAG, "applyGlassFABEffect$onError s:" + message);
                                LogUtils.d(TAG, "applyGlassFABEffect$onError: sb = " + new StringBuffer()
                                        .append("view  = " + view + ";")
                                        .append("errorMsg  = " + message + ";"));
                            }
                            // Any error from the material engine is reported as failure, which
                            // also installs the fallback background.
                            glassSetCallback.isGlassSuccess(false);
                        }
                    });
            // Tint palettes are appended unless the mode is plain without override; a plain mode
            // with override still gets them.
            if (!ColorModeHelper.isPlainMode(colorMode) || ColorModeHelper.isOverrideMode(colorMode)) {
                builder = appendFABEffect(builder,vToolbar,view,glasseEffectColor);
            }
            // The blur content type is applied again at build time, after appendFABEffect has
            // added its entries.
            GlassEffectConfig configBuilder = builder
                    .withBlurContentType(blurContentType)
                    .build();
            if (null != glassEffectDelegate) {
                glassEffectDelegate.setConfig(configBuilder);
            } else {
                // First build for this view: the new delegate receives the view, config and
                // callback and is stored in the info, where the other methods look it up.
                materialInfo.setGlassEffectDelegate(new GlassEffectDelegate(view, configBuilder, glassSetCallback));
            }
        }

    }

    /**
     * 默认的配置
     *
     * @param vToolbar
     * @param cornerRadius
     * @return
     */
    public static GlassEffectConfig buildDefaultGlassEffectConfig(VToolbar vToolbar, float cornerRadius) {
        // With null info the base builder uses color mode 0 and blur alpha 1.0, and no tint
        // palettes are added.
        return getVToolbarGlassConnfigBuilder(vToolbar, cornerRadius, null)
                .build();
    }


    /**
     * 清理材质效果的View需要清理掉内容、信息
     *
     * @param view 要清理材质效果的View
     */
    public static void clearMaterial(View view) {
        // Removes the effect only when info exists, blur has not failed and blur was initialised;
        // in any other case the tag, if present, stays on the view.
        int key = R.id.torviria_vtoolbar_apply_glass_effect_rom14_0;
        VToolbarMaterialInfo materialInfo = (VToolbarMaterialInfo) ColorUtils2.getTag(view, key, null);
        if (LogUtils.DEBUG) {
            LogUtils.d(TAG, " clearMaterial: sb = " + new StringBuffer()
                    .append("act  = " + ColorUtils2.getActivity(view.getContext()) + ";")
                    .append("materialInfo  = " + materialInfo + ";")
                    .append("view  = " + ResourceUtils.getViewName(view) + ";"));
        }
        if (materialInfo != null && !materialInfo.isBlurFailed() && materialInfo.hadInitBlur()) {
            // Clears the native material and unhosts it first, then releases the delegate and the
            // info, and removes the tag last so that the next apply creates fresh state.
            Material.clearNativeMaterial(view);
            Material.clearMaterialAndUnhost(view);
            GlassEffectDelegate glassEffectDelegate = materialInfo.getGlassEffectDelegate();
            if (glassEffectDelegate != null) {
                glassEffectDelegate.release();
            }
            materialInfo.release();
            ColorUtils2.setTag(view, key, null);
        }
    }



    /**
     * 材质效果是否开启成功的回调
     *
     * @param view
     * @param cornerRadius 开启失败时背景的圆角半径
     * @return
     */
    @NonNull
    private static GlassCallback createIGlassSetCallback(VToolbar vToolbar, View view, int cornerRadius) {
        // A view that implements GlassCallback handles the outcome itself; no blur state is
        // updated and no background is swapped here.
        if (view instanceof GlassCallback) {
            return (GlassCallback) view;
        } else {
            return new GlassCallback() {
                @Override
                public void isGlassSuccess(boolean success) {
                    // Looked up when the callback fires, so it uses whatever info is on the view
                    // at that moment.
                    VToolbarMaterialInfo materialInfo = (VToolbarMaterialInfo) ColorUtils2.getTag(view, R.id.torviria_vtoolbar_apply_glass_effect_rom14_0, null);
                    if (success) {//材质效果开启成功
                        // On success the background becomes transparent so that only the material
                        // is drawn.
                        materialInfo.setBlurState(1);
                        ColorUtils2.setBackground(view, new ColorDrawable(Color.TRANSPARENT));
                    } else {//材质效果开启失败
                        // On failure an existing CircleShapeDrawable background is reused with its
                        // own radius; otherwise a new one is created with cornerRadius, and in
                        // both cases its fill comes from the toolbar's merged background drawable.
                        materialInfo.setBlurState(-1);
                        CircleShapeDrawable circleShapeDrawable = null;
                        if (view.getBackground() instanceof CircleShapeDrawable) {
                            circleShapeDrawable = (CircleShapeDrawable) view.getBackground();
                        } else {
                            circleShapeDrawable = new CircleShapeDrawable();
                            circleShapeDrawable.setCornerRadius(cornerRadius);
                        }
                        circleShapeDrawable.setFillDrawable(VToolbarUtils.romMergeBgDrawable(vToolbar));

                        ColorUtils2.setBackground(view, circleShapeDrawable);

                    }
                }
            };
        }
    }

    /**
     * 动态引擎的配置
     *
     * @param vToolbar
     * @param view
     * @param cornerRadius
     * @return
     */
    public static GlassEffectConfig getDynamic(VToolbar vToolbar, View view, int cornerRadius,int glassEffectColor,VToolbarMenuGroupInfo vToolbarMenuCustomizeInfo) {
        // Builds a config without attaching it to the view or touching the tag; tint palettes are
        // added only when the mode is neither plain nor override, and the view is used only for
        // its enabled state in appendFABEffect.
        final int colorMode = vToolbarMenuCustomizeInfo.getGlassEffectColorMode();
        GlassEffectConfig.Builder vToolbarGlassConnfigBuilder = getVToolbarGlassConnfigBuilder(vToolbar, cornerRadius, vToolbarMenuCustomizeInfo);

        final boolean isPlainMode = ColorModeHelper.isPlainMode(colorMode);

        if(!isPlainMode && !ColorModeHelper.isOverrideMode(colorMode)) {//非纯色模式且非覆盖模式时才引入材质参数
            vToolbarGlassConnfigBuilder = appendFABEffect(vToolbarGlassConnfigBuilder, vToolbar, view, glassEffectColor);
        }

        // 动态引擎
        return vToolbarGlassConnfigBuilder
                .build();
    }


    /**
     * Returns the delegate stored for view, or null when the view has no tag.
     */
    public static GlassEffectDelegate getGlassEffectDelegate(View view) {
        int key = R.id.torviria_vtoolbar_apply_glass_effect_rom14_0;
        Object tag = ColorUtils2.getTag(view,key);
        if(null == tag){return null;}
        VToolbarMaterialInfo materialInfo = (VToolbarMaterialInfo)tag;
        GlassEffectDelegate glassDelegate = materialInfo.getGlassEffectDelegate();
        return glassDelegate;
    }

    /**
     * 设置材质效果的透明度
     *
     * @param vToolbar
     * @param alpha
     */
    public static void setGlassEffectAlpha(VToolbar vToolbar, float alpha,View view) {
        // Changes only an existing effect; an unchanged alpha is skipped by exact float
        // comparison.
        int key = R.id.torviria_vtoolbar_apply_glass_effect_rom14_0;
        VToolbarMaterialInfo materialInfo = (VToolbarMaterialInfo) ColorUtils2.getTag(view, key, null);

        //之前没有创建过相关的材质效果
        if (materialInfo == null){return ;}
        //之前的效果和需要设置进去的效果一样就不需要再应用
        if (materialInfo.getBlurAlpha() == alpha) {return;}
        // The new alpha is stored even when no delegate exists yet, so a later call with the same
        // value is skipped.
        materialInfo.setBlurAlpha(alpha);

        GlassEffectDelegate glassEffectDelegate = materialInfo.getGlassEffectDelegate();
        if(null != glassEffectDelegate){
            glassEffectDelegate.setMaterialAlpha(alpha);
        }
    }

    /**
     * 设置阴影的透明度
     *
     * @param view
     * @param alpha
     */
    public static void setShadowAlpha(View view, float alpha) {
        // Sets the shadow alpha directly, without caching and without the ALPHA_SCALE factor that
        // updateGlassEffectAlpha applies.
        int key = R.id.torviria_vtoolbar_apply_glass_effect_rom14_0;
        Object tag = ColorUtils2.getTag(view,key);
        if(null == tag){return;}
        VToolbarMaterialInfo materialInfo = (VToolbarMaterialInfo)tag;
        GlassEffectDelegate gylassEffectDelegate = materialInfo.getGlassEffectDelegate();
        if(null != gylassEffectDelegate && null != gylassEffectDelegate.getGlassState()){
            gylassEffectDelegate.getGlassState().setDelegateAlpha(alpha);
        }
    }


    /**
     * Splits a packed color into its red, green and blue bytes and ignores the top byte; the 0xFF
     * masks keep the result in 0..255 for negative ints, so 0x80FF8000 gives {255, 128, 0}.
     */
    public static int[] intToRgbArray(int rgbInt) {
        int red = (rgbInt >> 16) & 0xFF; // 提取红色分量
        int green = (rgbInt >> 8) & 0xFF; // 提取绿色分量
        int blue = rgbInt & 0xFF; // 提取蓝色分量

        return new int[]{red, green, blue};
    }

    /**
     * 更新材质效果和阴影的透明度
     */
    public static void updateGlassEffectAlpha(View view, VToolbarMenuGroupInfo vToolbarMenuCustomizeInfo,boolean justUpdateAlpha) {
        // Same gating as applyGlassFABEffect: a null view or a non-Aios device does nothing, and a
        // disabled effect clears the material.
        if (null == view ||!AiosUtils.isAiosDevice(view.getContext())) { return;}
        if (!vToolbarMenuCustomizeInfo.isGlassEffectEnable()) {//如果材质效果都是false的了，就没有必要保存附带信息了
            clearMaterial(view);
            return;
        }

        // Alpha is pushed when the stored state reports a change or when justUpdateAlpha forces
        // it; a view without stored info is left alone.
        if (ColorUtils2.isValidView(view)) {
            //判断材质效果
            int key = R.id.torviria_vtoolbar_apply_glass_effect_rom14_0;
            VToolbarMaterialInfo materialInfo = (VToolbarMaterialInfo) ColorUtils2.getTag(view, key, null);
            // 如果存储的值和最新值不一样，则更新，否则不更新
            if (materialInfo != null && (materialInfo.shouldUpdateBlurAlpha(view, vToolbarMenuCustomizeInfo) || justUpdateAlpha)) {
                // The material gets blurAlpha as is, while the shadow gets blurAlpha multiplied by
                // ShadowEffectDelegate.ALPHA_SCALE.
                materialInfo.setBlurAlpha(vToolbarMenuCustomizeInfo.getBlurAlpha());
                GlassEffectDelegate glassEffectDelegate = materialInfo.getGlassEffectDelegate();
                if (glassEffectDelegate != null) {
                    glassEffectDelegate.setMaterialAlpha(vToolbarMenuCustomizeInfo.getBlurAlpha());
                    ShadowEffectDelegate shadowEffectDelegate = glassEffectDelegate.getGlassState();
                    if (shadowEffectDelegate != null) {
                        shadowEffectDelegate.setDelegateAlpha(vToolbarMenuCustomizeInfo.getBlurAlpha() * ShadowEffectDelegate.ALPHA_SCALE);
                    }
                }

                if(ColorModeHelper.isOverrideMode(vToolbarMenuCustomizeInfo.getGlassEffectColorMode())){
                    if(view instanceof VToolbarMenuGroupView){
                        VToolbarMenuGroupView vToolbarMenuGroupView = (VToolbarMenuGroupView)view;
                    }
                }
            }

        }

    }

    /**
     * Resizes the shadow and re-scales its corners when the view rect or the corner radius has
     * changed, then redraws the view.
     */
    public static void updateShadowEffect(View view,int cornerRadius,VToolbarMenuGroupInfo vToolbarMenuCustomizeInfo) {
        if (null == view || !AiosUtils.isAiosDevice(view.getContext())) { return;}
        if (!vToolbarMenuCustomizeInfo.isGlassEffectEnable()) {//如果材质效果都是false的了，就没有必要保存附带信息了
            clearMaterial(view);
            return;
        }

        if (ColorUtils2.isValidView(view)) {
            //判断材质效果
            int key = R.id.torviria_vtoolbar_apply_glass_effect_rom14_0;
            VToolbarMaterialInfo materialInfo = (VToolbarMaterialInfo) ColorUtils2.getTag(view, key, null);
            // 如果存储的值和最新值不一样，则更新，否则不更新
            if (materialInfo == null || !materialInfo.shouldUpdateShdadow(cornerRadius, view, vToolbarMenuCustomizeInfo) && !materialInfo.shouldUpdateViewRect(view)) {
                return;
            }

            ShadowEffectDelegate shadowEffectDelegate = materialInfo.getGlassEffectDelegate().getGlassState();

            // Size and radius are checked independently, so both updates can run in one call.
            if (materialInfo.shouldUpdateViewRect(view) && shadowEffectDelegate != null) {//如果view的区域大小需要更新
                shadowEffectDelegate.updateShadowSize(view);
            }

            if (materialInfo.shouldUpdateRadius(cornerRadius) && shadowEffectDelegate != null) {//判断，改变圆角的情况下，阴影也需要进行跟随改变
                shadowEffectDelegate.setShadowScale(cornerRadius);
            }
            // Invalidates so that the changed shadow is redrawn.
            view.invalidate();
        }
    }


    /**
     * Walks from tag to delegate to shadow delegate and returns null at the first missing link,
     * otherwise the shadow delegate's config.
     */
    public static ShadowConfig getVShadowEffectConfig(View view) {

        int key = R.id.torviria_vtoolbar_apply_glass_effect_rom14_0;
        VToolbarMaterialInfo materialInfo = (VToolbarMaterialInfo) ColorUtils2.getTag(view, key);
        if (materialInfo == null) {
            return null;
        } else {
            GlassEffectDelegate glassEffectDelegate = materialInfo.getGlassEffectDelegate();
            if (glassEffectDelegate == null) {
                return null;
            } else {
                ShadowEffectDelegate shadowEffectDelegate = glassEffectDelegate.getGlassState();
                if (shadowEffectDelegate == null) {
                    return null;
                } else {
                    return shadowEffectDelegate.getConfig();
                }
            }
        }
    }

    /**
     * Each call queries the glass geometry for the given mode, setting and id afresh.
     */
    public static float getGlassRefractionIntensity(Scene2.UiMode uiMode, Scene2.GlassSetting glassSetting, int id){
        return Material.getGlassGeometryByGlassInfo(uiMode,
                glassSetting,id).getRefractionIntensity();
    }

    /**
     * Same lookup as getGlassRefractionIntensity, returning the range instead.
     */
    public static float getGlassRefractionRange(Scene2.UiMode uiMode, Scene2.GlassSetting glassSetting, int id){
        return Material.getGlassGeometryByGlassInfo(uiMode,
                glassSetting,id).getRefractionRange();
    }

    /**
     * Base builder shared by all configs: shadow and blur are always on, the color type is 2 in
     * tint mode and 0 otherwise, and a null info gives mode 0 and blur alpha 1.0.
     */
    private static GlassEffectConfig.Builder getVToolbarGlassConnfigBuilder(VToolbar vToolbar, float cornerRadius, VToolbarMenuGroupInfo vToolbarMenuCustomizeInfo) {
        int colorMode = vToolbarMenuCustomizeInfo == null ? 0 : vToolbarMenuCustomizeInfo.getGlassEffectColorMode();
        int colorTypeVal = ColorModeHelper.isTintMode(colorMode) ? 2 : 0;
        boolean hasShadow = true;
        boolean hasBlur = true;
        int blurContentType = vToolbar.getVToolbarBlurContentType();
        float blurRatio = vToolbarMenuCustomizeInfo == null ? 1.0f : vToolbarMenuCustomizeInfo.getBlurAlpha();
        int uiModePolicy = VToolbarUtils.romMergeGlassEffect_uiModePolicy(vToolbar);
        int hostType = 203;
        int iterations = 4;
        // The host type 203 and the value 253 are passed through unchanged, along with the
        // toolbar's blur content type and UI mode policy.
        GlassEffectConfig.Builder builder = GlassEffectConfig.styleBuilder(cornerRadius, colorTypeVal, hasShadow, hasBlur, blurContentType, uiModePolicy, hostType, 253, null, null);
        // Blur alpha comes from the info, or 1.0 without one, with four blur iterations and three
        // layers.
        builder.withBlurAlpha(blurRatio).withBlurIteration(iterations).withLayers(3);
        return builder;
    }


}
