/*
 * Surface light effect that runs the parent variant of the blend-shape gradient diffusion and
 * starts with the gradient enabled. Unlike BlendShapeGradientEffect, it draws through the base
 * class's draw, without an offscreen blend layer.
 */
package com.vivo.fastrenderengine.effects3;

import android.content.Context;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

import app.animation3.AnimationConfig;
import diffusion.BlendShapeGradientParentDiffusion;

public final class BlendShapeGradientParentEffect extends BaseSurfaceLightEffect {

	public AnimationConfig.EndListener gradientSpec;

	public BlendShapeGradientParentEffect(Context context) {
		super(context);
		initRenderer();
		setupAlphaAnimations();
		startDiffusionIn(new BlendShapeGradientParentDiffusion(this));
		setGradientEnabled(true);
	}

	@Override
	public final String getEffectName() {
		return "BlendShapeGradientParentEffect";
	}

	/**
	 * Enabled sets the diffusion start and end values to 0 and disabled sets both to 1; nothing
	 * changes while diffusionLayer is null.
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
	public final void setOpacity(int opacity) {
		// Modes 1001 and 1002 set the scheduler to 30 frames per second before the base class
		// handles the mode.
		if (opacity == 1001 || opacity == 1002) {
			getScheduler().setFrameRate(30);
		}
		super.setOpacity(opacity);
	}
}
