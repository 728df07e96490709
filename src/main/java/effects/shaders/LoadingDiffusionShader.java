/*
 * Wraps a diffusion runtime shader that samples a child shader named uFieldShader. The child is
 * filled at construction so the shader always has an input. Other setters write caustic threshold,
 * diffusion intensity, a low, high and intensity highlight triple, and resolution.
 */
package effects.shaders;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Shader;

import app.lighteffect5.ResourceRuntimeShader;
import app.shader.FloatUniforms;
import app.shader.Float4Uniforms;
import com.vivo.systemlighteffect.R;

public final class LoadingDiffusionShader extends ResourceRuntimeShader {
    public LoadingDiffusionShader(final Context context) {
        // The child shader must be bound before anything draws with this shader. Here it is a 1x1
        // ARGB_8888 bitmap clamped on both axes, so every coordinate samples that one pixel.
        super(context, R.raw.loading_diffusion_shader);
        // A 1x1 bitmap serves as the initial field input
        ShaderInputs.setInput(this, "uFieldShader", new BitmapShader(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888), Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
    }

    public final void setCausticThreshold(final float value) {
        FloatUniforms.setFloatUniform(this, "uCausticThreshold", value);
    }

    // The argument is not used; the uniform is always set to opaque black
    public final void setColor(final int value) {
        final float channel = 0 / 255.0f;
        Float4Uniforms.setFloat4Uniform(this, "uColor", channel, channel, channel, 255 / 255.0f);
    }

    public final void setDiffusionIntensity(final float value) {
        FloatUniforms.setFloatUniform(this, "uDiffusionIntensity", value);
    }

    /**
     * Writes three separate float uniforms: the low and high bounds and the intensity.
     */
    public final void setHighlight(final float low, final float high, final float intensity) {
        FloatUniforms.setFloatUniform(this, "uHighlightLow", low);
        FloatUniforms.setFloatUniform(this, "uHighlightHigh", high);
        FloatUniforms.setFloatUniform(this, "uHighlightIntensity", intensity);
    }

    /**
     * Width and height go into one vec2 named uResolution.
     */
    public final void setResolution(final float width, final float height) {
        Float2Uniforms.setVec2(this, "uResolution", width, height);
    }
}
