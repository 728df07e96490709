/*
 * Resolves resource ids and colours against a Context, and answers device and theme queries. Most
 * theme questions are forwarded to Platform.feature, keyed by the method's own name. A few go to
 * Platform's night-mode, desktop, pad and motion checks, to BlurUtils, or to the material SDK.
 * Name lookups go through Resources.getIdentifier and return 0 for a null context. The
 * global-theme path swaps the caller's resource id for a same-named one in the given package when
 * that exists, and otherwise keeps the original id.
 */
package com.torviria.core.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;

public class ContextUtils {

    /**
     * The id is picked through getGlobalResId first. So the state list comes from the global
     * theme's colour when useGlobalTheme is set and that colour exists, and from resId otherwise.
     * ResourceUtils does the loading.
     */
    public static ColorStateList getGlobalColorStateList(Context context, int resId, boolean useGlobalTheme, String name) {
        return ResourceUtils.getColorStateList(context, getGlobalResId(context, resId, useGlobalTheme, name));
    }

    /**
     * Only context and resId decide the result; the flag and the three text arguments are not
     * read.
     */
    public static int getColor(Context context, int resId, boolean flag, String text, String text2, String text3) {
        // 0 is returned for a null context, for id 0 or -1, and for a missing resource. That is
        // the same value as fully transparent black.
        if (context == null || resId == 0 || resId == -1) {
            return 0;
        }
        try {
            // Context.getColor resolves against the context's theme and configuration, so the same
            // id can yield different colours in day and night mode.
            return context.getColor(resId);
        } catch (Resources.NotFoundException e) {
            return 0;
        }
    }

    public static int getResIdByName(Context context, String name, String defType, String defPackage) {
        if (context == null) {
            return 0;
        }
        // getIdentifier returns 0 when no resource with that name, type and package exists, so 0
        // means "not found" here as well as for a null context.
        return context.getResources().getIdentifier(name, defType, defPackage);
    }

    public static boolean usesIsolatedResources(Context context) {
        return shouldUseIsolateResources(context);
    }

    /**
     * Returns resId unchanged; the flag and the text have no effect.
     */
    public static int getColorResId(Context context, int resId, boolean flag, String text) {
        return resId;
    }

    public static int getColorResId(Context context, int resId, boolean flag, String text, String text2, String text3) {
        return resId;
    }

    /**
     * The value and flag arguments play no part; this is a plain name lookup, the same as
     * getIdentifier.
     */
    public static int getGlobalIdentifier(Context context, int value, boolean flag, String name, String defType, String defPackage) {
        if (context == null) {
            return 0;
        }
        return context.getResources().getIdentifier(name, defType, defPackage);
    }

    /**
     * The global (system theme) colour resource of this name when the global theme applies and the
     * host has it; otherwise the given resource id.
     */
    public static int getGlobalResId(Context context, int resId, boolean useGlobalTheme, String name) {
        // Fixes the type to "color" and the package to the literal shown, so only a colour
        // resource from that package can replace resId.
        return getGlobalThemeResId(context, resId, useGlobalTheme, name, "color", "vivo");
    }

    public static int getGlobalThemeResId(Context context, int resId, boolean useGlobalTheme, String name) {
        // Performs the same lookup as getGlobalResId.
        return getGlobalThemeResId(context, resId, useGlobalTheme, name, "color", "vivo");
    }

    /** The global theme's resource (name, type, package) when useGlobalTheme is set and it exists, else resId. */
    public static int getGlobalThemeResId(Context context, int resId, boolean useGlobalTheme, String name, String defType, String defPackage) {
        // Any of these conditions returns resId without touching Resources, so passing
        // useGlobalTheme false skips the lookup entirely.
        if (!useGlobalTheme || context == null || name == null) {
            return resId;
        }
        int id = context.getResources().getIdentifier(name, defType, defPackage);
        // A miss from getIdentifier gives 0, which is not a usable id, so the caller's resId is
        // kept instead. For example, resId 0x7f060012 with no match returns 0x7f060012.
        return id != 0 ? id : resId;
    }

    public static int getIdentifier(Context context, String name, String defType, String defPackage) {
        if (context == null) {
            return 0;
        }
        return context.getResources().getIdentifier(name, defType, defPackage);
    }

    public static int getResId(Context context, String name, String defType, String defPackage) {
        if (context == null) {
            return 0;
        }
        return context.getResources().getIdentifier(name, defType, defPackage);
    }

    public static int getResourceId(Context context, String name, String defType, String defPackage) {
        // Delegates to getIdentifier, so it follows the same null-context rule.
        return getIdentifier(context, name, defType, defPackage);
    }

    /**
     * value and flag are ignored; the result is a plain name lookup.
     */
    public static int getSystemResId(Context context, int value, boolean flag, String name, String defType, String defPackage) {
        if (context == null) {
            return 0;
        }
        return context.getResources().getIdentifier(name, defType, defPackage);
    }

    public static int getThemeColorId(Context context, int resId, boolean flag, String text) {
        return resId;
    }

    public static int getThemeColorRes(Context context, int resId, boolean flag, String text) {
        return resId;
    }

    public static boolean hasSystemResources(Context context) {
        // The context is not passed to Platform.feature, so the answer does not depend on which
        // context is given.
        return Platform.feature("hasSystemResources");
    }

    public static boolean isApplyGlobalTheme(Context context) {
        return Platform.feature("isApplyGlobalTheme");
    }

    public static boolean isApplyTheme(Context context) {
        return Platform.feature("isApplyTheme");
    }

    public static boolean isBlurDisabled(Context context) {
        // Negates BlurUtils.isBlurEnabled, so the result is true whenever blur is off for this
        // context.
        return !BlurUtils.isBlurEnabled(context);
    }

    public static boolean isCompat(Context context) {
        return Platform.feature("isCompat");
    }

    public static boolean isCompatDevice(Context context) {
        return Platform.feature("isCompatDevice");
    }

    public static boolean isDarkMode(Context context) {
        // isDarkMode and isNightMode give the same answer, and isLightTheme is their negation.
        return Platform.isNightMode(context);
    }

    public static boolean isDesktopMode(Context context) {
        return Platform.isDesktop(context);
    }

    public static boolean isFixedStyle(Context context) {
        return Platform.feature("isFixedStyle");
    }

    public static boolean isGlassUnsupported(Context context) {
        // Ignores the context and returns the negation of the material SDK's static glass check.
        return !com.selsaro.materialsdk.Material.isGlassSupported();
    }

    public static boolean isGlobalTheme(Context context) {
        return Platform.feature("isGlobalTheme");
    }

    public static boolean isGlobalThemeEnabled(Context context) {
        return Platform.feature("isGlobalThemeEnabled");
    }

    public static boolean isLightTheme(Context context) {
        return !Platform.isNightMode(context);
    }

    public static boolean isLowDensity(Context context) {
        return Platform.feature("isLowDensity");
    }

    public static boolean isMotionReduced(Context context) {
        return Platform.isMotionReduced(context);
    }

    public static boolean isNightMode(Context context) {
        return Platform.isNightMode(context);
    }

    public static boolean isPadScreen(Context context) {
        return Platform.isPad(context);
    }

    public static boolean isPureColorMode(Context context) {
        return Platform.feature("isPureColorMode");
    }

    public static boolean isRestrictedContext(Context context) {
        return Platform.feature("isRestrictedContext");
    }

    public static boolean isRomSupported(Context context) {
        return Platform.feature("isRomSupported");
    }

    public static boolean isSpecialDevice(Context context) {
        return Platform.feature("isSpecialDevice");
    }

    public static boolean isStatusBarColorMode(Context context) {
        return Platform.feature("isStatusBarColorMode");
    }

    public static boolean isSystemResourceAvailable(Context context) {
        return Platform.feature("isSystemResourceAvailable");
    }

    public static boolean isSystemStyle(Context context) {
        return Platform.feature("isSystemStyle");
    }

    public static boolean isSystemTheme(Context context) {
        return Platform.feature("isSystemTheme");
    }

    public static boolean isSystemThemeEnabled(Context context) {
        return Platform.feature("isSystemThemeEnabled");
    }

    /**
     * Returns resId unchanged; the flag and the text have no effect.
     */
    public static int resolveColorId(Context context, int resId, boolean flag, String text) {
        return resId;
    }

    /**
     * Works the same as resolveThemeResId, except the int result is boxed as an Integer.
     */
    public static Object resolveResId(Context context, int resId, boolean useGlobalTheme, String name, String defType, String defPackage) {
        return getGlobalThemeResId(context, resId, useGlobalTheme, name, defType, defPackage);
    }

    public static int resolveThemeResId(Context context, int resId, boolean useGlobalTheme, String name, String defType, String defPackage) {
        return getGlobalThemeResId(context, resId, useGlobalTheme, name, defType, defPackage);
    }

    public static boolean shouldUseIsolateResources(Context context) {
        // usesIsolatedResources forwards here, so both names read the same feature key.
        return Platform.feature("shouldUseIsolateResources");
    }

    public static boolean supportsSystemResources(Context context) {
        return Platform.feature("supportsSystemResources");
    }
}
