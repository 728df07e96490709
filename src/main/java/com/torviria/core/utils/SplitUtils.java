package com.torviria.core.utils;

import android.content.Context;

public class SplitUtils {

    public static int getDockedSide(Context context) {
        return 0;
    }

    public static boolean isPhone(Context context) {
        return !Platform.isPad(null) && !Platform.isFoldable();
    }
}
