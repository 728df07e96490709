/*
 * Switches an Activity window between an edge-to-edge gesture-bar style and the classic navigation
 * bar style, and tracks the bottom bar height for each. Device support requires API 35 or newer
 * plus a platform feature probed once by reflection and cached in a static Boolean. The
 * per-context mode comes from the navigation_gesture_on secure setting, where 1 or 2 count as
 * gesture mode. adapterNavigationBarChange picks adapterNavigationBar (content drawn behind a
 * transparent bar, indicator set through reflective setHomeIndicatorState) or resetNavigationBar
 * (the decor fits system windows again), and both then notify the registered listener.
 * registerWindowListener stores the measured bottom inset in mNavigationEdgeHeight, which
 * getNavigationHeight returns in gesture mode; otherwise the framework navigation_bar_height
 * dimension is used.
 */
package com.vivo.ic.webview.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Insets;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.provider.Settings;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.vivo.ic.webview.CommonWebView;

import java.lang.reflect.Method;

/**
 * 新手势栏模式适配
 */
public class SystemBarEdgeManager {
    private static final String TAG = "SystemBarEdgeManager";

    public static final String ADAPTER_SYS_EDGE = "adapter_sys_edge";
    /**
     * Bottom inset in pixels. It defaults to 54 until an insets callback from
     * registerWindowListener overwrites it, and volatile makes that write visible to readers on
     * other threads.
     */
    public static volatile int mNavigationEdgeHeight = 54;

    private static final String NAVIGATION_GESTURE = "navigation_gesture_on";
    public static final int NAVIGATION_GESTURE_OFF = 0;
    /**
     * Mode value for which isNavigationBarShow still treats the classic bar as shown, together
     * with 0.
     */
    public static final int NAVIGATION_GESTURE_ON_HAS_HEIGHT = 3;

    /**
     * Null means the feature has not been probed yet. navigationElevatedReflect sets it to true or
     * false on its first run, so later calls skip the reflection.
     */
    private static Boolean sIsNavigationElevated = null;
    /**
     * Overwritten by each isNavigationBarShow call with the mode it read.
     */
    private static int sCurrentNavigationMode = 0;
    /**
     * Held on the single shared instance, so it acts process-wide. It defaults to false, which
     * adapterNavigationBarColor maps to indicator type 0.
     */
    private boolean isNightMode = false;

    private CommonWebView.NavigationBarChangeListener mNavigationBarChangeListener;

    private SystemBarEdgeManager() {
    }

    /**
     * Receives the bottom navigation inset in pixels, at most once per two seconds, from the
     * listener installed by registerWindowListener.
     */
    public interface WindowInsetsListener {
        void onBottomChange(int height);
    }

    /**
     * Holder idiom: the instance is created when this class is first initialized, and JVM class
     * initialization makes that thread-safe.
     */
    public abstract static class InstanceHolder {
        public static final SystemBarEdgeManager instance = new SystemBarEdgeManager();

        public static SystemBarEdgeManager getInstance2() {
            return instance;
        }
    }

    public static SystemBarEdgeManager getInstance() {
        return InstanceHolder.getInstance2();
    }

    /**
     * 设置底部加载适配
     */
    public void setBottomNavigationBarPadding(View view, int navigationHeight) {
        if (view == null)
            return;
        // Only the bottom padding is replaced; the left, top and right padding are kept.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), navigationHeight);
    }

    // 设置导航栏新样式
    public void setNavigationBarColor(Activity activity, int navigationBarColor, int type) {
        // Checks device support only, not the current navigation mode, unlike
        // adapterNavigationBarColor, which also requires gesture mode.
        if (!isSystemBarEdgeDevice()) {
            return;
        }
        try {
            Window window = activity.getWindow();
            window.setNavigationBarColor(navigationBarColor);
            // Disabling contrast enforcement keeps the system from drawing a scrim, so the given
            // color shows as set.
            window.setNavigationBarContrastEnforced(false);

            // Window is looked up by a reflective Class.forName, then setHomeIndicatorState(int)
            // is resolved by name. If the method does not exist, the empty catch swallows the
            // error after the bar color has already been applied.
            Method forName = Class.class.getDeclaredMethod("forName", new Class[]{String.class});
            Class<?> windowClass = (Class<?>) forName.invoke(null, "android.view.Window");
            Method methodSetNavigationBarIndicatorColor = windowClass.getMethod("setHomeIndicatorState", new Class[]{int.class});

            methodSetNavigationBarIndicatorColor.invoke(window, type);
        } catch (Exception e) {
        }
    }

    // 设置导航栏新样式
    public void adapterNavigationBarColor(Activity activity, int navigationBarColor) {
        // Night mode maps to indicator type 1, day mode to 0.
        adapterNavigationBarColor(activity, navigationBarColor, isNightMode() ? 1 : 0);
    }

    public void adapterNavigationBarColor(Activity activity, int navigationBarColor, int type) {
        if (!isSystemBarEdge(activity)) {
            return;
        }
        try {
            Window window = activity.getWindow();
            window.setNavigationBarColor(navigationBarColor);
            window.setNavigationBarContrastEnforced(false);

            Method forName = Class.class.getDeclaredMethod("forName", new Class[]{String.class});
            Class<?> windowClass = (Class<?>) forName.invoke(null, "android.view.Window");
            Method methodSetNavigationBarIndicatorColor = windowClass.getMethod("setHomeIndicatorState", new Class[]{int.class});

            methodSetNavigationBarIndicatorColor.invoke(window, type);
        } catch (Exception e) {
        }
    }

    /**
     * @param window        需要设置指示条颜色的 Window
     * @param isLightColors true 白色指示条 或false 黑色指示条
     */
    public void setNavigationBarIndicatorColor(Window window, boolean isLightColors) {
        if (window == null || !getInstance().isSystemBarEdge(window.getContext())) {
            return;
        }
        try {
            Method forName = Class.class.getDeclaredMethod("forName", new Class[]{String.class});
            Class<?> windowClass = (Class<?>) forName.invoke(null, "android.view.Window");
            Method methodSetNavigationBarIndicatorColor = windowClass.getMethod("setHomeIndicatorState", new Class[]{int.class});

            // A light indicator maps to state 0 and a dark one to 1, matching the type convention
            // used by adapterNavigationBar (type 0 means light).
            methodSetNavigationBarIndicatorColor.invoke(window, isLightColors ? 0 : 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 恢复导航栏旧样式
    public void resetNavigationBar(Activity activity, int navigationBarColor) {
        if (!isSystemBarEdgeDevice()) {
            return;
        }
        try {
            Window window = activity.getWindow();
            // Removes navigationBars from the fit-insets types; setDecorFitsSystemWindows(true)
            // then lets the decor pad content for the system bars again.
            window.getAttributes().setFitInsetsTypes(window.getAttributes().getFitInsetsTypes() & ~WindowInsets.Type.navigationBars());
            window.setDecorFitsSystemWindows(true);
            window.setNavigationBarColor(navigationBarColor);
            window.setNavigationBarContrastEnforced(false);

            // Runs only after every window change succeeded, because an exception above jumps
            // straight to the empty catch and skips the notification.
            if (mNavigationBarChangeListener != null) {
                mNavigationBarChangeListener.onAttributeChange();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 适配手势栏新样式
     */
    public void adapterNavigationBar(Activity activity, int navigationBarColor, int type) {
        if (!isSystemBarEdge(activity)) {
            return;
        }
        try {
            Window window = activity.getWindow();
            window.getAttributes().setFitInsetsTypes(window.getAttributes().getFitInsetsTypes() & ~WindowInsets.Type.navigationBars());
            // False lets content draw behind the navigation bar, so the bottom space must come
            // from the recorded edge height, for example via setBottomNavigationBarPadding.
            window.setDecorFitsSystemWindows(false);
            window.setNavigationBarColor(navigationBarColor);
            window.setNavigationBarContrastEnforced(false);
            // Type 0 selects a light indicator and any other value a dark one.
            setNavigationBarIndicatorColor(window, type == 0);

            if (mNavigationBarChangeListener != null) {
                mNavigationBarChangeListener.onAttributeChange();
            }
        } catch (Exception e) {
        }
    }

    /**
    * 新手势栏适配, 根据当前导航模式切换新旧样式
     */
    public void adapterNavigationBarChange(Activity activity, int navigationBarColor, int type) {
        if (!isSystemBarEdgeDevice()) {
            return;
        }

        // Gesture modes 1 and 2 get the edge style with color 0, a fully transparent ARGB value,
        // and the caller's color is not used there; all other modes restore the classic style with
        // that color.
        if (isNavigationBarGestureOrTempon(activity)) {
            adapterNavigationBar(activity, 0, type);
        } else if (isSystemBarEdgeDevice()) {
            resetNavigationBar(activity, navigationBarColor);
        }
    }

     /**
     * 判断导航栏是否夜间模式
     *
     * @return
     */
    public boolean isNightMode() {
        return isNightMode;
    }

    /**
     * 设置导航栏的夜间模式
     *
     * @param isNightMode
     */
    public void setNightMode(boolean isNightMode) {
        this.isNightMode = isNightMode;
    }

    public boolean isNavigationBarGestureOrTempon(Context context) {
        int navigationBarGestureStatus = getNavigationBarGestureStatus(context);
        // Statuses 0, 3 and any other value take the classic path. A failed read also yields 0.
        return navigationBarGestureStatus == 1 || navigationBarGestureStatus == 2;
    }

    /**
     * 注册监听
     * @param v
     * @param listener
     */
    public void registerWindowListener(View v, final WindowInsetsListener listener) {
        if (v == null) {
            return;
        }

        if (!isSystemBarEdgeDevice()) {
            return;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            return;
        }
        // Replaces any insets listener already set on the view.
        v.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            private long lastApplyTime = 0;
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                if (isSystemBarEdgeDevice()) {
                    // Throttle: the first callback passes because lastApplyTime starts at 0. With
                    // callbacks at t, t+1500 ms and t+2500 ms, only the first and third update the
                    // height.
                    if (lastApplyTime < System.currentTimeMillis() - 2000) {
                        lastApplyTime = System.currentTimeMillis();
                        Insets sysBar = insets.getInsets(WindowInsets.Type.navigationBars());

                        // A shared static, so the most recent view to receive insets sets the
                        // height for every caller.
                        mNavigationEdgeHeight = sysBar.bottom;

                        if (listener != null) {
                            listener.onBottomChange(sysBar.bottom);
                        }
                    }
                }
                // The insets are returned unchanged, so nothing is consumed for the rest of the
                // dispatch.
                return insets;
            }
        });
    }

    public boolean isSystemBarEdgeDevice() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM && isNavigationElevatedSystem();
    }

    public boolean isSystemBarEdge(Context context) {
        return isSystemBarEdgeDevice() && isNavigationBarGestureOrTempon(context);
    }

    public int getNavigationEdgeHeight() {
        // Returns 0 on unsupported devices even if a height was recorded earlier.
        return !isSystemBarEdgeDevice() ? 0 : mNavigationEdgeHeight;
    }

    public int getNavigationHeight(Context context) {
        // Gesture modes use the recorded inset. Otherwise the framework dimension is used, which
        // getNavigationBarHeight reports as 0 when no bar is shown.
        return isNavigationBarGestureOrTempon(context) ? getNavigationEdgeHeight() : getNavigationBarHeight(context);
    }

    /**
     * 是否支持Navigation bar 按钮栏
     */
    private boolean isSupportNavigationBar(Context context) {
        try {
            // Asks the window manager service, by reflection, whether the current display has a
            // navigation bar. Any reflective failure returns false.
            Class<?> serviceManager = Class.forName("android.view.WindowManagerGlobal");
            Method getServiceMethod = serviceManager.getDeclaredMethod("getWindowManagerService");
            getServiceMethod.setAccessible(true);
            Object windowManagerService = getServiceMethod.invoke(serviceManager);
            Method method = windowManagerService.getClass().getDeclaredMethod("hasNavigationBar", int.class);
            if (method == null) {
                return false;
            }
            method.setAccessible(true);

            Display currentDisplay = getCurrentDisplay(context);
            // Uses the focused display's id when one is found, else Display.DEFAULT_DISPLAY.
            return (boolean) method.invoke(windowManagerService, currentDisplay != null ? currentDisplay.getDisplayId() : Display.DEFAULT_DISPLAY);
        } catch (Exception exception) {
            return false;
        }
    }

    private int getNavigationBarHeight(Context context) {
        if (!isNavigationBarShow(context)) {
            return 0;
        }
        Resources resources = context.getResources();
        return resources.getDimensionPixelSize(resources.getIdentifier("navigation_bar_height", "dimen", "android"));
    }

    private boolean isNavigationBarShow(Context context) {
        if (!isSupportNavigationBar(context)) {
            return false;
        }
        // Falls back to NAVIGATION_GESTURE_OFF when the setting is absent, so a device that never
        // wrote it counts as showing the bar.
        sCurrentNavigationMode = Settings.Secure.getInt(context.getContentResolver(), NAVIGATION_GESTURE, NAVIGATION_GESTURE_OFF);
        return sCurrentNavigationMode == NAVIGATION_GESTURE_OFF || NAVIGATION_GESTURE_ON_HAS_HEIGHT == sCurrentNavigationMode;
    }

    @SuppressLint("WrongConstant")
    private Display getCurrentDisplay(Context context) {
        Display display = null;
        try {
            // Tries a platform multi-display service by reflection to get the focused display. If
            // that fails or gives nothing, it falls back to the WindowManager default display, and
            // it can still return null.
            Class<?> managerClazz = Class.forName("android.multidisplay.MultiDisplayManager");
            Method getFocusedDisplayIdMethod = managerClazz.getDeclaredMethod("getFocusedDisplayId");
            getFocusedDisplayIdMethod.setAccessible(true);
            int displayId = (int) getFocusedDisplayIdMethod.invoke(context.getSystemService("multidisplay"));
            DisplayManager manger = (DisplayManager) context.getSystemService("display");
            display = manger.getDisplay(displayId);
        } catch (Exception e) {
        }
        if (display == null) {
            try {
                display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            } catch (Exception e) {
            }
        }
        return display;
    }

    private static boolean isNavigationElevatedSystem() {
         // Returns the cached answer once a probe has run.
         if(sIsNavigationElevated != null){
             return sIsNavigationElevated;
         }
        return navigationElevatedReflect();
    }

    private static boolean navigationElevatedReflect() {
        Method method = null;
        try {
            Class<?> clazz = Class.forName("android.util.FtFeature");
            method = clazz.getDeclaredMethod("isFeatureSupport", String.class);
        } catch (Exception e) {
        }
        boolean supported = false;
        if (method != null) {
            Object result = null;
            try {
                // Static call with a feature key; only a Boolean result is accepted and cached.
                result = method.invoke(null, "vivo.software.immersive.v2");
            } catch (Exception e) {
            }
            if (result instanceof Boolean) {
                supported = ((Boolean) result).booleanValue();
                sIsNavigationElevated = supported;
                return supported;
            }
        }
        // A missing class or method, an exception, or a non-Boolean result all cache false, so
        // later calls never probe again.
        sIsNavigationElevated = false;
        return supported;
    }

     public int getNavigationBarGestureStatus(Context context) {
         try {
             // getInt without a default throws SettingNotFoundException when the setting is
             // absent; the catch maps that to 0, the same as off.
             return Settings.Secure.getInt(context.getContentResolver(), NAVIGATION_GESTURE);
         } catch (Exception unused) {
             return 0;
         }
     }

     public int getNavigationBarHeightV2(Context context) {
         // Status 0 looks up the framework navigation_bar_height dimension. Any other status
         // passes id 0, which isAvailableResId rejects, so the result is 0.
         return getDimensionPixelSize(context, getNavigationBarGestureStatus(context) == 0 ? getIdentifier(context, "navigation_bar_height", "dimen", "android") : 0);
     }

    public int getNavigationBarGestureHeight(Context context) {
         try {
             if (getNavigationBarGestureStatus(context) == 0) {
                 return getNavigationBarHeightV2(context);
             }
             // In gesture mode the height comes from a system property in dp (default 18) and is
             // converted to pixels with rounding. For example, 18 dp at density 2.75 gives 49.5,
             // plus 0.5 is 50 px.
             return (int) ((getIntegerValue("persist.vivo.bottom.bar.portrait.size", 18) * context.getResources().getDisplayMetrics().density) + 0.5f);
         } catch (Exception unused) {
             return 0;
         }
     }

     private int getDimensionPixelSize(Context context, int id) {
         try {
             if (context != null && isAvailableResId(id)) {
                 return context.getResources().getDimensionPixelSize(id);
             }
             return 0;
         } catch (Exception unused) {
             return 0;
         }
     }

     /**
      * Returns -1 on failure, while getIdentifier itself returns 0 for a name it cannot find;
      * isAvailableResId rejects both.
      */
     private int getIdentifier(Context context, String name, String defType, String defPackage) {
         try {
             return context.getResources().getIdentifier(name, defType, defPackage);
         } catch (Exception unused) {
             return -1;
         }
     }

     private boolean isAvailableResId(int id) {
         return (id == 0 || id == -1) ? false : true;
     }

     /**
      * Calls android.os.SystemProperties.getInt by reflection and returns def on any failure or
      * non-Integer result.
      */
     private int getIntegerValue(String key, int def) {
         try {
             Class<?> cls = Class.forName("android.os.SystemProperties");
             Method method = cls.getDeclaredMethod("getInt", String.class, int.class);
             if (method != null) {
                 Object invoke = method.invoke(cls, key, Integer.valueOf(def));
                 if (invoke instanceof Integer) {
                     return ((Integer) invoke).intValue();
                 }
             }
         } catch (Exception unused) {
         }
         return def;
     }

    /**
     * A single listener slot: a new listener replaces the previous one, and null stops
     * notifications.
     */
    public void setNavigationBarChangeListener(CommonWebView.NavigationBarChangeListener listener) {
        mNavigationBarChangeListener = listener;
    }
}
