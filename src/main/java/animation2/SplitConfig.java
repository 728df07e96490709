/*
 * Builds the animators for split-screen fragment slides. createSlideAnimator turns a start and end
 * translation into either an ObjectAnimator on translationX/Y or, when useUnirender is set, a
 * URAnimation on translationX. createMaskAnimator groups such a URAnimation with alpha and X
 * animations of a mask view in one URAnimationSet. TranslationPositionListener links consecutive
 * slides through a view tag that holds an int[2] screen position: a cancelled slide writes it, and
 * the next slide made for the same view reads and clears it so it starts where the view was left.
 */
package animation2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.graphics.animation.unirender.URAnimation;
import android.graphics.animation.unirender.URAnimationSet;
import android.os.Build;
import android.transition.Transition;
import android.transition.TransitionValues;
import android.util.Property;
import android.view.View;
import android.view.animation.PathInterpolator;

import com.torviria.core.utils.SystemPropertiesUtils;
import com.vivo.libresponsive.R;
import rxui.util.RxuiLog;
import ui.fragment.ViewStateListener;

public abstract class SplitConfig
{
    /**
     * Static initializers run in textual order, so this is already true when the static block
     * below reads it. Setting it later does not recompute useUnirender.
     */
    public static boolean animationsEnabled=true;
    /**
     * Chosen once in the static block below. createSlideAnimator reads it on every call to decide
     * which kind of animator to return.
     */
    public static boolean useUnirender;
    /**
     * Each PathInterpolator is a cubic Bezier easing from (0,0) to (1,1) whose two control points
     * are the four arguments. These are mutable public statics shared by all callers.
     */
    public  static PathInterpolator emphasizedDecelerate = new PathInterpolator(0.19f, 0.14f, 0.25f, 1.0f);
    public static PathInterpolator standardEasing  = new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f);
    public static PathInterpolator emphasizedEasing  = new PathInterpolator(0.31f, 0.31f, 0.3f, 1.0f);
    public static PathInterpolator emphasizedAccelerate = new PathInterpolator(0.44f, 0.35f, 0.43f, 1.0f);

    static {
        // Unirender animations are used on API 36+ unless turned off by the debug property
        useUnirender =  Build.VERSION.SDK_INT >= 36 &&  SystemPropertiesUtils.getIntProperty("com.torviria.debug.uranimation", 0) == 0&&animationsEnabled;
    }
    static    public Animator createSlideAnimator(View target, TransitionValues values,int viewPosX,int viewPosY,
                                                  float startX, float startY, float endX, float endY, TimeInterpolator interpolator, Transition transition, TimeInterpolator uInterpolator, int duration) {
        // The view's current translation is where it must rest once the slide is over. It is
        // handed to TranslationPositionListener as its end values and restored there in
        // onTransitionEnd.
        float terminalX = target.getTranslationX();
        float terminalY = target.getTranslationY();
        // TranslationPositionListener.onAnimationCancel stores this when an earlier slide on the
        // same view was interrupted. When it is present, the slide resumes from that screen spot
        // instead of the given start.
        final int[] interruptedPosition = (int[]) values.view.getTag(R.id.tag_rxui_transitionPosition);
        if (interruptedPosition != null) {
            // Converts the saved screen position back into a translation. For example, saved x
            // 300, view now at screen x 100 and terminalX 0 give startX 200.
            startX = interruptedPosition[0] - viewPosX + terminalX;
            startY = interruptedPosition[1] - viewPosY + terminalY;
        }
        // Initial position is at translation(startX, startY), take that into account to calculate
        // the shift to get to the termination position.
        int startTransitionX = viewPosX + Math.round(startX - terminalX);
        int startTransitionY = viewPosY + Math.round(startY - terminalY);
        // The view is placed at the start before the no-motion check, so even when null is
        // returned it already sits at startX/startY, which then equal the end.
        target.setTranslationX(startX);
        target.setTranslationY(startY);
        // Nothing moves, so no animator is made and the caller receives null.
        if (startX == endX && startY == endY) {
            return null;
        }
        Animator animator = ObjectAnimator.ofPropertyValuesHolder(target,
                PropertyValuesHolder.ofFloat(View.TRANSLATION_X, startX,endX),
                PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, startY,
                endY));
        // One listener serves both the animator (cancel, pause, resume) and the transition (end),
        // so it is registered with each.
        TranslationPositionListener listener =
                new TranslationPositionListener(target, values.view, startTransitionX,
                        startTransitionY, terminalX, terminalY);
        transition.addListener(listener);
        animator.addListener(listener);
        ViewVisibilityHelper.attachListener(animator, listener);
        // This interpolator can be replaced later: SplitTransition.createAnimator sets the
        // AnimParam interpolator on the returned animator when a config is present.
        animator.setInterpolator(interpolator);

        // In this case the result is a URAnimation on translationX from startX to endX, timed by
        // uInterpolator and duration, and the ObjectAnimator above is not returned.
        if(useUnirender) {
            Property<View, Float>  property = View.TRANSLATION_X;

            URAnimation uAnimation = URAnimation.create(target, property.getName(), startX, endX);
            uAnimation.setInterpolator(uInterpolator);
            uAnimation.setDuration(duration);
            return uAnimation;
        }
        return animator;
    }

    /**
     * Returns a URAnimationSet that plays the given slide together with an alpha animation and an
     * X animation of view, all with the same duration. The animator argument is cast to
     * URAnimation, so it must be one.
     */
    public static Animator createMaskAnimator(View view, TransitionValues values,int viewPosX,int viewPosY,
                                              float startX, float endX, float alphaStart,float alphaEnd,  TimeInterpolator interpolator, int width, Animator animator, ViewStateListener onFocusChangeCallback,int duration) {
        URAnimationSet set = new URAnimationSet();
        // At start the mask is put at X 0, shown, and onFocusChangeCallback.onExit runs. At end it
        // is reset to X 0 and set GONE, and onEnter runs. Any Throwable from the callback or the
        // log call is caught and dropped.
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                view.setX(0);
                view.setVisibility(View.VISIBLE);
                try
                {
                    if(onFocusChangeCallback!=null)
                    {
                        onFocusChangeCallback.onExit();
                    }
                    RxuiLog.verbose("TranslationAnimationCreator", "URAnimationSet  onAnimationStart");
                }catch (Throwable e){

                }

            }

            @Override
            public void onAnimationEnd(Animator animator) {

                view.setX(0);

                view.setVisibility(View.GONE);
                try
                {
                    if(onFocusChangeCallback!=null)
                    {
                        onFocusChangeCallback.onEnter();
                        RxuiLog.verbose("TranslationAnimationCreator", "URAnimationSet  onAnimationEnd");

                    }

                }catch (Throwable e){

                }


            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });


        // Alpha runs from alphaStart to alphaEnd. SplitTransition passes 0 to 1 for an appearing
        // view and 1 to 0 for a disappearing one.
        URAnimation uAlphaAnimation = (URAnimation)URAnimation.create(view, View.ALPHA.getName(), alphaStart,alphaEnd);

        uAlphaAnimation.setInterpolator(interpolator);
        uAlphaAnimation.setDuration(duration);

        Property<View, Float> property = (Property<View, Float>)View.X;


        // The mask stays one view width behind the slide. For example, startX 1080, endX 0 and
        // width 1080 animate X from 0 to -1080.
        URAnimation uTransAnimation = (URAnimation) URAnimation.create(view, property.getName(), startX-width, endX-width);
        uTransAnimation.setInterpolator(interpolator);
        uTransAnimation.setDuration(duration);


        set.addAnimation(( URAnimation)animator);

        set.addAnimation(uAlphaAnimation);

        set.addAnimation(uTransAnimation);
        set.setDuration(duration);

        RxuiLog.verbose("TranslationAnimationCreator", "createMaskAnimation  URAnimationSet startX : " + startX + " endX : " + endX+",width:"+width);

        return set;
    }

    /**
     * Stores the position of an interrupted slide so a following transition can
     * resume from it, and restores the view's translation when the transition ends.
     */
    public static class TranslationPositionListener extends AnimatorListenerAdapter
            implements Transition.TransitionListener {

        /**
         * The view whose translation the slide moves and this listener reads and writes.
         */
        public final View view;
        /**
         * Owner of the saved-position tag: values.view from createSlideAnimator, which may be a
         * different view from the one being moved.
         */
        public final View nonAnimatedView;
        /**
         * Screen x of the view at zero translation. The constructor subtracts the translation the
         * view already has (e.g. 300 - 200 = 100), and adding the live translation back gives the
         * current screen x.
         */
        public final int transitionPositionX;
        public final int transitionPositionY;
        /**
         * The resting translation (createSlideAnimator's terminalX/terminalY), not the slide's
         * target. onTransitionEnd and onAnimationPause put the view here.
         */
        public final float endX;
        public final float endY;
        /**
         * Read from the tag at construction and reused by onAnimationCancel, so a chain of
         * interrupted slides keeps writing into the same int[2].
         */
        public int[] cachedPosition;
        /**
         * Translation saved by onAnimationPause and put back by onAnimationResume.
         */
        public float terminalX;
        public float terminalY;

        public TranslationPositionListener(View view, View nonAnimatedView,
                                           int transitionPositionX, int transitionPositionY, float endX, float endY) {
            this.view = view;
            this.nonAnimatedView = nonAnimatedView;
            this.transitionPositionX = transitionPositionX - Math.round(view.getTranslationX());
            this.transitionPositionY = transitionPositionY - Math.round(view.getTranslationY());
            this.endX = endX;
            this.endY = endY;
            // The saved position is consumed: clearing the tag means it seeds only the slide being
            // created now.
            cachedPosition = (int[]) nonAnimatedView.getTag(R.id.tag_rxui_transitionPosition);
            if (cachedPosition != null) {
                nonAnimatedView.setTag(R.id.tag_rxui_transitionPosition, null);
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            // For example, transitionPositionX 100 and a translation of 150 at cancel store 250 as
            // the screen x for the next slide to start from.
            if (cachedPosition == null) {
                cachedPosition = new int[2];
            }
            cachedPosition[0] = transitionPositionX + Math.round(view.getTranslationX());
            cachedPosition[1] = transitionPositionY + Math.round(view.getTranslationY());
            nonAnimatedView.setTag(R.id.tag_rxui_transitionPosition, cachedPosition);
        }

        @Override
        public void onTransitionStart(Transition transition) {
        }

        @Override
        public void onTransitionEnd(Transition transition) {
            // Leaves the view at its resting translation whatever point the animator reached. The
            // listener then unregisters, since it belongs to this one transition run.
            view.setTranslationX(endX);
            view.setTranslationY(endY);
            transition.removeListener(this);
        }

        @Override
        public void onTransitionCancel(Transition transition) {
        }

        @Override
        public void onTransitionPause(Transition transition) {
        }

        @Override
        public void onTransitionResume(Transition transition) {
        }

        @Override
        public void onAnimationPause(Animator animation) {
            // While paused the view shows its resting state, and the in-flight translation is kept
            // for onAnimationResume.
            terminalX = view.getTranslationX();
            terminalY = view.getTranslationY();
            view.setTranslationX(endX);
            view.setTranslationY(endY);
        }

        @Override
        public void onAnimationResume(Animator animation) {
            view.setTranslationX(terminalX);
            view.setTranslationY(terminalY);
        }
    }
}
