/*
 * Holds the host app's package name, version name and version code, read once from the
 * PackageManager when the shared instance is first built. getInstance creates that instance lazily
 * with double-checked locking on the volatile field. AccountBaseLib.getContext() must already
 * return a usable Context before the first call.
 */
package com.evmerel.account.base.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.evmerel.account.base.common.AccountBaseLib;

public class AccountAppInfo {
    public String packageName;
    public String versionName;
    public int versionCode;

    public static volatile AccountAppInfo instance;

    public AccountAppInfo() {
        Context context = AccountBaseLib.getContext();
        packageName = context.getPackageName();
        try {
            PackageInfo pkgInfo =
                    context.getPackageManager().getPackageInfo(packageName, 0);
            versionName = pkgInfo.versionName;
            versionCode = pkgInfo.versionCode;
        } catch (Exception e) {
            AccountLog.d("AccountAppInfo", "", e);
        }
    }

    public static AccountAppInfo getInstance() {
        if (instance == null) {
            synchronized (AccountAppInfo.class) {
                if (instance == null) {
                    instance = new AccountAppInfo();
                }
            }
        }
        return instance;
    }
}
