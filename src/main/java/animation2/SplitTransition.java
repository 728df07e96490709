/*
 * Slides fragment views in and out as a Visibility transition and keeps a FragmentMaskView moving
 * beside them. The slide distance comes from the gravity chosen in setSlideDirection and the
 * fraction from AnimParam.getRange. Each captured TransitionValues also gets the view's screen
 * position, which onAppear and onDisappear pass to SplitConfig.createSlideAnimator. Appearing
 * views slide from the offset to their current translation, and disappearing views from it to the
 * offset; with useUnirender and a matching AnimParam state the slide is wrapped by
 * SplitConfig.createMaskAnimator. Otherwise createAnimator moves and fades the mask on every frame
 * from the animated fraction, and the five-argument onDisappear can keep a leaving view visible
 * through KeepVisibleListener.
 */
package animation2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.transition.SidePropagation;
import android.transition.Transition;
import android.transition.TransitionValues;
import android.transition.Visibility;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.vivo.libresponsive.R;
import com.vivo.rxui.view.splitview.impl.FragmentMaskView;
import rxui.util.RxuiLog;
import ui.fragment.ViewStateListener;

public class SplitTransition extends Visibility
{
    /**
     * Decelerate is used for appearing slides and accelerate for disappearing ones. createAnimator
     * replaces both whenever an AnimParam is set.
     */
    public static final TimeInterpolator decelerateInterpolator = new DecelerateInterpolator();
    public static final TimeInterpolator accelerateInterpolator = new AccelerateInterpolator();

    /**
     * Each SlideDistance offsets the view's current translation by the scene root's size times
     * fraction along one axis and keeps the other axis unchanged. For example, slideUp with
     * translationY 0, root height 2000 and fraction 0.5 gives -1000.
     */
    public static final SlideDistance slideUp = new VerticalSlideDistance()
    {
        @Override
        public float getVerticalTarget(ViewGroup sceneRoot, View view, float fraction)
        {
            return view.getTranslationY() - sceneRoot.getHeight() * fraction;
        }
    };

    public static final SlideDistance slideDown = new VerticalSlideDistance()
    {
        @Override
        public float getVerticalTarget(ViewGroup sceneRoot, View view, float fraction)
        {
            return view.getTranslationY() + sceneRoot.getHeight() * fraction;
        }
    };
    public static final SlideDistance slideLeft = new HorizontalSlideDistance()
    {
        @Override
        public float getHorizontalTarget(ViewGroup sceneRoot, View view, float fraction)
        {
            return view.getTranslationX() - sceneRoot.getWidth() * fraction;
        }
    };
    public static final SlideDistance slideRight = new HorizontalSlideDistance()
    {
        @Override
        public float getHorizontalTarget(ViewGroup sceneRoot, View view, float fraction)
        {
            return view.getTranslationX() + sceneRoot.getWidth() * fraction;
        }
    };
    /**
     * Start and end follow the root's layout direction. In RTL slideStart adds the width and moves
     * right; in LTR it subtracts, as slideLeft does.
     */
    public static final SlideDistance slideStart = new HorizontalSlideDistance()
    {
        @Override
        public float getHorizontalTarget(ViewGroup sceneRoot, View view, float fraction)
        {
            return sceneRoot.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL
                    ? view.getTranslationX() + sceneRoot.getWidth() * fraction :
                    view.getTranslationX() - sceneRoot.getWidth() * fraction;
        }
    };
    public static final SlideDistance slideEnd = new HorizontalSlideDistance()
    {
        @Override
        public float getHorizontalTarget(ViewGroup sceneRoot, View view, float fraction)
        {
            return sceneRoot.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL
                    ? view.getTranslationX() - sceneRoot.getWidth() * fraction :
                    view.getTranslationX() + sceneRoot.getWidth() * fraction;
        }
    };



    /**
     * Supplies the range, the interpolator and the state read through getTime. The constructor
     * calls getRange on it, so it must not be null there.
     */
    public AnimParam config;
    /**
     * Set on the visibility animator only when positive. It is also passed on as the URAnimation
     * duration.
     */
    public int duration;
    /**
     * Chooses which layout id the parent of sceneRoot must have for the mask to be found.
     */
    public boolean useMainLayout;
    public final String tag = "FragmentSlide";

    /**
     * Maps a Gravity constant to one of the SlideDistance instances. START and END are separate
     * cases from LEFT and RIGHT. Any other value, such as CENTER, throws IllegalArgumentException
     * before any field changes.
     */
    public void setSlideDirection(int slideDirection)
    {
        switch (slideDirection)
        {
            case Gravity.LEFT:
                slideDistance = slideLeft;
                break;
            case Gravity.TOP:
                slideDistance = slideUp;
                break;
            case Gravity.RIGHT:
                slideDistance = slideRight;
                break;
            case Gravity.BOTTOM:
                slideDistance = slideDown;
                break;
            case Gravity.START:
                slideDistance = slideStart;
                break;
            case Gravity.END:
                slideDistance = slideEnd;
                break;
            default:
                throw new IllegalArgumentException("Invalid slide direction");
        }
        gravity = slideDirection;
        // SidePropagation staggers start delays by each view's distance from the chosen side, so
        // the propagation and the slide use the same edge.
        SidePropagation propagation = new SidePropagation();
        propagation.setSide(slideDirection);
        setPropagation(propagation);
    }

    /**
     * Key under which an int[2] screen position is stored in TransitionValues.values.
     */
    private static final String PROPNAME_SCREEN_POSITION = "android:slide:screenPosition";

    public interface SlideDistance
    {
        /**
         * Calculates the target transition location for a View based on a transition
         * fraction. The View itself and the ViewGroup parent are provided in case
         * the transition is dependent on the ViewGroup size or the View offset
         * from its original location.
         *
         * @param sceneRoot The root of the View hierarchy running the transition.
         * @param view      The View being moved during the transition.
         * @param fraction  The fraction between 0 and 1 (or outside this range for
         *                  overshoot interpolations) of the Transition progress.
         * @return The location that the view is animating toward.
         */
        float getVerticalTarget(final ViewGroup sceneRoot, final View view, final float fraction);


        /**
         * Horizontal counterpart of getVerticalTarget: returns the translationX the view animates
         * toward.
         */
        float getHorizontalTarget(final ViewGroup sceneRoot, final View view, final float fraction);
    }
    /**
     * Vertical slides keep translationX as it is, so subclasses only supply getVerticalTarget.
     */
    public abstract static class VerticalSlideDistance implements SlideDistance
    {
        @Override
        public float getHorizontalTarget(final ViewGroup sceneRoot, final View view, final float fraction)
        {
            return view.getTranslationX();
        }
    }
    /**
     * Horizontal slides keep translationY as it is, so subclasses only supply getHorizontalTarget.
     */
    public abstract static class HorizontalSlideDistance implements SlideDistance
    {
        @Override
        public float getVerticalTarget(final ViewGroup sceneRoot, final View view, final float fraction)
        {
            return view.getTranslationY();
        }
    }

    /**
     * Field initializers run before the constructor body, so setSlideDirection and config.getRange
     * in the constructor overwrite these defaults.
     */
    public SlideDistance slideDistance = slideDown;

    public int gravity = Gravity.BOTTOM;

    /**
     * Multiplier of the scene root's width or height: 1 slides by a full root size, 0.5 by half.
     */
    public float fraction = 1.0f;


    public SplitTransition(int slideDirection,AnimParam config, int duration,boolean useMainLayout)
    {
        setSlideDirection( slideDirection);
        this.config = config;
        this.duration = duration;
        // Dereferences config, so a null config throws here.
        this.fraction = config.getRange();
        this.useMainLayout = useMainLayout;
    }





    /**
     * Besides the visibility data captured by Visibility, the screen position is stored; onAppear
     * reads it from the end values.
     */
    @Override
    public void captureEndValues(TransitionValues transitionValues)
    {
        super.captureEndValues(transitionValues);
        recordScreenPosition(transitionValues);
        RxuiLog.debug(tag, "captureEndValues : view:" + transitionValues.view + ": getVisibility:" + transitionValues.view.getVisibility());

    }

    /**
     * onDisappear reads the screen position from these start values.
     */
    @Override
    public void captureStartValues(TransitionValues transitionValues)
    {
        super.captureStartValues(transitionValues);
        recordScreenPosition(transitionValues);
        RxuiLog.debug(tag, "captureStartValues : view:" + transitionValues.view + ": getVisibility:" + transitionValues.view.getVisibility());

    }

    /**
     * Screen coordinates rather than parent-relative ones, so createSlideAnimator can combine them
     * with a position saved by an interrupted slide, which is also in screen coordinates.
     */
    public final void recordScreenPosition(TransitionValues transitionValues)
    {
        final View view = transitionValues.view;
        final int[] position = new int[2];
        view.getLocationOnScreen(position);
        transitionValues.values.put(PROPNAME_SCREEN_POSITION, position);
    }

    /**
     * Visibility.createAnimator decides whether the view appears or disappears and calls onAppear
     * or onDisappear. When it returns null, none of the setup below applies.
     */
    @Override
    public Animator createAnimator(final ViewGroup sceneRoot,
                                   TransitionValues startValues, TransitionValues endValues)
    {

        Animator visibilityAnimator = super.createAnimator(sceneRoot, startValues, endValues);
        if (visibilityAnimator != null)
        {
            if (duration > 0)
                visibilityAnimator.setDuration(duration);
        }


        // The AnimParam interpolator replaces the decelerate or accelerate one set by
        // createSlideAnimator.
        if (visibilityAnimator != null && config != null)
        {
            visibilityAnimator.setInterpolator(config.getInterpolator());
        }
        // Only an ObjectAnimator, such as the non-URAnimation slide from createSlideAnimator, gets
        // the per-frame mask sync and the hiding on end or cancel.
        if (visibilityAnimator instanceof ObjectAnimator)
        {
            ObjectAnimator objectAnimator = (ObjectAnimator) visibilityAnimator;

            if (config != null)
            {
                // Moves and fades the fragment mask along with the sliding fragment
                objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
                {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation)
                    {
                        // Any Throwable during a frame, including a failed FragmentMaskView cast,
                        // is logged and that frame's remaining updates are skipped.
                        try
                        {
                            if (config != null && sceneRoot != null && animation != null)
                            {

                                // In STATE_NONE the mask fades in while moving from X 0 to minus
                                // the view width. Width 1000 at fraction 0.25 gives x 750, alpha
                                // 0.25 and mask X -250; at fraction 1, x reaches 0 and the mask is
                                // hidden.
                                if (config.getTime() == AnimParam.STATE_NONE)
                                {
                                    // Same lookup as findMaskView, but here the mask must also
                                    // report getReset and be effectively visible.
                                    if (sceneRoot instanceof FrameLayout && ((FrameLayout) sceneRoot).getParent() instanceof View)
                                    {
                                        View parent = ((View) ((FrameLayout) sceneRoot).getParent());
                                        if (parent.getId() == getParentLayoutId())
                                        {
                                            FragmentMaskView fragmentMask = (FragmentMaskView) parent.findViewById(R.id.tag_rxui_fragment_mask_view);
                                            if (fragmentMask != null && fragmentMask.getReset() && fragmentMask.isEffectivelyVisible())
                                            {
                                                if (animation instanceof ObjectAnimator)
                                                {
                                                    ObjectAnimator objectAnimator  = (ObjectAnimator) animation;
                                                    if ((objectAnimator.getTarget() instanceof View))
                                                    {
                                                        View view = (View) objectAnimator.getTarget();

                                                        // Only views whose transition name has this prefix
                                                        // drive the mask; frames of other views change
                                                        // nothing.
                                                        if (!TextUtils.isEmpty(view.getTransitionName())&&view.getTransitionName().startsWith("RXUI_TransitionName_f"))
                                                        {
                                                            float x = view.getWidth() - view.getWidth() * animation.getAnimatedFraction();
                                                            fragmentMask.setAlpha(animation.getAnimatedFraction());
                                                            fragmentMask.setX(x - view.getWidth());
                                                            if (x == 0)
                                                            {
                                                                RxuiLog.verbose(tag, "setXFraction width : " + view.getWidth() + " , x : " + view.getX() + " gone fragmentMask , view:" + view);
                                                                fragmentMask.setVisibility(View.GONE);
                                                            }
                                                            try
                                                            {
                                                                // The callback fires only on frames whose fraction
                                                                // is exactly 0 (onExit) or exactly 1 (onEnter). A
                                                                // failure here is logged without undoing the mask
                                                                // updates already made.
                                                                Object valueTag=view.getTag(R.id.tag_rxui_view_fragment_onfocuschangecallback);
                                                                if(valueTag!=null)
                                                                {
                                                                    ViewStateListener viewStateListener= ( ViewStateListener)valueTag;
                                                                    if(animation.getAnimatedFraction()==0)
                                                                    {
                                                                        viewStateListener.onExit();
                                                                    }else if(animation.getAnimatedFraction()==1){
                                                                        viewStateListener.onEnter();
                                                                    }
                                                                }

                                                            }catch (Throwable e)
                                                            {
                                                                RxuiLog.error(tag, "createAnimator : onAnimationUpdate : " +e.getMessage());
                                                            }
                                                        }


                                                    }
                                                }

                                            }
                                        }

                                    }
                                } else if (config.getTime() == AnimParam.STATE_CANCEL)
                                {

                                    // In STATE_CANCEL the mask does not have to be visible to
                                    // start with; it fades out while moving toward X 0, the
                                    // reverse of the STATE_NONE branch.
                                    if (sceneRoot instanceof FrameLayout && ((FrameLayout) sceneRoot).getParent() instanceof View)
                                    {
                                        View parent = ((View) ((FrameLayout) sceneRoot).getParent());
                                        if (parent.getId() == getParentLayoutId())
                                        {
                                            FragmentMaskView fragmentMask = (FragmentMaskView) parent.findViewById(R.id.tag_rxui_fragment_mask_view);
                                            if (fragmentMask != null && fragmentMask.getReset())
                                            {
                                                if (animation instanceof ObjectAnimator)
                                                {
                                                    ObjectAnimator objectAnimator  = (ObjectAnimator) animation;
                                                    if ((objectAnimator.getTarget() instanceof View))
                                                    {
                                                        View view = (View) objectAnimator.getTarget();
                                                        if (!TextUtils.isEmpty(view.getTransitionName())&&view.getTransitionName().startsWith("RXUI_TransitionName_f"))
                                                        {
                                                            // Mask alpha is 1 - fraction and its X is x - width.
                                                            // Width 1000 at fraction 0.5 gives x 500, alpha 0.5
                                                            // and mask X -500.
                                                            float x = view.getWidth() * animation.getAnimatedFraction();
                                                            // Within 50 pixels of the full width the mask is
                                                            // reset and hidden instead. At width 1000 this holds
                                                            // for any fraction above 0.95: 0.96 gives x 960, 40
                                                            // away.
                                                            if (Math.abs(x - view.getWidth()) < 50)
                                                            {
                                                                if (fragmentMask.isEffectivelyVisible())
                                                                {
                                                                    RxuiLog.verbose(tag, "setXFraction width : " + view.getWidth() + " , x : " + view.getX() + " gone fragmentMask , view:" + view);
                                                                    fragmentMask.setAlpha(0f);
                                                                    fragmentMask.setX(0f);
                                                                    fragmentMask.setVisibility(View.GONE);
                                                                }
                                                            } else
                                                            {
                                                                // A mask that is not effectively visible is made
                                                                // VISIBLE first and then gets the same alpha and X.
                                                                if (fragmentMask.isEffectivelyVisible())
                                                                {
                                                                    fragmentMask.setAlpha(1f - animation.getAnimatedFraction());
                                                                    fragmentMask.setX(x - view.getWidth());
                                                                } else
                                                                {
                                                                    RxuiLog.verbose(tag, "setXFraction width : " + view.getWidth() + " , x : " + view.getX() + " visible fragmentMask , view:" + view);
                                                                    fragmentMask.setVisibility(View.VISIBLE);
                                                                    fragmentMask.setAlpha(1f - animation.getAnimatedFraction());
                                                                    fragmentMask.setX(x - view.getWidth());
                                                                }
                                                            }


                                                        }


                                                    }
                                                }


                                            }
                                        }

                                    }
                                }
                            }
                        } catch (Throwable tr)
                        {
                            RxuiLog.error(tag, "createAnimator : onAnimationUpdate : " + tr.getMessage());
                        }
                    }
                });
                // On end or cancel the mask is hidden only in STATE_CANCEL or STATE_NONE; other
                // states leave it untouched. An Animator reports end after cancel, so a cancelled
                // run hides it twice with the same result.
                objectAnimator.addListener(new AnimatorListenerAdapter()
                {
                    @Override
                    public void onAnimationEnd(Animator animation)
                    {

                        RxuiLog.verbose(tag, "createAnimator : onAnimationEnd ");
                        if (config.getTime() != AnimParam.STATE_CANCEL && config.getTime() != AnimParam.STATE_NONE)
                            return;
                        hideMaskView(sceneRoot);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation)
                    {
                        RxuiLog.verbose(tag, "createAnimator : onAnimationCancel ");
                        if (config.getTime() != AnimParam.STATE_CANCEL && config.getTime() != AnimParam.STATE_NONE)
                            return;
                        hideMaskView(sceneRoot);
                    }
                });

            }
        }





        return visibilityAnimator;
    }

    /**
     * Returns the mask only when sceneRoot is a FrameLayout whose parent View has the id from
     * getParentLayoutId, searching that parent's subtree. In every other case it returns null.
     */
    public FragmentMaskView findMaskView(final ViewGroup sceneRoot)
    {
        if (sceneRoot instanceof FrameLayout && ((FrameLayout) sceneRoot).getParent() instanceof View)
        {
            View parent = ((View) ((FrameLayout) sceneRoot).getParent());
            if (parent.getId() == getParentLayoutId()) {
                FragmentMaskView fragmentMask = (FragmentMaskView) parent.findViewById(R.id.tag_rxui_fragment_mask_view);
                return fragmentMask;
            }
        }
        return null;
    }

    /**
     * Every mask lookup in this class compares the scene root's parent id with this value.
     */
    public final int getParentLayoutId() {
        if(useMainLayout)
            return R.id.main_layout;

        else
            return R.id.content_layout;
    }

    /**
     * Resets the mask to alpha 0 and X 0 and sets it GONE. Nothing happens when the lookup finds
     * no mask.
     */
    public void hideMaskView(
            final ViewGroup sceneRoot)
    {
        if (sceneRoot instanceof FrameLayout && ((FrameLayout) sceneRoot).getParent() instanceof View)
        {
            View parent = ((View) ((FrameLayout) sceneRoot).getParent());
            if (parent.getId() == getParentLayoutId())
            {
                FragmentMaskView fragmentMask = (FragmentMaskView) parent.findViewById(R.id.tag_rxui_fragment_mask_view);
                if (fragmentMask == null)
                    return;
                fragmentMask.setAlpha(0f);
                fragmentMask.setX(0f);
                fragmentMask.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The view slides from the slideDistance offset to its current translation. For example,
     * slideRight with translation 0, root width 1080 and fraction 1 gives startX 1080 and endX 0.
     * Without end values it returns null.
     */
    @Override
    public Animator onAppear(final ViewGroup sceneRoot, final View view,
                             final TransitionValues startValues, final TransitionValues endValues) {
        if (endValues == null) {
            return null;
        }
        final int[] position = (int[]) endValues.values.get(PROPNAME_SCREEN_POSITION);
        final float endX = view.getTranslationX();
        final float endY = view.getTranslationY();
        final float startX = slideDistance.getHorizontalTarget(sceneRoot, view, fraction);
        final float startY = slideDistance.getVerticalTarget(sceneRoot, view,fraction);
        RxuiLog.verbose(tag, "onAppear : view:" + view + ": viewPosX:" + position[0] + ": position[1]:" + position[1]
                + ": startX:" + startX + ": endX:" + endX + config.toString() + ",sceneRoot:" + sceneRoot + ",getTransitionName: "
                + view.getTransitionName());
        // A direct child of sceneRoot that is not already the last child is moved to the end, so
        // it draws above its siblings while it slides in.
        if (view.getParent()instanceof ViewGroup) {
            ViewGroup parentView = (ViewGroup) view.getParent();
            if (sceneRoot == parentView) {
                View lastView = parentView.getChildAt(parentView.getChildCount() - 1);
                if (lastView!= view) {
                    RxuiLog.verbose(tag, "onAppear bringToFront : lastView:" + lastView);
                    view.bringToFront();
                }
            }
        }
        Animator animator = SplitConfig.createSlideAnimator(view, endValues, position[0], position[1],
                startX, startY, endX, endY, decelerateInterpolator, this,config.getInterpolator(),duration);

        // With URAnimation and STATE_NONE, a reset mask turns the result into a set that also
        // slides the mask's target view and fades it from 0 to 1. Without a reset mask the plain
        // slide is returned.
        if(SplitConfig.useUnirender && config != null &&config.getTime() == AnimParam.STATE_NONE)
        {

            final FragmentMaskView  fragmentMask = findMaskView(sceneRoot);
            if(fragmentMask!=null&&fragmentMask.getReset())
            {
                final View targetView =fragmentMask.getTargetView();
                ViewStateListener onFocusChangeCallback=null;
                // The focus callback is stored as a view tag. A tag of another type is ignored,
                // and null is passed on.
                Object tag=view.getTag(R.id.tag_rxui_view_fragment_onfocuschangecallback);
                if(tag instanceof ViewStateListener)
                {
                    onFocusChangeCallback=(ViewStateListener) tag;
                }
                return SplitConfig.createMaskAnimator(targetView,endValues,position[0], position[1],
                        startX, endX,0f,1f,config.getInterpolator(),view.getWidth(),animator, onFocusChangeCallback,duration);
            }


        }
        return animator;
    }

    /**
     * Mirror of onAppear: the slide goes from the current translation to the offset. For
     * slideRight with translation 0 and root width 1080, startX is 0 and endX 1080, using
     * accelerateInterpolator until createAnimator replaces it.
     */
    @Override
    public Animator onDisappear(final ViewGroup sceneRoot, final View view,
                                final TransitionValues startValues, TransitionValues endValues) {
        if (startValues == null) {
            return null;
        }
        final int[] position = (int[]) startValues.values.get(PROPNAME_SCREEN_POSITION);
        final float startX = view.getTranslationX();
        final float startY = view.getTranslationY();
        final float endX = slideDistance.getHorizontalTarget(sceneRoot, view,fraction);
        final float endY = slideDistance.getVerticalTarget(sceneRoot, view,fraction);
        RxuiLog.verbose(tag, "onDisappear : view:" + view + ": viewPosX:" + position[0] + ": position[1]:" + position[1] + ": startX:" + startX + ": endX:" + endX+ config.toString());
        Animator animator =  SplitConfig.createSlideAnimator(view, startValues, position[0], position[1],
                startX, startY, endX, endY, accelerateInterpolator, this,config.getInterpolator(),duration);
        // Same wrapping as in onAppear, but for STATE_CANCEL and fading the mask target from 1 to
        // 0.
        if(SplitConfig.useUnirender && config != null &&config.getTime() == AnimParam.STATE_CANCEL) {


            final FragmentMaskView  fragmentMask = findMaskView(sceneRoot);
            if(fragmentMask!=null&&fragmentMask.getReset())
            {
                final View targetView = fragmentMask.getTargetView();
                ViewStateListener onFocusChangeCallback=null;
                Object tag=view.getTag(R.id.tag_rxui_view_fragment_onfocuschangecallback);
                if(tag instanceof ViewStateListener)
                {
                    onFocusChangeCallback=(ViewStateListener) tag;
                }
                return SplitConfig.createMaskAnimator(targetView,startValues,position[0], position[1],
                        startX, endX,1f,0f,config.getInterpolator(),view.getWidth(),animator,onFocusChangeCallback,duration);
            }
        }

        return animator;
    }
    /**
     * Replaces Visibility's handling of disappearing views only in STATE_START. In other states it
     * returns super's result, which calls the four-argument onDisappear itself.
     */
    @Override
    public Animator onDisappear(
            final ViewGroup sceneRoot, TransitionValues startValues, int startVisibility,
            TransitionValues endValues, int endVisibility) {
        // Transitions whose mode excludes MODE_OUT make no disappear animation.
        if ((getMode() & MODE_OUT) != MODE_OUT) {
            return null;
        }
        if (startValues == null) {
            return null;
        }
        if(config.getTime()!= AnimParam.STATE_START)
            return super.onDisappear(sceneRoot,startValues,startVisibility,endValues,endVisibility);



        // The view is forced VISIBLE so the slide can be seen although its real visibility has
        // already changed. KeepVisibleListener puts the original value back.
        View viewToKeep = startValues.view;
        if (viewToKeep != null) {
            int originalVisibility = viewToKeep.getVisibility();
            ViewVisibilityHelper.setVisibility(viewToKeep, View.VISIBLE);
            Animator animator = onDisappear(sceneRoot, viewToKeep, startValues, endValues);
            RxuiLog.verbose(tag, "onDisappear viewToKeep : " +viewToKeep+" , originalVisibility : " +originalVisibility+" , getVisibility() : " +viewToKeep.getVisibility());
            // The listener is attached to the animator and to this transition, so restoring
            // happens on animation end and on transition end. When no animator is made, the
            // visibility is restored at once.
            if (animator != null) {
                KeepVisibleListener slideShowListener = new KeepVisibleListener(viewToKeep, originalVisibility, true);
                animator.addListener(slideShowListener);
                ViewVisibilityHelper.attachListener(animator, slideShowListener);
                addListener(slideShowListener);
                return animator;
            } else {
                ViewVisibilityHelper.setVisibility(viewToKeep, originalVisibility);
                return animator;
            }
        }
        return null;
    }

    /**
     * Keeps a disappearing view visible while it animates out and restores its
     * original visibility afterwards.
     */
    public static class KeepVisibleListener extends AnimatorListenerAdapter
            implements Transition.TransitionListener
    {
        /**
         * The view whose visibility is forced during the slide and restored afterwards.
         */
        public final View restoreVisibility;
        /**
         * Holds the visibility value that restore and onAnimationPause put back: the
         * originalVisibility captured in onDisappear.
         */
        public final int layoutSuppressed;
        /**
         * The view's parent at construction, or null if it had none. It is invalidated on restore
         * and is the group whose layout is suppressed.
         */
        public final ViewGroup parentGroup;
        public final boolean keepVisible;
        /**
         * Set on animation cancel so the end callbacks that follow leave visibility untouched.
         */
        public boolean cancelled = false;
        /**
         * Current suppression state, so suppressLayout is called only when the requested state
         * differs.
         */
        public boolean suppressed;

        public KeepVisibleListener(View restoreVisibility, int layoutSuppressed,
                            boolean keepVisible) {
            this.restoreVisibility = restoreVisibility;
            this.layoutSuppressed = layoutSuppressed;
            this.parentGroup = (ViewGroup) restoreVisibility.getParent();
            this.keepVisible = keepVisible;
            // The parent makes no layout passes from now until restore, while the view is held
            // visible.
            setLayoutSuppressed(true);
        }

        /**
         * Can run from both onAnimationEnd and onTransitionEnd. The second run sets the same
         * visibility again, and the suppression check turns the unsuppress into a no-op.
         */
        public final void restore() {
            if (!cancelled) {
                ViewVisibilityHelper.setVisibility(restoreVisibility, layoutSuppressed);
                if (parentGroup != null) {
                    parentGroup.invalidate();
                }
            }
            setLayoutSuppressed(false);
        }

        public final void setLayoutSuppressed(boolean suppress) {
            // With useUnirender layout is never suppressed, so every call returns here.
            if(SplitConfig.useUnirender)
            {
                return;
            }
            if (keepVisible && suppressed != suppress && parentGroup != null) {
                suppressed = suppress;
                try {
                    // Exceptions from suppressLayout are dropped; by then suppressed already holds
                    // the new state.
                    parentGroup.suppressLayout(suppress);
                } catch (Throwable ignored) {
                }
            }
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            restore();
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            // An Animator reports end after cancel, so the restore that follows only clears
            // suppression.
            cancelled = true;
        }

        @Override
        public void onAnimationPause(Animator animation) {
            // While paused the view shows its original visibility; onAnimationResume forces
            // VISIBLE again. Neither does anything after a cancel.
            if (!cancelled) {
                ViewVisibilityHelper.setVisibility(restoreVisibility, layoutSuppressed);
            }
        }

        @Override
        public void onAnimationResume(Animator animation) {
            if (!cancelled) {
                ViewVisibilityHelper.setVisibility(restoreVisibility, View.VISIBLE);
            }
        }

        @Override
        public void onTransitionStart(Transition transition) {
        }

        @Override
        public void onTransitionEnd(Transition transition) {
            restore();
            transition.removeListener(this);
        }

        @Override
        public void onTransitionCancel(Transition transition) {
        }

        /**
         * Layout is allowed while the transition is paused and suppressed again on resume.
         */
        @Override
        public void onTransitionPause(Transition transition) {
            setLayoutSuppressed(false);
        }

        @Override
        public void onTransitionResume(Transition transition) {
            setLayoutSuppressed(true);
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }
}
