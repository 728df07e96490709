package com.torviria.core.utils;

import android.content.Context;

public class MultiWindowUtils {

    public static boolean isInMultiWindowMode(Context context) {
        return Platform.feature("isInMultiWindowMode");
    }
}
