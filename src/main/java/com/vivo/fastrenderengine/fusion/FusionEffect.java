/*
 * Holds public tuning values for an outer light effect and draws the inherited effect inside an
 * offscreen layer exactly the size of its bounds, so nothing drawn outside those bounds reaches
 * the canvas.
 */
package com.vivo.fastrenderengine.fusion;

import android.content.Context;
import android.graphics.Canvas;

import com.vivo.fastrenderengine.base.BaseOuterLightEffect;

import java.lang.ref.WeakReference;

public final class FusionEffect extends BaseOuterLightEffect {
    private static final String TAG = "FusionEffect";
    private static final float CORNER_RADIUS_ALL = 20.0f;
    public float glowRadius = 30.0f;
    public int edgePosition = 0;
    public float outerGlowRadius = 1.0f;
    public float borderWidth = 1.0f;
    /**
     * Three parallel per-layer arrays of radius, width and enabled flag; by default only the first
     * layer is enabled.
     */
    public final float[] layerRadii = {CORNER_RADIUS_ALL, CORNER_RADIUS_ALL, CORNER_RADIUS_ALL};
    public final float[] layerWidths = {2.0f, 2.0f, 2.0f};
    public final boolean[] layerEnabled = {true, false, false};
    public int noiseColor1 = -10053121;
    public float strokeWidth = 2.0f;
    public float noiseSpeed = 1.0f;
    public boolean clippingEnabled = true;
    public boolean blurPending = false;
    public float noiseAmplitude = 0.0f;
    public float alphaAmount = 1.0f;
    public float rasterizeScale = 1.0f;
    public float maskOpacity = 0.15f;
    public int shadowColor = -1;
    public boolean shadowEnabled = true;
    public float gradientAngle = 0.0f;
    public int noiseColor2 = -10053121;
    public float occlusionStart = 0.0f;
    public float occlusionEnd = 0.0f;
    /**
     * Three slots, the same count as the layer arrays; the weak references do not keep their
     * referents alive.
     */
    public final WeakReference[] bubbleRefs = new WeakReference[3];
    public boolean hasUnpremultiply = false;

    public FusionEffect(Context context) {
        super(context);
    }

    @Override
    public final String getEffectName() {
        return TAG;
    }

    @Override
    public final void draw(Canvas canvas) {
        // The layer is popped by the restore after super.draw.
        canvas.saveLayer(getLeft(), getTop(), getRight(), getBottom(), null);
        super.draw(canvas);
        canvas.restore();
    }
}
