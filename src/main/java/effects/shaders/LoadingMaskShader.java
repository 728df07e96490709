/*
 * Configures a loading-mask runtime shader with a circle center and separate initial and target
 * values for radius and feather. resetMask clears the stored mask RGB fields and writes a fixed
 * translucent black mask color.
 */
package effects.shaders;

import android.content.Context;

import app.lighteffect5.ResourceRuntimeShader;
import app.shader.FloatUniforms;
import app.shader.Float4Uniforms;
import com.vivo.systemlighteffect.R;

public final class LoadingMaskShader extends ResourceRuntimeShader {
    /**
     * Mask RGB components stored on the object; resetMask sets all three to 0.
     */
    public float maskRed = 0.0f;
    public float maskGreen = 0.0f;
    public float maskBlue = 0.0f;

    public LoadingMaskShader(final Context context) {
        super(context, R.raw.loading_mask_shader);
    }

    /**
     * Writes uMaskColor as (0, 0, 0, 64/255 ≈ 0.251), a black mask at about a quarter opacity, and
     * zeroes the RGB fields.
     */
    public final void resetMask() {
        this.maskRed = 0.0f;
        this.maskGreen = 0.0f;
        this.maskBlue = 0.0f;
        final float r = (float) 0 / 255.0f;
        final float g = (float) 0 / 255.0f;
        final float b = (float) 0 / 255.0f;
        final float a = (float) 64 / 255.0f;
        Float4Uniforms.setFloat4Uniform(this, "uMaskColor", r, g, b, a);
    }

    public final void setCircleCenter(final float x, final float y) {
        Float2Uniforms.setVec2(this, "uCircleCenter", x, y);
    }

    public final void setInitialFeather(final float value) {
        FloatUniforms.setFloatUniform(this, "uInitialFeather", value);
    }

    /**
     * Initial and target radius, like the two feather setters, are separate uniforms that the
     * shader can move between.
     */
    public final void setInitialRadius(final float value) {
        FloatUniforms.setFloatUniform(this, "uInitialRadius", value);
    }

    public final void setTargetFeather(final float value) {
        FloatUniforms.setFloatUniform(this, "uTargetFeather", value);
    }

    public final void setTargetRadius(final float value) {
        FloatUniforms.setFloatUniform(this, "uTargetRadius", value);
    }
}
