/*
 * Sets the alpha, color and gradient range of a center-fan runtime shader. The packed ARGB color
 * is unpacked into a normalized float4.
 */
package effects.shaders;

import android.content.Context;
import android.graphics.Color;

import app.lighteffect5.ResourceRuntimeShader;
import app.shader.FloatUniforms;
import app.shader.Float4Uniforms;
import com.vivo.systemlighteffect.R;

public final class CenterFanGradientRange extends ResourceRuntimeShader {
    public CenterFanGradientRange(final Context context) {
        super(context, R.raw.center_fan_gradient_range);
    }

    public final void setAlpha(final float value) {
        FloatUniforms.setFloatUniform(this, "uAlpha", value);
    }

    /**
     * Each channel is divided by 255, so 0xFF00FF00 becomes (0, 1, 0, 1).
     */
    public final void setColor(final int value) {
        final float r = Color.red(value) / 255.0f;
        final float g = Color.green(value) / 255.0f;
        final float b = Color.blue(value) / 255.0f;
        final float a = Color.alpha(value) / 255.0f;
        Float4Uniforms.setFloat4Uniform(this, "uColor", r, g, b, a);
    }

    /**
     * Both bounds go into one vec2, with start as x and end as y.
     */
    public final void setGradientRange(final float start, final float end) {
        Float2Uniforms.setVec2(this, "uGradientRange", start, end);
    }
}
