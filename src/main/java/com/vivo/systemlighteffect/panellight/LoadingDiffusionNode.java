/*
 * Masks the output of another draw node with a shader-filled rectangle. onDraw opens an offscreen
 * layer that is composited back through blendPaint, draws sourceNode into it, then draws the
 * region rectangle with a paint that carries LoadingDiffusionShader in DST_IN mode. The source
 * therefore survives only where that rectangle has alpha. The tuning setters forward their values
 * to the shader, while setExposure puts a color filter on blendPaint and setSize keeps the shader
 * resolution equal to the node size. Nothing is drawn until setSourceNode has supplied a source,
 * and setRegion decides where the mask rectangle lands.
 */
package com.vivo.systemlighteffect.panellight;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.animation.PathInterpolator;

import app.diag.RenderLog;

import app.blur2.CanvasRenderer;

import effects.shaders.LoadingDiffusionShader;
import effects.shaders.LoadingMaskShader;

public class LoadingDiffusionNode extends CanvasRenderer.RectNode {
    public CanvasRenderer.DrawNode sourceNode;
    public float originX;
    public float originY;
    public float regionWidth;
    public float regionHeight;

    public final PathInterpolator interpolator = new PathInterpolator(0.15f, 0.2f, 0.1f, 1.0f);

    public int animState = 0;

    /**
     * Composites the whole offscreen layer back onto the canvas in onDraw; it is a default paint
     * unless setExposure has given it a color filter.
     */
    public final Paint blendPaint = new Paint();

    public float progress = 0.0f;
    public float scale = 1.0f;

    public ProgressListener progressListener;
    public EndListener endListener;
    public StateListener stateListener;
    public Runnable startCallback = null;
    public Runnable finishCallback = null;

    /**
     * Created in the constructor and installed as paint's shader, so every setter that forwards to
     * it changes what the mask rectangle draws.
     */
    public final LoadingDiffusionShader diffusionShader;
    /**
     * Only setCausticShader reads the caustic fields below, so later changes to them reach the
     * shader only when setCausticShader is called again.
     */
    public LoadingMaskShader causticShader;
    public float causticOriginX, causticOriginY;
    public float causticScaleA, causticScaleB, causticThreshold, causticPower;

    public LoadingDiffusionNode(Context context) {
        super(new Paint());
        diffusionShader = new LoadingDiffusionShader(context);
        diffusionShader.setColor(0xFF000000);
        paint.setShader(diffusionShader);
        // DST_IN keeps the destination color scaled by the source alpha, so only the rectangle's
        // alpha matters and its color does not tint the source.
        paint.setBlendMode(BlendMode.DST_IN);
        setTranslate(false);

        // These defaults equal the first preset set in LoadingLightEffect: diffusion 0.6 and
        // highlight 0.65, 0.93 and 0.2.
        setDiffusionIntensity(0.6f);
        setCausticThreshold(0.6f);
        setHighlightParams(0.65f, 0.93f, 0.2f);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Without a source there is nothing to mask, so no layer is opened at all.
        if (sourceNode == null) {
            return;
        }

        // The full-canvas layer isolates the source, so the DST_IN rectangle clips only the source
        // and not whatever was already drawn on the canvas.
        int sc = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), blendPaint);
        sourceNode.draw(canvas);
        // The save and restore pair limits the translate to the rectangle; the source itself draws
        // untranslated.
        canvas.save();
        canvas.translate(originX, originY);
        canvas.drawRect(0, 0, regionWidth, regionHeight, paint);
        canvas.restore();
        // Popping back to the layer's save count composites the masked result through blendPaint,
        // which applies any exposure filter.
        canvas.restoreToCount(sc);
    }

    public void setProgressListener(ProgressListener listener) {
        this.progressListener = listener;
    }

    public void setEndListener(EndListener listener) {
        this.endListener = listener;
    }

    public void setSourceNode(CanvasRenderer.DrawNode node) {
        this.sourceNode = node;
    }

    public void setRegion(float x, float y, float w, float h) {
        this.originX = x;
        this.originY = y;
        this.regionWidth = w;
        this.regionHeight = h;
    }

    public void setDiffusionIntensity(float val) {
        RenderLog.debug("LoadingDiffusionNode", "setDiffusionIntensity() called with: intensity = [" + val + "]");
        diffusionShader.setDiffusionIntensity(val);
    }

    public void setExposure(float val) {
        RenderLog.debug("LoadingDiffusionNode", "setExposure() called with: ev = [" + val + "]");
        // Zero EV removes the filter instead of installing an identity matrix.
        if (val == 0) {
            blendPaint.setColorFilter(null);
        } else {
            // Scales RGB by 2 to the power EV, so 1 gives 2, -1 gives 0.5 and 0.9 gives about
            // 1.87. The alpha row stays 1 and there are no offsets.
            float s = (float) Math.pow(2.0, val);
            blendPaint.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(new float[]{
                    s, 0, 0, 0, 0,
                    0, s, 0, 0, 0,
                    0, 0, s, 0, 0,
                    0, 0, 0, 1, 0
            })));
        }
    }

    public void setHighlightParams(float highlightLow, float highlightHigh, float highlightIntensity) {
        RenderLog.debug("LoadingDiffusionNode", "setHighlightParams() called with: highlightLow = [" + highlightLow + "], highlightHigh = [" + highlightHigh + "], highlightIntensity = [" + highlightIntensity + "]");
        diffusionShader.setHighlight(highlightLow, highlightHigh, highlightIntensity);
    }

    public void setCausticThreshold(float val) {
        RenderLog.debug("LoadingDiffusionNode", "setCausticThreshold() called with: threshold = [" + val + "]");
        diffusionShader.setCausticThreshold(val);
    }


    @Override
    public void setSize(float width, float height) {
        RenderLog.debug("LoadingDiffusionNode", "setSize() called with: width = [" + width + "], height = [" + height + "]");
        // The base size is set first, then the shader gets the same width and height as its
        // resolution.
        super.setSize(width, height);
        diffusionShader.setResolution(width, height);
    }

    public void setStateListener(StateListener listener) {
        this.stateListener = listener;
    }

    public void setFinishCallback(Runnable runnable) {
        this.finishCallback = runnable;
    }

    /**
     * These listener types declare no members, and this node only stores the instances it is
     * given.
     */
    public interface EndListener {
    }


    public interface ProgressListener {

    }

    public interface StateListener {
    }





    /**
     * The new shader has its mask reset and then receives the current caustic center, radii and
     * feathers; passing null only clears the reference.
     */
    public void setCausticShader(LoadingMaskShader shader) {
        this.causticShader = shader;
        if (this.causticShader != null) {
            this.causticShader.resetMask();
            if (this.causticShader != null) {
                this.causticShader.setCircleCenter(this.causticOriginX, this.causticOriginY);
                this.causticShader.setInitialRadius(this.causticScaleA);
                this.causticShader.setTargetRadius(this.causticScaleB);
                this.causticShader.setInitialFeather(this.causticThreshold);
                this.causticShader.setTargetFeather(this.causticPower);
            }
        }
    }
}
