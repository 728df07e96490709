/*
 * Holds an effect and its blur node, and updateBlurRadius copies the effect's simulation value
 * into both.
 */
package app.priverix;

import android.content.Context;
import android.graphics.Paint;

import app.blur2.CanvasRenderer;
import effects.shaders.BasePriveRixEffect;

public final class PriveRixRenderer {
    public BasePriveRixEffect renderer;
    public Paint paint;
    public CanvasRenderer.RectNode glowRegion;
    public CanvasRenderer.BlurNode effectRenderer;
    public final Context context;
    public final int id;
    public final boolean isStatic = false;
    public boolean paused = false;
    public boolean dirty = false;
    public int frameCount;







    public float blurRadius;
    public float strength;
    public int frameIndex;
    public int width = 0;
    public int height = 0;
    public int gridX = 0;
    public int gridY = 0;
    public float lastTime = 0.0f;

    public PriveRixRenderer(Context context, int id, float strength) {
        this.context = context;
        this.id = id;
        this.strength = strength;
    }




    /**
     * blurRadius becomes 16 × 0.7 = 11.2 times the value, so 0.5 gives 5.6, while the blur node
     * gets the raw value; with no effect, the node gets 0. isStatic is final and false, so the
     * radius is updated whenever an effect exists.
     */
    public final void updateBlurRadius() {
        float simValue = 0.0f;
        if (this.renderer != null) {
            simValue = this.renderer.simulation.value;
            if (!this.isStatic) {
                this.blurRadius = 16.0f * simValue * 0.7f;
            }
        }
        if (this.effectRenderer != null) {
            this.effectRenderer.setBlurRadius(simValue);
        }
    }
}
