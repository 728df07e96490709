/*
 * Performs one-time startup of the account SDK. It initialises the base library, fills the shared
 * AppPackageInfo singleton from the host app, registers a listener that clears cached account info
 * on logout, and may start account recovery. It then makes sure the login proxy, account-info
 * proxy and domain helper singletons are set up. The static isInited flag makes any later call log
 * an error and return.
 */
package com.evmerel.account.base;

import android.accounts.Account;
import android.content.Context;

import com.evmerel.account.base.common.AccountBaseLib;
import com.evmerel.account.base.data.AccountInfoCache;
import com.evmerel.account.base.data.AppPackageInfo;
import com.evmerel.account.base.manager.AccountDataManager;
import com.evmerel.account.base.manager.AccountHelper;
import com.evmerel.account.base.presenter.OpenIdPresenter;
import com.evmerel.account.base.presenter.AccountInfoErrorImp;
import com.evmerel.account.base.presenter.AccountLoginStub;
import com.evmerel.account.base.presenter.OpenIdDataListener;
import com.evmerel.account.base.presenter.AccountRecoveryTask;
import com.evmerel.account.base.proxy.AccountLoginProxy;
import com.evmerel.account.base.proxy.AccountManagerProxy;
import com.evmerel.account.base.utils.AccountDomainHelper;
import com.evmerel.account.base.utils.AccountLog;
import com.evmerel.account.base.utils.AccountUtils;
import com.evmerel.account.base.utils.BackgroundExecutor;

import vivo.util.VLog;

public class AccountSdkInitHelper {

    public static final String TAG = "AccountSdkInitHelper";

    /**
     * Set only at the very end of init, so a call that throws part way, for example at the
     * passport version check, leaves it false and a later call runs the whole setup again.
     */
    public static boolean isInited = false;

    public static void init(Context context) {
        AccountLog.d(TAG, "------ sdk init begin ------");

        if (isInited) {
            AccountLog.e(TAG, "sdk has inited!");
            return;
        }

        // Must come first, because every later step obtains its context through
        // AccountBaseLib.getContext().
        AccountBaseLib.init(context);

        // Account App Package Info init
        AppPackageInfo appPackageInfo = AppPackageInfo.getInstance();
        Context appContext = AccountBaseLib.getContext();
        // If the base library yields no context, package info stays unfilled, but the rest of init
        // still runs.
        if (appContext != null) {
            appPackageInfo.context = appContext;
            appPackageInfo.packageName = AccountUtils.getAppPackageName(appContext);
            appPackageInfo.versionCode = AccountUtils.getAppVersionCode(appPackageInfo.context);
            appPackageInfo.versionName = AccountUtils.getAppVersionName(appPackageInfo.context);
            appPackageInfo.isDebug = AccountUtils.isAppDebuggable(appPackageInfo.context);
            appPackageInfo.sdkVersionName = "2.1.8.1";
            appPackageInfo.sdkVersion = 2181;
            appPackageInfo.debuggable = AccountUtils.isSystemSign(appContext, appPackageInfo.packageName);
            try {
                appPackageInfo.flags = 1120;
            } catch (Throwable e) {
                AccountLog.d("AppPackageInfo", "app not import account passport sdk");
            }
            appPackageInfo.flags = appPackageInfo.flags;
            // When the passport SDK is present and its flags value is below 1120, a debuggable app
            // fails fast with an exception, while a release app only logs the error.
            if (appPackageInfo.isPassportSdkAvailable() && 1120 > appPackageInfo.flags) {
                AccountLog.e("AppPackageInfo", "Account Passport sdk version is lower than require version");
                if (appPackageInfo.isDebug) {
                    throw new RuntimeException("Account Passport sdk version is lower than require version:1120");
                }
            }
            AccountLog.i("AppPackageInfo",
                    "AccountSDK init packageName:" + appPackageInfo.packageName
                    + ", versionName:" + appPackageInfo.versionName
                    + ", versionCode:" + appPackageInfo.versionCode
                    + ", sdkVersionName:" + appPackageInfo.sdkVersionName
                    + ", sdkVersionCode:" + appPackageInfo.sdkVersion
                    + ", isSystemApp:" + appPackageInfo.debuggable
                    + ", ImportPassportSdk:" + appPackageInfo.isPassportSdkAvailable()
                    + ", isDebug:" + appPackageInfo.isDebug);
            // Reports the version of the installed account app, which is separate from the SDK
            // version constants set above.
            AccountLog.i("AppPackageInfo",
                    "BBKAccount app versionName:" + AccountUtils.getAccountVersionName() + ", versionCode:"
                    + AccountUtils.getAccountVersion());
        }

        // register account exiting listener
        registerAccountExitListener();

        OpenIdPresenter accountCheckPresenter = new OpenIdPresenter();

        // Recovery is attempted only when needsFbeUnlock says so. If the account app supports AIDL
        // password verification, the work runs on the background executor; otherwise account data
        // is requested through a listener. Both paths feed the same OpenIdPresenter.
        if (AccountHelper.needsFbeUnlock(AccountBaseLib.getContext())) {
            if (AccountUtils.isAccountSupportAIDLVerifyPassword()) {
                BackgroundExecutor.getExecutor().execute(new AccountRecoveryTask(accountCheckPresenter));
            } else {
                AccountDataManager.getInstance().requestAccountData(
                        new OpenIdDataListener(accountCheckPresenter));
            }
        }

        // init account login
        AccountLoginProxy accountLoginProxy = AccountLoginProxy.getInstance();
        // Only the AccountLoginStub placeholder is replaced, so a login implementation that was
        // already chosen stays in place.
        if (accountLoginProxy.loginInterface instanceof AccountLoginStub) {
            accountLoginProxy.selectLoginImpl();
        }

        // init account info
        AccountManagerProxy accountManagerProxy = AccountManagerProxy.getInstance();
        // Only the AccountInfoErrorImp placeholder triggers initAccountInfo, so an account-info
        // implementation already set is kept.
        if (accountManagerProxy.accountInfo instanceof AccountInfoErrorImp) {
            accountManagerProxy.initAccountInfo();
        }

        // init account domain
        if (AccountDomainHelper.instance == null) {
            // Double-checked creation, so that concurrent callers end up sharing one
            // AccountDomainHelper.
            synchronized (AccountDomainHelper.class) {
                if (AccountDomainHelper.instance == null) {
                    AccountDomainHelper.instance = new AccountDomainHelper();
                }
            }
        }
        AccountDomainHelper domainHelper = AccountDomainHelper.instance;
        Context domainContext = AccountBaseLib.getContext();
        if (domainContext == null) {
            VLog.e("AccountDomainHelper", "ctx is null when init");
        } else if (domainHelper.context == null) {
            // The helper keeps a device-protected storage context derived from the application
            // context. It is set once, and a context already present is kept.
            domainHelper.context = domainContext.getApplicationContext().createDeviceProtectedStorageContext();
        }

        isInited = true;

        AccountLog.d(TAG, "------ sdk init end ------");
    }

    /**
     * The listener fires on any change to the account list, but it empties the info cache only
     * when BBKAccountManager reports that no account is logged in.
     */
    public static void registerAccountExitListener() {
        AccountLog.d(TAG, "registerAccountExitListener");
        BBKAccountManager.getInstance().registBBKAccountsUpdateListener(new OnBBKAccountsUpdateListener() {
            @Override
            public void onAccountsUpdated(Account[] accounts) {
                if (!BBKAccountManager.getInstance().isLogin()) {
                    AccountManagerProxy.getInstance();
                    AccountLog.i("AccountManagerProxy", "clearCache");
                    AccountInfoCache.getInstance().cache.evictAll();
                }
            }
        });
    }
}
