/*
 * Swaps a newly loaded Drawable into a view through a ViewAdapter by layering the old and new
 * drawables in a TransitionDrawable and starting its animation with the configured duration.
 */
package image.transition;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

/**
 * 交叉淡入淡出渐变效果
 * {@link Transition2} that animates between two {@link Drawable}s by producing a new {@link
 * TransitionDrawable} and setting it on the given adapter.
 */
public class CrossFadeTransition implements Transition2 {
    public final int duration;
    public final boolean crossFadeEnabled;



    public CrossFadeTransition(int duration, boolean crossFadeEnabled) {
        this.duration = duration;
        this.crossFadeEnabled = crossFadeEnabled;
    }

    @Override
    public boolean transition(Object current, ViewAdapter adapter) {
        // current must be a Drawable, since any other type throws ClassCastException at this cast.
        return applyCrossFade((Drawable)current ,adapter);
    }

    public boolean applyCrossFade(Drawable current, ViewAdapter adapter) {
        Drawable oldDrawable = adapter.getCurrentDrawable();
        // With no current drawable, a transparent layer stands in, so the TransitionDrawable still
        // has two layers and the new image fades in from transparent.
        if (oldDrawable == null) {
            oldDrawable = new ColorDrawable(Color.TRANSPARENT);
        }
        TransitionDrawable transitionDrawable = new TransitionDrawable(
                new Drawable[] { oldDrawable, current });
        // When false, the first layer stays drawn beneath the second while it fades in; when true,
        // the first layer also fades out.
        transitionDrawable.setCrossFadeEnabled(crossFadeEnabled);
        transitionDrawable.startTransition(duration);
        adapter.setDrawable(transitionDrawable);
        // Always true, unlike NoTransition, which returns false.
        return true;
    }
}
