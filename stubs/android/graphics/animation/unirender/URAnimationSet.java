/*
 * Stand-in for android.graphics.animation.unirender.URAnimationSet, a set of render-thread
 * animations of the phone maker's host renderer (absent from stock Android). Only the members the
 * tree calls; here its URAnimations play together in an AnimatorSet on the UI thread.
 */
package android.graphics.animation.unirender;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.TimeInterpolator;

import java.util.ArrayList;

/**
 * Keeps the inner ObjectAnimators of added URAnimations, skipping null, and hands them to one
 * AnimatorSet to play together only inside start(); events of that set reach this wrapper's
 * listeners the same way as in URAnimation.
 */
public class URAnimationSet extends Animator {
    private final AnimatorSet set = new AnimatorSet();
    private final ArrayList<Animator> animations = new ArrayList<>();

    public URAnimationSet() {
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                for (AnimatorListener l : listeners()) {
                    l.onAnimationStart(URAnimationSet.this);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                for (AnimatorListener l : listeners()) {
                    l.onAnimationEnd(URAnimationSet.this);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                for (AnimatorListener l : listeners()) {
                    l.onAnimationCancel(URAnimationSet.this);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                for (AnimatorListener l : listeners()) {
                    l.onAnimationRepeat(URAnimationSet.this);
                }
            }
        });
    }

    private ArrayList<AnimatorListener> listeners() {
        ArrayList<AnimatorListener> list = getListeners();
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    public void addAnimation(URAnimation animation) {
        if (animation != null) {
            animations.add(animation.animator());
        }
    }

    @Override
    public void start() {
        set.playTogether(animations);
        set.start();
    }

    @Override
    public void cancel() {
        set.cancel();
    }

    @Override
    public void end() {
        set.end();
    }

    @Override
    public long getStartDelay() {
        return set.getStartDelay();
    }

    @Override
    public void setStartDelay(long startDelay) {
        set.setStartDelay(startDelay);
    }

    @Override
    public URAnimationSet setDuration(long duration) {
        set.setDuration(duration);
        return this;
    }

    @Override
    public long getDuration() {
        return set.getDuration();
    }

    @Override
    public void setInterpolator(TimeInterpolator value) {
        set.setInterpolator(value);
    }

    @Override
    public boolean isRunning() {
        return set.isRunning();
    }

    @Override
    public boolean isStarted() {
        return set.isStarted();
    }
}
