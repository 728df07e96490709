package com.torviria.core.utils;

import android.content.Context;

public class d0_2 {

    public static int a(Context context) {
        return 0;
    }

    public static boolean m(String text) {
        return false;
    }
}
