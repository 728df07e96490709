/*
 * Drives a scale press animation on one view through a ValueAnimator whose value is stored in
 * progress and turned into scaleX and scaleY by apply. onTouch starts animateTo(1) on down and
 * animateTo(0) on up or cancel. animateTo always cancels the running animator first, so only one
 * runs at a time. reset, setVisible, setSuppressed and onConfigurationChanged all go through
 * cancel and apply to return the view to rest. The light-related fields are only stored here for a
 * host to read.
 */
package liquid;

import android.animation.ValueAnimator;
import android.content.res.Configuration;
import android.graphics.Outline;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;

import app.solmevik.AnimationStyle;

/**
 * Press feedback for one child view: a touch down shrinks the view toward the touch point, and
 * the release (or cancel) lets it spring back. The style gives the duration, curve, the values
 * pressed and released, and whether the release plays the press in reverse.
 */
public class ChildLiquidController implements fusion.FusionHost {
    public static final int DEFAULT_DURATION = 250;
    public static final float DEFAULT_PRESSED_SCALE = 0.92f;

    public final View view;
    public final AnimationStyle style;
    /**
     * Set by animateTo and cleared by cancel; it stays set after a run ends on its own.
     */
    public ValueAnimator animator;
    /**
     * Last value passed to apply, 0 at rest and 1 fully pressed; animateTo starts from it.
     */
    public float progress;
    /**
     * A negative value means this controller has installed no outline, which release checks before
     * restoring the background outline.
     */
    public float cornerRadius = -1f;
    public boolean suppressed;
    public boolean autoStart;
    public boolean visible = true;
    /**
     * A negative value means the pivot follows the touch's own x.
     */
    public int touchX = -1;

    public ChildLiquidController(View view, AnimationStyle style) {
        this.view = view;
        this.style = style;
        this.autoStart = style != null && style.autoStart;
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    /**
     * The x at which the press starts; the view shrinks toward it instead of its center.
     */
    public void setTouchX(int touchX) {
        this.touchX = touchX;
    }

    /**
     * Clips the view to a rounded rect of this radius, so the pressed shape keeps its corners.
     */
    public void setCornerRadius(float radius) {
        this.cornerRadius = radius;
        if (view == null) {
            return;
        }
        // The provider reads the cornerRadius field each time it runs, so a later radius shows
        // only after the outline is invalidated.
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), cornerRadius);
            }
        });
        // A radius of 0 installs the provider but leaves clipping off.
        view.setClipToOutline(radius > 0);
    }

    /**
     * While suppressed, touches start no press and a running press is let go.
     */
    public void setSuppressed(boolean suppressed) {
        this.suppressed = suppressed;
        // Only a view that is not at rest animates back; with progress 0 nothing runs.
        if (suppressed && progress > 0f) {
            animateTo(0f);
        }
    }

    // Touch-light settings a host hands on: HDR output, and the light's strength when pressed and
    // when released (a preset's first value).
    public boolean hdrEnabled;
    public float pressedLight = -1f;
    public float releasedLight = -1f;

    public void setHdrEnabled(boolean enabled) {
        this.hdrEnabled = enabled;
    }

    // Whether the touch light follows the finger; a host switches it with its own setting.
    public boolean miroZoEnabled = true;

    public void setMiroZoEnabled(boolean enabled) {
        this.miroZoEnabled = enabled;
    }

    // Whether the host widget is drawn dark (a dark widget on a light page), for the light's colour.
    public boolean darkWidget;

    public void setDarkWidget(boolean darkWidget) {
        this.darkWidget = darkWidget;
    }

    /**
     * Whether the view takes touches itself (clickable or long-clickable): a host then leaves the
     * touch to its default handling, and otherwise consumes it so the release still reaches the
     * press.
     */
    public boolean shouldHandleTouch() {
        return view != null && (view.isClickable() || view.isLongClickable());
    }

    /**
     * A controller stays valid while its view is attached; a host drops and rebuilds its
     * controller when the view is detached.
     */
    public boolean isValid() {
        return view != null && view.isAttachedToWindow();
    }

    public void applyPresetValues(app.solmevik.StylePresets.PresetValues values, boolean pressed) {
        if (values == null || values.sizeScale == null) {
            return;
        }
        if (pressed) {
            pressedLight = values.sizeScale;
        } else {
            releasedLight = values.sizeScale;
        }
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        if (!visible) {
            // Hiding snaps the view to rest at once, without animation.
            reset();
        }
    }

    public boolean onTouch(MotionEvent event) {
        if (view == null || event == null || suppressed || !visible) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Pivot x comes from touchX when it is set, otherwise from the event; y always
                // comes from the event, both in view coordinates.
                if (touchX < 0) {
                    view.setPivotX(event.getX());
                } else {
                    view.setPivotX(touchX);
                }
                view.setPivotY(event.getY());
                animateTo(1f);
                // Returning true on down lets a host keep receiving the rest of the gesture; moves
                // and other actions return false.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                animateTo(0f);
                return true;
            default:
                return false;
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (cornerRadius >= 0f && view != null) {
            // Re-runs the outline provider for the new size, then snaps to rest.
            view.invalidateOutline();
        }
        reset();
    }

    /**
     * Stops any run and puts the view back at its released size.
     */
    public void reset() {
        cancel();
        apply(0f);
    }

    public void release() {
        reset();
        if (view != null && cornerRadius >= 0f) {
            view.setClipToOutline(false);
            view.setOutlineProvider(ViewOutlineProvider.BACKGROUND);
        }
    }

    public final void cancel() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    public final void animateTo(float target) {
        cancel();
        if (view == null) {
            return;
        }
        // Starts from the current progress, so releasing at 0.4 animates from 0.4 to 0 over the
        // full duration rather than a scaled one.
        animator = ValueAnimator.ofFloat(progress, target);
        int duration = style != null && style.duration > 0 ? style.duration : DEFAULT_DURATION;
        animator.setDuration(duration);
        // Type 2 selects linear; any other value, or no style, uses the cubic curve.
        if (style != null && style.interpolatorType == 2) {
            animator.setInterpolator(new LinearInterpolator());
        } else {
            animator.setInterpolator(new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f));
        }
        // Looping applies only to the press; the release is created fresh after cancel, so it
        // never repeats.
        if (style != null && style.loop && target > 0f) {
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(style.reverse ? ValueAnimator.REVERSE : ValueAnimator.RESTART);
        }
        animator.addUpdateListener(animation -> apply((float) animation.getAnimatedValue()));
        animator.start();
    }

    /**
     * Progress 0 is released and 1 fully pressed; the scale runs between the style's end and
     * start values when it gives them.
     */
    public final void apply(float value) {
        progress = value;
        if (view == null) {
            return;
        }
        // A style's endValue is the released scale and its startValue the pressed one; null falls
        // back to 1 and 0.92.
        float released = style != null && style.endValue != null ? style.endValue : 1f;
        float pressed = style != null && style.startValue != null ? style.startValue : DEFAULT_PRESSED_SCALE;
        // Linear mix: the defaults 1 and 0.92 at progress 0.5 give 1 + (0.92 - 1) * 0.5 = 0.96.
        float scale = released + (pressed - released) * value;
        view.setScaleX(scale);
        view.setScaleY(scale);
    }
}
