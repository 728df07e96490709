package com.torviria.core.utils;

import android.content.Context;

public class StatusBarUtils {

    public static int getStatusBarHeight(Context context) {
        return 0;
    }
}
