package com.torviria.core.utils;

import android.content.Context;

public class RadiusUtils {

    public static int getSystemInt(Context context, String text, int value) {
        return 0;
    }
}
