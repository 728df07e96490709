/*
 * Reads screen size and navigation-mode state, and builds view animators for dimming layers and
 * sliding panels. Both mode checks read one secure setting, navigation_gesture_on. The usable
 * height takes the real display height and subtracts the navigation bar height when that setting
 * reports a bottom bar. The four animator builders share one pattern: set duration, interpolator
 * and any non-null listeners, make the view visible, and return the animator unstarted, so the
 * caller must start it. The later methods are aliases of these checks or forward to DeviceUtils
 * and the drag-drop helpers.
 */
package app.util3;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Interpolator;

public abstract class ScreenUtils {

    //是否全面屏
    public static boolean isFullScreenGesturesEnabled(Context context) {
        // A device without this setting yields the default 0, so it reads as bottom-bar navigation
        // and this check returns false.
        int mode = Settings.Secure.getInt(context.getContentResolver(), "navigation_gesture_on", 0);
        LogUtil2.logInfo("checkDeviceFullScreenGestures", "gesture : " + mode);

        //0:表示底部导航，1:左右滑动返回,2:表示全面屏导航
        if (mode == 2) {
            return true;
        }
        return false;
    }

    //是否虚拟导航栏
    public static boolean hasNavigationBar(Context context) {
        // With the same default of 0, a device lacking the setting counts as having a navigation
        // bar.
        int mode = Settings.Secure.getInt(context.getContentResolver(), "navigation_gesture_on", 0);
        LogUtil2.logInfo("checkDeviceHasNavigationBar", "gesture : " + mode);

        //0:表示底部导航，1:左右滑动返回,2:表示全面屏导航
        if (mode == 0) {
            return true;
        }
        return false;
    }


    //高度 = 屏幕高度 - 虚拟导航的高度
    public static float getUsableScreenHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) activity.getWindowManager();
        // getRealMetrics reports the full physical display including system bars, which is why the
        // bar height is taken off next; with heightPixels 2400 and a 126-pixel bar the result is
        // 2274.
        wm.getDefaultDisplay().getRealMetrics(metrics);


        float height = metrics.heightPixels;
        if (hasNavigationBar(activity)) {
            height -= getNavigationBarHeight(activity);
        }
        return height;
    }

    public static int getNavigationBarHeight(Context context) {
        // The test is whether the framework declares a resource named config_showNavigationBar;
        // when the lookup returns 0 no such resource exists and the height reported is 0.
        boolean hasSoftwareNavigationBar = context.getResources()
                .getIdentifier("config_showNavigationBar", "bool", "android") != 0;
        if (!hasSoftwareNavigationBar) {
            return 0;
        }

        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        // Converts the framework dimension to whole pixels for the current screen density.
        return context.getResources().getDimensionPixelSize(id);
    }

    public static int getRealScreenHeight(Context context) {
        int height = 0;
        // The height stays 0 when the window service is unavailable.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            Point point = new Point();
            // getRealSize covers the areas taken by system bars as well as the app's own space.
            display.getRealSize(point);
            height = point.y;
        }
        return height;
    }

    public static int getRealScreenWidth(Context context) {
        int width = 0;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            Point point = new Point();
            display.getRealSize(point);
            // The width has the same 0 fallback as the height when there is no window manager.
            width = point.x;
        }
        return width;
    }

    public static Animator fadeOutAnimator(
            Activity activity,
            View contentView,
            long animationDuration,
            Interpolator interpolator,
            Animator.AnimatorListener animatorListener,
            ValueAnimator.AnimatorUpdateListener updateListener) {

        // Fades from 0.4 alpha down to fully transparent, the reverse of fadeInAnimator, so the
        // pair moves a view between 40 percent opacity and invisible.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(contentView, "Alpha", 0.4f, 0.0f);
        objectAnimator.setDuration(animationDuration);
        objectAnimator.setInterpolator(interpolator);
        if (animatorListener != null) {
            objectAnimator.addListener(animatorListener);
        }
        if (updateListener != null) {
            objectAnimator.addUpdateListener(updateListener);
        }
        // The view must be visible for the fade to show once the caller starts it; nothing here
        // hides it again when alpha reaches 0.
        contentView.setVisibility(View.VISIBLE);
        return objectAnimator;
    }

    public static Animator fadeInAnimator(
            Activity activity,
            View contentView,
            long animationDuration,
            Interpolator interpolator,
            Animator.AnimatorListener animatorListener,
            ValueAnimator.AnimatorUpdateListener updateListener) {

        // Rises only to 0.4 alpha, the same level fadeOutAnimator starts from.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(contentView, "Alpha", 0.0f, 0.4f);
        objectAnimator.setDuration(animationDuration);
        objectAnimator.setInterpolator(interpolator);
        if (animatorListener != null) {
            objectAnimator.addListener(animatorListener);
        }
        if (updateListener != null) {
            objectAnimator.addUpdateListener(updateListener);
        }
        contentView.setVisibility(View.VISIBLE);
        return objectAnimator;
    }

    public static Animator slideDownAnimator(
            Activity activity,
            View contentView,
            long animationDuration,
            Interpolator interpolator,
            Animator.AnimatorListener animatorListener,
            ValueAnimator.AnimatorUpdateListener updateListener) {

        // The measured height is only set after layout; if it is 0, the animation runs without
        // moving the view.
        float contentHeight = contentView.getMeasuredHeight();
        // Moves the view from its laid-out position down by its own height, ending below the space
        // it occupied.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(contentView, "TranslationY", 0f, contentHeight);
        objectAnimator.setDuration(animationDuration);
        objectAnimator.setInterpolator(interpolator);
        if (animatorListener != null) {
            objectAnimator.addListener(animatorListener);
        }
        if (updateListener != null) {
            objectAnimator.addUpdateListener(updateListener);
        }
        contentView.setVisibility(View.VISIBLE);
        return objectAnimator;
    }

    public static Animator slideUpAnimator(
            Activity activity,
            View contentView,
            long animationDuration,
            Interpolator interpolator,
            Animator.AnimatorListener animatorListener,
            ValueAnimator.AnimatorUpdateListener updateListener) {

        float contentHeight = contentView.getMeasuredHeight();
        float alUsableScreenHeight = ScreenUtils.getUsableScreenHeight(activity);
        if (contentHeight <= 0) {
            //未测出高度时，用可用屏幕高度减去当前Y值
            contentHeight = alUsableScreenHeight - contentView.getY();
        }
        // Starts shifted down by contentHeight and ends at translation 0; an unmeasured view at y
        // 1800 with a usable height of 2274 starts 474 pixels lower.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(contentView, "TranslationY", contentHeight, 0f);
        objectAnimator.setDuration(animationDuration);
        objectAnimator.setInterpolator(interpolator);
        if (animatorListener != null) {
            objectAnimator.addListener(animatorListener);
        }
        if (updateListener != null) {
            objectAnimator.addUpdateListener(updateListener);
        }
        contentView.setVisibility(View.VISIBLE);
        return objectAnimator;
    }

    // The same checks under the names the screens use.

    public static int getScreenHeight(Context context) {
        return getRealScreenHeight(context);
    }

    public static int getScreenWidth(Context context) {
        return getRealScreenWidth(context);
    }

    public static boolean isGestureMode(Context context) {
        return isFullScreenGesturesEnabled(context);
    }

    public static boolean isGestureNavigation(Context context) {
        return isFullScreenGesturesEnabled(context);
    }

    public static boolean isNavigationBarEnabled(Context context) {
        return hasNavigationBar(context);
    }

    public static boolean isNavigationBarVisible(Context context) {
        return hasNavigationBar(context);
    }

    /** Files dragged off the remote screen need a window beside it to drop into. */
    public static boolean isDragEnabled() {
        // Uses the application-wide context, so callers need no context of their own.
        Context context = com.vivo.remotecontrol.RemoteControlApplication.getInstance();
        return app.dragdrop.MobileNetworkUtils.isMultiTaskMode(context) || app.dragdrop.MobileNetworkUtils.isFreeWindowMode(context);
    }

    public static boolean isLandscape(Context context) {
        // Reads the configuration of the given context, so an activity context reports its own
        // current orientation.
        return context.getResources().getConfiguration().orientation
                == android.content.res.Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isLargeScreen(Activity activity) {
        return DeviceUtils.isLargeScreen(activity);
    }

    public static boolean isPad() {
        return DeviceUtils.isPad();
    }

    public static boolean isTablet() {
        return DeviceUtils.isPad();
    }

    public static boolean isFoldable() {
        return DeviceUtils.isFoldable();
    }

    public static boolean isFoldExpanded(Activity activity) {
        return DeviceUtils.isFoldableUnfolded(activity);
    }

    /** Whether the phone's screen has a camera cut-out. */
    public static boolean hasDisplayCutout(Context context) {
        // Context.getDisplay needs API level 30 and throws for a context not tied to a display; a
        // null cutout means the display has none.
        android.view.Display display = context.getDisplay();
        return display != null && display.getCutout() != null;
    }
}
