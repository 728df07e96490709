package com.torviria.core.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.SystemProperties;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * What the utilities of this package read from the system: the maker's OS and ROM version
 * properties, the device form, the configuration and the display metrics.
 */
final class Platform {
    private static final Pattern NUMBER = Pattern.compile("(\\d+(\\.\\d+)?)");
    private static float sRomVersion = -1f;
    private static float sOsVersion = -1f;

    private Platform() {
    }

    static String prop(String key, String def) {
        try {
            return SystemProperties.get(key, def);
        } catch (Throwable t) {
            return def;
        }
    }

    static int propInt(String key, int def) {
        try {
            return SystemProperties.getInt(key, def);
        } catch (Throwable t) {
            return def;
        }
    }

    static float parseVersion(String text) {
        Matcher m = NUMBER.matcher(text == null ? "" : text);
        return m.find() ? Float.parseFloat(m.group(1)) : 0f;
    }

    /** The ROM version the maker's OS reports ("rom_14.0" gives 14.0); 0 on other systems. */
    static float romVersion() {
        if (sRomVersion < 0) {
            sRomVersion = parseVersion(prop("ro.vivo.rom.version", ""));
        }
        return sRomVersion;
    }

    /** The OS version ("vos_6.0" gives 6.0); 0 on other systems. */
    static float osVersion() {
        if (sOsVersion < 0) {
            sOsVersion = parseVersion(prop("ro.vivo.os.version", ""));
        }
        return sOsVersion;
    }

    static boolean isVos() {
        return "vos".equalsIgnoreCase(prop("ro.vivo.os.name", ""));
    }

    static boolean isOverseas() {
        return "yes".equalsIgnoreCase(prop("ro.vivo.product.overseas", "no"));
    }

    static boolean isFoldable() {
        return prop("ro.vivo.device.type", "").toLowerCase().contains("fold");
    }

    /** A maker feature switch, read from persist.torviria.NAME (off unless set). */
    static boolean feature(String name) {
        try {
            return SystemProperties.getBoolean("persist.torviria." + name, false);
        } catch (Throwable t) {
            return false;
        }
    }

    static Resources res(Context context) {
        return context != null ? context.getResources() : Resources.getSystem();
    }

    static Configuration config(Context context) {
        return res(context).getConfiguration();
    }

    static DisplayMetrics metrics(Context context) {
        return res(context).getDisplayMetrics();
    }

    static boolean isPad(Context context) {
        return config(context).smallestScreenWidthDp >= 600 && !isFoldable()
                || "tablet".equalsIgnoreCase(prop("ro.vivo.device.type", ""));
    }

    static int screenWidthDp(Context context) {
        return config(context).screenWidthDp;
    }

    static boolean isLandscape(Context context) {
        return config(context).orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    static boolean isNightMode(Context context) {
        return (config(context).uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    static boolean isDesktop(Context context) {
        return (config(context).uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_DESK;
    }

    static float fontScale(Context context) {
        return config(context).fontScale;
    }

    static boolean hasNavigationBar(Context context) {
        Resources resources = res(context);
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        return id != 0 && resources.getBoolean(id);
    }

    static boolean isMotionReduced(Context context) {
        if (context == null) {
            return false;
        }
        return Settings.Global.getFloat(context.getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 1f) == 0f;
    }

    static float dp(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics(context));
    }

    static float pxToDp(Context context, float px) {
        return px / metrics(context).density;
    }

    static float pxToSp(Context context, float px) {
        return px / (metrics(context).density * fontScale(context));
    }

    static float spToPx(Context context, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics(context));
    }
}
