/*
 * Collects facts about the host app and this library, such as package name, versions, debuggable
 * flag and signature status, into one lazily created singleton whose public fields other code
 * reads. init must be called with a non-null Context before the getters return anything but
 * defaults. It fills the app fields through AccountUtils, sets the fixed library version values,
 * then derives the Passport version and checks it, throwing only in debuggable builds when that
 * version is too low. The singleton keeps the Context passed to init.
 */
package com.evmerel.account.base.data;

import android.content.Context;

import com.evmerel.account.base.utils.AccountUtils;
import com.evmerel.account.base.utils.AccountLog;

public class AccountAppPackageInfo {

    public static final String TAG = "AppPackageInfo";

    public int mPassportSdkVersion = 0;
    // 当前app的包名
    public String mPackageName;
    // 当前应用的版本名
    public String mVersionName;
    // 当前应用的版本号
    public int mVersionCode;
    // 当前库的版本名
    public String mSdkVersionName;
    // 当前库的版本号
    public int mSdkVersionCode;
    // 当前应用是否是系统签名
    public boolean mIsSystemApp;
    // 当前是否Debuggable
    public boolean mIsDebug;
    public Context mContext;

    /**
     * Published through a volatile field so that the double-checked locking in getInstance never
     * hands another thread a partly constructed object.
     */
    public static volatile AccountAppPackageInfo instance;

    public static AccountAppPackageInfo getInstance() {
        // The unlocked check skips the class lock once the instance exists; the second check
        // inside the lock stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (AccountAppPackageInfo.class) {
                if (instance == null) {
                    instance = new AccountAppPackageInfo();
                }
            }
        }
        return instance;
    }

    /**
     * 是否集成该系统库
     */
    public boolean isImportPassportSdk() {
        // Zero, the field's starting value, means no Passport library; genPassportSdkVersion
        // replaces it during init.
        return mPassportSdkVersion > 0;
    }

    /**
     * 是否系统应用
     */
    private boolean isSystemApp() {
        String value = AccountUtils.getAppMetaData(mContext, "com.evmerel.account.base.signature");
        // Any value other than the exact string non-system counts as a system app.
        if (!"non-system".equals(value)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 生成当前库的版本号，作用于系统sdk
     */
    private int genPassportSdkVersion() {
        try {
            // Assigns the required minimum 1100 without any lookup, so after init
            // isImportPassportSdk is true and the check below finds 1100 > 1100 false, neither
            // logging nor throwing.
            mPassportSdkVersion = 1100;
        } catch (Throwable e) {
            AccountLog.d(TAG, "app not import account passport sdk");
        }
        return mPassportSdkVersion;
    }

    /**
     * 导入Passport库时检查其版本，debug下版本过低直接抛出异常
     */
    private void checkPassportSdkVersion() {
        // A value below 1100 logs an error in every build, but throws only when the app is
        // debuggable, so release builds carry on.
        if (1100 > mPassportSdkVersion) {
            AccountLog.e(TAG, "Account Passport sdk version is lower than require version");
            if (mIsDebug) {
                throw new RuntimeException("Account Passport sdk version is lower than require version:"
                        + 1100);
            }
        }
    }

    public void init(Context context) {
        // With a null Context every field keeps its default (null, 0 or false) and the version
        // check is skipped.
        if (context == null) {
            return;
        }
        this.mContext = context;
        this.mPackageName = AccountUtils.getAppPackageName(context);
        this.mVersionCode = AccountUtils.getAppVersionCode(this.mContext);
        this.mVersionName = AccountUtils.getAppVersionName(this.mContext);

        // Must be set before checkPassportSdkVersion runs below, since that check uses it to
        // decide whether to throw.
        this.mIsDebug = AccountUtils.isAppDebuggable(this.mContext);

        // The library version name and code are fixed values here, not read from a package; 2103
        // repeats the digits of the name.
        this.mSdkVersionName = "2.1.0.3";
        this.mSdkVersionCode = 2103;
        // getPackageName returns the mPackageName assigned above, so this line has to stay after
        // that assignment.
        this.mIsSystemApp = AccountUtils.isSystemSign(context, getPackageName());

        // 当前app导入AccountPassport库的版本号
        this.mPassportSdkVersion = genPassportSdkVersion();
        // 导入Passport库，需要做Passport库的版本检查
        if (isImportPassportSdk()) {
            checkPassportSdkVersion();
        }
        AccountLog.i(TAG, "AccountSDK init packageName:" + mPackageName + ", versionName:" + mVersionName
                + ", versionCode:" + mVersionCode + ", sdkVersionName:" + mSdkVersionName + ", sdkVersionCode:"
                + mSdkVersionCode + ", isSystemApp:" + mIsSystemApp + ", ImportPassportSdk:" + isImportPassportSdk()
                + ", isDebug:" + mIsDebug);
        AccountLog.i(TAG, "SysAccount app" + " versionName:" + AccountUtils.getAccountVersionName()
                + ", versionCode:" + AccountUtils.getAccountVersion());
    }

    public boolean appIsSystemApp() {
        return mIsSystemApp;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public int getPassportSdkVersion() {
        return mPassportSdkVersion;
    }

    public int getSdkVersionCode() {
        return mSdkVersionCode;
    }

    public String getSdkVersionName() {
        return mSdkVersionName;
    }

    public int getVersionCode() {
        return mVersionCode;
    }

    public String getVersionName() {
        return mVersionName;
    }

}
