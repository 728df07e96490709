package com.torviria.core.utils;

import android.app.Activity;

public class ActivityUtils {

    public static int getNavigationBarHeight(Activity activity) {
        return 0;
    }
}
