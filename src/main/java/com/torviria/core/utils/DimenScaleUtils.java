/*
 * Caps a dp size at a font level's scale by forwarding to FontScaleUtils.getScaledSize.
 */
package com.torviria.core.utils;

import android.content.Context;

public class DimenScaleUtils {

    public static float scaleLimited(Context context, int size, int limitLevel) {
        return FontScaleUtils.getScaledSize(context, size, limitLevel);
    }
}
