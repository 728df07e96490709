/*
 * Drives layout transitions in two ways and reports them to an AnimationCallback through an
 * AnimateCallbackState. A ValueAnimator run maps its 0-to-1 fraction onto a caller's value range
 * and forwards each step as progress. A URAnimationSet run moves a main layout, a content layout
 * and the split view's main layout view along X together while fading that last view. Starting
 * either run clears the fallback end timer of the state it replaces and installs a fresh state.
 * cancel2 stops whatever is running and releases the state, so its end callback still fires at
 * most once.
 */
package animation2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.graphics.animation.unirender.URAnimation;
import android.graphics.animation.unirender.URAnimationSet;
import android.view.View;

import com.vivo.rxui.view.splitview.impl.StatusBarSplitView;
import layout.priority.AnimationCallback;
import rxui.util.RxuiLog;

public class AnimateAdapter {
    public final String logTag = "AnimateAdapter";
    /**
     * Set only while a value run is live; it is cleared on cancel2 and on the run's own end.
     */
    public ValueAnimator valueAnimator;
    public URAnimationSet uRAnimationSet;
    /**
     * State of the most recent run; the value animator's listeners read this field when they fire,
     * not a copy taken at start.
     */
    public AnimateCallbackState callbackState;

    /**
     * Maps value linearly from the input range to the output range. An empty input range yields 0
     * rather than dividing by zero. Values outside the input range are extrapolated, not clamped.
     * For example, 0.25 over 0..1 onto 100..200 gives 0.25 × 100 + 100 = 125.
     */
    public static double interpolate(double value, double inputMin, double inputMax, double outputMin, double outputMax) {
        double inputRange = inputMax - inputMin;
        if (inputRange == 0.0d) {
            return 0.0d;
        }
        double outputRange = outputMax - outputMin;
        return (((value - inputMin) / inputRange) * outputRange) + outputMin;
    }

    /**
     * When both runs exist, the set's state wins, because its check comes second and overwrites
     * the animator's result.
     */
    public boolean isRunning() {
        boolean valueAnimatorRunning = false;
        if (valueAnimator != null) {
            valueAnimatorRunning = valueAnimator.isRunning();
        }
        if (uRAnimationSet != null) {
            valueAnimatorRunning = uRAnimationSet.isRunning();
        }
        return valueAnimatorRunning;
    }

    /**
     * Stops and drops both kinds of run, then releases the state. If no end has been reported yet,
     * release reports it now; otherwise it only removes the fallback timer.
     */
    public void cancel2() {
        if (valueAnimator != null) {
            valueAnimator.cancel();
            valueAnimator = null;
        }

        if (uRAnimationSet != null) {
            RxuiLog.verbose(logTag, "URAnimationSet cancel , isRunning : " +uRAnimationSet.isRunning());
            uRAnimationSet.cancel();
            uRAnimationSet = null;
        }

        if (callbackState != null) {
            callbackState.release();
        }
    }

    /**
     * Animates a 0-to-1 fraction over duration milliseconds and reports it mapped onto
     * startValue..endValue. Cancelling the earlier animator first matters: its listeners still see
     * the old state in callbackState, so the old run's end is reported before the new state
     * replaces it.
     */
    public void startValueAnimator(final float startValue, final float endValue, TimeInterpolator interpolator, int duration, AnimationCallback callback) {
        if (this.valueAnimator != null) {
            this.valueAnimator.cancel();
        }
        this.valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        this.valueAnimator.setDuration(duration);
        this.valueAnimator.setInterpolator(interpolator);
        // Only the old state's pending fallback end is removed here; this step does not invoke its
        // callback.
        if(callbackState != null){
            callbackState.clearCallbacks();
        }
        callbackState = new AnimateCallbackState(callback,duration);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float f;
                // With equal bounds the mapped value would be constant, so the raw fraction is
                // sent instead. For example, 0.5 to 0.5 reports 0 to 1, while 0 to 200 at fraction
                // 0.25 reports 50.
                if (startValue - endValue == 0.0f) {
                    f = animator.getAnimatedFraction();
                } else {
                    f = (float) interpolate(animator.getAnimatedFraction(), 0.0d, 1.0d, startValue, endValue);
                }
                callbackState.updateAnimation(f);
            }
        });
        this.valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                RxuiLog.debug(logTag, "onAnimationCancel");
                callbackState.endAnimation();
            }

            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
                RxuiLog.debug(logTag, "onAnimationEnd");
                // Clears the field so isRunning and cancel2 no longer see this finished run.
                if (valueAnimator != null) {
                    valueAnimator.cancel();
                    valueAnimator = null;
                }
                callbackState.endAnimation();
            }

            @Override
            public void onAnimationStart(Animator animator, boolean isReverse) {
                RxuiLog.debug(logTag, "onAnimationStart");
                callbackState.startAnimation();
            }
        });
        RxuiLog.verbose(logTag, "doValueAnimator start : " +startValue +" end : " +endValue + ",duration:" +duration);
        this.valueAnimator.start();
    }

    /**
     * Runs four X and alpha animations as one set to show or hide the split arrangement. show
     * picks which end each view starts from, and extraTouchAreaV9 swaps which layout slides the
     * full offset. The set's end goes to the state created by this call, whereas its start reads
     * the callbackState field when it fires.
     */
    public void startUrAnimationSet(
            final View mainLayout, final View contentLayout, final StatusBarSplitView mSplitView,
            boolean show,boolean extraTouchAreaV9,
            TimeInterpolator touchInterpolator, TimeInterpolator outInterpolator, int duration,
            AnimationCallback callback, int offset) {

        if (uRAnimationSet != null) {
            uRAnimationSet.cancel();
        }
        if(callbackState != null){
            callbackState.clearCallbacks();
        }
        callbackState = new AnimateCallbackState(callback,duration);
        // Captured so this set's end reaches its own state even if a later call has replaced the
        // field.
        final AnimateCallbackState state = callbackState;

        uRAnimationSet = new URAnimationSet();
        uRAnimationSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // Any Throwable from the end report or the position logging is swallowed, so it
                // does not propagate out of the listener.
                try {

                    if(state != null){
                        state.endAnimation();
                    }

                    RxuiLog.verbose(logTag, "URAnimationSet onAnimationEnd mainLayout getX :" +mainLayout.getX() + " , getTranslationX : "+mainLayout.getTranslationX()+ " , getLeft:" +mainLayout.getLeft() +" ,getVisibility:"+mainLayout.getVisibility()+
                            ", contentLayout getX :" +contentLayout.getX() + " , getTranslationX : "+contentLayout.getTranslationX()+ " ,getLeft:" +contentLayout.getLeft() +" ,getVisibility:"+contentLayout.getVisibility());

                }catch (Throwable e){
                }
            }

            @Override
            public void onAnimationStart(Animator animator) {
                try {

                    if(callbackState != null){
                        callbackState.startAnimation();
                    }

                }catch (Throwable e){
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        float splitStartX;
        float splitEndX;
        float contentStartX;
        float contentEndX;
        float mainStartX;
        float mainEndX;
        //动画初始透明度
        float alphaStart = show ? 1f : 0f;
        // 动画终点透明度
        float alphaEnd = show ? 0f : 1f;

        // Here the main layout slides the full offset and the content moves 30% of it the other
        // way, while the split view's X stays offset to the left of main. With offset 100 and show
        // true: main goes 100 to 0, content 0 to -30, and split 0 to -100.
        if(extraTouchAreaV9){
            if(show){
                mainStartX = offset;
            }else{
                mainStartX = 0;
            }
            if(show){
                mainEndX = 0f;
            }else{
                mainEndX = offset;
            }
            if(show){
                contentStartX = 0f;
            }else{
                contentStartX = -0.3f*offset;
            }
            if(show){
                contentEndX = -0.3f*offset;
            }else{
                contentEndX = 0f;
            }
            splitStartX = mainStartX - offset;
            splitEndX = mainEndX - offset;
        }else{
            // The roles swap here: content slides the full offset, main moves 30% of it, and the
            // split view trails content by offset. With offset 100 and show true: content goes 0
            // to 100, main -30 to 0, and split -100 to 0.
            if(show){
                contentStartX = 0f;
            }else{
                contentStartX = offset;
            }
            if(show){
                contentEndX = offset;
            }else{
                contentEndX = 0f;
            }
            if(show){
                mainStartX = -0.3f*offset;
            }else{
                mainStartX = 0f;
            }
            if(show){
                mainEndX = 0f;
            }else{
                mainEndX = -0.3f*offset;
            }
            splitStartX = contentStartX - offset;
            splitEndX = contentEndX -  offset;
        }

        // Property names come from View.X and View.ALPHA, so each animation drives a view's X or
        // alpha. Only the main layout follows touchInterpolator; the other three use
        // outInterpolator.
        URAnimation mainRl = URAnimation.create(mainLayout, View.X.getName(), mainStartX, mainEndX);
        mainRl.setInterpolator(touchInterpolator);
        mainRl.setDuration(duration);

        URAnimation contentRl = URAnimation.create(contentLayout, View.X.getName(), contentStartX, contentEndX);
        contentRl.setInterpolator(outInterpolator);
        contentRl.setDuration(duration);

        URAnimation alpha = URAnimation.create(mSplitView.getMainLayoutView(), View.ALPHA.getName(), alphaStart, alphaEnd);
        alpha.setInterpolator(outInterpolator);
        alpha.setDuration(duration);

        URAnimation splitRl = URAnimation.create(mSplitView.getMainLayoutView(), View.X.getName(), splitStartX, splitEndX);
        splitRl.setInterpolator(outInterpolator);
        splitRl.setDuration(duration);

        // All four share one duration, which is set on each animation and again on the set.
        uRAnimationSet.addAnimation(mainRl);
        uRAnimationSet.addAnimation(contentRl);
        uRAnimationSet.addAnimation(alpha);
        uRAnimationSet.addAnimation(splitRl);
        uRAnimationSet.setDuration(duration);
        uRAnimationSet.start();

        RxuiLog.verbose(logTag, "URAnimationSet start mainLayout getX :" +mainLayout.getX() + " , getTranslationX : "+mainLayout.getTranslationX()+
                " , getLeft:" +mainLayout.getLeft() +" ,getVisibility:"+mainLayout.getVisibility()+ ", contentLayout getX :" +contentLayout.getX() + " , getTranslationX : "+contentLayout.getTranslationX()+
                " ,getLeft:" +contentLayout.getLeft() +" ,getVisibility:"+contentLayout.getVisibility());
    }
}
