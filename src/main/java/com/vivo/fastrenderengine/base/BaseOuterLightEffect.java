package com.vivo.fastrenderengine.base;

import android.content.Context;

import com.vivo.systemlighteffect.base.BaseLightEffect;

/**
 * Common base for outer light effects, adding nothing beyond the context constructor.
 */
public abstract class BaseOuterLightEffect extends BaseLightEffect {
	
	/**
	 * Constructs the base class with the context
	 *
	 * @param context the context
	 */
	public BaseOuterLightEffect(Context context) {
		super(context);
	}
}
