/*
 * Controls an input-box ambient-light runtime shader with about a dozen setters. Colors go in as
 * three separate RGB vec3 values, for left, center and right. Glow curve control points go in as
 * two vec2 values, and the remaining setters write size, radius, bias, brightness, speed, shake
 * and time.
 */
package effects.shaders;

import android.content.Context;

import app.lighteffect5.ResourceRuntimeShader;
import app.shader.FloatUniforms;
import com.vivo.systemlighteffect.R;

public final class InputBoxAmbientLight extends ResourceRuntimeShader {
    public InputBoxAmbientLight(final Context context) {
        super(context, R.raw.input_box_ambient_light);
    }

    public final void setAlpha(final float value) {
        FloatUniforms.setFloatUniform(this, "uAlpha", value);
    }

    public final void setBottomBias(final float value) {
        FloatUniforms.setFloatUniform(this, "uBottomBias", value);
    }

    public final void setBrightness(final float value) {
        FloatUniforms.setFloatUniform(this, "uBrightness", value);
    }

    /**
     * Components are written as given, with no 0–255 normalization, so callers must pass the range
     * the shader expects.
     */
    public final void setColorCenter(final float r, final float g, final float b) {
        Float3Uniforms.setVec3(this, "uColorCenter", r, g, b);
    }

    public final void setColorLeft(final float r, final float g, final float b) {
        Float3Uniforms.setVec3(this, "uColorLeft", r, g, b);
    }

    public final void setColorRight(final float r, final float g, final float b) {
        Float3Uniforms.setVec3(this, "uColorRight", r, g, b);
    }

    public final void setColorSpeed(final float value) {
        FloatUniforms.setFloatUniform(this, "uColorSpeed", value);
    }

    /**
     * Takes [x1, y1, x2, y2]. Arrays shorter than 4 throw ArrayIndexOutOfBoundsException.
     */
    public final void setGlowControlPoints(final float[] values) {
        Float2Uniforms.setVec2(this, "uGlowCP1", values[0], values[1]);
        Float2Uniforms.setVec2(this, "uGlowCP2", values[2], values[3]);
    }

    public final void setGlowDepth(final float value) {
        FloatUniforms.setFloatUniform(this, "uGlowDepth", value);
    }

    public final void setRadius(final float value) {
        FloatUniforms.setFloatUniform(this, "uRadius", value);
    }

    public final void setShakeAmplitude(final float value) {
        FloatUniforms.setFloatUniform(this, "uShakeAmplitude", value);
    }

    public final void setSize(final float width, final float height) {
        Float2Uniforms.setVec2(this, "uSize", width, height);
    }

    /**
     * Not advanced internally; the caller must update it each frame for color movement or shake to
     * animate.
     */
    public final void setTime(final float value) {
        FloatUniforms.setFloatUniform(this, "uTime", value);
    }

    public final void setTopBias(final float value) {
        FloatUniforms.setFloatUniform(this, "uTopBias", value);
    }
}
