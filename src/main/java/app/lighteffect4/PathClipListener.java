/*
 * Before each draw, clips the canvas to a path built by the panel effect, but only when the effect
 * reports a clip radius.
 */
package app.lighteffect4;

import app.blur2.CanvasRenderer;

import com.vivo.fastrenderengine.lighteffect.PanelSurfaceLightEffect;

public final class PathClipListener implements CanvasRenderer.PreDrawListener {

    public final PanelSurfaceLightEffect effect;


    public PathClipListener(PanelSurfaceLightEffect effect) {
        this.effect = effect;
    }

    // Clips the canvas to the effect's path before drawing.
    @Override
    public void onPreDraw(android.graphics.Canvas canvas) {
        if (!effect.hasClipRadius()) {
            return;
        }
        // The effect's running state is passed into buildClipPath for this frame's path.
        boolean mGap = PanelSurfaceLightEffect.isRunning(effect);
        canvas.clipPath(effect.buildClipPath(mGap));
    }
}
