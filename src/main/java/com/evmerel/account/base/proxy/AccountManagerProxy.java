/*
 * Singleton facade for reading account data that delegates to one AccountInfoInterface. The
 * delegate is chosen at construction by device type, account version, system-app status and
 * passport SDK availability, the same branches as the login selection. Most getters first check
 * AccountInfoCache for a fresh entry under a fixed key; otherwise they ask the delegate and store
 * only non-empty results. getSignKey, getVivoId and getUserName bypass the cache. getvivoToken
 * builds on getvivoTokenNew, and isLogin may start a background sync before answering.
 */
package com.evmerel.account.base.proxy;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmerel.account.base.common.AccountBaseLib;
import com.evmerel.account.base.common.absinterface.AccountInfoInterface;
import com.evmerel.account.base.data.AccountAppPackageInfo;
import com.evmerel.account.base.data.AccountInfoCache;
import com.evmerel.account.base.data.AppPackageInfo;
import com.evmerel.account.base.manager.AccountHelper;
import com.evmerel.account.base.passport.PassportInfoPresenter;
import com.evmerel.account.base.presenter.AccountInfoErrorImp;
import com.evmerel.account.base.presenter.LoginStatusChecker;
import com.evmerel.account.base.presenter.NonSysAccountInfoProvider;
import com.evmerel.account.base.presenter.SysAccountInfo;
import com.evmerel.account.base.utils.AccountLog;
import com.evmerel.account.base.utils.AccountUtils;
import com.evmerel.account.base.utils.BackgroundExecutor;

public class AccountManagerProxy implements AccountInfoInterface {

    /**
     * volatile so that the double-checked lock in getInstance publishes a fully constructed
     * instance.
     */
    public static volatile AccountManagerProxy instance;

    public AccountInfoInterface accountInfo;

    public AccountManagerProxy() {
        initAccountInfo();
    }

    public static AccountManagerProxy getInstance() {
        if (instance == null) {
            synchronized (AccountManagerProxy.class) {
                if (instance == null) {
                    instance = new AccountManagerProxy();
                }
            }
        }
        return instance;
    }

    /**
     * Runs once from the constructor. A negative account version, or a device without isVivoPhone
     * and without the passport SDK, gets AccountInfoErrorImp.
     */
    public void initAccountInfo() {
        if (AccountUtils.isVivoPhone()) {
            if (AccountUtils.getAccountVersion() < 0) {
                accountInfo = new AccountInfoErrorImp();
            } else {
                if (AccountAppPackageInfo.getInstance().appIsSystemApp()) {
                    AccountLog.i("AccountManagerProxy", "this is system app");
                    accountInfo = SysAccountInfo.getInstance();
                } else {
                    AccountLog.i("AccountManagerProxy", "this is non-system app");
                    accountInfo = NonSysAccountInfoProvider.getInstance();
                }
            }
        } else {
            if (AppPackageInfo.getInstance().isPassportSdkAvailable()) {
                accountInfo = PassportInfoPresenter.getInstance();
            } else {
                accountInfo = new AccountInfoErrorImp();
            }
        }
    }

    @Override
    public String getAccountInfo(String type) {
        // The type string is used directly as the cache key. A type such as "openid" therefore
        // shares its entry with the matching named getter.
        if (AccountInfoCache.getInstance().isFresh(type)) {
            return AccountInfoCache.getInstance().getValue(type);
        } else {
            String value = accountInfo.getAccountInfo(type);
            // Empty or null results are not cached, so a missing value triggers a delegate call on
            // every request.
            if (!TextUtils.isEmpty(value)) {
                AccountInfoCache.getInstance().put(type, value);
            }
            return value;
        }
    }

    @Override
    public String getAccountNameType() {
        if (AccountInfoCache.getInstance().isFresh("accountNameType")) {
            return AccountInfoCache.getInstance().getValue("accountNameType");
        } else {
            String value = accountInfo.getAccountNameType();
            if (!TextUtils.isEmpty(value)) {
                AccountInfoCache.getInstance().put("accountNameType", value);
            }
            return value;
        }
    }

    @Override
    public String getAccountRegionCode() {
        if (AccountInfoCache.getInstance().isFresh("regionCode")) {
            return AccountInfoCache.getInstance().getValue("regionCode");
        } else {
            String value = accountInfo.getAccountRegionCode();
            if (!TextUtils.isEmpty(value)) {
                AccountInfoCache.getInstance().put("regionCode", value);
            }
            return value;
        }
    }

    @Override
    public String getAccountRole() {
        if (AccountInfoCache.getInstance().isFresh("accountRole")) {
            return AccountInfoCache.getInstance().getValue("accountRole");
        } else {
            String value = accountInfo.getAccountRole();
            if (!TextUtils.isEmpty(value)) {
                AccountInfoCache.getInstance().put("accountRole", value);
            }
            return value;
        }
    }

    @Override
    public String getOpenid() {
        if (AccountInfoCache.getInstance().isFresh("openid")) {
            return AccountInfoCache.getInstance().getValue("openid");
        } else {
            String value = accountInfo.getOpenid();
            if (!TextUtils.isEmpty(value)) {
                AccountInfoCache.getInstance().put("openid", value);
            }
            return value;
        }
    }

    @Override
    public String getSignKey() {
        // Not cached, so every call reaches the delegate.
        return accountInfo.getSignKey();
    }

    @Override
    public String getSk() {
        if (AccountInfoCache.getInstance().isFresh("sk")) {
            return AccountInfoCache.getInstance().getValue("sk");
        } else {
            String value = accountInfo.getSk();
            if (!TextUtils.isEmpty(value)) {
                AccountInfoCache.getInstance().put("sk", value);
            }
            return value;
        }
    }

    @Override
    public String getUuid() {
        if (AccountInfoCache.getInstance().isFresh("uuid")) {
            return AccountInfoCache.getInstance().getValue("uuid");
        } else {
            String value = accountInfo.getUuid();
            if (!TextUtils.isEmpty(value)) {
                AccountInfoCache.getInstance().put("uuid", value);
            }
            return value;
        }
    }

    @Override
    public String getVivoId() {
        // Not cached, so every call reaches the delegate.
        return accountInfo.getVivoId();
    }

    @Override
    public String getvivoToken() {
        AccountLog.d("AccountManagerProxy", "getvivoToken");
        // The newer token wins. The old token, cached under "authtoken", is consulted only when
        // the newer one is empty. For example, if "vivotoken" is not fresh, the delegate returns
        // empty, and "authtoken" is fresh, the cached old token is returned.
        String value = getvivoTokenNew();
        if (TextUtils.isEmpty(value)) {
            if (AccountInfoCache.getInstance().isFresh("authtoken")) {
                value = AccountInfoCache.getInstance().getValue("authtoken");
            } else {
                String oldToken = accountInfo.getvivoToken();
                if (!TextUtils.isEmpty(oldToken)) {
                    AccountInfoCache.getInstance().put("authtoken", oldToken);
                    value = oldToken;
                }
            }
        }

        return value;
    }

    @Override
    public String getvivoTokenNew() {
        AccountLog.d("AccountManagerProxy", "getvivoTokenNew");
        String value;
        if (AccountInfoCache.getInstance().isFresh("vivotoken")) {
            value = AccountInfoCache.getInstance().getValue("vivotoken");
        } else {
            // May return empty or null. OverseaSysAppOpenTokenPresenter relies on that to choose
            // between this token and getvivoToken.
            value = accountInfo.getvivoTokenNew();
            if (!TextUtils.isEmpty(value)) {
                AccountInfoCache.getInstance().put("vivotoken", value);
            }
        }
        return value;
    }

    @Override
    public boolean isLogin() {
        // The checker supplies the preference key used as a flag. When that stored boolean is
        // false, syncLoginStatus runs on the background executor and its exceptions are only
        // logged. The return value comes from the delegate at once and does not wait for the sync.
        final LoginStatusChecker checker = new LoginStatusChecker(AccountBaseLib.getContext());
        boolean needUpdateSpf = AccountHelper.getBooleanPref(AccountBaseLib.getContext(), checker.getPrefKey());
        // refresh the stored login state in the background when the flag is not set
        if (!needUpdateSpf) {
            BackgroundExecutor.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        checker.syncLoginStatus();
                    } catch (Exception e) {
                        AccountLog.e("AccountManagerProxy", e.getMessage());
                    }
                }
            });
        }
        return accountInfo.isLogin();
    }

    @Override
    public void login(String clientID, String scope, String state, Activity activity) {
        accountInfo.login(clientID, scope, state, activity);
    }

    @Override
    public void removeAccount() {
        // Only where isVivoPhone is false is the whole cache evicted before removal, so later
        // getters query the delegate again. Elsewhere, cached entries are not touched here.
        if (!AccountUtils.isVivoPhone()) {
            AccountInfoCache.getInstance().cache.evictAll();
        }
        accountInfo.removeAccount();
    }

    @Override
    public boolean popUpWinLogin(Activity activity, String appId, String errorCode, int flag, Bundle extArgs,
        Bundle options) {
        return accountInfo.popUpWinLogin(activity, appId, errorCode, flag, extArgs, options);
    }

    @Override
    public String getEmail() {
        return getEmail(false);
    }

    @Override
    public String getEmail(boolean encoded) {
        // Plain and encoded values use separate cache keys, "email" and "encryptEmail", so one
        // never answers for the other.
        if (!encoded) {
            if (AccountInfoCache.getInstance().isFresh("email")) {
                return AccountInfoCache.getInstance().getValue("email");
            } else {
                String email = accountInfo.getEmail(false);
                if (!TextUtils.isEmpty(email)) {
                    AccountInfoCache.getInstance().put("email", email);
                }
                return email;
            }
        } else {
            if (AccountInfoCache.getInstance().isFresh("encryptEmail")) {
                return AccountInfoCache.getInstance().getValue("encryptEmail");
            } else {
                String emailEncoded = accountInfo.getEmail(true);
                if (!TextUtils.isEmpty(emailEncoded)) {
                    AccountInfoCache.getInstance().put("encryptEmail", emailEncoded);
                }
                return emailEncoded;
            }
        }

    }

    @Override
    public String getPhonenum() {
        return getPhonenum(false);
    }

    @Override
    public String getPhonenum(boolean encoded) {
        // As with email, "phonenum" and "encryptPhone" are separate cache entries for the plain
        // and encoded forms.
        if (!encoded) {
            if (AccountInfoCache.getInstance().isFresh("phonenum")) {
                return AccountInfoCache.getInstance().getValue("phonenum");
            } else {
                String phoenNum = accountInfo.getPhonenum(false);
                if (!TextUtils.isEmpty(phoenNum)) {
                    AccountInfoCache.getInstance().put("phonenum", phoenNum);
                }
                return phoenNum;
            }
        } else {
            if (AccountInfoCache.getInstance().isFresh("encryptPhone")) {
                return AccountInfoCache.getInstance().getValue("encryptPhone");
            } else {
                String phoenNumEncoded = accountInfo.getPhonenum(true);
                if (!TextUtils.isEmpty(phoenNumEncoded)) {
                    AccountInfoCache.getInstance().put("encryptPhone", phoenNumEncoded);
                }
                return phoenNumEncoded;
            }
        }

    }

    @Override
    public String getUserName() {
        // Not cached, and the no-argument form always asks for the plain name.
        return accountInfo.getUserName(false);
    }

    @Override
    public String getUserName(boolean encoded) {
        return accountInfo.getUserName(encoded);
    }

    @Override
    public boolean popUpWinLogin(Context context, String appId, String errorCode, int flag, Bundle extArgs,
        Bundle options) {
        return accountInfo.popUpWinLogin(context, appId, errorCode, flag, extArgs, options);
    }

    @Override
    public void updateAccountInfo(String key, String value) {
        accountInfo.updateAccountInfo(key, value);
    }
}
