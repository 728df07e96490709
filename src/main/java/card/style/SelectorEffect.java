package card.style;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Base for a pressed-state overlay drawn over a ClickSelectorDrawable; subclasses own the animation
 * state, and the base only tracks visibility and when the effect started.
 */
public abstract class SelectorEffect {
    public long	      startTime;
    public boolean	      visible;
    public ClickSelectorDrawable target;

    public SelectorEffect(ClickSelectorDrawable target) {
        this.target = target;
    }

    public abstract void draw(Canvas canvas, Paint paint);

    public abstract void drawWithState(Canvas canvas, Paint paint, int pressedActionFlag, boolean leftTopBottomCornerValid, boolean rightTopBottomCornerValid,
                                boolean rightTopTopCornerValid, boolean leftTopTopCornerValid);

    public abstract void finishAnimations();

    public boolean isVisible() {
        return visible;
    }

    public abstract void onExit();

    /**
     * Only asks the target to redraw; nothing is cleared here, so the next draw pass decides what
     * remains visible.
     */
    public final void dismiss() {
        target.invalidateInternal(false);
    }

    public void exit() {
        onExit();
    }

    /**
     * Same as exit() but final, so subclasses overriding exit() cannot stop a forced exit from
     * reaching onExit().
     */
    public final void forceExit() {
        onExit();
    }

    /**
     * Clears the flag a finished fade-out sets, so a reused effect counts as running again.
     */
    public void prepare() {
        visible = false;
    }

    /**
     * Stops the effect's animations at once, at their end values.
     */
    public void cancel() {
        finishAnimations();
    }

    /**
     * The effect draws from the target's bounds, so a bounds change only needs a redraw.
     */
    public void onBoundsChange() {
        target.invalidateInternal(false);
    }
}
