/*
 * Loads the diffusion-in program from a raw resource and sets its uniforms by name, so each name
 * here must match one declared in that program. Colour, origin, size, alpha, the two diffusion
 * scales and the gradient width are independent setters with no required order.
 */
package effects.shaders;

import android.content.Context;

import app.lighteffect5.ResourceRuntimeShader;
import app.shader.Float4Uniforms;
import app.shader.FloatUniforms;
import com.vivo.systemlighteffect.R;

/**
 * Wraps the background_diffusion_in_shader program: a mask that lets the background in through an
 * ellipse growing from the centre, with a soft rim.
 */
public final class BackgroundDiffusionInShader extends ResourceRuntimeShader {
    public BackgroundDiffusionInShader(final Context context) {
        super(context, R.raw.background_diffusion_in_shader);
        // Alpha starts at 1 so the mask takes full effect until changed; no other uniform is set
        // here.
        setAlphaValue(1.0f);
    }

    public final void setColor(final int color) {
        // Unpacks an ARGB int into 0..1 floats in r, g, b, a order without premultiplying. For
        // example, 0x80FF0000 gives (1, 0, 0, 128/255 ≈ 0.502).
        Float4Uniforms.setFloat4Uniform(this, "uColor", ((color >> 16) & 0xFF) / 255.0f,
                ((color >> 8) & 0xFF) / 255.0f, (color & 0xFF) / 255.0f, ((color >>> 24) & 0xFF) / 255.0f);
    }

    /** Where the effect's area starts in the layer's coordinates. */
    public final void setOrigin(final float x, final float y) {
        Float2Uniforms.setVec2(this, "uOrigin", x, y);
    }

    /** The size of the effect's area; the ellipse grows from its centre. */
    public final void setDimensions(final float width, final float height) {
        Float2Uniforms.setVec2(this, "uResolution", width, height);
    }

    /** Scales the whole mask, 0 lets nothing through. */
    public final void setAlphaValue(final float alpha) {
        FloatUniforms.setFloatUniform(this, "uAlpha", alpha);
    }

    public final void setDiffusionWidthScale(final float scale) {
        FloatUniforms.setFloatUniform(this, "uDiffusionWidthScale", scale);
    }

    public final void setDiffusionHeightScale(final float scale) {
        FloatUniforms.setFloatUniform(this, "uDiffusionHeightScale", scale);
    }

    public final void setDiffusionInGradientWidth(final float width) {
        FloatUniforms.setFloatUniform(this, "uDiffusionInGradientWidth", width);
    }
}
