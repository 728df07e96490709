/*
 * Builds a RuntimeShader directly from shader source text that TextResourceReader reads from a raw
 * resource. Setters upload Bézier-style control point pairs for the horizontal, vertical and
 * vertical-indent paths, plus alpha, length and position floats.
 */
package effects.shaders;

import android.content.Context;
import android.graphics.RuntimeShader;

import app.diag.TextResourceReader;
import app.shader.FloatUniforms;
import com.vivo.systemlighteffect.R;

public final class FlowTrial2Shader extends RuntimeShader {

    public FlowTrial2Shader(Context context) {
        super(TextResourceReader.readRawText(context, R.raw.flow_trial2));
    }

    /**
     * Reads points as [x1, y1, x2, y2] into two vec2 uniforms. An array shorter than 4 throws
     * ArrayIndexOutOfBoundsException, and extra entries are ignored.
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

    public final void setLength(float length) {
        FloatUniforms.setFloatUniform(this, "uLength", length);
    }

    /**
     * Written to the uniform named uPos.
     */
    public final void setPosition(float position) {
        FloatUniforms.setFloatUniform(this, "uPos", position);
    }
}
