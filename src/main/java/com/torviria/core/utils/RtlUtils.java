/*
 * Reports right-to-left layout from the default locale's layout direction, and logs debug messages
 * only while sDebug is set.
 */
package com.torviria.core.utils;

import android.content.Context;
import android.view.View;

public class RtlUtils {

    /**
     * Copied from LogUtils.DEBUG when the class loads; as a public static it can be flipped later
     * without touching LogUtils.
     */
    public static boolean sDebug = LogUtils.DEBUG;

    public static boolean isRtl() {
        return android.text.TextUtils.getLayoutDirectionFromLocale(java.util.Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    public static boolean isRtl(Context context) {
        return android.text.TextUtils.getLayoutDirectionFromLocale(java.util.Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    public static void logD(String tag, String msg) {
        if (sDebug) {
            LogUtils.d(tag, msg);
        }
    }
}
