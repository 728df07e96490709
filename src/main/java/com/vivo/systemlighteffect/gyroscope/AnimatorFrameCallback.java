/*
 * Drives a SensorAngleAnimator from Choreographer vsync callbacks and throttles updates to the
 * animator's frame interval. Each doFrame reads the animator's running flag, timing fields and
 * listener through static accessors on SensorAngleAnimator. It then pushes a progress fraction to
 * the listener and reposts itself. Once the duration has elapsed it reports 1.0 and stops the
 * animator instead of reposting. The class reposts itself only from doFrame, so the first post is
 * made outside it.
 */
package com.vivo.systemlighteffect.gyroscope;

import android.view.Choreographer;

import app.diag.RenderLog;

public final class AnimatorFrameCallback implements Choreographer.FrameCallback {
    public final SensorAngleAnimator animator;

    public AnimatorFrameCallback(SensorAngleAnimator animator) {
        this.animator = animator;
    }

    @Override
    public final void doFrame(long frameTimeNanos) {
        SensorAngleAnimator angleAnimator = this.animator;
        // A stopped animator ends the chain: returning without reposting means no further frames
        // arrive here.
        if (!SensorAngleAnimator.isRunning(angleAnimator)) {
            return;
        }
        // Converted to milliseconds so it can be compared with the stored millisecond timestamps.
        long currentTimeMs = frameTimeNanos / 1000000;
        long timeDelta = currentTimeMs - SensorAngleAnimator.getLastUpdateTimeMs(angleAnimator);
        if (SensorAngleUtils.logDebug) {
            RenderLog.debug("SensorAngleAnimator", "doFrame(): currentTimeMs=" + currentTimeMs + ", lastUpdateTime=" + SensorAngleAnimator.getLastUpdateTimeMs(this.animator) + ", elapsedMs=" + timeDelta + ", frameInterval=" + SensorAngleAnimator.getFrameIntervalMs(this.animator) + ", frameTimeNanos=" + frameTimeNanos);
        }
        // Frames that arrive before 80% of the interval are skipped but rescheduled. With a 33 ms
        // interval the cutoff is 26.4 ms, so a vsync 16 ms after the last update is dropped and
        // the next one, at 32 ms, is used.
        if (timeDelta < SensorAngleAnimator.getFrameIntervalMs(angleAnimator) * 0.8d) {
            Choreographer.getInstance().postFrameCallback(this);
            return;
        }
        long elapsedTime = currentTimeMs - SensorAngleAnimator.getStartTime(angleAnimator);
        int duration = SensorAngleAnimator.getDuration(angleAnimator);
        // Past the duration the fraction is pinned to exactly 1.0, so the listener sees the end
        // value even if the last frame overshoots, and stop() replaces the repost.
        if (elapsedTime >= duration) {
            SensorAngleAnimator.setCurrentFraction(angleAnimator, 1.0f);
            AngleUpdateListener listener = SensorAngleAnimator.getUpdateListener(angleAnimator);
            if (listener != null) {
                // The last update time advances only when a listener exists, so without one the
                // throttle keeps comparing against an older time.
                SensorAngleAnimator.setLastUpdateTimeMs(angleAnimator, currentTimeMs);
                listener.onAngleUpdate(frameTimeNanos, 1.0f);
            }
            this.animator.stop();
            return;
        }
        // Example: 150 ms into a 300 ms duration gives a fraction of 0.5.
        float fraction = (float) elapsedTime / duration;
        SensorAngleAnimator.setCurrentFraction(angleAnimator, fraction);
        AngleUpdateListener listener2 = SensorAngleAnimator.getUpdateListener(angleAnimator);
        if (listener2 != null) {
            SensorAngleAnimator.setLastUpdateTimeMs(angleAnimator, currentTimeMs);
            listener2.onAngleUpdate(frameTimeNanos, fraction);
        }
        Choreographer.getInstance().postFrameCallback(this);
    }
}
