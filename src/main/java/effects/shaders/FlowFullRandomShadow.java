/*
 * Exposes the shadow intensity and shadow size uniforms of a random-shadow runtime shader as two
 * float setters.
 */
package effects.shaders;

import android.content.Context;

import app.lighteffect5.ResourceRuntimeShader;
import app.shader.FloatUniforms;
import com.vivo.systemlighteffect.R;

public final class FlowFullRandomShadow extends ResourceRuntimeShader {
    public FlowFullRandomShadow(final Context context) {
        super(context, R.raw.flow_full_random_shadow);
    }

    /**
     * The value passes through as given, with no clamping.
     */
    public final void setShadowIntensity(final float value) {
        FloatUniforms.setFloatUniform(this, "uShadowIntensity", value);
    }

    public final void setShadowSize(final float value) {
        FloatUniforms.setFloatUniform(this, "uShadowSize", value);
    }
}
