/*
 * Sets angle, ratio, gradient ratio and size uniforms on a moon gradient-light runtime shader. The
 * angle is converted from degrees before upload.
 */
package effects.shaders;

import android.content.Context;

import app.lighteffect5.ResourceRuntimeShader;
import app.shader.FloatUniforms;
import com.vivo.systemlighteffect.R;

public final class MoonGradientLight extends ResourceRuntimeShader {
    public MoonGradientLight(final Context context) {
        super(context, R.raw.moon_gradient_light);
    }

    /**
     * Shifts by -270° and converts to radians. For example, 270 gives 0, 360 gives π/2 ≈ 1.571,
     * and 180 gives -π/2.
     */
    public final void setAngle(final float value) {
        FloatUniforms.setFloatUniform(this, "uAngle", (float) Math.toRadians(value - 270.0f));
    }

    public final void setGradientRatio(final float value) {
        FloatUniforms.setFloatUniform(this, "uGradientRatio", value);
    }

    public final void setRatio(final float value) {
        FloatUniforms.setFloatUniform(this, "uRatio", value);
    }

    public final void setSize(final float width, final float height) {
        Float2Uniforms.setVec2(this, "uSize", width, height);
    }
}
