/*
 * Ease-out curve equal to scale times 1 − (1 − t)^4.5: steep at first, then flattening to scale at
 * t = 1.
 */
package ui.anim;

import android.view.animation.Interpolator;

public class PowerOutInterpolator implements Interpolator {
	/** 缓出曲线强度，曲线指数为 3 * tension */
	public final float tension = 1.5f;
	public float scale = 1.0f;

	@Override
	public float getInterpolation(float t) {
		return (1f - (float) Math.pow((float) 1f - t, 3 * tension)) * scale;
	}
}
