package com.torviria.core.utils;

import android.content.Context;

public class f {

    public static boolean a(Context context) {
        return false;
    }
}
