/*
 * Drives an arc-mask runtime shader. Most setters pass their values straight through, but
 * setArcDirection works out the arc's mid-direction unit vector and half-span from its start and
 * end angles before writing them.
 */
package effects.shaders;

import android.content.Context;

import app.lighteffect5.ResourceRuntimeShader;
import app.shader.FloatUniforms;
import com.vivo.systemlighteffect.R;

public final class ArcMask extends ResourceRuntimeShader {
    public ArcMask(final Context context) {
        super(context, R.raw.arc_mask);
    }

    public final void setAlpha(final float value) {
        FloatUniforms.setFloatUniform(this, "uAlpha", value);
    }

    /**
     * Converts the midpoint of start and end to radians and writes (cos, -sin) as uDir, with x
     * negated when flag is set; uHalfAngle stays in degrees. For example, start 0 and end 90 give
     * a midpoint of 45°, so uDir = (0.707, -0.707) and uHalfAngle = 45; with flag set, uDir
     * becomes (-0.707, -0.707).
     */
    public final void setArcDirection(final int start, final int end, final boolean flag) {
        final double midAngle = (float) Math.toRadians((start + end) / 2.0f);
        float x = (float) Math.cos(midAngle);
        if (flag) {
            x = -x;
        }
        final float y = -(float) Math.sin(midAngle);
        FloatUniforms.setFloatUniform(this, "uHalfAngle", (end - start) / 2.0f);
        Float2Uniforms.setVec2(this, "uDir", x, y);
    }

    public final void setCenter(final float x, final float y) {
        Float2Uniforms.setVec2(this, "uCenter", x, y);
    }

    public final void setRadius(final float value) {
        FloatUniforms.setFloatUniform(this, "uRadius", value);
    }

    public final void setSize(final float value) {
        FloatUniforms.setFloatUniform(this, "uSize", value);
    }
}
