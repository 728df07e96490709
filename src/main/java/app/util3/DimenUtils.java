/*
 * Converts dp values to pixels and builds a Configuration whose densityDpi is the display's
 * initial density, read through reflection on the window manager service. getInitialDisplayDensity
 * returns -1 on any failure, and each caller then keeps the density it already had.
 */
package app.util3;

import android.content.Context;
import android.content.res.Configuration;
import android.view.ContextThemeWrapper;

import java.lang.reflect.Method;

public abstract class DimenUtils {
    private static final String TAG = "DensityUtils";

    public static Configuration getDefaultConfiguration() {
        Configuration configuration = new Configuration();
        int defaultDisplayDensity = getInitialDisplayDensity(0);
        // Only densityDpi is set; every other field keeps the defaults of a new Configuration, and
        // a result of -1 leaves densityDpi untouched.
        if (defaultDisplayDensity != -1 && configuration.densityDpi != defaultDisplayDensity) {
            configuration.densityDpi = defaultDisplayDensity;
        }

        return configuration;
    }

    public static float dpToPx(Context context, float dp) {
        // The added 0.5 rounds when the caller truncates to int: 10 dp at density 2.75 gives 27.5
        // + 0.5 = 28.0.
        return dp * context.getResources().getDisplayMetrics().density + 0.5F;
    }

    public static void applyDefaultDensity(ContextThemeWrapper context) {
        if (context == null) {
            return;
        }
        // applyOverrideConfiguration throws IllegalStateException once the wrapper's resources
        // have been used, so this must run before that; here the failure is only logged.
        try {
            context.applyOverrideConfiguration(DimenUtils.getDefaultConfiguration());
        } catch (Exception e) {
            LogUtil2.logError(TAG, "applyOverrideConfiguration for context " + context + "with exception " + e.getMessage());
        }
    }

    public static float dpToPxByInitialDensity(Context context, float dp) {
        float defaultDensity = context.getResources().getDisplayMetrics().density;
        int initialDisplayDensity = DimenUtils.getInitialDisplayDensity(0);
        if (initialDisplayDensity != -1) {
            // For example, an initial density of 480 gives 480 / 160 = 3.0, so 10 dp returns 30.5.
            defaultDensity = initialDisplayDensity / 160.0F;
        }
        return dp * defaultDensity + 0.5F;
    }

    public static int getInitialDisplayDensity(int displayId) {
        try {
            Class<?> windowManagerGlobalClass = Class.forName("android.view.WindowManagerGlobal");
            Method getWindowManagerService = windowManagerGlobalClass.getMethod("getWindowManagerService");
            getWindowManagerService.setAccessible(true);
            // getWindowManagerService is static, so the class passed as the receiver is ignored.
            Object iWindowManager = getWindowManagerService.invoke(windowManagerGlobalClass);
            Method getInitialDisplayDensity = iWindowManager.getClass().getMethod("getInitialDisplayDensity", int.class);
            getInitialDisplayDensity.setAccessible(true);
            return (int) getInitialDisplayDensity.invoke(iWindowManager, displayId);
        } catch (Exception e) {
            LogUtil2.logError("DensityUtils", "getDefaultDisplayDensity," + e);
            return -1;
        }
    }

    public static float dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }
}
