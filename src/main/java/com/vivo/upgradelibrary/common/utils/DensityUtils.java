/*
 * Resets a context's display density to the device's initial density.
 * getDefaultDensityConfiguration asks the window manager service, through reflection, for display
 * 0's initial density, and applyDisplayDensity installs that Configuration as an override on the
 * given ContextThemeWrapper.
 */
package com.vivo.upgradelibrary.common.utils;

import android.content.res.Configuration;
import android.view.ContextThemeWrapper;

import com.vivo.upgradelibrary.common.log.Logger;

import java.lang.reflect.Method;

/**
 * 屏幕相关操作工具类
 *
 */
public abstract class DensityUtils {
    /**
     * 恢复系统设置density到出厂默认值
     */
    public static void applyDisplayDensity(ContextThemeWrapper context) {
        if (context == null) {
            return;
        }
        try {
            // ContextThemeWrapper rejects an override after its resources exist or a second
            // override, so this must run early; such a failure is only logged.
            context.applyOverrideConfiguration(getDefaultDensityConfiguration());
        } catch (Exception e) {
            Logger.logError("DensityUtils", "applyOverrideConfiguration for context " + context
                    + "with exception " + e.getMessage());
        }
    }

    /**
     * 反射获取系统默认密度configuration
     *
     * @return configuration
     */
    public static Configuration getDefaultDensityConfiguration() {
        Configuration configuration = new Configuration();
        int density = -1;
        try {
            final Class<?> cls = Class.forName("android.view.WindowManagerGlobal");
            final Method mtd = cls.getMethod("getWindowManagerService");
            mtd.setAccessible(true);
            // getWindowManagerService is static, so the receiver passed to invoke is ignored.
            Object wmService = mtd.invoke(cls);
            final Method mtd1 = wmService.getClass().getMethod("getInitialDisplayDensity", new Class[] {Integer.TYPE});
            mtd1.setAccessible(true);
            density = (Integer) mtd1.invoke(wmService, new Object[] {0});
        } catch (Exception e) {
            Logger.logError("DensityUtils", "getDefaultDisplayDensity," + e);
        }

        // If reflection failed, density is still -1 and an unmodified new Configuration is
        // returned.
        if (density != -1 && configuration.densityDpi != density) {
            configuration.densityDpi = density;
        }

        return configuration;
    }
}
