/*
 * Shader loaded from the raw resource flow_effect, whose setters write uniforms by name. uLength
 * is a vec2 of the length and the centre ratio, and uPos is a vec2 of the two position values.
 */
package effect.node;

import android.content.Context;

import app.lighteffect5.ResourceRuntimeShader;
import app.shader.FloatUniforms;
import com.vivo.systemlighteffect.R;
import effects.shaders.Float2Uniforms;
import effects.shaders.Float3Uniforms;

public final class FlowEffect extends ResourceRuntimeShader {

    public FlowEffect(Context context) {
        super(context, R.raw.flow_effect);
    }

    public void setAlpha(float value) {
        FloatUniforms.setFloatUniform(this, "uAlpha", value);
    }

    public void setLength(float uLength, float centerRatio) {
        Float2Uniforms.setVec2(this, "uLength", uLength, centerRatio);
    }

    /**
     * Arrays shorter than 3 are ignored; longer ones, such as RGBA, use only the first three
     * entries.
     */
    public void setColor(float[] uBorderColor) {
        if (uBorderColor.length < 3) {
            return;
        }
        Float3Uniforms.setVec3(this, "uColor", uBorderColor[0], uBorderColor[1], uBorderColor[2]);
    }

    public void setOffset(float uLength) {
        FloatUniforms.setFloatUniform(this, "uOffset", uLength);
    }

    public void setPosition(float vSin, float vCos) {
        Float2Uniforms.setVec2(this, "uPos", vSin, vCos);
    }
}
