package com.torviria.core.utils;

import android.content.Context;

public class LayoutDirectionUtils {

    public static boolean isLayoutRtl(Context context) {
        return false;
    }

    public static boolean isRtl(Context context) {
        return false;
    }
}
