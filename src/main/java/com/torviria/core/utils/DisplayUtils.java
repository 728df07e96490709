package com.torviria.core.utils;

import android.content.Context;

public class DisplayUtils {

    public static int dp2Px(Context context, float value) {
        return 0;
    }

    public static int dp2px(Context context, float value) {
        return 0;
    }
}
