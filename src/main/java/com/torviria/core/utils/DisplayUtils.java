package com.torviria.core.utils;

import android.content.Context;

public class DisplayUtils {

    public static int dp2Px(Context context, float value) {
        return (int) (Platform.dp(context, value));
    }

    public static int dp2px(Context context, float value) {
        return (int) (Platform.dp(context, value));
    }

    public static Object px2Dp(Context context, int value) {
        return Float.valueOf((float) (Platform.pxToDp(context, value)));
    }
}
