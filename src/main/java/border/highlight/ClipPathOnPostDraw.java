/*
 * A post-draw listener that clips the canvas to the border effect's edge path when filling is
 * enabled, and does nothing otherwise.
 */
package border.highlight;

import android.graphics.Canvas;

import com.vivo.systemlighteffect.sydavan.BorderHighLightEffect;

import app.blur2.CanvasRenderer;

public class ClipPathOnPostDraw implements CanvasRenderer.PostDrawListener {

    public final BorderHighLightEffect effect;

    public ClipPathOnPostDraw(BorderHighLightEffect effect) {
        this.effect = effect;
    }

    @Override
    public void onPostDraw(Canvas canvas) {
        if (!effect.fillEnabled) return;
        // For shape type 2, the edge node's native-round-rect flag decides between the effect's
        // own clipCanvasPath and a plain Canvas.clipPath.
        if (effect.shapeType == 2){
            if (((CanvasRenderer.RoundRectNode) effect.edgeEffect).isUseNativeRoundRect()) {
                effect.clipCanvasPath(canvas, effect.edgePath);
            } else {
                canvas.clipPath(effect.edgePath);
            }
        } else {
            canvas.clipPath(effect.edgePath);
        }

    }

}
