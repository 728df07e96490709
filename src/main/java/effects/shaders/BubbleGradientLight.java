/*
 * Sets uniforms on a bubble gradient-light runtime shader, covering an area-1 bottom edge, bottom
 * alphas and a size vec2.
 */
package effects.shaders;

import android.content.Context;

import app.lighteffect5.ResourceRuntimeShader;
import app.shader.FloatUniforms;
import com.vivo.systemlighteffect.R;

public final class BubbleGradientLight extends ResourceRuntimeShader {
    public BubbleGradientLight(final Context context) {
        super(context, R.raw.bubble_gradient_light);
    }

    /**
     * Writes first scaled by (1 - second). For example, first 800 and second 0.25 give 600.
     */
    public final void setArea1Bottom(final float first, final float second) {
        FloatUniforms.setFloatUniform(this, "uArea1Bottom", (1.0f - second) * first);
    }

    public final void setBottomAlphas(final float previousArea1Alpha, final float currentArea2BottomAlpha) {
        FloatUniforms.setFloatUniform(this, "uArea1BottomAlpha", 0.0f);
        FloatUniforms.setFloatUniform(this, "uArea2BottomAlpha", currentArea2BottomAlpha);
    }

    public final void setSize(final float width, final float height) {
        Float2Uniforms.setVec2(this, "uSize", width, height);
    }
}
