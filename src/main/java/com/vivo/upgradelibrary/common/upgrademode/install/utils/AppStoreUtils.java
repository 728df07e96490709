/*
 * Finds the store through its status provider authority rather than a package name, so whichever
 * package claims that authority is the one whose version is read.
 */
package com.vivo.upgradelibrary.common.upgrademode.install.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import com.vivo.upgradelibrary.common.log.Logger;

/**
 * The app store as the upgrade's app store guide sees it.
 */
public final class AppStoreUtils {
    private static final String APP_STATUS_AUTHORITY = "com.evmerel.appstore.provider.appstatus";

    /**
     * The version code of the app that answers the app store's status provider, -1 when there is
     * none.
     */
    public static int getAppStoreVersion(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            ProviderInfo provider = packageManager.resolveContentProvider(APP_STATUS_AUTHORITY, 0);
            if (provider == null) {
                return -1;
            }
            // getLongVersionCode is cast to int, so a code above the int range keeps only its low
            // 32 bits.
            return (int) packageManager.getPackageInfo(provider.packageName, 0).getLongVersionCode();
        } catch (Exception e) {
            // Any failure, such as the package disappearing between the two lookups, also gives
            // -1, just like a missing provider.
            Logger.logError("AppStoreUtils", "getAppStoreVersion " + e);
            return -1;
        }
    }
}
