package com.torviria.core.utils;

import android.content.Context;

public class VRomVersionUtils {

    public static boolean isDomesticStyle16(Context context) {
        return false;
    }

    public static boolean isDomesticStyle17(Context context) {
        return false;
    }
}
