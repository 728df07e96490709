package com.torviria.core.utils;

import android.content.Context;
import android.content.res.ColorStateList;

public class ContextUtils {

    public static ColorStateList c(Context context, int value, boolean flag, String text) {
        return null;
    }

    public static int e(Context context, String text, String text2, String text3) {
        return 0;
    }

    public static boolean g(Context context) {
        return false;
    }

    public static int getColorResId(Context context, Object object, boolean flag, String text) {
        return 0;
    }

    public static int getColorResId(Context context, int value, boolean flag, String text, String text2, String text3) {
        return 0;
    }

    public static int getGlobalIdentifier(Context context, int value, boolean flag, String text, String text2, String text3) {
        return 0;
    }

    public static int getGlobalResId(Context context, int value, boolean flag, String text) {
        return 0;
    }

    public static int getGlobalThemeResId(Context context, int value, boolean flag, String text, String text2, String text3) {
        return 0;
    }

    public static int getIdentifier(Context context, String text, String text2, String text3) {
        return 0;
    }

    public static int getResId(Context context, String text, String text2, String text3) {
        return 0;
    }

    public static int getResourceId(Context context, String text, String text2, String text3) {
        return 0;
    }

    public static int getSystemResId(Context context, int value, boolean flag, String text, String text2, String text3) {
        return 0;
    }

    public static int getThemeColorId(Context context, int value, boolean flag, String text) {
        return 0;
    }

    public static int getThemeColorRes(Context context, int value, boolean flag, String text) {
        return 0;
    }

    public static Object getThemeMode(Context context) {
        return null;
    }

    public static boolean hasSystemResources(Context context) {
        return false;
    }

    public static boolean isApplyGlobalTheme(Context context) {
        return false;
    }

    public static boolean isApplyTheme(Context context) {
        return false;
    }

    public static boolean isBlurDisabled(Context context) {
        return false;
    }

    public static boolean isCompat(Context context) {
        return false;
    }

    public static boolean isDarkMode(Context context) {
        return false;
    }

    public static boolean isDesktopMode(Context context) {
        return false;
    }

    public static int isFixedStyle(Context context) {
        return 0;
    }

    public static boolean isGlassUnsupported(Context context) {
        return false;
    }

    public static boolean isGlobalTheme(Context context) {
        return false;
    }

    public static boolean isGlobalThemeEnabled(Context context) {
        return false;
    }

    public static boolean isLightTheme(Context context) {
        return false;
    }

    public static boolean isLowDensity(Context context) {
        return false;
    }

    public static boolean isMotionReduced(Context context) {
        return false;
    }

    public static boolean isNightMode(Context context) {
        return false;
    }

    public static boolean isPadScreen(Context context) {
        return false;
    }

    public static boolean isPureColorMode(Context context) {
        return false;
    }

    public static boolean isRestrictedContext(Context context) {
        return false;
    }

    public static boolean isRomSupported(Context context) {
        return false;
    }

    public static boolean isSpecialDevice(Context context) {
        return false;
    }

    public static boolean isStatusBarColorMode(Context context) {
        return false;
    }

    public static boolean isSystemResourceAvailable(Context context) {
        return false;
    }

    public static boolean isSystemStyle(Context context) {
        return false;
    }

    public static boolean isSystemTheme(Context context) {
        return false;
    }

    public static boolean isSystemThemeEnabled(Context context) {
        return false;
    }

    public static int resolveColorId(Context context, int value, boolean flag, String text) {
        return 0;
    }

    public static int resolveThemeResId(Context context, int value, boolean flag, String text, String text2, String text3) {
        return 0;
    }

    public static boolean shouldUseIsolateResources(Context context) {
        return false;
    }

    public static boolean supportsSystemResources(Context context) {
        return false;
    }
}
