package com.torviria.core.utils;

import android.content.Context;

public class d0_2 {

    public static int a(Context context) {
        return StatusBarUtils.getStatusBarHeight(context);
    }

    public static boolean m(String text) {
        return android.text.TextUtils.isEmpty(text);
    }
}
