/*
 * Animates a slider overlay's show and hide, and on API 33 and above drives a liquid preview that
 * follows a back gesture. A spring moves the host's slider radius from an anchor toward targets
 * given through updateBackProgress. Its update listener passes the spring velocity to the preview
 * effect, and once the spring slows or ends, finishPreview settles the preview. The flags active,
 * armed, released and handled, together with pendingProgress, settle the race between the finger
 * lifting (onPreviewReleased) and the spring settling (applyPendingProgress). Three ValueAnimators
 * drive content and touch position (progressAnimator), shadow alpha (settleAnimator) and touch Y
 * (releaseAnimator), and settleRunnable schedules the collapse.
 */
package com.torviria.widget.navigation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;

import com.torviria.core.utils.ContextUtils;
import com.torviria.core.utils.DeviceUtils;
import com.selsaro.materialsdk.Material;
import com.selsaro.materialsdk.Scene2;

import animation2.AnimationBase;
import app.animation2.DynamicAnimation2;
import app.animation2.FloatValueHolder2;
import app.anim.DeformBounds;
import app.anim.LiquidSpringAnimationHelper;
import app.liquid.LiquidDelegate;
import app.liquid.PopupMotionConfig;
import motion.SpringFactory;
import app.navigation.effect.MotionConfig;
import app.navigation.effect.NavStyleUtils;
import app.navigation.effect.SliderAnimator;
import app.navigation.effect.SliderOverlay;

/**
 * 统筹整套手势处理逻辑：包含 Slider 动画、触摸同步，以及 API33 预测性返回的预览链路。
 */
public class BackGestureHandler {
    public final SliderAnimator host;
    public MotionConfig config;
    public DynamicAnimation2 springAnimator;
    /**
     * Records which spring parameter set is applied, so setStretched can skip a call that changes
     * nothing.
     */
    public boolean stretched = false;
    /**
     * springTo sets this to Float.MAX_VALUE, so its closeness check can never skip later targets
     * in the same drag.
     */
    public float anchorProgress = 0f;
    public boolean dragged = false;
    public float startValue = 0f;
    /**
     * Peak absolute spring velocity seen since startBack, divided by density; a drop below a
     * fraction of it arms the gesture.
     */
    public float lastDelta = 0f;
    /**
     * Set once the spring has slowed enough or ended; while released is false it keeps
     * isTrackingBack true.
     */
    public boolean armed = false;
    /**
     * True from a startBack that starts the spring until finishPreview, while the preview follows
     * the spring.
     */
    public boolean active = false;
    public boolean released = false;
    /**
     * Marks that the release deform has already been applied, so it runs at most once per gesture.
     */
    public boolean handled = false;
    /**
     * NaN means nothing is queued; onPreviewReleased queues 0 when the finger lifts while the
     * preview is still active.
     */
    public float pendingProgress = Float.NaN;
    public ValueAnimator progressAnimator;
    public ValueAnimator settleAnimator;
    public ValueAnimator releaseAnimator;
    /**
     * Optional; when it returns bounds, move events whose raw X lies outside them are not
     * forwarded.
     */
    public EdgeRangeProvider touchRegion;
    /**
     * Value written to the host's touch Y by the release animator; collapse and expand also pass
     * it to setTouchPosition.
     */
    public float animatedProgress = 0f;
    public float progress = 0f;
    public boolean expanded = false;
    // 预览效果的配置参数
    public PopupMotionConfig backConfig = PopupMotionConfig.createDefault();
    public OnBackListener backListener;
    public OnCancelListener cancelListener;

    /**
     * Attached to the delegate only when onBackTouch creates it, and it then starts with liquid
     * paused.
     */
    public LiquidSpringAnimationHelper.ExternalTransformCallback previewCallback = null;

    // 首次触摸时懒创建，释放资源时置空
    public LiquidDelegate backPreview;

    /**
     * Returns two raw screen X values in either order; returning null disables filtering.
     */
    public interface EdgeRangeProvider { float[] getBounds(); }

    public BackGestureHandler(SliderAnimator host, MotionConfig config) {
        this.host = host;
        this.config = config;
        // Whatever end action the host runs is routed to the back listener.
        this.host.setEndAction(this::notifyBack);
    }

    /**
     * The slider radius serves as the spring's progress value, both as its start point and as what
     * it writes back.
     */
    public float getHostProgress() { return host.getSliderRadius(); }

    public PopupMotionConfig getBackConfig() { return backConfig; }

    public interface OnBackListener {
        void onBackInvoked();
    }

    public interface OnCancelListener {
        void onCancelled();
    }

    /**
     * Null below API 33 or before onBackTouch has created the delegate, so callers need only a
     * null check.
     */
    public final LiquidSpringAnimationHelper currentPreview() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && backPreview != null ?
                backPreview.getEffect() : null;
    }

    /**
     * 触摸事件分发入口。
     *
     * <p>责任：
     * <ul>
     *   <li>如果设备支持预测性返回且预览管线存在，移动事件先进行区域限制判断，再委托给
     *       {@link LiquidDelegate#dispatchTouch(MotionEvent)} 处理；</li>
     *   <li>抬起或取消时若存在预览效果，交由 {@link #onPreviewReleased} 收尾；</li>
     * </ul>
     */
    public void handleTouchEvent(MotionEvent event) {
        // Events are dropped below API 33, with the material style off, or before any delegate
        // exists.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return;
        if (!NavStyleUtils.isMaterialEnabled(host.getContext())) return;
        if (backPreview == null) return;
        final int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE) {
            // While the back spring is tracking, moves are withheld so the preview follows the
            // spring rather than the finger.
            if (isTrackingBack()) return;
            if (touchRegion != null) {
                float[] bounds = touchRegion.getBounds();
                if (bounds != null) {
                    final float x = event.getRawX();
                    // Taking min and max makes the bounds order-insensitive: {300, 40} accepts x
                    // from 40 to 300 inclusive.
                    final float left = Math.min(bounds[0], bounds[1]);
                    final float right = Math.max(bounds[0], bounds[1]);
                    if (x < left || x > right) {
                        return;
                    }
                }
            }
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            final View slider = host.getSlider();
            slider.setTranslationX(slider.getTranslationX());
            final LiquidSpringAnimationHelper effect = currentPreview();
            // With an effect present, the release is handled here and never reaches the delegate;
            // without one it falls through to dispatchTouch.
            if (effect != null) { onPreviewReleased(effect); return;}
        }
        backPreview.dispatchTouch(event);
    }

    /**
     * After this, the next onBackTouch builds a fresh delegate from the current backConfig.
     */
    public void releasePreviewResources() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && backPreview != null) {
            backPreview.reset();
            backPreview = null;
        }
    }


    /**
     * Skips targets within config.stiffness of anchorProgress; with anchor 10 and stiffness 0.5,
     * target 10.3 returns early. Otherwise it switches to the stretched spring parameters and
     * moves the spring's current value.
     */
    public void springTo(float target) {
        if (Math.abs(anchorProgress - target) < config.stiffness) return;
        dragged = true;
        anchorProgress = Float.MAX_VALUE;
        // ensureSpring must run before setStretched, which calls into springAnimator.
        ensureSpring();
        setStretched(true);
        springAnimator.setCurrentValue(target);
    }

    public void setPreviewCallback(LiquidSpringAnimationHelper.ExternalTransformCallback callback) {
        this.previewCallback = callback;
    }

    public void setTouchRegionProvider(EdgeRangeProvider provider) { this.touchRegion = provider; }

    public void setBackListener(OnBackListener listener) { this.backListener = listener; }

    public void setCancelListener(OnCancelListener listener) { this.cancelListener = listener; }

    /**
     * The spring is dropped so ensureSpring rebuilds it with the new config, and animatedProgress
     * snaps to progress.
     */
    public void setConfig(MotionConfig config) {
        this.config = config;
        cancelReleaseAnimator();
        animatedProgress = progress;
        cancelSpring();
    }

    /**
     * Resets the per-gesture flags before deciding whether to track at all. If the host value is
     * already within config.stiffness of the anchor (host 8, anchor 8.2, stiffness 0.5), active is
     * cleared and no spring starts.
     */
    public void startBack(float anchor) {
        dragged = false;
        anchorProgress = anchor;
        startValue = getHostProgress();
        lastDelta = 0f;
        armed = false;
        final LiquidSpringAnimationHelper effect = currentPreview();
        active = true;
        released = false;
        handled = false;
        pendingProgress = Float.NaN;
        if (Math.abs(getHostProgress() - anchor) < config.stiffness) {active = false; return;}
        // Clearing touch state and turning smooth deform off starts the preview from a neutral
        // state for this gesture.
        if (effect != null) {
            effect.clearTouchState();
            effect.setSmoothDeform(false);
        }
        ensureSpring();
        // setStretched(false) selects the scaleFrom/alphaFrom spring parameters before the spring
        // is placed at the anchor.
        setStretched(false);
        springAnimator.setCurrentValue(anchor);
    }

    public void updateBackProgress(float target) {
        this.springTo(target);
    }

    /**
     * Dropping the delegate makes the new config take effect when onBackTouch next creates one.
     */
    public void setBackConfig(PopupMotionConfig backConfig) {
        this.backConfig = backConfig;
        this.releasePreviewResources();
    }

    /** 更新预览配置的半径，并同步给已存在的预览。 */
    public void setRadius(float radius) {
        // A NaN radius or an unchanged radius does nothing, so an existing preview is reapplied
        // only on a real change.
        if (!Float.isNaN(radius)) {
            final PopupMotionConfig backConfig = this.backConfig;
            if (backConfig != null && backConfig.radius != radius) {
                backConfig.radius = radius;
                final LiquidDelegate backPreview = this.backPreview;
                if (backPreview != null) {
                    backPreview.applyParams(backConfig);
                }
            }
        }
    }

    /**
     * True while the spring is active, and after arming until the finger lifts.
     */
    public final boolean isTrackingBack() {
        if (active) return true;
        return armed && !released;
    }

    /**
     * 切换弹簧参数：拉伸时与常态时使用不同的两组参数。
     */
    public void setStretched(boolean stretched) {
        // The early return keeps the spring parameters from being reset on every springTo call.
        if (stretched == this.stretched) return;
        this.stretched = stretched;
        if (stretched) {
            springAnimator.setSpring(null, config.overshoot, config.alphaTo);
        } else {
            springAnimator.setSpring(null, config.scaleFrom, config.alphaFrom);
        }
    }

    /**
     * 初始化spring参数。
     */
    public final void ensureSpring() {
        // Built once and reused; cancelSpring nulls it, so the next call rebuilds it with the
        // current config.
        if (springAnimator != null) return;
        springAnimator = SpringFactory
                .create(new FloatValueHolder2(getHostProgress()))
                .scaleAndstiffness(null, getHostProgress(), config.scaleFrom, config.alphaFrom)
                .animateToFinalPosition1(config.easingType)//动画曲线
                .setStartValue(getHostProgress())
                .setVelocity(0.1f)
                .addUpdateListener(null, new AnimationBase.UpdateListener() {
                    @Override
                    public void onUpdate(AnimationBase a, float value, float velocity) {
                        host.setCornerRadius(value);
                        final LiquidSpringAnimationHelper effect = currentPreview();
                        if (effect != null && active) {
                            final Resources resources = host.getContext().getResources();
                            final float density = resources.getDisplayMetrics().density;
                            // Velocity is divided by screen density; a zero density leaves it
                            // unscaled.
                            if (density > 0f) velocity /= density;
                            final float absVelocity = Math.abs(velocity);
                            // Arms once speed falls below lastDelta times config.iconScale: with a
                            // peak of 2000 and an iconScale of 0.5, it arms below 1000.
                            if (absVelocity > lastDelta) {
                                lastDelta = absVelocity;
                            } else if (!armed && lastDelta > 0 && absVelocity < lastDelta * config.iconScale) {
                                armed = true;
                                finishPreview(effect);
                                return;
                            }
                            // Uses the peak as magnitude and the current sign, so the preview
                            // keeps its full deform while the spring slows.
                            effect.applySmoothedVelocity(Math.signum(velocity) * lastDelta,0f);
                        }
                    }
                })
                .addEndListener(null, (a, canceled, value, velocity) -> {
                    // Cancelled ends, and ends after finishPreview cleared active, are ignored; a
                    // natural end arms and settles the preview.
                    if (canceled || !active) return;
                    armed = true;
                    final LiquidSpringAnimationHelper effect = currentPreview();
                    if (effect != null) {
                        finishPreview(effect);
                    }
                });
    }

    /**
     * There are three outcomes. If not active, or if armed and not yet handled, it applies the
     * deform-up with 0 at once and notifies cancel. If it is still active, it queues 0 for
     * applyPendingProgress to apply after the settle.
     */
    public final void onPreviewReleased(LiquidSpringAnimationHelper effect) {
        released = true;
        if (!active) {
            handled = true;
            effect.clearTouchState();
            effect.handleVelocityDrivenDeformUp(0f, 0f);
            notifyCancelled();
            return;
        }
        if (armed && !handled) {
            handled = true;
            pendingProgress = Float.NaN;
            effect.clearTouchState();
            effect.handleVelocityDrivenDeformUp(0f, 0f);
            notifyCancelled();
            return;
        }
        pendingProgress = 0f;
    }

    /**
     * notifyCancelled fires only if the finger has already lifted. Otherwise the cancel is
     * reported later by onPreviewReleased.
     */
    public final void finishPreview(LiquidSpringAnimationHelper effect) {
        active = false;
        if (!released) effect.resetClickPressState();
        notifyCancelled();
        effect.settleToIdle(() -> applyPendingProgress(effect));
    }


    public final void applyPendingProgress(LiquidSpringAnimationHelper effect) {
        // Before release, disarming makes isTrackingBack false again, so moves reach the delegate.
        if (!released) armed = false;
        // Runs only after a lift, only once, and only when a value is queued.
        if (!released || handled || Float.isNaN(pendingProgress)) return;
        final float value = pendingProgress;
        pendingProgress = Float.NaN;
        handled = true;
        effect.clearTouchState();
        effect.handleVelocityDrivenDeformUp(value, 0f);
    }

    public final void notifyCancelled() { if (released && cancelListener != null) cancelListener.onCancelled(); }

    public final void notifyBack() { if (backListener != null) backListener.onBackInvoked(); }

    /**
     * Stops any scheduled collapse and running animators, then fades content out linearly over
     * fadeDurationMs. With reduced motion it only calls prepareContent and leaves progress
     * unchanged.
     */
    public void animateCollapse() {
        expanded = false;
        host.removeCallbacks(settleRunnable);
        final float startValue = progress;
        cancelProgressAnimator();
        cancelReleaseAnimator();
        animatedProgress = 0f;
        if (ContextUtils.isMotionReduced(host.getContext())) {
            host.prepareContent();
            return;
        }
        // Captured once so every frame and the end callback use the same decision.
        final boolean effectDisabled = !Material.isSupported()
                || Material.getIntensity() == Scene2.GlassSetting.OFF
                || DeviceUtils.isEffectRestricted(host.getContext())
                || !NavStyleUtils.isSliderMaterialEnabled()
                || ContextUtils.isMotionReduced(host.getContext());
        // A running shadow animation is left to finish rather than restarted from the current
        // progress.
        if (settleAnimator == null || !settleAnimator.isRunning()) {
            animateProgress(startValue, 0f, config.scaleDurationMs);
        }
        progressAnimator = ValueAnimator.ofFloat(startValue, 0f);
        progressAnimator.setDuration(config.fadeDurationMs);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.addUpdateListener(a -> onCollapseUpdate(effectDisabled,a));
        progressAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Android also calls onAnimationEnd when the animator is cancelled, so cancelling
                // this collapse still zeroes progress and hides the slider.
                progress = 0f;
                animatedProgress = 0f;
                if (!effectDisabled) host.setTouchPosition(0f, 0f);
                host.setShadowAlphaPending(0f);
                host.copyScale();
                host.getSlider().setVisibility(View.GONE);
            }
        });
        progressAnimator.start();
    }

    public final void cancelProgressAnimator() {
        if (progressAnimator != null) {
            progressAnimator.cancel();
            progressAnimator = null;
        }
    }

    /**
     * Kept as one instance so removeCallbacks can find what postDelayed queued.
     */
    public final Runnable settleRunnable = this::animateCollapse;

    /**
     * Each call pushes the collapse back to settleDelay from now.
     */
    public void updateHostFrame(long settleDelay) {
        host.removeCallbacks(settleRunnable);
        host.postDelayed(settleRunnable, settleDelay);
    }

    public final void onCollapseUpdate(boolean effectDisabled,ValueAnimator animation) {
        progress = (float) animation.getAnimatedValue();
        // Content alpha runs opposite to progress: progress 0.25 gives 0.75.
        host.fadeContentTo(1f - progress);
        if(!effectDisabled) host.setTouchPosition(progress, animatedProgress);
    }

    /**
     * Creates the delegate lazily on the first touch, only on API 33 or above with material and
     * liquid enabled. Origin bounds are set only when the slider is laid out; for example, 200 by
     * 60 with radius 30 gives DeformBounds(0, 0, 200, 60, 30, 30).
     */
    public void onBackTouch(MotionEvent e) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return;
        if (!NavStyleUtils.isMaterialEnabled(host.getContext())) return;
        if (!NavStyleUtils.isSliderLiquidEnabled()) return;
        if (host.getSlider() == null) return;
        if (backPreview == null)  {
            backPreview = new LiquidDelegate(host.getSlider(), backConfig);
            final SliderOverlay slider = host.getSlider();
            if (slider != null) {
                final int width = slider.getWidth();
                final int height = slider.getHeight();
                final float radius = slider.getCornerRadius();
                if (width > 0 && height > 0) {
                    backPreview.setOriginSource(new DeformBounds(0f, 0f, width, height, radius, radius));
                }
            }
            // A callback set after creation is not attached until the delegate is rebuilt.
            if (previewCallback != null) {
                backPreview.setListener(previewCallback);
                backPreview.setLiquidPaused(true);
            }
        }
        backPreview.dispatchTouch(e);
    }

    /** 恢复滑块到初始状态。 */
    public void restoreState() {
        // Starts from the current values only when expanded, otherwise from 0. It fades the shadow
        // unless effects are disabled, releases touch Y over offsetDurationMs and schedules the
        // collapse after scaleDurationMs.
        final boolean disabled =
                !Material.isSupported()
                        || Material.getIntensity() == Scene2.GlassSetting.OFF
                        || ContextUtils.isMotionReduced(host.getContext())
                        || DeviceUtils.isEffectRestricted(host.getContext())
                        || !NavStyleUtils.isSliderMaterialEnabled();
        final float startValue = expanded ? progress : 0f;
        if (!disabled) animateProgress(startValue, 0f, config.scaleDurationMs);
        animateRelease(expanded ? animatedProgress : 0f, config.offsetDurationMs);
        updateHostFrame(config.scaleDurationMs);
    }

    public void expand() {
        runExpandAnimation();
    }

    /**
     * Sets the radius directly without animation and drops the spring, so the next springTo or
     * startBack builds a new one.
     */
    public void applyAnchor(float anchor) {
        cancelSpring();
        anchorProgress = anchor;
        stretched = false;
        host.setCornerRadius(anchor);
    }

    public void resetAll() {
        resetState();
        releasePreviewResources();
    }

    public final void runExpandAnimation() {
        // When the slider is already expanded and visible, only the shadow animation runs toward
        // 1; progress itself does not advance here.
        if(expanded &&  host.isSliderVisible()) {
            host.removeCallbacks(settleRunnable);
            cancelSettleAnimator();
            cancelReleaseAnimator();
            final float startValue = animatedProgress = progress;
            if (progress > 0f) {
                animateProgress(startValue, 1f, config.delayMs);
                host.setTouchPosition(progress, progress);
                host.setShadowAlphaPending(1f);
            }
            return;}
        expanded = true;
        host.removeCallbacks(settleRunnable);
        final float startValue = progress;
        cancelProgressAnimator();
        cancelReleaseAnimator();
        animatedProgress = progress;
        if (ContextUtils.isMotionReduced(host.getContext())) {
            host.prepareContent();
            return;
        }
        final boolean effectDisabled = !Material.isSupported()
                || Material.getIntensity() == Scene2.GlassSetting.OFF
                || DeviceUtils.isEffectRestricted(host.getContext())
                || !NavStyleUtils.isSliderMaterialEnabled()
                || ContextUtils.isMotionReduced(host.getContext());
        // Shadow and content both run over delayMs, so they reach 1 together.
        animateProgress(startValue, 1f, config.delayMs);
        progressAnimator = ValueAnimator.ofFloat(startValue, 1f);
        progressAnimator.setDuration(config.delayMs);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.addUpdateListener(a -> onExpandUpdate(effectDisabled,a));
        progressAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Made visible at start because a collapse ending earlier leaves the slider GONE.
                host.getSlider().setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                progress = 1f;
                animatedProgress = 1f;
                if (!effectDisabled) host.setTouchPosition(1f, 1f);
            }
        });
        progressAnimator.start();
    }

    /**
     * progress and animatedProgress move together during expand, unlike collapse, which leaves
     * animatedProgress alone.
     */
    public final void onExpandUpdate(boolean effectDisabled,ValueAnimator animation) {
        progress = (float) animation.getAnimatedValue();
        animatedProgress = progress;
        host.fadeTo(progress);
        if (!effectDisabled) host.setTouchPosition(progress,progress);
    }

    public final void animateRelease(float releaseProgress, long durationMs) {
        cancelReleaseAnimator();
        final float threshold = releaseProgress;
        // A zero or negative duration snaps touch Y to 0 without an animator.
        if (durationMs <= 0) {
            animatedProgress = 0f;
            host.setTouchY(0f);
            return;
        }
        releaseAnimator = ValueAnimator.ofFloat(threshold, 0f);
        releaseAnimator.setDuration(durationMs);
        releaseAnimator.setInterpolator(new PathInterpolator(0.4f, 0f, 0.2f, 1f));
        releaseAnimator.addUpdateListener(this::onReleaseUpdate);
        releaseAnimator.start();
    }

    public final void cancelReleaseAnimator() {
        if (releaseAnimator != null) {
            releaseAnimator.cancel();
            releaseAnimator = null;
        }
    }

    public final void onReleaseUpdate(ValueAnimator animation) {
        animatedProgress = (float) animation.getAnimatedValue();
        host.setTouchY(animatedProgress);
    }

    /**
     * A zero or negative duration sets the shadow alpha straight to the target.
     */
    public final void animateProgress(float from, float to, long duration) {
        cancelSettleAnimator();
        if (duration <= 0) {
            host.setShadowAlphaPending(to);
            return;
        }
        settleAnimator = ValueAnimator.ofFloat(from, to);
        settleAnimator.setDuration(duration);
        settleAnimator.setInterpolator(new LinearInterpolator());
        settleAnimator.addUpdateListener(this::onProgressUpdate);
        settleAnimator.start();
    }

    public final void onProgressUpdate(ValueAnimator animation) {
        final float value = (float) animation.getAnimatedValue();
        host.setShadowAlphaPending(value);
    }

    public final void cancelSettleAnimator() {
        if (settleAnimator != null) {
            settleAnimator.cancel();
            settleAnimator = null;
        }
    }

    public void resetState() {
        cancelSpring();
        cancelProgressAnimator();
        cancelSettleAnimator();
        cancelReleaseAnimator();
        progress = animatedProgress = 0f;
        expanded = false;
        // The chained assignment clears all four gesture flags at once.
        active = released = handled = armed = false;
        pendingProgress = Float.NaN;
        lastDelta = 0f;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && backPreview != null) {
            final LiquidSpringAnimationHelper effect = backPreview.getEffect();
            if (effect != null) effect.clearTouchState();
        }
        if(host == null)return;
        host.setTouchPosition(0f, 0f);
        host.setShadowAlphaPending(0f);
        host.getSlider().setVisibility(View.GONE);
    }

    /**
     * Nulling the field is what makes ensureSpring rebuild with the current config.
     */
    public final void cancelSpring() {
        if (springAnimator != null) {
            springAnimator.cancel();
            springAnimator = null;
        }
    }

    /**
     * Cancels only a scheduled collapse; running animators keep going.
     */
    public void cancelPendingCallback() {
        host.removeCallbacks(settleRunnable);
    }
}
