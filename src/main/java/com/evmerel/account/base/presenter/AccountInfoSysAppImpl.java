/*
 * Reads and writes data for the first Android account of type "BBKOnLineService" through
 * AccountManager, and starts the login flow. Nearly every getter goes through getNativeAccount and
 * getAccountInfo, so with no such account they return null and isLogin is false. Masked variants
 * prefer a stored encrypted user-data value and fall back to AccountEncryptUtils masking the plain
 * value. Tokens come from two sources: getvivoToken uses the "vivotoken" user data when AIDL is
 * supported, and otherwise getToken uses the cached auth token, refilled from "vivoToken" user
 * data. getInstance hands out one lazily created shared instance.
 */
package com.evmerel.account.base.presenter;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmerel.account.base.common.AccountBaseLib;
import com.evmerel.account.base.common.absinterface.AccountInfoInterface;
import com.evmerel.account.base.data.AccountInfoCacheManger;
import com.evmerel.account.base.manager.AidlManager;
import com.evmerel.account.base.manager.AccountChangeAidlManager;
import com.evmerel.account.base.utils.AccountEncryptUtils;
import com.evmerel.account.base.utils.AccountUtils;
import com.evmerel.account.base.utils.AccountLog;
import com.vivo.md5.Wave;

import java.net.URLDecoder;
import java.util.ArrayList;

public class AccountInfoSysAppImpl implements AccountInfoInterface {
    public static final String TAG = "AccountInfoSysAppImpl";

    /**
     * Taken from AccountBaseLib once, at construction. Some methods use it for AccountManager;
     * others call AccountBaseLib.getContext() again.
     */
    public Context mContext;
    /**
     * Volatile so that the double-checked locking in getInstance never lets another thread see a
     * half-built instance.
     */
    public static volatile AccountInfoSysAppImpl sAccountInfoSysAppImpl;

    public AccountInfoSysAppImpl() {
        mContext = AccountBaseLib.getContext();
    }

    // 获取AccountInfoSysAppImpl
    public static AccountInfoSysAppImpl getInstance() {
        // The first check skips the lock once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each creating one.
        if (sAccountInfoSysAppImpl == null) {
            synchronized (AccountInfoSysAppImpl.class) {
                if (sAccountInfoSysAppImpl == null) {
                    sAccountInfoSysAppImpl = new AccountInfoSysAppImpl();
                }
            }
        }
        return sAccountInfoSysAppImpl;
    }

    /**
     * 获取用户信息 email
     */
    @Override
    public String getEmail() {
        return getEmail(false);
    }

    /**
     * 获取用户信息 phone
     */
    @Override
    public String getPhonenum() {
        return getPhonenum(false);
    }

    /**
     * 获取用户信息 phone
     *
     * @param forCrypt 是否是需要加密的内容
     */
    @Override
    public String getPhonenum(boolean forCrypt) {
        // With forCrypt false the raw "phonenum" user data is returned. With true, "encryptPhone"
        // wins when non-empty; otherwise the raw number is masked by getSecretPhone, which may
        // receive null if no account exists.
        String phoneStr = getAccountInfo("phonenum");
        if (!forCrypt) {
            return phoneStr;
        }
        String encryptPhone = getAccountInfo("encryptPhone");
        return TextUtils.isEmpty(encryptPhone) ?
                AccountEncryptUtils.getSecretPhone(phoneStr) : encryptPhone;
    }

    /**
     * 获取用户信息 userName
     */
    @Override
    public String getUserName() {
        return getUserName(false);
    }

    /**
     * 获取SK
     */
    @Override
    public String getSk() {
        return getAccountInfo("sk");
    }

    /**
     * 获取uuid
     */
    @Override
    public String getUuid() {
        return getAccountInfo("uuid");
    }

    /**
     * 获取openid
     */
    @Override
    public String getOpenid() {
        return getAccountInfo("openid");
    }

    /**
     * 获取vivoToken，新方案的token为空或账号应用不支持AIDL时获取旧的token
     */
    @Override
    public String getvivoToken() {
        // Note the keys: "vivotoken" here differs in case from "vivoToken" read in getToken, so
        // they are separate user-data entries. The new token is used only if it is non-empty and
        // the account app supports AIDL; otherwise the older auth-token path is used.
        String vivoTokenNew = getvivoTokenNew();
        if (!TextUtils.isEmpty(vivoTokenNew) && AccountUtils.isAccountAppSupportAIDL()) {
            return vivoTokenNew;
        }
        return getToken();
    }

    /**
     * 获取getvivoToken 新的方案
     */
    @Override
    public String getvivoTokenNew() {
        return getAccountInfo(
                "vivotoken");
    }

    /**
     * 获取SignKey
     */
    @Override
    public String getSignKey() {
        // Wave receives the package name first and the user name second. An empty user name
        // returns "-1" without calling Wave, and "-1" is also returned if decoding throws.
        ArrayList<String> keyList = new ArrayList<String>();
        String packageName = mContext.getPackageName();
        keyList.add(packageName);
        String userName = getUserName();
        if (AccountUtils.isNotEmpty(userName)) {
            keyList.add(userName);
        } else {
            return "-1";
        }
        try {
            // The value from Wave is URL-decoded as UTF-8 before it is returned.
            return URLDecoder
                    .decode(Wave.getMValue(mContext, keyList), "utf-8");
        } catch (Exception e) {
            AccountLog.e(TAG, "", e);
        }
        return "-1";
    }

    public Account getNativeAccount() {
        Account[] accounts;
        try {
            AccountManager accountManager = AccountManager.get(AccountBaseLib.getContext());
            // Only the first account of this type is used, in whatever order AccountManager
            // returns them. Null comes back both when none exists and when the lookup throws, and
            // callers read null as not logged in.
            accounts = accountManager.getAccountsByType("BBKOnLineService");
            if (accounts.length > 0) {
                return accounts[0];
            }
        } catch (Exception e) {
            AccountLog.e(TAG, "", e);
        }
        return null;
    }

    /**
     * 获取 retrievedInfo
     *
     * @return retrievedInfo
     */
    public String getRetrievedInfo() {
        return getAccountInfo("retrievedinfo");
    }

    public String getPassword() {
        String password = null;
        try {
            Account account = getNativeAccount();
            if (account == null) {
                return null;
            }
            AccountManager accountManager = AccountManager.get(mContext);
            // AccountManager.getPassword throws SecurityException unless the caller shares the
            // authenticator's UID. That lands in the catch, so such callers get null.
            password = accountManager.getPassword(account);
        } catch (Exception e) {
            AccountLog.e(TAG, "", e);
        }
        return password;
    }

    /**
     * 是否已经登陆
     */
    @Override
    public boolean isLogin() {
        Account account = getNativeAccount();
        // Login state means only that an account of this type exists; no token is checked.
        boolean isLogin = account != null;
        AccountLog.d(TAG, "account isLogin : " + isLogin);
        return isLogin;
    }

    /**
     * 获取用户信息 userName
     *
     * @param forCrypt 是否是需要加密的内容
     */
    @Override
    public String getUserName(boolean forCrypt) {
        AccountLog.d(TAG, " ------ getUserName ------ ");
        String userName = null;
        Account account = getNativeAccount();
        if (account != null) {
            // The user name is the account's own name, not a user-data entry.
            userName = account.name;
        }
        // The masking form follows accountNameType. "phonenum" uses "encryptPhone" or
        // getSecretPhone, and "email" uses "encryptEmail" or getSecretEmail. Any other or empty
        // type returns the plain name even when forCrypt is true.
        if (forCrypt) {
            String accountNameType = getAccountNameType();
            AccountLog.d(TAG, "account name type is " + accountNameType);
            if (AccountUtils.isNotEmpty(accountNameType)) {
                if (accountNameType.equals("phonenum")) {
                    String encryptPhone = getAccountInfo(
                            "encryptPhone");
                    return TextUtils.isEmpty(encryptPhone) ?
                            AccountEncryptUtils.getSecretPhone(userName) : encryptPhone;
                } else if (accountNameType.equals("email")) {
                    String encryptEmail = getAccountInfo(
                            "encryptEmail");
                    return TextUtils.isEmpty(encryptEmail) ?
                            AccountEncryptUtils.getSecretEmail(userName) : encryptEmail;
                }
            }
        }
        return userName;
    }

    /**
     * 获取用户登陆账号
     *
     * @param forCrypt 是否是需要加密的内容
     */
    @Override
    public String getEmail(boolean forCrypt) {
        String emailStr = getAccountInfo("email");
        if (!forCrypt) {
            return emailStr;
        }
        String encryptEmail = getAccountInfo(
                "encryptEmail");
        return TextUtils.isEmpty(encryptEmail) ?
                AccountEncryptUtils.getSecretEmail(emailStr) : encryptEmail;
    }

    /**
     * 获取用户登陆账号类型
     */
    @Override
    public String getAccountNameType() {
        return getAccountInfo("accountNameType");
    }

    /**
     * 获取用户的区号
     */
    @Override
    public String getAccountRegionCode() {
        // Starts as "" so that no account gives an empty string. An existing account without the
        // "regionCode" key can still yield null from getUserData.
        String regioncode = "";
        Account account = getNativeAccount();
        AccountManager accountManager = AccountManager.get(AccountBaseLib.getContext());
        if (account != null) {
            regioncode = accountManager.getUserData(account, "regionCode");
        }
        AccountLog.i(TAG, "getAccountRegionCode regioncode:" + regioncode);
        return regioncode;
    }

    @Override
    public void login(String loginPkgName, String fromDetail, String loginJumpPage,
            Activity activity) {
        AccountLog.d(TAG, "Account not exist. Do login");
        if (activity == null) {
            AccountLog.i(TAG, "login(), activity is null !!!");
            return;
        }
        // When account-change listeners are registered, binding the AIDL service is attempted
        // before the login screen is opened.
        if (AccountChangeAidlManager.getInstance().getListenerSize() > 0) {
            AccountLog.d(TAG, "account change listener size > 0");
            AidlManager.getInstance().tryBindService();

        }
        AccountLog.d(TAG, "------start login-------");
        // Without launcher support, a logged-in user goes to the account main screen and a
        // logged-out user goes through addAccount. With support, the launcher activity is always
        // started and the login check is left to it.
        if (!AccountUtils.isAccountAppSupportLauncher()) {
            // 不支持账号启动器时：已登录则跳转账号主界面，未登录则通过addAccount登录
            if (isLogin()) {
                try {
                    activity.startActivity(new Intent("com.evmerel.account.ACCOUNT_MAIN_SCREEN"));
                } catch (Exception e) {
                    AccountLog.e(TAG, "", e);
                }
            } else {
                AccountLog.d(TAG, "------start login by addAccount-------");
                loginFromAddAccount(loginPkgName, fromDetail, loginJumpPage, activity);
            }
        } else {
            try {
                AccountLog.d(TAG, "------start login by launcherActivity-------");
                Intent intent = new Intent(
                        "com.evmerel.account.ACCOUNT_MAIN_LAUNCHER");
                intent.setPackage("com.evmerel.account");
                intent.putExtra("loginpkgName",
                        activity.getPackageName());
                intent.putExtra("fromDetail",
                        activity.getClass().getName());
                intent.putExtra("fromcontext", activity.toString());

                // On pad or fold devices below Android 12, cancelBreak is applied to the intent
                // before it is started.
                if (AccountUtils.isPadOrFoldDevice()
                        && !AccountUtils.isAboveAndroid12()) {
                    AccountUtils.cancelBreak(activity, intent);
                }

                // On Android 12+ pad or fold devices called from Settings, the intent goes through
                // the Application context. FLAG_ACTIVITY_NEW_TASK is required when starting from a
                // non-activity context, and the system open animations are looked up by resource
                // name. The early return keeps activity.startActivity from launching it a second
                // time. If getApplication() is null, nothing is started.
                if (AccountUtils.isAboveAndroid12() && AccountUtils.isPadOrFoldDevice()
                        && "com.android.settings".equals(activity.getPackageName())) {
                    AccountLog.i(TAG, "cancel split");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (activity.getApplication() != null) {
                        activity.getApplication().startActivity(intent);
                        // 使用系统默认的界面打开动画
                        activity.overridePendingTransition(activity.getResources().
                                        getIdentifier("activity_open_enter", "anim", "android"),
                                activity.getResources().getIdentifier("activity_open_exit", "anim",
                                        "android"));
                    }
                    return;
                }

                activity.startActivity(intent);
            } catch (Exception e) {
                AccountLog.e(TAG, "", e);
            }
        }
    }

    /**
     * 注销账号，并清除本地账号缓存
     */
    public void accountRemove() {
        AccountLog.d(TAG, "accountRemove start");
        try {
            Account account = getNativeAccount();
            AccountManager accountManager = AccountManager.get(AccountBaseLib
                    .getContext());
            // removeAccount runs asynchronously with no callback. The local cache is cleared
            // straight away, without waiting for removal to finish.
            accountManager.removeAccount(account, null, null);
            AccountInfoCacheManger.getInstance().clearAll();
            AccountLog.d(TAG, "accountRemove success");
        } catch (Exception e) {
            AccountLog.e(TAG, "", e);
            AccountLog.d(TAG, "accountRemove error");
        }
    }

    /**
     * 获取账户信息
     *
     * @param key 账户userData的key
     */
    @Override
    public String getAccountInfo(String key) {
        // Central read for user data. It returns null with no account, when the key is absent
        // (getUserData gives null), or on any exception.
        try {
            Account account = getNativeAccount();
            AccountManager accountManager = AccountManager.get(AccountBaseLib.getContext());
            if (account == null) {
                return null;
            }
            AccountLog.d(TAG, "getAccountInfo key: " + key);
            return accountManager.getUserData(account, key);
        } catch (Exception e) {
            AccountLog.e(TAG, "", e);
        }
        return null;
    }

    /**
     * 通过AddAccount的方式登陆
     */
    private void loginFromAddAccount(String loginPkgName, String fromDetail,
            String loginJumpPage, Activity activity) {
        AccountLog.d(TAG, "loginFromAddAccount()");
        if (activity == null) {
            return;
        }

        try {

            // Fills in defaults in a chain. For example, empty loginPkgName and fromDetail from an
            // activity in package "a.b" both become "a.b".
            if (TextUtils.isEmpty(loginPkgName)) {
                loginPkgName = activity.getPackageName();
            }

            if (TextUtils.isEmpty(fromDetail)) {
                fromDetail = loginPkgName;
            }

            AccountLog.i(TAG, "login pkgName : " + loginPkgName
                    + "\tfromDetail : " + fromDetail
                    + "\tactivity : " + activity.toString());

            AccountManager accountManager = AccountManager.get(activity);
            Bundle options = new Bundle();
            options.putString("loginpkgName", loginPkgName);
            options.putString("fromDetail", fromDetail);
            options.putString("fromcontext", activity.toString());
            options.putString("loginJumpPage", loginJumpPage);
            // Passing the activity lets AccountManager launch the authenticator's login UI
            // directly. Result callback and handler are null, so the outcome is not observed here.
            accountManager.addAccount("BBKOnLineService", null, null, options, activity, null, null);
        } catch (Exception e) {
            AccountLog.e(TAG, "", e);
        }
    }

    @Override
    public void removeAccount() {
    }

    /**
     * 获取 authToken
     */
    private String getAuthToken() {
        String authToken = null;
        try {
            Account account = getNativeAccount();
            if (account == null) {
                return null;
            }
            AccountManager accountManager = AccountManager.get(mContext);
            // peekAuthToken returns only an already cached token and never asks the authenticator
            // for a new one, so it can be null even when logged in.
            authToken = accountManager.peekAuthToken(account,
                    "BBKOnLineServiceAuthToken");
        } catch (Exception e) {
            AccountLog.e(TAG, "", e);
        }
        return authToken;

    }

    /**
     * 获取Token 优先从AuthToken获取 获取不到再从UserData获取
     */
    private String getToken() {
        // When the cached auth token is empty, "vivoToken" user data is read and written back as
        // the auth token so later calls hit the cache. Whatever was read, even null, is written.
        String token = getAuthToken();
        if (TextUtils.isEmpty(token)) {
            token = getAccountInfo("vivoToken");
            setAuthToken(token);
        }
        return token;
    }

    /**
     * 设置额外信息
     */
    @Override
    public void updateAccountInfo(String key, String vivotoken) {
        // The second parameter, despite its name, is the value for whatever key is given. With no
        // account the write is silently skipped.
        Account account;

        try {
            account = getNativeAccount();
            if (account == null) {
                return;
            }
            AccountLog.d(TAG, "updateAccountInfo key : " + key);
            AccountManager accountManager = AccountManager.get(mContext);
            accountManager.setUserData(account, key, vivotoken);
        } catch (Exception e) {
            AccountLog.e(TAG, "", e);
        }
    }

    /**
     * 设置AuthToken
     */
    public void setAuthToken(String token) {
        Account account;

        try {
            account = getNativeAccount();
            if (account == null) {
                return;
            }
            AccountManager accountManager = AccountManager.get(mContext);
            // AccountManager.setAuthToken requires the caller to share the authenticator's UID.
            // Otherwise the SecurityException is caught and logged.
            accountManager.setAuthToken(account, "BBKOnLineServiceAuthToken", token);
        } catch (Exception e) {
            AccountLog.e(TAG, "", e);
        }

    }

    /**
     * 设置VivoToken
     */
    public void setVivoToken(String token) {
        // This value is read by getToken only when the cached auth token is empty. It does not
        // refresh an already cached auth token.
        updateAccountInfo("vivoToken", token);
    }

    /**
     * 获取vivoId
     */
    @Override
    public String getVivoId() {
        // "account_name" user data is preferred; "name" is used only when it is empty or missing.
        String vivoId = getAccountInfo("account_name");
        if (TextUtils.isEmpty(vivoId)) {
            vivoId = getAccountInfo("name");
        }
        return vivoId;
    }
}
