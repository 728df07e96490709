package com.torviria.core.utils;

import android.content.Context;
import android.view.View;

public class o0_2 {

    public static boolean h(Context context) {
        return MultiWindowUtils.isInMultiWindowMode(context);
    }

    public static void l(View view, Runnable runnable) {
        if (view != null && runnable != null) {
            view.post(runnable);
        }
    }
}
