/*
 * Resource-id lookups by name and global-theme switches. The lookups return 0 without a context.
 * The switches come from Platform.feature, which does not use the context and reports false when
 * the host has no feature registry.
 */
package com.torviria.core.utils;

import android.content.Context;

public class GlobalThemeUtils {

    /**
     * Returns a boxed Integer from getIdentifier, which is 0 when no resource has that name, type
     * and package.
     */
    public static Object getGlobalIdentifier(Context context, int value, boolean flag, String name, String defType, String defPackage) {
        if (context == null) {
            return 0;
        }
        return context.getResources().getIdentifier(name, defType, defPackage);
    }

    public static int getSystemIdentifier(Context context, String name, String defType, String defPackage) {
        return context == null ? 0 : context.getResources().getIdentifier(name, defType, defPackage);
    }

    public static boolean isApplyGlobalTheme(Context context) {
        return Platform.feature("isApplyGlobalTheme");
    }

    public static boolean isGlobalThemeEnabled(Context context) {
        return Platform.feature("isGlobalThemeEnabled");
    }

    public static boolean isGlobalThemeSet(Context context) {
        return Platform.feature("isGlobalThemeSet");
    }
}
