/*
 * Switches a view's window or a whole window into an HDR color mode and sets how much HDR headroom
 * it asks for. Both methods do nothing unless the static enabled flag is true. Both share one
 * cached answer to whether the display supports the feature. That answer is probed by reflection
 * on the first call from either method and reused by every later call. Changes are applied only on
 * Android releases from VANILLA_ICE_CREAM onward, and any exception is logged rather than thrown.
 */
package app.display;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.torviria.core.utils.LogUtils;

import java.lang.reflect.Method;

/**
 * hdr工具类
 */
public abstract class HdrUtils {

    /**
     * HDR使能开关
     */
    public static boolean enabled;
    /**
     * 系统是否支持hdr属性
     */
    public static Boolean ultraHdrSupported = null;

    /**
     * 给view应用hdr
     */
    public static void applyHdrToView(View v, boolean enable) {
        // While disabled, even the support probe is skipped, so ultraHdrSupported stays null until
        // a call is made with enabled set.
        if (!enabled) {
            return;
        }
        // Null means not yet probed; the result is cached for both methods, and a failed probe
        // caches false so it is never retried.
        if (ultraHdrSupported == null) {
            try {
                DisplayManager displayManager = (DisplayManager) v.getContext().getSystemService(Context.DISPLAY_SERVICE);
                // The method is looked up by name through reflection; if the platform lacks it,
                // getDeclaredMethod throws and the catch below records no support.
                Method method = DisplayManager.class.getDeclaredMethod("isUltraHdrUiSupport");
                boolean result = (boolean) method.invoke(displayManager, (Object[]) null);
                ultraHdrSupported = result;
            } catch (Exception e) {
                LogUtils.logFailure("VHdrUtils", "isUltraHdrUiSupport: Exception:", e);
                ultraHdrSupported = false;
            }
        }
        try {
            if (ultraHdrSupported) {
                ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                // Only a view added straight through a WindowManager carries
                // WindowManager.LayoutParams; any other view is left unchanged.
                if (layoutParams instanceof WindowManager.LayoutParams) {
                    WindowManager.LayoutParams attrs = (WindowManager.LayoutParams) layoutParams;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                        attrs.setColorMode(300);
                        if (enable) {
                            // Headroom is the ratio of HDR white to SDR white, so 2 asks for up to
                            // twice SDR brightness while 1 asks for none beyond SDR.
                            attrs.setDesiredHdrHeadroom(2f);
                        } else {
                            attrs.setDesiredHdrHeadroom(1f);
                        }
                        WindowManager windowManager = (WindowManager) v.getContext().getSystemService(Context.WINDOW_SERVICE);
                        if (windowManager != null) {
                            // Editing attrs alone changes nothing on screen; the window manager
                            // must be handed the params again for them to take effect.
                            windowManager.updateViewLayout(v, attrs);
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.logFailure("VHdrUtils", "isUltraHdrUiSupport: Exception:", e);
        }
    }

    /**
     * 给window应用hdr
     */
    public static void applyHdrToWindow(Window window, boolean enable) {
        if (!enabled) {
            return;
        }
        if (ultraHdrSupported == null) {
            try {
                DisplayManager displayManager = (DisplayManager) window.getContext().getSystemService(Context.DISPLAY_SERVICE);
                Method method = DisplayManager.class.getDeclaredMethod("isUltraHdrUiSupport");
                boolean result = (boolean) method.invoke(displayManager, (Object[]) null);
                ultraHdrSupported = result;
            } catch (Exception e) {
                LogUtils.logFailure("VHdrUtils", "isUltraHdrUiSupport: Exception:", e);
                ultraHdrSupported = false;
            }
        }
        try {
            // Unlike the view path, a Window is changed directly, so no layout-param type check or
            // updateViewLayout call is needed.
            if (ultraHdrSupported && Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                window.setColorMode(300);
                if (enable) {
                    window.setDesiredHdrHeadroom(2f);
                } else {
                    window.setDesiredHdrHeadroom(1f);
                }
            }
        } catch (Exception e) {
            LogUtils.logFailure("VHdrUtils", "isUltraHdrUiSupport: Exception:", e);
        }
    }


}
