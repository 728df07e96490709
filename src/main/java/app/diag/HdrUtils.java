package app.diag;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.hardware.display.DisplayManager;
import android.view.View;
import android.view.Window;

import java.lang.reflect.Method;

/**
 * HDR 工具类
 * 提供 HDR（高动态范围）显示模式的配置和管理功能
 * 通过 DisplayManager 反射调用 ULTRA_HDR_UI 相关 API
 */
public abstract class HdrUtils {

    /**
     * 判断窗口当前的 ColorMode 是否已是 HDR 模式
     *
     * @param window View 所属的 Window
     * @return true 表示已处于 HDR 模式
     */
    public static boolean isHdrColorMode(Window window) {
        // Modes 2, 3 and 800 all count as already HDR, so applyHdrMode leaves such windows
        // untouched.
        int colorMode = window.getAttributes().getColorMode();
        return colorMode == 2 ||
               colorMode == 3 ||
               colorMode == 800;
    }

    /**
     * Silently does nothing for a null view; logs a warning when no Activity window is found.
     */
    public static void enableHdr(View view, boolean hdrSupported, int colorMode, float hdrHeadroom) {
        if (view == null) {
            return;
        }
        Window window = findWindow(view);
        if (window == null) {
            RenderLog.warn("HdrUtils", "enableHdr(View): cannot resolve Window from view=" + view + ", context=" + view.getContext());
            return;
        }
        applyHdrMode(window, view.getContext(), hdrSupported, colorMode, hdrHeadroom);
    }

    /**
     * 遍历 ContextWrapper 链，找到所属 Activity 的 Window 实例。
     */
    public static Window findWindow(View view) {
        Context context = view.getContext();
        // Unwraps wrappers until an Activity appears; an application context ends the loop with
        // null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return ((Activity) context).getWindow();
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * 应用 HDR 模式到指定窗口
     * 通过反射调用 DisplayManager.isUltraHdrUiSupport() 判断 ULTRA_HDR_UI 支持。
     *
     * @param window       目标窗口
     * @param context      应用上下文
     * @param hdrSupported 是否启用 HDR
     * @param colorMode    启用时设置的 ColorMode
     * @param hdrHeadroom  HDR 色彩余量
     */
    public static void applyHdrMode(Window window, Context context,
                                    boolean hdrSupported, int colorMode, float hdrHeadroom) {
        // 窗口已处于 HDR 色彩模式时不做处理
        if (isHdrColorMode(window)) {
            return;
        }
        // isUltraHdrUiSupport is looked up on DisplayManager itself only, so its absence is caught
        // and logged with no mode change.
        DisplayManager display = (DisplayManager)context.getSystemService(Context.DISPLAY_SERVICE);
        try {
            Method method = DisplayManager.class.getDeclaredMethod("isUltraHdrUiSupport");
            boolean isUltraHdr = (boolean) method.invoke(display);
            if (isUltraHdr) {
                if (hdrSupported) {
                    window.setColorMode(colorMode);
                    window.setDesiredHdrHeadroom(hdrHeadroom);
                } else {
                    // Disabling resets the window to mode 0 and zero headroom.
                    window.setColorMode(0);
                    window.setDesiredHdrHeadroom(0);
                }
            }
        } catch (Exception e) {
            RenderLog.errorWithCause("HdrUtils", "applyHdr: Exception:", e);
        }
    }
}
