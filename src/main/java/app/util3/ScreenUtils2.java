/*
 * Tracks how the app's activity is shown: full screen or split, portrait or landscape, free-form,
 * and which edge a split window is docked to. updateMultiWindowModeInfo, also reached through
 * init, reads an activity and stores the results in inMultiWindowMode, multiWindowType and
 * landscape. isInMultiWindowMode, isLandscape, getMultiWindowType and their aliases only return
 * those stored values, so they reflect the last update, not the live window. getCurrentSplitSide
 * checks the stored multi-window flag before reading live bounds, so it depends on the same
 * update. Methods that take an Activity otherwise ask it directly, and free-form detection uses
 * reflection on the window.
 */
package app.util3;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import com.vivo.remotecontrol.RemoteControlApplication;

import java.lang.reflect.Method;

/**
 * 分屏、横竖屏等多窗口状态工具类
 */

public abstract class ScreenUtils2 {
    /**
     * Starts at 1, full-screen portrait in resolveWindowType's numbering, until the first update.
     */
    public static int multiWindowType = 1;
    /**
     * This flag and the one below start false and change only in updateMultiWindowModeInfo.
     */
    public static boolean landscape;
    public static boolean inMultiWindowMode;

    //默认
    public static int SIDE_NONE = -1;
    //分屏、挂载左侧
    public static int SIDE_LEFT = 1;
    //分屏、挂载顶部
    public static int SIDE_TOP = 2;
    //分屏、挂载右侧
    public static int SIDE_RIGHT = 3;
    //分屏、挂载底部
    public static int SIDE_BOTTOM = 4;

    public static boolean isInMultiWindowMode() {
        return inMultiWindowMode;
    }

    public static boolean isLandscape() {
        return landscape;
    }

    /**
     * 更新多窗口信息
     */
    public static void updateMultiWindowModeInfo(Activity activity) {
        LogUtil2.logInfo("MultiWindowUtils", "setMultiWindowModeInfo");
        // A null activity leaves all three cached fields as they were.
        if (null == activity) {
            return;
        }

        inMultiWindowMode = activity.isInMultiWindowMode();
        // resolveWindowType may call isWindowModeFreeForm, which reflects into the window, so this
        // update is more than a field read.
        multiWindowType = resolveWindowType(activity);
        landscape = isActivityLandscape(activity);
        LogUtil2.logInfo("MultiWindowUtils", "setMultiWindowModeInfo sIsInMultiWindowMode = "
                + inMultiWindowMode + ", sMultiWindowType = " + multiWindowType + ", sIsLandscape = "
                + landscape);
    }

    /**
     * 获取当前是否是横屏
     */
    public static boolean isActivityLandscape(Activity context) {
        if (null == context) {
            return false;
        }
        boolean isLand = false;
        // Outside multi-window, the configuration orientation is used. Inside it, that orientation
        // follows the window's own shape, so the physical display size is compared instead.
        if (!context.isInMultiWindowMode()) {
            int orientation = context.getResources().getConfiguration().orientation;
            isLand = orientation == Configuration.ORIENTATION_LANDSCAPE;
        } else {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Point displaySize = new Point();
            wm.getDefaultDisplay().getRealSize(displaySize);
            // A square display, with x equal to y, counts as portrait.
            isLand = displaySize.x > displaySize.y;
        }

        return isLand;
    }

    /**
     * The context must be non-null, because getWindow runs before the try block. Any reflection
     * failure after that is caught and gives false.
     */
    public static boolean isWindowModeFreeForm(Activity context) {
        boolean isFreeform = false;
        Window window = context.getWindow();
        try {
            // 反射判断自由窗口
            Class cls = window.getClass();
            Method method = null;
            // Searches the declared methods of the window class's direct superclass for
            // getWindowControllerCallback. If several methods share that name, the last one found
            // is kept.
            if (cls.getSuperclass() != null) {
                for (Method knowMethod : cls.getSuperclass().getDeclaredMethods()) {
                    if (knowMethod != null
                            && "getWindowControllerCallback".equals(knowMethod.getName())) {
                        method = knowMethod;
                    }
                }
            }

            Object obj = null;
            if (method != null) {
                // Invoked on the window itself. A null result skips the second lookup and leaves
                // the answer false.
                obj = method.invoke(window);
            } else {
                LogUtil2.logError("MultiWindowUtils",
                        "<isWindowModeFreeForm> registerActivityObserver not implement in IActivityManager");
            }

            if (obj != null) {
                for (Method method1 : obj.getClass().getDeclaredMethods()) {
                    if (method1 != null && "isInVivoFreeformMode".equals(method1.getName())) {
                        method = method1;
                    }
                }
                // The result is unboxed to a boolean. Any exception from the lookup or the call is
                // caught below and leaves false.
                isFreeform = (Boolean) method.invoke(obj);
            }
        } catch (Exception e) {
            LogUtil2.logErrorWithThrowable("MultiWindowUtils",
                    "<isWindowModeFreeForm> registerActivityObserver-e = ", e);
        }
        LogUtil2.logDebug("MultiWindowUtils", "isWindowModeFreeForm，ret = " + isFreeform);
        return isFreeform;
    }

    /**
     * 判断当前界面的窗口类型 1：全屏竖屏 2~4：上下分屏（高度占比20-40、40-60、60-80） 5：全屏横屏
     * 6~8：左右分屏（宽度占比20-40、40-60、60-80） 9：自由窗口
     */
    public static int resolveWindowType(Activity context) {
        // 1 is both the result for a null activity and the fallback when a split ratio falls
        // outside every band below.
        int windowType = 1;
        if (null == context) {
            return windowType;
        }
        // Outside multi-window only orientation matters. Any orientation other than portrait,
        // including undefined, maps to 5.
        if (!context.isInMultiWindowMode()) {
            int orientation = context.getResources().getConfiguration().orientation;
            switch (orientation) {
                case Configuration.ORIENTATION_PORTRAIT:
                    return 1;
                case Configuration.ORIENTATION_LANDSCAPE:
                default:
                    return 5;
            }
        }

        //freeform mode should prior to handle
        if (isWindowModeFreeForm(context)) {
            return 9;
        }

        Rect windoeBounds = new Rect();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay();
        Point realSize = new Point();
        d.getRealSize(realSize);
        windoeBounds.set(0, 0, realSize.x, realSize.y);

        // rootWidth is the display's long side and rootHeight its short side, whatever the
        // rotation. A 2400 by 1080 display gives 2400 and 1080 in either orientation.
        int rootWidth = Math.max(windoeBounds.width(), windoeBounds.height());
        int rootHeight = Math.min(windoeBounds.width(), windoeBounds.height());

        int height = context.getResources().getDisplayMetrics().heightPixels;
        int width = context.getResources().getDisplayMetrics().widthPixels;
        // A window exactly as wide as the display's short side is taken as a top-bottom split, and
        // its height is measured against the long side.
        if (width == rootHeight) {
            // The float cast avoids integer division. Height 1200 of 2400 gives 50, so the type is
            // 3; height 700 gives about 29.2, type 2.
            double heightRatio = ((float) height / rootWidth) * 100;
            if (heightRatio > 20 && heightRatio <= 40) {
                return 2;
            } else if (heightRatio > 40 && heightRatio <= 60) {
                return 3;
            } else if (heightRatio > 60 && heightRatio < 80) {
                return 4;
            }
        } else {
            // Any other width is taken as side by side and measured against the long side. Width
            // 1200 of 2400 gives 50, type 7.
            double widthRatio = ((float) width / rootWidth) * 100;
            if (widthRatio > 20 && widthRatio <= 40) {
                return 6;
            } else if (widthRatio > 40 && widthRatio <= 60) {
                return 7;
            } else if (widthRatio > 60 && widthRatio < 80) {
                return 8;
            }
        }
        // Ratios at or below 20, or at 80 and above, fall through to 1 even though the activity is
        // in multi-window mode.
        return windowType;
    }

    /**
     * 分屏侧边类型  左分屏、右分屏
     */
    public static boolean isSideSplitType(int currentSide) {
        return SIDE_LEFT == currentSide || SIDE_RIGHT == currentSide;
    }

    /**
     * 分屏侧边类型   上下分屏
     */
    public static boolean isVerticalSplitType(int currentSide) {
        return SIDE_TOP == currentSide || SIDE_BOTTOM == currentSide;
    }

    /**
     * 获取当前是否左右分屏
     */
    public static boolean isSideSplit(Context context) {
        int currentSide = getCurrentSplitSide(context);
        return SIDE_LEFT == currentSide || SIDE_RIGHT == currentSide;
    }

    /**
     * 获取当前分屏的侧边类型 SIDE_LEFT SIDE_TOP SIDE_RIGHT SIDE_BOTTOM
     */
    public static int getCurrentSplitSide(Context context) {
        int dockSide = SIDE_NONE;
        // Reads the cached flag, not the context. The result stays SIDE_NONE until
        // updateMultiWindowModeInfo has recorded multi-window mode.
        if (!isInMultiWindowMode()) {
            return dockSide;
        }
        final Rect appRect = context.getResources().getConfiguration().windowConfiguration.getBounds();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final DisplayMetrics dm = new DisplayMetrics();
        final Display d = wm.getDefaultDisplay();
        d.getRealMetrics(dm);
        // Real metrics give the full physical display size, so the gaps below are measured from
        // the screen edges.
        final Rect displayBounds = new Rect(0, 0, dm.widthPixels, dm.heightPixels); //屏幕实际尺寸

        // Compares the gap to the left of the window with the gap to its right; the smaller gap
        // marks the docked side. Example: a display 2400 wide and a window from 0 to 1200 give
        // gaps of 0 and 1200, so SIDE_LEFT.
        if ((appRect.left - displayBounds.left) < (displayBounds.right - appRect.right)) {
            dockSide = SIDE_LEFT;
        } else if ((appRect.left - displayBounds.left) > (displayBounds.right - appRect.right)) {
            dockSide = SIDE_RIGHT;
        } else if ((appRect.top - displayBounds.top) < (displayBounds.bottom - appRect.bottom)) {
            // A smaller gap above still counts as the bottom side when the window does not start
            // at the top edge, meaning its top is greater than 0.
            if (appRect.top > 0) {
                dockSide = SIDE_BOTTOM;
            } else {
                dockSide = SIDE_TOP;
            }
        } else if ((appRect.top - displayBounds.top) > (displayBounds.bottom - appRect.bottom)) {
            dockSide = SIDE_BOTTOM;
        }

        // When the gaps are equal on both axes, dockSide stays SIDE_NONE.
        LogUtil2.logInfo("getCurrentSplitSide", " getCurrentDockedSide displayBounds = "
                + displayBounds + " ,mAppBounds = " + appRect + " ,dockSide = " + dockSide);
        return dockSide;
    }

    /** The cached window type applies: the activity shows in a split or free window. */
    public static boolean isSupported() {
        return isInMultiWindowMode();
    }

    /** The cached window type, as resolveWindowType numbers it. */
    public static int getScreenType() {
        return getMultiWindowType();
    }

    /** A split of the portrait screen, narrower than the same split in landscape. */
    public static boolean isCompactType() {
        // Reads only the cached orientation, so any cached portrait state returns true, split or
        // not.
        return !isLandscape();
    }

    /** The window reaches the screen's bottom edge (it is not the top half of a split). */
    public static boolean needsBottomInset(Activity activity) {
        // Outside multi-window, getCurrentSplitSide returns SIDE_NONE, so this returns true. Only
        // a window docked at the top returns false.
        return !isTopSplit(activity);
    }

    /** Refreshes the cached window information when the context is an activity. */
    public static void init(Context context) {
        // Any non-activity context, including null, is ignored and leaves the cache unchanged.
        if (context instanceof Activity) {
            updateMultiWindowModeInfo((Activity) context);
        }
    }

    /** The activity fills the screen: it is in no split or free window. */
    public static boolean isFullWindow(Activity activity) {
        return activity != null && !activity.isInMultiWindowMode();
    }

    public static boolean isMultiWindow(Activity activity) {
        return activity != null && activity.isInMultiWindowMode();
    }

    /** Narrower than 600 dp, where the phone layouts apply. */
    public static boolean isSmallWindow(Activity activity) {
        // Reads the activity's current configuration, so the width is that of its window rather
        // than of the display.
        return activity != null && activity.getResources().getConfiguration().screenWidthDp < 600;
    }

    public static boolean isInFloatingWindow(Activity activity) {
        return activity != null && isWindowModeFreeForm(activity);
    }

    public static boolean isLandscapeWindow(Activity activity) {
        return activity != null && isActivityLandscape(activity);
    }

    /** Wide enough to show the navigation beside the content. */
    public static boolean hasExtraNavigation(Activity activity) {
        return activity != null && !isSmallWindow(activity);
    }

    /** A free (floating) window does not move for the keyboard. */
    public static boolean shouldIgnoreImeInsets(Activity activity) {
        return isInFloatingWindow(activity);
    }

    /** On a foldable, a split window does not move for the keyboard. */
    public static boolean shouldIgnoreImeInsetsOnFold(Activity activity) {
        return isMultiWindow(activity);
    }

    public static int getMultiWindowType() {
        return multiWindowType;
    }

    /**
     * 读取系统设置 smartmultiwindow_freeform，值为1时返回true
     */
    public static boolean hasVivoFreeformTasks(Context context) {
        int value;
        // A null context, or an absent setting, reads as 0 and gives false. Only the exact value 1
        // counts.
        if (context != null) {
            value = Settings.System.getInt(context.getContentResolver(), "smartmultiwindow_freeform", 0);
        } else {
            value = 0;
        }
        LogUtil2.logDebug("MultiWindowUtils", "hasVivoFreeformTasks:" + value);
        return value == 1;
    }

    /**
     * 获取当前分屏是否是顶部分屏
     */
    public static boolean isTopSplit(Context context) {
        int currentSide = getCurrentSplitSide(context);
        return SIDE_TOP == currentSide;
    }

    /**
     * 获取当前分屏是否是上下分屏
     */
    public static boolean isTopOrBottomSplit(Context context) {
        int currentSide = getCurrentSplitSide(context);
        return SIDE_TOP == currentSide || SIDE_BOTTOM == currentSide;
    }

    // The same checks under the names the screens use.

    public static final int ROTATION_NATURAL = android.view.Surface.ROTATION_0;
    public static final int ROTATION_LEFT = android.view.Surface.ROTATION_90;
    public static final int ROTATION_RIGHT = android.view.Surface.ROTATION_270;
    public static final int MODE_PORTRAIT = Configuration.ORIENTATION_PORTRAIT;
    public static final int MODE_LANDSCAPE = Configuration.ORIENTATION_LANDSCAPE;
    /** A foldable shown folded, or any other phone. */
    public static final int STATE_DEFAULT = 0;
    /** A foldable opened out. */
    public static final int STATE_EXPANDED = 1;

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isInMultiWindow() {
        return isInMultiWindowMode();
    }

    public static boolean isInMultiWindow(Context context) {
        // An activity is asked directly; any other context falls back to the cached flag.
        return context instanceof Activity ? ((Activity) context).isInMultiWindowMode() : isInMultiWindowMode();
    }

    public static boolean isMultiWindowMode(Activity activity) {
        return activity != null && activity.isInMultiWindowMode();
    }

    public static boolean isSplitScreen() {
        return isInMultiWindowMode();
    }

    public static boolean isSplitScreenMode() {
        return isInMultiWindowMode();
    }

    public static boolean isSplitScreen(Context context) {
        // Goes through getCurrentSplitSide, so it depends on the cached flag, unlike
        // isMultiWindowMode, which asks the activity.
        return getCurrentSplitSide(context) != SIDE_NONE;
    }

    public static boolean isSplitLeftAndRight(int side) {
        return isSideSplitType(side);
    }

    public static boolean isSplitTopAndBottom(int side) {
        return isVerticalSplitType(side);
    }

    public static boolean isSplitTopAndBottom(Activity activity) {
        return isTopOrBottomSplit(activity);
    }

    public static boolean isFreeformWindow(Activity activity) {
        return isWindowModeFreeForm(activity);
    }

    public static boolean isInFreeformMode(Activity activity) {
        return isWindowModeFreeForm(activity);
    }

    public static boolean hasFreeformWindow(Context context) {
        return hasVivoFreeformTasks(context);
    }

    public static int getWindowType() {
        return getMultiWindowType();
    }

    public static int getWindowMode(Activity activity) {
        return resolveWindowType(activity);
    }

    /** The app fills the screen: neither split nor in a free-form window. */
    public static boolean isFullScreenMode(Activity activity) {
        // The reflective free-form check runs only for a non-null activity outside multi-window
        // mode, because && stops at the first false.
        return activity != null && !activity.isInMultiWindowMode() && !isWindowModeFreeForm(activity);
    }

    public static boolean isTablet() {
        return DeviceUtils.isPad();
    }

    public static boolean isTablet(Context context) {
        return DeviceUtils.isPad();
    }

    public static boolean isFoldable() {
        return DeviceUtils.isFoldable();
    }

    public static boolean isFoldScreen(Context context) {
        return DeviceUtils.isFoldable();
    }

    public static boolean isLargeScreen() {
        return DeviceUtils.isLargeScreen();
    }

    public static boolean isSmallWindowMode() {
        return DeviceUtils.isSmallWindow();
    }

    /** Narrower than the narrowest phone layout, as in a small free-form window. */
    public static boolean isTinyScreen() {
        // Reads the application context's configuration rather than an activity's. 320 dp is a
        // lower cut than the 360 dp and 600 dp checks in DeviceUtils.
        return RemoteControlApplication.getInstance().getResources().getConfiguration().screenWidthDp < 320;
    }

    public static boolean isGestureNavigationEnabled() {
        return ScreenUtils.isFullScreenGesturesEnabled(RemoteControlApplication.getInstance());
    }

    public static boolean isKeyboardVisible(Activity activity) {
        return app.control.ViewUtils.isKeyboardShown(activity);
    }

    public static int getRotation(Activity activity) {
        Display display = activity == null ? null : activity.getDisplay();
        // A null activity, or one with no display, gives ROTATION_NATURAL.
        return display == null ? ROTATION_NATURAL : display.getRotation();
    }

    public static int getScreenMode() {
        return RemoteControlApplication.getInstance().getResources().getConfiguration().orientation;
    }

    public static int getScreenState(Activity activity) {
        // A null activity is passed on, and DeviceUtils.isFoldableUnfolded then looks the device
        // up through the application instance.
        return DeviceUtils.isFoldableUnfolded(activity) ? STATE_EXPANDED : STATE_DEFAULT;
    }
}
