package com.torviria.core.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import java.util.HashMap;

public class DrawableColorUtils {

    public static Drawable loadAnimatedDrawable(Context context, int value, int value2) {
        return AnimatedDrawableUtils.getThemedDrawable(context, value, value2);
    }

    public static Drawable loadDrawable(Context context, int value, int value2) {
        return AnimatedDrawableUtils.getThemedDrawable(context, value, value2);
    }

    public static void tintAnimatedDrawable(Drawable drawable, HashMap hashMap) {
        AnimatedDrawableUtils.setPathColors(drawable, hashMap);
    }

    public static void tintAnimatedDrawableWithPairs(Drawable drawable, HashMap hashMap) {
        AnimatedDrawableUtils.setPathColors(drawable, hashMap);
    }

    public static void tintDrawable(Drawable drawable, HashMap hashMap) {
        AnimatedDrawableUtils.setPathColors(drawable, hashMap);
    }

    public static Drawable withAlpha(Drawable drawable, int value) {
        return AnimatedDrawableUtils.copyWithAlpha(drawable, value);
    }
}
