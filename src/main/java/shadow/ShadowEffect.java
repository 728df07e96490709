/*
 * Applies custom light and shadow parameters to a View through two framework methods, each looked
 * up once by reflection when the class loads. customShadowSupported is true only when both lookups
 * succeed; otherwise applyEffect only logs and changes nothing. Callers fill in the public fields
 * and shadowTarget, then call applyEffect, which sets the elevation and then pushes the light
 * values and the shadow values, in that order.
 */
package shadow;

import android.view.View;

import app.diag.RenderLog;

import callMe.DebugLog;

import java.lang.reflect.Method;

public final class ShadowEffect {

    private   static final String TAG = "ShadowEffect";

    public static final Method lightParamsMethod;
    public static final Method shadowParamsMethod;
    public static final boolean customShadowSupported;

    static {
        // The lookups need the exact primitive parameter types; any mismatch makes getMethod
        // throw, and that method stays null.
        Class<?>[] lightFloatArgs = {float.class, float.class, float.class, float.class};
        Method tmpLight = null;
        try {
            tmpLight = View.class.getMethod("setViewShadowLightParams", lightFloatArgs);
        } catch (NoSuchMethodException e) {
            RenderLog.warn(TAG, "setViewShadowLightParams not found in framework");
        }
        lightParamsMethod = tmpLight;

        Class<?>[] shadowParamsArgs = {float.class, int.class, int.class, float.class};
        Method tmpShadow = null;
        try {
            tmpShadow = View.class.getMethod("setViewShadowParams", shadowParamsArgs);
        } catch (NoSuchMethodException e) {
            RenderLog.warn(TAG, "setViewShadowParams not found in framework");
        }
        shadowParamsMethod = tmpShadow;

        customShadowSupported = (lightParamsMethod != null) && (shadowParamsMethod != null);
        if (!customShadowSupported) {
            RenderLog.warn(TAG, "framework does not support custom shadow interfaces");
        }
    }

    
    public float offsetX;
    public float offsetY;
    public float elevation = 30f;
    public float lightZ = 2400f;
    public float lightRadius = 2400f;

    public float casterAlpha = 1f;
    public int ambientColor = 0xFF000000;
    public int spotColor = 0xFF000000;

    public View shadowTarget;

    /**
     * Does nothing when shadowTarget is null; without support it returns before even calling
     * setElevation.
     */
    public final void applyEffect() {
        if (shadowTarget != null) {
            if (!customShadowSupported) {
                RenderLog.warn(TAG, "applyEffect skipped: framework does not support custom shadow interfaces");
                return;
            }
            shadowTarget.setElevation(elevation);

            RenderLog.debug(TAG, "applyEffect light: "
                + " offsetX=" + offsetX
                + " offsetY=" + offsetY
                + " lightZ=" + lightZ
                + " lightRadius=" + lightRadius);

            DebugLog.appendAndLog(new StringBuilder("applyEffect shadow: ")
                .append(" casterAlpha=").append(casterAlpha)
                .append(" ambientColor=#").append(Integer.toHexString(ambientColor))
                .append(" spotColor=#").append(Integer.toHexString(spotColor))
                .append(" elevation="), elevation, TAG);

            // Each reflective call has its own catch, so a failing light call still lets the
            // shadow call run; failures are only logged.
            if (lightParamsMethod != null) {
                try {
                    // The floats and ints are boxed here, and invoke unboxes them to match the
                    // looked-up signature.
                    lightParamsMethod.invoke(shadowTarget, offsetX, offsetY, lightZ, lightRadius);
                } catch (Throwable ex) {
                    RenderLog.warn(TAG, "setViewShadowLightParams failed: " + ex.getMessage());
                }
            }
            if (shadowParamsMethod != null) {
                try {
                    shadowParamsMethod.invoke(shadowTarget, casterAlpha, ambientColor, spotColor, elevation);
                } catch (Throwable ex) {
                    RenderLog.warn(TAG, "setViewShadowParams failed: " + ex.getMessage());
                }
            }
        }
    }

}
