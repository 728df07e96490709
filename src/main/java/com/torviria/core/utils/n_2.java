package com.torviria.core.utils;

import android.content.Context;

public class n_2 {

    public static boolean h(Context context) {
        return RtlUtils.isRtl(context);
    }

    public static boolean i(Context context) {
        return OrientationUtils.isPortrait(context);
    }
}
