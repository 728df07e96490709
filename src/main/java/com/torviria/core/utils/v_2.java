package com.torviria.core.utils;

import android.content.Context;

public class v_2 {

    public static boolean a(Context context) {
        return Platform.isNightMode(context);
    }

}
