/*
 * Two identical right-to-left checks that read the default locale's layout direction. The context
 * is not consulted, so a direction set on one view or app is not reflected.
 */
package com.torviria.core.utils;

import android.content.Context;
import android.view.View;

public class LayoutDirectionUtils {

    public static boolean isLayoutRtl(Context context) {
        // Arabic or Hebrew as the default locale gives true, English gives false.
        return android.text.TextUtils.getLayoutDirectionFromLocale(java.util.Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    public static boolean isRtl(Context context) {
        return android.text.TextUtils.getLayoutDirectionFromLocale(java.util.Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }
}
