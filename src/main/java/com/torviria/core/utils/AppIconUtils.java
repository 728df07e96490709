/*
 * Turns drawables into icon bitmaps and looks up an installed app's icon through PackageManager,
 * while the themed variant hands its bitmap back unchanged.
 */
package com.torviria.core.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class AppIconUtils {

    /**
     * Size comes from the drawable's intrinsic size when positive, otherwise from the fallback
     * bitmap, otherwise 1. A vector reporting -1 with a 96x96 fallback renders at 96x96. The text,
     * flags, object and value parameters are not used.
     */
    public static Bitmap getIconBitmap(Context context, Drawable drawable, String text, Object object, boolean flag, boolean flag2, int value, Bitmap bitmap) {
        if (drawable == null) {
            return bitmap;
        }
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : bitmap != null ? bitmap.getWidth() : 1;
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : bitmap != null ? bitmap.getHeight() : 1;
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(result);
        // The caller's drawable keeps these bounds after the call returns.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return result;
    }

    public static Bitmap getThemedIconBitmap(Context context, Object object, boolean flag, boolean flag2, Bitmap bitmap) {
        // without the host's icon theming the icon stays as drawn
        return bitmap;
    }

    /**
     * An unknown package gives null instead of throwing; both flags are ignored.
     */
    public static Drawable getAppIconDrawable(Context context, String packageName, boolean flag, boolean flag2) {
        if (context == null || packageName == null) {
            return null;
        }
        try {
            return context.getPackageManager().getApplicationIcon(packageName);
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
