/*
 * Holds the same per-stop color and alpha animation state as ColorAnimator, namely stop tables,
 * count, hues, phase, elapsed progress, and the start and current values, but has no stepping
 * logic of its own.
 */
package app.animation;

public final class GradientAnimState {
    public float currentAlpha;
    public final float[] alphaStops;
    public float currentColor[] = new float[3];
    public final float[] startColor = new float[3];
    public float startAlpha;
    public final float[] hues;
    public final float[][] colorStops;
    public final int count;
    public float elapsed;
    public float phase;

    public GradientAnimState(int count, float[] hues, float[][] stops, float[] alphas) {
        this.count = count;
        this.hues = hues;
        this.colorStops = stops;
        this.alphaStops = alphas;
        this.elapsed = 0.0f;
    }
}
