/*
 * Wraps a runtime shader, which ResourceRuntimeShader builds from the ambient edge highlight
 * resource, in typed setters. Each setter writes one named uniform. The center goes through
 * Float2Uniforms as a vec2, and every other value goes in as a single float.
 */
package effects.shaders;

import android.content.Context;

import app.lighteffect5.ResourceRuntimeShader;
import app.shader.FloatUniforms;
import com.vivo.systemlighteffect.R;

public final class AmbientEdgeHighLight extends ResourceRuntimeShader {
    public AmbientEdgeHighLight(final Context context) {
        super(context, R.raw.ambient_edge_high_light);
    }

    public final void setOpacity(final float opacity) {
        FloatUniforms.setFloatUniform(this, "uOpacity", opacity);
    }

    public final void setCenter(final float x, final float y) {
        Float2Uniforms.setVec2(this, "uCenter", x, y);
    }

    public final void setRadius(final float value) {
        FloatUniforms.setFloatUniform(this, "uRadius", value);
    }

    /**
     * The value goes through unchanged, with no degree-to-radian conversion, so callers must pass
     * the unit the shader source uses.
     */
    public final void setStartAngle(final float value) {
        FloatUniforms.setFloatUniform(this, "uStartAngle", value);
    }

    public final void setStrokeWidth(final float value) {
        FloatUniforms.setFloatUniform(this, "uStrokeWidth", value);
    }

    public final void setSweepAngle(final float value) {
        FloatUniforms.setFloatUniform(this, "uSweepAngle", value);
    }
}
