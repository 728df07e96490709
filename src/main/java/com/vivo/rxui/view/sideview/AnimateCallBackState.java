/*
 * Wraps an AnimateListener so that onStart and onAnimationEnd each reach it at most once per
 * instance. On start it schedules an end on the main thread, duration plus 33 ms later, in case no
 * other end call arrives.
 */
package com.vivo.rxui.view.sideview;

import android.os.Handler;
import android.os.Looper;
import rxui.util.RxuiLog;

public class AnimateCallBackState {

    public final String tag = "AnimateCallBackState";

    public AnimateListener listener;

    public boolean started = false;
    public boolean ended = false;
    public int duration;
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * startAnimation posts this on the main-looper handler, and cancelDelayedEnd removes it.
     */
    public Runnable delayedEnd = new Runnable() {
        @Override
        public void run() {
            RxuiLog.verbose(tag, "delayedEndAnimation run");
            endAnimation();
        }
    };

    public AnimateCallBackState(AnimateListener listener, int duration) {
        this.listener = listener;
        this.duration = duration;
    }

    public void cancelDelayedEnd() {
        RxuiLog.debug(tag, "clear");
        handler.removeCallbacks(delayedEnd);
    }

    /**
     * Sets ended before notifying and removes the pending forced end, so a second call from either
     * the animator or the runnable does nothing.
     */
    public void endAnimation() {
        RxuiLog.verbose(tag, "endAnimation : " + ended);
        if (!isEnded()) {
            ended = true;
            cancelDelayedEnd();
            if (listener != null) {
                listener.onAnimationEnd();
            }
        }
    }

    public boolean isEnded() {
        return ended;
    }

    public boolean isStarted() {
        return started;
    }

    public void startAnimation() {
        RxuiLog.verbose(tag, "startAnimation : " + started);
        if (isStarted()) {
            return;
        }
        started = true;
        if (listener != null) {
            listener.onStart();
        }
        // With the 450 ms duration that AnimateAdapter passes, the forced end runs 483 ms after
        // start.
        handler.postDelayed(delayedEnd, duration + 33);
    }

    /**
     * Only start is guarded here; progress is still forwarded after the end has been reported.
     */
    public void updateAnimation(float value) {
        if (!isStarted()) {
            RxuiLog.debug(tag, "updateAnimation startAnimation");
            startAnimation();
        }
        if (listener != null) {
            listener.onProgress(value);
        }
    }
}
