/*
 * Base for outer-grow effects that presets color mode 301 and full alpha and fixes shapeType at
 * 200 and strokeWidth at 400; shape starts null.
 */
package com.vivo.fastrenderengine.base;

import android.content.Context;

import app.lighteffect4.ScanLightPaint;

public abstract class OuterGrowLightEffect extends SimpleLightEffect {

	public final float shapeType;
	public final float strokeWidth;
	public ScanLightPaint shape;

	public OuterGrowLightEffect(Context context) {
		super(context);
		this.colorMode = 301;
		this.alpha = 1.0f;
		this.shapeType = 200.0f;
		this.strokeWidth = 400.0f;
	}

}
