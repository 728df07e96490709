/*
 * Runs one side view transition at a time and forwards its start, progress and end to an
 * AnimateListener. The transition is either a spring driven by SpringViewAnimator or a 450 ms
 * ValueAnimator. startAnimation cancels the previous run first, so a new run replaces any running
 * one. The value path sends its callbacks through an AnimateCallBackState, which reports start and
 * end once each and forces the end if the animator's own end callback does not come; the spring
 * path calls the listener directly.
 */
package com.vivo.rxui.view.sideview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.animation.PathInterpolator;
import animation.SpringViewAnimator;
import app.listener.DefaultListener;
import app.sybenix.RangeMath;
import app.animation6.BlurRequest;
import app.animation6.SpringConfig;
import androidx.dynamicanimation.animation.FloatValueHolder;
import rxui.util.RxuiLog;

public class AnimateAdapter {

    public final String tag = "AnimateAdapter";

    /**
     * A new instance is made for each value-animator run and kept here so cancelAnimation can
     * remove its pending forced end.
     */
    public AnimateCallBackState callbackState;
    public SpringViewAnimator springAnimator;
    public ValueAnimator valueAnimator;

    /**
     * Set by setParams; the spring path passes it to SpringViewAnimator capped at 400.
     */
    public int sideWidth;
    /**
     * Unlike the startAnimation parameters with the same names, these two fields feed only the
     * spring configuration.
     */
    public float startValue;
    public float endValue;

    public AnimateAdapter() {
    }

    /**
     * Stops whichever animator exists and nulls it, so end callbacks that check the field skip
     * their own cleanup. It then removes any pending forced end, so a stopped value run does not
     * report an end later.
     */
    public void cancelAnimation() {
        if (springAnimator != null) {
            springAnimator.cancel();
            springAnimator = null;
        }
        if (valueAnimator != null) {
            valueAnimator.cancel();
            valueAnimator = null;
        }
        if (callbackState != null) {
            callbackState.cancelDelayedEnd();
        }
    }

    /**
     * Stores values that only the spring path reads; until it is called, sideWidth and both floats
     * are 0.
     */
    public void setParams(int sideWidth, float startValue, float endValue) {
        this.sideWidth = sideWidth;
        this.startValue = startValue;
        this.endValue = endValue;
    }

    /**
     * useSybeNix picks the spring path; otherwise a 450 ms ValueAnimator with a PathInterpolator
     * curve runs and reports values between the startValue and endValue parameters.
     */
    public void startAnimation(boolean useSybeNix, float startValue, float endValue, final AnimateListener listener) {
        cancelAnimation();
        if (useSybeNix) {
            final FloatValueHolder model = new FloatValueHolder();
            // The fourth argument is sideWidth capped at 400: a width of 720 passes 400, and a
            // width of 300 passes 300.
            springAnimator = new SpringViewAnimator(model, startValue, endValue, sideWidth > 400.0f ? 400.0f : sideWidth);
            // The fields from setParams are passed here, not this method's parameters, with the
            // endValue field first.
            springAnimator.setSpringForce(SpringConfig.fromStiffnessAndDamping(this.endValue, this.startValue));
            springAnimator.setListener(new DefaultListener() {
                @Override
                public void onStart() {
                    super.onStart();
                    RxuiLog.debug(tag, "onSpringStart");
                    if (listener != null) {
                        listener.onStart();
                    }
                }

                @Override
                public void onUpdate(BlurRequest generator, float radius) {
                    super.onUpdate(generator, radius);
                    if (listener != null) {
                        // Reports the value the spring has written into the holder, not the radius
                        // argument.
                        listener.onProgress(model.getValue());
                    }
                }

                @Override
                public void onEnd() {
                    super.onEnd();
                    RxuiLog.debug(tag, "onSpringEnd");
                    // Release and clear before notifying, so if the listener starts a new
                    // animation from onAnimationEnd, the new animator is not nulled afterwards.
                    if (springAnimator != null) {
                        springAnimator.release();
                        springAnimator = null;
                    }
                    if (listener != null) {
                        listener.onAnimationEnd();
                    }
                }
            });
            RxuiLog.debug(tag, "doSybeNixAnimator start : " + startValue + " end : " + endValue);
            springAnimator.start();
        } else {
            PathInterpolator interpolator = new PathInterpolator(0.36f, 0.3f, 0.1f, 1.0f);
            valueAnimator = ValueAnimator.ofFloat(0f, 1f);
            valueAnimator.setDuration(450L);
            valueAnimator.setInterpolator(interpolator);
            if (callbackState != null) {
                callbackState.cancelDelayedEnd();
            }
            // A fresh state object resets the started and ended flags; its 450 ms matches the
            // animator duration, so the forced end fires 33 ms after the animator should finish.
            callbackState = new AnimateCallBackState(listener, 450);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // When startValue equals endValue, the raw fraction 0..1 is reported;
                    // otherwise the fraction is mapped onto startValue..endValue by
                    // RangeMath.mapRange.
                    float currentValue = startValue - endValue == 0 ? animation.getAnimatedFraction() : (float) RangeMath.mapRange(animation.getAnimatedFraction(), 0.0, 1.0, startValue, endValue);
                    // If the start callback has not been seen yet, the first update also triggers
                    // start.
                    callbackState.updateAnimation(currentValue);
                }
            });
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation, boolean isReverse) {
                    RxuiLog.debug(tag, "onAnimationEnd");
                    // Clearing the field lets cancelAnimation skip an animator that has already
                    // finished.
                    if (valueAnimator != null) {
                        valueAnimator.cancel();
                        valueAnimator = null;
                    }
                    // endAnimation ignores repeats, so if the forced end already fired, the
                    // listener is not told twice.
                    callbackState.endAnimation();
                }

                @Override
                public void onAnimationStart(Animator animation, boolean isReverse) {
                    RxuiLog.debug(tag, "onAnimationStart");
                    callbackState.startAnimation();
                }
            });
            RxuiLog.debug(tag, "doValueAnimator start : " + startValue + " end : " + endValue);
            valueAnimator.start();
            // Repeated startAnimation calls return early, so this call and onAnimationStart
            // together report onStart at most once and post the forced end once.
            callbackState.startAnimation();
        }
    }
}
