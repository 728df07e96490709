/*
 * Static helpers for theme and accessibility checks: a support check, debug-only logging, a
 * touch-exploration test and a reflective night-mode call.
 */
package ui.compat;

import android.content.Context;
import android.view.accessibility.AccessibilityManager;

import com.torviria.core.utils.ContextUtils;
import com.torviria.core.utils.LogUtils;

import java.lang.reflect.Method;

public abstract class ThemeCompatUtils {

    public static boolean isSupported(Context context) {
        return ContextUtils.usesIsolatedResources(context);
    }

    public static void logDebug(String TAG, String msg) {
        if (LogUtils.DEBUG_LOG) {
            LogUtils.logD(TAG, msg);
        }
    }

    /**
     * Needs the service, accessibility turned on and touch exploration; a missing service gives
     * false.
     */
    public static boolean isTouchExplorationEnabled(Context context) {
        AccessibilityManager am = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return am != null && am.isEnabled() && am.isTouchExplorationEnabled();
    }

    /**
     * 通过反射调用指定类的 setNightMode(int)，失败时静默忽略
     */
    public static void applyNightMode(String delegateClassName, Object obj, int mode) {
        Method setNightModeMethod = null;
        try {
            // getMethod finds only public methods, inherited ones included. A missing class or
            // method leaves the method null, and nothing is invoked.
            Class<?> delegateClazz = Class.forName(delegateClassName);
            setNightModeMethod = delegateClazz.getMethod("setNightMode", int.class);
        } catch (Exception ignore) {
        }
        if (setNightModeMethod != null) {
            try {
                // obj is the receiver of the call; for a static setNightMode it is ignored and may
                // be null.
                setNightModeMethod.invoke(obj, mode);
            } catch (Exception ignore1) {
            }
        }
    }

}
