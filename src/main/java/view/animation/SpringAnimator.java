/*
 * Keeps one static registry mapping targets to DynamicAnimation2 instances. getOrCreate and
 * getOrCreateWithOffset add an animator per target on first use; cancel and cancelView reset and
 * remove it, and the shared end listener removes it when the animation ends. isRunning and
 * isAllEnded query the registry.
 */
package view.animation;

import android.view.View;

import java.util.concurrent.ConcurrentHashMap;

import app.animation2.DynamicAnimation2;
import app.animation2.OnAnimationEndListener;

import listeners.AnimationListener;

import app.animation7.AnimatorUtils;
import app.animation7.Logger;

public abstract class SpringAnimator {
    public static final ConcurrentHashMap<Object, Object> viewAnimations = new ConcurrentHashMap<>();
    public static final ConcurrentHashMap<Object, DynamicAnimation2> springAnimations = new ConcurrentHashMap<>();
    public static final AnimationListener DEFAULT_LISTENER = new AnimationListener() {
    };

    public static ConcurrentHashMap<Object, DynamicAnimation2> getSpringAnimations() {
        return springAnimations;
    }

    /**
     * view must not be null: ConcurrentHashMap.get(null) throws NullPointerException, unlike
     * cancel, which checks first.
     */
    public static void cancelView(View view) {
        viewAnimations.get(view);
        DynamicAnimation2 animator = springAnimations.get(view);
        if (animator != null) {
            animator.reset();
            springAnimations.remove(view);
        }
    }

    // 动画结束后从缓存中移除对应目标
    public static final OnAnimationEndListener endListener = new OnAnimationEndListener() {
        @Override
        public void onAnimationEnd(Object target, DynamicAnimation2 animation, boolean vertical) {
            // ConcurrentHashMap.contains tests values, so the target is removed only while this
            // animation is still registered.
            if (getSpringAnimations() != null && getSpringAnimations().contains(animation)) {
                getSpringAnimations().remove(target);
            }
        }
    };


    public static void cancel(Object target) {
        if (target != null) {
            viewAnimations.get(target);
            DynamicAnimation2 animator = springAnimations.get(target);
            if (animator != null) {
                animator.reset();
                springAnimations.remove(target);
            }
        }
    }

    /**
     * A target with no registered animator reports false.
     */
    public static boolean isRunning(Object target) {
        DynamicAnimation2 anim = springAnimations.get(target);
        if (anim == null) {
            return false;
        }

        return anim.isRunning();
    }

    public static boolean isAllEnded() {
        int size = springAnimations.size();
        Logger.logDebug("VAnimation", "isWholeSpringAnimationEnd: " + size);
        // True once every entry has left through the end listener or a cancel call.
        if (springAnimations.isEmpty()) {
            return true;
        }
        return false;
    }


    /**
     * Repeat calls for one target return the same animator; bindContext runs on every call, reused
     * or not.
     */
    public static DynamicAnimation2 getOrCreate(Object target) {
        DynamicAnimation2 animator = springAnimations.get(target);
        if (animator == null) {
            animator = new DynamicAnimation2(target, endListener);
            springAnimations.put(target, animator);
        }

        AnimatorUtils.bindContext(target);

        return animator;
    }

    public static DynamicAnimation2 getOrCreateWithOffset(Object target, long offset) {
        // A negative offset such as -50 is clamped to 0; the delay is set even on a reused
        // animator, replacing its earlier value.
        if (offset < 0) {
            offset = 0;
        }

        DynamicAnimation2 animator = getOrCreate(target);
        animator.setStartDelay(offset);
        return animator;
    }


}
