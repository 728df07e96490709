/*
 * Answers display questions for a Context: which Display it is on, whether a power-save system
 * property is set, and whether a vendor desktop mode is active on that display. The desktop mode
 * check finds its class and method through reflection and caches them in static fields.
 */
package app.animation7;

import android.content.Context;
import android.os.SystemProperties;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Method;

public abstract class DisplayUtils {
    public static final String[] animationScaleKeys = {"window_animation_scale", "transition_animation_scale", "animator_duration_scale"};
    public static Method desktopModeMethod;
    public static Class desktopManagerClass;

    /**
     * Any exception from Context.getDisplay falls back to the WindowManager's default display.
     */
    public static Display getDisplaySafely(Context context) {
        try {
            return context.getDisplay();
        } catch (Exception unused) {
            Logger.logError("StaticUtils", "getDisplay error");
            return ((WindowManager) context.getSystemService("window")).getDefaultDisplay();
        }
    }

    public static boolean isPowerSaveMode(Context context) {
        // The Context argument is not read; the result comes from a system property and is false
        // when it is unset.
        return SystemProperties.getBoolean("sys.super_power_save", false);
    }

    public static boolean isCustomDesktopMode(Context context) {
        boolean z = false;
        // A missing class or method, an invocation error or a null result all land in the catch,
        // leaving the result false.
        try {
            Display display = getDisplaySafely(context);
            if (display != null) {
                // Resolved once via reflection and cached
                if (desktopManagerClass == null) {
                    // Class and method stay null after a failed lookup, so the next call tries the
                    // lookup again.
                    desktopManagerClass = Class.forName("vivo.app.vivocast.VivoCastAppManager");
                }
                if (desktopModeMethod == null) {
                    desktopModeMethod = desktopManagerClass.getMethod("isCustomDesktopModeById", int.class);
                }
                desktopModeMethod.setAccessible(true);
                // The method is invoked statically, with a null receiver and the display id, and
                // its Boolean result is unboxed.
                z = (Boolean) desktopModeMethod.invoke(null, display.getDisplayId());
            }
        } catch (Throwable e) {
            Logger.logDebug("StaticUtils", "isCustomDesktopModeById error, " + e.getMessage());
        }
        Logger.logDebug("StaticUtils", "isCustomDesktopModeById error, " + z);
        return z;
    }
}
