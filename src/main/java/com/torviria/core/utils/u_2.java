package com.torviria.core.utils;

import android.content.Context;

public class u_2 {

    public static int a(float value) {
        return (int) (Platform.dp(null, value));
    }

    public static boolean h(Context context) {
        return Platform.hasNavigationBar(context) && GestureUtils.getGestureMode(context) != 2;
    }
}
