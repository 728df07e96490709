/*
 * Effect node drawn with a FlowEffect shader, where path progress becomes the shader offset and
 * alpha is scaled and clamped.
 */
package effect.node;

import android.content.Context;
import android.graphics.Paint;

import border.BorderHighLightConstant;

public class InnerStrokeNode extends EffectNode {
    public final FlowEffect shader;

    public InnerStrokeNode(Context context, float[] alphaColor) {
        super(new Paint());
        this.shader = new FlowEffect(context);
        // Colour and alpha are applied only for arrays of four or more entries, with entry 3 as
        // alpha.
        if (alphaColor.length >= 4) {
            updateAlpha(alphaColor[3]);
            shader.setColor(alphaColor);
        }
        getPaint().setDither(false); //关闭抖动
        getPaint().setShader(shader);
    }


    @Override
    public String getTypeName2() {
        return "InnerStrokeNode";
    }

    @Override
    public final void applyProgress(float vSin) {
        shader.setOffset(vSin);
    }

    public final void updateAlpha(float alpha) {
        // Multiplies by BHL_INNER_ALPHA_RATIO, then clamps to the range 0 to 1.
        float v = Math.max(0, Math.min(1.0f, alpha * BorderHighLightConstant.BHL_INNER_ALPHA_RATIO));
        shader.setAlpha(v);
    }
}
