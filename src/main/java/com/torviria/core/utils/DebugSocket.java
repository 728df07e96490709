package com.torviria.core.utils;

import android.content.Context;

public class DebugSocket {

    public static int getBottomInset(Context context) {
        return 0;
    }

    public static int getNavigationBarHeight(Context context) {
        return 0;
    }

    public static int getStatusBarHeight(Context context) {
        return 0;
    }
}
