/*
 * Surface light effect that runs a blend-shape gradient diffusion and draws itself behind content
 * already on the canvas. The constructor sets up the renderer and alpha animations, starts the
 * diffusion and then enables the gradient. setGradientEnabled changes nothing while diffusionLayer
 * is null.
 */
package com.vivo.fastrenderengine.effects3;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

import app.animation3.AnimationConfig;
import diffusion.BlendShapeGradientDiffusion;

public final class BlendShapeGradientEffect extends BaseSurfaceLightEffect {
	public final Paint blendPaint = new Paint();

	public AnimationConfig.EndListener gradientSpec;

	public BlendShapeGradientEffect(Context context) {
		super(context);
		initRenderer();
		setupAlphaAnimations();
		startDiffusionIn(new BlendShapeGradientDiffusion(this));
		setGradientEnabled(true);
		blendPaint.setBlendMode(BlendMode.DST_OVER);
	}

	@Override
	public final String getEffectName() {
		return "BlendShapeGradientEffect";
	}

	/**
	 * Enabled sets the diffusion start and end values to 0; disabled sets both to 1.
	 */
	public final void setGradientEnabled(boolean enabled) {
		if (!enabled && diffusionLayer != null) {
			diffusionLayer.params.setStartValue(1.0f);
			diffusionLayer.params.setEndValue(1.0f);
		}
		if (enabled && diffusionLayer != null) {
			diffusionLayer.params.setStartValue(0.0f);
			diffusionLayer.params.setEndValue(0.0f);
		}
	}

	@Override
	public final void draw(Canvas canvas) {
		// The layer is composited back with DST_OVER, so pixels already on the canvas stay on top
		// and this effect appears beneath them.
		canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), blendPaint);
		super.draw(canvas);
		canvas.restore();
	}

	@Override
	public final void setOpacity(int opacity) {
		// Modes 1001 and 1002 set the scheduler to 30 frames per second before the base class
		// handles the mode; other modes leave the rate as it is.
		if (opacity == 1001 || opacity == 1002) {
			getScheduler().setFrameRate(30);
		}
		super.setOpacity(opacity);
	}

}
