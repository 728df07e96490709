/*
 * Renders the base surface light inside a layer that the blend paint composites with SRC_IN. It
 * sets its own intensity and contrast at construction. A state change for surface type 9002
 * retunes them by night mode. The path listener records the shape width, but only when the
 * renderer is not in icon mode.
 */
package com.vivo.fastrenderengine.lighteffect;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.priverix.PriveRixScaleConfig;

import callMe.LogWriter;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

import render.PathListener;

public final class IconSurfaceLightEffect extends BaseSurfaceLightEffect implements PathListener {

    public final Paint blendPaint;
    public float width4;

    public IconSurfaceLightEffect(Context context) {
        super(context, 101, 1.0f);
        blendPaint = new Paint();
        initRenderer();
        setupAlphaAnimations();

        blendPaint.setBlendMode(BlendMode.SRC_IN);
        addListener(this);
        // These values stand until onStateChanged receives surface type 9002, which replaces them
        // with 0.9 and 1.4 by day or 1.1 and 1.0 at night.
        setIntensity(1.7f);
        setContrast(1.4f);
        // Turned off because onDraw supplies its own layer with the blend paint.
        setSaveLayerEnabled(false);
    }

    @Override
    public String getEffectName() {
        return "IconSurfaceLightEffect";
    }

    @Override
    public void onStateChanged(boolean isNightMode, boolean isUseHdr, int surfaceType) {
        if (surfaceType == 9002) {
            if (getRendererInfo() != null) {
                // The radius changes only when renderer info exists; intensity and contrast are
                // set either way.
                setRadius2(4.4f);
            }
            if (isNightMode) {
                setIntensity(1.1f);
                setContrast(1.0f);
            } else {
                setIntensity(0.9f);
                setContrast(1.4f);
            }
        }
    }

    @Override
    public PriveRixScaleConfig getSourceRect() {
        return PriveRixScaleConfig.SCALE_TWO;
    }

    @Override
    public void onShapeChanged(float left, float top, float width, float height) {
        // In icon mode the width is left untouched and nothing is logged.
        if (renderer.isIconMode()) {
            return;
        }
        width4 = width;
        LogWriter.write(width4, "[onShapeChanged] Icon mode enabled: width=", "IconSurfaceLightEffect");
    }

    @Override
    public void onAlphaChanged(int alpha) {
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The blend paint is applied when the layer is restored, so the SRC_IN composite covers
        // everything drawn by super.onDraw.
        canvas.saveLayer(0.0f, 0.0f, getWidth(), getHeight(), blendPaint);
        super.onDraw(canvas);
        canvas.restore();
    }
}
