package com.torviria.core.utils;

import android.content.Context;

public class FeatureUtils2 {

    public static boolean a(Context context) {
        return false;
    }

    public static boolean isNightMode(Context context) {
        return false;
    }

    public static boolean isSupported(Context context) {
        return false;
    }
}
