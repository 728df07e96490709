/*
 * Context-based dp and px conversions done by Platform. The int forms truncate the fractional
 * pixel, and px2Dp returns its result boxed as a Float.
 */
package com.torviria.core.utils;

import android.content.Context;

public class DisplayUtils {

    public static int dp2Px(Context context, float dp) {
        return (int) (Platform.dp(context, dp));
    }

    public static int dp2px(Context context, float dp) {
        return (int) (Platform.dp(context, dp));
    }

    public static Object px2Dp(Context context, int px) {
        return Float.valueOf((float) (Platform.pxToDp(context, px)));
    }
}
