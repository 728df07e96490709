/*
 * Draws a filled rounded-rectangle bubble node on top of the base surface light, themed for night
 * or day. applyTheme switches the base color mode and the bubble paint's color and blend mode:
 * OVERLAY at night, DARKEN by day. It runs at construction and on every state change. setBounds
 * sizes the bubble to the bounds minus the insets and gives it the inherited corner radius.
 * onShapeChanged forwards the scale ratio to the renderer, and onDraw wraps the base drawing in a
 * layer sized to the bubble node.
 */
package com.vivo.fastrenderengine.lighteffect;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.blur2.CanvasRenderer.DrawNode;
import app.blur2.CanvasRenderer.RoundRectNode;

import app.priverix.PriveRixScaleConfig;

import app.diag.RenderLog;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

import render.PathListener;

public final class InnerBubbleSurfaceLightEffect extends BaseSurfaceLightEffect implements PathListener {
    public final RoundRectNode bubbleDrawable;
    public final Paint bubblePaint;
    /**
     * Passed unchanged to the renderer on each shape change; no code here changes it from 1.
     */
    public float scaleRatio = 1.0f;
    /**
     * applyTheme reapplies this as the radius, so the radius stays at 4 across theme switches.
     */
    public float strokeWidth = 4.0f;
    public float width5;
    public boolean nightMode = false;

    public InnerBubbleSurfaceLightEffect(Context context) {
        super(context, 301, 1.0f);
        initRenderer();
        setupAlphaAnimations();
        setRadius2(strokeWidth);

        // Flag 1 is anti-aliasing. The paint must exist before applyTheme runs, because applyTheme
        // sets its color and blend mode.
        bubblePaint = new Paint(1);
        bubblePaint.setStyle(Paint.Style.FILL);
        applyTheme(nightMode);

        bubbleDrawable = new RoundRectNode(bubblePaint);
        addNode(bubbleDrawable);
        addListener(this);
    }

    @Override
    public String getEffectName() {
        return "InnerBubbleSurfaceLightEffect";
    }

    @Override
    public void onStateChanged(boolean isNightMode, boolean isHdrDisplay,
                               int surfaceType) {
        RenderLog.info(getEffectName(),
                "[setEffectEnv] isNightMode:" + isNightMode + ", enableHdr:"
                        + isHdrDisplay + ", requestScene:" + surfaceType);
        this.nightMode = isNightMode;
        applyTheme(isNightMode);
    }

    @Override
    public PriveRixScaleConfig getSourceRect() {
        return PriveRixScaleConfig.SCALE_ONE;
    }

    public void applyTheme(boolean isNightMode) {
        if (isNightMode) {
            setColorMode(302);
            setRadius2(strokeWidth);
            bubblePaint.setColor(452984831);
            bubblePaint.setBlendMode(null);
            bubblePaint.setBlendMode(BlendMode.OVERLAY);
            return;
        }
        setColorMode(301);
        setRadius2(strokeWidth);
        bubblePaint.setColor(446537117);
        bubblePaint.setBlendMode(null);
        bubblePaint.setBlendMode(BlendMode.DARKEN);
    }

    @Override
    public void onShapeChanged(float left, float top, float width, float height) {
        RenderLog.debug(getEffectName(),
                "[onShapeChanged] left:" + left + ", top:" + top + ", width:"
                        + width + ", height:" + height);
        this.width5 = width;
        float ratio = this.scaleRatio;
        RenderLog.debug(getEffectName(),
                "[setScaleRatio] width:" + width + ", scaleRatio:" + ratio);
        renderer.setScaleRatio(ratio);
    }

    @Override
    public void onAlphaChanged(int alpha) {
    }

    @Override
    public void onDraw(Canvas canvas) {
        DrawNode drawNode = bubbleDrawable;
        // The save and the restore are guarded by the same null check, so they stay paired.
        if (drawNode != null) {
            canvas.saveLayer(0.0f, 0.0f, drawNode.getWidth(),
                    bubbleDrawable.getHeight(), null);
        }
        super.onDraw(canvas);
        if (bubbleDrawable != null) {
            canvas.restore();
        }
    }

    @Override
    public void setBounds(int w, int h, int oldw, int oldh) {
        super.setBounds(w, h, oldw, oldh);
        RenderLog.debug(getEffectName(),
                "[onSizeChanged] w:" + w + ", h:" + h + ", oldw:" + oldw
                        + ", oldh:" + oldh);
        // The inner size excludes the insets; for w 400 with left and right insets of 20, the
        // bubble is 360 wide, and the height is reduced the same way.
        this.width5 = w - this.leftInset - this.rightInset;
        float f2 = (h - this.topInset) - this.bottomInset;
        DrawNode drawNode = bubbleDrawable;
        if (drawNode != null) {
            drawNode.setSize3(width5, f2);
            bubbleDrawable.setCornerRadius(cornerRadius,
                    cornerRadius);
        }
    }
}
