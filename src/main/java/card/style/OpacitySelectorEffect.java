/*
 * Fades a pressed-state overlay in and out by animating an integer alpha that draw() and
 * drawWithState() then paint with. show() records the start time and runs a fade-in from 0 to the
 * target's press alpha, cancelling earlier animators first; hide() adds a fade-out back to 0, held
 * back by computeStartDelay(). Each animated frame writes alpha through opacityProperty, which
 * also asks the target to redraw. configureAnimator picks each animator's duration and
 * interpolator, and customType takes precedence over the per-direction duration fields. Animators
 * that have stopped running are pruned from the shared list on each draw and when a fade-out ends.
 */
package card.style;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.animation.AnimationUtils;
import android.view.animation.PathInterpolator;

import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.PathProvider;

import java.util.ArrayList;

public class OpacitySelectorEffect extends SelectorEffect {

    /**
     * Both defaults use the same cubic curve; configureAnimator uses one only when no custom
     * interpolator was set for that direction.
     */
    public static final PathInterpolator defaultEnterInterpolator       = new PathInterpolator(0.33f, 0f, 0.67f, 1f);
    public static final PathInterpolator defaultExitInterpolator        = new PathInterpolator(0.33f, 0f, 0.67f, 1f);

    /**
     * Current overlay alpha. The animators move it between 0 and target.getPressAlpha(), and it is
     * put on the paint just before each draw.
     */
    public int                   alpha         = 0;
    /**
     * enterDuration and exitDuration apply only when customType is 0 or less; a value of 0 or less
     * then falls back to 60 ms entering and 300 ms exiting.
     */
    public int                   enterDuration = 0;
    public int                   exitDuration  = 0;
    /**
     * 1 forces the built-in durations, 2 forces 150 ms both ways, and any other positive value
     * only logs and keeps the animator's own default duration; 0 or less defers to the duration
     * fields.
     */
    public int                   customType    = 0;
    public PathProvider          pathProvider  = new PathProvider();
    public PathInterpolator      enterInterpolator;
    public PathInterpolator      exitInterpolator;
    /**
     * Animators still tracked: startEnterAnimation and finishAnimations empty the list, and
     * removeFinishedAnimators drops entries that are no longer running.
     */
    public ArrayList<Animator>   animators     = new ArrayList<>();
    /**
     * Attached only to fade-outs. It sets the visible flag that prepare() clears, then prunes
     * animators that are no longer running.
     */
    public final AnimatorListenerAdapter endListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            visible = true;
            removeFinishedAnimators();
        }
    };

    /**
     * Lets ObjectAnimator read and write alpha; the animated object must be an
     * OpacitySelectorEffect, or the casts throw ClassCastException.
     */
    public static final IntProperty opacityProperty = new IntProperty("opacity") {
        @Override
        public void applyIntValue(Object target, int value) {
            writeValue((OpacitySelectorEffect) target, value);
        }

        @Override
        public Integer get(Object target) {
            return readValue((OpacitySelectorEffect) target);
        }

        public Integer readValue(OpacitySelectorEffect selectorDrawable) {
            return getAlpha(selectorDrawable);
        }

        // Every animated frame stores the value and then invalidates the target through
        // onExitFinished, so the overlay repaints at each step.
        public void writeValue(OpacitySelectorEffect selectorDrawable, int alpha) {
            setAlpha(selectorDrawable, alpha);
            onAlphaSet(selectorDrawable);
        }
    };

    private static int getAlpha(OpacitySelectorEffect selectorDrawable) {
        return selectorDrawable.alpha;
    }

    private static void setAlpha(OpacitySelectorEffect selectorDrawable, int alpha) {
        selectorDrawable.alpha = alpha;
    }

    private static void onAlphaSet(OpacitySelectorEffect selectorDrawable) {
        selectorDrawable.onExitFinished();
    }

    public OpacitySelectorEffect(ClickSelectorDrawable target, boolean rippleEnabled) {
        super(target);
    }

    /**
     * Cancels rather than ends pending animators, so a running fade-out stops at its current value
     * instead of jumping to 0 first.
     */
    public final void startEnterAnimation() {
        for (int i = 0; i < animators.size(); i++) {
            animators.get(i).cancel();
        }
        animators.clear();
        // The start value is always 0, not the current alpha.
        ObjectAnimator enterOpacityAnimator = ObjectAnimator.ofInt(this, opacityProperty, new int[]{0, target.getPressAlpha()});
        configureAnimator(enterOpacityAnimator, customType, enterDuration, enterInterpolator, true);
        enterOpacityAnimator.start();
        animators.add(enterOpacityAnimator);
    }

    public final void startExitAnimation() {
        // Runs from target.getPressAlpha() down to 0, whatever the current alpha is.
        ObjectAnimator exitOpacityAnimator = ObjectAnimator.ofInt(this, opacityProperty, new int[]{target.getPressAlpha(), 0});
        configureAnimator(exitOpacityAnimator, customType, exitDuration, exitInterpolator, false);
        exitOpacityAnimator.addListener(endListener);
        // The delay is measured from the time show() recorded; see computeStartDelay.
        exitOpacityAnimator.setStartDelay(computeStartDelay());
        exitOpacityAnimator.start();
        animators.add(exitOpacityAnimator);
    }

    public final void dismissWithAnimation() {
        dismiss();
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // Pruning before painting keeps the list from growing across repeated press cycles.
        removeFinishedAnimators();
        drawBounds(canvas, paint);
    }

    @Override
    public void drawWithState(Canvas canvas, Paint paint, int pressedActionFlag, boolean leftTopBottomCornerValid, boolean rightTopBottomCornerValid,
                       boolean rightTopTopCornerValid, boolean leftTopTopCornerValid) {
        removeFinishedAnimators();
        // The path is built from the target's bounds edges and the four corner flags, then filled
        // with the current alpha.
        drawPath(canvas, paint, pressedActionFlag, leftTopBottomCornerValid, rightTopBottomCornerValid, rightTopTopCornerValid, leftTopTopCornerValid);
    }

    /**
     * end() moves each animator to its final value and runs its end listeners, so a pending
     * fade-out still lands at alpha 0 and invalidates the target.
     */
    @Override
    public void finishAnimations() {
        for (int i = 0; i < animators.size(); i++) {
            animators.get(i).end();
        }
        animators.clear();
    }

    @Override
    public void onExit() {
        // Only requests a redraw of the target; the fade-out itself comes from hide().
        dismissWithAnimation();
    }

    // Delays the exit so the pressed state stays visible for at least 100 ms after show().
    public final long computeStartDelay() {
        long elapsed = AnimationUtils.currentAnimationTimeMillis() - startTime;
        // Example: press at 1000 ms and release at 1030 ms give an elapsed time of 30 and a 70 ms
        // delay. An elapsed time of 100 ms or more, or of 0 or less, gives no delay.
        if (elapsed > 0 && elapsed < 100) {
            return 100 - elapsed;
        }
        return 0;
    }

    public final void drawBounds(Canvas canvas, Paint pressedPaint) {
        // The alpha is set on the caller's paint and stays on it after the draw.
        pressedPaint.setAlpha(alpha);
        canvas.drawRect(target.getBounds(), pressedPaint);
    }

    public final void drawPath(Canvas canvas, Paint pressedPaint, int pressedActionFlag, boolean leftTopBottomCornerValid, boolean rightTopBottomCornerValid,
                          boolean rightTopTopCornerValid, boolean leftTopTopCornerValid) {
        pressedPaint.setAlpha(alpha);
        canvas.drawPath(pathProvider.getPath(pressedActionFlag, target.getBounds().left, target.getBounds().top, target.getBounds().right, target.getBounds().bottom, leftTopBottomCornerValid, rightTopBottomCornerValid, rightTopTopCornerValid, leftTopTopCornerValid), pressedPaint);
    }

    public void show() {
        // Recorded before the fade-in starts, so computeStartDelay measures from the press.
        startTime = AnimationUtils.currentAnimationTimeMillis();
        startEnterAnimation();
    }

    public void hide() {
        startExitAnimation();
    }

    public final void onExitFinished() {
        dismiss();
    }

    public final void removeFinishedAnimators() {
        if (!animators.isEmpty()) {
            // Walks backwards so that removing by index does not skip the element that shifts into
            // the freed slot.
            for (int i = animators.size() - 1; i >= 0; i--) {
                if (!animators.get(i).isRunning()) {
                    animators.remove(i);
                }
            }
        }
    }

    public void setCustomType(int customType) {
        this.customType = customType;
    }

    public void setEnterDuration(int enterDuration) {
        this.enterDuration = enterDuration;
    }

    public void setEnterInterpolator(PathInterpolator enterInterpolator) {
        this.enterInterpolator = enterInterpolator;
    }

    public void setExitDuration(int exitDuration) {
        this.exitDuration = exitDuration;
    }

    public void setExitInterpolator(PathInterpolator exitInterpolator) {
        this.exitInterpolator = exitInterpolator;
    }

    /**
     * true means the enter direction (60 ms) and false the exit direction (300 ms).
     */
    public final void applyDefaultDuration(ObjectAnimator objectA, boolean mode) {
        if (mode) {
            objectA.setDuration(60);
        } else {
            objectA.setDuration(300);
        }
    }

    public final void configureAnimator(ObjectAnimator opacityAnimator, int customType, int customDuration, PathInterpolator customInterpolator, boolean mode) {
        LogUtils.log("VivoSelectorOpacity", "customType = " + customType + ";customDuration = " + customDuration + ";mode = " + mode);
        // Example: customType 2 with enterDuration 500 still runs for 150 ms, because customType
        // is checked first.
        if (customType > 0) {
            switch (customType) {
                case 1:
                    applyDefaultDuration(opacityAnimator, mode);
                    break;
                case 2:
                    opacityAnimator.setDuration(150L);
                    break;
                default:
                    LogUtils.log("VivoSelectorOpacity", "模块type传参错误");
                    break;
            }
        } else {
            if (customDuration > 0) {
                opacityAnimator.setDuration(customDuration);
            } else {
                applyDefaultDuration(opacityAnimator, mode);
            }
        }

        // When the custom interpolator is null, mode picks the default: true takes the enter curve
        // and false the exit curve.
        if (null != customInterpolator) {
            LogUtils.log("VivoSelectorOpacity", "customInterpolator");
            opacityAnimator.setInterpolator(customInterpolator);
        } else {
            if (mode) {
                opacityAnimator.setInterpolator(defaultEnterInterpolator);
            } else {
                opacityAnimator.setInterpolator(defaultExitInterpolator);
            }
        }
    }

}
