/*
 * Effect node drawn with a SolidInnerStrokeEffect shader. Since applyProgress does nothing,
 * updateFromPath leaves its shader unchanged.
 */
package effect.node;

import android.content.Context;
import android.graphics.Paint;

public final class SolidInnerStrokeNode extends EffectNode {
    public final SolidInnerStrokeEffect shader;

    public SolidInnerStrokeNode(Context context, float[] alphaColor) {
        super(new Paint());
        this.shader = new SolidInnerStrokeEffect(context);
        // Alpha and colour are set only when there are at least four entries, with entry 3 as
        // alpha.
        if (alphaColor.length >= 4) {
            this.shader.setAlpha(alphaColor[3]);
            this.shader.setColor(alphaColor);
        }
        getPaint().setShader(this.shader);
    }

    @Override
    public String getTypeName2() {
        return "SolidInnerStrokeNode";
    }

    @Override
    public void applyProgress(float vSin) {
        //无偏移
    }
}
