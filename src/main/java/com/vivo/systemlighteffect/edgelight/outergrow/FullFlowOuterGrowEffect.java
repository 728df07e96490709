/*
 * Draws a full outline of flowing colours with a blurred outer glow. The constructor runs
 * configureDimensions, builds the FlowShader drawable at zero alpha, calls initEffects and
 * registers itself as the update listener. onUpdate computes the outline from borderWidth and
 * glowRadius, refreshes the flow drawable when colours exist, and relayouts. The animations share
 * progress, which scales the flow alpha. When the fade-out ends it clears collapsing, calls
 * finishEffect and clears animating, and the glow layer's end callback also clears animating.
 * Drawing goes into a layer padded by glowRadius.
 */
package com.vivo.systemlighteffect.edgelight.outergrow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.animation.PathInterpolator;

import com.vivo.systemlighteffect.base.BaseLightEffect;
import com.vivo.systemlighteffect.base.PriveRixBasedOuterGrowLightEffect;

import app.animation3.AnimationConfig;

import shader.FlowShader;

import drawable.LightColors;

import render.RenderNodes;

/**
 * 使用 PriveRixBasedOuterGrowLightEffect 完成视图渲染
 */
public class FullFlowOuterGrowEffect extends PriveRixBasedOuterGrowLightEffect implements BaseLightEffect.UpdateListener {
    public boolean animating;
    public boolean collapsing;
    public float borderWidth = 2.0f;
    public float glowRadius = 50.0f;
    public FlowShader flowShader = null;
    public RenderNodes.FlowDrawable flowDrawable = null;
    public float flowAlpha = 100.0f;
    public float progress = 0.0f;

    public FullFlowOuterGrowEffect(Context context) {
        super(context, 301, 1.0f, 200.0f);
        // Runs before initFlowDrawable, so subclass overrides set the outline sizes first. An
        // override runs here before the subclass's own field initialisers.
        configureDimensions();
        initFlowDrawable();
        initEffects();
        setUpdateListener(this);
        // 渐显动画
        registerAnimation(1001, new AnimationConfig(0, 350,
                new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f),
                (v, delta) -> {
                    // Example: a delta of 175 moves progress from 0 to 0.5; the clamp holds it at
                    // 1.
                    progress = Math.min(1.0f, progress + delta / 350.0f);
                    applyProgress(progress);
                    invalidatePlateShader();
                }));

        // 渐隐动画
        registerAnimation(1002, new AnimationConfig(0, 1000,
                (v, delta) -> {
                    progress = Math.max(0.0f, progress - delta / 1000.0f);
                    applyProgress(progress);
                    invalidatePlateShader();
                },
                () -> {
                    collapsing = false;
                    finishEffect();
                    animating = false;
                }));

        // 持续动画
        registerAnimation(2000, new AnimationConfig(0, Integer.MAX_VALUE, (v, delta) -> {
            invalidatePlateShader();
        }));

        registerTimelines();
    }

    private void initFlowDrawable() {
        flowShader = new FlowShader(context);

        Paint paint = new Paint();
        paint.setShader(flowShader);
        flowDrawable = new RenderNodes.FlowDrawable(paint);

        applyProgress(progress);
        addDrawable(flowDrawable);
    }

    private void applyProgress(float progress) {
        // Maps progress 0..1 to a shader alpha of 0..flowAlpha/255. At full progress with
        // flowAlpha 100 this is about 0.39.
        flowShader.setAlpha(progress * flowAlpha / 255.0f);
    }

    @Override
    public void onUpdate() {
        LightColors colors = computeOutline(borderWidth, glowRadius, true);
        // Without colours the drawable keeps its last colours and path, but the layout still
        // updates.
        if (colors.getColors() != null) {
            flowDrawable.setColors(colors.getColors());
            flowDrawable.setPositions(colors.getPositions());
            flowDrawable.setPath(colors.getPath());
        }
        updateLayout();
    }

    @Override
    public void draw(Canvas canvas) {
        // Anything drawn farther than glowRadius beyond the bounds is clipped by this layer.
        canvas.saveLayer(getBoundsLeft() - glowRadius, getBoundsTop() - glowRadius,
                getBoundsRight() + glowRadius, getBoundsBottom() + glowRadius,
                null, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        canvas.restore();
    }

    public final void registerTimelines() {
        registerAnimation(1003, new AnimationConfig(0, Integer.MAX_VALUE, (v, delta) -> {
            invalidatePlateShader();
        }));

        initBlurLayer(() -> {
            animating = false;
        });
    }

    /**
     * Hook for subclasses to set glowRadius and borderWidth. It runs from this constructor, so
     * overrides must not rely on their own fields.
     */
    public void configureDimensions() {
    }

    public void setGlowRadius(float radius) {
        glowRadius = radius;
    }

    public void setBorderWidth(float width) {
        borderWidth = width;
    }
}
