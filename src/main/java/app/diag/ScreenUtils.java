/*
 * Reads display, window and global-setting state to size the screen and to sort it into one of the
 * state constants. getScreenState tests the car screen first, then desk mode, then tablet, then
 * the foldable inner screen with orientation, and falls back to NORMAL. The device type is read
 * from FtDeviceInfo once into the shared deviceType field, by whichever of getDeviceFormType or
 * isFoldableDevice runs first. A failed read stores "-1", so it is never retried.
 */
package app.diag;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.FtDeviceInfo;
import android.util.TypedValue;
import android.view.Display;
import android.view.DisplayInfo;
import android.view.WindowManager;
import android.view.WindowMetrics;

/**
 * Static helpers that classify the current display and device form factor. Results come from
 * system services and settings at call time, except the cached device type.
 */
public abstract class ScreenUtils {

    // 设备类型：直板机
    private static final int STRAIGHT = 1;
    // 设备类型：折叠屏
    private static final int FOLDABLE = 2;
    // 设备类型：翻转机
    public static final int FLIP = 3;
    // 设备类型：平板机
    private static final int TABLET = 4;

    // 屏幕状态：正常状态
    public static final int NORMAL = 0;
    // 屏幕状态：折叠屏内屏正方向
    public static final int FOLD_PORT = 1;
    // 屏幕状态：折叠屏内屏横方向
    public static final int FOLD_LAND = 2;
    // 屏幕状态：车机虚拟屏方向
    public static final int CAR = 3;
    // 屏幕状态：平板屏正方向
    public static final int PAD_PORT = 4;
    // 屏幕状态：平板屏横方向
    public static final int PAD_LAND = 5;
    // 屏幕状态：电脑虚拟屏方向
    public static final int PC_MODE = 6;

    /**
     * Used by getCurrentWindowSize only when it is given a null context. This class never sets
     * it.
     */
    public static WindowManager windowManager;
    /**
     * Cached device type: empty means not read yet, and "-1" means the read failed, which maps to
     * STRAIGHT and to not foldable.
     */
    public static String deviceType = "";

    /**
     * On API 31 and later this uses the context's own display. Earlier releases use the window
     * service's default display, or null when that service is missing, so callers must handle
     * null.
     */
    public static Display getCurrentDisplay(Context context) {
        Display defaultDisplay;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            RenderLog.debug("ScreenUtils", "getCurrentDisplay above sdk 31");
            return context.getDisplayNoVerify();
        }
        WindowManager windowManager2 = (WindowManager) context.getSystemService("window");
        if (windowManager2 == null) {
            RenderLog.error("ScreenUtils", "getCurrentDisplay error: WindowManager is null");
            return null;
        }
        defaultDisplay = windowManager2.getDefaultDisplay();
        return defaultDisplay;
    }

    /**
     * Pixel size of the current display, or (0, 0) when there is none. The car screen uses its
     * mode's physical size, or getSize if it has no mode. Every other display uses getRealSize.
     */
    public static Point getCurrentDisplaySize(Context context) {
        Point point = new Point();
        Display currentDisplay = getCurrentDisplay(context);
        if (currentDisplay == null) {
            RenderLog.error("ScreenUtils", "getCurrentDisplaySize error: display is null");
            return point;
        }
        RenderLog.debug("ScreenUtils", "getCurrentDisplaySize: display = " + currentDisplay);
        if ("vivo_car_screen".equals(currentDisplay.getName())) {
            DisplayInfo displayInfo = new DisplayInfo();
            currentDisplay.getDisplayInfo(displayInfo);
            Display.Mode mode = displayInfo.getMode();
            if (mode != null) {
                point.set(mode.getPhysicalWidth(), mode.getPhysicalHeight());
                RenderLog.debug("ScreenUtils", "getCurrentDisplaySize: car virtual screen mode = " + mode + "; size = " + point);
            } else {
                currentDisplay.getSize(point);
                RenderLog.debug("ScreenUtils", "getCurrentDisplaySize: car virtual screen getSize = " + point);
            }
        } else {
            currentDisplay.getRealSize(point);
            RenderLog.debug("ScreenUtils", "getCurrentDisplaySize: real size = " + point);
        }
        return point;
    }

    /**
     * Uses the current window's bounds rather than the panel, so in desk mode this is the window
     * size.
     */
    public static Point getCurrentWindowSize(Context context) {
        Point point = new Point();
        // Each non-null context supplies its own manager. With a null context and no manager in
        // the field, the result stays (0, 0).
        WindowManager windowManager2 = context != null
                ? (WindowManager) context.getSystemService("window") : windowManager;
        if (windowManager2 != null) {
            WindowMetrics currentWindowMetrics = windowManager2.getCurrentWindowMetrics();
            Rect bounds = currentWindowMetrics.getBounds();
            if (bounds != null) {
                point.set(bounds.width(), bounds.height());
                RenderLog.debug("ScreenUtils", "[getCurrentWindowMetrics]: width:" + bounds.width() + ", height:" + bounds.height());
            }
        }
        return point;
    }

    /**
     * -1 when the context is null or the global setting is absent.
     */
    public static int getDeskModeDisplayId(Context context) {
        int i = -1;
        if (context != null) {
            i = Settings.Global.getInt(context.getContentResolver(), "vivo_pc_mode_displayId", -1);
        }
        RenderLog.debug("ScreenUtils", "[getDeskModeDisplayId] displayId:" + i);
        return i;
    }

    /**
     * Maps the cached string: "tablet" to TABLET (4), "flip" to FLIP (3), "foldable" to FOLDABLE
     * (2), and anything else, including "-1", to STRAIGHT (1).
     */
    public static int getDeviceFormType() {
        if (TextUtils.isEmpty(deviceType)) {
            try {
                // Error is caught as well as Exception, so failures thrown as Error also cache
                // "-1" instead of escaping.
                deviceType = FtDeviceInfo.getDeviceType();
            } catch (Exception e) {
                RenderLog.debug("ScreenUtils", "isFoldableDevice: e = " + e);
                deviceType = "-1";
            } catch (Error e2) {
                RenderLog.debug("ScreenUtils", "isFoldableDevice: error = " + e2);
                deviceType = "-1";
            }
        }
        String str = deviceType;
        switch (str) {
            case "tablet":
                return TABLET;
            case "flip":
                return FLIP;
            case "foldable":
                return FOLDABLE;
            default:
                return STRAIGHT;
        }
    }

    /**
     * In desk mode this returns the window size. Otherwise it returns the real display size, or
     * (0, 0) without a display.
     */
    public static Point getRealScreenSize(Context context) {
        if (isDeskModeDisplay(context)) {
            return getCurrentWindowSize(context);
        }
        Point point = new Point();
        Display currentDisplay = getCurrentDisplay(context);
        if (currentDisplay == null) {
            RenderLog.error("ScreenUtils", "getRealScreenPoint error: Display is null");
            return point;
        }
        currentDisplay.getRealSize(point);
        return point;
    }

    /**
     * Order decides ties: a car screen is CAR even in desk mode or on a tablet, and desk mode wins
     * over the device type. Any exception, such as one from a null context, gives NORMAL.
     */
    public static int getScreenState(Context context) {
        try {
            // Only landscape counts as landscape; square or undefined orientation is treated as
            // portrait.
            boolean z = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            if (isCarVirtualScreen(context)) {
                RenderLog.debug("ScreenUtils", "getScreenState: isCarVirtualScreen,return CAR");
                return CAR;
            }
            if (isDeskModeDisplay(context)) {
                RenderLog.debug("ScreenUtils", "getScreenState: isDeskModeDisplay,return PC_MODE");
                return PC_MODE;
            }
            if (isPadDevice()) {
                if (z) {
                    RenderLog.debug("ScreenUtils", "getScreenState: foldable device in landscape, return PAD_LAND");
                    return PAD_LAND;
                }
                RenderLog.debug("ScreenUtils", "getScreenState: foldable device in portrait, return PAD_PORT");
                return PAD_PORT;
            } else if (!isFoldableDevice()) {
                RenderLog.debug("ScreenUtils", "getScreenState: not foldable device, return NORMAL");
                return NORMAL;
            } else {
                // On a foldable, only the inner screen gets FOLD states, and the outer screen is
                // NORMAL whatever its orientation.
                boolean isInnerScreen = isInnerScreen(context.getResources().getConfiguration());
                RenderLog.debug("ScreenUtils", "getScreenState: isInnerScreen = " + isInnerScreen);
                if (!isInnerScreen) {
                    RenderLog.debug("ScreenUtils", "getScreenState: using outer screen, return NORMAL");
                    return NORMAL;
                } else if (z) {
                    RenderLog.debug("ScreenUtils", "getScreenState: foldable device in landscape, return FOLD_LAND");
                    return FOLD_LAND;
                } else {
                    RenderLog.debug("ScreenUtils", "getScreenState: foldable device in portrait, return FOLD_PORT");
                    return FOLD_PORT;
                }
            }
        } catch (Exception e) {
            RenderLog.debug("ScreenUtils", "getScreenState: exception occurred = " + e);
            return NORMAL;
        }
    }

    public static boolean isCarVirtualScreen(Context context) {
        Display currentDisplay = getCurrentDisplay(context);
        if (currentDisplay == null) {
            RenderLog.error("ScreenUtils", "isCarVirtualScreen error: currentDisplay is null");
            return false;
        }
        // Matches the display by its exact name, the same name getCurrentDisplaySize
        // special-cases.
        return "vivo_car_screen".equals(currentDisplay.getName());
    }

    public static boolean isDeskModeDisplay(Context context) {
        if (context == null) {
            return false;
        }
        int displayId = context.getDisplayId();
        int deskModeDisplayId = getDeskModeDisplayId(context);
        RenderLog.debug("ScreenUtils", "[isDeskModeDisplay] displayId:" + displayId + ", pcModeDisplayId:" + deskModeDisplayId);
        // The setting must be set and equal the context's display id. A stored -1 never matches.
        return deskModeDisplayId != -1 && deskModeDisplayId == displayId;
    }

    /**
     * Shares the deviceType cache with getDeviceFormType, so only the first of the two calls reads
     * FtDeviceInfo.
     */
    public static boolean isFoldableDevice() {
        if (!TextUtils.isEmpty(deviceType)) {
            return TextUtils.equals(deviceType, "foldable");
        }
        try {
            deviceType = FtDeviceInfo.getDeviceType();
        } catch (Exception e) {
            RenderLog.debug("ScreenUtils", "isFoldableDevice: e = " + e);
            deviceType = "-1";
        } catch (Error e2) {
            RenderLog.debug("ScreenUtils", "isFoldableDevice: error = " + e2);
            deviceType = "-1";
        }
        return TextUtils.equals(deviceType, "foldable");
    }

    /**
     * On a foldable, a layout flagged long counts as the outer screen and any other layout as the
     * inner one. Non-foldable devices and exceptions give false.
     */
    public static boolean isInnerScreen(Configuration configuration) {
        boolean z = false;
        try {
            if (isFoldableDevice()) {
                int i = configuration.screenLayout & Configuration.SCREENLAYOUT_LONG_MASK;
                RenderLog.debug("ScreenUtils", "isInnerScreenByFoldable: screenLayoutLongMask = " + i);
                if (i == Configuration.SCREENLAYOUT_LONG_YES) {
                    return false;
                }
                return true;
            }
            return z;
        } catch (Exception e) {
            RenderLog.debug("ScreenUtils", "isInnerScreenByFoldable: e = " + e);
            return z;
        }
    }

    public static boolean isPadDevice() {
        // 4 is TABLET.
        return getDeviceFormType() == 4;
    }

    /**
     * The cast truncates toward zero, so 10.5 px becomes 10.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
