/*
 * Drives the board light shader, loaded from a raw resource, by writing its uniforms. Bar sizes
 * and the two control ints are each packed into one uniform. The fields keep the last value of
 * each half, so a setter that changes one half resends the other from its stored copy.
 */
package app.lighteffect3;

import android.content.Context;

import effects.shaders.Float2Uniforms;
import effects.shaders.Float3Uniforms;

import com.vivo.systemlighteffect.R;

import app.lighteffect5.ResourceRuntimeShader;
import app.shader.FloatArrayUniforms;
import app.shader.FloatUniforms;

public class FluctuateBoardEffect extends ResourceRuntimeShader {
    /**
     * Sent as the first int of uControl; controlMode is sent as the second.
     */
    public int control;
    public int controlMode;
    public float barHeight;
    /**
     * Both bar dimensions start at 0, so setting only one of them sends 0 for the other.
     */
    public float barWidth;

    public FluctuateBoardEffect(Context context) {
        super(context, R.raw.fluctuate_board_light);
    }

    public void setBarWidth(float width) {
        barWidth = width;
        Float2Uniforms.setVec2(this, "uBarSizes", width, barHeight);
    }

    public void setAreaBottoms(float outerEdge, float innerEdge, float gap) {
        setAreaBottomsRatio(outerEdge, innerEdge, gap, 0.6f);
    }

    /**
     * Example: outerEdge 100, innerEdge 20, gap 10 and ratio 0.6 give outerOffset 30 and bottoms
     * (20, 30, 72), the third being 60% of the way from 30 to 100.
     */
    public void setAreaBottomsRatio(float outerEdge, float innerEdge, float gap, float ratio) {
        float outerOffset = innerEdge + gap;
        controlMode = 0;
        ShaderUniforms.setIntUniform(this, "uControl", control, 0);
        Float3Uniforms.setVec3(this, "uAreaBottoms", innerEdge, outerOffset,
                outerOffset + (ratio * (outerEdge - outerOffset)));
    }

    /**
     * Switches uControl's second int to 1 and sends bottoms (bottom, bottom + total, 0); later
     * setControl calls keep this mode.
     */
    public void setAreaBottomsFull(float bottom, float total) {
        controlMode = 1;
        ShaderUniforms.setIntUniform(this, "uControl", control, 1);
        Float3Uniforms.setVec3(this, "uAreaBottoms", bottom, bottom + total, 0.0f);
    }

    public void setGradientDir(float[] dir) {
        FloatArrayUniforms.setFloatArrayUniform(this, "uGradientDir", dir);
    }

    public void setControl(int c) {
        control = c;
        ShaderUniforms.setIntUniform(this, "uControl", c, controlMode);
    }

    public void setBarHeight(float height) {
        barHeight = height;
        Float2Uniforms.setVec2(this, "uBarSizes", barWidth, height);
    }

    public void setAreaAlphas(float a1, float a2, float a3) {
        Float3Uniforms.setVec3(this, "uAreaAlphas", a1, a2, a3);
    }

    public void setGlowAlpha(float alpha) {
        FloatUniforms.setFloatUniform(this, "uAlpha", alpha);
    }

    public void setBoardSize(float width, float height) {
        Float2Uniforms.setVec2(this, "uSize", width, height);
    }
}
