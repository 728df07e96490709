package com.torviria.core.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import java.util.HashMap;
import java.util.Map;

public class AnimatedDrawableUtils {

    public static Drawable a(Drawable drawable, int value) {
        return null;
    }

    public static Drawable applyColorMap(Drawable drawable, HashMap hashMap) {
        return null;
    }

    public static Drawable applySkinColors(Drawable drawable, HashMap hashMap) {
        return null;
    }

    public static void b(Drawable drawable, HashMap hashMap) {
    }

    public static void c(Drawable drawable, HashMap hashMap) {
    }

    public static Drawable d(Context context, int value, int value2) {
        return null;
    }

    public static Drawable e(Drawable drawable, HashMap hashMap) {
        return null;
    }

    public static Drawable f(Context context, int value, int value2) {
        return null;
    }

    public static Drawable replaceColors(Drawable drawable, HashMap hashMap) {
        return null;
    }

    public static void setDrawableColors(Drawable drawable, Map map, int value) {
    }

    public static void setPathColors(Drawable drawable, HashMap hashMap) {
    }
}
