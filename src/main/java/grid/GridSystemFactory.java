/*
 * Converts dp to px with a density that depends on whether the context counts as a responsive
 * screen, chooses side and edge margins for the current window, and builds GridLayoutInfo objects
 * from a width band and a height band. Two static density caches start at -1 and are filled
 * lazily. One comes from the default display's real metrics, the other from the window manager's
 * initial density read by reflection. Reflected classes and methods are also kept in static fields
 * after the first lookup. createLayoutInfo calls createBaseLayoutInfo, which uses getGridMargins
 * for margins and then picks column count and layout level by window width.
 */
package grid;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.FeatureUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.ScreenUtils;

import java.lang.reflect.Method;

public class GridSystemFactory {

    /**
     * Reflection handles cached across calls. Each is looked up once and reused, and stays null if
     * its lookup failed.
     */
    public static Method getWmServiceMethod;
    public static Class windowManagerGlobalClass;
    public static Method initialDensityMethod;
    //缺省密度
    public static int defaultDensity = -1;


    /**
     * Instance display used by createBaseLayoutInfo. While it is null, getGridMargins looks up the
     * context's display instead.
     */
    public Display display;

    public static boolean isTablet() {
        return isTabletDevice();
    }

    /**
     * dp 到px的换算
     *
     * @param dp dp值
     * @return px值
     */
    public static int dpToPx(float dp) {
        return dpToPxWithContext(null, dp);
    }

    /**
     * dp 到px的换算
     *
     * @param context 上下文，传递进来才能判断是不是固屏还是可缩放屏幕
     * @param dp      dp值
     * @return px值
     */
    public static int dpToPxWithContext(Context context, float dp) {
        // The system density is the fallback whenever the chosen cached dpi is missing or below
        // 160.
        float density = Resources.getSystem().getDisplayMetrics().density;
        // Responsive screens use the current real dpi and everything else uses the initial dpi.
        // Example: a cached 480 dpi gives a factor of 3.0, so 24 dp becomes 72 px.
        if (context != null && isResponsiveScreen(context)) {
            if(displayDensity == -1){
                cacheDisplayDensity(context);
            }
            if (displayDensity != -1 && displayDensity >= 160) {
                density = displayDensity / 160.0f;
            }
        } else {
            if (defaultDensity == -1) {
                cacheDefaultDensity();
            }
            if (defaultDensity != -1 && defaultDensity >= 160) {
                density = defaultDensity / 160.0f;
            }
        }
        return Math.round(density * dp);
    }

    /**
     * Double-checked locking: volatile ensures the second null check inside the lock sees an
     * instance published by another thread.
     */
    public volatile static GridSystemFactory instance;

    public static GridSystemFactory getInstance() {
        if (instance == null) {
            synchronized (GridSystemFactory.class) {
                if (instance == null) {
                    instance = new GridSystemFactory();
                }
            }
        }
        return instance;
    }

    /**
     * 获取缺省的显示密度
     *
     * @return 密度值，-1为异常
     */
    public static int getDefaultDisplayDensity() {
        int value = -1;
        int displayId = Display.DEFAULT_DISPLAY;
        try {
            if (windowManagerGlobalClass == null) {
                windowManagerGlobalClass = Class.forName("android.view.WindowManagerGlobal");
            }
            if (getWmServiceMethod == null) {
                getWmServiceMethod = windowManagerGlobalClass.getMethod("getWindowManagerService");
            }
            Method hideMethod = getWmServiceMethod;
            hideMethod.setAccessible(true);
            Object windowManagerService = hideMethod.invoke(windowManagerGlobalClass);

            if (initialDensityMethod == null) {
                initialDensityMethod = windowManagerService.getClass().getMethod("getInitialDisplayDensity", int.class);
            }
            Method hideMethod2 = initialDensityMethod;
            hideMethod2.setAccessible(true);


            Object initialDisplayDensityResult = hideMethod2.invoke(windowManagerService, displayId);
            value = (int) initialDisplayDensityResult;
            if (LogUtils.DEBUG) {
                LogUtils.debug("GridSystemFactory", "getDefaultDisplayDensity sucess , value : " + value + ", density : " + Resources.getSystem().getDisplayMetrics().density);
            }
        } catch (Throwable e) {
            if (LogUtils.DEBUG) {
                LogUtils.debug("GridSystemFactory", "getDefaultDisplayDensity error , " + e.getMessage());
            }
        }
        return value;
    }

    //屏幕当前密度
    public static int displayDensity = -1;

    /**
     * 获取缺省的显示密度。
     *
     * @return 缺省的显示密度
     */
    public static int getDisplayDensity() {
        return getDisplayDensityFor(null);
    }

    /**
     * 获取显示密度
     *
     * @param context 上下文，传递进来才能判断是不是固屏还是可缩放屏幕
     * @return 显示密度
     */
    public static int getDisplayDensityFor(Context context) {
        int density = 0;
        if (context != null && isResponsiveScreen(context)) {
            if (displayDensity == -1) {
                cacheDisplayDensity(context);
            }
            density = displayDensity;
        } else {
            if (defaultDensity == -1) {
                cacheDefaultDensity();
            }
            density = defaultDensity;
        }
        return density;
    }

    //产品类型为tablet时返回false，其他情况按大屏判断
    public static boolean isTabletDevice() {
        // Returns false when the product type is exactly "tablet"; otherwise the result follows
        // CanvasUtils.isLargeScreen().
        if (TextUtils.equals("tablet", DeviceUtils.getProductType())) {
            return false;
        }
        if (CanvasUtils.isLargeScreen()) {
            return true;
        } else {
            return false;
        }
    }

    public static Class vivoCastClass;
    public static Method customDesktopMethod;

    /**
     * 是否为自定义桌面模式
     *
     * @param context 判断自定义桌面模式的依赖的上下文
     * @return true代表自定义桌面模式，false代表普通模式
     */

    public static boolean isCustomDesktopMode(Context context) {
        if (ScreenUtils.isPhoneLayout(context)) {
            return false;
        }
        boolean vivoDesktopMode = false;
        if (AiosUtils.isCastAvailable(context)) {
            try {
                Display display = grid.DeviceUtils.getDisplayFor(context);
                if (display != null) {
                    if(vivoCastClass == null){
                        vivoCastClass = Class.forName("vivo.app.vivocast.VivoCastAppManager");
                    }
                    if(customDesktopMethod == null){
                        customDesktopMethod = vivoCastClass.getMethod("isCustomDesktopModeById", int.class);
                    }
                    Method hideMethod = customDesktopMethod;
                    hideMethod.setAccessible(true);
                    // Invoked with a null receiver because the method is static, and passed the
                    // current display's id.
                    Object result = hideMethod.invoke(null, display.getDisplayId());
                    vivoDesktopMode = (boolean) result;
                }
            } catch (Throwable e) {
                if (LogUtils.DEBUG) {
                    LogUtils.debug("GridSystemFactory", "isCustomDesktopModeById error , " + e.getMessage());
                }
            }
        }
        if (LogUtils.DEBUG) {
            LogUtils.debug("GridSystemFactory", "isCustomDesktopMode=" + vivoDesktopMode);
        }
        return vivoDesktopMode;
    }

    /**
     * Phone layouts are never responsive. Otherwise either the utility's own check or custom
     * desktop mode makes the screen responsive.
     */
    public static boolean isResponsiveScreen(Context context) {
        if (ScreenUtils.isPhoneLayout(context)) {
            return false;
        }
        boolean isResponsiveScreenOrigin = ScreenUtils.isResponsiveScreen(context);
        boolean isCustomDesktopMode = isCustomDesktopMode(context);
        return isResponsiveScreenOrigin || isCustomDesktopMode;
    }

    /**
     * Requires a non-null context. The real metrics of the default display are cached once and
     * then shared by every later caller, whatever context it passes.
     */
    public static void cacheDisplayDensity(Context context ){
        Display display = ((WindowManager) context.getSystemService("window")).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getRealMetrics(displayMetrics);
        displayDensity = displayMetrics.densityDpi;
    }

    public static void cacheDefaultDensity(){
        defaultDensity = getDefaultDisplayDensity();
    }



    /**
     * These constants are computed once when each class is first used, so isTablet() and
     * useWideThreshold() are evaluated only at that moment. The phone width threshold is 524 dp or
     * 480 dp.
     */
    public abstract static class PhoneMargins {
        public static final int widthThreshold = FeatureUtils.useWideThreshold() ? 524 : 480;
        public static final int sideMargin = isTablet() ? 26 : 24;
        public static final int edgeMargin = isTablet() ? 22 : 20;
    }

    public abstract static class PadMargins {
        public static final int sideMargin = isTablet() ? 32 : 30;
        public static final int edgeMargin = isTablet() ? 26 : 24;
    }

    public abstract static class LargeMargins {
        public static final int sideMargin = isTablet() ? 32 : 30;
        public static final int edgeMargin = isTablet() ? 26 : 24;
    }

    /**
     * 获取宫格缩进值
     *
     * @return [sideMargin, cardSideMargin] 返回分栏边距和卡片边距值
     */
    public static int[] getGridMargins(ResponsiveState responsiveState, Context context, Display screenDisplay, int marginsSide, int splitScreenStatus) {
        // Returns null when the state or context is null, or when no display can be found. Callers
        // must handle that null.
        if (responsiveState == null || context == null) {
            return null;
        }
        if (ScreenUtils.isPhoneLayout(context)) {
            return new int[]{PhoneMargins.sideMargin, PhoneMargins.edgeMargin};
        }
        int defaultDensity = getDisplayDensityFor(context);
        // Scale factor from the dpi chosen for this context, for example 320 dpi gives 2.0. Below
        // 160 it falls back to the system density.
        float densityFactor = defaultDensity >= 160 ? defaultDensity / 160.0f : Resources.getSystem().getDisplayMetrics().density;
        int[] margins = new int[2];

        if (screenDisplay == null) {
            screenDisplay = grid.DeviceUtils.getDisplayFor(context);
        }
        if (screenDisplay == null) {
            return null;
        }
        Point realDisplaySize = new Point();
        screenDisplay.getRealSize(realDisplaySize);
        int splitStatus = responsiveState.getWindowStatus();
        int deviceType = responsiveState.getDeviceType();
        boolean isCustomizeDesktop = isCustomDesktopMode(context);
        int widthToMatch = 0;
        // widthToMatch is a dp width. Window status values not listed in these checks leave it at
        // 0, which falls into the phone band.
        if (splitStatus == 1 || splitStatus == 16) {
            widthToMatch = Math.round(realDisplaySize.x / densityFactor);
        }
        if (splitStatus == 256) {
            widthToMatch = Math.round(realDisplaySize.x / densityFactor);
        }
        if (splitStatus == 8 || splitStatus == 4 || splitStatus == 2) {
            widthToMatch = Math.round(realDisplaySize.x / densityFactor);
        }
        if (splitStatus == 128 || splitStatus == 64 || splitStatus == 32) {
            // These statuses use half the real display width. Example: 2560 px at a factor of 2.0
            // gives 1280 dp, halved to 640 dp, which selects the pad margins.
            widthToMatch = Math.round(realDisplaySize.x / densityFactor / 2);
        }
        // The assignments below override one another in order: desktop mode, then
        // splitScreenStatus, then deviceType 8 last. A value of 2399 lands in the large band and
        // threshold − 1 in the phone band.
        if (isCustomizeDesktop) {
            widthToMatch = 2400 - 1;
        }
        if (splitScreenStatus == 2) {
            widthToMatch = PhoneMargins.widthThreshold - 1;
        } else if (splitScreenStatus == 4) {
            if (deviceType == 2 || isCustomizeDesktop) {
                widthToMatch = 2400 - 1;
            } else {
                widthToMatch = PhoneMargins.widthThreshold - 1;
            }
        }
        if (deviceType == 8) {
            widthToMatch = PhoneMargins.widthThreshold - 1;
        }

        // Three bands: below the phone threshold, below 920 dp, and 920 dp or more. Each band
        // yields its side and edge margin pair.
        if (widthToMatch < PhoneMargins.widthThreshold) {
            margins[0] = PhoneMargins.sideMargin;
            margins[1] = PhoneMargins.edgeMargin;
        } else if (widthToMatch < 920) {
            margins[0] = PadMargins.sideMargin;
            margins[1] = PadMargins.edgeMargin;
        } else {
            margins[0] = LargeMargins.sideMargin;
            margins[1] = LargeMargins.edgeMargin;
        }
        if (LogUtils.DEBUG) {
            LogUtils.debug("GridSystemFactory", "windowStatus=" + splitStatus
                    + ",deviceType=" + deviceType
                    + ",realDisplaySize.x=" + realDisplaySize.x
                    + ",widthToMatch=" + widthToMatch
                    + ",splitStatus=" + splitScreenStatus
                    + ",margins[0]=" + margins[0]
                    + ",margins[1]=" + margins[1]
            );
        }
        return margins;
    }

    /**
     * 创建响应式基类的布局信息
     *
     * @param responsiveState 响应式状态值
     * @param context         上下文，完成动态DP到Px换算的上下文。尽量传递
     * @param windowWidth     页面窗口大小，在分栏情况下，需要把上下文窗口大小传递过来。
     * @param windowHeight    页面窗口高度
     * @param isCard          是否为卡片风格
     * @return 宫格布局信息
     */
    public GridLayoutInfo createLayoutInfo(ResponsiveState responsiveState, Context context, int windowWidth, int windowHeight, boolean isCard) {
        // The returned instance carries no context, because createBaseLayoutInfo uses the
        // context-free constructor. The context here only affects the band thresholds.
        GridLayoutInfo gridLayoutInfo = createBaseLayoutInfo(responsiveState, context, windowWidth, isCard);
        // Window height is in px and compared against 480 dp and 920 dp converted for the context.
        // maxWindowHeight stores the band limit as a dp number: 480, 920 or 2400.
        if (windowHeight < dpToPxWithContext(context, 480)) {
            gridLayoutInfo.setWindowHeight(windowHeight);
            gridLayoutInfo.setHeightLayout(2);
            gridLayoutInfo.setMaxWindowHeight(480);
        } else if (windowHeight < dpToPxWithContext(context, 920)) {
            gridLayoutInfo.setWindowHeight(windowHeight);
            gridLayoutInfo.setHeightLayout(4);
            gridLayoutInfo.setMaxWindowHeight(920);
        } else {
            gridLayoutInfo.setWindowHeight(windowHeight);
            gridLayoutInfo.setHeightLayout(8);
            gridLayoutInfo.setMaxWindowHeight(2400);
        }
        return gridLayoutInfo;
    }

    public final GridLayoutInfo createBaseLayoutInfo(ResponsiveState responsiveState, Context context, int windowWidth, boolean isCard) {
        // Passes 0 for the split-screen status, so the splitScreenStatus overrides in
        // getGridMargins do not apply here.
        int[] margins = getGridMargins(responsiveState, context, display, 0, 0);
        GridLayoutInfo gridLayoutInfo = null;
        // Card mode ignores the window width and the computed margins and always uses the phone
        // band with phone side and edge margins. In every branch the column spacing is 8 dp.
        if (isCard) {
            gridLayoutInfo = new GridLayoutInfo(windowWidth, 2, PhoneMargins.widthThreshold, 4, 8, PhoneMargins.sideMargin, PhoneMargins.edgeMargin);
        } else if (windowWidth < dpToPxWithContext(context, 200)) {
            gridLayoutInfo = new GridLayoutInfo(windowWidth, 1, 200, 2, 8, 8, 8);
        } else if (windowWidth < dpToPxWithContext(context, PhoneMargins.widthThreshold)) {
            gridLayoutInfo = new GridLayoutInfo(windowWidth, 2, PhoneMargins.widthThreshold, 4, 8,
                    margins == null ? PhoneMargins.sideMargin : margins[0], margins == null ? PhoneMargins.edgeMargin : margins[1]);
        } else if (windowWidth < dpToPxWithContext(context, 920)) {
            gridLayoutInfo = new GridLayoutInfo(windowWidth, 4, 920, 8, 8,
                    margins == null ? PadMargins.sideMargin : margins[0], margins == null ? PadMargins.edgeMargin : margins[1]);
        } else {
            gridLayoutInfo = new GridLayoutInfo(windowWidth, 8, 2400, 12, 8,
                    margins == null ? LargeMargins.sideMargin : margins[0], margins == null ? LargeMargins.edgeMargin : margins[1]);
        }
        return gridLayoutInfo;
    }
}
