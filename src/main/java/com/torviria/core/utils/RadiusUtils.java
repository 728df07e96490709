package com.torviria.core.utils;

import android.content.Context;

public class RadiusUtils {

    public static int getSystemInt(Context context, String text, int value) {
        if (context == null || text == null) {
            return value;
        }
        return android.provider.Settings.System.getInt(context.getContentResolver(), text, value);
    }
}
