/*
 * Stand-in for android.graphics.animation.unirender.URAnimation, a render-thread property animation
 * of the phone maker's host renderer (absent from stock Android). Only the members the tree calls;
 * here it animates the named float property of the view on the UI thread with an ObjectAnimator.
 */
package android.graphics.animation.unirender;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.view.View;

import java.util.ArrayList;

/**
 * Wraps one ObjectAnimator and passes timing, start and stop calls straight to it, while that
 * animator's start, end, cancel and repeat events are sent again to listeners added to this
 * wrapper, with the wrapper as source, looping over a copy of the listener list (empty when none
 * were added) so a listener may remove itself.
 */
public class URAnimation extends Animator {
    private final ObjectAnimator animator;

    private URAnimation(View target, String propertyName, float start, float end) {
        animator = ObjectAnimator.ofFloat(target, propertyName, start, end);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                for (AnimatorListener l : listeners()) {
                    l.onAnimationStart(URAnimation.this);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                for (AnimatorListener l : listeners()) {
                    l.onAnimationEnd(URAnimation.this);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                for (AnimatorListener l : listeners()) {
                    l.onAnimationCancel(URAnimation.this);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                for (AnimatorListener l : listeners()) {
                    l.onAnimationRepeat(URAnimation.this);
                }
            }
        });
    }

    public static URAnimation create(View target, String propertyName, float start, float end) {
        return new URAnimation(target, propertyName, start, end);
    }

    private ArrayList<AnimatorListener> listeners() {
        ArrayList<AnimatorListener> list = getListeners();
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    @Override
    public void start() {
        animator.start();
    }

    @Override
    public void cancel() {
        animator.cancel();
    }

    @Override
    public void end() {
        animator.end();
    }

    @Override
    public long getStartDelay() {
        return animator.getStartDelay();
    }

    @Override
    public void setStartDelay(long startDelay) {
        animator.setStartDelay(startDelay);
    }

    @Override
    public URAnimation setDuration(long duration) {
        animator.setDuration(duration);
        return this;
    }

    @Override
    public long getDuration() {
        return animator.getDuration();
    }

    @Override
    public void setInterpolator(TimeInterpolator value) {
        animator.setInterpolator(value);
    }

    @Override
    public TimeInterpolator getInterpolator() {
        return animator.getInterpolator();
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }

    @Override
    public boolean isStarted() {
        return animator.isStarted();
    }

    ObjectAnimator animator() {
        return animator;
    }
}
