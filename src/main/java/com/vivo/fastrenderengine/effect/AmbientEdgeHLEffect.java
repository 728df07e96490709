/*
 * Draws an edge highlight by masking already-drawn content with an arc-shaped shader on a
 * rounded-rect node. The constructor builds the paint with the AmbientEdgeHighLight shader in
 * DST_IN mode, adds the node, and registers a layout listener. On each layout, that listener
 * resizes the node and recenters the shader's circle. setGlow pushes the chosen HDR ratio into the
 * shared shape state.
 */
package com.vivo.fastrenderengine.effect;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Paint;

import app.diag.ScreenUtils;

import com.vivo.fastrenderengine.base.CanvasLightEffect;

import effects.shaders.AmbientEdgeHighLight;

import app.blur2.CanvasRenderer;

/* 边缘高光 */
public final class AmbientEdgeHLEffect extends CanvasLightEffect {

    public final AmbientEdgeHighLight ambientShader;
    public final CanvasRenderer.RoundRectNode roundRectNode;


    @Override
    public final String getEffectName() {
        return "AmbientEdgeHLEffect";
    }

    public AmbientEdgeHLEffect(Context context) {
        super(context, 201);
        initRender();
        // Computed once and captured by the layout listener, so the stroke width stays fixed while
        // the view resizes.
        float strokeWidth = ScreenUtils.dpToPx(context, 1.6f);
        ambientShader = new AmbientEdgeHighLight(context);
        ambientShader.setStrokeWidth(strokeWidth);
        ambientShader.setOpacity(0.4f);
        Paint paint = new Paint();
        paint.setShader(ambientShader);
        // DST_IN keeps destination pixels only where this shader has coverage, so the node acts as
        // a mask rather than adding colour.
        paint.setBlendMode(BlendMode.DST_IN);
        roundRectNode = new CanvasRenderer.RoundRectNode(paint);
        addNode(roundRectNode);
        roundRectNode.setLayoutListener((width, height, left, top) -> {
            roundRectNode.setPosition(0, 0);
            roundRectNode.setSize(width, height);
            ambientShader.setCenter(width / 2f, height / 2f);
            float minWH = Math.min(width, height);
            // Half the shorter side minus half the stroke keeps the stroke inside the node; e.g.
            // 100x60 with a 4 px stroke gives (60 - 4) / 2 = 28.
            float radius = (minWH - strokeWidth) / 2f;
            ambientShader.setRadius(radius);
        });
        setGlow(true, 1.2f);
        ambientShader.setStartAngle(45);
        ambientShader.setSweepAngle(180);
    }

    @Override
    public final void setGlow(boolean hdrEnable, float hdrRatio) {
        super.setGlow(hdrEnable, hdrRatio);
        // With HDR disabled the state ratio falls back to 1 regardless of the hdrRatio passed in.
        shapeType.state.hdrRatio.setValue(!hdrEnable ? 1f : hdrRatio);
    }
}
