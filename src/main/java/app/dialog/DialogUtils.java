/*
 * Static helpers for dialogs: reflection probes of window and display state (split or embedded
 * layout, freeform, custom desktop mode, folding and flip screens), corner radius choice by ROM
 * version and theme fillet level, touch and text-editor searches over view trees, and ROM and SDK
 * version gates. Reflected classes, methods and fields, and several yes/no answers, are kept in
 * static fields once found, so later calls skip the lookup. Only the edit-text effect loading
 * takes a lock. Most probes catch their exceptions and answer false, -1 or a fallback value.
 */
package app.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.provider.Settings;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.SystemPropertiesUtils;
import com.torviria.core.utils.DeviceUtils;
import com.torviria.core.utils.ContextUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.widget.dialog.R;
import com.torviria.widget.edittext.VEditText;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 对话框辅助工具类
 */
public abstract class DialogUtils {
    // 缓存相关标志
    public static boolean cacheValid;
    /**
     * cacheValid and cachedResult together memoize isPadDevice: the result is trusted only while
     * cacheValid is true, and invalidateCache() clears just that flag.
     */
    public static boolean cachedResult;

    public static int cachedDockSide = -1;
    public static boolean enabledFlag = true;

    public static int cachedCornerLevel = -1;

    public static boolean overrideFlag;

    public static boolean featureFlag;

    public static boolean supportedFlag = true;

    /**
     * Reflection handles for isCustomDesktopMode, null until the first successful lookup and
     * reused after that; a failed lookup leaves them null, so the next call tries again.
     */
    public static Class vivoCastManagerClass;
    public static Method isDesktopModeMethod;

    // 缓存反射结果
    public static volatile Class editTextClass;
    /**
     * Filled by loadEditTextEffectMethods and read without locking by disableEditTextEffects;
     * volatile makes a thread that sees effectsLoaded true also see the values written before it.
     */
    public static volatile Method liquidSpringMethod;
    public static volatile Method miroZoMethod;
    public static volatile boolean effectsLoaded;
    /**
     * Converted from 150 dp to pixels once, at class initialization, so it keeps the density in
     * effect at that moment.
     */
    public static int defaultValue = ResourceUtils.dpToPxInt(150);

    // 缓存反射方法
    public static Method canBeBreakMethod = null;
    /**
     * Reflection handles kept across isSplitLayout calls. canBeBreakMethod above is also filled by
     * canActivityBreak with a different method, but inside isSplitLayout the SDK check sends a
     * device down only one of the two paths.
     */
    public static Method windowingModeMethod = null;
    public static Method splitScreenMethod = null;
    public static Field windowConfigurationField = null;

    /**
     * 判断主显示屏的 uniqueId 是否不是 local:secondary
     */
    public static boolean isNotSecondaryLocalDisplay(Context context) {
        // Reads the hidden uniqueId of the default display through its DisplayInfo. A missing
        // field, a failed cast or a null service lands in the catch and answers false, while a
        // null uniqueId answers true.
        try {
            // When DeviceUtils.isFlipPhone() is false the answer is always false, without touching the display.
            if(!DeviceUtils.isFlipPhone()) {
                return false;
            }
            DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
            Display display = displayManager.getDisplay(0/*DEFAULT_DISPLAY*/);
            Field displayInfoField = display.getClass().getDeclaredField("mDisplayInfo");
            displayInfoField.setAccessible(true);
            Object displayInfo = displayInfoField.get(display);
            Field uniqueIdField = Class.forName("android.view.DisplayInfo").getDeclaredField("uniqueId");
            uniqueIdField.setAccessible(true);
            String uniqueId = (String) uniqueIdField.get(displayInfo);

            return !"local:secondary".equals(uniqueId);
        }
        catch (Exception e){
            return false;
        }
    }

    /**
     * 第一个显示屏 id 为 1 且屏幕尺寸为小屏时返回 true
     */
    public static boolean isSmallSecondaryDisplay(Context context) {
        try {
            // Three gates must all pass: a folding screen, a first display in getDisplays(null)
            // with id 1, and the SMALL size bits in screenLayout. An empty display array throws
            // inside the try and answers false.
            DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
            if (!DeviceUtils.hasFoldingScreen()) return false;
            if(displayManager.getDisplays(null)[0].getDisplayId() != 1) return false;

            int sl = context.getResources().getConfiguration().screenLayout;
            // Only the size bits are compared, so SIZE_SMALL combined with LONG_YES still counts
            // as small.
            if((sl & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL){
                return true;
            }else {
                return false;
            }
        }catch (Exception e){
            return false;
        }
    }

    /**
     * 通过反射判断当前窗口是否处于分屏/嵌入布局
     */
    public static boolean isSplitLayout(Context context) {
        // A freeform window on a flip phone is never treated as split, and the reflection below is
        // skipped.
        boolean inFreeFormWindow = DeviceUtils.isFlipPhone() && isFreeFormWindow(context);
        if (inFreeFormWindow)
            return false;

        Object windowConfiguration;
        boolean fallbackSplit;
        try {
            int verCode = Build.VERSION.SDK_INT;
            // Below TIRAMISU the answer comes from canActivityBreak. If context is not an Activity
            // or the method is missing, the exception reaches the outer catch and the result is
            // false.
            if (verCode < android.os.Build.VERSION_CODES.TIRAMISU) {
                return canActivityBreak(context);
            }
            Class<?> aClass = Class.forName("android.content.res.Configuration");
            if(windowConfigurationField == null) {
                windowConfigurationField = aClass.getField("windowConfiguration");
            }
            windowConfiguration = windowConfigurationField.get(context.getResources().getConfiguration());
            Class<?> windowConfigurationClass = windowConfiguration.getClass();

            if(canBeBreakMethod == null) {
                canBeBreakMethod = windowConfigurationClass.getDeclaredMethod("isEmbedding");
                canBeBreakMethod.setAccessible(true);
            }
            if(windowingModeMethod == null) {
                windowingModeMethod = windowConfigurationClass.getDeclaredMethod("getWindowingMode");
                windowingModeMethod.setAccessible(true);
            }
            // Android 13
            if(verCode < 34) {
                // On SDK 33 the window counts as split when it is embedding and its windowing mode
                // is neither 1 nor 6.
                return (Boolean) canBeBreakMethod.invoke(windowConfiguration) && (Integer) (windowingModeMethod.invoke(windowConfiguration)) != 1 && (Integer) (windowingModeMethod.invoke(windowConfiguration)) != 6;
            }
            // Android 14
            try {
                if(splitScreenMethod == null) {
                    splitScreenMethod = windowConfigurationClass.getDeclaredMethod("inSplitScreenMode");
                    splitScreenMethod.setAccessible(true);
                }
                // fallbackSplit is the answer used if the second try fails: false when
                // inSplitScreenMode was found, otherwise the SDK 33 rule computed right away.
                fallbackSplit = false;
            } catch (Exception e) {
                if(LogUtils.DEBUG_LOG) {
                    LogUtils.logFailure("VDialogUtils", "inSplitScreenMode error: ", e);
                }
                fallbackSplit = (Boolean) canBeBreakMethod.invoke(windowConfiguration) && (Integer) (windowingModeMethod.invoke(windowConfiguration)) != 1 && (Integer) (windowingModeMethod.invoke(windowConfiguration)) != 6;
            }
        } catch (Exception e) {
            if(LogUtils.DEBUG_LOG) {
                LogUtils.logFailure("VDialogUtils", "isSplitLayout error: ", e);
            }
            return false;
        }
        // When inSplitScreenMode was not found, splitScreenMethod is still null, so a window that
        // passes the first test throws here and the catch returns the precomputed fallbackSplit;
        // the failed lookup is retried on every call. Trace: embedding, mode 6 and split screen
        // true give false; embedding, mode 6 and split screen false give true.
        try {
            if ((Boolean) canBeBreakMethod.invoke(windowConfiguration) && (Integer) (windowingModeMethod.invoke(windowConfiguration)) != 1) {
                if ((Boolean) splitScreenMethod.invoke(windowConfiguration)) {
                    return (Integer) (windowingModeMethod.invoke(windowConfiguration)) != 6;
                }
                return true;
            }
            return false;
        } catch (Exception e) {
            if(LogUtils.DEBUG_LOG) {
                LogUtils.logFailure("VDialogUtils", "isSplitLayout error: ", e);
            }
            return fallbackSplit;
        }
    }

    /**
     * getMethod finds only public methods, inherited ones included; a view without setSpringEffect
     * only logs the reflection error and is left unchanged.
     */
    public static void setSpringEffect(View view, boolean enabled) {
        try {
            Method method = view.getClass().getMethod("setSpringEffect",boolean.class);
            method.invoke(view, enabled);
        }catch (Exception e){
            LogUtils.logD("VDialogUtils reflect error: " + e.getMessage());
        }
    }

    /**
     * Same reflective pattern as setSpringEffect, applied to setEdgeEffect.
     */
    public static void setEdgeEffect(View view, boolean enabled) {
        try {
            Method method = view.getClass().getMethod("setEdgeEffect", boolean.class);
            method.invoke(view, enabled);
        }catch (Exception e){
            LogUtils.logD("VDialogUtils reflect error: " + e.getMessage());
        }
    }

    /**
     * Unlike the other probes, this one passes its reflection exceptions to the caller. The invoke
     * needs context to be an Activity; otherwise it fails with an IllegalArgumentException.
     */
    public static boolean canActivityBreak(Context context) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        if (canBeBreakMethod == null) {
            Class activityClass = Class.forName("android.app.Activity");
            canBeBreakMethod = activityClass.getDeclaredMethod("canBeBreak");
            canBeBreakMethod.setAccessible(true);
        }
        return (Boolean)canBeBreakMethod.invoke(context);
    }

    /**
     * Reads the windowing mode through the windowConfiguration field and getWindowingMode, and
     * logs it at info level on every call. It compares the mode with 5 up to UPSIDE_DOWN_CAKE and
     * with 106 above that; any reflection failure gives false.
     */
    public static boolean isFreeFormWindow(Context context) {
        boolean isFreeform = false;
        try {
            Field configurationField = Configuration.class.getField("windowConfiguration");
            configurationField.setAccessible(true);
            Object windowConfiguration = configurationField.get(context.getResources().getConfiguration());

            Method windowingModeMethod = windowConfiguration.getClass().getMethod("getWindowingMode");
            int windowingMode = (int) windowingModeMethod.invoke(windowConfiguration);

            LogUtils.logI("VDialogUtils", "isWindowInFreeFormByTaskInfo, windowingMode: " + windowingMode);

            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                isFreeform = windowingMode == 5;
            } else {
                isFreeform = windowingMode == 106;
            }
        } catch (Exception ex) {
            LogUtils.logE("VDialogUtils", "Reflect failed, " + ex);
            isFreeform = false;
        }
        return isFreeform;
    }

    /**
     * Asks the cast manager class, loaded by name, whether the context's display is in custom
     * desktop mode, invoking the static method with a null receiver and the display id. Because
     * Throwable is caught, a missing class or method yields false, and a null display skips the
     * call.
     */
    public static boolean isCustomDesktopMode(Context context) {
        boolean result = false;
        try {
            Display display = getDisplay2(context);
            if (display != null) {
                if (vivoCastManagerClass == null) {
                    vivoCastManagerClass = Class.forName("vivo.app.vivocast.VivoCastAppManager");
                }
                if (isDesktopModeMethod == null) {
                    isDesktopModeMethod = vivoCastManagerClass.getMethod("isCustomDesktopModeById", int.class);
                }
                isDesktopModeMethod.setAccessible(true);
                result = (boolean) isDesktopModeMethod.invoke(null, display.getDisplayId());
            }
        } catch (Throwable e) {
            if (LogUtils.DEBUG_LOG) {
                LogUtils.logD("VDialogUtils", "isCustomDesktopModeById error , " + e.getMessage());
            }
        }
        if (LogUtils.DEBUG_LOG) {
            LogUtils.logD("VDialogUtils", "isCustomDesktopMode=" + result);
        }
        return result;
    }

    /**
     * Because isExcluded() returns false, the first branch always returns. ROM 15 and up, or no
     * ROM version, use VThemeIconUtils.getCornerRadiusPx. Otherwise, only when a system fillet
     * level exists: ROM 14+ maps the theme fillet level through getCornerRadiusLevel capped by
     * cornerLevel, and ROM 13 to 14 uses the rom13_5 size when the theme level is not 0, or else
     * the system fillet when it is not -1. Every other case falls to the rom13_5 default.
     */
    public static int getCornerRadius(Context context, int cornerLevel) {
        int defaultCornerRadius = context.getResources().getDimensionPixelSize(R.dimen.torviria_dialog_corner_radius_rom13_5);
        if (!isExcluded()) {
            if (isAboveVersion15(context)) {
                boolean isVosIcon = VThemeIconUtils.hasSystemFilletLevel();
                // Level 103 is passed straight to VThemeIconUtils.getCornerRadiusPx along with the icon style
                // flag.
                return VThemeIconUtils.getCornerRadiusPx(context, 103, isVosIcon);
            }else {
                boolean isVosIcon = VThemeIconUtils.hasSystemFilletLevel();
                if (isVosIcon) {
                    if (AiosUtils.getDeviceRomVersion(context) >= 14.0f) {
                        int iconLevel = VThemeIconUtils.getThemeFilletLevel();
                        if (iconLevel != -1) {
                            return getCornerRadiusLevel(context, iconLevel, cornerLevel);
                        }
                        return context.getResources().getDimensionPixelSize(R.dimen.torviria_dialog_corner_radius_level_2_rom14_0);
                    }
                    if (AiosUtils.getDeviceRomVersion(context) >= 13.0f) {
                        if (VThemeIconUtils.getThemeFilletLevel() != 0) {
                            return context.getResources().getDimensionPixelSize(R.dimen.torviria_dialog_corner_radius_rom13_5);
                        }
                        int themeRadius = VThemeIconUtils.getSystemFillet();
                        if (themeRadius != -1) {
                            return themeRadius;
                        }
                    }
                }
            }
            return defaultCornerRadius;
        }
        if(isVosAtLeast7(context)) {
            boolean isVosIcon = VThemeIconUtils.hasSystemFilletLevel();
            return VThemeIconUtils.getCornerRadiusPx(context, 103, isVosIcon);
        }
        if(isVosExactly6(context)) {
            return context.getResources().getDimensionPixelSize(R.dimen.torviria_dialog_corner_radius_fos15);
        }
        return context.getResources().getDimensionPixelSize(R.dimen.torviria_dialog_corner_radius_fos);
    }

    /**
     * Levels 0 to 3 map to the level_1 to level_4 sizes, and any other level maps to level_2. A
     * level above maxLevel steps down one at a time until it fits: level 3 with maxLevel 1 goes 3,
     * 2, 1 and returns the level_2 size. Level 0 returns at once without the cap check, which ends
     * the recursion even for a negative maxLevel.
     */
    public static int getCornerRadiusLevel(Context context, int level, int maxLevel) {
        int defaultCornerRadius = context.getResources().getDimensionPixelSize(R.dimen.torviria_dialog_corner_radius_level_2_rom14_0);
        switch (level) {
            case 0:
                return context.getResources().getDimensionPixelSize(R.dimen.torviria_dialog_corner_radius_level_1_rom14_0);
            case 1:
                defaultCornerRadius = context.getResources().getDimensionPixelSize(R.dimen.torviria_dialog_corner_radius_level_2_rom14_0);
                break;
            case 2:
                defaultCornerRadius = context.getResources().getDimensionPixelSize(R.dimen.torviria_dialog_corner_radius_level_3_rom14_0);
                break;
            case 3:
                defaultCornerRadius = context.getResources().getDimensionPixelSize(R.dimen.torviria_dialog_corner_radius_level_4_rom14_0);
                break;
            default:
                return defaultCornerRadius;
        }
        // 超过上限时逐级降低圆角级别
        if(level > maxLevel) {
            return getCornerRadiusLevel(context, level - 1, maxLevel);
        }
        return defaultCornerRadius;
    }

    public static int getDefaultValue () {
        return defaultValue;
    }

    public static boolean isEnabledFlag() {
        return enabledFlag;
    }

    public static Display getDisplay2(Context context) {
        try {
            // context.getDisplay() throws for a context not tied to a display; the fallback then
            // uses the WindowManager's default display.
            return context.getDisplay();
        } catch (Exception e) {
            LogUtils.logE("VDialogUtils", "getDisplay error");
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            return wm.getDefaultDisplay();
        }
    }

    public static int getMultiWindowDockSide(Context context) {
        try {
            // Reads the global multiwindow_dock_side setting, giving -1 both when the setting is
            // absent and when reading it throws.
            return Settings.Global.getInt(context.getContentResolver(), "multiwindow_dock_side", -1);
        } catch (Exception e) {
            return -1;
        }
    }

    public static boolean isTouchExplorationEnabled(Context context) {
        AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // All three checks must pass, and a null service gives false rather than an exception.
        return manager != null && manager.isEnabled() && manager.isTouchExplorationEnabled();
    }

    /**
     * 判断触摸点是否落在某个可见的文本输入控件内
     */
    public static boolean isTouchInTextEditor(MotionEvent event, View view) {
        // Depth-first: an invisible view prunes its whole subtree, and a text editor answers for
        // itself without visiting its children. The hit test compares getX and getY with window
        // positions, so it is meaningful only for window-relative event coordinates. Edges count
        // as inside: with left 100 and width 50, any x from 100 to 150 hits.
        if (event != null && view != null) {
            if (view.getVisibility() != View.VISIBLE) {
                return false;
            }
            if (view.onCheckIsTextEditor()) {
                int[] location = new int[2];
                view.getLocationInWindow(location);
                int x = (int) event.getX();
                int y = (int) event.getY();
                int left = location[0];
                if (x >= left && x <= left + view.getWidth()) {
                    int top = location[1];
                    if (y >= top && y <= top + view.getHeight()) {
                        return true;
                    }
                }
                return false;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    if (isTouchInTextEditor(event, group.getChildAt(i))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static boolean hasTextEditor(View view) {
        if (view == null) {
            return false;
        }
        if (view.onCheckIsTextEditor()) {
            return true;
        }
        if (!(view instanceof ViewGroup)) {
            return false;
        }
        ViewGroup group = (ViewGroup) view;
        int childCount = group.getChildCount();
        // Children are scanned from last to first. Unlike isTouchInTextEditor, visibility is not
        // checked, so hidden editors count.
        while (childCount > 0) {
            childCount--;
            if (hasTextEditor(group.getChildAt(childCount))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 递归关闭 VEditText 的触摸光效和液态弹性动画
     */
    public static void disableEditTextEffects(View view) {
        // Only visible views and their subtrees are visited. The method lookup runs once, on the
        // first call, and the volatile fields are copied to locals before use.
        if (view != null && view.getVisibility() == View.VISIBLE) {
            if (!effectsLoaded) {
                loadEditTextEffectMethods();
            }
            Class editClass = editTextClass;
            if (editClass != null && editClass.isInstance(view)) {
                Method miroZo = miroZoMethod;
                if (miroZo != null) {
                    try {
                        // Each invoke failure is logged and stops neither the other setter nor the
                        // walk over the children.
                        miroZo.invoke(view, Boolean.FALSE);
                    } catch (Exception e) {
                        LogUtils.logD("VDialogUtils", "invoke setMiroZoLayerEnabled error: " + e.getMessage());
                    }
                }
                Method liquidSpring = liquidSpringMethod;
                if (liquidSpring != null) {
                    try {
                        liquidSpring.invoke(view, Boolean.FALSE);
                    } catch (Exception e) {
                        LogUtils.logD("VDialogUtils", "invoke setLiquidSpringAnimationEnabled error: " + e.getMessage());
                    }
                }
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    disableEditTextEffects(group.getChildAt(i));
                }
            }
        }
    }

    public static void loadEditTextEffectMethods() {
        // Double-checked under the class lock. effectsLoaded is set even when a lookup fails, so a
        // missing class or method is never looked up again. editTextClass is assigned only after
        // both methods are found, so if the second getMethod fails the class stays null and
        // disableEditTextEffects skips every view, even though miroZoMethod may already be set.
        synchronized (DialogUtils.class) {
            if (!effectsLoaded) {
                try {
                    Class.forName(VEditText.class.getName());
                    miroZoMethod = VEditText.class.getMethod("setMiroZoLayerEnabled", boolean.class);
                    liquidSpringMethod = VEditText.class.getMethod("setLiquidSpringAnimationEnabled", boolean.class);
                    editTextClass = VEditText.class;
                } catch (ClassNotFoundException e) {
                    LogUtils.logD("VDialogUtils", "VEditText class not found, skip disable effect");
                } catch (NoSuchMethodException e) {
                    LogUtils.logD("VDialogUtils", "VEditText method not found: " + e.getMessage());
                    editTextClass = null;
                }
                effectsLoaded = true;
            }
        }
    }

    /**
     * With isExcluded() false, this reduces to the ROM check: ROM 14.5 passes here and fails
     * isAboveVersion15.
     */
    public static boolean isAboveVersion14(Context paramContext) {
        if (isExcluded())
            return false;
        // When DeviceUtils.hasRomVersion() is false every isAboveVersion check except 17 passes regardless of the
        // version number.
        return !DeviceUtils.hasRomVersion() || AiosUtils.getDeviceRomVersion(paramContext) >= 14.0F;
    }

    public static boolean isAboveVersion15(Context paramContext) {
        if (isExcluded())
            return false;
        return !DeviceUtils.hasRomVersion() || AiosUtils.getDeviceRomVersion(paramContext) >= 15.0F;
    }

    public static boolean isAboveVersion16(Context paramContext) {
        if (isExcluded())
            return false;
        return !DeviceUtils.hasRomVersion() || AiosUtils.getDeviceRomVersion(paramContext) >= 16.0F;
    }

    public static boolean isAboveVersion17(Context paramContext) {
        if (isExcluded())
            return false;
        // Unlike the lower versions, 17 requires DeviceUtils.hasRomVersion() to be true.
        if (!DeviceUtils.hasRomVersion())
            return false;
        return AiosUtils.getDeviceRomVersion(paramContext) >= 17.0F;
    }

    /**
     * These OS checks return false whenever isExcluded() is false. Past that gate, a missing ROM
     * version counts as true here but as false in isVosAtLeast8, and the OS name must match
     * ignoring case.
     */
    public static boolean isVosAtLeast6(Context paramContext) {
        if (!isExcluded())
            return false;
        if (!DeviceUtils.hasRomVersion())
            return true;
        float f = AiosUtils.getDeviceRomVersion(paramContext);
        String str = AiosUtils.getBuildOsName();
        return (f >= 6.0F && "vos".equalsIgnoreCase(str));
    }

    public static boolean isVosAtLeast7(Context paramContext) {
        if (!isExcluded())
            return false;
        if (!DeviceUtils.hasRomVersion())
            return true;
        float f = AiosUtils.getDeviceRomVersion(paramContext);
        String str = AiosUtils.getBuildOsName();
        return (f >= 7.0F && "vos".equalsIgnoreCase(str));
    }

    public static boolean isVosExactly6(Context paramContext) {
        if (!isExcluded())
            return false;
        if (!DeviceUtils.hasRomVersion())
            return true;
        float f = AiosUtils.getDeviceRomVersion(paramContext);
        String str = AiosUtils.getBuildOsName();
        // This uses exact float equality: ROM 6.0 passes, 6.1 does not.
        return (f == 6.0F && "vos".equalsIgnoreCase(str));
    }

    public static boolean isExcluded() {
        return false;
    }

    public static boolean isVosAtLeast8(Context paramContext) {
        if (!isExcluded())
            return false;
        if (!DeviceUtils.hasRomVersion())
            return false;
        float f = AiosUtils.getDeviceRomVersion(paramContext);
        String str = AiosUtils.getBuildOsName();
        return (f >= 8.0F && "vos".equalsIgnoreCase(str));
    }

    public static boolean isSpringAnimationEnabled(Context context) {
        // The checks short-circuit left to right, so the interpolator class is probed only on SDK
        // 37+ with a matching ROM version, and its result is kept from then on.
        return Build.VERSION.SDK_INT >= 37 && (isAboveVersion17(context) || isVosAtLeast8(context)) && isSpringInterpolatorAvailable();
    }

    /**
     * 检测系统是否支持 VSpringInterpolator
     * @return true 支持 VSpringInterpolator，false 不支持
     */
    public static boolean isSpringInterpolatorAvailable() {
        // springChecked is set before the lookup, so the first call's answer stays in
        // springSupported for every later call.
        if (springChecked) {
            return springSupported;
        }
        springChecked = true;
        try {
            Class<?> clazz = Class.forName("android.view.animation.VSpringInterpolator");
            ClassLoader classLoader = clazz.getClassLoader();
            // 只有由 BootClassLoader 加载的系统类才算支持
            if (classLoader != null && classLoader.getParent() == null) {
                springSupported = true;
            }else {
                springSupported = false;
            }
        } catch (ClassNotFoundException e) {
            LogUtils.logD("VDialogUtils", "isSupportVSpringInterpolator: not found, " + e.getMessage());
            springSupported = false;
        }
        return springSupported;
    }

    /**
     * 检测系统是否支持 RootWindowAnimationLeash
     * @return true 支持 RootWindowAnimationLeash，false 不支持
     */
    public static boolean isWindowLiquidAnimationSupported() {
        // Cached like isSpringInterpolatorAvailable; getMethod finds
        // createRootWindowAnimationLeash only if View declares or inherits it as public.
        if (liquidChecked) {
            return liquidSupported;
        }
        liquidChecked = true;
        // Android 13 以下不支持
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            liquidSupported = false;
            return liquidSupported;
        }
        // 通过反射检测 createRootWindowAnimationLeash 是否存在
        try {
            View.class.getMethod("createRootWindowAnimationLeash");
            liquidSupported = true;
        } catch (NoSuchMethodException e) {
            LogUtils.logD("VDialogUtils", "isSupportWindowLiquidAnimation: framework not support, " + e.getMessage());
            liquidSupported = false;
        }
        return liquidSupported;
    }
    /**
     * Each Checked flag records that its probe already ran, and the matching Supported field holds
     * the result.
     */
    public static boolean liquidChecked = false;
    public static boolean liquidSupported = false;

    public static boolean springChecked = false;
    public static boolean springSupported = false;
    public static boolean unusedFlag = false;
    public static boolean vivoProductMatch = false;
    public static boolean vivoChecked = false;

    public static boolean isLargeFont(Context paramContext) {
        // True when either check passes; with isExcluded() false the second is always false, so
        // this follows isAboveVersion16.
        return !(!isAboveVersion16(paramContext) && !isVosAtLeast7(paramContext));
    }

    public static boolean isPadDevice(Context paramContext) {
        // The first call's context decides the result, and later calls ignore their argument until
        // invalidateCache() clears cacheValid.
        if (!cacheValid) {
            cachedResult = ContextUtils.usesIsolatedResources(paramContext);
            cacheValid = true;
        }
        return cachedResult;
    }

    public static void invalidateCache() {
        cacheValid = false;
    }

    public static void setOverrideFlag(boolean paramBoolean) {
        overrideFlag = paramBoolean;
    }

    public static boolean isOverrideFlag() {
        return overrideFlag;
    }

    public static boolean isFeatureFlag() {
        return featureFlag;
    }

    public static boolean isNotExcluded() {
        return !isExcluded();
    }

    public static boolean isFosOrNotExcluded(Context paramContext) {
        // True when either check passes; while isExcluded() returns false, isNotExcluded() alone
        // makes this true.
        return !(!isNotExcluded() && !isVosAtLeast7(paramContext));
    }

    public static boolean isVivo2236 () {
        if(vivoChecked) {
            return vivoProductMatch;
        }else {
            try {
                // Takes the part of the product version property before the first underscore and
                // checks whether it contains 2236. An empty property yields a single empty part
                // and a cached false.
                String[] split = app.util3.SystemPropertyUtils.getSystemProperty("ro.vivo.product.version", "").split("_");
                vivoProductMatch = split[0].contains("2236");
            } catch (Exception e) {
                return false;
            }
            // The flag is set only after a successful read, so an exception returns false without
            // caching and the next call tries again.
            vivoChecked = true;
            return vivoProductMatch;
        }
    }

    public static int getCachedDockSide() {
        return cachedDockSide;
    }

    public static int getCachedCornerLevel() {
        return cachedCornerLevel;
    }

    public static boolean isSupportedFlag() {
        return supportedFlag;
    }
}
