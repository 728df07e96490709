/*
 * Draws the base effect's content into an offscreen layer, then covers the whole surface with a
 * translucent fill whose colour and blend mode follow night mode. By day that is about 6% white
 * with DARKEN, and at night 20% grey with OVERLAY. The constructor sets the daytime fill and
 * registers the instance as its own PathListener. onStateChanged then swaps the fill, setBounds
 * keeps only its third value as intensity, and setAlpha ignores its input.
 */
package com.vivo.fastrenderengine.lighteffect;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

import app.priverix.PriveRixScaleConfig;
import callMe.DebugLogger;
import render.PathListener;
import text.BoolConcat;

public final class TextSurfaceLightEffect extends BaseSurfaceLightEffect implements PathListener {
    public float blurRadius = 4f;
    public float intensity;
    public final Paint layerPaint = new Paint();
    public final Paint fillPaint = new Paint();

    public TextSurfaceLightEffect(Context context) {
        super(context, 101, 1.0f);
        initRenderer();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(0x0FFFFFFF);
        fillPaint.setBlendMode(null);
        fillPaint.setBlendMode(BlendMode.DARKEN);
        setRadius2(blurRadius);
        setupAlphaAnimations();
        // SRC_ATOP on the layer paint keeps the layer's pixels only where the canvas already has
        // content when the layer is composited at restore time.
        layerPaint.setBlendMode(BlendMode.SRC_ATOP);
        addListener(this);
        setIntensity(1.5f);
        setContrast(1.5f);
        setSaveLayerEnabled(false);
    }

    @Override
    public final String getEffectName() {
        return "TextSurfaceLightEffect";
    }

    @Override
    public final void onStateChanged(boolean isNightMode, boolean isHdrMode, int scene) {
        DebugLogger.log(
                BoolConcat.concat("[setEffectEnv] isNightMode:", isNightMode, ", enableHdr:", isHdrMode, ", requestScene:"),
                scene,
                "TextSurfaceLightEffect"
        );
        if (isNightMode) {
            fillPaint.setBlendMode(null);
            // Alpha 0x33 is 51 of 255, so the night wash is a 20% grey that OVERLAY mixes with the
            // text.
            fillPaint.setColor(0x339D9D9D);
            fillPaint.setBlendMode(BlendMode.OVERLAY);
        } else {
            // Alpha 0x0F is 15 of 255, so the daytime wash is a faint white that DARKEN can only
            // pull lighter pixels toward.
            fillPaint.setColor(0x0FFFFFFF);
            fillPaint.setBlendMode(null);
            fillPaint.setBlendMode(BlendMode.DARKEN);
        }
    }

    @Override
    public final void setAlpha(int alpha) {
    }

    @Override
    public final void setBounds(float left, float top, float intensity, float bottom) {
        // Only the third value is kept; the edge values are dropped.
        this.intensity = intensity;
    }

    @Override
    public final void draw(Canvas canvas) {
        // Saving first lets one restoreToCount undo both the clip and the layer. That restore is
        // also when the layer is composited through layerPaint.
        int saveCount = canvas.save();
        if (clipPath != null) {
            canvas.clipPath(clipPath);
        }
        // The content is drawn into a layer, then tinted by the fill paint's blend mode
        canvas.saveLayer(0f, 0f, getWidth(), getHeight(), layerPaint);
        super.draw(canvas);
        // The fill is drawn inside the layer after the content, so its blend mode mixes with what
        // super.draw produced rather than with the canvas below.
        canvas.drawRect(0f, 0f, getWidth(), getHeight(), fillPaint);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public final PriveRixScaleConfig getSourceRect() {
        // Returns the same fixed scale config on every call.
        return PriveRixScaleConfig.SCALE_TWO_ALT;
    }
}
