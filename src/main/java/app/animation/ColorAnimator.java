/*
 * Advances either a looping five-stop color and alpha cycle or a one-shot blend from a saved start
 * color toward stop 0, then pushes the result into a GeneratingCtrlShader. step is the only entry
 * point: it advances phase or elapsed, writes currentColor and currentAlpha, and hands them to the
 * shader together with count and hues.
 */
package app.animation;

import callMe.MathUtils2;

import effects.shaders.GeneratingCtrlShader;

public final class ColorAnimator {
    public final float[] alphaStops;
    public float currentAlpha;
    public float currentColor[] = new float[3];
    /**
     * Progress of the start-to-stop-0 blend, clamped at 1 so the color holds on stop 0 once it is
     * reached.
     */
    public float elapsed;
    public float fadeElapsed;
    public final float[] hues;
    /**
     * Indexed [stop][channel]; the cycle reads stops 0 to 4, so the table needs at least five rows
     * of three floats, and alphaStops needs at least five entries.
     */
    public final float[][] colorStops;
    public final int count;
    public final float[] startColor = new float[3];
    public float startAlpha;
    public float phase;

    public ColorAnimator(int count, float[] hues, float[][] stops, float[] alphas) {
        this.count = count;
        this.hues = hues;
        this.colorStops = stops;
        this.alphaStops = alphas;
        fadeElapsed = 0.0f;
    }

    public final void step(GeneratingCtrlShader shader, float dt, boolean fading) {
        float lerpFactor;
        if (!fading) {
            // Cycle through the five stops, each one taking a fifth of the phase
            phase += dt;
            // A single subtraction wraps phase back into range only while dt stays below 1; e.g.
            // phase 0.9 plus dt 0.3 becomes 0.2.
            if (phase > 1.0f) phase -= 1.0f;
            int idx = (int) Math.floor(phase / 0.2f);
            int cur = idx % 5;
            int next = (idx + 1) % 5;
            // Position inside the current fifth, rescaled to 0..1; e.g. phase 0.47 gives idx 2,
            // cur 2, next 3 and lerpFactor (0.47 - 0.4) * 5 = 0.35.
            lerpFactor = (phase - idx * 0.2f) * 5.0f;
            float[] col = this.currentColor;
            // Each channel is passed the next stop, the current stop and lerpFactor; the alpha
            // below uses the same factor, so color and alpha move in step.
            col[0] = MathUtils2.lerp(this.colorStops[next][0], this.colorStops[cur][0], lerpFactor, this.colorStops[cur][0]);
            col[1] = MathUtils2.lerp(this.colorStops[next][1], this.colorStops[cur][1], lerpFactor, this.colorStops[cur][1]);
            col[2] = MathUtils2.lerp(this.colorStops[next][2], this.colorStops[cur][2], lerpFactor, this.colorStops[cur][2]);
            this.currentAlpha = MathUtils2.lerp(this.alphaStops[next], this.alphaStops[cur], lerpFactor, this.alphaStops[cur]);
        } else {
            // Move from the start color towards the first stop
            elapsed = Math.min(1.0f, elapsed + dt);
            lerpFactor = elapsed;
            float[] col = this.currentColor;
            col[0] = MathUtils2.lerp(this.colorStops[0][0], this.startColor[0], lerpFactor, this.startColor[0]);
            col[1] = MathUtils2.lerp(this.colorStops[0][1], this.startColor[1], lerpFactor, this.startColor[1]);
            col[2] = MathUtils2.lerp(this.colorStops[0][2], this.startColor[2], lerpFactor, this.startColor[2]);
            this.currentAlpha = MathUtils2.lerp(this.alphaStops[0], this.startAlpha, lerpFactor, this.startAlpha);
        }
        shader.setCircleDir(this.count, this.currentColor);
        shader.setCircleAngle(this.currentAlpha, this.count);
        shader.setCircleColor(this.count, this.hues);
        if (count < 4) {
            shader.setGradientSize(fadeElapsed, count);
        }
    }
}
