/*
 * Feeds a breath-light runtime shader. Packed ARGB ints become normalized float4 colors, per-layer
 * settings go in as int and float arrays, and size values go in as vec2. The breath-enabled and
 * right-to-left flags are cached, so their uniforms are written only when the value changes.
 */
package effects.shaders;

import android.content.Context;
import android.graphics.Color;

import app.lighteffect5.ResourceRuntimeShader;
import app.shader.FloatArrayUniforms;
import app.shader.FloatUniforms;
import app.shader.Float4Uniforms;
import app.shader.IntUniforms;
import com.vivo.systemlighteffect.R;

public final class BreathLightShader extends ResourceRuntimeShader {
    /**
     * The -1 sentinel differs from the values the setters write, so the first call always reaches
     * the shader.
     */
    public int breathEnabled = -1;
    public int rtl = -1;

    public BreathLightShader(final Context context) {
        super(context, R.raw.breath_light_shader);
    }

    /**
     * Each channel is divided by 255. For example, 0x80FF0000 becomes (1, 0, 0, 128/255 ≈ 0.502).
     */
    public final void setBackgroundColor(final int color) {
        final float red = Color.red(color) / 255.0f;
        final float green = Color.green(color) / 255.0f;
        final float blue = Color.blue(color) / 255.0f;
        final float alpha = Color.alpha(color) / 255.0f;
        Float4Uniforms.setFloat4Uniform(this, "uBgColor", red, green, blue, alpha);
    }

    /**
     * Goes through IntArrayUniforms, which passes the int array to RuntimeShader.setIntUniform.
     */
    public final void setBlendMode(final int[] values) {
        IntArrayUniforms.setIntArray(this, "uBlendMode", values);
    }

    public final void setBlur(final float[] values) {
        FloatArrayUniforms.setFloatArrayUniform(this, "uBlur", values);
    }

    public final void setBreathEnabled(final int enabled) {
        if (this.breathEnabled != enabled) {
            IntUniforms.setIntUniform(this, "uBreathEnabled", enabled);
            this.breathEnabled = enabled;
        }
    }

    /**
     * The uniform name is built from the index, so index 2 writes "uColor2". Alpha is multiplied
     * by alphaScale before it is normalized and is not clamped: alpha 200 with scale 0.5 gives
     * 100/255 ≈ 0.392.
     */
    public final void setColorAt(final int index, final int color, final float alphaScale) {
        final float baseRed = Color.red(color) / 255.0f;
        final float baseGreen = Color.green(color) / 255.0f;
        final float baseBlue = Color.blue(color) / 255.0f;
        final float scaledAlpha = Color.alpha(color) * alphaScale / 255.0f;
        Float4Uniforms.setFloat4Uniform(this, "uColor" + index, baseRed, baseGreen, baseBlue, scaledAlpha);
    }

    public final void setEdgeFeather(final float value) {
        FloatUniforms.setFloatUniform(this, "uEdgeFeather", value);
    }

    public final void setEnable(final int[] values) {
        IntArrayUniforms.setIntArray(this, "uEnable", values);
    }

    public final void setOffset(final float[] values) {
        FloatArrayUniforms.setFloatArrayUniform(this, "uOffset", values);
    }

    public final void setRadius(final float x, final float y) {
        Float2Uniforms.setVec2(this, "uRadius", x, y);
    }

    /**
     * Caches the flag as 1 or 0 so repeated calls with the same direction write nothing.
     */
    public final void setRtl(final boolean isRtl) {
        final int value = isRtl ? 1 : 0;
        if (this.rtl != value) {
            IntUniforms.setIntUniform(this, "uIsRtl", value);
            this.rtl = value;
        }
    }

    public final void setSize(final float width, final float height) {
        Float2Uniforms.setVec2(this, "uSize", width, height);
    }

    public final void setViewWidth(final float value) {
        FloatUniforms.setFloatUniform(this, "uViewWidth", value);
    }
}
