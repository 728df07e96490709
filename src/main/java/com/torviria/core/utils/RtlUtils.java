package com.torviria.core.utils;

import android.content.Context;

public class RtlUtils {

    public static boolean sDebug;

    public static boolean isRtl() {
        return false;
    }

    public static boolean isRtl(Context context) {
        return false;
    }

    public static void logD(String text, String text2) {
    }
}
