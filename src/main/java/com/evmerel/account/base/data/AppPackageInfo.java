/*
 * Holds one shared record of package and SDK details in public fields that other code fills and
 * reads, and checks whether the passport provider class can be loaded. Only the singleton getter
 * and that class check contain logic.
 */
package com.evmerel.account.base.data;

import android.content.Context;

import com.evmerel.account.base.utils.AccountLog;

/**
 * AccountApp程序的信息
 */
public class AppPackageInfo {

    public static volatile AppPackageInfo sInstance;
    public Context context;
    public String versionName;
    public int versionCode;
    public String packageName;
    public int sdkVersion;
    public String signKey;
    public boolean debuggable;
    public boolean installed;
    public int flags;
    public boolean isDebug;
    public String sdkVersionName;

    /**
     * Double-checked locking on a volatile field creates at most one instance, even when several
     * threads make the first call at once.
     */
    public static AppPackageInfo getInstance() {
        if (sInstance == null) {
            synchronized (AppPackageInfo.class) {
                if (sInstance == null) {
                    sInstance = new AppPackageInfo();
                }
            }
        }
        return sInstance;
    }

    public boolean isPassportSdkAvailable() {
        boolean isPassportProviderAvailable;
        try {
            // Loading by name rather than by a direct reference lets this run when the passport
            // module is absent. Any Throwable, including a missing-class error, counts as not
            // available, and the check is repeated and logged on every call.
            Class.forName("com.evmerel.account.base.passport.provider.AccountPassportProvider");
            isPassportProviderAvailable = true;
        } catch (Throwable e) {
            isPassportProviderAvailable = false;
            AccountLog.warn("AppPackageInfo","not implement account passport sdk");
        }
        AccountLog.info("AppPackageInfo","implement account passport sdk :" + isPassportProviderAvailable);
        return isPassportProviderAvailable;
    }
}
