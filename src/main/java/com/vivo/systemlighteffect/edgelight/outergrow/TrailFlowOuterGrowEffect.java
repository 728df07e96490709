/*
 * Draws an edge glow as two outline layers, a flowing gradient and a softened trail, each painted
 * by its own shader that gets the same start, middle and end colors. The constructor builds both
 * layers and registers a layout callback that copies the measured outline onto them and sets the
 * trail length as a share of the path length. Four state animations move a shared progress value
 * between 0 and 1, and two of them also advance a shared flow offset. Each step pushes the new
 * values to both shaders and calls invalidatePlateShader. Drawing wraps the parent's drawing in a
 * layer widened by the margin.
 */
package com.vivo.systemlighteffect.edgelight.outergrow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.vivo.systemlighteffect.base.PriveRixBasedOuterGrowLightEffect;

import app.animation3.AnimationConfig;

import shader.FlowShader;
import shader.TrailGlowShader;

import light.LightColors;
import render.RenderNodes;

import app.diag.ViewHdrUtils;

public class TrailFlowOuterGrowEffect extends PriveRixBasedOuterGrowLightEffect {
    /**
     * Margin added around the bounds, both when measuring the outline in the layout callback and
     * when sizing the draw layer; the constructor sets it to 47.
     */
    public float layerMargin;
    public FlowShader innerShader = null;
    public RenderNodes.FlowDrawable innerLayer = null;
    public TrailGlowShader trailShader = null;
    public RenderNodes.FlowDrawable trailLayer = null;
    /**
     * Measured in the same units as pathLength; the shaders get the ratio, so 1200 over a 2000
     * path gives 0.6.
     */
    public float trailLength = 1200.0f;
    /**
     * Replaced by the measured outline length on each layout pass, so the 2000 default holds only
     * before the first pass.
     */
    public float pathLength = 2000.0f;
    public float progress = 0.0f;
    public float offset = 0.0f;
    public float flowSpeed = 0.2f;
    /**
     * Colors are RGBA floats in 0..1; the end color matches the start color but has zero alpha.
     */
    public final float[] startColors = {1.0f, 0.0f, 1.0f, 1.0f};
    public final float[] endColors = {1.0f, 0.0f, 1.0f, 0.0f};
    public final float[] midColors = {1.0f, 0.52f, 1.0f, 1.0f};
    public float trailSoftness = 0.7f;
    public float trailIntensity = 1.0f;
    public Paint trailPaint;
    public float outerWidth;
    public float innerWidth;
    public float initialScale;
    public float glowScale;

    public TrailFlowOuterGrowEffect(Context context) {
        super(context, 301, 1.0f, 200.0f);
        this.layerMargin = 47.0f;
        this.outerWidth = 2.0f;
        this.innerWidth = 2.0f;
        this.initialScale = 2.0f;
        this.glowScale = 1.4f;
        initInnerLayer();
        initEffects();
        setBlurWidth(this.initialScale);
        setBlurAlpha(20.0f);
        // initTrailLayer must run before applyBlur, which reads trailPaint and trailShader; both
        // are null until this call.
        initTrailLayer();
        applyBlur(this.glowScale);
        setLayoutCallback(() -> {
            LightColors colors = obtainColors(1.0f, this.layerMargin, true);
            this.pathLength = colors.getLength();
            // Skipping when there is no outline or the length is not positive keeps the trail
            // ratio from dividing by zero; the layers then keep their previous outline, and
            // updateLayout still runs.
            if (colors.getOutline() != null && this.pathLength > 0.0f) {
                this.innerLayer.setOutline(colors.getOutline());
                this.innerLayer.setOutlineBounds(colors.getOutlineBounds());
                this.innerLayer.setOutlineRadius(colors.getOutlineRadius());
                this.innerShader.setTrailRatio(this.trailLength / this.pathLength);
                this.trailLayer.setOutline(colors.getOutline());
                this.trailLayer.setOutlineBounds(colors.getOutlineBounds());
                this.trailLayer.setOutlineRadius(colors.getOutlineRadius());
                this.trailShader.setTrailRatio(this.trailLength / this.pathLength);
            }
            updateLayout();
        });
        // Fade in
        addStateAnimation(1001, new AnimationConfig(0, Integer.MAX_VALUE, (fraction, delta) -> {
            // Progress rises by delta/500 and is capped at 1, so 500 units of delta take it from 0
            // to full; a delta of 16 adds 0.032. The config's end is Integer.MAX_VALUE, so the
            // callback keeps running after the cap.
            this.progress = Math.min(1.0f, this.progress + (delta / 500.0f));
            this.innerShader.setProgress(this.progress);
            this.trailShader.setProgress(this.progress);
            invalidatePlateShader();
        }));
        // Fade out
        addStateAnimation(1002, new AnimationConfig(0, 500, (fraction, delta) -> {
            // Mirrors the fade in and is floored at 0; the config's span of 500 equals the
            // divisor.
            this.progress = Math.max(0.0f, this.progress - (delta / 500.0f));
            this.innerShader.setProgress(this.progress);
            this.trailShader.setProgress(this.progress);
            invalidatePlateShader();
        }));
        // Fade in while the trail keeps flowing
        addStateAnimation(2001, new AnimationConfig(0, Integer.MAX_VALUE, (fraction, delta) -> {
            this.progress = Math.min(1.0f, this.progress + (delta / 500.0f));
            this.innerShader.setProgress(this.progress);
            this.trailShader.setProgress(this.progress);
            // The offset grows by flowSpeed for each 1000 units of delta, so with 0.2 a delta of
            // 16 adds 0.0032; it is never wrapped and keeps growing while the state runs.
            this.offset += (delta / 1000.0f) * this.flowSpeed;
            this.innerShader.setOffset(this.offset);
            this.trailShader.setOffset(this.offset);
            invalidatePlateShader();
        }));
        // Fade out while the trail keeps flowing
        addStateAnimation(2002, new AnimationConfig(0, 500, (fraction, delta) -> {
            // The same progress step as the plain fade out, plus the offset advance used by the
            // flowing fade in.
            this.progress = Math.max(0.0f, this.progress - (delta / 500.0f));
            this.innerShader.setProgress(this.progress);
            this.trailShader.setProgress(this.progress);
            this.offset += (delta / 1000.0f) * this.flowSpeed;
            this.innerShader.setOffset(this.offset);
            this.trailShader.setOffset(this.offset);
            invalidatePlateShader();
        }));
    }

    private void initInnerLayer() {
        this.innerShader = new FlowShader(context);
        this.innerShader.setProgress(this.progress);
        this.innerShader.setOffset(this.offset);
        this.innerShader.setStartColor(this.startColors);
        this.innerShader.setEndColor(this.endColors);
        this.innerShader.setMidColor(this.midColors);
        Paint paint = new Paint();
        paint.setShader(this.innerShader);
        this.innerLayer = new RenderNodes.FlowDrawable(paint);
        addChild(this.innerLayer);
    }

    @Override
    public void draw(Canvas canvas) {
        // Widens the offscreen layer by layerMargin on every side so glow drawn outside the bounds
        // is kept; the restore below must pair with this save.
        canvas.saveLayer(getBoundsLeft() - this.layerMargin, getBoundsTop() - this.layerMargin, getBoundsRight() + this.layerMargin, getBoundsBottom() + this.layerMargin, null, 31);
        super.draw(canvas);
        canvas.restore();
    }

    public final void initTrailLayer() {
        this.trailShader = new TrailGlowShader(context);
        this.trailShader.setProgress(this.progress);
        this.trailShader.setTint(-1);
        this.trailShader.setOffset(this.offset);
        this.trailShader.setStartColor(this.startColors);
        this.trailShader.setEndColor(this.endColors);
        this.trailShader.setMidColor(this.midColors);
        // Softness and intensity are set only on the trail shader; the inner flow shader gets no
        // such values.
        this.trailShader.setSoftness(this.trailSoftness);
        this.trailShader.setIntensity(this.trailIntensity);
        this.trailPaint = new Paint();
        this.trailPaint.setShader(this.trailShader);
        this.trailLayer = new RenderNodes.FlowDrawable(this.trailPaint);
        addChild(this.trailLayer);
    }

    /**
     * Marks both the trail paint and its shader as HDR with the given scale; the constructor
     * passes glowScale, 1.4, and the inner layer's paint is left as it is.
     */
    public final void applyBlur(float radiusScale) {
        ViewHdrUtils.setPaintHdrInfo(this.trailPaint, true, radiusScale);
        ViewHdrUtils.setShaderHdrInfo(this.trailShader, true, radiusScale);
    }
}
