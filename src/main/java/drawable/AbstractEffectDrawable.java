/*
 * Forwards drawing, alpha and colour filter to effectDrawable. The effect is sized to this
 * drawable's bounds or, failing that, to the host view. Both public fields may be null, and every
 * path checks them, so an unset effect draws nothing and drops alpha and filter changes.
 */
package drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import app.effect.EffectDrawable;

import java.lang.ref.WeakReference;
import java.util.function.Consumer;

/**
 * A drawable that draws a light effect for one host view: the effect's own drawable is drawn in
 * this drawable's bounds. The host view is held weakly.
 */
public abstract class AbstractEffectDrawable extends Drawable {
    public WeakReference<View> viewRef;
    public EffectDrawable effectDrawable;

    /** Runs the action with the host view while it is still alive. */
    public final void withView(Consumer<View> action) {
        View view = viewRef != null ? viewRef.get() : null;
        if (view != null) {
            action.accept(view);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Read once into a local so the null check and the draw use the same effect even if the
        // field is replaced meanwhile.
        EffectDrawable drawable = effectDrawable;
        if (drawable == null) {
            return;
        }
        Rect bounds = getBounds();
        if (bounds.isEmpty()) {
            // Without bounds of its own the effect covers the host view.
            View view = viewRef != null ? viewRef.get() : null;
            // If the view is gone too, the effect is drawn with whatever bounds it had before.
            if (view != null) {
                drawable.setBounds(0, 0, view.getWidth(), view.getHeight());
            }
        } else {
            drawable.setBounds(bounds);
        }
        drawable.draw(canvas);
    }

    @Override
    public void setAlpha(int alpha) {
        if (effectDrawable != null) {
            effectDrawable.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (effectDrawable != null) {
            effectDrawable.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        // Always translucent, whatever the effect draws.
        return PixelFormat.TRANSLUCENT;
    }
}
