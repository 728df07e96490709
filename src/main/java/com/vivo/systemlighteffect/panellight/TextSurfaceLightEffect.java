/*
 * Draws the base light effect into an offscreen layer composited with SRC_IN, then fills a
 * translucent overlay rectangle inside that layer. setFillColor picks the overlay colour, and
 * onBoundsChanged rescales and offsets priveRixShader from the current angle.
 */
package com.vivo.systemlighteffect.panellight;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

import callback.LightEffectCallback;

/**
 * @ClassName: TextSurfaceLightEffect
 */
public class TextSurfaceLightEffect extends BaseSurfaceLightEffect implements LightEffectCallback {

    public final Paint layerPaint = new android.graphics.Paint();

    public boolean highlighted = false;

    public final Paint overlayPaint = new android.graphics.Paint();

    public TextSurfaceLightEffect(Context pContext) {
        super(pContext, 101, 1.0f);
        initSurface();
        overlayPaint.setStyle(Paint.Style.FILL);
        setFillColor(false);
        setEdgeWidth(5.0f);
        initLightLayer();
        layerPaint.setBlendMode(BlendMode.SRC_IN);
        setEffectCallback(this);
    }

    @Override
    public void onAnimationEvent(int pEventAction) {
    }

    @Override
    public void onBoundsChanged(float pFrom, float pTo, float pX, float pY) {
        float angle = getAngle();
        // Angle 90 with pX 60 gives scale 1.0 and an x offset of 15 minus edgeOffset.
        priveRixShader.setScale(angle / (1.5f * pX));
        priveRixShader.setOffset(-edgeOffset + (pX * 0.5f) / 2.0f, -edgeOffset);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // SRC_IN keeps the layer only where content already on the canvas has alpha.
        canvas.saveLayer(0.0f, 0.0f, getEffectWidth(), getEffectHeight(), layerPaint);
        super.onDraw(canvas);
        canvas.drawRect(0.0f, 0.0f, getEffectWidth(), getEffectHeight(), overlayPaint);
        canvas.restore();
    }

    /**
     * A grey at alpha 0x33 when highlighted, otherwise white at alpha 0x0f.
     */
    public final void setFillColor(boolean pHighlighted) {
        if (pHighlighted) {
            overlayPaint.setColor(0x339d9d9d);
        } else {
            overlayPaint.setColor(0x0fffffff);
        }
    }
}
