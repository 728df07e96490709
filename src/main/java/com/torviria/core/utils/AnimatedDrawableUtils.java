/*
 * Recolours named paths inside vector drawables and loads or copies drawables. The public
 * recolouring entry points all end in the private setPathColors, which unwraps layers, the current
 * child of a container, or the vector held by an animated vector, and then sets each named path's
 * fill or stroke colour. It reaches the path objects reflectively through CanvasUtils, so a
 * missing field or method leaves the drawable unchanged rather than throwing. The drawable passed
 * in is changed in place and is not mutated first.
 */
package com.torviria.core.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import java.util.HashMap;
import java.util.Map;

public class AnimatedDrawableUtils {

    /**
     * Returns an independent copy with alpha clamped to 0..255, so alpha 300 becomes 255 and -5
     * becomes 0; a null drawable gives null.
     */
    public static Drawable copyWithAlpha(Drawable drawable, int alpha) {
        if (drawable == null) {
            return null;
        }
        Drawable.ConstantState state = drawable.getConstantState();
        // Without a constant state the original itself is mutated and returned, so its alpha
        // changes too; mutate() keeps the copy's state from being shared.
        Drawable copy = (state != null ? state.newDrawable() : drawable).mutate();
        copy.setAlpha(Math.max(0, Math.min(255, alpha)));
        return copy;
    }

    /**
     * Returns the same instance it was given, now recoloured; callers need not swap in a new
     * drawable.
     */
    public static Drawable applyColorMap(Drawable drawable, HashMap hashMap) {
        return recolorPaths(drawable, hashMap);
    }

    public static Drawable applySkinColors(Drawable drawable, HashMap hashMap) {
        return recolorPaths(drawable, hashMap);
    }

    public static void setAnimatedPathColors(Drawable drawable, HashMap hashMap) {
        setPathColors(drawable, hashMap);
    }

    public static void setPairPathColors(Drawable drawable, HashMap hashMap) {
        setPathColors(drawable, hashMap);
    }

    public static Drawable getAnimatedDrawable(Context context, int themeResId, int drawableResId) {
        return getThemedDrawable(context, themeResId, drawableResId);
    }

    public static Drawable recolorPaths(Drawable drawable, HashMap hashMap) {
        setPathColors(drawable, hashMap);
        return drawable;
    }

    /**
     * Resource ids 0 and -1 mean no drawable and give null, as does a missing resource, which
     * would otherwise throw.
     */
    public static Drawable getThemedDrawable(Context context, int themeResId, int drawableResId) {
        if (context == null || drawableResId == 0 || drawableResId == -1) {
            return null;
        }
        // Wrapping in the theme lets theme attribute references inside the drawable resolve
        // against themeResId; a theme id of 0 or -1 keeps the caller's context.
        Context themed = themeResId != 0 && themeResId != -1 ? new android.view.ContextThemeWrapper(context, themeResId) : context;
        try {
            return themed.getDrawable(drawableResId);
        } catch (android.content.res.Resources.NotFoundException e) {
            return null;
        }
    }

    public static Drawable replaceColors(Drawable drawable, HashMap hashMap) {
        return recolorPaths(drawable, hashMap);
    }

    /**
     * value is not used; any Map is accepted.
     */
    public static void setDrawableColors(Drawable drawable, Map map, int value) {
        setPathColors(drawable, map);
    }

    public static void setPathColors(Drawable drawable, HashMap hashMap) {
        // The cast selects the private Map overload; without it this call would resolve to this
        // HashMap overload and recurse forever.
        setPathColors(drawable, (Map) hashMap);
    }

    /**
     * Recolours the named paths of a vector drawable (or of the vector inside an animated vector,
     * a layer or a state list): each map value is a colour, or a Pair whose first is the colour.
     * A path that is filled takes it as fill colour, a stroked path as stroke colour.
     */
    private static void setPathColors(Drawable drawable, Map map) {
        // An empty map returns before any invalidation, so nothing is redrawn.
        if (drawable == null || map == null || map.isEmpty()) {
            return;
        }
        if (drawable instanceof android.graphics.drawable.LayerDrawable) {
            android.graphics.drawable.LayerDrawable layers = (android.graphics.drawable.LayerDrawable) drawable;
            for (int i = 0; i < layers.getNumberOfLayers(); i++) {
                // Every layer gets the same map, so a name present in two layers is recoloured in
                // both.
                setPathColors(layers.getDrawable(i), map);
            }
            return;
        }
        // Only the child now shown is recoloured; the other states keep their colours. The
        // identity check stops recursion into the container itself.
        if (drawable instanceof android.graphics.drawable.DrawableContainer && drawable.getCurrent() != drawable) {
            setPathColors(drawable.getCurrent(), map);
            return;
        }
        Object vector = drawable;
        if (drawable instanceof android.graphics.drawable.AnimatedVectorDrawable) {
            Object state = CanvasUtils.getFieldValue(drawable, "mAnimatedVectorState");
            vector = state != null ? CanvasUtils.getFieldValue(state, "mVectorDrawable") : null;
        } else if (drawable instanceof androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat) {
            Object state = CanvasUtils.getFieldValue(drawable, "mAnimatedVectorState");
            vector = state != null ? CanvasUtils.getFieldValue(state, "mVectorDrawable") : null;
        }
        // Either animated vector class without the expected fields ends here with no change.
        if (vector == null) {
            return;
        }
        for (Object entry : map.entrySet()) {
            Map.Entry<?, ?> e = (Map.Entry<?, ?>) entry;
            // For a Pair only first is used as the colour; second is ignored.
            Object value = e.getValue() instanceof android.util.Pair ? ((android.util.Pair<?, ?>) e.getValue()).first : e.getValue();
            // Entries with a non-String key or a non-Integer colour are skipped silently.
            if (!(e.getKey() instanceof String) || !(value instanceof Integer)) {
                continue;
            }
            Object path = CanvasUtils.invokeMethod(vector, "getTargetByName", new Class<?>[] {String.class}, new Object[] {e.getKey()});
            if (path == null) {
                continue;
            }
            Object stroke = CanvasUtils.invokeMethod(path, "getStrokeColor", null, null);
            Object fill = CanvasUtils.invokeMethod(path, "getFillColor", null, null);
            // A stroke colour of 0 counts as not stroked. Fill 0xFF000000 with stroke 0 sets the
            // fill only; fill 0 with stroke 0xFFFFFFFF sets the stroke only; both non-zero set
            // both; both 0 set the fill.
            boolean stroked = stroke instanceof Integer && (Integer) stroke != 0;
            if (!stroked || fill instanceof Integer && (Integer) fill != 0) {
                CanvasUtils.invokeMethod(path, "setFillColor", new Class<?>[] {int.class}, new Object[] {value});
            }
            if (stroked) {
                CanvasUtils.invokeMethod(path, "setStrokeColor", new Class<?>[] {int.class}, new Object[] {value});
            }
        }
        // Invalidates the outer drawable so its host redraws with the new colours.
        drawable.invalidateSelf();
    }
}
