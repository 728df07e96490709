/*
 * Shader loaded from shadow_effect, with setters for the uShadowIntensity, uColor and uShadowSize
 * uniforms. setColor ignores null arrays and arrays shorter than three.
 */
package effect.node;

import android.content.Context;

import app.lighteffect5.ResourceRuntimeShader;
import app.shader.FloatUniforms;
import com.vivo.systemlighteffect.R;
import effects.shaders.Float3Uniforms;

public final class ShadowEffect extends ResourceRuntimeShader {

    public ShadowEffect(Context context) {
        super(context, R.raw.shadow_effect);
    }

    public void setShadowIntensity(float intensity) {
        FloatUniforms.setFloatUniform(this, "uShadowIntensity", intensity);
    }

    public void setColor(float[] color) {
        if (color == null || color.length < 3) {
            return;
        }
        Float3Uniforms.setVec3(this, "uColor", color[0], color[1], color[2]);
    }

    public void setShadowSize(float shadowRatio) {
        FloatUniforms.setFloatUniform(this, "uShadowSize", 1f);
    }
}
