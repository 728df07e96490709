/*
 * Collects geometry, alpha and shadow changes for a slider overlay and its content view, then
 * applies them together on the next Choreographer frame. Setters write a pending field, where NaN
 * means "nothing pending", and call scheduleFrame, which posts frameCallback at most once until
 * doFrame runs. doFrame pushes each pending value to both views and resets it to NaN. It then
 * invalidates the slider once, runs endAction after a corner-radius update, and posts again if
 * anything is still pending. Methods such as setPivot, setDimensions and prepareContent act on the
 * views at once and skip the queue. Choreographer.getInstance needs a Looper thread, so scheduling
 * calls must run on one.
 */
package app.navigation.effect;

import android.content.Context;
import android.view.Choreographer;
import android.view.View;

/**
 * 管理选区浮层的几何/透明度更新，在下一帧统一应用。
 */
public class SliderAnimator {

    public final SliderOverlay slider;
    public final SelectionBlockView content;
    public Runnable endAction;
    /**
     * Set by scheduleFrame and cleared at the start of doFrame, so a setter called during doFrame,
     * for example from endAction, can post a new frame.
     */
    public boolean frameScheduled = false;

    /**
     * Because NaN marks "unset", NaN itself can never be queued as a real value.
     */
    public float pendingCornerRadius = Float.NaN;
    public float pendingTranslationX = Float.NaN;
    public float pendingTranslationY = Float.NaN;
    public float pendingScaleX = Float.NaN;
    public float pendingScaleY = Float.NaN;
    public float pendingSliderAlpha = Float.NaN;
    public float pendingContentAlpha = Float.NaN;
    /**
     * Not a pending value: it stays until the next fadeTo (1) or fadeContentTo (11) and is passed
     * to drawShadow on each touch update.
     */
    public int shadowMode = 0;

    public float pendingTouchX = Float.NaN;
    public float pendingTouchY = Float.NaN;
    /**
     * Kept after each shadow draw, so an update that brings only a Y value reuses the previous X.
     */
    public float lastTouchX = 0f;
    public float pendingShadowAlpha = Float.NaN;
    public final Choreographer.FrameCallback frameCallback = frameTimeNanos -> doFrame(frameTimeNanos);

    public SliderAnimator(SliderOverlay slider, SelectionBlockView content) {
        this.slider = slider;
        this.content = content;
    }

    /**
     * The two alphas always add up to 1, e.g. 0.3 gives slider 0.3 and content 0.7.
     */
    public void fadeTo(float sliderAlpha) {
        pendingSliderAlpha = sliderAlpha;
        pendingContentAlpha = 1f - sliderAlpha;
        shadowMode = 1;
        scheduleFrame();
    }

    /**
     * Applied right away, outside the frame queue, using the slider's current scale.
     */
    public void copyScale() {
        content.setScaleX(slider.getScaleX());
        content.setScaleY(slider.getScaleY());
    }

    public void setTouchPosition(float touchX, float touchY) {
        pendingTouchX = touchX;
        pendingTouchY = touchY;
        scheduleFrame();
    }

    public void setTouchY(float touchY) {
        pendingTouchY = touchY;
        scheduleFrame();
    }

    public SelectionBlockView getContentView() { return content; }

    public Context getContext() {
        return slider.getContext();
    }

    public SliderOverlay getSlider() { return slider; }

    public float getSliderRadius() {
        return slider.getRadius();
    }

    /**
     * Checks the same ten fields that doFrame consumes; doFrame calls it at the end to decide
     * whether to post another frame.
     */
    public final boolean hasPendingUpdates() {
        return !Float.isNaN(pendingCornerRadius)
                || !Float.isNaN(pendingTranslationX)
                || !Float.isNaN(pendingTranslationY)
                || !Float.isNaN(pendingScaleX)
                || !Float.isNaN(pendingScaleY)
                || !Float.isNaN(pendingSliderAlpha)
                || !Float.isNaN(pendingContentAlpha)
                || !Float.isNaN(pendingTouchX)
                || !Float.isNaN(pendingTouchY)
                || !Float.isNaN(pendingShadowAlpha);
    }

    public boolean isSliderVisible() {
        return slider.getVisibility() == View.VISIBLE;
    }

    public final void runEndAction() {
        if (endAction != null) {
            endAction.run();
        }
    }

    public final void doFrame(long frameTimeNanos) {
        // Cleared first so that any setter run later in this frame, including through endAction,
        // schedules a new frame.
        frameScheduled = false;

        boolean hasCorner = false;
        boolean changed = false;

        // Apply pending properties
        if (!Float.isNaN(pendingCornerRadius)) {
            content.setOffsetX(pendingCornerRadius);
            slider.setOffsetX(pendingCornerRadius);
            pendingCornerRadius = Float.NaN;
            hasCorner = true;
            changed = true;
        }

        if (!Float.isNaN(pendingTranslationX)) {
            slider.setScaleXFactor(pendingTranslationX);
            content.setScaleXFactor(pendingTranslationX);
            pendingTranslationX = Float.NaN;
            changed = true;
        }
        if (!Float.isNaN(pendingTranslationY)) {
            slider.setScaleYFactor(pendingTranslationY);
            content.setScaleYFactor(pendingTranslationY);
            pendingTranslationY = Float.NaN;
            changed = true;
        }
        if (!Float.isNaN(pendingScaleX)) {
            slider.setScaleX(pendingScaleX);
            content.setScaleX(pendingScaleX);
            pendingScaleX = Float.NaN;
            changed = true;
        }
        if (!Float.isNaN(pendingScaleY)) {
            slider.setScaleY(pendingScaleY);
            content.setScaleY(pendingScaleY);
            pendingScaleY = Float.NaN;
            changed = true;
        }
        if (!Float.isNaN(pendingSliderAlpha)) {
            // A GONE slider stays GONE and only gets its alpha; an INVISIBLE one is made VISIBLE.
            if (slider.getVisibility() != View.GONE) {
                slider.setVisibility(View.VISIBLE);
            }
            slider.setAlpha(pendingSliderAlpha);
            pendingSliderAlpha = Float.NaN;
            changed = true;
        }
        if (!Float.isNaN(pendingContentAlpha)) {
            content.setVisibility(View.VISIBLE);
            content.setAlpha(pendingContentAlpha);
            pendingContentAlpha = Float.NaN;
            changed = true;
        }
        // Shadow
        if (!Float.isNaN(pendingTouchX) || !Float.isNaN(pendingTouchY)) {
            // Both touch fields are cleared together below, even when only one of them was
            // pending.
            float drawX = Float.isNaN(pendingTouchX) ? lastTouchX : pendingTouchX;
            float drawY = Float.isNaN(pendingTouchY) ? drawX : pendingTouchY;
            slider.drawShadow(drawX, drawY, shadowMode);
            lastTouchX = drawX;
            pendingTouchX = Float.NaN;
            pendingTouchY = Float.NaN;
            changed = true;
        }
        if (!Float.isNaN(pendingShadowAlpha)) {
            slider.setShadowAlpha(pendingShadowAlpha);
            pendingShadowAlpha = Float.NaN;
            changed = true;
        }

        // Invalidate once if anything was applied
        if (changed) {
            slider.invalidate();
        }

        // endAction runs after invalidate, and only in frames that applied a corner radius.
        if (hasCorner) {
            runEndAction();
        }

        // Picks up values queued during this frame, for example by endAction.
        if (hasPendingUpdates()) {
            scheduleFrame();
        }
    }

    public boolean postDelayed(Runnable action, long delay) {
        return slider.postDelayed(action, delay);
    }

    /**
     * Runs right away, feeding each view's own current corner radius into its update.
     */
    public void resetPosition() {
        content.updateTint(content.getCornerRadius());
        slider.applyElevation(slider.getCornerRadius());
    }

    public void removeCallbacks(Runnable runnable) {
        slider.removeCallbacks(runnable);
    }

    public final void scheduleFrame() {
        // Repeated setter calls inside one frame collapse into a single callback.
        if (frameScheduled) return;
        frameScheduled = true;
        Choreographer.getInstance().postFrameCallback(frameCallback);
    }

    public void setTranslation(float translationX, float translationY) {
        pendingTranslationX = translationX;
        pendingTranslationY = translationY;
        scheduleFrame();
    }

    public void setTranslationX(float translationX) {
        pendingTranslationX = translationX;
        scheduleFrame();
    }

    public void setTranslationY(float translationY) {
        pendingTranslationY = translationY;
        scheduleFrame();
    }

    public void setContentEnabled(boolean enabled) {
        content.setNightMode(enabled);
    }

    public void setDimensions(int width, int height) {
        content.setCustomWidth(width);
        content.setCustomHeight(height);
        slider.setCustomWidth(width);
        slider.setCustomHeight(height);
    }

    public void setEndAction(Runnable runnable) {
        endAction = runnable;
    }

    public void setShadowAlphaPending(float alpha) {
        pendingShadowAlpha = alpha;
        scheduleFrame();
    }

    public void setPivot(float pivotX, float pivotY) {
        slider.setPivotX(pivotX);
        slider.setPivotY(pivotY);
        content.setPivotX(pivotX);
        content.setPivotY(pivotY);
    }

    public void setCornerRadius(float cornerRadius) {
        pendingCornerRadius = cornerRadius;
        scheduleFrame();
    }

    /**
     * Mirror of fadeTo with the roles swapped, e.g. content 0.8 gives slider 0.2; it also selects
     * shadow mode 11.
     */
    public void fadeContentTo(float contentAlpha) {
        pendingSliderAlpha = 1f - contentAlpha;
        pendingContentAlpha = contentAlpha;
        shadowMode = 11;
        scheduleFrame();
    }

    /**
     * Sets up the start of a cross-fade: the content is opaque and the slider is visible but fully
     * transparent.
     */
    public void prepareContent() {
        content.setVisibility(View.VISIBLE);
        content.setAlpha(1f);
        slider.setVisibility(View.VISIBLE);
        slider.setAlpha(0f);
    }

}
