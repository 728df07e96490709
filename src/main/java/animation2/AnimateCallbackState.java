/*
 * Tracks one animation run for a single AnimationCallback so that its start and end each reach the
 * callback at most once, whichever source reports them first. Start comes from a listener or,
 * failing that, from the first progress update. Start also arms a delayed main-thread fallback
 * that ends the run if no end arrives. End, whether it comes from a listener, the fallback or
 * release, cancels that fallback and drops the callback.
 */
package animation2;

import android.os.Handler;
import android.os.Looper;

import layout.priority.AnimationCallback;
import rxui.util.RxuiLog;
import app.util3.ThreadUtils;

public class AnimateCallbackState {
    public final String tag = "AnimateCallBackState";
    public AnimationCallback callback;
    public int duration;
    public boolean started; // animation has started
    public boolean ended; // animation ended

    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The fallback fires on ThreadUtils' main handler and then posts the actual end to this
     * handler's main looper, so endAnimation runs as a separate message.
     */
    public Runnable delayedEndRunnable = new Runnable() {
        @Override
        public void run() {

            RxuiLog.verbose(tag, "delayedEndAnimation run");

            handler.post(new Runnable() {
                @Override
                public void run() {
                    endAnimation();
                }
            });
        }
    };


    public AnimateCallbackState(AnimationCallback callback , int duration){
        this.callback = callback;
        this.duration = duration;
        started = false;
        ended = false;
    }

    public void clearCallbacks() {
        RxuiLog.verbose(tag, "clear");
        // Removes the runnable from the main-thread handler, the same one startAnimation posts it
        // to.
        ThreadUtils.getMainHandler().removeCallbacks(delayedEndRunnable);
    }

    /**
     * Once ended is set, later calls return at once. Because the callback is nulled after
     * onAnimationEnd, a start arriving after the end no longer reaches it.
     */
    public void endAnimation() {

        RxuiLog.verbose(tag, "endAnimation : " +ended);

        if(isEnded()){
            return;
        }

        ended = true;

        clearCallbacks();

        if (callback != null) {
            callback.onAnimationEnd();
            callback = null;
        }
    }

    public boolean isEnded(){
        return ended;
    }

    public boolean isStarted(){
        return started;
    }

    public void release() {
        RxuiLog.debug(tag, "release");
        if(!isEnded()){
            endAnimation();
        }else{
            clearCallbacks();
        }
    }

    /**
     * With duration 300, the fallback fires 400 ms after the first start, leaving the real end 100
     * ms of slack.
     */
    public void startAnimation() {

        RxuiLog.verbose(tag, "startAnimation : " +started);

        if(isStarted()) return; // ignore repeated calls

        started = true;

        if(callback != null){
            callback.onAnimationStart();
        }

        // fallback end in case the animation never reports its end
        ThreadUtils.getMainHandler().postDelayed(delayedEndRunnable, duration+100);
    }

    /**
     * Before any start event, the first update triggers the start. After an end, updates are
     * dropped because the callback is gone.
     */
    public void updateAnimation(float progress) {
        if(!isStarted()){
            RxuiLog.debug(tag, "updateAnimation startAnimation");
            startAnimation(); // check started
        }

        if (callback != null) {
            callback.onProgress(progress);
        }
    }
}
