/*
 * Shader loaded from gradient_effect, with setters for the rotation angle, a start/end alpha pair,
 * the gradient colour and the resolution uniforms.
 */
package effect.node;

import android.content.Context;

import app.lighteffect5.ResourceRuntimeShader;
import app.shader.FloatUniforms;
import com.vivo.systemlighteffect.R;
import effects.shaders.Float2Uniforms;
import effects.shaders.Float3Uniforms;

public final class GradientEffect extends ResourceRuntimeShader {

    public GradientEffect(Context context) {
        super(context, R.raw.gradient_effect);
    }

    public void setRotateAngle(float angle) {
        FloatUniforms.setFloatUniform(this, "u_rotateAngle", angle);
    }

    public void setGradientAlpha(float startAlpha, float endAlpha) {
        Float2Uniforms.setVec2(this, "u_gradientAlpha", startAlpha, endAlpha);
    }

    /**
     * Uses only the first three entries and ignores shorter arrays.
     */
    public void setGradientColor(float[] color) {
        if (color.length < 3) {
            return;
        }
        Float3Uniforms.setVec3(this, "u_gradientColor", color[0], color[1], color[2]);
    }

    public void setResolution(float width, float height) {
        Float2Uniforms.setVec2(this, "u_resolution", width, height);
    }
}
