/*
 * One shared holder for a PackageInfo that other code assigns; until then getVersionCode gives 0
 * and getPackageName an empty string.
 */
package com.vivo.upgradelibrary.common.modulebridge;

import android.content.pm.PackageInfo;

public final class PackageInfoHolder {
    public static final PackageInfoHolder INSTANCE = new PackageInfoHolder();

    public PackageInfo packageInfo;

    public final long getVersionCode() {
        return this.packageInfo == null ? 0L : this.packageInfo.getLongVersionCode();
    }

    public final String getPackageName() {
        return this.packageInfo == null ? "" : this.packageInfo.packageName;
    }
}
