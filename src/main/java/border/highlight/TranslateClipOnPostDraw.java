package border.highlight;

import android.graphics.Canvas;

import com.vivo.systemlighteffect.sydavan.BorderHighLightEffect;

import app.blur2.CanvasRenderer;

/**
 * Like the plain clip listener, but in mode 2 shifts the canvas down by offsetY before clipping,
 * so the clip lands in the offset position.
 */
public class TranslateClipOnPostDraw implements CanvasRenderer.PostDrawListener {

    public final BorderHighLightEffect effect;

    public TranslateClipOnPostDraw(BorderHighLightEffect effect) {
        this.effect = effect;
    }

    @Override
    public void onPostDraw(Canvas canvas) {
        if (!effect.clipEnabled) return;
        if (effect.clipMode == 2){
            // The translation happens before the clip and stays on the canvas, so later drawing on
            // this canvas is shifted too.
            canvas.translate(0.0f, effect.offsetY);
            // Reads offsetRoundRectNode rather than roundRectNode, matching the translated
            // position.
            if (((CanvasRenderer.RoundRectNode) effect.offsetRoundRectNode).isUseNativeRoundRect()) {
                effect.clipRoundRect(canvas, effect.clipPath);
            } else {
                canvas.clipPath(effect.clipPath);
            }
        } else {
            canvas.clipPath(effect.clipPath);
        }
    }

}
