/*
 * Builds a RuntimeShader from raw-resource source text for a highlighted trail. It has the same
 * control point, alpha, length and position setters as the plain trail shader, plus highlight
 * alpha, highlight width ratio and a packed ARGB color. The color is normalized to a float4.
 */
package effects.shaders;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RuntimeShader;

import app.diag.TextResourceReader;
import app.shader.FloatUniforms;
import app.shader.Float4Uniforms;
import com.vivo.systemlighteffect.R;

public final class FlowTrialHighlightShader extends RuntimeShader {

    public FlowTrialHighlightShader(Context context) {
        super(TextResourceReader.readRawText(context, R.raw.flow_trial_highlight));
    }

    /**
     * Expects at least 4 floats, [x1, y1, x2, y2], split into the two uHorCP vec2 uniforms.
     * Shorter arrays throw.
     */
    public final void setHorizontalControlPoints(float[] points) {
        Float2Uniforms.setVec2(this, "uHorCP1", points[0], points[1]);
        Float2Uniforms.setVec2(this, "uHorCP2", points[2], points[3]);
    }

    public final void setVerticalControlPoints(float[] points) {
        Float2Uniforms.setVec2(this, "uVerCP1", points[0], points[1]);
        Float2Uniforms.setVec2(this, "uVerCP2", points[2], points[3]);
    }

    public final void setVerticalIndentControlPoints(float[] points) {
        Float2Uniforms.setVec2(this, "uVerIndentCP1", points[0], points[1]);
        Float2Uniforms.setVec2(this, "uVerIndentCP2", points[2], points[3]);
    }

    public final void setAlpha(float alpha) {
        FloatUniforms.setFloatUniform(this, "uAlpha", alpha);
    }

    /**
     * Written to uHlAlpha and kept apart from uAlpha, so the highlight can fade on its own.
     */
    public final void setHighlightAlpha(float alpha) {
        FloatUniforms.setFloatUniform(this, "uHlAlpha", alpha);
    }

    public final void setHighlightWidthRatio(float ratio) {
        FloatUniforms.setFloatUniform(this, "uHlWidthRatio", ratio);
    }

    public final void setLength(float length) {
        FloatUniforms.setFloatUniform(this, "uLength", length);
    }

    public final void setPosition(float position) {
        FloatUniforms.setFloatUniform(this, "uPos", position);
    }

    /**
     * Each channel is divided by 255. For example, 0x40FFFFFF becomes (1, 1, 1, 64/255 ≈ 0.251).
     */
    public final void setColor(int color) {
        float red = Color.red(color) / 255.0F;
        float green = Color.green(color) / 255.0F;
        float blue = Color.blue(color) / 255.0F;
        float alpha = Color.alpha(color) / 255.0F;
        Float4Uniforms.setFloat4Uniform(this, "uColor", red, green, blue, alpha);
    }
}
