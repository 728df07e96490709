/*
 * Loads the PackageInfo of a named package when constructed, through the app context from
 * ModuleBridgeManager. Any failure, including a package that is not installed or a missing
 * context, is reported and leaves packageInfo null, so getVersionCode returns 0.
 */
package com.vivo.upgradelibrary.common.modulebridge;

import android.content.pm.PackageInfo;

import com.vivo.upgradelibrary.ErrorReporter;

public final class PackageInfoUtils {
    public PackageInfo packageInfo;

    public final void loadPackageInfo(String packageName) {
        try {
            packageInfo = ModuleBridgeManager.INSTANCE.getAppContext().getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception ex) {
            ErrorReporter.logException("Exception:", ex, "PackageInfoUtils", ex);
        }
    }

    public final long getVersionCode() {
        return this.packageInfo == null ? 0L : this.packageInfo.getLongVersionCode();
    }

    public PackageInfoUtils(String packageName) {
        this.loadPackageInfo(packageName);
    }
}
