/*
 * Thin wrappers over AnimatedDrawableUtils for themed drawables. Both load methods make the same
 * themed lookup. The three tint methods all recolour paths from the given map. withAlpha returns
 * whatever copyWithAlpha gives.
 */
package com.torviria.core.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import java.util.HashMap;

public class DrawableColorUtils {

    public static Drawable loadAnimatedDrawable(Context context, int themeResId, int drawableResId) {
        return AnimatedDrawableUtils.getThemedDrawable(context, themeResId, drawableResId);
    }

    public static Drawable loadDrawable(Context context, int themeResId, int drawableResId) {
        return AnimatedDrawableUtils.getThemedDrawable(context, themeResId, drawableResId);
    }

    public static void tintAnimatedDrawable(Drawable drawable, HashMap hashMap) {
        // The map is a raw HashMap, so its key and value types are not checked here.
        AnimatedDrawableUtils.setPathColors(drawable, hashMap);
    }

    public static void tintAnimatedDrawableWithPairs(Drawable drawable, HashMap hashMap) {
        AnimatedDrawableUtils.setPathColors(drawable, hashMap);
    }

    public static void tintDrawable(Drawable drawable, HashMap hashMap) {
        AnimatedDrawableUtils.setPathColors(drawable, hashMap);
    }

    public static Drawable withAlpha(Drawable drawable, int alpha) {
        return AnimatedDrawableUtils.copyWithAlpha(drawable, alpha);
    }
}
