/*
 * A Visibility transition that slides appearing views in from one scene edge and slides
 * disappearing views out toward it, with an optional mask view that follows the slide. The
 * constructor picks one of six static SlideOffsetCalculator instances through setSlideDirection
 * and takes slideFraction from the AnimParam range. Each calculator gives the off-edge translation
 * as the current translation plus or minus the slide size times that fraction. captureStartValues
 * and captureEndValues store the screen position, which onAppear and onDisappear read to build
 * animators through SplitConfig; when SplitConfig.useUnirender is set, those animators may be
 * wrapped in a mask animator. createAnimator then applies the duration and interpolator and, for
 * ObjectAnimators, moves and fades the mask from the animated fraction according to the AnimParam
 * time state.
 */
package com.vivo.rxui.view.sideview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.transition.SidePropagation;
import android.transition.Transition;
import android.transition.TransitionValues;
import android.transition.Visibility;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import animation2.AnimParam;
import animation2.SplitConfig;
import animation2.ViewVisibilityHelper;
import com.torviria.core.utils.LogUtils;
import com.vivo.libresponsive.R;
import com.vivo.rxui.view.splitview.impl.FragmentMaskView;
import ui.fragment.ViewStateListener;

import java.lang.ref.WeakReference;

/**
 * This transition tracks changes to the visibility of target views in the
 * start and end scenes and moves views in or out from one of the edges of the
 * scene. Visibility is determined by both the
 * {@link View#setVisibility(int)} state of the view as well as whether it
 * is parented in the current view hierarchy. Disappearing Views are
 * limited as described in {@link Visibility#onDisappear(ViewGroup, TransitionValues, int, TransitionValues, int)}.
 *
 */
public class FragmentSlideTransition extends Visibility {

	/**
	 * Passed to SplitConfig.createSlideAnimator for appearing views, while accelerateInterpolator
	 * is passed for disappearing ones, next to config's own interpolator.
	 */
	public static final TimeInterpolator decelerateInterpolator = new DecelerateInterpolator();
	public static final TimeInterpolator accelerateInterpolator = new AccelerateInterpolator();
	/**
	 * Log tag for this class's LogUtils calls.
	 */
	public final String tag = "FragmentSlide";

	/**
	 * Shifts left by the slide size scaled by sideRatio; e.g. translationX 0, slide size 400 and
	 * ratio 0.5 give -200.
	 */
	public static final SlideOffsetCalculator leftOffset = new HorizontalSlideOffset(){
		@Override
		public float computeHorizontalOffset(ViewGroup sceneRoot, View view, float sideRatio) {
			int slideSize = getSlideSize(view);
			return view.getTranslationX() - slideSize * sideRatio;
		}
	};
	/**
	 * Resolves START from the scene root's layout direction: a negative shift (from the left) in
	 * LTR and a positive one (from the right) in RTL.
	 */
	public static final SlideOffsetCalculator startOffset = new HorizontalSlideOffset(){
		@Override
		public float computeHorizontalOffset(ViewGroup sceneRoot, View view, float sideRatio) {

			final boolean rtl = sceneRoot.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
			int slideSize = getSlideSize(view);
			if (rtl) {
				return view.getTranslationX() + (slideSize * sideRatio );
			}
			else {
				return view.getTranslationX() - (slideSize * sideRatio);
			}
		}
	};
	/**
	 * Unlike the horizontal calculators, this scales the scene root's height and not getSlideSize;
	 * e.g. height 1000 and ratio 1 give translationY - 1000.
	 */
	public static final SlideOffsetCalculator topOffset = new VerticalSlideOffset() {
		@Override
		public float computeVerticalOffset(ViewGroup sceneRoot, View view, float sideRatio) {
			return view.getTranslationY() - sceneRoot.getHeight() * sideRatio;
		}
	};
	/**
	 * Mirror of leftOffset; e.g. translationX 0, slide size 400 and ratio 0.5 give +200.
	 */
	public static final SlideOffsetCalculator rightOffset = new HorizontalSlideOffset() {


		@Override
		public float computeHorizontalOffset(ViewGroup sceneRoot, View view, float sideRatio) {
			int slideSize = getSlideSize(view);
			return view.getTranslationX() + slideSize * sideRatio;
		}
	};

	/**
	 * Opposite of startOffset: positive (from the right) in LTR, negative in RTL.
	 */
	public static final SlideOffsetCalculator endOffset = new HorizontalSlideOffset(){
		@Override
		public float computeHorizontalOffset(ViewGroup sceneRoot, View view, float sideRatio) {
			final boolean rtl = sceneRoot.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
			int slideSize = getSlideSize(view);
			if (rtl){
				return view.getTranslationX() - slideSize * sideRatio;
			} else {
				return view.getTranslationX() + slideSize * sideRatio;
			}
		}
	};

	/**
	 * Starts one scaled scene-root height below the current translation.
	 */
	public static final SlideOffsetCalculator bottomOffset = new VerticalSlideOffset() {
		@Override
		public float computeVerticalOffset(ViewGroup sceneRoot, View view, float sideRatio) {
			return view.getTranslationY() + sceneRoot.getHeight() * sideRatio;
		}
	};

	/**
	 * Supplies the slide range, the interpolator and the time state (getTime) that selects the
	 * mask behaviour in onAppear, onDisappear, the five-argument onDisappear and createAnimator.
	 */
	public final AnimParam config;
	/**
	 * createAnimator applies this only when it is positive; it is also passed to both SplitConfig
	 * animator factories.
	 */
	public final int duration;

	/**
	 * setSlideDirection runs first, so an invalid edge throws before any field is set. config must
	 * not be null because getRange is called on it, and its range replaces the default
	 * slideFraction of 1. The added listener only logs start, end and cancel when debug logging is
	 * on.
	 */
	public FragmentSlideTransition(int slideEdge, AnimParam config, int duration) {
		setSlideDirection(slideEdge);
		this.config = config;
		this.duration = duration;
		slideFraction = config.getRange();
		addListener(new TransitionListener() {
			@Override
			public void onTransitionStart(Transition transition) {
				if (LogUtils.DEBUG) {
					LogUtils.d("PopBackStack_Debug", "TransitionStart: type=" + config.getTime() + ", time=" + System.currentTimeMillis());
				}
			}

			@Override
			public void onTransitionEnd(Transition transition) {
				if (LogUtils.DEBUG) {
					LogUtils.d("PopBackStack_Debug", "TransitionEnd: type=" + config.getTime() + ", time=" + System.currentTimeMillis());
				}
			}

			@Override
			public void onTransitionCancel(Transition transition) {
				if (LogUtils.DEBUG) {
					LogUtils.d("PopBackStack_Debug", "TransitionCancel: type=" + config.getTime() + ", time=" + System.currentTimeMillis());
				}
			}

			@Override
			public void onTransitionPause(Transition transition) {

			}

			@Override
			public void onTransitionResume(Transition transition) {

			}
		});
	}


	/**
	 * Each method returns the starting translation for one axis. The abstract bases below make the
	 * unused axis return the view's current translation, so the view slides along only one axis.
	 */
	public interface SlideOffsetCalculator {

		float computeVerticalOffset(ViewGroup sceneRoot, View view, float sideRatio);
		float computeHorizontalOffset(ViewGroup sceneRoot, View view, float sideRatio);

	}


	/**
	 * Static accessor for the listeners built in createAnimator, which read the time state through
	 * it.
	 */
	public static AnimParam getConfig(FragmentSlideTransition transition) {
		return transition.config;
	}

	/**
	 * Slide distance for the horizontal calculators; vertical ones use the scene root height
	 * instead.
	 */
	public static int getSlideSize(View view) {
		return getSlideWidth(view);
	}

	public static int getSlideWidth(View view){
		// Without a parent the view's own width is used, otherwise the smaller of the view's and the parent's width.
		if(null==view.getParent()){
			return view.getWidth();
		}
		// e.g. a 1200-px view inside an 800-px parent slides by 800, and a 600-px view in the same
		// parent slides by 600. The cast assumes the parent is a View.
		return Math.min(((View)view.getParent()).getWidth(), view.getWidth());

	}

	/**
	 * Base for the horizontal calculators: Y stays at its current translation.
	 */
	public abstract static class HorizontalSlideOffset implements SlideOffsetCalculator {

		@Override
		public float computeVerticalOffset(ViewGroup sceneRoot, View view, float sideRatio) {
			return view.getTranslationY();
		}

	}

	/**
	 * Base for the vertical calculators: X stays at its current translation.
	 */
	public abstract static class VerticalSlideOffset implements SlideOffsetCalculator {
		@Override
		public float computeHorizontalOffset(ViewGroup sceneRoot, View view, float sideRatio) {
			return view.getTranslationX();
		}

	}

	/**
	 * Default calculator; the constructor replaces it through setSlideDirection.
	 */
	public SlideOffsetCalculator slideCalculator = bottomOffset;

	/**
	 * Key under which captureScreenPosition stores the int[2] screen coordinates that onAppear and
	 * onDisappear read.
	 */
	private static final String PROPNAME_SCREEN_POSITION = "android:slide:screenPosition";


	/** One of the edge constants in {@link android.view.Gravity} indicating the direction from
	 * which the view will slide. Default is {@link Gravity#BOTTOM}. */
	public int slideSide = Gravity.BOTTOM;

	/**
	 * Passed as sideRatio to the calculator: 1 slides by the full size, 0.5 by half of it.
	 */
	public float slideFraction = 1.0f;

	/**
	 * When false, onAppear and onDisappear return null, so the affected views are not animated.
	 */
	public boolean enabled = true;

	@Override
	public void captureEndValues(TransitionValues transitionValues) {
		// super records the visibility state Visibility needs, and then the screen position is
		// added to the same values map.
		super.captureEndValues(transitionValues);
		captureScreenPosition(transitionValues);
		LogUtils.d(tag, "captureEndValues : view:" + transitionValues.view + ": getVisibility:" + transitionValues.view.getVisibility());
	}

	@Override
	public void captureStartValues(TransitionValues transitionValues) {
		super.captureStartValues(transitionValues);
		captureScreenPosition(transitionValues);
		LogUtils.d(tag, "captureStartValues : view:" + transitionValues.view + ": getVisibility:" + transitionValues.view.getVisibility());
	}

	/**
	 * Returns null when there is no end state or when the transition is disabled. Otherwise the
	 * view moves from the offset computed by slideCalculator to its current translation. The
	 * position comes from endValues, so captureEndValues must have stored it.
	 */
	@Override
	public Animator onAppear(ViewGroup sceneRoot, View view, TransitionValues startValues, TransitionValues endValues) {
		if (endValues == null || !enabled) {
			return null;
		}
		int[] position = (int[]) endValues.values.get(PROPNAME_SCREEN_POSITION);
		final float endX = view.getTranslationX();
		final float endY = view.getTranslationY();
		final float startX = slideCalculator.computeHorizontalOffset(sceneRoot, view, slideFraction);
		final float startY = slideCalculator.computeVerticalOffset(sceneRoot, view, slideFraction);
		LogUtils.i(tag, "onAppear : view:" + view + ": viewPosX:" + position[0] + ": position[1]:"
				+ position[1] + ": startX:" + startX + ": endX:" + endX +config.toString() +
				","+"sceneRoot:" +sceneRoot+
				","+"getTransitionName: "+view.getTransitionName());
		// Bring the appearing view to the top when it is a direct child of the scene root but not the last one.
		ViewParent viewParent = view.getParent();
		if (viewParent instanceof ViewGroup) {
			final ViewGroup viewGroup = (ViewGroup) viewParent;
			if (sceneRoot == viewGroup) {
				// The last child draws on top, so bringToFront is called only when the view is not
				// already last.
				final View lastView = viewGroup.getChildAt(viewGroup.getChildCount() - 1);
				if (lastView != view) {
					LogUtils.i(tag, "onAppear bringToFront : lastView:" + lastView);
					view.bringToFront();
				}
			}
		}
		// Slides from (startX, startY) to (endX, endY) with the decelerate interpolator plus
		// config's interpolator.
		Animator animator = SplitConfig.createSlideAnimator(view, endValues, position[0], position[1], startX, startY, endX, endY, decelerateInterpolator, this,
				config.getInterpolator(), duration);
		// With Unirender and a STATE_NONE config, a mask found under the scene root whose
		// getReset() is true turns the result into a mask animator. That animator wraps the slide
		// and runs over the slide width with the values 0 to 1. In every other case the plain
		// slide animator is returned.
		if (SplitConfig.useUnirender){
			if (config != null && config.getTime() == AnimParam.STATE_NONE) {
				FragmentMaskView fragmentMaskView = findMaskView(sceneRoot);
				int widthSize = getSlideWidth(view);
				if (fragmentMaskView !=null &&  fragmentMaskView.getReset()){
					return SplitConfig.createMaskAnimator(fragmentMaskView.getTargetView(), endValues, position[0], position[1], startX, endX, 0, 1, config.getInterpolator(), widthSize, animator, new MaskBringToFrontCallback(fragmentMaskView), duration);
				}
			}
		}
		return animator;
	}

	/**
	 * Holds the mask through a WeakReference so the callback does not keep it alive. onExit brings
	 * the mask to the front only if it has not been collected; onEnter does nothing.
	 */
	public class MaskBringToFrontCallback implements ViewStateListener {
		public final WeakReference viewRef;

		public MaskBringToFrontCallback(View view) {
			viewRef = new WeakReference(view);
		}
		@Override
		public void onEnter() {

		}

		@Override
		public void onExit() {
			if (viewRef.get() != null) {
				((View)viewRef.get()).bringToFront();
			}
		}
	}

	/**
	 * Reverse of onAppear, and it reads the position from startValues. Here endX and endY hold the
	 * current translation and startX and startY hold the off-edge offset, and they are passed in
	 * that order, so the view moves from where it is toward the edge with the accelerate
	 * interpolator.
	 */
	@Override
	public Animator onDisappear(ViewGroup sceneRoot, View view, TransitionValues startValues, TransitionValues endValues) {
		if (startValues == null || !enabled) {
			return null;
		}
		int[] position = (int[]) startValues.values.get(PROPNAME_SCREEN_POSITION);
		float endX = view.getTranslationX();
		float endY = view.getTranslationY();
		float startX = slideCalculator.computeHorizontalOffset(sceneRoot, view, slideFraction);
		float startY = slideCalculator.computeVerticalOffset(sceneRoot, view, slideFraction);
		LogUtils.i(tag, "onDisappear : view:" + view + ": viewPosX:" + position[0] + ": position[1]:" + position[1] + ": startX:" + endX + ": endX:" + startX+config.toString());
		Animator animator = SplitConfig.createSlideAnimator(view, startValues, position[0], position[1], endX, endY, startX, startY,
				accelerateInterpolator,this, config.getInterpolator(), duration);
		// The mirror of the onAppear mask case: for STATE_CANCEL the mask animator runs from 1 to
		// 0.
		if (SplitConfig.useUnirender){
			if (config != null && config.getTime() == AnimParam.STATE_CANCEL) {
				FragmentMaskView fragmentMaskView = findMaskView(sceneRoot);
				if (null!=fragmentMaskView&&fragmentMaskView.getReset()){
					int widthSize = getSlideWidth(view);
					return SplitConfig.createMaskAnimator(fragmentMaskView.getTargetView(), startValues, position[0], position[1], endX, startX, 1.0f, 0, config.getInterpolator(), widthSize, animator,new MaskBringToFrontCallback(fragmentMaskView), duration);
				}
			}
		}
		return animator;
	}

	/**
	 * Stores a fresh int[2] of the view's screen x and y; the readers take index 0 and index 1.
	 */
	public final void captureScreenPosition(TransitionValues transitionValues) {
		final View view = transitionValues.view;
		int[] position = new int[2];
		view.getLocationOnScreen(position);
		transitionValues.values.put(PROPNAME_SCREEN_POSITION, position);
	}

	/**
	 * Sets the edge of the scene to use for calculating view motion.
	 * Default is {@link Gravity#BOTTOM}.
	 *
	 * @param slideEdge One of {@link Gravity#TOP}, {@link Gravity#BOTTOM},
	 * {@link Gravity#START}, {@link Gravity#END}, {@link Gravity#LEFT} or {@link Gravity#RIGHT}.
	 */
	public void setSlideDirection(int slideEdge) {
		// START and END are stored as calculators that check the layout direction each time they
		// run, so they follow the scene root's direction when the animator is built. The default
		// case throws and leaves slideCalculator and slideSide unchanged.
		switch (slideEdge) {
			case Gravity.TOP:
				slideCalculator = topOffset;
				break;
			case Gravity.BOTTOM:
				slideCalculator = bottomOffset;
				break;
			case Gravity.START:
				slideCalculator = startOffset;
				break;
			case Gravity.END:
				slideCalculator = endOffset;
				break;
			case Gravity.LEFT:
				slideCalculator = leftOffset;
				break;
			case Gravity.RIGHT:
				slideCalculator = rightOffset;
				break;
			default:
				throw new IllegalArgumentException("Invalid slide direction");
		}
		slideSide = slideEdge;
		// A SidePropagation on the same edge staggers start delays by each view's distance from
		// that edge.
		SidePropagation propagation = new SidePropagation();
		propagation.setSide(slideEdge);
		setPropagation(propagation);
	}

	/**
	 * Returns null unless the mode includes MODE_OUT and start values exist. For time states other
	 * than STATE_START it defers to Visibility's own handling. For STATE_START it animates
	 * startValues.view in place: it forces the view visible and builds the slide with the
	 * four-argument onDisappear. If no animator comes back, the original visibility is restored at
	 * once.
	 */
	@Override
	public Animator onDisappear(ViewGroup sceneRoot, TransitionValues startValues, int startVisibility, TransitionValues endValues, int endVisibility) {
		if ((getMode() & MODE_OUT) != MODE_OUT) {
			return null;
		}

		if (startValues == null) {
			return null;
		}

		if (config.getTime() != AnimParam.STATE_START) {
			return super.onDisappear(sceneRoot, startValues, startVisibility, endValues, endVisibility);
		}


		final View viewToKeep = startValues.view;
		if (viewToKeep != null) {
			final int originalVisibility = viewToKeep.getVisibility();
			ViewVisibilityHelper.setVisibility(viewToKeep, View.VISIBLE);
			Animator anim = onDisappear(sceneRoot, viewToKeep, startValues, endValues);
			LogUtils.i(tag, "onDisappear viewToKeep : " + viewToKeep + " , originalVisibility : " + originalVisibility + " , getVisibility() : " + viewToKeep.getVisibility());
			if (anim != null) {
				// The listener is registered on the animator, through ViewVisibilityHelper, and on
				// this transition, so restoreVisibility runs on whichever end arrives first.
				// Passing true lets it suppress the parent's layout during the slide.
				DisappearListener disappearListener = new DisappearListener(viewToKeep, originalVisibility, true, config.getTime());
				anim.addListener(disappearListener);
				ViewVisibilityHelper.attachListener(anim, disappearListener);
				addListener(disappearListener);
			} else {
				ViewVisibilityHelper.setVisibility(viewToKeep, originalVisibility);
			}
			return anim;
		}

		return null;
	}

	/**
	 * Keeps a disappearing view visible while it slides and then puts back its original
	 * visibility; it can also suppress the parent's layout during the transition. After an
	 * animator cancel, cancelled blocks all visibility changes, but restoreVisibility still
	 * releases the layout suppression.
	 */
	public static class DisappearListener extends AnimatorListenerAdapter implements TransitionListener {
		public final View view;
		public final int originalVisibility;
		/**
		 * Captured once at construction, so a later reparenting does not change which group is
		 * invalidated or unsuppressed.
		 */
		public final ViewGroup parent;
		public final boolean suppressParentLayout;
		/**
		 * Tracks the current suppression state so suppressLayout is called only when the state
		 * changes.
		 */
		public boolean suppressLayoutActive;
		public boolean cancelled = false;
		public final int mode;

		public DisappearListener(View viewDis, int originalVisibility, boolean suppressParentLayout, int mode) {
			this.view = viewDis;
			this.originalVisibility = originalVisibility;
			this.parent = (ViewGroup) viewDis.getParent();
			this.suppressParentLayout = suppressParentLayout;
			this.mode = mode;
			// Suppression starts as soon as the listener exists, before the animation runs.
			setSuppressLayout(true);
		}

		public final void restoreVisibility() {
			if (!cancelled) {
				ViewVisibilityHelper.setVisibility(view, originalVisibility);
				if (parent != null) {
					parent.invalidate();
				}
			}
			setSuppressLayout(false);
		}

		public final void setSuppressLayout(boolean suppress) {
			// Does nothing when SplitConfig.useUnirender is set. A Throwable from suppressLayout
			// is caught so the transition carries on.
			if (!SplitConfig.useUnirender) {
				// Suppress layout calls so that layout of ancestors isn't called during the transition
				if (suppressParentLayout && suppressLayoutActive != suppress) {
					if (parent != null) {
						suppressLayoutActive = suppress;
						try {
							parent.suppressLayout(suppress);
						} catch (Throwable t) {
						}
					}
				}
			}
		}

		@Override
		public void onAnimationPause(Animator animator) {
			if (!cancelled) {
				ViewVisibilityHelper.setVisibility(view, originalVisibility);
			}
		}

		@Override
		public void onAnimationResume(Animator animator) {
			if (!cancelled) {
				ViewVisibilityHelper.setVisibility(view, View.VISIBLE);
			}
		}

		@Override
		public void onAnimationCancel(Animator animator) {
			// Animator calls onAnimationEnd after a cancel, so restoreVisibility still runs, but
			// only to release the layout suppression.
			cancelled = true;
		}

		@Override
		public void onAnimationEnd(Animator animation) {
			if (LogUtils.DEBUG) {
				LogUtils.d("PopBackStack_Debug", "DisappearListener onAnimationEnd: type=" + mode + ", time=" + System.currentTimeMillis());
			}
			restoreVisibility();
		}

		@Override
		public void onAnimationStart(Animator animation) {

		}

		@Override
		public void onTransitionStart(Transition transition) {

		}

		/**
		 * Removes itself because it was added to this transition's own listener list, which would
		 * otherwise call it again on later runs.
		 */
		@Override
		public void onTransitionEnd(Transition transition) {
			if (LogUtils.DEBUG) {
				LogUtils.d("PopBackStack_Debug", "DisappearListener onTransitionEnd: type=" + mode + ", time=" + System.currentTimeMillis());
			}
			restoreVisibility();

			transition.removeListener(this);
		}

		@Override
		public void onTransitionCancel(Transition transition) {

		}

		/**
		 * Layout suppression is lifted while the transition is paused and applied again on resume.
		 */
		@Override
		public void onTransitionPause(Transition transition) {
			setSuppressLayout(false);
		}

		@Override
		public void onTransitionResume(Transition transition) {
			setSuppressLayout(true);
		}

		@Override
		public void onAnimationRepeat(Animator animation) {

		}
	}

	/**
	 * Searches only when the scene root is a FrameLayout and returns null otherwise or when no
	 * view has that id. The cast assumes the found view is a FragmentMaskView.
	 */
	public FragmentMaskView findMaskView(ViewGroup sceneRoot) {
		FragmentMaskView fragmentMaskView = null;

		if (sceneRoot instanceof FrameLayout) {
			fragmentMaskView = (FragmentMaskView) ((FrameLayout) sceneRoot).findViewById(R.id.tag_sideview_fragment_mask_view);
		}
		return fragmentMaskView;
	}

	/**
	 * Resets the mask to alpha 0 and x 0 and sets it to GONE; the animator's onAnimationStart
	 * makes it visible again.
	 */
	public void hideMaskView(ViewGroup sceneRoot) {
		if (sceneRoot instanceof FrameLayout) {
			FragmentMaskView fragmentMaskView = (FragmentMaskView) ((FrameLayout) sceneRoot).findViewById(R.id.tag_sideview_fragment_mask_view);
			if (fragmentMaskView != null) {
				fragmentMaskView.setAlpha(0);
				fragmentMaskView.setX(0);
				fragmentMaskView.setVisibility(View.GONE);
			}
		}
	}


	/**
	 * Visibility's createAnimator dispatches to onAppear or onDisappear. Afterwards the duration
	 * is overridden when it is positive and the interpolator is taken from config. Only
	 * ObjectAnimators get the mask-tracking listeners; other animator types are returned without
	 * them.
	 */
	@Override
	public Animator createAnimator(final ViewGroup sceneRoot, final TransitionValues startValues, final TransitionValues endValues) {
		Animator animator = super.createAnimator(sceneRoot, startValues, endValues);

		if (animator != null && duration > 0) {
			animator.setDuration(duration);
		}

		if (animator != null && config != null) {
			animator.setInterpolator(config.getInterpolator());
		}

		if (animator instanceof ObjectAnimator) {

			ObjectAnimator objectAnimator = (ObjectAnimator) animator;
			if (config != null) {
				objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						try {
							if (sceneRoot != null && animation != null) {
								if (getConfig(FragmentSlideTransition.this).getTime() == AnimParam.STATE_NONE) {
									FragmentMaskView fragmentMaskView = null;
									fragmentMaskView = findMaskView(sceneRoot);
									if (fragmentMaskView != null &&  fragmentMaskView.getReset()&& fragmentMaskView.isEffectivelyVisible()) {
										if (animation instanceof ObjectAnimator && ((ObjectAnimator) animation).getTarget() instanceof View) {
											View view = (View) ((ObjectAnimator) animation).getTarget();
											// STATE_NONE: value is width times (1 - fraction).
											// e.g. width 1000 and fraction 0.25 give value 750,
											// alpha 0.25 and x -250; at fraction 1 the mask sits
											// at -1000 with alpha 1.
											float value = view.getWidth() - view.getWidth() * animation.getAnimatedFraction();
											fragmentMaskView.setAlpha(animation.getAnimatedFraction());
											fragmentMaskView.setX(value - view.getWidth());
											if (value == 0) {
												LogUtils.i(tag, "setXFraction width : " + view.getWidth() + " , x : " + view.getX() + " gone fragmentMask , view:" + view);
											}
										}
									}
								} else if (getConfig(FragmentSlideTransition.this).getTime() == AnimParam.STATE_CANCEL) {
									FragmentMaskView fragmentMaskView = findMaskView(sceneRoot);
									if (fragmentMaskView != null &&  fragmentMaskView.getReset()){
										if (animation instanceof ObjectAnimator && ((ObjectAnimator) animation).getTarget() instanceof View) {
											View view = (View) ((ObjectAnimator) animation).getTarget();
											// STATE_CANCEL: value is width times fraction. Within
											// 50 px of the full width the mask is reset to alpha 0
											// and x 0; e.g. width 1000 at fraction 0.96 gives 960,
											// which is 40 short, so the mask is reset. At fraction
											// 0.5 the mask gets alpha 0.5 and x -500.
											float value = view.getWidth() * animation.getAnimatedFraction();
											if (Math.abs(value - view.getWidth()) < 50) {
												if (fragmentMaskView.isEffectivelyVisible()) {
													LogUtils.i(tag, "setXFraction width : " + view.getWidth() + " , x : " + view.getX() + " gone fragmentMask , view:" + view);
													fragmentMaskView.setAlpha(0);
													fragmentMaskView.setX(0);
												}
											} else {
												fragmentMaskView.setAlpha(1 - animation.getAnimatedFraction());
												fragmentMaskView.setX(value - view.getWidth());
											}
										}
									}

								}
							}
						} catch (Throwable t) {
							// Errors in the update are logged and not rethrown, so a mask problem
							// does not stop the slide.
							LogUtils.e(tag, "createAnimator : onAnimationUpdate : " + t.getMessage());
						}
					}
				});
				// Start shows the mask and brings it to the front for any time state; end and
				// cancel hide it only for STATE_CANCEL and STATE_NONE.
				objectAnimator.addListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						if (LogUtils.DEBUG) {
							LogUtils.d("PopBackStack_Debug", "AnimEnd: type="+ getConfig(FragmentSlideTransition.this).getTime()+ ", time=" + System.currentTimeMillis());
						}
						LogUtils.i(tag, "createAnimator : onAnimationEnd ");
						if (getConfig(FragmentSlideTransition.this).getTime() == AnimParam.STATE_CANCEL || getConfig(FragmentSlideTransition.this).getTime() == AnimParam.STATE_NONE) {
							hideMaskView(sceneRoot);
						}
					}

					@Override
					public void onAnimationStart(Animator animation) {
						if (LogUtils.DEBUG) {
							LogUtils.d("PopBackStack_Debug", "AnimStart: type="+ getConfig(FragmentSlideTransition.this).getTime()+ ", time=" + System.currentTimeMillis());
						}
						FragmentMaskView fragmentMaskView = findMaskView(sceneRoot);
						if (fragmentMaskView != null) {
							fragmentMaskView.setVisibility(View.VISIBLE);
							fragmentMaskView.bringToFront();
						}
					}

					@Override
					public void onAnimationCancel(Animator animation) {
						LogUtils.i(tag, "createAnimator : onAnimationCancel ");
						if (getConfig(FragmentSlideTransition.this).getTime() == AnimParam.STATE_CANCEL || getConfig(FragmentSlideTransition.this).getTime()  == AnimParam.STATE_NONE) {
							hideMaskView(sceneRoot);
						}
					}
				});
			}
		}

		return animator;
	}
}
