package com.torviria.core.utils;

import android.content.Context;

public class DimenScaleUtils {

    public static float scaleLimited(Context context, int value, int value2) {
        return FontScaleUtils.getScaledSize(context, value, value2);
    }
}
