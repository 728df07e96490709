/*
 * Exposes debug switches for the system effect renderer, read from persist.debug.systemeffect.*
 * system properties. The static initializer reads the master enable flag once at class load and
 * derives debugServer from it. The log and text queries need the master flag and their own
 * property to be true. The draw and blur queries return true whenever the master flag is off, so
 * their properties only matter in debug mode. overridden is a separate flag that is only stored
 * and read here.
 */
package app.diag;

import android.os.SystemProperties;

public abstract class DebugFlags {
    public static volatile boolean overridden;
    public static boolean debugServer;
    public static boolean enabled;

    public static boolean isDebugServer() {
        return debugServer;
    }

    /**
     * Unlike enabled, this property is re-read on every call, so it can change at runtime while
     * the master flag stays fixed.
     */
    public static boolean isAnimationCallbackLog() {
        return enabled && SystemProperties.getBoolean("persist.debug.systemeffect.animationCallbackLog", false);
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isDebugText() {
        return enabled && SystemProperties.getBoolean("persist.debug.systemeffect.debugtext", false);
    }

    public static void setOverridden(boolean value) {
        overridden = value;
    }

    public static boolean isOverridden() {
        return overridden;
    }

    /**
     * When debug is enabled each property defaults to true, so only an explicit false turns this
     * node type off.
     */
    public static boolean isBlurNodeEnabled() {
        return !enabled || SystemProperties.getBoolean("persist.debug.systemeffect.blurnode", true);
    }

    public static boolean isDrawNodeEnabled() {
        return !enabled || SystemProperties.getBoolean("persist.debug.systemeffect.drawnode", true);
    }

    public static boolean isDrawPathEnabled() {
        return !enabled || SystemProperties.getBoolean("persist.debug.systemeffect.drawpath", true);
    }

    public static boolean isDrawRectEnabled() {
        return !enabled || SystemProperties.getBoolean("persist.debug.systemeffect.drawrect", true);
    }

    public static boolean isDrawRoundRectEnabled() {
        return !enabled || SystemProperties.getBoolean("persist.debug.systemeffect.drawroundrect", true);
    }

    static {
        // If SystemProperties throws, both flags keep their default false, which leaves every draw
        // query returning true and every log query returning false.
        try {
            enabled = SystemProperties.getBoolean("persist.debug.systemeffect.enable", false);
            debugServer = enabled && SystemProperties.getBoolean("persist.debug.systemeffect.debugserver", false);
        } catch (Exception e) {
            // ignore
        }
    }
}
