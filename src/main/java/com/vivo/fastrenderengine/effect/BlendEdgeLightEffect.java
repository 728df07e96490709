/*
 * Renders the base effect's nodes into an offscreen layer and composites it with an SRC_IN paint,
 * so the light shows only where the destination already has content. The constructor disables the
 * base layer, sets plate timing, enables HDR glow and registers the effect as a PathListener
 * decorator. setGlow keeps the layer paint's HDR info and the shared state ratio in step, and
 * setAlpha is a no-op.
 */
package com.vivo.fastrenderengine.effect;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.priverix.PriveRixScaleConfig;
import app.diag.RenderLog;
import app.diag.ViewHdrUtils;

import com.vivo.fastrenderengine.base.CanvasLightEffect;

import render.PathListener;

public final class BlendEdgeLightEffect extends CanvasLightEffect implements PathListener {

    /**
     * Width captured from the first setBounds call that supplies it; later calls leave it
     * unchanged.
     */
    public float scaleWidth;

    public final Paint blendPaint = new Paint();

    @Override
    public final String getEffectName() {
        return "BlendEdgeLightEffect";
    }

    public BlendEdgeLightEffect(Context context) {
        super(context, 101);
        useLayer = false;
        initRender();
        shapeType.setPlateTiming(14f);
        blendPaint.setBlendMode(BlendMode.SRC_IN);
        setGlow(true, 1.4f);
        decorators.add(this);
    }

    @Override
    public final PriveRixScaleConfig createClipBounds() {
        return PriveRixScaleConfig.SCALE_TWO;
    }

    @Override
    public final void setAlpha(int alpha) {

    }

    @Override
    public final void setBounds(float left, float top, float innerWidth, float innerHeight) {
        // Only a non-positive stored width is replaced, so a call with innerWidth 0 leaves it at 0
        // and the next call still records its width.
        if (scaleWidth <= 0) {
            scaleWidth = innerWidth;
        }
        RenderLog.debug(getEffectName(), "[setScaleRatio] width:" + scaleWidth + ",innerWidth:" + innerWidth);
    }

    @Override
    public final void draw(Canvas root) {
        // Everything super.draw paints lands in this layer; restore then blends the whole layer
        // through blendPaint's SRC_IN mode.
        root.saveLayer(0, 0, getWidth(), getHeight(), blendPaint);
        super.draw(root);
        root.restore();
    }

    @Override
    public final void setGlow(boolean hdrEnable, float hdrRatio) {
        super.setGlow(hdrEnable, hdrRatio);
        // 设置Paint的HDR属性
        ViewHdrUtils.setPaintHdrInfo(blendPaint, hdrEnable, hdrEnable ? hdrRatio : 1f);
        shapeType.state.hdrRatio.setValue(hdrEnable ? hdrRatio : 1f);
        RenderLog.debug(getEffectName(), "setHdr:" + hdrRatio);
    }
}
