/*
 * View and window helpers that opt views out of the system dark modes, read a view's screen
 * position, check for a right-to-left locale and detect a freeform window. The dark-mode and
 * freeform checks call hidden platform methods by reflection and swallow every failure. On devices
 * without those methods they therefore do nothing or report false.
 */
package rxui.util;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import java.lang.reflect.Method;
import java.util.Locale;

public abstract class UiUtils {
    /**
     * Applies both opt-outs in turn. Each one catches its own exception, so a failure in one does
     * not stop the other.
     */
    public static void disableDarkModes(View view) {
        disableForceDark(view);
        disableNightMode(view);
    }

    public static void disableForceDark(View view) {
        try {
            Method isForceDarkAllowedMethod = Class.forName("android.view.View").getMethod("setForceDarkAllowed", boolean.class);
            isForceDarkAllowedMethod.invoke(view, false);
        } catch (Exception e) {
            RxuiLog.debug("UiUtils", "forbidForceDark error=" + e.toString());
        }
    }

    public static int[] getScreenLocation(View view, int[] screenLocation) {
        // A null or short buffer is replaced by a new two-element array, so callers must use the
        // returned array. A null view leaves the array untouched, which means zeros when it is a
        // new one.
        if (screenLocation == null || screenLocation.length < 2) {
            screenLocation = new int[2];
        }

        if (view == null) {
            return screenLocation;
        }

        view.getLocationOnScreen(screenLocation);
        return screenLocation;
    }

    /**
     * The direction comes from the default locale, not from any view or configuration.
     */
    public static boolean isRtlLayout() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    public static boolean isFreeformWindow(Activity activity) {
        if (activity == null) {
            return false;
        }

        boolean mIsFreeform = false;
        Window window = activity.getWindow();

        try {
            Method isRegister = null;
            // Only the direct superclass of the window's class is searched. A later method with
            // the same name overwrites an earlier match.
            if (window.getClass().getSuperclass() != null) {
                for (Method method : window.getClass().getSuperclass().getDeclaredMethods()) {
                    if (method != null && "getWindowControllerCallback".equals(method.getName())) {
                        isRegister = method;
                    }
                }
            }

            if (isRegister != null) {
                Object mCallback = isRegister.invoke(window);
                if (mCallback != null) {
                    // Stays on getWindowControllerCallback when the callback has no isInVivoFreeformMode
                    Method isWindowModeFreeformMode = isRegister;
                    for (Method method : mCallback.getClass().getDeclaredMethods()) {
                        if (method != null && "isInVivoFreeformMode".equals(method.getName())) {
                            isWindowModeFreeformMode = method;
                        }
                    }

                    // The result is unboxed to boolean. Any exception from the call or the cast is
                    // caught below and leaves the result false.
                    mIsFreeform = (boolean) isWindowModeFreeformMode.invoke(mCallback);
                }
            } else {
                RxuiLog.error("UiUtils", "<isWindowModeFreeForm> registerActivityObserver not implement in IActivityManager");
            }
        } catch (Exception e) {
            RxuiLog.errorWithCause("UiUtils", "<isWindowModeFreeForm> registerActivityObserver-e = ", e);
        }

        RxuiLog.debug("UiUtils", "isWindowModeFreeForm，ret = " + mIsFreeform);
        return mIsFreeform;
    }

    public static void disableNightMode(View view) {
        try {
            // getRomVersion is static and its boxed result is unboxed to float. A missing class or
            // method throws, and the catch below drops the whole call silently.
            float romVersion = (float) Class.forName("android.os.FtBuild").getDeclaredMethod("getRomVersion").invoke(null);
            Method setNightMod;
            if (romVersion >= 10f) {
                // ROM version 10 and above
                setNightMod = Class.forName("android.view.View").getDeclaredMethod("setNightMode", int.class);
            } else {
                // below ROM version 10
                setNightMod = Class.forName("android.view.VivoBaseView").getDeclaredMethod("setNightMode", int.class);
            }
            setNightMod.setAccessible(true);
            setNightMod.invoke(view, View.SCREEN_STATE_OFF);
        } catch (Exception e) {
        }
    }
}
