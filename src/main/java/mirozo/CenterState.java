/*
 * Holds the light center that updateCenter last computed, and the method label that says how it
 * was derived.
 */
package mirozo;

/**
 * 触摸位置
 */
public final class CenterState {
	public final float[] center = new float[2];
	public float centerX = 0;
	public float centerY = 0;
	public String method = "none";

}
