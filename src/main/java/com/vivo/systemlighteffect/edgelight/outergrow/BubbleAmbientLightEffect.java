/*
 * Adds an ambient shaded layer to the plate-shader outer glow, with a grow radius of 100. The
 * constructor creates the AmbientShader and its drawable before initEffects, so the ambient
 * drawable is added first. It then sets the blur scale and alpha, which need initEffects done, and
 * relayouts on each update. Two animations move ambientProgress, the shader alpha, between 0 and 1
 * and refresh the plate shader each frame. Bounds changes resize the ambient drawable and shader.
 */
package com.vivo.systemlighteffect.edgelight.outergrow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.vivo.systemlighteffect.base.PriveRixBasedOuterGrowLightEffect;

import app.animation3.AnimationConfig;

import shader.AmbientShader;

import render.RenderNodes;

/**
 * 已弃用的代码
 */
@Deprecated
public class BubbleAmbientLightEffect extends PriveRixBasedOuterGrowLightEffect {
    public float glowPadding = 0.0f;
    public AmbientShader ambientShader = null;
    public RenderNodes.AmbientDrawable ambientDrawable = null;
    public float ambientProgress = 0.0f;

    public BubbleAmbientLightEffect(Context context) {
        super(context, 101, 1.0f, 100.0f);
        initAmbientShader();
        initEffects();
        setBlurScale(1.4f);
        setBlurAlpha(40.0f);

        setUpdateListener(() -> updateLayout());

        registerAnimation(1001, new AnimationConfig(0, Integer.MAX_VALUE, (v, delta) -> {
            // The step is delta/500, clamped at 1, so alpha tops out after 500 units of delta even
            // though the animation's duration is unbounded.
            ambientProgress = Math.min(1.0f, ambientProgress + delta / 500.0f);
            ambientShader.setAlpha(ambientProgress);
            invalidatePlateShader();
        }));

        registerAnimation(1002, new AnimationConfig(0, 500, (v, delta) -> {
            ambientProgress = Math.max(0.0f, ambientProgress - delta / 500.0f);
            ambientShader.setAlpha(ambientProgress);
            invalidatePlateShader();
        }));
    }

    private void initAmbientShader() {
        ambientShader = new AmbientShader(context);
        // Starts at the current progress of 0, so the ambient layer stays invisible until an
        // animation raises it.
        ambientShader.setAlpha(ambientProgress);
        ambientShader.setParams(1.0f, 0.84f, 0.53f, 0.9f, 0.3f, 0.0f);

        Paint paint = new Paint();
        paint.setShader(ambientShader);
        ambientDrawable = new RenderNodes.AmbientDrawable(paint);
        addDrawable(ambientDrawable);
    }

    @Override
    public void drawContent(Canvas canvas) {
        // With glowPadding at 0 the layer matches the bounds exactly, so content drawn outside
        // them is clipped.
        canvas.saveLayer(getBoundsLeft() - glowPadding, getBoundsTop() - glowPadding,
                getBoundsRight() + glowPadding, getBoundsBottom() + glowPadding,
                null, Canvas.ALL_SAVE_FLAG);
        super.drawContent(canvas);
        canvas.restore();
    }

    @Override
    public void onBoundsChanged(int startX, int startY, int endX, int endY) {
        super.onBoundsChanged(startX, startY, endX, endY);
        // The null checks cover calls made before the ambient drawable and shader have been
        // created.
        if (ambientDrawable != null) {
            // The ambient drawable and shader receive the bounds' width and height as their size.
            ambientDrawable.setSize(endX - startX, endY - startY);
        }
        if (ambientShader != null) {
            ambientShader.setSize(endX - startX, endY - startY);
        }

    }
}
