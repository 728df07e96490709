/*
 * Keeps one current transform (scale per axis, translation and pivot) and changes it in two ways.
 * While fingers or a velocity drive feed DeformCalculator, showDeform writes the combined result
 * directly. Otherwise one ValueAnimator, whose 0-to-1 progress comes from a SplineScroller spring,
 * blends from the transform at the start to a target. A gesture runs onDown (a press animation to
 * pressScale), onDragStart (which enables onMove), onMove for each event, and then onRelease or
 * handleVelocityDrivenDeformUp, which spring back to scale 1 with no translation. Only one
 * animation runs at a time, since every new animation or direct deform cancels the running one
 * first. Each change ends in apply, which resolves the pivot, adds the updateOffset offset and
 * writes to the callback or else the target.
 */
package app.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.PopupWindow;

import animation.AnimationBase;
import app.animation6.SpringConfig;
import solver.SplineScroller;

/**
 * 液态弹簧按压效果 — a press grows the view about the touch point, a drag (up to three fingers,
 * combined by DeformCalculator) pulls and stretches it after the fingers, and the release lets it
 * spring back to rest. The transform goes to the AnimationTarget (the view itself, or the window
 * of a dialog, a popup or a window-managed view), or to an ExternalTransformCallback when one is
 * set.
 */
public class LiquidSpringAnimationHelper {

    /** Receives the transform instead of the view. */
    public interface ExternalTransformCallback {
        void applyExternalTransform(float scaleX, float scaleY, float transX, float transY, float pivotX, float pivotY);

        void applyDeformPixels(float scaleX, float scaleY, float transX, float transY, float pivotX, float pivotY);

        void applyExternalScaleX(float scaleX, float pivotX, float pivotY);

        void applyExternalScaleY(float scaleY, float pivotX, float pivotY);

        void onExternalReset();
    }

    /** Follows the release and the springs. */
    public interface AnimationListener {
        void onTouchReleased();

        void onAllSettled();

        void onSpringEnd(AnimationBase animation, boolean canceled, float value, float velocity);

        void onSpringFrame(AnimationBase animation, float value, float speed);
    }

    /** The spring's progress from the transform it started at (0) to its target (1). */
    private static final class SettleSpring extends AnimationBase {
        /**
         * Its value and velocity are rewritten every frame with the spring's progress and speed,
         * and this instance is what the listener receives.
         */
        final MassState state = new MassState();
    }

    /**
     * Stiffness and damping ratio shared by every animation; animateTo turns them into friction.
     */
    private static final float SPRING_STIFFNESS = 400f;
    private static final float SPRING_DAMPING_RATIO = 0.55f;
    /** Pull directions DeformCalculator may deform in: both ways on both axes. */
    private static final int ALL_DIRECTIONS = 0xF;
    /** Pointer id of the drive that applySmoothedVelocity feeds in place of a finger. */
    private static final int DRIVE_POINTER = -2;

    /**
     * Chosen once by the constructor and let go by release.
     */
    private final AnimationTarget target;
    private final DeformCalculator calculator = new DeformCalculator();
    private final SettleSpring spring = new SettleSpring();
    /**
     * The one running animation, or null; cancelAnimations clears it before canceling.
     */
    private ValueAnimator animator;
    private ExternalTransformCallback callback;
    private AnimationListener animationListener;

    // Current transform.
    private float scaleX = 1f;
    private float scaleY = 1f;
    private float transX;
    private float transY;
    /**
     * NaN means no pivot has been set yet; apply then falls back to the center, and then to half
     * the target size.
     */
    private float pivotX = Float.NaN;
    private float pivotY = Float.NaN;

    // Touch state.
    private boolean pressing;
    private boolean dragging;
    private boolean smoothDeform;
    private float smoothedX;
    private float smoothedY;

    // Geometry.
    private boolean anchorSet;
    private float anchorX;
    private float anchorY;
    private float centerX = Float.NaN;
    private float centerY = Float.NaN;
    private float centerRadius;
    private float boundsTop;
    private float boundsBottom;
    private float boundsLeft;
    private float boundsRight;
    private float offset;
    private float offsetX;
    private float offsetY;
    /**
     * Set by updateBounds or setOriginSource. When it is present, deformSlope measures it instead
     * of the target.
     */
    private DeformBounds origin;

    // Settings.
    private boolean effectEnabled = true;
    private boolean paused;
    private float pressScale = 1f;
    private float followRatio = 0.15f;
    private float dampingOffset;
    private int blurLevel;
    private float blurRadius;
    private float blurOffset;
    private float hoverScale;
    private float focusScale;
    private float shadowAlpha;
    private float shadowAlphaHover;
    private float reverseOffsetX;
    private float reverseOffsetY;
    private int minLevel;
    private int maxLevel;
    private float elevationFactor;
    private float elevationScale;
    private int easingType;
    private float rotationAngle;
    private float springAmplitude;
    private int shadowType;
    private float opacity = 1f;
    private float springOvershoot;
    private int shadowStyle;
    private boolean clipToBounds;
    private float alphaStart;
    private float alphaEnd;
    private int iterations;
    private int layerElevation;
    private float pressedRadius;
    private float hoverRadius;
    private float focusBlur;
    private float extraWidth;
    private float extraHeight;
    private boolean useSpring;
    private float startAlpha;
    private float flingVelocity;
    private float dampingMin;
    private float dampingMax;
    private float maxDistance;
    private float minScale;
    private float maxScale;
    private float tiltAngle;
    private float jitterRatio;
    private long timeoutMs;
    private float maxRadius;
    private boolean keepAlive;
    private float velocityRatio;
    private float frictionRatio;
    private float slopeRatio;
    private float offsetRatio;
    private int maxAlpha;
    private boolean hasTrail;
    /** Spring settings per channel: 1/2 scale in/out, 3/4 alpha, 5/6 rotate, 7/8 move. */
    private final Transform[] regionSprings = new Transform[9];

    public LiquidSpringAnimationHelper(View view) {
        this.target = new ViewAnimationTarget(view);
    }

    /** windowView: the view is a window of its own (added through the window manager). */
    public LiquidSpringAnimationHelper(View view, boolean windowView) {
        this.target = windowView ? new WindowAnimTarget(view) : new ViewAnimationTarget(view);
    }

    public LiquidSpringAnimationHelper(Dialog dialog) {
        this.target = new WindowAnimTarget(dialog);
    }

    public LiquidSpringAnimationHelper(PopupWindow popupWindow) {
        this.target = new WindowAnimTarget(popupWindow);
    }

    // ---------------------------------------------------------------- touch

    public void onDown(MotionEvent event) {
        // With the effect off the press is ignored, and because pressing stays false, the pointer
        // and move events for it do nothing either.
        if (!effectEnabled) {
            return;
        }
        pressing = true;
        // A new press always starts undragged; moves deform only after onDragStart.
        dragging = false;
        // The setPivot anchor wins over the touch point. With a null event and no anchor, the
        // pivot keeps its last value.
        if (anchorSet) {
            pivotX = anchorX;
            pivotY = anchorY;
        } else if (event != null) {
            pivotX = event.getX();
            pivotY = event.getY();
        }
        if (event != null) {
            // Uses raw screen coordinates, like every later point fed to the calculator. A null
            // event starts no gesture, but the press animation still runs.
            calculator.beginGesture(event.getPointerId(0), event.getRawX(), event.getRawY());
        }
        // Grows to pressScale while keeping the current translation, starting from zero velocity
        // with no end action. With the default pressScale of 1 the scale does not change.
        animateTo(pressScale, pressScale, transX, transY, 0f, null);
    }

    public void onPointerDown(MotionEvent event) {
        // Extra fingers only join a press that is in progress.
        if (!pressing || event == null) {
            return;
        }
        // The action index picks the finger that just went down, not the first one.
        int index = event.getActionIndex();
        calculator.addPoint(event.getPointerId(index), rawX(event, index), rawY(event, index));
    }

    public void onPointerUp(MotionEvent event) {
        if (event != null) {
            // Removes the lifted finger even outside a press.
            calculator.removePoint(event.getPointerId(event.getActionIndex()));
        }
    }

    public void onDragStart(MotionEvent event) {
        if (pressing) {
            dragging = true;
        }
    }

    /** Feeds every finger to the calculator and shows the deform they make together. */
    public void onMove(MotionEvent event) {
        if (!pressing || !dragging || event == null) {
            return;
        }
        // Stops a running press or settle animation, whose frames would otherwise overwrite this
        // deform.
        cancelAnimations();
        float maxTransX = maxTranslationX();
        float maxTransY = maxTranslationY();
        float slope = deformSlope();
        // Every pointer's position is fed first, so calculateDeform combines the whole set of
        // pointers from this event.
        for (int i = 0; i < event.getPointerCount(); i++) {
            calculator.onPointerMove(event.getPointerId(i), rawX(event, i), rawY(event, i),
                    maxTransX, maxTransY, slope, ALL_DIRECTIONS, hoverRadius, focusBlur);
        }
        showDeform(calculator.calculateDeform(maxTransX, maxTransY, slope, ALL_DIRECTIONS,
                hoverRadius, focusBlur, pressedRadius));
    }

    /** The finger is up (null when the release is forced): the view springs back to rest. */
    public void onRelease(MotionEvent event) {
        // Clearing first means moves after the release find pressing false, and the listener hears
        // of the release before the spring starts.
        clearTouchState();
        if (animationListener != null) {
            animationListener.onTouchReleased();
        }
        settle(0f, null);
    }

    private static float rawX(MotionEvent event, int index) {
        // getRawX() refers to the first pointer, so the first pointer's raw-minus-local offset is
        // added to this pointer's local position. For example, first pointer local 10 and raw 110,
        // with this pointer at local 50, gives raw 150.
        return event.getX(index) + event.getRawX() - event.getX();
    }

    private static float rawY(MotionEvent event, int index) {
        return event.getY(index) + event.getRawY() - event.getY();
    }

    /** Farthest pull along X (px): the extra width, else the max distance. */
    private float maxTranslationX() {
        // With extraWidth 0 and maxDistance 40, the pull limit is 40 px.
        return extraWidth > 0f ? extraWidth : maxDistance;
    }

    private float maxTranslationY() {
        return extraHeight > 0f ? extraHeight : maxDistance;
    }

    /** Finger travel (px) over which a pull reaches about 63 % of its maximum: half the larger side. */
    private float deformSlope() {
        // Origin bounds of 200 by 100 px give a slope of 100. A target with no size gives 1, which
        // keeps the slope positive.
        float w = origin != null ? origin.right - origin.left : target.getWidth();
        float h = origin != null ? origin.bottom - origin.top : target.getHeight();
        return Math.max(1f, Math.max(w, h) / 2f);
    }

    /**
     * Shows a deform on top of the press growth; null (no fingers) leaves the view as it is. The
     * hover radius and focus blur settings are the stretch per axis, the pressed radius the most
     * the fingers together may scale the view by.
     */
    private void showDeform(Deform deform) {
        if (deform == null) {
            return;
        }
        // The press growth multiplies the deform: a pressScale of 1.1 and a deform scale of 1.05
        // give 1.155 before clamping.
        float base = pressing ? pressScale : 1f;
        scaleX = clampScale(base * deform.scaleX);
        scaleY = clampScale(base * deform.scaleY);
        // The translation is replaced by the deform's, not added to the current one.
        transX = deform.translationX;
        transY = deform.translationY;
        apply();
    }

    private float clampScale(float scale) {
        // With minScale 0.9 and maxScale 1.2, a scale of 1.3 becomes 1.2 and 0.5 becomes 0.9.
        if (minScale > 0f) {
            scale = Math.max(minScale, scale);
        }
        if (maxScale > 0f) {
            scale = Math.min(maxScale, scale);
        }
        return scale;
    }

    // ---------------------------------------------------------------- velocity-driven deform

    public void clearTouchState() {
        pressing = false;
        dragging = false;
        // Also drops the drive pointer, so the next applySmoothedVelocity starts a new drive
        // gesture.
        calculator.reset();
    }

    public void setSmoothDeform(boolean smooth) {
        smoothDeform = smooth;
        // Zeroes the filter so that a new run starts from no deform.
        smoothedX = 0f;
        smoothedY = 0f;
    }

    /** Deforms by a drive value per axis (px), low-pass filtered when smooth deform is on. */
    public void applySmoothedVelocity(float vx, float vy) {
        // Unlike onMove, this needs no press or drag and ignores effectEnabled.
        if (smoothDeform) {
            // A moving average: with the input held at 100, smoothedX goes 20, 36, 48.8 and creeps
            // toward 100.
            smoothedX = smoothedX * 0.8f + vx * 0.2f;
            smoothedY = smoothedY * 0.8f + vy * 0.2f;
        } else {
            smoothedX = vx;
            smoothedY = vy;
        }
        cancelAnimations();
        // The drive pointer starts its gesture at (0, 0) only when the calculator does not track
        // it yet, so each later value is its position measured against that start.
        if (!calculator.getPointerIds().contains(DRIVE_POINTER)) {
            calculator.beginGesture(DRIVE_POINTER, 0f, 0f);
        }
        float maxTransX = maxTranslationX();
        float maxTransY = maxTranslationY();
        float slope = deformSlope();
        calculator.onPointerMove(DRIVE_POINTER, smoothedX, smoothedY, maxTransX, maxTransY, slope,
                ALL_DIRECTIONS, hoverRadius, focusBlur);
        showDeform(calculator.calculateDeform(maxTransX, maxTransY, slope, ALL_DIRECTIONS,
                hoverRadius, focusBlur, pressedRadius));
    }

    /** Releases the deform with a fling velocity (px/s), which the spring back starts with. */
    public void handleVelocityDrivenDeformUp(float vx, float vy) {
        // The spring runs its progress from 0 to 1 over the distance to rest, so the fling speed
        // is divided by that distance. A pull of 100 px flung at 500 px/s starts at 5 progress
        // units per second. With no pull, 0 is used to avoid dividing by zero.
        float distance = (float) Math.hypot(transX, transY);
        float speed = (float) Math.hypot(vx, vy);
        if (animationListener != null) {
            animationListener.onTouchReleased();
        }
        settle(distance > 0f ? speed / distance : 0f, null);
    }

    /** Drops the press growth, keeping the pull. */
    public void resetClickPressState() {
        // Clearing pressing also makes later showDeform calls use a base scale of 1.
        pressing = false;
        animateTo(1f, 1f, transX, transY, 0f, null);
    }

    public void settleToIdle(Runnable then) {
        settle(0f, then);
    }

    private void settle(float velocity, Runnable then) {
        // onAllSettled and then run only when the spring finishes uncanceled; a touch or a new
        // animation that cancels it skips both.
        animateTo(1f, 1f, 0f, 0f, velocity, () -> {
            if (animationListener != null) {
                animationListener.onAllSettled();
            }
            if (then != null) {
                then.run();
            }
        });
    }

    // ---------------------------------------------------------------- spring

    private void animateTo(float toScaleX, float toScaleY, float toTransX, float toTransY, float velocity, Runnable end) {
        // Cancels first so that only one animator drives the fields; the canceled one sees itself
        // canceled and runs no end action.
        cancelAnimations();
        // Starts from the transform as it is now, even mid-animation, so a retarget continues from
        // the displayed state.
        final float fromScaleX = scaleX;
        final float fromScaleY = scaleY;
        final float fromTransX = transX;
        final float fromTransY = transY;
        final SplineScroller solver = new SplineScroller(null);
        // This is the critical-damping friction 2√k scaled by the ratio: 2 × 20 × 0.55 = 22.
        double friction = 2 * Math.sqrt(SPRING_STIFFNESS) * SPRING_DAMPING_RATIO;
        // The solver moves the progress from 0 to 1, starting at the given velocity; the frames
        // below sample it in seconds.
        solver.setup(0f, 1f, velocity, new SpringConfig(SPRING_STIFFNESS, friction), 1f, 0.1f);
        final float durationMs = Math.max(1f, solver.getDuration());
        final ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f);
        // The cast drops the fraction, so 345.7 ms runs as 345 ms, while the frames still scale
        // time by the unrounded duration.
        anim.setDuration((long) durationMs);
        // Linear, so the animated fraction equals the elapsed-time fraction. The spring shape
        // comes only from the solver, not from ValueAnimator's default easing.
        anim.setInterpolator(new LinearInterpolator());
        anim.addUpdateListener(a -> {
            // A fraction of 0.5 of 400 ms samples the solver at 0.2 s.
            double t = a.getAnimatedFraction() * durationMs / 1000.0;
            float p = (float) solver.getPosition(t);
            spring.state.value = p;
            spring.state.velocity = (float) solver.getVelocity(t);
            // Each channel blends by the progress: going from 1.1 to 1 at p 0.5 gives 1.05.
            scaleX = fromScaleX + (toScaleX - fromScaleX) * p;
            scaleY = fromScaleY + (toScaleY - fromScaleY) * p;
            transX = fromTransX + (toTransX - fromTransX) * p;
            transY = fromTransY + (toTransY - fromTransY) * p;
            apply();
            if (animationListener != null) {
                animationListener.onSpringFrame(spring, p, spring.state.velocity);
            }
        });
        anim.addListener(new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Clears the field only when it still points at this animation, so a newer
                // animator started in the meantime is kept.
                if (animator == anim) {
                    animator = null;
                }
                // A natural end snaps to the exact target, since the last frame's progress need
                // not be exactly 1.
                if (!canceled) {
                    scaleX = toScaleX;
                    scaleY = toScaleY;
                    transX = toTransX;
                    transY = toTransY;
                    apply();
                }
                // Reported on cancel too, with the progress and speed of the last frame.
                if (animationListener != null) {
                    animationListener.onSpringEnd(spring, canceled, spring.state.value, spring.state.velocity);
                }
                if (!canceled && end != null) {
                    end.run();
                }
            }
        });
        animator = anim;
        anim.start();
        // A paused helper still starts new animations but holds them at once, until resume.
        if (paused) {
            anim.pause();
        }
    }

    /** Writes the current transform to the callback, or else to the target. */
    private void apply() {
        // The pivot order is: explicit pivot, then the center, then half the target size. With
        // neither set and a width of 300 px, the X pivot is 150.
        float px = !Float.isNaN(pivotX) ? pivotX : !Float.isNaN(centerX) ? centerX : target.getWidth() / 2f;
        float py = !Float.isNaN(pivotY) ? pivotY : !Float.isNaN(centerY) ? centerY : target.getHeight() / 2f;
        // The updateOffset offset sits on top of the animated translation and is never animated
        // itself.
        float tx = transX + offsetX;
        float ty = transY + offsetY;
        // With a callback, the target is not touched.
        if (callback != null) {
            callback.applyExternalTransform(scaleX, scaleY, tx, ty, px, py);
            return;
        }
        target.setTranslation(tx, ty);
        target.setScaleAndPivot(scaleX, scaleY, px, py);
        target.commitTransform();
    }

    public void cancelAnimations() {
        if (animator != null) {
            ValueAnimator a = animator;
            // Cleared before cancel, because cancel runs the end listener at once, and the
            // listener must already find no current animator.
            animator = null;
            a.cancel();
        }
    }

    /** Puts the view back at rest at once. */
    public void resetTransform() {
        cancelAnimations();
        scaleX = 1f;
        scaleY = 1f;
        transX = 0f;
        transY = 0f;
        // With a callback, the rest transform goes through apply; otherwise the target resets
        // itself. The pivot is left as it was.
        if (callback != null) {
            apply();
        } else {
            target.resetTransform();
        }
    }

    /** Puts the transform back at rest at once and lets the callback reset what it moved. */
    public void resetExternal() {
        cancelAnimations();
        scaleX = 1f;
        scaleY = 1f;
        transX = 0f;
        transY = 0f;
        // The fields are zeroed but apply is not called, so the callback's onExternalReset is the
        // only notice. Without a callback, nothing is written.
        if (callback != null) {
            callback.onExternalReset();
        }
    }

    public boolean hasExternalTransform() {
        return callback != null;
    }

    public void pause() {
        setPaused(true);
    }

    public void resume() {
        setPaused(false);
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
        // Only a running animation is paused or resumed; a later one picks up the flag in
        // animateTo.
        if (animator != null) {
            if (paused) {
                animator.pause();
            } else {
                animator.resume();
            }
        }
    }

    /** Ends the effect: the view is put at rest, the target released, the callback and listener let go. */
    public void release() {
        // Resets before the target and callback are let go, so the rest transform still reaches
        // them.
        resetTransform();
        clearTouchState();
        target.release();
        callback = null;
        animationListener = null;
    }

    // ---------------------------------------------------------------- geometry

    /** Fixes the press pivot (px, in the deformed content's coordinates) instead of the touch point. */
    public void setPivot(float x, float y) {
        anchorSet = true;
        anchorX = x;
        anchorY = y;
    }

    /** Where the deformed content sits in its window (px); a window target adds it to the pivot. */
    public void setWindowOffset(int x, int y) {
        target.setAnchor(x, y);
    }

    public void updateBounds(float top, float bottom, float left, float right, float cx, float cy) {
        boundsTop = top;
        boundsBottom = bottom;
        boundsLeft = left;
        boundsRight = right;
        centerX = cx;
        centerY = cy;
        // The corner radii come from centerRadius as it stands now, so updateCenter must be called
        // first for its radius to count.
        origin = new DeformBounds(left, top, right, bottom, centerRadius, centerRadius);
    }

    public void updateCenter(float cx, float cy, float radius) {
        centerX = cx;
        centerY = cy;
        centerRadius = radius;
    }

    public void updateOffset(float offset, float offsetX, float offsetY) {
        this.offset = offset;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        // Shows the new offset at once, even when no animation is running.
        apply();
    }

    public void setOriginSource(DeformBounds origin) {
        this.origin = origin;
        // A null origin keeps the last center, and deformSlope then measures the target again.
        if (origin != null) {
            centerX = (origin.left + origin.right) / 2f;
            centerY = (origin.top + origin.bottom) / 2f;
        }
    }

    // ---------------------------------------------------------------- settings

    public void setExternalTransformCallback(ExternalTransformCallback callback) {
        this.callback = callback;
    }

    public void setAnimationListener(AnimationListener listener) {
        this.animationListener = listener;
    }

    /** Off: touches no longer deform the view and it is put back at rest. */
    public void setEffectEnabled(boolean enabled) {
        // Resets only when switching from on to off.
        if (effectEnabled && !enabled) {
            resetTransform();
        }
        effectEnabled = enabled;
    }

    /** Press growth with a blur on the pressed view. */
    public void setBlurPress(float blurRadius, float blurOffset, float followRatio, float dampingOffset, int blurLevel) {
        this.blurRadius = blurRadius;
        this.blurOffset = blurOffset;
        this.followRatio = followRatio;
        this.dampingOffset = dampingOffset;
        this.blurLevel = blurLevel;
    }

    /** Press growth: the pressed scale and how far the view follows a drag (ratio of the finger's path). */
    public void setPress(float pressScale, float followRatio, float dampingOffset, int blurLevel) {
        this.pressScale = pressScale;
        this.followRatio = followRatio;
        this.dampingOffset = dampingOffset;
        this.blurLevel = blurLevel;
    }

    /** Reverse press, start side: the view shrinks to hoverScale. */
    public void setReversePressStart(float hoverScale, float shadowAlpha, float offsetX, int minLevel) {
        this.hoverScale = hoverScale;
        // Also sets pressScale, so the next press goes to hoverScale; whichever of this and
        // setPress runs last decides.
        this.pressScale = hoverScale;
        this.shadowAlpha = shadowAlpha;
        this.reverseOffsetX = offsetX;
        this.minLevel = minLevel;
    }

    /** Reverse press, end side. */
    public void setReversePressEnd(float focusScale, float shadowAlphaHover, float offsetY, int maxLevel) {
        this.focusScale = focusScale;
        this.shadowAlphaHover = shadowAlphaHover;
        this.reverseOffsetY = offsetY;
        this.maxLevel = maxLevel;
    }

    public void setElevation(float elevationFactor, float elevationScale, int easingType) {
        this.elevationFactor = elevationFactor;
        this.elevationScale = elevationScale;
        this.easingType = easingType;
    }

    public void setReverseRotation(float rotationAngle, float springAmplitude, int shadowType) {
        this.rotationAngle = rotationAngle;
        this.springAmplitude = springAmplitude;
        this.shadowType = shadowType;
    }

    public void setReverseOpacity(float opacity, float springOvershoot, int shadowStyle) {
        this.opacity = opacity;
        this.springOvershoot = springOvershoot;
        this.shadowStyle = shadowStyle;
    }

    public LiquidSpringAnimationHelper setClipToBounds(boolean clip) {
        clipToBounds = clip;
        return this;
    }

    public LiquidSpringAnimationHelper setAlphaRange(float start, float end, int iterations) {
        alphaStart = start;
        alphaEnd = end;
        this.iterations = iterations;
        return this;
    }

    public LiquidSpringAnimationHelper setLayerElevation(int elevation) {
        layerElevation = elevation;
        return this;
    }

    public LiquidSpringAnimationHelper setRadii(float hoverRadius, float focusBlur) {
        this.hoverRadius = hoverRadius;
        this.focusBlur = focusBlur;
        return this;
    }

    public LiquidSpringAnimationHelper setPressedRadius(float radius) {
        pressedRadius = radius;
        return this;
    }

    public LiquidSpringAnimationHelper setHoverRadius(float radius) {
        hoverRadius = radius;
        return this;
    }

    public LiquidSpringAnimationHelper setFocusBlur(float blur) {
        focusBlur = blur;
        return this;
    }

    public LiquidSpringAnimationHelper setExtraWidth(float width) {
        extraWidth = width;
        return this;
    }

    public LiquidSpringAnimationHelper setExtraHeight(float height) {
        extraHeight = height;
        return this;
    }

    public LiquidSpringAnimationHelper setUseSpring(boolean use) {
        useSpring = use;
        return this;
    }

    public LiquidSpringAnimationHelper setStartAlpha(float alpha) {
        startAlpha = alpha;
        return this;
    }

    public LiquidSpringAnimationHelper setFlingVelocity(float velocity) {
        flingVelocity = velocity;
        return this;
    }

    public LiquidSpringAnimationHelper setDampingMin(float damping) {
        dampingMin = damping;
        return this;
    }

    public LiquidSpringAnimationHelper setDampingMax(float damping) {
        dampingMax = damping;
        return this;
    }

    /** Farthest the view is pulled after the finger, px; 0 leaves it unbounded. */
    public LiquidSpringAnimationHelper setMaxDistance(float distance) {
        maxDistance = distance;
        return this;
    }

    /** Smallest scale a stretch may give; 0 leaves it unbounded. */
    public LiquidSpringAnimationHelper setMinScale(float scale) {
        minScale = scale;
        return this;
    }

    /** Largest scale a stretch may give; 0 leaves it unbounded. */
    public LiquidSpringAnimationHelper setMaxScale(float scale) {
        maxScale = scale;
        return this;
    }

    public LiquidSpringAnimationHelper setTiltAngle(float angle) {
        tiltAngle = angle;
        return this;
    }

    public LiquidSpringAnimationHelper setJitterRatio(float ratio) {
        jitterRatio = ratio;
        return this;
    }

    public LiquidSpringAnimationHelper setTimeout(long ms) {
        timeoutMs = ms;
        return this;
    }

    public LiquidSpringAnimationHelper setMaxRadius(float radius) {
        maxRadius = radius;
        return this;
    }

    public void setKeepAliveRound(float velocityRatio, float frictionRatio, float slopeRatio, float offsetRatio, int maxAlpha) {
        keepAlive = true;
        this.velocityRatio = velocityRatio;
        this.frictionRatio = frictionRatio;
        this.slopeRatio = slopeRatio;
        this.offsetRatio = offsetRatio;
        this.maxAlpha = maxAlpha;
    }

    public void setKeepAlive(float velocityRatio, float frictionRatio, int maxAlpha) {
        keepAlive = true;
        this.velocityRatio = velocityRatio;
        this.frictionRatio = frictionRatio;
        this.maxAlpha = maxAlpha;
    }

    public void setHasTrail(boolean trail) {
        hasTrail = trail;
    }

    private void setRegion(int index, float tx, float ty, float sx, float sy, float px, float py, float alpha) {
        // A later call for the same channel replaces the earlier one, whichever overload made it;
        // the pivot-less form goes through createWithoutPivot.
        regionSprings[index] = Transform.createWithPivot(tx, ty, sx, sy, px, py, alpha);
    }

    private void setRegion(int index, float tx, float ty, float sx, float sy, float alpha) {
        regionSprings[index] = Transform.createWithoutPivot(tx, ty, sx, sy, alpha);
    }

    public void setScaleSpringIn(float tx, float ty, float sx, float sy, float px, float py, float alpha) {
        setRegion(1, tx, ty, sx, sy, px, py, alpha);
    }

    public void setScaleSpringIn(float tx, float ty, float sx, float sy, float alpha) {
        setRegion(1, tx, ty, sx, sy, alpha);
    }

    public void setScaleSpringOut(float tx, float ty, float sx, float sy, float px, float py, float alpha) {
        setRegion(2, tx, ty, sx, sy, px, py, alpha);
    }

    public void setScaleSpringOut(float tx, float ty, float sx, float sy, float alpha) {
        setRegion(2, tx, ty, sx, sy, alpha);
    }

    public void setAlphaSpringIn(float tx, float ty, float sx, float sy, float px, float py, float alpha) {
        setRegion(3, tx, ty, sx, sy, px, py, alpha);
    }

    public void setAlphaSpringIn(float tx, float ty, float sx, float sy, float alpha) {
        setRegion(3, tx, ty, sx, sy, alpha);
    }

    public void setAlphaSpringOut(float tx, float ty, float sx, float sy, float px, float py, float alpha) {
        setRegion(4, tx, ty, sx, sy, px, py, alpha);
    }

    public void setAlphaSpringOut(float tx, float ty, float sx, float sy, float alpha) {
        setRegion(4, tx, ty, sx, sy, alpha);
    }

    public void setRotateSpringIn(float tx, float ty, float sx, float sy, float px, float py, float alpha) {
        setRegion(5, tx, ty, sx, sy, px, py, alpha);
    }

    public void setRotateSpringIn(float tx, float ty, float sx, float sy, float alpha) {
        setRegion(5, tx, ty, sx, sy, alpha);
    }

    public void setRotateSpringOut(float tx, float ty, float sx, float sy, float px, float py, float alpha) {
        setRegion(6, tx, ty, sx, sy, px, py, alpha);
    }

    public void setRotateSpringOut(float tx, float ty, float sx, float sy, float alpha) {
        setRegion(6, tx, ty, sx, sy, alpha);
    }

    public void setMoveSpringIn(float tx, float ty, float sx, float sy, float px, float py, float alpha) {
        setRegion(7, tx, ty, sx, sy, px, py, alpha);
    }

    public void setMoveSpringIn(float tx, float ty, float sx, float sy, float alpha) {
        setRegion(7, tx, ty, sx, sy, alpha);
    }

    public void setMoveSpringOut(float tx, float ty, float sx, float sy, float px, float py, float alpha) {
        setRegion(8, tx, ty, sx, sy, px, py, alpha);
    }

    public void setMoveSpringOut(float tx, float ty, float sx, float sy, float alpha) {
        setRegion(8, tx, ty, sx, sy, alpha);
    }
}
