/*
 * Styles a slider or selection view with a native material from the Material library, or with a
 * plain rounded colour drawable when materials cannot be used. Every path that binds a material
 * first drops any earlier material and host binding. It then builds a three-layer MaterialParams,
 * binds it with an error listener that only logs, and commits with apply2. The block and glass
 * variants fall back in steps: glass drops to block, and block drops to a pure colour background.
 * All apply methods except applyPureColorBackground catch exceptions and log them instead of
 * throwing.
 */
package app.navigation.effect;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.torviria.core.utils.BlurUtils;
import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.ContextUtils;
import com.torviria.core.utils.DeviceUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.widget.navigation.R;
import com.selsaro.materialsdk.Material;
import com.selsaro.materialsdk.MaterialBuilder;
import com.selsaro.materialsdk.Scene2.GlassSetting;
import com.selsaro.materialsdk.MaterialParams;

import glass.ColorStop;

public abstract class SliderMaterialHelper {
    /**
     * Mask colours for the block material's first layer: night when forceDark is true, light
     * otherwise.
     */
    public static final int nightMaskColorRes = R.color.torviria_bottomnavigationview_selection_maskColor1_night_rom17;
    public static final int lightMaskColorRes = R.color.torviria_bottomnavigationview_selection_maskColor1_rom17;

    public static void applyBlockMaterial(View view, float cornerRadius) {
        // Always uses the light mask colour.
        applyBlockMaterialWithMode(view, cornerRadius, false);
    }

    public static void applyBlockMaterialWithMode(View view, float cornerRadius, boolean forceDark) {
        // When the debug switch is off, the method returns before anything changes, leaving the
        // view's current background and material as they are.
        if (!NavStyleUtils.isSliderMaterialEnabled()) {
            return;
        }
        try {
            LogUtils.debug("SliderMaterial", "applyBlockV7Material: supportGlassEffect=" + Material.isGlassSupported() + ", forceDark=" + forceDark);
            // Pure colour mode is checked before material support. A SliderOverlay gets colour 0,
            // a fully transparent fill. Any other view gets a system text colour scaled to 20
            // percent alpha.
            if (ContextUtils.isPureColorMode(view.getContext())) {
                if (view instanceof SliderOverlay) {
                    applyPureColorBackground(view, cornerRadius, 0);
                    return;
                } else {
                    applyPureColorBackground(view, cornerRadius, colorWithAlpha(ResourceUtils.getColor(view.getContext(), ContextUtils.getIdentifier(view.getContext(), "title_btn_text_defualt_normal_light", "color", "vivo")), 20));
                    return;
                }
            }
            // When materials are unavailable (see isMaterialEnabled), the view falls back to the
            // selection mask colour that BottomNavStyles picks for forceDark.
            if (!NavStyleUtils.isMaterialEnabled(view.getContext())) {
                LogUtils.debug("SliderMaterial", "applyBlockV7Material: blur switch off, fallback to pure color");
                applyPureColorBackground(view, cornerRadius, view.getContext().getResources().getColor(BottomNavStyles.resolveItemSelectionMask(view.getContext(), forceDark)));
                return;
            }
            // Any earlier material and host binding are dropped and the background is nulled
            // before binding, so repeated calls start from a bare view.
            Material.clearNativeMaterial(view);
            Material.unhostView(view);
            view.setBackground(null);
            // Only the first layer carries the mask colour, with a second argument of 1; the other
            // two layers pass 0. The custom glass effect and inner stroke below are also set to
            // zero values.
            MaterialParams build = new MaterialParams.Builder(0.0f, 0.0f).addLayer(new ColorStop(view.getContext().getResources().getColor(forceDark ? nightMaskColorRes : lightMaskColorRes), 1.0f, 11)).addLayer(new ColorStop(-7599478, 0.0f, 0)).addLayer(new ColorStop(-1, 0.0f, 0)).setOpacityAndFusionMode(1.0f, 0).build();
            MaterialBuilder bindViewWithErrorListener = Material.bindViewWithErrorListener(view, (materialBuilderView, method, materialException) -> LogUtils.error("SliderMaterial", "block material error: method=" + method + ", err=" + materialException));
            bindViewWithErrorListener.setRenderMode(0, 1);
            // The corner radius is rounded to whole pixels, so 11.5 becomes 12.
            bindViewWithErrorListener.setCornerRadius(Math.round(cornerRadius));
            bindViewWithErrorListener.enableG2Style(true);
            bindViewWithErrorListener.applyCustomMaterial(build);
            bindViewWithErrorListener.setCustomGlassEffect(0.0f, 0.0f);
            bindViewWithErrorListener.setInnerStrokeLightFull(-1, 0.0f, 0.0f, 0.0f, 0.0f, 0, 0.0f);
            bindViewWithErrorListener.apply2();
        } catch (Exception e) {
            LogUtils.error("SliderMaterial", "applyBlockV7Material error: " + e.getMessage());
        }
    }

    public static void applyBlockMaterialWithColor(View view, int color, float cornerRadius) {
        if (!NavStyleUtils.isSliderMaterialEnabled()) {
            return;
        }
        try {
            LogUtils.debug("SliderMaterial", "applyBlockV7MaterialWithColor: color=" + Integer.toHexString(color));
            // Uses the BlurUtils blur check rather than isMaterialEnabled, and falls back to the
            // caller's colour instead of the mask.
            if (!BlurUtils.isBlurEnabled(view.getContext()) || ContextUtils.isPureColorMode(view.getContext())) {
                LogUtils.debug("SliderMaterial", "applyBlockV7MaterialWithColor: blur switch off, fallback to pure color");
                applyPureColorBackground(view, cornerRadius, color);
                return;
            }
            Material.clearNativeMaterial(view);
            Material.unhostView(view);
            // Uses the same layer stack as the block material, with the caller's colour in place
            // of the mask.
            MaterialParams build = new MaterialParams.Builder(0.0f, 0.0f).addLayer(new ColorStop(color, 1.0f, 11)).addLayer(new ColorStop(-7599478, 0.0f, 0)).addLayer(new ColorStop(-1, 0.0f, 0)).setOpacityAndFusionMode(1.0f, 0).build();
            MaterialBuilder bindViewWithErrorListener = Material.bindViewWithErrorListener(view, (materialBuilderView, method, materialException) -> LogUtils.error("SliderMaterial", "block material error: method=" + method + ", err=" + materialException));
            bindViewWithErrorListener.setRenderMode(0, 1);
            bindViewWithErrorListener.setCornerRadius(Math.round(cornerRadius));
            bindViewWithErrorListener.enableG2Style(true);
            bindViewWithErrorListener.applyCustomMaterial(build);
            bindViewWithErrorListener.setCustomGlassEffect(0.0f, 0.0f);
            bindViewWithErrorListener.setInnerStrokeLightFull(-1, 0.0f, 0.0f, 0.0f, 0.0f, 0, 0.0f);
            bindViewWithErrorListener.apply2();
        } catch (Exception e) {
            LogUtils.error("SliderMaterial", "applyBlockV7MaterialWithColor error: " + e.getMessage());
        }
    }

    public static void applyGlassMaterial(View view, float cornerRadius) {
        if (!NavStyleUtils.isSliderMaterialEnabled()) {
            return;
        }
        try {
            // These values are read up front for the log line, and pure colour mode still takes
            // precedence over them.
            boolean glassSettingOff = Material.getIntensity() == GlassSetting.OFF;
            boolean isDesktopMode = DeviceUtils.isDesktopMode(view.getContext());
            LogUtils.debug("SliderMaterial", "applyGlassMaterial: supportGlassEffect=" + Material.isGlassSupported() + ", glassSettingOff=" + glassSettingOff + ", isDesktopMode=" + isDesktopMode);
            if (ContextUtils.isPureColorMode(view.getContext())) {
                // Pure colour mode gives a transparent fill here for every view, unlike the
                // non-overlay case on the block path.
                applyPureColorBackground(view, cornerRadius, 0);
                return;
            }
            // Without glass support, fall back to the block material
            if (!Material.isGlassSupported() || glassSettingOff || isDesktopMode) {
                // applyBlockMaterial runs its own checks again, so this call can drop further to a
                // pure colour background.
                applyBlockMaterial(view, cornerRadius);
                return;
            }
            view.setBackground(null);
            Material.clearNativeMaterial(view);
            Material.unhostView(view);
            // Unlike the block stack, the builder's second argument is 30, and the first two
            // layers use mode 1 with a second argument of 0.
            MaterialParams build = new MaterialParams.Builder(0.0f, 30.0f).addLayer(new ColorStop(-855886, 0.0f, 1)).addLayer(new ColorStop(-7599478, 0.0f, 1)).addLayer(new ColorStop(-1, 0.0f, 0)).setOpacityAndFusionMode(1.0f, 0).build();
            MaterialBuilder bindViewWithErrorListener = Material.bindViewWithErrorListener(view, (materialBuilderView, method, materialException) -> LogUtils.error("SliderMaterial", "glass error: method=" + method + ", err=" + materialException));
            bindViewWithErrorListener.setRenderMode(0, 1);
            int round = Math.round(cornerRadius);
            bindViewWithErrorListener.setCornerRadius(round);
            bindViewWithErrorListener.enableG2Style(true);
            bindViewWithErrorListener.applyCustomMaterial(build);
            // The values 32 and 38 here, with dispersion 1 and lens refraction 48 below, are the
            // end values that applyInterpolatedMaterial reaches when both progress values are 1.
            bindViewWithErrorListener.setCustomGlassEffect(32.0f, 38.0f);
            bindViewWithErrorListener.setInnerStrokeLightFull(-1, 0.79f, 0.79f, -2.0f, 9.0f, 4, 0.32f);
            bindViewWithErrorListener.apply2();
            // Dispersion and lens refraction are set on the view by reflection after apply2.
            CanvasUtils.invokeMethod(view, "setGlassEffectDispersion", new Class[]{Float.TYPE}, new Object[]{Float.valueOf(1.0f)});
            CanvasUtils.invokeMethod(view, "setGlassEffectLensRefraction", new Class[]{Float.TYPE}, new Object[]{Float.valueOf(48.0f)});
            LogUtils.debug("SliderMaterial", "applyGlassMaterial: M_CUSTOM applied, cornerRadius=" + round);
        } catch (Exception e) {
            LogUtils.error("SliderMaterial", "applyGlassMaterial error: " + e.getMessage());
        }
    }

    public static void applyInterpolatedMaterial(View view, float progress, float refractionProgress, int color, float cornerRadius, int blendMode) {
        // Blends between the block look and the glass look. Unlike the other apply methods, it
        // checks neither the debug switch nor pure colour mode.
        try {
            // Both progress values are clamped to [0, 1]
            float clampedProgress = Math.max(0.0f, Math.min(1.0f, progress));
            float clampedRefraction = Math.max(0.0f, Math.min(1.0f, refractionProgress));
            // The colour layer fades as progress grows, while glass strength, dispersion and
            // refraction grow. Example: progress 0.5 and refractionProgress 0.25 give a colour
            // weight of 0.5, glass effect values of 8 and 19, dispersion 0.5 and lens refraction
            // 12. A progress of 1.4 clamps to 1, which gives a weight of 0.
            float colorWeight = 1.0f - clampedProgress;
            // The second layer uses mode 1 only when blendMode is 1; any other value maps to 0.
            int secondBlendMode = blendMode == 1 ? 1 : 0;
            float glassEffectFirst = clampedRefraction * 32.0f;
            float glassEffectSecond = clampedProgress * 38.0f;
            Material.clearNativeMaterial(view);
            Material.unhostView(view);
            MaterialParams build = new MaterialParams.Builder(0.0f, 0.0f).addLayer(new ColorStop(color, colorWeight, blendMode)).addLayer(new ColorStop(-7599478, 0.0f, secondBlendMode)).addLayer(new ColorStop(-1, 0.0f, 0)).setOpacityAndFusionMode(1.0f, 0).build();
            MaterialBuilder bindViewWithErrorListener = Material.bindViewWithErrorListener(view, (materialBuilderView, method, materialException) -> LogUtils.error("SliderMaterial", "interpolated material error: method=" + method + ", err=" + materialException));
            bindViewWithErrorListener.setRenderMode(0, 1);
            bindViewWithErrorListener.setCornerRadius(Math.round(cornerRadius));
            bindViewWithErrorListener.enableG2Style(true);
            bindViewWithErrorListener.applyCustomMaterial(build);
            bindViewWithErrorListener.setCustomGlassEffect(glassEffectFirst, glassEffectSecond);
            bindViewWithErrorListener.setInnerStrokeLightFull(-1, 0.79f, 0.79f, -2.0f, 9.0f, 4, 0.32f);
            bindViewWithErrorListener.apply2();
            CanvasUtils.invokeMethod(view, "setGlassEffectDispersion", new Class[]{Float.TYPE}, new Object[]{Float.valueOf(clampedProgress * 1.0f)});
            CanvasUtils.invokeMethod(view, "setGlassEffectLensRefraction", new Class[]{Float.TYPE}, new Object[]{Float.valueOf(48.0f * clampedRefraction)});
        } catch (Exception e) {
            LogUtils.error("SliderMaterial", "applyInterpolatedMaterial error: " + e.getMessage());
        }
    }

    public static void applyPureColorBackground(View view, float cornerRadius, int color) {
        // Any native material is removed first, then a rectangle drawable with the given corner
        // radius replaces the background. Colour 0 gives a transparent fill.
        Material.clearNativeMaterial(view);
        Material.unhostView(view);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(color);
        gradientDrawable.setCornerRadius(cornerRadius);
        view.setBackground(gradientDrawable);
        LogUtils.debug("SliderMaterial", "applyPureColorBackground: color=" + Integer.toHexString(color) + ", cornerRadius=" + cornerRadius);
    }

    // Scales the color's alpha by the given percentage (0-100)
    public static int colorWithAlpha(int color, int alphaPercent) {
        // The percentage is turned into a 0-255 value, which then scales the colour's own alpha.
        // Example: 20 percent gives round(51.0) = 51, so an opaque colour ends with alpha 51 and a
        // colour with alpha 128 ends with round(25.6) = 26.
        int round = (int) Math.round(alphaPercent * 2.55d);
        return Color.argb((int) Math.round(Color.alpha(color) * (round / 255.0d)), Color.red(color), Color.green(color), Color.blue(color));
    }

    public static void clearMaterial(View view) {
        // Catches Throwable, which is wider than the Exception caught elsewhere, so an Error from
        // the library is also only logged.
        try {
            Material.clearNativeMaterial(view);
            Material.unhostView(view);
        } catch (Throwable th) {
            LogUtils.error("SliderMaterial", "clearMaterial error: " + th.getMessage());
        }
    }
}
