/*
 * Decides through reflection whether a context shows one pane of a split (embedded activity)
 * layout, and whether large font levels call for a tablet layout. On API 33 and up, isSplitLayout
 * reads the hidden windowConfiguration of the current Configuration. Unless that answers true, it
 * falls back to isSplitMode, which asks the window-extensions SplitController whether the activity
 * is embedded. Below API 33 both use canBeBreak through checkCanBeBreak. Method and Field handles
 * are looked up once and kept in static fields, and embeddingMethod is filled by whichever of
 * those two paths runs first.
 */
package grid;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.DeviceUtils;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.RoundingMode;

public abstract class GridDelegateUtils {
    public static boolean enabled = true;

    /**
     * SplitController singleton from initSplitController; while it stays null, isSplitMode retries
     * the lookup on each API 33+ call and reports false.
     */
    public static Object splitController;
    public static Method isActivityEmbeddedMethod;
    public static Method inSplitScreenMethod;
    public static Method getWindowingModeMethod;
    public static Method embeddingMethod;
    public static Field windowConfigField;
    /**
     * Checks run cheapest first: the skip rule, the enabled switch and the phone check each return
     * false without touching reflection. Any reflection failure inside the try is logged, and the
     * answer then comes from appState or isSplitMode.
     */
    public static boolean isSplitLayout(Context context){
        if (DeviceUtils.shouldSkipSplit(context)) {
            return false;
        }
        if (!isEnabled()) {
            LogUtils.debug("VGridDelegateUtils", "getLayoutGridDelegate is false");
            return false;
        }
        if (DeviceUtils.isDeviceTypeCheckEnabled() && DeviceUtils.isPhone()) {
            LogUtils.debug("VGridDelegateUtils", "currentDeviceType is phone");
            return false;
        }
        Class<?> configClass;
        Object windowConfig;
        boolean appState = false;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                configClass = Class.forName("android.content.res.Configuration");
                if (windowConfigField == null) {
                    windowConfigField = configClass.getField("windowConfiguration");
                }
                windowConfig = windowConfigField.get(context.getResources().getConfiguration());
            } else {
                // Below API 33 canBeBreak answers first; if it throws, the catch below logs it and
                // isSplitMode calls it again, returning false on a second failure.
                return checkCanBeBreak(context) || isSplitMode(context);
            }
            Class<?> windowConfiguration = windowConfig.getClass();
            if (embeddingMethod == null) {
                embeddingMethod = windowConfiguration.getDeclaredMethod("isEmbedding", new Class[0]);
                embeddingMethod.setAccessible(true);
            }
            if (getWindowingModeMethod == null) {
                getWindowingModeMethod = windowConfiguration.getDeclaredMethod("getWindowingMode", new Class[0]);
                getWindowingModeMethod.setAccessible(true);
            }
            // windowing mode 1 is fullscreen, 6 is multi-window
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                // Before API 34 an embedded configuration counts as split unless its windowing
                // mode is 1 or 6; otherwise execution falls through to isSplitMode.
                if ((boolean)embeddingMethod.invoke(windowConfig)
                        && (int)getWindowingModeMethod.invoke(windowConfig) != 1 && (int)getWindowingModeMethod.invoke(windowConfig) != 6) {
                    return true;
                }
            } else {
                // If inSplitScreenMode cannot be found, appState takes the pre-API-34 rule and
                // inSplitScreenMethod stays null. Invoking it below then throws into the outer
                // catch, so appState or isSplitMode decides.
                if (inSplitScreenMethod == null) {
                    try {
                        inSplitScreenMethod = windowConfiguration.getDeclaredMethod("inSplitScreenMode", new Class[0]);
                        inSplitScreenMethod.setAccessible(true);
                    } catch (Exception ex) {
                        LogUtils.debug("VGridDelegateUtils", "inSplitScreenMode error: " + ex);
                        if ((boolean) embeddingMethod.invoke(windowConfig) && (int) getWindowingModeMethod.invoke(windowConfig) != 1
                                && (int) getWindowingModeMethod.invoke(windowConfig) != 6) appState = true;
                    }
                }
                // True when embedded, not mode 1, and either not in split-screen mode or not mode
                // 6. For example, embedded, mode 6 and in split-screen gives false here, leaving
                // the answer to isSplitMode.
                if ((boolean) embeddingMethod.invoke(windowConfig)
                        && (int) getWindowingModeMethod.invoke(windowConfig) != 1
                        && (!(boolean) inSplitScreenMethod.invoke(windowConfig) || (int) getWindowingModeMethod.invoke(windowConfig) != 6)) {
                    return true;
                }
            }
        } catch (Exception error) {
            LogUtils.debug("VGridDelegateUtils", "isSplitLayout error: " + error);
        }
        boolean appStateTmp = appState || isSplitMode(context);
        return appStateTmp;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isSplitMode(Context context){
        if(DeviceUtils.shouldSkipSplit(context)){
            return false;
        }
        boolean isSplit = false;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if(splitController == null){
                    initSplitController();
                }
                if(splitController != null){
                    // isActivityEmbedded was looked up with an Activity parameter, so a context
                    // that is not an Activity makes invoke throw; the catch logs it and isSplit
                    // stays false.
                    isSplit = (boolean)isActivityEmbeddedMethod.invoke(splitController, context);
                }
            } else {
                isSplit = checkCanBeBreak(context);
            }
        } catch (Exception error) {
            LogUtils.debug("VGridDelegateUtils", "activityEmbeddingControllerError: " + error);
        }
        LogUtils.debug("VGridDelegateUtils", "activityEmbeddingController isSplit=" + isSplit);
        return isSplit;
    }

    public static void initSplitController() {
        try {
            // Catches Throwable, so any failure to load the class or find its methods is only
            // logged and leaves the fields null or partly set.
            Class<?> splitControllerClass = Class.forName("androidx.window.extensions.embedding.SplitController");
            // 调用 getInstance() 方法获取单例
            Method getInstanceMethod = splitControllerClass.getDeclaredMethod("getInstance");
            splitController = getInstanceMethod.invoke(null);
            // 获取 isActivityEmbedded() 方法
            if(splitController != null){
                isActivityEmbeddedMethod = splitController.getClass().getDeclaredMethod("isActivityEmbedded", Activity.class);
                isActivityEmbeddedMethod.setAccessible(true);
            }
        } catch (Throwable e) {
            LogUtils.debugError("VGridDelegateUtils", "get mActivityEmbedding error", e);
        }
    }

    public static boolean checkCanBeBreak(Context context) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        if(embeddingMethod == null){
            embeddingMethod = Class.forName("android.app.Activity").getDeclaredMethod("canBeBreak");
            embeddingMethod.setAccessible(true);
        }
        return (boolean)embeddingMethod.invoke(context);
    }

    /**
     * Only when AiosUtils supports the context: font level 5 or more always means tablet, and
     * level 4 means tablet when the density ratio reaches 1.2 on a phone or 1.1 on a pad.
     */
    public static boolean isTabletLayout(Context context) {
        boolean isTablet = false;
        if(AiosUtils.isSupported(context)){
            int largeScale = FontScaleUtils.getFontLevel(context);
            double dpi = GridSystemFactory.getDisplayDensityFor(context);
            BigDecimal bDpi = BigDecimal.valueOf(context.getResources().getDisplayMetrics().density);
            BigDecimal sDpi = BigDecimal.valueOf(dpi);
            BigDecimal def = BigDecimal.valueOf(160);
            // The ratio is the real density over the scale implied by the reference dpi (dpi/160),
            // each division rounded half-up to two places. Example: density 3.0 and dpi 400 give
            // 400/160 = 2.50, then 3.0/2.50 = 1.20.
            BigDecimal result = bDpi.divide(sDpi.divide(def, 2, RoundingMode.HALF_UP), 2, RoundingMode.HALF_UP);
            if(DeviceUtils.isPhone() && result.compareTo(new BigDecimal("1.2")) >= 0 && largeScale >= 4){
                isTablet = true;
            }else if(largeScale >=5){
                isTablet = true;
            } else if (DeviceUtils.isPad() && result.compareTo(new BigDecimal("1.1")) >= 0 && largeScale >= 4) {
                isTablet = true;
            }
        }
        return isTablet;
    }

}
