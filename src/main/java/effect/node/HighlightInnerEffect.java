/*
 * Shader loaded from high_light_inner, with scalar setters for offset, alpha, position and length,
 * and a colour setter that takes the first three array entries and ignores shorter arrays.
 */
package effect.node;

import android.content.Context;

import app.lighteffect5.ResourceRuntimeShader;
import app.shader.FloatUniforms;
import com.vivo.systemlighteffect.R;
import effects.shaders.Float3Uniforms;

public final class HighlightInnerEffect extends ResourceRuntimeShader {

    public HighlightInnerEffect(Context context) {
        super(context, R.raw.high_light_inner);
    }

    public void setOffset(float uLength) {
        FloatUniforms.setFloatUniform(this, "uOffset", uLength);
    }

    public void setAlpha(float value) {
        FloatUniforms.setFloatUniform(this, "uAlpha", value);
    }

    public void setColor(float[] uAlphaColor) {
        if (uAlphaColor.length < 3) {
            return;
        }
        Float3Uniforms.setVec3(this, "uColor", uAlphaColor[0], uAlphaColor[1], uAlphaColor[2]);
    }

    public void setPosition(float uLength) {
        FloatUniforms.setFloatUniform(this, "uPos", uLength);
    }

    public void setLength(float uLength) {
        FloatUniforms.setFloatUniform(this, "uLength", uLength);
    }
}
