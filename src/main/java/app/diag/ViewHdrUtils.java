/*
 * Applies HDR info to Paint and Shader objects through hidden setHdrInfo methods, but only while
 * HDR is enabled. isHdrEnabled runs the support check lazily, using an application context
 * obtained through ActivityThread when none is cached. Reflected methods and the context are
 * cached in static fields after the first successful lookup.
 */
package app.diag;

import android.app.Application;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Shader;
import android.hardware.display.DisplayManager;

import java.lang.reflect.Method;

/**
 * View HDR 工具类
 * 提供 HDR 支持检查和画笔/渲染器的 HDR 信息设置功能
 */
public abstract class ViewHdrUtils {

    public static boolean hdrChecked;
    public static boolean hdrSupported;
    public static Boolean hdrAllowed;
    public static Method setPaintHdrInfoMethod;
    public static Method setShaderHdrInfoMethod;
    public static Context appContext;

    /**
     * 检查设备是否支持 HDR
     * @param context 应用上下文
     */
    public static void checkHdrSupport(Context context) {
        if (hdrChecked) {
            return;
        }
        // The flag is set before the reflective call, so a failing check is never repeated and
        // hdrSupported stays false.
        hdrChecked = true;
        try {
            DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
            Method method = DisplayManager.class.getDeclaredMethod("isUltraHdrUiSupport"); // 通过反射判断设备是否支持 HDR
            // Unboxing a null result would throw; it is caught below, so hdrSupported stays false.
            hdrSupported = (Boolean) method.invoke(displayManager);
            RenderLog.debug("ViewHdrUtils", "checkIsSupportHDR:" + hdrSupported);
        } catch (Exception e) {
            RenderLog.debug("ViewHdrUtils", "checkIsSupportHDR: false");
        }
    }

    /**
     * 获取 ApplicationContext
     * @return ApplicationContext 或 null
     */
    public static Context getAppContext() {
        // Once found, the context is reused, and the ActivityThread lookup runs only while this is
        // still null.
        if (appContext != null) {
            return appContext;
        }
        // 反射方式获取 Application Context
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Method currentApplicationMethod = activityThreadClass.getDeclaredMethod("currentApplication");
            // setAccessible is needed because currentApplication is not public API.
            currentApplicationMethod.setAccessible(true);
            Application application = (Application) currentApplicationMethod.invoke(null);
            if (application != null) {
                appContext = application.getApplicationContext();
                RenderLog.debug("ViewHdrUtils", "Successfully get ApplicationContext via reflection");
                return appContext;
            }
        } catch (Exception e) {
            RenderLog.warn("ViewHdrUtils", "Failed to get ApplicationContext via reflection: " + e.getMessage());
        }
        RenderLog.warn("ViewHdrUtils", "ApplicationContext is not available");
        return null;
    }

    /**
     * 检查是否允许使用 HDR
     * @return true 如果允许使用 HDR
     */
    public static boolean isHdrAllowed() {
        // Defaults to true on first use, and this class never assigns false, so here HDR depends
        // only on hdrSupported.
        if (hdrAllowed == null) {
            hdrAllowed = true;
        }
        return hdrAllowed;
    }

    /**
     * 检查 HDR 是否启用（支持且允许）
     * @return true 如果 HDR 已启用
     */
    public static boolean isHdrEnabled() {
        // 如果未检查过 HDR 支持，尝试获取 Context 并检查（独立于 isHdrAllowed）
        if (!hdrChecked) {
            // Without an application context the check is skipped and hdrChecked stays false, so
            // the next call tries again.
            Context context = getAppContext();
            if (context != null) {
                checkHdrSupport(context);
            }
        }
        return hdrSupported && isHdrAllowed();
    }

    /**
     * 设置 Paint 的 HDR 信息
     * @param paint 画笔
     * @param isHdrRender 是否支持 HDR 渲染
     * @param maxHdrRatio HDR 最大亮度比例
     */
    public static void setPaintHdrInfo(Paint paint, boolean isHdrRender, float maxHdrRatio) {
        if (!isHdrEnabled()) {
            return;
        }
        try {
            // The method is looked up and made accessible once, then reused for every paint.
            if (setPaintHdrInfoMethod == null) {
                setPaintHdrInfoMethod = Paint.class.getDeclaredMethod("setHdrInfo",
                        boolean.class, float.class);
                setPaintHdrInfoMethod.setAccessible(true);
            }
            // If the lookup fails, the field stays null and each later call retries it and logs
            // the error.
            setPaintHdrInfoMethod.invoke(paint, isHdrRender, maxHdrRatio);
        } catch (Exception e) {
            RenderLog.error("ViewHdrUtils", "sSetPaintHdrInfo error");
        }
    }

    /**
     * 设置 Shader 的 HDR 信息
     * @param shader 渲染器
     * @param isHdrRender 是否支持 HDR 渲染
     * @param maxHdrRatio HDR 最大亮度比例
     */
    public static void setShaderHdrInfo(Shader shader, boolean isHdrRender, float maxHdrRatio) {
        if (!isHdrEnabled()) {
            return;
        }
        try {
            // The shader method is cached separately from the paint method, with the same
            // lookup-once and retry-on-failure behavior.
            if (setShaderHdrInfoMethod == null) {
                setShaderHdrInfoMethod = Shader.class.getDeclaredMethod("setHdrInfo",
                        boolean.class, float.class);
                setShaderHdrInfoMethod.setAccessible(true);
            }
            // Arguments are passed through unchecked, so the meaning of maxHdrRatio is left to
            // Shader.setHdrInfo.
            setShaderHdrInfoMethod.invoke(shader, isHdrRender, maxHdrRatio);
        } catch (Exception e) {
            RenderLog.error("ViewHdrUtils", "sSetShaderHdrInfo error");
        }
    }
}
