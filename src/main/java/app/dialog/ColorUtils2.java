/*
 * Static color helpers built on packed ARGB ints from android.graphics.Color. contrastRatio
 * composites a translucent foreground over an opaque background with compositeColor, then compares
 * luminance values. Those values are the Y component that rgbToXyz writes into a per-thread
 * scratch array from getXyzBuffer.
 */
package app.dialog;

import android.graphics.Color;

public abstract class ColorUtils2 {
	/**
	 * Holds one reusable three-element array per thread, so luminance allocates nothing after the
	 * first call on a thread; the contents are overwritten by the next call on that thread.
	 */
	public static final ThreadLocal threadBuffer= new ThreadLocal();

	public static void rgbToXyz(int red, int green, int blue, double[] outXyz) {
		if (outXyz.length != 3) {
			throw new IllegalArgumentException("outXyz must have a length of 3.");
		} else {
			// Each channel is scaled to 0..1 and decoded with the sRGB transfer curve: linear
			// below 0.04045, a 2.4 power above it.
			double linearRed = (double) red / 255.0;
			if (linearRed < 0.04045) {
				linearRed /= 12.92;
			} else {
				linearRed = Math.pow((linearRed + 0.055) / 1.055, 2.4);
			}

			double linearGreen = (double) green / 255.0;
			if (linearGreen < 0.04045) {
				linearGreen /= 12.92;
			} else {
				linearGreen = Math.pow((linearGreen + 0.055) / 1.055, 2.4);
			}

			double linearBlue = (double) blue / 255.0;
			if (linearBlue < 0.04045) {
				linearBlue /= 12.92;
			} else {
				linearBlue = Math.pow((linearBlue + 0.055) / 1.055, 2.4);
			}

			// The rows are the sRGB-to-XYZ matrix scaled by 100; the Y row sums to 1, so white
			// (255,255,255) gives Y = 100.
			outXyz[0] = (linearRed * 0.4124 + linearGreen * 0.3576 + linearBlue * 0.1805) * 100.0;
			outXyz[1] = (linearRed * 0.2126 + linearGreen * 0.7152 + linearBlue * 0.0722) * 100.0;
			outXyz[2] = (linearRed * 0.0193 + linearGreen * 0.1192 + linearBlue * 0.9505) * 100.0;
		}
	}

	public static int withAlpha(int color, float alpha) {
		// Scales the existing alpha rather than replacing it: alpha 200 with factor 0.5 gives 100,
		// and the int cast truncates any fraction.
		return Color.argb((int)((float)Color.alpha(color) * alpha), Color.red(color), Color.green(color), Color.blue(color));
	}

	public static double contrastRatio(int foreground, int background) {
		if (Color.alpha(background) != 255) {
			throw new IllegalArgumentException(
					"background can not be translucent: #"
							+ Integer.toHexString(background));
		} else {
			if (Color.alpha(foreground) < 255) {
				foreground = compositeColor(foreground, background);
			}

			double foregroundLuminance = luminance(foreground) + 0.05;
			double backgroundLuminance = luminance(background) + 0.05;
			// Adding 0.05 to both keeps the ratio finite for black, so white on black gives 1.05 /
			// 0.05 = 21; max over min makes the argument order irrelevant.
			return Math.max(foregroundLuminance, backgroundLuminance) / Math.min(foregroundLuminance, backgroundLuminance);
		}
	}

	public static double luminance(int color) {
		double[] xyz = getXyzBuffer();
		colorToXyz(color, xyz);
		return xyz[1] / 100.0;
	}

	public static void colorToXyz(int color, double[] outXyz) {
		rgbToXyz(Color.red(color), Color.green(color), Color.blue(color), outXyz);
	}


	public static int blendAlpha(int alpha1, int alpha2) {
		// Standard over-alpha: 128 over 128 gives 255 - 127*127/255 = 255 - 63 = 192, and if
		// either alpha is 255 the result is 255.
		return 255 - (255 - alpha2) * (255 - alpha1) / 255;
	}

	public static int compositeColor(int foreground, int background) {
		int backgroundAlpha = Color.alpha(background);
		int foregroundAlpha = Color.alpha(foreground);
		int alpha = blendAlpha(foregroundAlpha, backgroundAlpha);
		return Color.argb(
				alpha,
				blendChannel(Color.red(foreground), foregroundAlpha, Color.red(background), backgroundAlpha, alpha),
				blendChannel(Color.green(foreground), foregroundAlpha, Color.green(background), backgroundAlpha, alpha),
				blendChannel(Color.blue(foreground), foregroundAlpha, Color.blue(background), backgroundAlpha, alpha)
		);
	}

	public static int blendChannel(int foregroundChannel, int foregroundAlpha, int backgroundChannel, int backgroundAlpha, int alpha) {
		// Alpha-weighted average divided by the result alpha; opaque-background red 255 at alpha
		// 128 over black gives 255*255*128/(255*255) = 128, and a zero result alpha yields 0
		// instead of dividing by zero.
		return alpha == 0 ? 0 : ((foregroundChannel * 255 * foregroundAlpha + backgroundChannel * backgroundAlpha * (255 - foregroundAlpha)) / (alpha * 255));
	}

	public static double[] getXyzBuffer() {
		double[] buffer = (double[]) threadBuffer.get();
		if (buffer == null) {
			buffer = new double[3];
			threadBuffer.set(buffer);
		}
		return buffer;
	}
}
