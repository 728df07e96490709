/*
 * Shader loaded from solid_inner_stroke_effect, with setters for the uAlpha and uColor uniforms.
 * The colour setter ignores arrays shorter than three.
 */
package effect.node;

import android.content.Context;

import app.lighteffect5.ResourceRuntimeShader;
import app.shader.FloatUniforms;
import com.vivo.systemlighteffect.R;
import effects.shaders.Float3Uniforms;

public final class SolidInnerStrokeEffect extends ResourceRuntimeShader {

    public SolidInnerStrokeEffect(Context context) {
        super(context, R.raw.solid_inner_stroke_effect);
    }

    public void setAlpha(float value) {
        FloatUniforms.setFloatUniform(this, "uAlpha", value);
    }

    public void setColor(float[] uBorderColor) {
        if (uBorderColor.length < 3) {
            return;
        }
        Float3Uniforms.setVec3(this, "uColor", uBorderColor[0], uBorderColor[1], uBorderColor[2]);
    }
}
