/*
 * Exposes the uniforms of an arc board-light runtime shader through typed setters. These cover a
 * moving flag, brightness, a color array, displacement speed, the inner and outer radii, a
 * resolution vec2 and a time value. iResolution and iTime are the names the shader reads for
 * viewport size and animation clock.
 */
package effects.shaders;

import android.content.Context;

import app.lighteffect5.ResourceRuntimeShader;
import app.shader.FloatArrayUniforms;
import app.shader.FloatUniforms;
import app.shader.IntUniforms;
import com.vivo.systemlighteffect.R;

public final class ArcTransBoardLight extends ResourceRuntimeShader {
    public ArcTransBoardLight(final Context context) {
        super(context, R.raw.arc_trans_board_light);
    }

    /**
     * The uniform is an int, so the boolean is written as 1 for true and 0 for false.
     */
    public final void setArcMoving(final boolean value) {
        IntUniforms.setIntUniform(this, "isArcMoving", value ? 1 : 0);
    }

    public final void setBrightness(final float value) {
        FloatUniforms.setFloatUniform(this, "brightness", value);
    }

    /**
     * The array is handed to FloatArrayUniforms as given, so its layout and length must match the
     * shader's color declaration.
     */
    public final void setColor(final float[] value) {
        FloatArrayUniforms.setFloatArrayUniform(this, "color", value);
    }

    public final void setDisplacementSpeed(final float value) {
        FloatUniforms.setFloatUniform(this, "displacementSpeed", value);
    }

    public final void setInsideRadius(final float value) {
        FloatUniforms.setFloatUniform(this, "insideRadius", value);
    }

    public final void setOuterRadius(final float value) {
        FloatUniforms.setFloatUniform(this, "outerRadius", value);
    }

    public final void setResolution(final float width, final float height) {
        Float2Uniforms.setVec2(this, "iResolution", width, height);
    }

    /**
     * Time is not advanced here; the caller must push a new value each frame to animate the
     * shader.
     */
    public final void setTime(final float value) {
        FloatUniforms.setFloatUniform(this, "iTime", value);
    }
}
