/*
 * Drives a time-based fraction from 0 to 1 over a set duration on the calling thread's
 * Choreographer, and passes it to an AngleUpdateListener at most once per frame interval derived
 * from the fps. start() records the uptime start and posts the frame callback. Each doFrame
 * computes elapsed time, clamps the fraction, notifies when enough time has passed since the last
 * notification, and reposts itself. When the duration is reached it reports 1 and stops. The
 * callback holds the animator weakly, so a collected animator simply ends the frame chain.
 */
package com.vivo.systemlighteffect.gyroscope;

import android.os.SystemClock;
import android.view.Choreographer;

import androidx.annotation.Keep;

import app.diag.RenderLog;

import java.lang.ref.WeakReference;

@Keep
class SensorAngleAnimator {
    private static final String TAG = "SensorAngleAnimator";
    private static final int DEFAULT_FPS = 30;
    private int mFps = DEFAULT_FPS;
    /**
     * Integer division: 30 fps gives 33 ms, so a listener sees about one update per 33 ms even on
     * faster displays.
     */
    private int mFrameIntervalMs = 1000 / DEFAULT_FPS;
    private int mDuration = 100;
    private boolean mIsRunning = false;
    private float mCurrentFraction = 0.0f;
    private long mStartTime;
    /**
     * Uptime in ms of the last listener call. start() does not reset it, only cancel() does, so
     * throttling measures from the last notification of any earlier run.
     */
    private long mLastUpdateTimeMs;
    private AngleUpdateListener mUpdateListener;

    /**
     * Created once and reused so that removeFrameCallback in start() and stop() finds the same
     * instance that was posted.
     */
    private final Choreographer.FrameCallback frameCallback = new AnimatorFrameCallback(this);

    private static class AnimatorFrameCallback implements Choreographer.FrameCallback {

        private final WeakReference<SensorAngleAnimator> mReference;

        public AnimatorFrameCallback(SensorAngleAnimator animator) {
            mReference = new WeakReference<>(animator);
        }

        @Override
        public void doFrame(long frameTimeNanos) {
            SensorAngleAnimator animator = mReference.get();
            if (animator == null) {
                return;
            }

            if (!animator.mIsRunning) {
                if (SensorAngleUtils.logDebug) {
                    RenderLog.debug(TAG, "doFrame: return by not running");
                }
                return;
            }

            // Elapsed uptime since start(); with a duration of 0 or less the first frame already
            // takes the final branch.
            final long passTime = SystemClock.uptimeMillis() - animator.mStartTime;
            // On the final frame the fraction is set to 1 and always handed to the listener, so a
            // listener sees the final value.
            if (passTime >= animator.mDuration) {
                animator.mCurrentFraction = 1.0f;
                if (animator.mUpdateListener != null) {
                    final long endTimestampMs = animator.mStartTime + passTime;
                    animator.mUpdateListener.onAngleUpdate(endTimestampMs, animator.mCurrentFraction);
                    animator.mLastUpdateTimeMs = endTimestampMs;
                }
                animator.stop();
                if (SensorAngleUtils.logDebug) {
                    RenderLog.debug(TAG, "doFrame: return by pass time over");
                }
                return;
            }

            if (SensorAngleUtils.logDebug) {
                RenderLog.debug(TAG, "doFrame: passTime=" + passTime + ", duration=" + animator.mDuration);
            }

            // update fraction value
            final float fraction = 1.0f * passTime / animator.mDuration;
            // Example: duration 100 and passTime 50 give 0.5; the clamp keeps the value within 0
            // to 1.
            animator.mCurrentFraction = Math.max(0.0f, Math.min(fraction, 1.0f));

            final long timestampMs = animator.mStartTime + passTime;

            // update to listener
            if (animator.mUpdateListener != null &&
                    timestampMs - animator.mLastUpdateTimeMs >= animator.mFrameIntervalMs) {
                animator.mUpdateListener.onAngleUpdate(timestampMs, animator.mCurrentFraction);
                animator.mLastUpdateTimeMs = timestampMs;
            }

            // request next frame
            Choreographer.getInstance().postFrameCallback(this);
        }
    }

    public SensorAngleAnimator() {
        super();
    }

    /**
     * Unlike stop(), this also clears the throttle time, so after a later start() the first frame
     * reports at once because its timestamp minus 0 exceeds any interval.
     */
    public void cancel() {
        stop();
        mCurrentFraction = 0.0f;
        mLastUpdateTimeMs = 0;
    }

    public float getCurrentFraction() {
        return mCurrentFraction;
    }

    @SuppressWarnings("unused")
    public long getDuration() {
        return mDuration;
    }

    public int getFps() {
        return mFps;
    }

    public boolean isRunning() {
        return mIsRunning;
    }

    public void setDuration(int durationMs) {
        mDuration = durationMs;
    }

    public void setFps(int fps) {
        mFps = fps;
        // Zero fps gives an interval of Integer.MAX_VALUE, so the listener is called only on the
        // final frame.
        // Negative fps is not guarded.
        mFrameIntervalMs = fps == 0 ? Integer.MAX_VALUE : 1000 / fps;
    }

    @SuppressWarnings("unused")
    public void setOnUpdateListener(AngleUpdateListener listener) {
        mUpdateListener = listener;
    }

    /**
     * A second call while running is ignored and keeps the original start time. Removing before
     * posting avoids queueing the callback twice if one is still pending.
     */
    public void start() {
        if (isRunning()) {
            return;
        }
        mStartTime = SystemClock.uptimeMillis();
        mIsRunning = true;
        mCurrentFraction = 0.0f;
        Choreographer.getInstance().removeFrameCallback(frameCallback);
        Choreographer.getInstance().postFrameCallback(frameCallback);

        if (SensorAngleUtils.logDebug) {
            RenderLog.debug(TAG, "start(): fps=" + mFps + ", duration=" + mDuration
                    + ", frameIntervalMs=" + mFrameIntervalMs);
        }
    }

    public void stop() {
        mIsRunning = false;
        Choreographer.getInstance().removeFrameCallback(frameCallback);
    }
}
