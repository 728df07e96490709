/*
 * Sets the ring flag, contrast parameters and radial gradient shape of a touch-light
 * radial-gradient runtime shader.
 */
package effects.shaders;

import android.content.Context;

import app.lighteffect5.ResourceRuntimeShader;
import app.shader.FloatUniforms;
import com.vivo.systemlighteffect.R;

public final class MiroZoRadialGradient extends ResourceRuntimeShader {
    public MiroZoRadialGradient(final Context context) {
        super(context, R.raw.touch_light_radial_gradient);
    }

    /**
     * Writes 0 to uRingActive; no method in this class writes a nonzero value to it.
     */
    public final void deactivateRing() {
        FloatUniforms.setFloatUniform(this, "uRingActive", 0.0f);
    }

    /**
     * Color goes into a vec3, with alpha and scale written as two separate floats.
     */
    public final void setContrast(final float r, final float g, final float b, final float alpha, final float scale) {
        Float3Uniforms.setVec3(this, "uContrastColor", r, g, b);
        FloatUniforms.setFloatUniform(this, "uContrastAlpha", alpha);
        FloatUniforms.setFloatUniform(this, "uContrastScale", scale);
    }

    /**
     * Writes six gradient-shape floats, each to its own uniform in argument order, so arguments
     * passed out of order go to the wrong uniforms.
     */
    public final void setGradient(final float coreRatio, final float coreEndRatio, final float coreCurve, final float splitRatio, final float holdAlphaRatio, final float innerCurve) {
        FloatUniforms.setFloatUniform(this, "uGradientCoreRatio", coreRatio);
        FloatUniforms.setFloatUniform(this, "uGradientCoreEndRatio", coreEndRatio);
        FloatUniforms.setFloatUniform(this, "uGradientCoreCurve", coreCurve);
        FloatUniforms.setFloatUniform(this, "uGradientSplitRatio", splitRatio);
        FloatUniforms.setFloatUniform(this, "uGradientHoldAlphaRatio", holdAlphaRatio);
        FloatUniforms.setFloatUniform(this, "uGradientInnerCurve", innerCurve);
    }
}
