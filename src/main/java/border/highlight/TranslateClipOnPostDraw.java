package border.highlight;

import android.graphics.Canvas;

import com.vivo.systemlighteffect.sydavan.BorderHighLightEffect;

import app.blur2.CanvasRenderer;

/**
 * Like the plain clip listener, but in mode 2 shifts the canvas down by roundOffset before clipping,
 * so the clip lands in the offset position.
 */
public class TranslateClipOnPostDraw implements CanvasRenderer.PostDrawListener {

    public final BorderHighLightEffect effect;

    public TranslateClipOnPostDraw(BorderHighLightEffect effect) {
        this.effect = effect;
    }

    @Override
    public void onPostDraw(Canvas canvas) {
        if (!effect.fillEnabled) return;
        if (effect.shapeType == 2){
            // The translation happens before the clip and stays on the canvas, so later drawing on
            // this canvas is shifted too.
            canvas.translate(0.0f, effect.roundOffset);
            // Reads the inner node rather than the edge node, matching the translated
            // position.
            if (((CanvasRenderer.RoundRectNode) effect.innerEffect).isUseNativeRoundRect()) {
                effect.clipCanvasPath(canvas, effect.edgePath);
            } else {
                canvas.clipPath(effect.edgePath);
            }
        } else {
            canvas.clipPath(effect.edgePath);
        }
    }

}
