/*
 * Fades a view's alpha on touch. handleTouch picks a target alpha and duration from the event, and
 * animateAlpha cancels any running fade before starting a new one from the view's current alpha.
 */
package app.control;

import android.animation.ObjectAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

public class TouchFeedbackAnimator {

    public final Interpolator interpolator = new PathInterpolator( 0.25f, 0.45f, 0.3f, 1.0f);
    public ObjectAnimator animator;
    public View target;
    public float pressedAlpha = 0.3f;
    public float releasedAlpha = 1.0f;

    public TouchFeedbackAnimator(View view) {
        target = view;
    }

    /**
     * from is the end value. The start value is read from the view, so an interrupted fade carries
     * on from where it stopped instead of jumping.
     */
    public final void animateAlpha( int duration, float from) {
        cancelAnimator(animator);
        animator = ObjectAnimator.ofFloat(target, "alpha", new float[]{target.getAlpha(), from});
        animator.setDuration(duration);
        animator.setInterpolator(interpolator);
        animator.start();
    }

    public final void cancelAnimator(ObjectAnimator objectAnimator) {
        if(objectAnimator != null) {
            if(objectAnimator.isRunning()) {
                objectAnimator.cancel();
            }
        }
    }
    public void handleTouch( MotionEvent motionEvent) {
        // Disabled views get no feedback. Down fades to pressedAlpha over 200 ms; up or cancel
        // fades back to releasedAlpha over 250 ms. Moves and other actions leave the current
        // animation running.
        if(!target.isEnabled()) {
            return;
        }
        int action = motionEvent.getAction();
        int duration = 250;
        float from = 0f;
        switch(action) {
            case MotionEvent.ACTION_DOWN: 
                from = pressedAlpha;
                duration = 200;
                animateAlpha(duration, from);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                from = releasedAlpha;
                duration = 250;
                animateAlpha(duration, from);
                break;
        }
    }
}
