package com.torviria.core.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import java.util.HashMap;

public class DrawableColorUtils {

    public static Drawable loadAnimatedDrawable(Context context, int value, int value2) {
        return null;
    }

    public static Drawable loadDrawable(Context context, int value, int value2) {
        return null;
    }

    public static void tintAnimatedDrawable(Drawable drawable, HashMap hashMap) {
    }

    public static void tintAnimatedDrawableWithPairs(Drawable drawable, HashMap hashMap) {
    }

    public static void tintDrawable(Drawable drawable, HashMap hashMap) {
    }

    public static Drawable withAlpha(Drawable drawable, int value) {
        return null;
    }
}
