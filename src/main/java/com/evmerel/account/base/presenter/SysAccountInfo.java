/*
 * Reads and writes the signed-in account's data through the platform AccountManager and starts the
 * account app's login screens. Most getters go through getAccount, which picks the first account
 * of the shared type, then getAccountInfo, which reads one user-data key from it; both return null
 * when no account exists or the call throws, so callers must expect null. Masked variants prefer a
 * stored encrypted value and fall back to masking the raw value locally. The login entry points
 * choose between the account app's launcher action, the platform addAccount flow and a popup
 * variant.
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
import com.evmerel.account.base.data.AccountInfoCache;
import com.evmerel.account.base.manager.AccountChangeAidlManager;
import com.evmerel.account.base.manager.AccountHelper;
import com.evmerel.account.base.manager.AidlManager;
import com.evmerel.account.base.utils.AccountLog;
import com.evmerel.account.base.utils.AccountUtils;
import com.vivo.md5.Wave;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>获取账户信息</p>
 */
public class SysAccountInfo implements AccountInfoInterface {

    /**
     * Application context captured at construction; used for the package name in getSignKey and
     * for AccountManager in the update and token methods.
     */
    public Context context;
    public volatile static SysAccountInfo instance = null;

    public SysAccountInfo() {
        context = AccountBaseLib.getContext();
    }

    /**
     * 获取单例
     *
     * @return com.evmerel.account.base.presenter.SysAccountInfo
     * @methodName getInstance
     */
    public static SysAccountInfo getInstance() {
        // Double-checked locking: the volatile field makes the object built inside the lock
        // visible to threads that pass the outer check without locking.
        if (instance == null) {
            synchronized (SysAccountInfo.class) {
                if (instance == null) {
                    instance = new SysAccountInfo();
                }
            }
        }
        return instance;
    }

    /**
     * 获得的是系统账户系统的 Account
     *
     * @return android.accounts.Account
     * @methodName getAccount
     */
    public Account getAccount() {
        try {
            AccountManager am = AccountManager.get(AccountBaseLib.getContext());
            // When several accounts of the type exist only the first returned is used; an empty
            // array or any exception yields null, which the rest of the class treats as logged
            // out.
            Account[] bbkAccounts = am.getAccountsByType("BBKOnLineService");
            if (bbkAccounts.length > 0) {
                return bbkAccounts[0];
            }
        } catch (Exception e) {
            AccountLog.debug("AccountInfoSysAppImpl", "", e);
        }
        return null;
    }

    /**
     * 获得相应的account字段数据
     *
     * @param key
     * @return java.lang.String
     * @methodName getAccountInfo
     */
    @Override
    public String getAccountInfo(String key) {
        String data=null;
        try {
            Account account = getAccount();
            AccountManager am = AccountManager.get(AccountBaseLib.getContext());
            if (account != null) {
                AccountLog.debug("AccountInfoSysAppImpl", "getAccountInfo key: " + key);
                // Returns null when the account lacks the key, the same as when no account exists,
                // so callers cannot tell the two apart.
                data = am
                        .getUserData(account, key);
            }
        } catch (Exception e) {
            AccountLog.debug("AccountInfoSysAppImpl", "", e);
        }
        return data;
    }

    /**
     * 更新相应的account字段数据
     *
     * @param name
     * @param key
     * @return void
     * @methodName updateAccountInfo
     */
    @Override
    public void updateAccountInfo(String name, String key) {
        try {
            Account account = getAccount();
            if (account != null) {
                AccountLog.debug("AccountInfoSysAppImpl", "updateAccountInfo key : "+name);
                // The first argument is passed as the user-data key and the second as its value;
                // with no account the call is skipped silently.
                AccountManager.get(context).setUserData(account, name, key);
            }
        } catch (Exception e) {
            AccountLog.debug("AccountInfoSysAppImpl", "", e);
        }
    }

    /**
     * 获得用户名
     *
     * @return java.lang.String
     * @methodName getUserName
     */
    @Override
    public String getUserName() {
        return getUserName(false);
    }

    /**
     * 获得用户名
     *
     * @return java.lang.String
     * @methodName getUserName
     */
    @Override
    public String getUserName(boolean withMask) {
        AccountLog.debug("AccountInfoSysAppImpl", " ------ getUserName ------ ");
        Account account = getAccount();
        String userName = null;
        if (account != null) {
            userName = account.name;
        }
        if (!withMask) {
            return userName;
        }
        // Masking depends on the stored name type: for phonenum or email the stored encrypted copy
        // is preferred and a locally masked name is the fallback, while any other or missing type
        // returns the raw name unmasked. For example, a type of email with no encryptEmail value
        // returns AccountHelper.maskEmail of the account name.
        String accountNameTypeStr = getAccountInfo("accountNameType");
        AccountLog.debug("AccountInfoSysAppImpl", "account name type is " + accountNameTypeStr);
        if (AccountUtils.isNotEmpty(accountNameTypeStr)) {
            String encryptResult = "";
            if (accountNameTypeStr.equals("phonenum")) {
                encryptResult = getAccountInfo("encryptPhone");
                if (TextUtils.isEmpty(encryptResult)) {
                    encryptResult = AccountHelper.maskPhone(userName);
                }
                return encryptResult;
            } else if (accountNameTypeStr.equals("email")) {
                encryptResult = getAccountInfo("encryptEmail");
                if (TextUtils.isEmpty(encryptResult)) {
                    encryptResult = AccountHelper.maskEmail(userName);
                }
                return encryptResult;
            }
        }
        return userName;
    }

    /**
     * 获得手机号
     *
     * @return java.lang.String
     * @methodName getPhonenum
     */
    @Override
    public String getPhonenum() {
        return getPhonenum(false);
    }

    /**
     * 获得手机号
     *
     * @return java.lang.String
     * @methodName getPhonenum
     */
    @Override
    public String getPhonenum(boolean withMask) {
        String phoneNumber = getAccountInfo("phonenum");
        if (!withMask) {
            return phoneNumber;
        }
        // A stored encrypted phone wins; only when it is empty is the raw number masked here, and
        // that raw number may itself be null.
        String encryptResult = getAccountInfo("encryptPhone");
        if (TextUtils.isEmpty(encryptResult)) {
            encryptResult = AccountHelper.maskPhone(phoneNumber);
        }
        return encryptResult;
    }

    /**
     * 获得邮箱
     *
     * @return java.lang.String
     * @methodName getEmail
     */
    @Override
    public String getEmail() {
        return getEmail(false);
    }

    /**
     * 获得邮箱
     *
     * @return java.lang.String
     * @methodName getEmail
     */
    @Override
    public String getEmail(boolean withMask) {
        String email = getAccountInfo("email");
        if (!withMask) {
            return email;
        }
        // An empty encryptEmail value falls back to masking the raw email locally.
        String encryptResult = getAccountInfo("encryptEmail");
        if (TextUtils.isEmpty(encryptResult)) {
            encryptResult = AccountHelper.maskEmail(email);
        }
        return encryptResult;
    }

    /**
     * 获得用户账户名类型
     *
     * @return java.lang.String
     * @methodName getAccountNameType
     */
    @Override
    public String getAccountNameType() {
        return getAccountInfo("accountNameType");
    }


    /**
     * 获得用户国家区号 regionCode
     *
     * @return java.lang.String
     * @methodName getAccountRegionCode
     */
    @Override
    public String getAccountRegionCode() {
        // Starts as an empty string, so logged out returns an empty string, while an account
        // lacking the key returns null from getUserData; unlike getAccountInfo, exceptions from
        // AccountManager reach the caller here.
        String regioncode = "";
        Account account = getAccount();
        AccountManager am = AccountManager.get(AccountBaseLib.getContext());
        if (account != null) {
            regioncode = am.getUserData(account, "regionCode");
        }

        AccountLog.info("AccountInfoSysAppImpl", "getAccountRegionCode regioncode:" + regioncode);
        return regioncode;
    }

    @Override
    public String getAccountRole() {
        return this.getAccountInfo("accountRole");
    }


    /**
     * 获得用户唯一标识Openid
     *
     * @return java.lang.String
     * @methodName getOpenid
     */
    @Override
    public String getOpenid() {
        return getAccountInfo("openid");
    }

    /**
     * 获得签名key
     *
     * @return java.lang.String
     * @methodName getSignKey
     */
    @Override
    public String getSignKey() {
        // The list holds the package name followed by the user name, in that order, as input to
        // Wave.getMValue; -1 is returned when there is no user name or when the computation or
        // decoding throws.
        List<String> list = new ArrayList<>();
        list.add(context.getPackageName());
        String usrName = getUserName();
        if (AccountUtils.isNotEmpty(usrName)) {
            list.add(usrName);
            try {
                // The result of Wave.getMValue is URL-decoded as UTF-8 before it is returned.
                return URLDecoder.decode(Wave.getMValue(context, list), "utf-8");
            } catch (Exception e) {
                AccountLog.debug("AccountInfoSysAppImpl", "", e);
            }
        }
        return "-1";
    }

    /**
     * 获得sk
     *
     * @return java.lang.String
     * @methodName getSk
     */
    @Override
    public String getSk() {
        return getAccountInfo("sk");
    }
    /**
     * 获得uuid
     *
     * @return java.lang.String
     * @methodName getUuid
     */
    @Override
    public String getUuid() {
        return getAccountInfo("uuid");
    }

    /**
     * 获得vivo id
     *
     * @return java.lang.String
     * @methodName getVivoId
     */
    @Override
    public String getVivoId() {
        String id = getAccountInfo("account_name");
        // Falls back from the account_name key to the name key when the first is null or empty.
        if (TextUtils.isEmpty(id)) {
            id = getAccountInfo("name");
        }
        return id;
    }

    /**
     * 获得vivo token
     *
     * @return java.lang.String
     * @methodName getvivoToken
     */
    @Override
    public String getvivoToken() {
        // Token lookup runs in three steps: the vivotoken user data if it is non-empty and the
        // account app supports AIDL, else the cached auth token of the account, else the vivoToken
        // user data (capital T), which is then stored as the auth token so the next call finds it
        // in step two.
        String token = getAccountInfo("vivotoken");
        if(!TextUtils.isEmpty(token) && AccountUtils.isAccountAppSupportAIDL()){
            return token;
        }

        String token2 = null;
        try {
            Account account = getAccount();
            if (account != null) {
                AccountManager am = AccountManager.get(context);
                // peekAuthToken only reads the cached token; it returns null rather than prompting
                // the user or contacting the authenticator.
                token2 = am.peekAuthToken(account, "BBKOnLineServiceAuthToken");
            }
        } catch (Exception e) {
            AccountLog.debug("AccountInfoSysAppImpl", "", e);
        }

        if (TextUtils.isEmpty(token2)) {
            token2 = getAccountInfo("vivoToken");
            setAuthToken2(token2);
        }

        return token2;
    }

    @Override
    public String getvivoTokenNew() {
        // Returns only the vivotoken user data, without the AIDL check and the auth-token
        // fallbacks used by getvivoToken.
        return getAccountInfo("vivotoken");
    }

    /**
     * 判定是否已经登陆
     *
     * @return boolean
     * @methodName isLogin
     */
    @Override
    public boolean isLogin() {
        // Login state is just the presence of an account of the type; no token or user data is
        // checked.
        boolean loggedIn = getAccount() != null;
        AccountLog.debug("AccountInfoSysAppImpl", "account isLogin : " + loggedIn);
        return loggedIn;
    }

    /**
     * 登录
     *
     * @return void
     * @methodName login
     */
    @Override
    public void login(String pkgName, String fromDetail, final String loginJumpPage, final Activity mLoginAct) {
        // Returns without doing anything when no activity is given, since every branch needs it to
        // start a screen or supply the package name.
        AccountLog.debug("AccountInfoSysAppImpl", "Account not exist. Do login");
        if (mLoginAct == null) {
            AccountLog.info("AccountInfoSysAppImpl", "login(), activity is null !!!");
            return;
        }

        // When any account change listener is registered, a bind to the change service is
        // attempted before a login screen is opened.
        if(AccountChangeAidlManager.getInstance().listeners.size() > 0){
            AccountLog.debug("AccountInfoSysAppImpl", "account change listener size > 0");
            AidlManager.getInstance().tryBindService();
        }

        AccountLog.debug("AccountInfoSysAppImpl", "------start login-------");
        try {
            // Two flows: if the account app supports its launcher, the launcher activity is
            // started whether or not the user is logged in, carrying the activity's package and
            // class name rather than the pkgName and fromDetail arguments; otherwise a logged-out
            // user goes through addAccount and a logged-in one is sent to the account main screen.
            if (AccountUtils.isAccountAppSupportLauncher()) {
                //启动主界面方式
                AccountLog.debug("AccountInfoSysAppImpl", "------start login by launcherActivity-------");
                Intent intent = new Intent("com.evmerel.account.ACCOUNT_MAIN_LAUNCHER");
                intent.setPackage("com.evmerel.account");
                intent.putExtra("loginpkgName", mLoginAct.getPackageName());
                intent.putExtra("fromDetail", mLoginAct.getClass().getName());
                intent.putExtra("fromcontext", mLoginAct.toString());

                AccountUtils.startActivityAndCancelBreakIfNeed(mLoginAct, intent);
            } else {
                if (!isLogin()) {
                    AccountLog.debug("AccountInfoSysAppImpl", "------start login by addAccount-------");
                    //启动普通addAccount
                    AccountLog.debug("AccountInfoSysAppImpl", "loginFromAddAccount()");
                    // An empty package name defaults to the activity's package, and an empty
                    // fromDetail then defaults to that package, so null and null both become the
                    // activity's package.
                    if (TextUtils.isEmpty(pkgName)) {
                        pkgName = mLoginAct.getPackageName();
                    }
                    if (TextUtils.isEmpty(fromDetail)) {
                        fromDetail = pkgName;
                    }

                    AccountLog.info("AccountInfoSysAppImpl", "login pkgName : " + pkgName + "\t" + "fromDetail : " + fromDetail + "\t" + "activity : " + mLoginAct.toString());

                    AccountManager am = AccountManager.get(mLoginAct);
                    Bundle option = new Bundle();
                    option.putString("loginpkgName", pkgName);
                    option.putString("fromDetail", fromDetail);
                    option.putString("fromcontext", mLoginAct.toString());
                    option.putString("loginJumpPage", loginJumpPage);

                    // Passing the activity lets AccountManager start the authenticator's login
                    // screen itself; the returned future and callback are not used, so the outcome
                    // is not awaited here.
                    am.addAccount("BBKOnLineService", null, null, option, mLoginAct, null, null);
                } else {
                    mLoginAct.startActivity(new Intent("com.evmerel.account.ACCOUNT_MAIN_SCREEN"));
                }
            }
        } catch (Exception e) {
            AccountLog.debug("AccountInfoSysAppImpl", "", e);
        }
    }

    /**
     * 空实现
     *
     * @return void
     * @methodName removeAccount
     */
    @Override
    public void removeAccount() {

    }

    /**
     * 注销
     *
     * @return void
     * @methodName clearAccount
     */
    public void clearAccount() {
        AccountLog.debug("AccountInfoSysAppImpl", "accountRemove start");
        try {
            AccountManager accMgr = AccountManager
                    .get(AccountBaseLib.getContext());
            // With no account, getAccount gives null, AccountManager rejects it with an exception
            // and the catch skips the cache eviction; otherwise removal is only requested and the
            // cache is cleared without waiting for it to finish.
            accMgr.removeAccount(getAccount(), null, null);
            AccountInfoCache.getInstance().cache.evictAll();
            AccountLog.debug("AccountInfoSysAppImpl", "accountRemove success");
        } catch (Exception e) {
            AccountLog.debug("AccountInfoSysAppImpl", "", e);
            AccountLog.debug("AccountInfoSysAppImpl", "accountRemove error");
        }
    }


    /**
     * 弹窗登录
     *
     * @param activity            上下文
     * @param callingPkg          未使用
     * @param flags               来源详情
     * @param requestCode         场景码
     * @param customControlConfig 自定义控件配置
     * @param customTextConfig    自定义文案配置
     * @return boolean 是否支持弹窗登录
     * @methodName popUpWinLogin
     */
    @Override
    public boolean popUpWinLogin(Activity activity, String callingPkg, String flags, int requestCode, Bundle customControlConfig, Bundle customTextConfig) {
        String result = "dont support popupLogin";

        // Returns false without starting anything unless the popup window is supported and the
        // no-password-login check returns exactly 0; after that it returns true even if starting
        // the activity throws.
        if (!AccountUtils.isAccountAppSupportPopupWin(activity)) {
            AccountLog.info("AccountInfoSysAppImpl", result);
            return false;
        }
        if (AccountUtils.getSupportNoPwdLoginResult(activity) != 0) {
            result = "dont support noPwdLogin";
            AccountLog.info("AccountInfoSysAppImpl", result);
            return false;
        }
        if(AccountChangeAidlManager.getInstance().listeners.size() > 0){
            AccountLog.debug("AccountInfoSysAppImpl", "account change listener size > 0");
            AidlManager.getInstance().tryBindService();
        }
        try {
            AccountLog.debug("AccountInfoSysAppImpl", "------start login by launcherActivity-------");
            Intent intent = new Intent("com.evmerel.account.ACCOUNT_MAIN_LAUNCHER");
            intent.setPackage("com.evmerel.account");
            intent.putExtra("loginpkgName", activity.getPackageName());
            // flags is sent as the fromDetail extra and requestCode as sceneCode; the activity is
            // started without asking for a result.
            intent.putExtra("fromDetail", flags);
            intent.putExtra("fromcontext", activity.toString());
            intent.putExtra("isPopupWinLogin", true);
            intent.putExtra("sceneCode", requestCode);
            if (customControlConfig != null) {
                intent.putExtra("customControlConfig", customControlConfig);
            }
            if (customTextConfig != null) {
                intent.putExtra("customTextConfig", customTextConfig);
            }
            activity.startActivity(intent);
        } catch (Exception e) {
            AccountLog.debug("AccountInfoSysAppImpl", "", e);
        }
        return true;
    }

    /**
     * 弹窗登录
     *
     * @param context             上下文
     * @param callingPkg          未使用
     * @param flags               来源详情
     * @param requestCode         场景码
     * @param customControlConfig 自定义控件配置
     * @param customTextConfig    自定义文案配置
     * @return boolean 是否支持弹窗登录
     * @methodName popUpWinLogin
     */
    @Override
    public boolean popUpWinLogin(Context context, String callingPkg, String flags, int requestCode, Bundle customControlConfig, Bundle customTextConfig) {
        String result = "dont support popupLogin";
        if (!AccountUtils.isAccountAppSupportPopupWin(context)) {
            AccountLog.info("AccountInfoSysAppImpl", result);
            return false;
        }
        if (AccountUtils.getSupportNoPwdLoginResult(context) != 0) {
            result = "dont support noPwdLogin";
            AccountLog.info("AccountInfoSysAppImpl", result);
            return false;
        }
        if(AccountChangeAidlManager.getInstance().listeners.size() > 0){
            AccountLog.debug("AccountInfoSysAppImpl", "account change listener size > 0");
            AidlManager.getInstance().tryBindService();
        }
        try {
            AccountLog.debug("AccountInfoSysAppImpl", "------start login by launcherActivity-------");
            Intent intent = new Intent("com.evmerel.account.ACCOUNT_MAIN_LAUNCHER");
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK,
            // and FLAG_ACTIVITY_CLEAR_TASK also clears the task it lands in; the Activity overload
            // sets neither.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.setPackage("com.evmerel.account");
            intent.putExtra("loginpkgName", context.getPackageName());
            intent.putExtra("fromDetail", flags);
            intent.putExtra("fromcontext", context.toString());
            intent.putExtra("isPopupWinLogin", true);
            intent.putExtra("sceneCode", requestCode);
            if (customControlConfig != null) {
                intent.putExtra("customControlConfig", customControlConfig);
            }
            if (customTextConfig != null) {
                intent.putExtra("customTextConfig", customTextConfig);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            AccountLog.debug("AccountInfoSysAppImpl", "", e);
        }
        return true;
    }

    public void setAuthToken2(String token) {
        try {
            Account account = getAccount();
            if (account == null) {
                return;
            }
            AccountManager am = AccountManager.get(context);
            // Stores the token under the same auth token type that getvivoToken peeks, so a
            // fallback value written here is served from the cache on the next call.
            am.setAuthToken(account, "BBKOnLineServiceAuthToken", token);
        } catch (Exception e) {
            AccountLog.debug("AccountInfoSysAppImpl", "", e);
        }
    }
}
