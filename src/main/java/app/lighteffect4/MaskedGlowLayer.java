/*
 * A rectangle node whose paint draws a CircleGradientV2 shader with DST_IN blending, so content
 * already drawn beneath it is masked by the gradient's alpha. Position and size changes are
 * mirrored into the shader so the gradient tracks the node.
 */
package app.lighteffect4;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Paint;

import app.blur2.CanvasRenderer;

import effects.shaders.CircleGradientV2;

public final class MaskedGlowLayer extends CanvasRenderer.RectNode {
    public final CircleGradientV2 shader;

    public MaskedGlowLayer(Context context) {
        super(new Paint());
        shader = new CircleGradientV2(context);
        paint.setShader(shader);
        paint.setBlendMode(BlendMode.DST_IN);
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        shader.setLeft(x);
        shader.setTop(y);
    }

    @Override
    public void setSize3(float w, float h) {
        super.setSize3(w, h);
        shader.setResolution(w, h);
    }
}
