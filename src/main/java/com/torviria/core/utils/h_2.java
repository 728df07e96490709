package com.torviria.core.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class h_2 {

    public static Bitmap a(Context context, Drawable drawable, String text, Object object, boolean flag, boolean flag2, int value, Bitmap bitmap) {
        return null;
    }

    public static Bitmap b(Context context, Object object, boolean flag, boolean flag2, Bitmap bitmap) {
        return null;
    }

    public static Drawable c(Context context, String text, boolean flag, boolean flag2) {
        return null;
    }
}
