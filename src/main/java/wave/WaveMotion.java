/*
 * Produces a looping 2D offset from layered sine waves for a given time in milliseconds.
 * rawOffsetAt mixes a base wave and its second harmonic over periodMillis, then scales them by a
 * slower modulation over cycleMillis. positionAt subtracts the straight-line drift between the raw
 * values at 0 and 200000 ms, whose endpoints the constructor caches, so time 200000 lands back on
 * time 0. The result is offsetX and offsetY plus that corrected wave, optionally clamped to 0..1
 * on each axis.
 */
package wave;

public final class WaveMotion {

    public final float offsetX;
    public final float offsetY;
    public final float amplitude;
    public final float phase;
    public final long periodMillis;

    public final boolean clampY;
    public final boolean clampX;
    public final float startX;
    public final float startY;
    public final float endX;
    public final float endY;


    public final float phaseY;
    public final float phaseX;
    public final float harmonicPhaseX;
    public final float harmonicPhaseY;
    public final float secondaryPhase;
    public final float scaleY;
    public final int   direction;
    public final long  cycleMillis;

    /**
     * periodMillis and cycleMillis must be non-zero: rawOffsetAt takes the time modulo each one,
     * and a long remainder by zero throws ArithmeticException, already in the endpoint calls
     * below.
     */
    public WaveMotion(float offsetX, float offsetY, float amplitude, float scaleY, float phaseX, float phaseY,
                      int direction, boolean clampX, long periodMillis, float harmonicPhaseX, float harmonicPhaseY,
                      float secondaryPhase, float phase, long cycleMillis, boolean clampY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.amplitude = amplitude;
        this.scaleY = scaleY;
        this.phaseX = phaseX;
        this.phaseY = phaseY;
        this.direction = direction;
        this.clampX = clampX;
        this.periodMillis = periodMillis;
        this.harmonicPhaseX = harmonicPhaseX;
        this.harmonicPhaseY = harmonicPhaseY;
        this.secondaryPhase = secondaryPhase;
        this.phase = phase;
        this.cycleMillis = cycleMillis;
        this.clampY = clampY;
        float[] start = rawOffsetAt(0L);
        float[] end = rawOffsetAt(200000L);
        startX = start[0];
        startY = start[1];
        endX = end[0];
        endY = end[1];
    }

    public final float[] positionAt(long time) {
        float[] raw = rawOffsetAt(time % 200000L);
        float rawX = raw[0];
        float rawY = raw[1];
        // Removes the linear drift between the start and end of the 200 s loop so the motion wraps seamlessly.
        float progress = (float) (time % 200000L) / 200000L;
        // At time 0 the progress is 0 and the raw value equals start, so the result is exactly
        // (offsetX, offsetY) before clamping.
        float driftX = rawX - ((endX - startX) * progress + startX);
        float driftY = rawY - ((endY - startY) * progress + startY);
        float x = offsetX + driftX;
        float y = offsetY + driftY;
        return new float[]{clampX ? Math.max(0.0F, Math.min(1.0F, x)) : x, clampY ? Math.max(0.0F, Math.min(1.0F, y)) : y};
    }

    public final float[] rawOffsetAt(long time) {
        float periodProgress = (float) (time % periodMillis) / periodMillis;
        float cycleProgress = (float) (time % cycleMillis) / cycleMillis;
        // 2 * PI and 4 * PI: base wave plus a quarter-weight second harmonic.
        float angle = periodProgress * 6.2831855F;
        float baseY = (float) Math.sin(phaseY + angle);
        float doubleAngle = periodProgress * 12.566371F;
        // Dividing by 1.25 keeps the mix within -1..1, since the two terms together reach at most
        // 1.25 in size.
        float waveY = ((float) Math.sin(harmonicPhaseY + doubleAngle) * 0.25F + baseY) / 1.25F;
        float baseX = (float) Math.sin(angle + phaseX);
        float waveX = ((float) Math.sin(doubleAngle + harmonicPhaseX) * 0.25F + baseX) / 1.25F;
        float cycleAngle = cycleProgress * 6.2831855F;
        // The modulation stays between 0.7/1.3 (about 0.54) and 1.
        float modulationY = ((float) Math.sin(phase + cycleAngle) * 0.3F + 1.0F) / 1.3F;
        float modulationX = ((float) Math.sin(cycleAngle + secondaryPhase) * 0.3F + 1.0F) / 1.3F;
        float y;
        // For a positive scaleY, direction 1 maps y into 0..scaleY, -1 into -scaleY..0 and any
        // other value into -scaleY..scaleY, each then scaled by modulationY.
        if (direction == 1) {
            y = (waveY + 1.0F) * scaleY * 0.5F * modulationY;
        } else if (direction != -1) {
            y = scaleY * waveY * modulationY;
        } else {
            y = (waveY + 1.0F) * -scaleY * 0.5F * modulationY;
        }
        return new float[]{amplitude * waveX * modulationX, y};
    }

}
