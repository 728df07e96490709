/*
 * Loads border highlight constants once, at class initialization. When the global-params flag is
 * set, each value is read from secure settings; otherwise it is read by reflection from static
 * fields chosen by the device's space gear. Failures are logged and fall back to a default: 0 for
 * the angle and 1.0 for each ratio.
 */
package border;

import android.app.ActivityThread;
import android.provider.Settings;

import app.diag.DeviceCapabilities;
import app.diag.ReflectionHelper;
import app.diag.RenderLog;
import app.vibrancy.SystemEffectFlags;

public abstract class BorderHighLightConstant {

    /**
     * This initializer is textually before the static block, so it runs first.
     */
    public final static float DEFAULT_BHL_ANGLE = init(
            "DEFAULT_BHL_ANGLE", "BHLAngle",
            0, "WEAK_BHL_DEFAULT_ANGLE", 360);

    /**
     * The value starts at the default, and the assignment is the last step of each branch, so any
     * Throwable returns the default unchanged.
     */
    private static float init(String tag, String key, float defaultValue, String filedName, float multi) {
        float value = defaultValue;
        try {
            if (SystemEffectFlags.isBhlGlobalParamsEnabled()) {
                value = Settings.Secure.getFloat(ActivityThread.currentApplication().getContentResolver(),
                        "com.vivo.systemlighteffect." + key, defaultValue);
            } else {
                Object angle = ReflectionHelper.getStaticFieldValue("android.view.blur.BlurMaterial", filedName);
                // The field is scaled by multi; for example, 0.25 times 360 gives 90. A missing or
                // non-Float field gives the default.
                value = angle instanceof Float ? (Float) angle * multi : defaultValue;
            }
        } catch (Throwable e) {
            RenderLog.error("BorderHighLightConstant", "init " + tag + " error: " + e.getMessage());
        }
        return value;
    }

    /**
     * Gear -1 without the global flag leaves the ratio at 1.0; gear 2 and above read the V1 field,
     * and lower gears read the plain field.
     */
    private static float init(float spaceGear, String tag, String key, String v1FieldName, String filedName) {
        float value = 1.0f;
        try {
            if (SystemEffectFlags.isBhlGlobalParamsEnabled()) {
                value = Settings.Secure.getFloat(ActivityThread.currentApplication().getContentResolver(),
                        "com.vivo.systemlighteffect." + key, 1.0f);
            } else if (spaceGear != -1.0f) {
                Object ratio;
                if (spaceGear >= 2.0f) {
                    ratio = ReflectionHelper.getStaticFieldValue("android.view.blur.BlurMaterial", v1FieldName);
                } else {
                    ratio = ReflectionHelper.getStaticFieldValue("android.view.blur.BlurMaterial", filedName);
                }
                value = ratio instanceof Float ? (Float) ratio : 1.0f;
            }
        } catch (Throwable e) {
            RenderLog.error("BorderHighLightConstant", "init " + tag + " error: " + e.getMessage());
        }
        return value;
    }

    /**
     * Unlike the init overloads, the settings key is used exactly as passed, and any gear below 2,
     * including -1, stays at 1.0 without the global flag.
     */
    public static float initRatio(float spaceGear, String key, String filedName) {
        float value = 1.0f;
        try {
            if (SystemEffectFlags.isBhlGlobalParamsEnabled()) {
                value = Settings.Secure.getFloat(ActivityThread.currentApplication().getContentResolver(), key, 1.0f);
            } else if (spaceGear >= 2.0f) {
                Object ratio = ReflectionHelper.getStaticFieldValue("android.view.blur.BlurMaterial", filedName);
                value = ratio instanceof Float ? (Float) ratio : 1.0f;
            }
        } catch (Throwable e) {
            RenderLog.error("BorderHighLightConstant", "init " + filedName + " error: " + e.getMessage());
            value = 1.0f;
        }
        // Settings values get the same guard as field values; for example, NaN or -0.5 becomes
        // 1.0.
        if (!Float.isFinite(value) || value < 0f) {
            value = 1.0f;
        }
        RenderLog.info("BorderHighLightConstant", "init " + filedName + "=" + value + ", gear=" + spaceGear);
        return value;
    }

    public final static float BHL_ALPHA_RATIO;

    public final static float BHL_INNER_ALPHA_RATIO;

    public final static float BHL_GRADIENT_HIGHLIGHT_ALPHA_RATIO;

    public final static float BHL_GRADIENT_HIGHLIGHT_HALF_ALPHA_RATIO;

    public final static float BHL_GRADIENT_SECOND_BRIGHT_ALPHA_RATIO;

    public final static float BHL_GRADIENT_SECOND_BRIGHT_HALF_ALPHA_RATIO;

    public final static float BHL_GRADIENT_DARK_ALPHA_RATIO;

    static {
        // The gear is read once and shared by every ratio, so all of them follow the same branch
        // choice.
        float spaceGear = DeviceCapabilities.getInstance().getSpaceGear();
        BHL_ALPHA_RATIO = init(spaceGear, "BHL_ALPHA_RATIO", "BHLAlphaRatio",
                "WEAK_BHL_ALPHA_RATIO_V1", "WEAK_BHL_ALPHA_RATIO");
        BHL_INNER_ALPHA_RATIO = init(spaceGear, "BHL_INNER_ALPHA_RATIO", "BHLInnerAlphaRatio",
                "WEAK_BHL_INNER_ALPHA_RATIO_V1", "WEAK_BHL_INNER_ALPHA_RATIO");
        BHL_GRADIENT_HIGHLIGHT_ALPHA_RATIO = initRatio(spaceGear,
                "com.vivo.systemlighteffect.BHLGradientHighlightAlphaRatioV1", "BHL_V1_GRADIENT_HIGHLIGHT_ALPHA_RATIO");
        BHL_GRADIENT_HIGHLIGHT_HALF_ALPHA_RATIO = initRatio(spaceGear,
                "com.vivo.systemlighteffect.BHLGradientHighlightHalfAlphaRatioV1",
                "BHL_V1_GRADIENT_HIGHLIGHT_HALF_ALPHA_RATIO");
        BHL_GRADIENT_SECOND_BRIGHT_ALPHA_RATIO = initRatio(spaceGear,
                "com.vivo.systemlighteffect.BHLGradientSecondBrightAlphaRatioV1",
                "BHL_V1_GRADIENT_SECOND_BRIGHT_ALPHA_RATIO");
        BHL_GRADIENT_SECOND_BRIGHT_HALF_ALPHA_RATIO = initRatio(spaceGear,
                "com.vivo.systemlighteffect.BHLGradientSecondBrightHalfAlphaRatioV1",
                "BHL_V1_GRADIENT_SECOND_BRIGHT_HALF_ALPHA_RATIO");
        BHL_GRADIENT_DARK_ALPHA_RATIO = initRatio(spaceGear,
                "com.vivo.systemlighteffect.BHLGradientDarkAlphaRatioV1", "BHL_V1_GRADIENT_DARK_ALPHA_RATIO");
    }

}
