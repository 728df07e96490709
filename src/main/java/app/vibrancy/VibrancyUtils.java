/*
 * Applies, clears and offsets a blur-and-mask material effect on Android views by calling methods
 * by name through ReflectionHelper, so the view only has to expose those methods at runtime. The
 * preset path and the custom path make the same three calls in order: setVibrancyEffect, then
 * setMaterialCustomized with a blur radius, a saturation, three colour-opacity-fusion masks, a
 * final opacity and fusion and the position type, then setVibrancyEffectOptLevel with 4. Presets
 * come from global debug settings, or from lightType, the app's package name and a variant;
 * MaterialParams carries caller-chosen values instead. Exceptions from the reflective calls are
 * caught and logged rather than passed to the caller.
 */
package app.vibrancy;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import app.diag.ReflectionHelper;
import app.diag.RenderLog;

/**
 * Holds no state; every method is static and works only on the view it is given.
 */
public abstract class VibrancyUtils {
    /**
     * Returns at once when SystemEffectFlags reports vibrancy disabled. Otherwise it calls
     * clearVibrancyEffect and then clearMaterial for the given position type; if the first call
     * throws, the second is skipped and only an error is logged. lightType is used only in the log
     * message.
     */
    public static void clearVibrancyEffect(View materialView, int materialPositionType, int lightType) {
        if (!SystemEffectFlags.isVibrancyEnabled()) return;
        try {
            ReflectionHelper.invokeMethodInferred(materialView, "clearVibrancyEffect", materialPositionType);
            ReflectionHelper.invokeMethodInferred(materialView, "clearMaterial", materialPositionType);
            RenderLog.debug("VibrancyUtils", "clearVibrancyEffect success materialPositionType = " + materialPositionType + "; lightType = " + lightType + "; view info " + materialView);
        } catch (Exception e) {
            RenderLog.error("VibrancyUtils", "clearVibrancyEffect error = " + e);
        }
    }

    /**
     * Translates one numbering of light types into another: 0 gives 2, 1 gives 3, 2 gives 1, 3
     * gives 4, and any other input, negatives included, gives 0. Results 1 to 4 each match a
     * preset branch in applyVibrancyPreset, while 0 matches none of them.
     */
    public static int mapLightType(int lightType) {
        switch (lightType) {
            case 0:
                return 2;
            case 1:
                return 3;
            case 2:
                return 1;
            case 3:
                return 4;
            default:
                return 0;
        }
    }

    /**
     * Shorthand for applyVibrancyPreset with variant -1, which is none of 11, 21 or 12. So for
     * lightType 1 inside either listed package, the saturation-50 fallback preset is chosen.
     */
    public static void setVibrancyEffect(View materialView, int contentType, int materialPositionType, int lightType) {
        applyVibrancyPreset(materialView, contentType, materialPositionType, lightType, -1);
    }

    /**
     * Enables the effect, chooses one material, then sets the optimisation level, all in one try
     * block, so an exception at any step skips the later steps and is only logged. The material is
     * chosen in priority order: debug settings first, then lightType 1 to 5. Any other lightType
     * sets no customized material but still gets the enable and optimisation calls.
     */
    public static void applyVibrancyPreset(
            View materialView,
            int contentType,
            int materialPositionType,
            int lightType,
            int variant
    ) {
        if (!SystemEffectFlags.isVibrancyEnabled()) return;
        try {
            ReflectionHelper.invokeMethodInferred(materialView, "setVibrancyEffect", 301, 1, contentType, materialPositionType);
            Context ctx = materialView.getContext();
            // A stored value of exactly 1 switches to debug mode, which overrides lightType and
            // variant entirely. Each debug parameter is then read from its own global key, with
            // the shown fallback value.
            int debugMode = GlobalSettings.getGlobalInt(ctx, "ambient_debug_key", 0);
            if (debugMode == 1) {
                RenderLog.debug("VibrancyUtils", "setVibrancyEffect debug mode");
                // This argument order is shared by every setMaterialCustomized call in the class:
                // blur radius, saturation, then colour, opacity and fusion for each of three
                // masks, then final opacity, final fusion and position type. Mask colours are
                // assembled from separate r, g and b settings with Color.rgb.
                ReflectionHelper.invokeMethodInferred(materialView, "setMaterialCustomized",
                        GlobalSettings.getGlobalFloat(ctx, "ambient_debug_vibrance_blur_radius_key", 0.5f),
                        GlobalSettings.getGlobalFloat(ctx, "ambient_debug_vibrance_saturation_key", 100.0f),
                        Color.rgb(GlobalSettings.getGlobalInt(ctx, "ambient_debug_vibrance_mask1_r_key", 255),
                                GlobalSettings.getGlobalInt(ctx, "ambient_debug_vibrance_mask1_g_key", 255),
                                GlobalSettings.getGlobalInt(ctx, "ambient_debug_vibrance_mask1_b_key", 255)),
                        GlobalSettings.getGlobalFloat(ctx, "ambient_debug_vibrance_opacity1_key", 0.0f),
                        GlobalSettings.getGlobalInt(ctx, "ambient_debug_vibrance_fusion1_key", 10),
                        Color.rgb(GlobalSettings.getGlobalInt(ctx, "ambient_debug_vibrance_mask2_r_key", 200),
                                GlobalSettings.getGlobalInt(ctx, "ambient_debug_vibrance_mask2_g_key", 200),
                                GlobalSettings.getGlobalInt(ctx, "ambient_debug_vibrance_mask2_b_key", 200)),
                        GlobalSettings.getGlobalFloat(ctx, "ambient_debug_vibrance_opacity2_key", 1.0f),
                        GlobalSettings.getGlobalInt(ctx, "ambient_debug_vibrance_fusion2_key", 6),
                        Color.rgb(GlobalSettings.getGlobalInt(ctx, "ambient_debug_vibrance_mask3_r_key", 0),
                                GlobalSettings.getGlobalInt(ctx, "ambient_debug_vibrance_mask3_g_key", 0),
                                GlobalSettings.getGlobalInt(ctx, "ambient_debug_vibrance_mask3_b_key", 0)),
                        GlobalSettings.getGlobalFloat(ctx, "ambient_debug_vibrance_opacity3_key", 0.0f),
                        GlobalSettings.getGlobalInt(ctx, "ambient_debug_vibrance_fusion3_key", 0),
                        GlobalSettings.getGlobalFloat(ctx, "ambient_debug_vibrance_opacity_final_key", 1.0f),
                        GlobalSettings.getGlobalInt(ctx, "ambient_debug_vibrance_fusion_final_key", 0),
                        materialPositionType);
            } else if (lightType == 1) {
                // lightType 1 depends on the caller. Views whose application package is either of
                // the two listed names get a variant-specific preset; every other package gets
                // saturation 60 with a lighter second mask of grey 200.
                if (ctx != null && ("com.android.systemui".equals(ctx.getApplicationInfo().packageName) || "com.vivo.systemuiplugin".equals(ctx.getApplicationInfo().packageName))) {
                    // Variant 11 raises saturation to 55 from the fallback's 50. Variants 21 and
                    // 12 instead use two dark masks of grey 10 at opacity 0.1, with a smaller blur
                    // of 0.2 and saturation 40.
                    if (variant == 11) {
                        ReflectionHelper.invokeMethodInferred(materialView, "setMaterialCustomized", 0.5f, 55.0f,
                                Color.rgb(255, 255, 255), 0.0f, 10,
                                Color.rgb(120, 120, 120), 1.0f, 6,
                                Color.rgb(0, 0, 0), 0.0f, 0,
                                1.0f, 0,
                                materialPositionType);
                    } else if (variant == 21 || variant == 12) {
                        ReflectionHelper.invokeMethodInferred(materialView, "setMaterialCustomized", 0.2f, 40.0f,
                                Color.rgb(10, 10, 10), 0.1f, 6,
                                Color.rgb(10, 10, 10), 0.1f, 11,
                                Color.rgb(0, 0, 0), 0.0f, 0,
                                1.0f, 0,
                                materialPositionType);
                    } else {
                        ReflectionHelper.invokeMethodInferred(materialView, "setMaterialCustomized", 0.5f, 50.0f,
                                Color.rgb(255, 255, 255), 0.0f, 10,
                                Color.rgb(120, 120, 120), 1.0f, 6,
                                Color.rgb(0, 0, 0), 0.0f, 0,
                                1.0f, 0,
                                materialPositionType);
                    }
                } else {
                    ReflectionHelper.invokeMethodInferred(materialView, "setMaterialCustomized", 0.5f, 60.0f,
                            Color.rgb(255, 255, 255), 0.0f, 10,
                            Color.rgb(200, 200, 200), 1.0f, 6,
                            Color.rgb(0, 0, 0), 0.0f, 0,
                            1.0f, 0,
                            materialPositionType);
                }
            } else if (lightType == 2) {
                ReflectionHelper.invokeMethodInferred(materialView, "setMaterialCustomized", 0.2f, 55.0f,
                        Color.rgb(255, 255, 255), 0.1f, 10,
                        Color.rgb(255, 255, 255), 1.0f, 6,
                        Color.rgb(0, 0, 0), 0.0f, 0,
                        1.0f, 0,
                        materialPositionType);
            } else if (lightType == 3) {
                ReflectionHelper.invokeMethodInferred(materialView, "setMaterialCustomized", 0.2f, 90.0f,
                        Color.rgb(255, 255, 255), 0.0f, 10,
                        Color.rgb(150, 150, 150), 1.0f, 6,
                        Color.rgb(0, 0, 0), 0.0f, 0,
                        1.0f, 0,
                        materialPositionType);
            } else if (lightType == 4) {
                ReflectionHelper.invokeMethodInferred(materialView, "setMaterialCustomized", 0.0f, 30.0f,
                        Color.rgb(255, 255, 255), 0.4f, 6,
                        Color.rgb(255, 255, 255), 0.2f, 10,
                        Color.rgb(0, 0, 0), 0.0f, 0,
                        1.0f, 0,
                        materialPositionType);
            } else if (lightType == 5) {
                // lightType 5 passes exactly the defaults of MaterialParams, so a fresh
                // MaterialParams given to applyCustomMaterial produces the same
                // setMaterialCustomized arguments.
                ReflectionHelper.invokeMethodInferred(materialView, "setMaterialCustomized", 0.5f, 100.0f,
                        Color.rgb(255, 255, 255), 0.0f, 10,
                        Color.rgb(255, 255, 255), 1.0f, 6,
                        Color.rgb(0, 0, 0), 0.0f, 0,
                        1.0f, 0,
                        materialPositionType);
            }
            // Runs after whichever branch was taken, including when no branch matched.
            ReflectionHelper.invokeMethodInferred(materialView, "setVibrancyEffectOptLevel", 4, materialPositionType);
            RenderLog.debug("VibrancyUtils", "setVibrancyEffect and setVibrancyEffectOptLevel success contentType = " + contentType + "; materialPositionType = " + materialPositionType + "; lightType = " + lightType + "; view = " + materialView);
        } catch (Exception e2) {
            RenderLog.error("VibrancyUtils", "setVibrancyEffectOptLevel error = " + e2);
        }
    }

    /**
     * 直接传入完整参数，绕过 lightType 查表
     */
    public static void applyCustomMaterial(
            View materialView,
            int contentType,
            int materialPositionType,
            MaterialParams p
    ) {
        // Unlike the preset path, this method does not consult SystemEffectFlags, so it applies
        // the material whatever that flag reports. Only a null view or null params stop it, and
        // either one is logged as an error.
        if (materialView == null || p == null) {
            RenderLog.error("VibrancyUtils", "setVibrancyEffectWithCustomMaterial: view or params null");
            return;
        }
        // Logs the requested values before any reflective call, so they appear in the log even if
        // a later call fails. Colours are printed as packed ints.
        RenderLog.debug("VibrancyUtils", "setVibrancyEffectWithCustomMaterial contentType=" + contentType
                + " positionType=" + materialPositionType
                + " blurRadius=" + p.blurRadius
                + " saturation=" + p.saturation
                + " mask1=(" + p.mask1Color + "," + p.mask1Opacity + "," + p.mask1Fusion + ")"
                + " mask2=(" + p.mask2Color + "," + p.mask2Opacity + "," + p.mask2Fusion + ")"
                + " mask3=(" + p.mask3Color + "," + p.mask3Opacity + "," + p.mask3Fusion + ")"
                + " final=(" + p.finalOpacity + "," + p.finalFusion + ")");
        // Each step logs on success, so the last success line before the failure log shows which
        // of the three calls threw.
        try {
            ReflectionHelper.invokeMethodInferred(materialView, "setVibrancyEffect", 301, 1, contentType, materialPositionType);
            RenderLog.debug("VibrancyUtils", "setVibrancyEffect reflect OK");
            ReflectionHelper.invokeMethodInferred(materialView, "setMaterialCustomized",
                    p.blurRadius, p.saturation,
                    p.mask1Color, p.mask1Opacity, p.mask1Fusion,
                    p.mask2Color, p.mask2Opacity, p.mask2Fusion,
                    p.mask3Color, p.mask3Opacity, p.mask3Fusion,
                    p.finalOpacity, p.finalFusion,
                    materialPositionType);
            RenderLog.debug("VibrancyUtils", "setMaterialCustomized reflect OK");
            ReflectionHelper.invokeMethodInferred(materialView, "setVibrancyEffectOptLevel", 4, materialPositionType);
            RenderLog.debug("VibrancyUtils", "setVibrancyEffectWithCustomMaterial all steps done"
                    + " contentType=" + contentType + " positionType=" + materialPositionType);
        } catch (Exception e) {
            RenderLog.error("VibrancyUtils", "setVibrancyEffectWithCustomMaterial FAILED at step, error=" + e
                    + " contentType=" + contentType
                    + " positionType=" + materialPositionType);
        }
    }

    /**
     * Builds symmetric edges from one value: offset 8 gives left -8, top -8, right 8, bottom 8. A
     * negative offset flips every sign.
     */
    public static void setSymmetricVibrancyOffset(View materialView, int offset, int materialPositionType) {
        applyVibrancyOffset(materialView, -offset, -offset, offset, offset, materialPositionType);
    }

    /**
     * Passes the four edges through unchanged. It does not check SystemEffectFlags, and it logs
     * the request before the call, so the log line appears even when the call fails.
     */
    public static void applyVibrancyOffset(View materialView, int offsetLeft, int offsetTop, int offsetRight, int offsetBottom, int materialPositionType) {
        try {
            RenderLog.debug("VibrancyUtils", "setVibrancyEffectOffset; offsetLeft = " + offsetLeft + "; offsetTop = " + offsetTop + "; offsetRight = " + offsetRight + "; offsetBottom = " + offsetBottom + "; materialPositionType = " + materialPositionType + "; view info " + materialView);
            ReflectionHelper.invokeMethodInferred(materialView, "setVibrancyEffectOffset", offsetLeft, offsetTop, offsetRight, offsetBottom, materialPositionType);
        } catch (Exception e) {
            RenderLog.error("VibrancyUtils", "setVibrancyOffset error = " + e);
        }
    }

    // 自定义材质参数容器
    public static class MaterialParams {
        /**
         * These defaults equal the lightType 5 preset. They differ from the debug-mode fallbacks
         * only in the mask2 colour, grey 255 here against 200 there. The fields are public and
         * mutable, and applyCustomMaterial reads them as they stand at call time, with no range
         * check.
         */
        public float blurRadius = 0.5f;
        public float saturation = 100f;
        /**
         * Color.rgb packs an opaque ARGB int with alpha 255, so the default colours carry no
         * transparency of their own.
         */
        public int mask1Color = Color.rgb(255, 255, 255);
        public float mask1Opacity = 0f;
        public int mask1Fusion = 10;
        public int mask2Color = Color.rgb(255, 255, 255);
        public float mask2Opacity = 1f;
        public int mask2Fusion = 6;
        public int mask3Color = Color.rgb(0, 0, 0);
        public float mask3Opacity = 0f;
        public int mask3Fusion = 0;
        public float finalOpacity = 1f;
        public int finalFusion = 0;
    }
}
