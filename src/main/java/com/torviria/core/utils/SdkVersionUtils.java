/*
 * True when the device runs API level 30 (R) or later; the Context is not read.
 */
package com.torviria.core.utils;

import android.content.Context;

public class SdkVersionUtils {

    public static boolean isAtLeastR(Context context) {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R;
    }
}
