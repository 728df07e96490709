/*
 * Package-private gateway to system state for the other utilities. Property reads, feature
 * switches and version lookups catch any Throwable and fall back, so they still answer where host
 * classes or hidden APIs are absent. Configuration, metrics and unit conversions go through res,
 * which uses the system Resources when the context is null. The two version fields cache their
 * first non-negative answer.
 */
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
    /**
     * Matches the first number, with at most one fractional part.
     */
    private static final Pattern NUMBER = Pattern.compile("(\\d+(\\.\\d+)?)");
    private static float sRomVersion = -1f;
    private static float sOsVersion = -1f;

    private Platform() {
    }

    /**
     * Catches Throwable, not just Exception, so a missing hidden API or a linkage error also
     * yields def.
     */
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

    static boolean propBool(String key, boolean def) {
        try {
            return SystemProperties.getBoolean(key, def);
        } catch (Throwable t) {
            return def;
        }
    }

    /**
     * v13.5.1 gives 13.5, build7 gives 7.0, and a null or digit-free string gives 0.
     */
    static float parseVersion(String text) {
        Matcher m = NUMBER.matcher(text == null ? "" : text);
        return m.find() ? Float.parseFloat(m.group(1)) : 0f;
    }

    /** The ROM version the maker's OS reports ("rom_14.0" gives 14.0); 0 on other systems. */
    static float romVersion() {
        // -1 means not yet read. A negative answer is stored but still below 0, so the host is
        // asked again on every call. Nothing synchronizes this, so concurrent first calls may each
        // query.
        if (sRomVersion < 0) {
            sRomVersion = android.os.FtBuild.getRomVersion();
        }
        return sRomVersion;
    }

    /** The OS version ("vos_6.0" gives 6.0); 0 on other systems. */
    static float osVersion() {
        if (sOsVersion < 0) {
            sOsVersion = parseVersion(android.os.FtBuild.getOsVersion());
        }
        return sOsVersion;
    }

    /**
     * Compares the OS name case-insensitively, and a null name gives false.
     */
    static boolean isVos() {
        return "vos".equalsIgnoreCase(android.os.FtBuild.getOsName());
    }

    static boolean isOverseas() {
        return android.os.FtBuild.isOverSeas();
    }

    static boolean isFoldable() {
        // A case-insensitive substring match, so any device type containing fold counts.
        String type = android.util.FtDeviceInfo.getDeviceType();
        return type != null && type.toLowerCase().contains("fold");
    }

    /** A maker feature switch, as the host's feature registry reports it (off where the host lacks it). */
    static boolean feature(String name) {
        // Throwable also covers a host without the registry class, which then reports every switch
        // off.
        try {
            return android.util.FtFeature.isFeatureSupport(name);
        } catch (Throwable t) {
            return false;
        }
    }

    static Resources res(Context context) {
        // Resources.getSystem holds only framework resources with the device-wide configuration,
        // not an app window's.
        return context != null ? context.getResources() : Resources.getSystem();
    }

    static Configuration config(Context context) {
        return res(context).getConfiguration();
    }

    static DisplayMetrics metrics(Context context) {
        return res(context).getDisplayMetrics();
    }

    static boolean isPad(Context context) {
        // Reads as (smallest width at least 600 dp and not foldable) or tablet type. A foldable
        // with smallest width 673 dp is a pad only if its type is tablet.
        return config(context).smallestScreenWidthDp >= 600 && !isFoldable()
                || "tablet".equalsIgnoreCase(android.util.FtDeviceInfo.getDeviceType());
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
        // An id of 0 means the framework has no such flag, which reads as no bar.
        return id != 0 && resources.getBoolean(id);
    }

    static boolean isMotionReduced(Context context) {
        // Without a context there is no resolver, so motion counts as not reduced.
        if (context == null) {
            return false;
        }
        // Only a scale of exactly 0 counts. An unset value defaults to 1.
        return Settings.Global.getFloat(context.getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 1f) == 0f;
    }

    static float dp(Context context, float dp) {
        // dp times density: 24 dp at density 2.75 gives 66 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics(context));
    }

    static float pxToDp(Context context, float px) {
        // The inverse of dp: 66 px at density 2.75 gives 24 dp.
        return px / metrics(context).density;
    }

    static float pxToSp(Context context, float px) {
        // Divides by density and font scale together: 66 px at density 2.75 and font scale 1.2
        // gives 20 sp.
        return px / (metrics(context).density * fontScale(context));
    }

    static float spToPx(Context context, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics(context));
    }
}
