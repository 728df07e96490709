/*
 * Animates a TargetView's underlying view through a hover cycle. Entering scales it from 1.0 to
 * getMergetScaleCoefficient, pressing brings scale back to 1.0 and moves alpha to
 * getAlphaCoefficient, releasing reverses the press, and leaving returns scale to 1.0. Dragging
 * offsets the view's translation directly, and the exit handlers animate that offset back to the
 * origin values. The TargetView carries the shared state. Its down flag is set by press and
 * cleared by release, and it decides which exit path runs. The press and release sets it stores
 * are cleared when each finishes.
 */
package hover.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.PathInterpolator;

import com.vivo.widget.hover.view.TargetView;

import logging.HoverLog;

/**
 * Hover animations for press, release, release after leaving, enter, exit and drag. All share a
 * 217 ms duration and one curve. A null target makes each a no-op.
 */
public class HoverScaleAnimator extends com.vivo.widget.hover.base.HoverCallback {
    /**
     * Shared by every set built here; as a cubic Bézier through control points (0.25, 0.45) and
     * (0.3, 1.0), motion starts quickly and eases to rest.
     */
    public final PathInterpolator interpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1.0f); //缩放动画插值器

    @Override
    public void onActionDown(final TargetView targetView) {
        if (targetView == null) {
            return;
        }
        // The log text is built only while logging is on, so the handler does no string work
        // otherwise.
        if (HoverLog.isEnabled()) {
            StringBuilder sb = new StringBuilder();
            sb.append("actionDown target : ");
            sb.append(targetView.getTargetView());
            HoverLog.log(sb.toString());
        }
        View targetTView = targetView.getTargetView();
        AnimatorSet animatorSet = new AnimatorSet(); //创建动画集合

        // Starts from the hovered scale that onTargetEnter left behind, e.g. a coefficient of 1.05
        // animates back down to 1.0, while alpha goes from the origin value to the pressed
        // coefficient.
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(targetTView, "scaleX", new float[]{targetView.getMergetScaleCoefficient(), 1.0f}),
                ObjectAnimator.ofFloat(targetTView, "scaleY", new float[]{targetView.getMergetScaleCoefficient(), 1.0f}),
                ObjectAnimator.ofFloat(targetTView, "alpha", new float[]{targetView.getOriginAlpha(), targetView.getAlphaCoefficient()}));
        animatorSet.setDuration(217);//渐变时长
        animatorSet.setInterpolator(interpolator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
            public void onAnimationStart(Animator animator) {
            }

            @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
            public void onAnimationEnd(Animator animator) {
                // Only a press set that is still running stays referenced by targetView; once it
                // ends the reference is dropped.
                targetView.setDownAnimatorSet(null);
            }
        });
        // The down flag must be set here because onTargetExit reads it to send a still-pressed
        // target to onActionUpWithExit.
        targetView.setDown(true);
        targetView.setDownAnimatorSet(animatorSet);
        animatorSet.start();
    }

    @Override
    public void onActionUp(final TargetView targetView) {
        if (targetView == null) {
            return;
        }
        if (HoverLog.isEnabled()) {
            StringBuilder sb = new StringBuilder();
            sb.append("actionUp target : ");
            sb.append(targetView.getTargetView());
            HoverLog.log(sb.toString());
        }
        View targetTView = targetView.getTargetView();
        AnimatorSet animatorSet = new AnimatorSet();
        // Mirror of onActionDown: scale goes from 1.0 back to the hovered coefficient and alpha
        // from the pressed coefficient back to its origin.
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(targetTView, "scaleX", new float[]{1.0f, targetView.getMergetScaleCoefficient()}),
                ObjectAnimator.ofFloat(targetTView, "scaleY", new float[]{1.0f, targetView.getMergetScaleCoefficient()}),
                ObjectAnimator.ofFloat(targetTView, "alpha", new float[]{targetView.getAlphaCoefficient(), targetView.getOriginAlpha()}));
        animatorSet.setDuration(217);
        animatorSet.setInterpolator(interpolator);
        animatorSet.addListener(new AnimatorListenerAdapter() { 
           
            @Override
            public void onAnimationStart(Animator animator) {
               
                // The inherited listener hears onFinish as soon as the release animation starts,
                // not at its end; with no listener set nothing is called.
                if (HoverScaleAnimator.this.listener != null) {
                    HoverScaleAnimator.this.listener.onFinish();
                }
            }


            @Override
            public void onAnimationEnd(Animator animator) {
                targetView.setUpAnimatorSet(null);
            }
        });
        // Clearing the flag before starting means a pointer leaving during the release animation
        // takes onTargetExit's plain branch.
        targetView.setDown(false);
        targetView.setUpAnimatorSet(animatorSet);
        animatorSet.start();
    }

    @Override
    public void onActionUpWithExit(final TargetView targetView) {
        if (targetView == null) {
            return;
        }
        if (HoverLog.isEnabled()) {
            StringBuilder sb = new StringBuilder();
            sb.append("actionUpWithExit target : ");
            sb.append(targetView.getTargetView());
            HoverLog.log(sb.toString());
        }
        targetView.setDown(false);
        View targetTView = targetView.getTargetView();
        // Unlike onActionUp, this set is neither stored on targetView nor reported to the
        // listener.
        AnimatorSet animatorSet = new AnimatorSet();
        // Translation runs from wherever onTargetMove left the view back to the origin offsets,
        // and isForbidAnim is not consulted here, unlike in onTargetExit.
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(targetTView, "scaleX", new float[]{targetView.getMergetScaleCoefficient(), 1.0f}),
                ObjectAnimator.ofFloat(targetTView, "scaleY", new float[]{targetView.getMergetScaleCoefficient(), 1.0f}),
                ObjectAnimator.ofFloat(targetTView, "translationX", new float[]{targetView.getTargetView().getTranslationX(), targetView.getOriginTranslationX()}),
                ObjectAnimator.ofFloat(targetTView, "translationY", new float[]{targetView.getTargetView().getTranslationY(), targetView.getOriginTranslationY()}),
                ObjectAnimator.ofFloat(targetTView, "alpha", new float[]{targetView.getAlphaCoefficient(), targetView.getOriginAlpha()}));
        animatorSet.setDuration(217);
        animatorSet.setInterpolator(interpolator);
        animatorSet.start();
    }

    @Override
    public void onTargetEnter(TargetView targetView) {
        if (targetView == null) {
            return;
        }
        if (HoverLog.isEnabled()) {
            StringBuilder sb = new StringBuilder();
            sb.append("enter target : ");
            sb.append(targetView.getTargetView());
            HoverLog.log(sb.toString());
        }
        View targetTView = targetView.getTargetView();
        AnimatorSet animatorSet = new AnimatorSet();
        // Only scale animates on enter; this handler leaves alpha and translation untouched.
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(targetTView, "scaleX", new float[]{1.0f, targetView.getMergetScaleCoefficient()}),
                ObjectAnimator.ofFloat(targetTView, "scaleY", new float[]{1.0f, targetView.getMergetScaleCoefficient()}));
        animatorSet.setDuration(217);
        animatorSet.setInterpolator(interpolator);
        animatorSet.start();
    }

    @Override
    public void onTargetExit(TargetView targetView) {
        if (targetView == null) {
            return;
        }
        // Unlike the other handlers, this log line is built without checking HoverLog.isEnabled.
        HoverLog.log("exit target : " + targetView.getTargetView());
        // A target still pressed needs alpha restored too, so onActionUpWithExit handles it
        // instead.
        if (targetView.isDown()) {
            onActionUpWithExit(targetView);
            return;
        }
        View targetTView = targetView.getTargetView();
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animatorScaleX = ObjectAnimator.ofFloat(targetTView, "scaleX", new float[]{targetView.getMergetScaleCoefficient(), 1.0f});
        ObjectAnimator animatorScaleY = ObjectAnimator.ofFloat(targetTView, "scaleY", new float[]{targetView.getMergetScaleCoefficient(), 1.0f});
        // When animation is forbidden, onTargetMove never offsets the view, so only scale needs
        // reversing; otherwise translation also animates back to its origin.
        if (targetView.isForbidAnim()) {
            animatorSet.playTogether(animatorScaleX, animatorScaleY);
        } else {
            animatorSet.playTogether(animatorScaleX, animatorScaleY, ObjectAnimator.ofFloat(targetTView, "translationX", new float[]{targetView.getTargetView().getTranslationX(), targetView.getOriginTranslationX()}), ObjectAnimator.ofFloat(targetTView, "translationY", new float[]{targetView.getTargetView().getTranslationY(), targetView.getOriginTranslationY()}));
        }
        animatorSet.setDuration(217);
        animatorSet.setInterpolator(interpolator);
        animatorSet.start();
    }

    @Override
    public void onTargetMove(TargetView targetView, int dx, int dy, int x, int y, float factorX, float factorY) {
        if (targetView == null) {
            return;
        }
        View targetTView = targetView.getTargetView();
        if (!targetView.isForbidAnim()) {
            // Offsets accumulate: with dx = 10 and factorX = 0.5 the view shifts 5 px further
            // right on each call, and the exit handlers later animate it back.
            targetTView.setTranslationX(targetTView.getTranslationX() + (dx * factorX));
            targetTView.setTranslationY(targetTView.getTranslationY() + (dy * factorY));
        }
    }
}
