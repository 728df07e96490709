/*
 * Sets the uniforms of a wave scan-light runtime shader. Alpha, base level and two gradient
 * factors are floats, size is a vec2, and the humps are described by float arrays of sigma, x
 * position and height.
 */
package effects.shaders;

import android.content.Context;

import app.lighteffect5.ResourceRuntimeShader;
import app.shader.FloatArrayUniforms;
import app.shader.FloatUniforms;
import com.vivo.systemlighteffect.R;

public final class WavesScanLightEffect extends ResourceRuntimeShader {
    public WavesScanLightEffect(final Context context) {
        super(context, R.raw.waves_scan_light_effect);
    }

    public final void setAlpha(final float value) {
        FloatUniforms.setFloatUniform(this, "uAlpha", value);
    }

    public final void setBaseLevel(final float value) {
        FloatUniforms.setFloatUniform(this, "uBaseLevel", value);
    }

    /**
     * The uniform name is downGradientFactor, without the u prefix the other names use, and it
     * must match the shader source exactly.
     */
    public final void setDownGradientFactor(final float value) {
        FloatUniforms.setFloatUniform(this, "downGradientFactor", value);
    }

    public final void setGradientFactor(final float value) {
        FloatUniforms.setFloatUniform(this, "uGradientFactor", value);
    }

    public final void setHumpSigma(final float[] values) {
        FloatArrayUniforms.setFloatArrayUniform(this, "uHumpSigma", values);
    }

    /**
     * Positions and heights go into two separate uniforms. They are parallel arrays, so entry i of
     * each describes the same hump.
     */
    public final void setHumps(final float[] positions, final float[] heights) {
        FloatArrayUniforms.setFloatArrayUniform(this, "uHumpX", positions);
        FloatArrayUniforms.setFloatArrayUniform(this, "uHumpHeight", heights);
    }

    public final void setSize(final float width, final float height) {
        Float2Uniforms.setVec2(this, "uSize", width, height);
    }
}
