/*
 * Sets the uniforms of a caustic-field runtime shader: space scale, circle center, ripple flow
 * speed, resolution, and stripe anisotropy and angle.
 */
package effects.shaders;

import android.content.Context;

import app.lighteffect5.ResourceRuntimeShader;
import app.shader.FloatUniforms;
import com.vivo.systemlighteffect.R;

public final class LoadingCausticField extends ResourceRuntimeShader {
    public LoadingCausticField(final Context context) {
        super(context, R.raw.loading_caustic_field);
    }

    public final void setCausticSpaceScale(final float value) {
        FloatUniforms.setFloatUniform(this, "uCausticSpaceScale", value);
    }

    public final void setCircleCenter(final float x, final float y) {
        Float2Uniforms.setVec2(this, "uCircleCenter", x, y);
    }

    public final void setRippleFlowSpeed(final float value) {
        FloatUniforms.setFloatUniform(this, "uRippleFlowSpeed", value);
    }

    public final void setResolution(final float width, final float height) {
        Float2Uniforms.setVec2(this, "uResolution", width, height);
    }

    /**
     * Writes two separate float uniforms in one call, anisotropy first, then angle.
     */
    public final void setStripe(final float anisotropy, final float angle) {
        FloatUniforms.setFloatUniform(this, "uStripeAniso", anisotropy);
        FloatUniforms.setFloatUniform(this, "uStripeAngle", angle);
    }
}
