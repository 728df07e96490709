/*
 * Wraps a resource-loaded animation that is either a view Animation or a property Animator, plays
 * it on a view and forwards its start and end to an AnimateCallbackState. loadAnimationOrAnimator
 * chooses the loader from the resource's type name and yields null when nothing could be loaded.
 * start cancels the animation previously recorded on the view under a tag and records the new one
 * there, so a new start on the same view stops the one before it.
 */
package animation2;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.vivo.libresponsive.R;
import rxui.util.RxuiLog;

public class AnimationOrAnimator {

    public Animation animation;
    public Animator animator;
    public int resId;

    /**
     * Exactly one of the two fields is non-null. A null argument throws, so no instance is
     * returned with neither set.
     */
    public AnimationOrAnimator(Animation animation, int resId) {
        this.animation = animation;
        this.resId = resId;
        this.animator = null;
        if (animation == null) {
            throw new IllegalStateException("Animation cannot be null");
        }
    }

    public AnimationOrAnimator(Animator animator, int resId) {
        this.animator = animator;
        this.resId = resId;
        this.animation = null;
        if (animator == null) {
            throw new IllegalStateException("Animator cannot be null");
        }
    }


    /**
     * Resources of type "anim" load as an Animation and "animator" as an Animator. If inflating
     * the Animator throws, the same id is retried as an Animation. Any other type, a null result
     * or a failed last attempt returns null, and exceptions are only logged.
     */
    public static AnimationOrAnimator loadAnimationOrAnimator(Context pContext, int pId) {

        final String type = pContext.getResources().getResourceTypeName(pId);

        final boolean isAnimator = "animator".equals(type);
        final boolean isAnimation = "anim".equals(type);


        if (isAnimation) {
            try {
                Animation animation = AnimationUtils.loadAnimation(pContext, pId);
                if (animation != null) {
                    return new AnimationOrAnimator(animation, pId);
                }
            } catch (Exception e) {
                RxuiLog.error("AnimationOrAnimator", "loadAnimationOrAnimator 1 e :" + e.getMessage());
            }
        } else if (isAnimator) {
            try {
                Animator animator = AnimatorInflater.loadAnimator(pContext, pId);
                if (animator != null)
                    return new AnimationOrAnimator(animator, pId);
            } catch (Exception e) {
                RxuiLog.error("AnimationOrAnimator", "loadAnimationOrAnimator 2 e :" + e.getMessage());

                try {
                    Animation animation = AnimationUtils.loadAnimation(pContext, pId);
                    if (animation != null) {
                        return new AnimationOrAnimator(animation, pId);
                    }
                } catch (Exception ex) {

                    RxuiLog.error("AnimationOrAnimator", "loadAnimationOrAnimator 3 e :" + ex.getMessage());
                }
            }
        }
        return null;
    }

    public void start(final View view, final AnimateCallbackState callbackState) {
        RxuiLog.verbose("AnimationOrAnimator", "start resId :" + resId + " , view : " + view+" , animation : " +animation+" , animator : "+animator);
        view.clearAnimation();

        // The tag holds whatever the last start placed on this view, and clearAnimation above has
        // already detached any view Animation. Cancelling an earlier Animator also delivers its
        // end listener, which ends that run's callback state.
        Object animTemp = view.getTag(R.id.tag_rxui_fouce_type_animator);
        if (animTemp instanceof Animator) {
            ((Animator) animTemp).cancel();
        } else if (animTemp instanceof Animation) {
            ((Animation) animTemp).cancel();
        }

        if (animation != null) {

            // setAnimationListener replaces any listener from an earlier start of this same
            // Animation, so only the current callback state is told.
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    RxuiLog.verbose("AnimationOrAnimator", "onAnimationStart resId :" + resId + " , view : " + view);

                    if(callbackState != null){
                        callbackState.startAnimation();
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    RxuiLog.verbose("AnimationOrAnimator", "onAnimationEnd resId :" + resId + " , view : " + view);

                    if(callbackState != null){
                        callbackState.endAnimation();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            view.startAnimation(animation);
            // Recorded after starting so that the next call on this view can find and cancel it.
            view.setTag(R.id.tag_rxui_fouce_type_animator, animation);
        } else if (animator != null) {

            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation, boolean isReverse) {
                    RxuiLog.verbose("AnimationOrAnimator", "onAnimationEnd resId :" + resId + " , view : " + view);

                    if(callbackState != null){
                        callbackState.endAnimation();
                    }
                }

                @Override
                public void onAnimationStart(Animator animation, boolean isReverse) {
                    RxuiLog.verbose("AnimationOrAnimator", "onAnimationStart resId :" + resId + " , view : " + view);

                    if(callbackState != null){
                        callbackState.startAnimation();
                    }
                }
            });

            // setTarget points the inflated property animations at the view passed to this call.
            animator.setTarget(view);
            animator.start();
            view.setTag(R.id.tag_rxui_fouce_type_animator, animator);
        }
    }
}
