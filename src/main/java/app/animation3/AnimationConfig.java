/*
 * Times one step of a grouped effect from absolute frame times. The first step call fixes
 * startTime, calls during the delay only track the frame time, and the first call past the delay
 * fires the start listener. Each active call turns the elapsed time into a fraction of the
 * duration, mirrors it on odd cycles of the reversing mode, passes it through the interpolator and
 * reports it. When a cycle ends, the step either restarts for another repeat or finishes and fires
 * the end listener. reset rearms the step, and cancel stops it without the end listener.
 */
package app.animation3;

import android.animation.TimeInterpolator;

/**
 * One timed step of an effect, played by an {@link AnimationController} group: it waits
 * {@code delay} ms after the group starts, then runs for {@code duration} ms. Each frame passes the
 * interpolated fraction to the progress listener, or the fraction and the milliseconds since the
 * previous frame to the update listener.
 */
public class AnimationConfig {

    public interface StartListener {
        void onStart();
    }

    /** A start listener that resets the effect's state before each run. */
    public interface LifecycleListener extends StartListener {
    }

    public interface ProgressListener {
        void onProgress(float progress);
    }

    public interface UpdateListener {
        void onUpdate(float fraction, int deltaMs);
    }

    public interface EndListener {
        void onEnd();
    }

    public int delay;
    public int duration;
    public TimeInterpolator interpolator;
    public StartListener startListener;
    public ProgressListener progressListener;
    public UpdateListener updateListener;
    public EndListener endListener;
    /** 1 restarts each cycle, 2 plays every other cycle backwards, 0 plays once. */
    public int repeatMode;
    /**
     * Counts the extra cycles after the first, and applies only when repeatMode is not 0: a count
     * of 2 plays three cycles in total.
     */
    public int repeatCount;
    public boolean running;

    /**
     * Negative means not yet started; the next step call sets it to that frame's time.
     */
    public long startTime = -1;
    /**
     * Time of the previous step call, used for the per-frame delta given to the update listener.
     */
    public long lastFrameTime;
    /**
     * Number of cycles already repeated; mode 2 plays the odd-numbered ones backwards.
     */
    public int repeated;
    public boolean finished;

    public AnimationConfig(int delay, int duration, ProgressListener progressListener) {
        this(delay, duration, null, null, progressListener, null, null);
    }

    public AnimationConfig(int delay, int duration, UpdateListener updateListener) {
        this(delay, duration, null, null, null, updateListener, null);
    }

    public AnimationConfig(int delay, int duration, ProgressListener progressListener, EndListener endListener) {
        this(delay, duration, null, null, progressListener, null, endListener);
    }

    public AnimationConfig(int delay, int duration, UpdateListener updateListener, EndListener endListener) {
        this(delay, duration, null, null, null, updateListener, endListener);
    }

    public AnimationConfig(int delay, int duration, TimeInterpolator interpolator, ProgressListener progressListener) {
        this(delay, duration, interpolator, null, progressListener, null, null);
    }

    public AnimationConfig(int delay, int duration, TimeInterpolator interpolator, UpdateListener updateListener) {
        this(delay, duration, interpolator, null, null, updateListener, null);
    }

    public AnimationConfig(int delay, int duration, TimeInterpolator interpolator,
                           ProgressListener progressListener, EndListener endListener) {
        this(delay, duration, interpolator, null, progressListener, null, endListener);
    }

    public AnimationConfig(int delay, int duration, TimeInterpolator interpolator,
                           UpdateListener updateListener, EndListener endListener) {
        this(delay, duration, interpolator, null, null, updateListener, endListener);
    }

    public AnimationConfig(int delay, int duration, StartListener startListener,
                           UpdateListener updateListener, EndListener endListener) {
        this(delay, duration, null, startListener, null, updateListener, endListener);
    }

    public AnimationConfig(int delay, int duration, TimeInterpolator interpolator, StartListener startListener,
                           ProgressListener progressListener, EndListener endListener) {
        this(delay, duration, interpolator, startListener, progressListener, null, endListener);
    }

    public AnimationConfig(int delay, int duration, StartListener startListener,
                           ProgressListener progressListener, EndListener endListener, TimeInterpolator interpolator) {
        this(delay, duration, interpolator, startListener, progressListener, null, endListener);
    }

    /**
     * Every public constructor funnels here, leaving the listeners and interpolator it was not
     * given as null; repeatMode starts at 0, so a step plays once unless setRepeat is called.
     */
    private AnimationConfig(int delay, int duration, TimeInterpolator interpolator, StartListener startListener,
                            ProgressListener progressListener, UpdateListener updateListener, EndListener endListener) {
        this.delay = delay;
        this.duration = duration;
        this.interpolator = interpolator;
        this.startListener = startListener;
        this.progressListener = progressListener;
        this.updateListener = updateListener;
        this.endListener = endListener;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setInterpolator(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setRepeat(int mode, int count) {
        this.repeatMode = mode;
        this.repeatCount = count;
    }

    /** Makes the step ready to play again from its delay. */
    public void reset() {
        startTime = -1;
        repeated = 0;
        running = false;
        finished = false;
    }

    public void cancel() {
        running = false;
        // Sets finished without calling the end listener, so step returns false until reset.
        finished = true;
    }

    /** Advances the step to the frame at {@code now} ms; returns false once it has ended. */
    public boolean step(long now) {
        if (finished) {
            return false;
        }
        if (startTime < 0) {
            startTime = now;
            lastFrameTime = now;
        }
        // Example: with delay 100 and startTime 1000, now 1050 gives -50 and the step waits, while
        // now 1116 gives 16.
        long elapsed = now - startTime - delay;
        if (elapsed < 0) {
            lastFrameTime = now;
            return true;
        }
        // Clamping by elapsed limits the first delta after the delay to the time past it: previous
        // frame 1090, now 1116 and a delay ending at 1100 give min(26, 16) = 16.
        int delta = (int) Math.min(now - lastFrameTime, elapsed);
        lastFrameTime = now;
        if (!running) {
            running = true;
            if (startListener != null) {
                startListener.onStart();
            }
        }
        // A zero or negative duration jumps straight to 1. Otherwise elapsed 150 of a duration of
        // 300 gives 0.5, and the fraction is capped at 1 past the end.
        float fraction = duration <= 0 ? 1f : Math.min(1f, elapsed / (float) duration);
        if (repeatMode == 2 && repeated % 2 == 1) {
            // In mode 2, cycle 1 plays from 1 down to 0, so the motion goes back and forth.
            fraction = 1f - fraction;
        }
        float value = interpolator != null ? interpolator.getInterpolation(fraction) : fraction;
        if (progressListener != null) {
            progressListener.onProgress(value);
        }
        if (updateListener != null) {
            updateListener.onUpdate(value, delta);
        }
        // A non-positive duration ends the cycle on its first active frame, because elapsed is
        // then at least the duration.
        if (elapsed < duration) {
            return true;
        }
        // With repeatMode 0 the count is ignored and the step finishes after one cycle.
        if (repeatMode != 0 && repeated < repeatCount) {
            repeated++;
            // The next cycle follows straight on, without the delay again.
            startTime = now - delay;
            return true;
        }
        running = false;
        finished = true;
        if (endListener != null) {
            endListener.onEnd();
        }
        return false;
    }
}
