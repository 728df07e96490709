/*
 * Draws a rounded card that holds a horizontal row of items over a full-size mask view, with a
 * glass material, a touch-driven liquid effect and a fusion controller layered on top. The
 * constructor builds only the two child views and an initial background. Each attach creates the
 * liquid delegate (API 33+), the fusion controller and, unless skipped, the glass delegate, and
 * each detach releases them again. When the view becomes visible or the configuration changes, the
 * corner radius is re-read from the nearest FloatTalraLinView ancestor and the colors are re-read
 * from the theme. Emphasized mode swaps the glass request for one tinted with fusionAbsorbColor.
 * provide() exposes the same glass and shadow values to transitions.
 */
package com.torviria.widget.telrirel;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.torviria.core.utils.CircleShapeDrawable;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.ContextUtils;
import com.torviria.core.utils.DensityUtils2;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.uidesign.dynamicinvert.InvertTarget;
import com.torviria.uidesign.transition.GlassParams;
import com.torviria.uidesign.transition.NorsaNia;
import com.torviria.uidesign.transition.TransitionTargetProvider;
import com.torviria.uidesign.transition.ViewGroupNorsaNia;
import com.selsaro.materialsdk.Material;
import com.selsaro.materialsdk.MaterialParams;
import com.selsaro.materialsdk.Scene2;

import fusion.ChildLiquidController;

import glass.ColorStop;

import app.solmevik.AnimationStyle;

import glass2.GlassCallback;
import glasseffect.GlassConfig;
import glass2.GlassEffect;
import glass2.GlassEffectDelegate;
import glass2.GlassPreset;

import glassshadow.ShadowDelegates;

import app.liquid.LiquidDelegate;
import app.liquid.PopupMotionConfig;

import app.talralin.MenuStyles;

import app.tornevan.ShadowEffectDelegate;

/**
 * 子容器：承载一组菜单项，提供 Material 玻璃效果与背景渲染。
 */
public class TelriRelProcessContainer extends FrameLayout implements InvertTarget, GlassEffect, TransitionTargetProvider {
    /**
     * Tag passed to every LogUtils call in this class.
     */
    private static final String TAG = "TelriRelProcessContainer";

    /**
     * Kept from the constructor and used for density conversion, resource lookups and theme color
     * queries.
     */
    public final Context context;

    // --- Color fields ---
    public int fusionAbsorbColor = -16745729;
    /**
     * Starts at 0 and is overwritten by the theme callbacks in refreshColors. backgroundColor
     * below copies this initial 0, so the first background painted in initViews is transparent.
     */
    public int defaultBackgroundColor = 0;

    /**
     * Selects the emphasized glass request and the absorb-color tint layers. Change it only
     * through setEmphasized, which also rebuilds the glass.
     */
    public boolean emphasized = false;
    /**
     * When true, refreshColors takes the background from global theme resources, ahead of the
     * material-off and glass branches.
     */
    public boolean applyGlobalTheme = false;
    /**
     * The absorb color last written into a live glass config. refreshColors compares against it so
     * that an unchanged color does not rebuild the config. Its initial value equals
     * fusionAbsorbColor's.
     */
    public int lastFusionAbsorbColor = -16745729;
    /**
     * The solid color currently painted by the background drawable. It is also copied into compat
     * glass params and into the transition target.
     */
    public int backgroundColor = defaultBackgroundColor;

    // --- Instance fields ---
    public boolean glassEffectApplied = false;
    /**
     * Read by ContainerShadowDelegate.isShadowEnabled. Changing it does not by itself trigger a
     * redraw.
     */
    public boolean shadowEnabled = true;
    /**
     * When true, attach does not create the glass delegate and detach does not release it. Liquid
     * and fusion are still created and released on every attach and detach.
     */
    public boolean skipEffectResetOnAttach = false;
    /**
     * Radius in pixels. It starts at the style default and afterwards changes only through
     * updateCornerRadius, which accepts only positive, different values.
     */
    public int cornerRadius;
    /**
     * -1 (any negative value) means the width comes from the content. Any value >= 0, including 0,
     * replaces the computed width.
     */
    public int forcedWidthPx = -1;
    /**
     * Added on both sides of the content width in onMeasure, and used as the horizontal inset of
     * the content row in onLayout.
     */
    public int groupEdgePaddingPx = 0;
    /**
     * First child, so it draws beneath the content. It is always measured and laid out to the
     * container's full size.
     */
    public View maskView;
    /**
     * Second child; menu items go in here through getContentLayout.
     */
    public LinearLayout contentLayout;
    /**
     * Non-null only between a successful applyGlassEffect and releaseGlassEffect. Each refraction
     * method checks it for null and does nothing without it.
     */
    public GlassEffectDelegate glassEffect;
    /**
     * Stays null below API 33, because initLiquidDelegate creates it only from API 33 on.
     */
    public LiquidDelegate liquidDelegate;

    // --- Fusion field ---
    public ChildLiquidController fusionController;

    /**
     * Synced before glass params are resolved, switched on or off with emphasized, and reset on
     * detach. Its listener overrides nothing.
     */
    public final ViewInvertHelper dynamicInvertHelper = new ViewInvertHelper(this, 1, new ViewInvertHelper.InvertListener() {});

    /**
     * Supplies ShadowEffectDelegate's default shadow values to the liquid shadow pipeline and
     * makes the container's glass follow the native render state.
     */
    public static final class ContainerShadowDelegate extends ShadowDelegates.LiquidShadowDelegate {

        /**
         * Passes all three arguments straight to LiquidShadowDelegate.
         */
        public ContainerShadowDelegate(View targetView, float shadowShaderRadiusPx, LiquidDelegate liquidDelegate) {
            super(targetView, shadowShaderRadiusPx, liquidDelegate);
        }

        /**
         * The array order is alpha, secondary value, primary value, spread. Only the spread goes
         * through dp-to-px conversion; the other three are passed as stored.
         */
        @Override
        public float[] getShadowParams() {
            final float secondaryStrengthFloat = ShadowEffectDelegate.defaultSecondaryColor;
            final float primaryStrengthFloat = ShadowEffectDelegate.defaultColor;
            final float liftStrength = ShadowEffectDelegate.defaultAlpha;
            final float spreadPx = DensityUtils2.dp2px(context, ShadowEffectDelegate.defaultSpread);
            return new float[] { liftStrength, secondaryStrengthFloat, primaryStrengthFloat, spreadPx };
        }

        /**
         * The array order is offset X, offset Y, range, blur. All four come from dp defaults
         * converted to pixels for the current context.
         */
        @Override
        public float[] getShadowGeometry() {
            final float shadowBlurPx = DensityUtils2.dp2px(context, ShadowEffectDelegate.defaultBlurRadius);
            final float multiplier = DensityUtils2.dp2px(context, ShadowEffectDelegate.defaultRange);
            final float offsetXPx = DensityUtils2.dp2px(context, ShadowEffectDelegate.defaultOffsetX);
            final float offsetYPx = DensityUtils2.dp2px(context, ShadowEffectDelegate.defaultOffsetY);
            return new float[] { offsetXPx, offsetYPx, multiplier, shadowBlurPx };
        }

        /**
         * Visibility changes of the shadow need no action here.
         */
        @Override
        public void onShadowVisibilityChanged(boolean visible) {
        }

        /**
         * For a non-emphasized container, glass is created or released to match the native render
         * state. Emphasized containers keep their glass whatever the state.
         */
        @Override
        public void onNativeRenderStateChanged(boolean visible) {
            View target = getTargetView();
            if (target instanceof TelriRelProcessContainer) {
                TelriRelProcessContainer container = (TelriRelProcessContainer) target;
                if (!container.isEmphasized()) {
                    container.setGlassEffectEnabled(visible);
                }
            }
        }

        /**
         * Always true, so shadows update automatically.
         */
        @Override
        public boolean isAutoUpdateEnabled() {
            return true;
        }

        /**
         * Always true; the liquid path is never turned off from here.
         */
        @Override
        public boolean isLiquidEnabled() {
            return true;
        }

        /**
         * Defers to the container's shadowEnabled flag. Any other target view keeps its shadow on.
         */
        @Override
        public boolean isShadowEnabled() {
            View target = getTargetView();
            if (target instanceof TelriRelProcessContainer) {
                return ((TelriRelProcessContainer) target).isShadowEnabled();
            }
            return true;
        }
    }

    /**
     * Builds only the child views and the background here. Glass, liquid and fusion wait until
     * onAttachedToWindow.
     */
    public TelriRelProcessContainer(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    /**
     * Runs from the constructor, before any parent exists, so resolveParentFlag returns false and
     * the radius is the style default for that flag.
     */
    private void initViews() {
        cornerRadius = MenuStyles.getDefaultCornerRadius(context, resolveParentFlag());

        // 1. Background mask
        maskView = new View(context);
        // Android's setOnClickListener marks the view clickable even when the listener is null, so
        // the mask consumes taps that reach it instead of letting them pass through.
        maskView.setOnClickListener(null);
        // The mask carries no content, so it is kept out of the accessibility tree.
        maskView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        // Adding the mask first keeps it below the content row. Its WRAP_CONTENT params are
        // overridden by the exact specs in onMeasure.
        addView(maskView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // 2. 单 content LinearLayout + WRAP_CONTENT 宽度 + MATCH_PARENT 高度，居中由 Gravity 控制
        contentLayout = new LinearLayout(context);
        // Items are laid out left to right and centered vertically within the row's height.
        contentLayout.setOrientation(LinearLayout.HORIZONTAL);
        contentLayout.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams contentLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // Added second, so it draws over the mask. onMeasure and onLayout identify the two views
        // by reference, not by index.
        addView(contentLayout, contentLp);

        // Creates the CircleShapeDrawable that later color, radius and alpha updates change in
        // place.
        applyBackgroundColor(backgroundColor);
    }

    /**
     * Called on every attach. Detach resets this delegate and sets it to null first, so no earlier
     * delegate is kept.
     */
    private void initLiquidDelegate() {
        if (Build.VERSION.SDK_INT >= 33) {
            liquidDelegate = new LiquidDelegate(this, PopupMotionConfig.createSubtle(context));
        }
    }

    private void initFusionController() {
        // A reversed, non-looping animation style labeled "V_TITLE". The interpolator type and
        // fill mode are passed through to the library as given.
        AnimationStyle fusionStyle = new AnimationStyle.AnimationStyleBuilder().setReverse(true).setLoop(false).setInterpolatorType(1).setFillMode(10001).setLabel("V_TITLE").build();
        fusionController = new ChildLiquidController(this, fusionStyle);
        // Seeds the controller with the radius at attach time. Later radius changes reach it
        // through updateCornerRadius.
        fusionController.setCornerRadius(cornerRadius);
    }

    /**
     * Works in two steps. First, the theme callback that applySystemColor picks fills
     * fusionAbsorbColor and defaultBackgroundColor. Then backgroundColor is chosen by priority:
     * global theme resources, otherwise the solid compat colors when material is off, otherwise 0
     * so the glass shows through. Last, a live emphasized glass is rebuilt if the absorb color has
     * changed.
     */
    private void refreshColors() {
        VThemeIconUtils.applySystemColor(context, true, new VThemeIconUtils.ISystemColorRom14() {

            @Override
            public void setMyDynamicColor() {
                fusionAbsorbColor = VThemeIconUtils.getThemeColor(context, VThemeIconUtils.COLOR_TYPE_ACCENT, VThemeIconUtils.LEVEL_ACCENT_DAY);
                defaultBackgroundColor = VThemeIconUtils.getThemeColor(context, VThemeIconUtils.COLOR_TYPE_BACKGROUND, VThemeIconUtils.LEVEL_BACKGROUND_DAY);
            }

            @Override
            public void setMyDynamicColorNightMode() {
                fusionAbsorbColor = VThemeIconUtils.getThemeColor(context, VThemeIconUtils.COLOR_TYPE_ACCENT, VThemeIconUtils.LEVEL_ACCENT_NIGHT);
                defaultBackgroundColor = context.getResources().getColor(R.color.torviria_telrirel_float_background_color_rom16_0);
            }

            @Override
            public void setSystemColorByDayModeRom14(int[] colorsArr) {
                // Reads index 2 of the system color array, so the array needs at least three
                // entries.
                fusionAbsorbColor = colorsArr[2];
                defaultBackgroundColor = context.getResources().getColor(R.color.torviria_telrirel_float_background_color_rom16_0);
            }

            @Override
            public void setSystemColorNightModeRom14(int[] colorsArr) {
                // Takes index 2 converted to its night variant. If shouldUseAlternateColor accepts
                // the array, the raw entry at index 1 replaces that result.
                fusionAbsorbColor = colorsArr[2];
                fusionAbsorbColor = VThemeIconUtils.toNightModeColor(fusionAbsorbColor);
                if (VThemeIconUtils.shouldUseAlternateColor(colorsArr)) {
                    fusionAbsorbColor = colorsArr[1];
                }
                defaultBackgroundColor = context.getResources().getColor(R.color.torviria_telrirel_float_background_color_rom16_0);
            }

            @Override
            public void setSystemColorRom13AndLess(float systemVersion) {
                // Older systems supply only a primary color, which becomes the absorb color.
                fusionAbsorbColor = VThemeIconUtils.getSystemPrimaryColor();
                defaultBackgroundColor = context.getResources().getColor(R.color.torviria_telrirel_float_background_color_rom16_0);
            }

            @Override
            public void setViewDefaultColor() {
                // Fallback when no dynamic color applies: the absorb color comes from the
                // emphasized color resource.
                fusionAbsorbColor = context.getResources().getColor(R.color.torviria_telrirel_emphasized_background_color_rom17_0);
                defaultBackgroundColor = context.getResources().getColor(R.color.torviria_telrirel_float_background_color_rom16_0);
            }
        });
        // 材质关闭时使用纯色背景：emphasized 使用吸收色，普通模式使用主题背景色
        boolean isColorCompat = GlassEffectDelegate.isMaterialOff(null);
        // The global theme wins over the material state. Each lookup names a theme attribute and
        // falls back to the given color resource.
        if (applyGlobalTheme) {
            if (emphasized) {
                int themeResId = ContextUtils.getGlobalThemeResId(context, R.color.torviria_telrirel_emphasized_background_color_rom17_0, true, "title_btn_text_defualt_normal_light");
                backgroundColor = context.getResources().getColor(themeResId);
            } else {
                int itemThemeResId = ContextUtils.getGlobalThemeResId(context, R.color.torviria_telrirel_float_background_color_rom16_0, true, "vivo_window_statusbar_bg_color");
                backgroundColor = context.getResources().getColor(itemThemeResId);
            }
        } else if (isColorCompat) {
            if (emphasized) {
                backgroundColor = fusionAbsorbColor;
            } else {
                backgroundColor = defaultBackgroundColor;
            }
        } else {
            // With glass active, the background is 0 (transparent) so the solid fill does not
            // cover the material the delegate draws.
            backgroundColor = 0;
        }
        // Updates the existing drawable in place rather than replacing it.
        applyBackgroundColor(backgroundColor);
        // emphasized 且玻璃生效时：吸收色变化后刷新玻璃配置
        if (emphasized && glassEffectApplied && !isColorCompat && glassEffect != null) {
            // Example: the absorb color changes from A to B, so the config is rebuilt and B is
            // stored; a later refresh that still sees B skips the rebuild. If the rebuild throws,
            // the stored value stays A, so the next refresh tries again.
            if (fusionAbsorbColor != lastFusionAbsorbColor) {
                try {
                    // Rebuilds the full emphasized request, which reads fusionAbsorbColor through
                    // createGlassParams, and adds only the view and refract type 4 on top.
                    GlassConfig merged = GlassConfig.Builder.fromConfig(createDefaultGlassRequest()).withView(this).withRefractType(4).build();
                    glassEffect.setConfig(merged);
                    lastFusionAbsorbColor = fusionAbsorbColor;
                } catch (Exception e) {
                    LogUtils.e(TAG, "refreshColors glass config error");
                }
            }
        }
    }

    // =================== 玻璃效果 ===================

    /** 为强调样式构造指定模式下的 GlassParams，吸收色取自 fusionAbsorbColor。 */
    private GlassParams createGlassParams(Scene2.UiMode uiMode, Scene2.GlassSetting glassSetting) {
        // Geometry code by strength and mode: WEAK gives 401 in any mode; MEDIUM gives 412 in
        // DARK, else 410; every other setting gives 411 in DARK, else 409. Example: LIGHT with
        // STRONG gives 409, DARK with MEDIUM gives 412. createDefaultGlassRequest looks up
        // geometry with the same codes.
        int geo = (glassSetting == Scene2.GlassSetting.WEAK) ? 401 : (glassSetting == Scene2.GlassSetting.MEDIUM) ? (uiMode == Scene2.UiMode.DARK) ? 412 : 410 : (uiMode == Scene2.UiMode.DARK) ? 411 : 409;
        GlassParams params = GlassParams.createWithCompatMode(geo, uiMode, glassSetting, 0);
        // A null result from the factory is passed straight back to the caller.
        if (params == null) {
            return null;
        }
        // The blur depends only on strength: 0.08 for MEDIUM, 0.04 for WEAK, 0.02 for any other
        // setting.
        if (glassSetting == Scene2.GlassSetting.MEDIUM) {
            params.blurRadius = 0.08f;
        } else if (glassSetting == Scene2.GlassSetting.WEAK) {
            params.blurRadius = 0.04f;
        } else {
            params.blurRadius = 0.02f;
        }
        // Layers 1 to 3 and the final opacity are fixed values, independent of mode.
        // toGlassGradient reads them.
        params.saturation = 0.0f;
        params.maskColor1 = 0xFF999999;
        params.maskOpacity1 = 0.99f;
        params.maskFusion1 = 6;
        params.maskColor2 = 0xFFFFFFFF;
        params.maskOpacity2 = 0.99f;
        params.maskFusion2 = 13;
        params.maskColor3 = 0xFFFFFFFF;
        params.maskOpacity3 = 0.50f;
        params.maskFusion3 = 0;
        params.finalOpacity = 1.00f;
        params.finalFusion = 0;
        boolean isDarkMode = uiMode == Scene2.UiMode.DARK;
        // Layers 4 and 5 both carry the absorb color. In LIGHT, layer 4 is at 0.99 opacity and
        // layer 5 at 0; in DARK, the other way round. Any mode other than DARK counts as light
        // here. toShadowGradient reads layers 4 to 6.
        params.maskColor4 = fusionAbsorbColor;
        params.maskOpacity4 = isDarkMode ? 0.00f : 0.99f;
        params.maskFusion4 = 11;
        params.maskColor5 = fusionAbsorbColor;
        params.maskOpacity5 = isDarkMode ? 0.99f : 0.00f;
        params.maskFusion5 = 9;
        params.maskColor6 = 0xFFFFFFFF;
        params.maskOpacity6 = 0.10f;
        params.maskFusion6 = 4;
        // The radius is copied when the params are built, so a later radius change needs a rebuilt
        // config, which refreshGlassCornerRadius does.
        params.cornerRadius = cornerRadius;
        params.algorithmG2Support = true;
        // Stroke intensity is set only when the factory supplied a visible stroke color. Modes
        // other than LIGHT and DARK keep the factory intensity.
        if (params.innerStrokeLightColor != Color.TRANSPARENT) {
            if (uiMode == Scene2.UiMode.LIGHT) {
                params.innerStrokeLightIntensity = 0.6f;
            } else if (uiMode == Scene2.UiMode.DARK) {
                params.innerStrokeLightIntensity = 0.24f;
            }
        }
        return params;
    }

    /**
     * Params for the non-emphasized style. OFF, or glass unsupported, gives bare params carrying
     * the solid backgroundColor. WEAK uses 203 in LIGHT, else 253, so LIGHT_OR_DARK also gets 253.
     * Every other setting uses 401. Only the two factory branches can yield null, and the shared
     * settings are skipped for null.
     */
    public final GlassParams createThemedGlassParams(Scene2.UiMode uiMode, Scene2.GlassSetting glassSetting) {
        GlassParams params;
        if (glassSetting == Scene2.GlassSetting.OFF || ContextUtils.isGlassUnsupported(getContext())) {
            params = new GlassParams();
            params.compatBackgroundColor = backgroundColor;
        } else if (glassSetting == Scene2.GlassSetting.WEAK) {
            int geo = (uiMode == Scene2.UiMode.LIGHT) ? 203 : 253;
            params = GlassParams.createWithCompatMode(geo, uiMode, glassSetting, 0);
        } else {
            params = GlassParams.createWithCompatMode(401, uiMode, glassSetting, 0);
        }
        if (params != null) {
            params.cornerRadius = cornerRadius;
            params.algorithmG2Support = true;
            params.compatTintMode = 4;
            params.hasDynamicColor = true;
            if (params.innerStrokeLightColor != Color.TRANSPARENT) {
                if (uiMode == Scene2.UiMode.LIGHT) {
                    params.innerStrokeLightIntensity = 0.6f;
                } else if (uiMode == Scene2.UiMode.DARK) {
                    params.innerStrokeLightIntensity = 0.24f;
                }
            }
        }
        return params;
    }

    /** 按当前场景的亮暗模式与玻璃强度生成 GlassParams。 */
    public GlassParams resolveGlassParams(boolean useEmphasizedStyle) {
        // Syncs the invert helper first so that the scene read next reflects it. A missing scene
        // falls back to LIGHT_OR_DARK and a missing glass setting to STRONG_OR_MEDIUM. The flag
        // then picks the emphasized or themed builder.
        dynamicInvertHelper.syncState();
        Scene2 scene = Material.getCurrentScene();
        Scene2.UiMode uiMode;
        if (scene != null) {
            uiMode = scene.getUiMode();
        } else {
            uiMode = Scene2.UiMode.LIGHT_OR_DARK;
        }
        Scene2.GlassSetting glassSetting;
        if (Material.getGlassSetting() != null) {
            glassSetting = Material.getGlassSetting();
        } else {
            glassSetting = Scene2.GlassSetting.STRONG_OR_MEDIUM;
        }
        if (!useEmphasizedStyle) {
            return createThemedGlassParams(uiMode, glassSetting);
        }
        return createGlassParams(uiMode, glassSetting);
    }

    /**
     * Builds the primary tint from the blur, the saturation, mask layers 1 to 3 and the final
     * opacity and fusion mode.
     */
    public static MaterialParams toGlassGradient(GlassParams p) {
        return new MaterialParams.Builder(p.blurRadius, p.saturation).addLayer(new ColorStop(p.maskColor1, p.maskOpacity1, p.maskFusion1)).addLayer(new ColorStop(p.maskColor2, p.maskOpacity2, p.maskFusion2)).addLayer(new ColorStop(p.maskColor3, p.maskOpacity3, p.maskFusion3)).setOpacityAndFusionMode(p.finalOpacity, p.finalFusion).build();
    }

    /**
     * Builds the secondary tint from mask layers 4 to 6. The blur is fixed at 0.04 whatever the
     * params' blur is, and no final opacity is set.
     */
    public static MaterialParams toShadowGradient(GlassParams p) {
        return new MaterialParams.Builder(0.04f, p.saturation).addLayer(new ColorStop(p.maskColor4, p.maskOpacity4, p.maskFusion4)).addLayer(new ColorStop(p.maskColor5, p.maskOpacity5, p.maskFusion5)).addLayer(new ColorStop(p.maskColor6, p.maskOpacity6, p.maskFusion6)).build();
    }

    /**
     * Registers six combos (light or dark, by strong, medium or weak), each with geometry, glow, a
     * primary tint and a secondary tint. Layers 1 to 3 and the blur do not depend on mode, so one
     * light glass gradient per strength also serves the dark combo. The dark params feed only the
     * shadow gradients, which carry the dark layer 4 and 5 opacities.
     */
    public final GlassConfig createDefaultGlassRequest() {
        Scene2.UiMode light = Scene2.UiMode.LIGHT;
        Scene2.UiMode dark = Scene2.UiMode.DARK;
        Scene2.GlassSetting strong = Scene2.GlassSetting.STRONG;
        Scene2.GlassSetting medium = Scene2.GlassSetting.MEDIUM;
        GlassParams lightStrongGP = createGlassParams(light, strong);
        GlassParams darkStrongGP = createGlassParams(dark, strong);
        GlassParams lightMediumGP = createGlassParams(light, medium);
        GlassParams darkMediumGP = createGlassParams(dark, medium);
        Scene2.GlassSetting weak = Scene2.GlassSetting.WEAK;
        GlassParams lightWeakGP = createGlassParams(light, weak);
        GlassParams darkWeakGP = createGlassParams(dark, weak);
        MaterialParams lightStrongGlass = toGlassGradient(lightStrongGP);
        MaterialParams lightMediumGlass = toGlassGradient(lightMediumGP);
        MaterialParams lightWeakGlass = toGlassGradient(lightWeakGP);
        MaterialParams lightStrongShadow = toShadowGradient(lightStrongGP);
        MaterialParams darkStrongShadow = toShadowGradient(darkStrongGP);
        MaterialParams lightMediumShadow = toShadowGradient(lightMediumGP);
        MaterialParams darkMediumShadow = toShadowGradient(darkMediumGP);
        MaterialParams lightWeakShadow = toShadowGradient(lightWeakGP);
        MaterialParams darkWeakShadow = toShadowGradient(darkWeakGP);
        // Strong and medium geometry come from the Material lookup with the same codes as
        // createGlassParams (409, 411, 410, 412). The two weak combos use a fixed range of 0 to
        // 60.
        return new GlassConfig.Builder().withSceneTracking(true).withCornerRadius(cornerRadius).withSceneListener(new Material.SceneChangeListener() {

            @Override
            public void onSceneChanged(Scene2 previousScene, Scene2 currentScene) {
                if (LogUtils.debugEnabled) {
                    LogUtils.d(TAG, "onSceneChanged: " + previousScene + " -> " + currentScene);
                }
            }
        }).withErrorListener(new Material.MaterialErrorListener() {

            @Override
            public void onError(View view, String errorPrimary, Throwable throwable) {
                LogUtils.e(TAG, "glass error: method=" + errorPrimary);
            }
        }).withComboKey(light, strong).withStyleAndModeOff(0, 1).withGeometry(Material.getGlassGeometryByGlassInfo(light, strong, 409).getStart(), Material.getGlassGeometryByGlassInfo(light, strong, 409).getEnd()).withGlowParams(GlassPreset.STANDARD).withPrimaryTint(lightStrongGlass).withSecondaryTint(lightStrongShadow).withComboKey(dark, strong).withStyleAndModeOff(0, 1).withGeometry(Material.getGlassGeometryByGlassInfo(dark, strong, 411).getStart(), Material.getGlassGeometryByGlassInfo(dark, strong, 411).getEnd()).withGlowParams(GlassPreset.STANDARD).withPrimaryTint(lightStrongGlass).withSecondaryTint(darkStrongShadow).withComboKey(light, medium).withStyleAndModeOff(0, 1).withGeometry(Material.getGlassGeometryByGlassInfo(light, medium, 410).getStart(), Material.getGlassGeometryByGlassInfo(light, medium, 410).getEnd()).withGlowParams(GlassPreset.STANDARD).withPrimaryTint(lightMediumGlass).withSecondaryTint(lightMediumShadow).withComboKey(dark, medium).withStyleAndModeOff(0, 1).withGeometry(Material.getGlassGeometryByGlassInfo(dark, medium, 412).getStart(), Material.getGlassGeometryByGlassInfo(dark, medium, 412).getEnd()).withGlowParams(GlassPreset.STANDARD).withPrimaryTint(lightMediumGlass).withSecondaryTint(darkMediumShadow).withComboKey(light, weak).withStyleAndModeOff(0, 1).withGeometry(0.0f, 60.0f).withGlowParams(GlassPreset.STANDARD).withPrimaryTint(lightWeakGlass).withSecondaryTint(lightWeakShadow).withComboKey(dark, weak).withStyleAndModeOff(0, 1).withGeometry(0.0f, 60.0f).withGlowParams(GlassPreset.STANDARD).withPrimaryTint(lightWeakGlass).withSecondaryTint(darkWeakShadow).build();
    }

    /**
     * Does nothing while glass is applied. Emphasized containers get the six-combo request; others
     * get a styled request built with the same codes, 203 and 253, that createThemedGlassParams
     * uses for WEAK. Both are then bound to this view with auto refresh and frame skipping off and
     * refract type 4.
     */
    private void applyGlassEffect() {
        if (glassEffectApplied) {
            return;
        }
        try {
            GlassConfig request;
            if (emphasized) {
                request = createDefaultGlassRequest();
            } else {
                request = GlassConfig.createStyled(cornerRadius, 0, true, true, 1, 203, 253, new Material.SceneChangeListener() {

                    @Override
                    public void onSceneChanged(Scene2 previousScene, Scene2 currentScene) {
                        if (LogUtils.debugEnabled) {
                            LogUtils.d(TAG, "onSceneChanged: " + previousScene + " -> " + currentScene);
                        }
                    }
                }, new Material.MaterialErrorListener() {

                    @Override
                    public void onError(View view, String errorPrimary, Throwable throwable) {
                        LogUtils.e(TAG, "glass error: method=" + errorPrimary);
                    }
                });
            }
            // A null request is handed to the delegate as it is.
            if (request != null) {
                request = GlassConfig.Builder.fromConfig(request).withView(this).withAutoRefresh(false).withFrameSkipping(false).withRefractType(4).build();
            }
            // The success callback is ignored. glassEffectApplied becomes true once the delegate
            // is constructed, which is why isGlassEnabled also checks isHosted.
            glassEffect = new GlassEffectDelegate(this, request, new GlassCallback() {

                @Override
                public void isGlassSuccess(boolean isSuccess) {
                }
            });
            glassEffectApplied = true;
        } catch (Exception e) {
            // On failure the flag stays false, so a later attach, setEmphasized or
            // setGlassEffectEnabled tries again.
            LogUtils.e(TAG, "applyGlassEffect error");
            glassEffectApplied = false;
        }
    }

    @Override
    public boolean isGlassEnabled() {
        // True only when the glass was applied, the delegate exists and the delegate reports
        // itself hosted.
        return glassEffectApplied && glassEffect != null && glassEffect.isHosted();
    }

    /**
     * Builds the same request as applyGlassEffect with the current cornerRadius and swaps it into
     * the live delegate with setConfig, without recreating the delegate. While no glass is applied
     * it does nothing; the next apply reads the current radius anyway.
     */
    private void refreshGlassCornerRadius() {
        if (glassEffectApplied && glassEffect != null) {
            try {
                GlassConfig request;
                if (emphasized) {
                    request = createDefaultGlassRequest();
                } else {
                    request = GlassConfig.createStyled(cornerRadius, 0, true, true, 1, 203, 253, new Material.SceneChangeListener() {

                        @Override
                        public void onSceneChanged(Scene2 previousScene, Scene2 currentScene) {
                            if (LogUtils.debugEnabled) {
                                LogUtils.d(TAG, "onSceneChanged: " + previousScene + " -> " + currentScene);
                            }
                        }
                    }, new Material.MaterialErrorListener() {

                        @Override
                        public void onError(View view, String errorPrimary, Throwable throwable) {
                            LogUtils.e(TAG, "glass error: method=" + errorPrimary);
                        }
                    });
                }
                if (request != null) {
                    request = GlassConfig.Builder.fromConfig(request).withView(this).withAutoRefresh(false).withFrameSkipping(false).withRefractType(4).build();
                }
                if (request != null) {
                    glassEffect.setConfig(request);
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "refreshGlassCornerRadius error");
            }
        }
    }

    /**
     * Setting the delegate to null makes every later refraction call a no-op until glass is
     * applied again.
     */
    private void releaseGlassEffect() {
        if (!glassEffectApplied) {
            return;
        }
        if (glassEffect != null) {
            glassEffect.release();
            glassEffect = null;
        }
        glassEffectApplied = false;
    }

    /**
     * The delegate exists only on API 33+, and reset is called only there. The reference is
     * cleared in every case.
     */
    private void releaseLiquidDelegate() {
        if (liquidDelegate != null) {
            if (Build.VERSION.SDK_INT >= 33) {
                liquidDelegate.reset();
            }
            liquidDelegate = null;
        }
    }

    /**
     * Releases the fusion controller and clears the reference; onAttachedToWindow creates a fresh
     * one.
     */
    private void releaseFusionController() {
        if (fusionController != null) {
            fusionController.release();
            fusionController = null;
        }
    }

    /**
     * Uses the nearest FloatTalraLinView ancestor's radius; while detached or without one, falls
     * back to the style default.
     */
    private int resolveCornerRadius() {
        // The first matching ancestor wins, even if its radius is 0 or negative.
        // updateCornerRadius then ignores such a value and the current radius stays.
        ViewParent parent = getParent();
        while (parent != null) {
            if (parent instanceof FloatTalraLinView) {
                return ((FloatTalraLinView) parent).getCornerRadiusPx();
            }
            parent = parent.getParent();
        }
        return MenuStyles.getDefaultCornerRadius(context, resolveParentFlag());
    }

    /**
     * Reports whether the nearest FloatTalraLinView ancestor has icon-and-title items, and false
     * when there is none. This flag picks the style default radius.
     */
    private boolean resolveParentFlag() {
        ViewParent parent = getParent();
        while (parent != null) {
            if (parent instanceof FloatTalraLinView) {
                return ((FloatTalraLinView) parent).hasIconAndTitleItems();
            }
            parent = parent.getParent();
        }
        return false;
    }

    /**
     * Ignores values <= 0 and unchanged values. Example: the current radius is 16 and the ancestor
     * reports 24, so background, glass config and fusion all move to 24; a second call with 24
     * returns at once, so the glass config is not rebuilt twice.
     */
    private void updateCornerRadius(int newCornerRadius) {
        if (newCornerRadius <= 0 || newCornerRadius == cornerRadius) {
            return;
        }
        cornerRadius = newCornerRadius;
        // 只更新背景的圆角，不重新创建背景
        Drawable bg = getBackground();
        if (bg instanceof CircleShapeDrawable) {
            ((CircleShapeDrawable) bg).setCornerRadius(cornerRadius);
        } else {
            // If something else replaced the background, a new rounded drawable with the current
            // color and radius is installed.
            applyBackgroundColor(backgroundColor);
        }
        refreshGlassCornerRadius();
        if (fusionController != null) {
            fusionController.setCornerRadius(cornerRadius);
        }
    }

    /**
     * Changes the color of the existing rounded drawable in place. Otherwise it installs a new one
     * with fill and stroke in the same color and the fill turned on.
     */
    private void applyBackgroundColor(int color) {
        Drawable bg = getBackground();
        if (bg instanceof CircleShapeDrawable) {
            ((CircleShapeDrawable) bg).setColor(color);
            return;
        }
        CircleShapeDrawable drawable = new CircleShapeDrawable(context, cornerRadius, color, color, 0);
        drawable.setFillEnabled(true);
        setBackground(drawable);
    }

    // =================== 测量与布局 ===================

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The content row is measured against the parent's specs; everything else follows from it.
        // Example: content 200 px wide with padding 12 gives 224; with forcedWidthPx 300, the
        // width is 300 whatever the content. The height is always the content's height.
        measureChild(contentLayout, widthMeasureSpec, heightMeasureSpec);
        int contentW = contentLayout.getMeasuredWidth();
        int contentH = contentLayout.getMeasuredHeight();
        int totalW = contentW + groupEdgePaddingPx * 2;
        if (forcedWidthPx >= 0) {
            totalW = forcedWidthPx;
        }
        int backgroundWidthSpec = MeasureSpec.makeMeasureSpec(totalW, MeasureSpec.EXACTLY);
        int backgroundHeightSpec = MeasureSpec.makeMeasureSpec(contentH, MeasureSpec.EXACTLY);
        // The mask gets exactly the container's final size, so it covers the whole background.
        measureChild(maskView, backgroundWidthSpec, backgroundHeightSpec);
        // 额外添加的 child
        int childCount = getChildCount();
        // Any other children are measured unconstrained and do not affect the container's size.
        if (childCount > 2) {
            int zSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int zSpecH = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                if (child != contentLayout && child != maskView) {
                    measureChild(child, zSpec, zSpecH);
                }
            }
        }
        // The width is the computed total, not a size resolved against the parent's width spec,
        // raised only to the suggested minimum.
        setMeasuredDimension(Math.max(totalW, getSuggestedMinimumWidth()), Math.max(contentH, getSuggestedMinimumHeight()));
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The content row is stretched to the full width minus padding on each side, so with a
        // forced width it may be wider or narrower than it measured.
        int viewWidth = right - left;
        int viewHeight = bottom - top;
        maskView.layout(0, 0, viewWidth, viewHeight);
        contentLayout.layout(groupEdgePaddingPx, 0, viewWidth - groupEdgePaddingPx, viewHeight);
        // 额外添加的 child：垂直居中
        int childCount = getChildCount();
        // Other children sit at the left edge, centered vertically. Example: height 48 and child
        // height 20 give an offset of 14. A child taller than the container starts at 0.
        if (childCount > 2) {
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                if (child != contentLayout && child != maskView) {
                    int zW = child.getMeasuredWidth();
                    int zH = child.getMeasuredHeight();
                    int offsetY = Math.max(0, (viewHeight - zH) / 2);
                    child.layout(0, offsetY, zW, offsetY + zH);
                }
            }
        }
    }

    /**
     * Liquid and fusion are rebuilt on every attach. Glass is created only when not skipped and
     * not already present.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        initLiquidDelegate();
        initFusionController();
        if (!skipEffectResetOnAttach && !glassEffectApplied) {
            applyGlassEffect();
        }
    }

    /**
     * Fusion, liquid and the invert helper are always torn down here. With skipEffectResetOnAttach
     * set, the glass delegate survives the detach and is reused on the next attach.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        releaseFusionController();
        releaseLiquidDelegate();
        dynamicInvertHelper.reset();
        if (!skipEffectResetOnAttach && glassEffectApplied) {
            releaseGlassEffect();
        }
    }

    /**
     * Both effect controllers see every event before normal dispatch. Their results do not change
     * the return value.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (fusionController != null) {
            fusionController.handleTouchEvent(event);
        }
        if (liquidDelegate != null && Build.VERSION.SDK_INT >= 33) {
            liquidDelegate.dispatchTouch(event);
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Android also calls this when an ancestor's visibility changes. The radius is resolved before
     * the colors, so a glass rebuild in refreshColors already uses the new radius.
     */
    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == View.VISIBLE) {
            updateCornerRadius(resolveCornerRadius());
            refreshColors();
        }
    }

    /**
     * The fusion controller receives the new configuration first. Its radius is set again after
     * updateCornerRadius because that method returns early when the radius has not changed. Colors
     * are re-read for a possible day or night switch.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (fusionController != null) {
            fusionController.onConfigurationChanged(newConfig);
        }
        updateCornerRadius(resolveCornerRadius());
        if (fusionController != null) {
            fusionController.setCornerRadius(cornerRadius);
        }
        refreshColors();
    }

    /**
     * Applies the same alpha to the glass material and to the background's fill and stroke, so
     * both fade together. The background fades even when there is no glass.
     */
    @Override
    public void setRefractionIntensity(float alpha) {
        if (glassEffect != null) {
            glassEffect.setMaterialAlpha(alpha);
            invalidate();
        }
        if (getBackground() instanceof CircleShapeDrawable) {
            CircleShapeDrawable drawable = (CircleShapeDrawable) getBackground();
            drawable.setFillAlpha(alpha);
            drawable.setStrokeAlpha(alpha);
        }
    }

    /**
     * Forwards the refraction center to the glass delegate. Without a delegate it does nothing.
     */
    @Override
    public void setRefractionPosition(float x, float y) {
        if (glassEffect != null) {
            glassEffect.updateRefraction(x, y);
        }
    }

    /**
     * Reloads the glass config and restores full background alpha, which undoes
     * setRefractionIntensity.
     */
    @Override
    public void clearGlass() {
        if (glassEffect != null) {
            glassEffect.refreshConfig();
        }
        // 同步重置背景 alpha 到 1.0
        Drawable bg = getBackground();
        if (bg instanceof CircleShapeDrawable) {
            CircleShapeDrawable drawable = (CircleShapeDrawable) bg;
            drawable.setFillAlpha(1.0f);
            drawable.setStrokeAlpha(1.0f);
        }
    }

    /**
     * 0 when no glass delegate exists.
     */
    @Override
    public float getRefractionIntensity() {
        if (glassEffect != null) {
            return glassEffect.getRefractionIntensity();
        }
        return 0.0f;
    }

    /**
     * 0 when no glass delegate exists.
     */
    @Override
    public float getRefractionRange() {
        if (glassEffect != null) {
            return glassEffect.getRefractionRange();
        }
        return 0.0f;
    }

    /**
     * Each call builds a new transition target. The corner radius and the compat background color
     * are captured at call time, while glass params are resolved whenever the target asks, using
     * the emphasized state at that moment.
     */
    @Override
    public NorsaNia provide() {
        // Gives the anonymous subclass an explicit reference to the container, separate from its
        // own members.
        final TelriRelProcessContainer self = this;
        ViewGroupNorsaNia target = new ViewGroupNorsaNia(this, this, cornerRadius) {

            @Override
            public GlassParams getGlassParams() {
                return self.resolveGlassParams(self.isEmphasized());
            }

            @Override
            public NorsaNia.ShadowParams getShadowParams() {
                float spreadPx = DensityUtils2.dp2px(context, ShadowEffectDelegate.defaultSpread);
                float blurPx = DensityUtils2.dp2px(context, ShadowEffectDelegate.defaultBlurRadius);
                float multiplier = DensityUtils2.dp2px(context, ShadowEffectDelegate.defaultRange);
                float offsetX = DensityUtils2.dp2px(context, ShadowEffectDelegate.defaultOffsetX);
                float offsetY = DensityUtils2.dp2px(context, ShadowEffectDelegate.defaultOffsetY);
                // Folds the default alpha into the shadow color, whereas ContainerShadowDelegate
                // passes alpha and color as separate values.
                int shadowCol = ColorUtils2.withAlpha(ShadowEffectDelegate.defaultColor, ShadowEffectDelegate.defaultAlpha);
                return new NorsaNia.ShadowParams(ShadowEffectDelegate.defaultScale, ShadowEffectDelegate.defaultSecondaryColor, shadowCol, spreadPx, offsetX, offsetY, multiplier, blurPx);
            }

            @Override
            public void setSelfRenderEnabled(boolean enabled) {
                // Disabling hides the container through alpha 0 and cancels any running child
                // liquid effect. Either way, the nearest FloatTalraLinView found by walking up
                // from getParent() is notified.
                super.setSelfRenderEnabled(enabled);
                // 同步容器自身 alpha
                self.setAlpha(enabled ? 1.0f : 0.0f);
                // 关闭自身渲染时重置子 liquid 效果
                if (!enabled) {
                    LiquidDelegate liquid = getChildLiquidDelegate();
                    if (liquid != null && Build.VERSION.SDK_INT >= 33) {
                        liquid.cancelAndReset();
                    }
                }
                // 通知外层 FloatTalraLinView
                ViewParent parent = getParent();
                while (parent != null) {
                    if (parent instanceof FloatTalraLinView) {
                        ((FloatTalraLinView) parent).onProcessContainerChanged(self, enabled);
                        break;
                    }
                    parent = parent.getParent();
                }
            }
        };
        // A snapshot of backgroundColor; a later refreshColors does not update targets already
        // handed out.
        target.setCompatBackgroundColor(backgroundColor);
        return target;
    }

    // ==================== Compatibility methods ====================

    public void setEmphasized(boolean emphasized) {
        // Does nothing when the value is unchanged. Because the emphasized and styled requests
        // differ, the existing glass is always released and rebuilt only while attached; a
        // detached container gets its glass on the next attach unless skipping is set. The
        // background color is not refreshed here.
        if (this.emphasized == emphasized) {
            return;
        }
        this.emphasized = emphasized;
        dynamicInvertHelper.setDynamicEnabled(emphasized);
        if (glassEffectApplied) {
            releaseGlassEffect();
        }
        if (isAttachedToWindow() && !glassEffectApplied) {
            applyGlassEffect();
        }
        // Only a direct FloatTalraLinView parent is synced, unlike the ancestor walks elsewhere.
        if (getParent() instanceof FloatTalraLinView) {
            ((FloatTalraLinView) getParent()).syncFusionDelegate();
        }
    }

    public int getFusionAbsorbColor() {
        // Returns 0 for non-emphasized containers, whatever the stored color.
        return emphasized ? fusionAbsorbColor : 0;
    }

    public boolean isEmphasized() {
        return emphasized;
    }

    public void setApplyGlobalTheme(boolean applyGlobalTheme) {
        // Recomputes colors immediately, even when the value did not change.
        this.applyGlobalTheme = applyGlobalTheme;
        refreshColors();
    }

    public LiquidDelegate getChildLiquidDelegate() {
        // Null below API 33 and whenever the view is detached.
        return liquidDelegate;
    }

    public void setDynamicInvertEnabled(boolean enabled) {
        // Forwarded to the invert helper without further handling here.
        dynamicInvertHelper.setInverted(enabled);
    }

    public void setDynamicInvertSkipMaterial(boolean skip) {
        // Forwarded to the invert helper as its force-dark setting.
        dynamicInvertHelper.setForceDark(skip);
    }

    public TelriRelProcessContainer withShadowEnabled(boolean enabled) {
        // Only stores the flag and returns this for chaining. The shadow delegate reads it the
        // next time it queries.
        this.shadowEnabled = enabled;
        return this;
    }

    public boolean isShadowEnabled() {
        return shadowEnabled;
    }

    public void setCornerRadius(int cornerRadiusPx) {
        // Values <= 0 are ignored. The next visibility or configuration change replaces this value
        // with the ancestor's radius or the style default.
        updateCornerRadius(cornerRadiusPx);
    }

    public void setForcedWidthPx(int widthPx) {
        // Requests a layout on every call, even with the same value. Passing -1 returns to
        // content-based width.
        forcedWidthPx = widthPx;
        requestLayout();
    }

    public void setGroupEdgePaddingPx(int paddingPx) {
        // Requests a layout only when the padding actually changes.
        if (paddingPx != groupEdgePaddingPx) {
            groupEdgePaddingPx = paddingPx;
            requestLayout();
        }
    }

    /** 跳过 attach / detach 时的玻璃特效创建与释放。 */
    public void setSkipEffectResetOnAttach(boolean skip) {
        // Only affects later attach and detach calls; no glass is created or released now.
        this.skipEffectResetOnAttach = skip;
    }

    public LinearLayout getContentLayout() {
        // The row that menu items are added to. The mask and any extra children sit outside it.
        return contentLayout;
    }

    /** 开关玻璃效果。 */
    public void setGlassEffectEnabled(boolean enabled) {
        // Enabling while detached does nothing; attaching creates glass anyway unless skipping is
        // set. Disabling releases the glass whether or not the view is attached.
        if (enabled) {
            if (!glassEffectApplied && isAttachedToWindow()) {
                applyGlassEffect();
            }
        } else if (glassEffectApplied) {
            releaseGlassEffect();
        }
    }
}
