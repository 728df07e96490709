/*
 * Gives the app's own module id, as ModuleUtil finds it from the manifest or from the id set at
 * init; null when neither yields a module.
 */
package com.vivo.vcodecommon;

import android.content.Context;

import com.vivo.vcode.bean.ModuleInfo;
import com.vivo.vcodecommon.module.ModuleUtil;

/**
 * Facts about the app's package as a tracker module.
 */
public final class PackageUtil {
    private PackageUtil() {
    }

    /**
     * The module id the app's manifest names, or null.
     */
    public static String getMyModuleId(Context context) {
        ModuleInfo moduleInfo = ModuleUtil.getMyModuleInfo(context);
        return moduleInfo == null ? null : moduleInfo.getModuleId();
    }
}
