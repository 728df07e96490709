/*
 * Gates the system effects through persistent debug system properties. Each check reads its
 * property only when the inherited enabled flag is set. Otherwise it returns the same default that
 * the property read would fall back to, so without the flag the properties have no effect.
 */
package app.vibrancy;

import android.os.SystemProperties;

import app.diag.DebugFlags;

public abstract class SystemEffectFlags extends DebugFlags {
    private static final String PROP_BORDER = "persist.debug.systemeffect.border";
    private static final String PROP_BORDER_VERSION = "persist.debug.systemeffect.borderVersion";
    private static final String PROP_VIBRANCY = "persist.debug.systemeffect.vibrancy";
    private static final String PROP_INNER_LIGHT = "persist.debug.systemeffect.innerLight";
    private static final String PROP_BHL_GLOBAL_PARAMS = "persist.debug.systemeffect.bhlGlobalParams";
    private static final String PROP_EFFECT_PARAMS = "persist.debug.systemeffect.effectparams";

    public static boolean isBorderEnabled() {
        if (enabled) {
            return SystemProperties.getBoolean(PROP_BORDER, true);
        }
        return true;
    }

    /**
     * The caller's value is both the fallback and the result whenever the flag is off.
     */
    public static int getBorderVersion(int parser) {
        if (enabled) {
            return SystemProperties.getInt(PROP_BORDER_VERSION, parser);
        }
        return parser;
    }

    public static boolean isVibrancyEnabled() {
        if (enabled) {
            return SystemProperties.getBoolean(PROP_VIBRANCY, true);
        }
        return true;
    }

    /**
     * A nonzero light mode turns inner light on by default, and the property can override this
     * either way only while the flag is set.
     */
    public static boolean isInnerLightEnabled(int lightMode) {
        if (enabled) {
            return SystemProperties.getBoolean(PROP_INNER_LIGHT, lightMode != 0);
        }
        return lightMode != 0;
    }

    public static boolean isBhlGlobalParamsEnabled() {
        if (enabled) {
            return SystemProperties.getBoolean(PROP_BHL_GLOBAL_PARAMS, false);
        }
        return false;
    }

    public static boolean isEffectParamsEnabled() {
        if (enabled) {
            return SystemProperties.getBoolean(PROP_EFFECT_PARAMS, false);
        }
        return false;
    }

    /**
     * Reads the same property with the same default as isVibrancyEnabled, so the two always agree.
     */
    public static boolean isVibrancySupported() {
        if (enabled) {
            return SystemProperties.getBoolean(PROP_VIBRANCY, true);
        }
        return true;
    }
}
