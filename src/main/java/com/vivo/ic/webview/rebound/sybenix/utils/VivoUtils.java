/*
 * Static helpers that read an Android system property by reflection, snap the default display's
 * refresh rate to a nominal rate, and report whether the default locale lays out right to left.
 * The methods share no state and can be called in any order.
 */
package com.vivo.ic.webview.rebound.sybenix.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import java.lang.reflect.Method;
import java.util.Locale;

public class VivoUtils {

    private static final String TAG = "VivoUtils";

    public static String getPropertyString(String propertyName, String defaultValue) {
        try {
            // Any failure here, such as a missing class or method or an invocation error, is
            // caught and ends in defaultValue being returned.
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method getMethod =
                    clazz.getMethod("get", new Class<?>[]{String.class, String.class});
            // SystemProperties.get is static, so the receiver passed to invoke is ignored.
            return (String) getMethod.invoke(clazz, new Object[]{propertyName, defaultValue});
        } catch (Exception e) {
        }
        return defaultValue;
    }

    public static int getRefreshRate(Context context) {
        float currentRefreshRate = ((WindowManager) context.getSystemService(
                Context.WINDOW_SERVICE)).getDefaultDisplay().getRefreshRate();
        // Bands are half-open, so 59.94 gives 60, 85 gives 72 and 143.9 gives 144, while anything
        // below 20 or from 150 up is truncated as is (165.5 gives 165).
        if (currentRefreshRate >= 20 && currentRefreshRate < 59) {
            return 30;
        } else if (currentRefreshRate >= 59 && currentRefreshRate < 65) {
            return 60;
        } else if (currentRefreshRate >= 65 && currentRefreshRate < 90) {
            return 72;
        } else if (currentRefreshRate >= 90 && currentRefreshRate < 120) {
            return 90;
        } else if (currentRefreshRate >= 120 && currentRefreshRate < 140) {
            return 120;
        } else if (currentRefreshRate >= 140 && currentRefreshRate < 150) {
            return 144;
        } else {
            return (int) currentRefreshRate;
        }
    }

    public static boolean isRtl() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

}
