/*
 * Drives an input-box scan-light runtime shader through float, vec2 and vec3 setters for color,
 * head, halo, tail, radius, size and alpha.
 */
package effects.shaders;

import android.content.Context;

import app.lighteffect5.ResourceRuntimeShader;
import app.shader.FloatUniforms;
import com.vivo.systemlighteffect.R;

public final class InputBoxScanLight extends ResourceRuntimeShader {
    public InputBoxScanLight(final Context context) {
        super(context, R.raw.input_box_scan_light);
    }

    public final void setAlpha(final float value) {
        FloatUniforms.setFloatUniform(this, "uAlpha", value);
    }

    /**
     * RGB floats are written unchanged, with no alpha component.
     */
    public final void setColor(final float r, final float g, final float b) {
        Float3Uniforms.setVec3(this, "uColor", r, g, b);
    }

    /**
     * Written to the uniform named uHaloR.
     */
    public final void setHaloRadius(final float value) {
        FloatUniforms.setFloatUniform(this, "uHaloR", value);
    }

    public final void setHeadGain(final float value) {
        FloatUniforms.setFloatUniform(this, "uHeadGain", value);
    }

    /**
     * Written to uHeadT, the head's time or position value that the caller moves per frame.
     */
    public final void setHeadTime(final float value) {
        FloatUniforms.setFloatUniform(this, "uHeadT", value);
    }

    public final void setRadius(final float value) {
        FloatUniforms.setFloatUniform(this, "uRadius", value);
    }

    public final void setSize(final float width, final float height) {
        Float2Uniforms.setVec2(this, "uSize", width, height);
    }

    public final void setTailLength(final float value) {
        FloatUniforms.setFloatUniform(this, "uTailLen", value);
    }
}
