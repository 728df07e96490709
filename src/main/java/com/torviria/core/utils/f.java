package com.torviria.core.utils;

import android.content.Context;

public class f {

    public static boolean a(Context context) {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R;
    }
}
