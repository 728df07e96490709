/*
 * Gives app code one entry point for account work: reading account fields, fetching and updating
 * user info, launching the account app's login, verification and family screens, and registering
 * result listeners. Most methods forward to shared singletons such as AccountManagerProxy,
 * CommandExecutor or the managers AccountHelper returns. The others either post an HTTP request
 * through RequestConnectManager with a presenter as the callback, or start an account-app activity
 * with an explicit intent. Several methods choose an implementation per call from
 * AccountConfig.overseas, AccountUtils.isVivoPhone() or AppPackageInfo.isPassportSdkAvailable().
 * The single instance is static, and setup only happens when getInstance(Context), the Context
 * constructor or init runs with a non-null context.
 */
package com.evmerel.account.base;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.evmerel.account.base.abspresenter.AbstractAccountInfoPresenter;
import com.evmerel.account.base.abspresenter.AbstractRetrievedInfoPresenter;
import com.evmerel.account.base.command.CommandExecutor;
import com.evmerel.account.base.common.AccountBaseLib;
import com.evmerel.account.base.common.absinterface.AccountDeleteInterface;
import com.evmerel.account.base.common.absinterface.AccountFamilyRouterInterface;
import com.evmerel.account.base.common.absinterface.AccountSecurityRouterInterface;
import com.evmerel.account.base.data.AccountInfoReader;
import com.evmerel.account.base.data.AccountInfoCache;
import com.evmerel.account.base.data.AppPackageInfo;
import com.evmerel.account.base.listener.IAccountIdentifierCallback;
import com.evmerel.account.base.listener.OnNicknameConfigListener;
import com.evmerel.account.base.listener.UnRegisterble;
import com.evmerel.account.base.manager.AccountDataManager;
import com.evmerel.account.base.manager.AccountHelper;
import com.evmerel.account.base.manager.AidlManager;
import com.evmerel.account.base.manager.CustomVerifyAidlManager;
import com.evmerel.account.base.manager.TrustVerifyManager;
import com.evmerel.account.base.manager.VerifyPasswordManager;
import com.evmerel.account.base.net.RequestConnectManager;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.RequestAsyncTask;
import com.evmerel.account.base.passport.PassportAccountManager;
import com.evmerel.account.base.passport.PassportDeletePresenter;
import com.evmerel.account.base.passport.PassportFamilyRouterPresenter;
import com.evmerel.account.base.passport.PassportSecurityRouterPresenter;
import com.evmerel.account.base.presenter.AccountDeletePresenter;
import com.evmerel.account.base.presenter.AccountInfoResultPresenter;
import com.evmerel.account.base.presenter.AccountPhotoPresenter;
import com.evmerel.account.base.presenter.JumpToAccountImp;
import com.evmerel.account.base.presenter.NicknameConfigRequest;
import com.evmerel.account.base.presenter.RecoveryAccountPresenter;
import com.evmerel.account.base.presenter.RetrievedInfoPresenter;
import com.evmerel.account.base.presenter.SecurityRouterPresenter;
import com.evmerel.account.base.presenter.SysAccountInfo;
import com.evmerel.account.base.presenter.UpdateUserInfoPresenter;
import com.evmerel.account.base.presenter.UploadUserAvatarPresenter;
import com.evmerel.account.base.presenter.UserInfoPresenter;
import com.evmerel.account.base.presenter.ValidateVivoTokenUpdatePresenter;
import com.evmerel.account.base.presenteroversea.OverseaAccountInfoResultPresenter;
import com.evmerel.account.base.presenteroversea.OverseaAccountPhotoPresenter;
import com.evmerel.account.base.presenteroversea.OverseaRetrievedInfoPresenter;
import com.evmerel.account.base.proxy.AccountLoginProxy;
import com.evmerel.account.base.proxy.AccountManagerProxy;
import com.evmerel.account.base.proxy.ValidateTokenProxy;
import com.evmerel.account.base.proxy.VerifyPasswordProxy;
import com.evmerel.account.base.securityevent.BaseSecurityEvent;
import com.evmerel.account.base.utils.AccountConfig;
import com.evmerel.account.base.utils.AccountIdentifierHelper;
import com.evmerel.account.base.utils.AccountLog;
import com.evmerel.account.base.utils.AccountUtils;
import com.evmerel.account.base.utils.JumpToStoreParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import vivo.util.VLog;

/**
 * Holds no per-object state; every method reads shared singletons. Calling any method on the
 * instance therefore behaves the same as calling it on a fresh object.
 */
public class BBKAccountManager {

    /**
     * Log tag used only by the identifier-callback methods; the other methods log under their own
     * literal tags.
     */
    public static final String TAG = "BBKAccountManager";

    /**
     * Shared singleton that both getInstance overloads write under the class lock. Because it is
     * volatile, a thread that reads it outside the lock sees a fully constructed object.
     */
    public static volatile BBKAccountManager instance;

    /**
     * Uses double-checked locking. This overload never runs init, so if it creates the instance
     * first, a later getInstance(Context) returns that same object and its context is never used.
     */
    public static BBKAccountManager getInstance() {
        if (instance == null) {
            synchronized (BBKAccountManager.class) {
                if (instance == null) {
                    instance = new BBKAccountManager();
                }
            }
        }
        return instance;
    }

    /**
     * Builds an instance without running init.
     */
    public BBKAccountManager() {
    }

    /**
     * 获取用户登录信息
     */
    public void getAccountInfoForExternalApp(boolean isExternal, Activity activity) {
        // Asks the account-info AIDL manager for the login data. The same manager holds the
        // listeners added by registeonAccountInfoRemouteResultListeners.
        AccountHelper.getAccountInfoAidlManager().getAccountInfoForExternalApp(isExternal, activity);
    }

    /**
     * 获取用户登录信息
     */
    public void getAccountInfoForExternalApp(boolean isExternal, String appId, Activity activity) {
        AccountHelper.getAccountInfoAidlManager().getAccountInfoForExternalApp(isExternal, activity);
    }

    /**
     * 拉起登陆页面
     *
     * @param activity
     * @param appId
     * @param scene
     * @param requestCode
     * @param options
     * @param extras
     * @return
     */
    public boolean accountLoginPopupWin(Activity activity, String appId, String scene, int requestCode, Bundle options,
                                        Bundle extras) {
        // Returns whatever the proxy's current accountInfo reports from popUpWinLogin; this class
        // adds no checks of its own.
        return AccountManagerProxy.getInstance().accountInfo.popUpWinLogin(activity, appId, scene, requestCode, options, extras);
    }

    public BBKAccountManager(Context context) {
        // A null context yields an instance that has not run init; a non-null context hands it to
        // AccountSdkInitHelper.
        if (context != null) {
            init(context);
        }
    }

    /**
     * The context matters only when this call is the one that creates the instance. If the
     * instance already exists, the context is ignored and init does not run again.
     */
    public static BBKAccountManager getInstance(Context context) {
        if (instance == null) {
            synchronized (BBKAccountManager.class) {
                if (instance == null) {
                    instance = new BBKAccountManager(context);
                }
            }
        }
        return instance;
    }

    public String getOpenid() {
        return AccountManagerProxy.getInstance().getOpenid();
    }

    public String getUuid() {
        return AccountManagerProxy.getInstance().getUuid();
    }

    public String getVivoId() {
        return AccountManagerProxy.getInstance().accountInfo.getVivoId();
    }

    public String getEmail() {
        // Same as getEmail(false), which is the non-cache read.
        return AccountManagerProxy.getInstance().getEmail(false);
    }

    public String getPhonenum() {
        // Same as getPhonenum(false).
        return AccountManagerProxy.getInstance().getPhonenum(false);
    }

    /**
     * 是否登录状态
     *
     * @return
     */
    public boolean isLogin() {
        return AccountManagerProxy.getInstance().isLogin();
    }

    public String getUserName() {
        // Same as getUserName(false).
        return AccountManagerProxy.getInstance().accountInfo.getUserName(false);
    }

    public String getUserName(boolean isCache) {
        return AccountManagerProxy.getInstance().accountInfo.getUserName(isCache);
    }

    public String getSignKey() {
        return AccountManagerProxy.getInstance().accountInfo.getSignKey();
    }

    /**
     * 获取openToken
     *
     * @return
     */
    public UnRegisterble getOpenToken(boolean isExternal, Activity activity,
                                      OnAccountInfoRemouteResultListener onAccountInfoRemouteResultListener) {
        // CommandExecutor does the request. The returned UnRegisterble is the handle the caller
        // uses to stop receiving the result.
        return CommandExecutor.getOpenToken(isExternal, activity, onAccountInfoRemouteResultListener);
    }

    @Deprecated
    public void getAccountInfoRemote(boolean isExternal, Activity activity) {
        // Starts the request on the same AIDL manager that the listener register and unregister
        // methods below work on. Results reach only listeners registered there.
        AccountHelper.getAccountInfoAidlManager().requestAccountInfo(isExternal, activity);
    }

    public void registeonAccountInfoRemouteResultListeners(OnAccountInfoRemouteResultListener onAccountInfoRemouteResultListener) {
        AccountHelper.getAccountInfoAidlManager().registerListener(onAccountInfoRemouteResultListener);
    }

    @Deprecated
    public void unRegistonAccountInfoRemouteResultListeners(OnAccountInfoRemouteResultListener onAccountInfoRemouteResultListener) {
        AccountHelper.getAccountInfoAidlManager().unregisterListener(onAccountInfoRemouteResultListener);
    }

    /**
     * 获取openToken
     *
     * @return
     */
    @Deprecated
    public UnRegisterble getAccountInfoForOpentoken(boolean isExternal, Activity activity, OnOpentokenResultListener onOpentokenResultListener) {
        // The presenter from AccountHelper does the request and is also returned, so the caller
        // can unregister it. This overload passes a null appId.
        AbstractAccountInfoPresenter openTokenPresenter = AccountHelper.getAbsPresenter();
        openTokenPresenter.requestOpenToken(isExternal, activity, null, onOpentokenResultListener);
        return openTokenPresenter;
    }

    /**
     * 获取openToken
     *
     * @return
     */
    public UnRegisterble getAccountInfoForOpentoken(boolean isExternal, Activity activity, String appId, OnOpentokenResultListener onAccountInfoRemouteResultListener) {
        AbstractAccountInfoPresenter openTokenPresenter = AccountHelper.getAbsPresenter();
        // Same as the deprecated overload, except that the caller's appId is forwarded to
        // requestOpenToken.
        openTokenPresenter.requestOpenToken(isExternal, activity, appId, onAccountInfoRemouteResultListener);
        return openTokenPresenter;
    }

    /**
     * 获取openToken
     *
     * @param packageName 包名
     * @return
     */
    public UnRegisterble getOpenTokenOversea(boolean isExternal, String packageName, Activity activity,
                                             OnAccountInfoRemouteResultListener onAccountInfoRemouteResultListener) {
        // Unlike getOpenToken, this passes an explicit packageName to CommandExecutor.
        return CommandExecutor.getOpenTokenForPackage(isExternal, packageName, activity,
                onAccountInfoRemouteResultListener);
    }

    /**
     * 获取账户信息，校验token后回调结果
     */
    public UnRegisterble getAccountInfoForResult(boolean showDialog, Activity activity, OnAccountInfoResultListener listener,
                                                 String... keys) {
        // The presenter is chosen by the overseas flag. It holds the request state, receives the
        // HTTP response, and is returned as the UnRegisterble handle on every path, including
        // early exits.
        AccountInfoResultPresenter accountInfoResultPresenter;
        if (AccountConfig.getInstance().overseas) {
            AccountLog.d("PresenterFactory", "getAccountInfoPresenter oversea");
            accountInfoResultPresenter = new OverseaAccountInfoResultPresenter();
        } else {
            AccountLog.d("PresenterFactory", "getAccountInfoPresenter not oversea...");
            accountInfoResultPresenter = new AccountInfoResultPresenter();
        }
        // The openid is read before the login check, so even the presenter returned on the
        // not-logged-in path carries it.
        accountInfoResultPresenter.openid = AccountManagerProxy.getInstance().getAccountInfo("openid");
        AccountLog.i("AccountInfoResultPresenter",
                "getAccountInfoForResult showDialog : " + showDialog + ", shouldValidateToken : true");
        // When not logged in, no listener has been attached yet, so the caller gets the handle
        // back but is never called back.
        if (!AccountManagerProxy.getInstance().isLogin()) {
            AccountLog.e("AccountInfoResultPresenter", "SysAppOpenTokenPresenter, account not login return");
            return accountInfoResultPresenter;
        }
        AccountLog.d("AccountInfoResultPresenter", "SysAppOpenTokenPresenter, account is login");
        // All presenter fields must be set before the request below, because the presenter reads
        // them when the response arrives.
        accountInfoResultPresenter.showDialog = showDialog;
        accountInfoResultPresenter.activity = activity;
        accountInfoResultPresenter.shouldValidateToken = true;
        accountInfoResultPresenter.listener = listener;
        // New-token path: posts vivotoken, openid and regionCode in one request, then returns,
        // skipping the access_token request below.
        if (AccountUtils.isAccountAppSupportAIDLAndUseNewToken()) {
            HashMap<String, String> params = new HashMap<>();
            params.put("vivotoken", AccountManagerProxy.getInstance().getAccountInfo("vivotoken"));
            params.put("openid", accountInfoResultPresenter.openid);
            params.put("regionCode", AccountManagerProxy.getInstance().getAccountRegionCode());
            RequestConnectManager.getInstance().request(Method.POST, "https://usrsys.example/login/validateVivoToken", params,
                    true, accountInfoResultPresenter);
            return accountInfoResultPresenter;
        }
        // Path for account apps without the new-token support. One endpoint is chosen, and
        // access_token is added in both cases.
        HashMap<String, String> params = new HashMap<>();
        String url;
        // The SDK token endpoint is chosen only when validation is off and the caller package is
        // not com.evmerel.cloud; otherwise the region-aware validateToken endpoint is used.
        if (!accountInfoResultPresenter.shouldValidateToken
                && !"com.evmerel.cloud".equals(AppPackageInfo.getInstance().packageName)) {
            AccountLog.d("AccountInfoResultPresenter", "AccountInfoOldTokenRequest mShouldValidateToken false");
            url = "https://usrsys.example/login/user/validateSDKToken";
        } else {
            AccountLog.d("AccountInfoResultPresenter", "AccountInfoOldTokenRequest mShouldValidateToken true");
            params.put("regionCode", AccountManagerProxy.getInstance().getAccountRegionCode());
            url = "https://usrsys.example/auth/user/validateToken";
        }
        // The token goes in last, so it is present whichever endpoint was chosen above.
        params.put("access_token", AccountManagerProxy.getInstance().getvivoToken());
        RequestConnectManager.getInstance().request(Method.POST, url, params, true, accountInfoResultPresenter);
        return accountInfoResultPresenter;
    }

    /**
     * 获取账户头像
     */
    @Deprecated
    public UnRegisterble getAccountPhoto(OnAccountPhotoDataListener listener) {
        // Same factory pattern as getAccountInfoForResult. The presenter is the HTTP callback and
        // the returned handle.
        AccountPhotoPresenter accountPhotoPresenter;
        if (AccountConfig.getInstance().overseas) {
            AccountLog.d("PresenterFactory", " getAccountPhotoPresenter is oversea");
            accountPhotoPresenter = new OverseaAccountPhotoPresenter();
        } else {
            AccountLog.d("PresenterFactory", "getAccountPhotoPresenter not oversea");
            accountPhotoPresenter = new AccountPhotoPresenter();
        }
        // When not logged in, the listener is never attached and no request is made, so the caller
        // receives no callback.
        if (!AccountManagerProxy.getInstance().isLogin()) {
            AccountLog.e("GetAccountPhotoPresenter", "GetAccountPhotoPresenter, account not login return");
            return accountPhotoPresenter;
        }
        AccountLog.d("GetAccountPhotoPresenter", "GetAccountPhotoPresenter, account is login");
        accountPhotoPresenter.listener = listener;
        HashMap<String, String> params = new HashMap<>();
        // The server looks up the avatar by the account uuid from the proxy; only this single
        // parameter is sent.
        params.put("uuid", AccountManagerProxy.getInstance().getUuid());
        RequestConnectManager.getInstance().request(Method.POST, "https://usrsys.example/v2/main/getAvatar", params, true,
                accountPhotoPresenter);
        return accountPhotoPresenter;
    }

    public String getAccountNameType() {
        return AccountManagerProxy.getInstance().getAccountNameType();
    }

    /**
     * 校验vivoToken
     *
     * @param vivoHostName
     * @param vivotoken
     * @return
     */
    public UnRegisterble validateToken(String vivoHostName, String vivotoken, Activity activity,
                                       OnUserInfoReceiveListener onUserInfoReceiveListener) {
        // A new proxy is made per call so that concurrent validations do not share state. This
        // overload passes a null openId.
        ValidateTokenProxy validateProxy = new ValidateTokenProxy();
        return validateProxy.validateToken(vivoHostName, vivotoken, null, activity, onUserInfoReceiveListener);
    }

    /**
     * 校验vivoToken
     *
     * @param vivoHostName
     * @param vivotoken
     * @param openId
     * @param activity
     * @return
     */
    public UnRegisterble validateToken(String vivoHostName, String vivotoken, String openId, Activity activity,
                                       OnUserInfoReceiveListener onUserInfoReceiveListener) {
        // Same as the overload above, but forwards the caller's openId.
        ValidateTokenProxy validateProxy = new ValidateTokenProxy();
        return validateProxy.validateToken(vivoHostName, vivotoken, openId, activity, onUserInfoReceiveListener);
    }

    public String getSk() {
        return AccountManagerProxy.getInstance().getSk();
    }

    public String getAccountRegionCode() {
        return AccountManagerProxy.getInstance().getAccountRegionCode();
    }

    public boolean toVivoAccount (Activity activity) {
        return AccountHelper.toVivoAccount2(activity);
    }

    public boolean toVivoAccountTranslationAnim(Activity activity, boolean isTranslationAnim) {
        return AccountHelper.toVivoAccount2(activity);
    }

    /**
     * 获取用户信息，异步接口，等待服务器返回结果
     *
     * @param clientId
     * @param scene
     * @param type
     * @param infoType
     * @param onListener
     */
    public UnRegisterble getUserInfo(String clientId, String scene, int type, int infoType,
                                     OnUserInfoReceiveListener onListener) {
        // Overseas returns null instead of a handle, so callers must null-check the result. When
        // the account app supports extras data, CommandExecutor does the work with result mode 0,
        // no key list, and a true flag.
        AccountLog.i("GetUserInfoProxy", " ------ getUserInfo ------");
        if (AccountConfig.getInstance().overseas) {
            AccountLog.e("GetUserInfoProxy", " is overseas");
            return null;
        }

        if (AccountUtils.isAccountSupportedExtrasData()) {
            return CommandExecutor.getUserInfo(clientId, scene, type, infoType, 0, null, true, onListener);
        }

        // Fallback path. An empty clientId or scene returns the presenter with no listener
        // attached, so no callback is made.
        UserInfoPresenter userInfoPresenter = new UserInfoPresenter();
        if (TextUtils.isEmpty(clientId) || TextUtils.isEmpty(scene)) {
            AccountLog.e("GetUserInfoPresenter", "Error, clientId or scene is null, please fill in");
            return userInfoPresenter;
        }
        // Not logged in: the listener, if any, is told at once with code -4, and no request is
        // sent.
        if (!getInstance().isLogin()) {
            if (onListener != null) {
                onListener.userInfoReceive(new AccountSDKRspCode(-4, new Exception("account is not login")), null);
            }
            AccountLog.e("GetUserInfoPresenter", "Error account is not login");
            return userInfoPresenter;
        }
        userInfoPresenter.listener = onListener;
        // Mode 0 with no field list requests the whole category. The int types travel as strings;
        // for example, type 2 and infoType 0 become "2" and "0".
        userInfoPresenter.fields = null;
        userInfoPresenter.resultMode = 0;
        userInfoPresenter.baseInfoCategory = String.valueOf(type);
        userInfoPresenter.extendInfoCategory = String.valueOf(infoType);
        userInfoPresenter.requestUserInfo(clientId, scene, 0);

        return userInfoPresenter;

    }

    /**
     * 获取用户信息，异步接口，等待服务器返回数据
     *
     * @param clientId
     * @param scene
     * @param onListener 接口请求回调
     */
    public UnRegisterble getUserInfo(String clientId, String scene, OnUserInfoReceiveListener onListener) {
        // Defaults to base-info type 2 and extended type 0.
        return getUserInfo(clientId, scene, 2, 0, onListener);
    }

    /**
     * 先返回缓存的用户信息，再回调异步接口结果给开发者。子接口未获取到数据为空。
     *
     * @param clientId
     * @param scene
     * @param type
     * @param infoType
     * @param keys       需要请求的信息字段
     * @param onListener 业务回调
     * @return Bundle 请求信息字段keys的数据bundle，可能为空
     */
    public Bundle getCachedUserInfo(String clientId, String scene, int type, int infoType, String[] keys, OnUserInfoReceiveListener onListener) {
        // Overseas or a null key array returns an empty Bundle at once. No request is made and the
        // listener is not called.
        if (AccountConfig.getInstance().overseas) {
            return new Bundle();
        }
        if (keys == null) {
            return new Bundle();
        }
        // Extras-data path. The cache is read either straight from the stored account data (for
        // SysAccountInfo) or key by key through the proxy, where empty values are dropped.
        if (AccountUtils.isAccountSupportedExtrasData()) {
            AccountManagerProxy accountManagerProxy = AccountManagerProxy.getInstance();
            Bundle cachedBundle = new Bundle();
            if (keys.length != 0) {
                if (accountManagerProxy.accountInfo instanceof SysAccountInfo) {
                    cachedBundle = new Bundle();
                    // Reads the system account's stored data for the SDK's account type. Any key
                    // present is copied, even if its value is empty.
                    BaseBundle accountData = new AccountInfoReader(AccountBaseLib.getContext()).getAccountInfo("BBKOnLineService");
                    for (String key : keys) {
                        if (accountData.containsKey(key)) {
                            cachedBundle.putString(key, accountData.getString(key));
                        }
                    }
                } else {
                    for (String key : keys) {
                        String accountInfo = accountManagerProxy.getAccountInfo(key);
                        if (!TextUtils.isEmpty(accountInfo)) {
                            cachedBundle.putString(key, accountInfo);
                        }
                    }
                }
            }
            // The flag is true when some requested key was not found. For example, keys {"a","b"}
            // with only "a" cached gives size 1 against 2, so true. A duplicated key such as
            // {"a","a"} also counts as missing. An empty array gives 0 against 0, so false.
            CommandExecutor.getUserInfo(clientId, scene, type, infoType, 1, keys,
                    cachedBundle.keySet() == null || cachedBundle.keySet().size() != keys.length, onListener);
            return cachedBundle;
        }
        // Fallback path. Each key is looked up first in the in-memory AccountInfoCache, then in
        // the accountSdk_shared_info preferences. Keys found in neither are left out of the
        // bundle.
        Bundle cachedBundle = new Bundle();
        if (keys.length != 0) {
            for (String key : keys) {
                String value;
                // The cache is read twice; a null from either read leaves value null, which the
                // emptiness check below handles the same as "".
                if (AccountInfoCache.getInstance().getValue(key) != null) {
                    value = AccountInfoCache.getInstance().getValue(key);
                } else {
                    value = null;
                }
                if (TextUtils.isEmpty(value)) {
                    // 内存缓存没有时从本地存储读取
                    value = "";
                    try {
                        String openid = AccountManagerProxy.getInstance().getOpenid();
                        // Preference keys are the field name with the current openid appended; for
                        // key "nickname" and openid "X" the key is "nicknameX". Any exception
                        // leaves value as "", so the key is skipped.
                        value = AccountBaseLib.getContext().getSharedPreferences("accountSdk_shared_info", Context.MODE_PRIVATE)
                                .getString(key + openid, "");
                    } catch (Exception e) {
                    }
                    if (TextUtils.isEmpty(value)) {
                        continue;
                    }
                }
                cachedBundle.putString(key, value);
            }
        }
        // isNotCache turns false only when every requested key produced a value. It uses the same
        // size comparison, and the same duplicate-key behaviour, as the extras path.
        boolean isNotCache = true;
        if (cachedBundle.keySet() != null && cachedBundle.keySet().size() == keys.length) {
            isNotCache = false;
        }
        UserInfoPresenter userInfoPresenter = new UserInfoPresenter();
        // Validation happens after the cache read, so bad arguments still return whatever was
        // cached, just without a request.
        if (TextUtils.isEmpty(clientId) || TextUtils.isEmpty(scene)) {
            AccountLog.e("GetUserInfoPresenter", "Error, clientId or scene is null, please fill in");
            return cachedBundle;
        }
        // Not logged in: the listener is told -4, but the caller still receives the cached bundle
        // built above.
        if (!getInstance().isLogin()) {
            if (onListener != null) {
                onListener.userInfoReceive(new AccountSDKRspCode(-4, new Exception("account is not login")), null);
            }
            AccountLog.e("GetUserInfoPresenter", "Error account is not login");
            return cachedBundle;
        }
        userInfoPresenter.listener = onListener;
        // Mode 1 with the explicit key list asks the server for just these fields, matching the
        // cached-then-refresh contract.
        userInfoPresenter.fields = keys;
        userInfoPresenter.resultMode = 1;
        userInfoPresenter.baseInfoCategory = String.valueOf(type);
        userInfoPresenter.extendInfoCategory = String.valueOf(infoType);
        // With a full cache hit, the request is skipped only when both isBaseInfoStale and
        // isExtendInfoStale return false. If either returns true, or any key was missing, the
        // refresh below is sent.
        if (!isNotCache) {
            boolean isNotExpireForType = userInfoPresenter.isBaseInfoStale(String.valueOf(type));
            boolean isNotExpireForSubType = userInfoPresenter.isExtendInfoStale(String.valueOf(infoType));
            if (!isNotExpireForType && !isNotExpireForSubType) {
                return cachedBundle;
            }
        }
        userInfoPresenter.requestUserInfo(clientId, scene, 1);
        return cachedBundle;
    }

    /**
     * 先返回缓存的用户信息，再回调异步接口结果给开发者。子接口未获取到数据为空。
     *
     * @param clientId
     * @param scene
     * @param keys     需要请求的信息字段
     * @return Bundle 请求信息字段keys的数据bundle，可能为空
     */
    public Bundle getCachedUserInfo(String clientId, String scene, int type, int infoType, String[] keys) {
        // Same as the full overload with a null listener; the cached bundle is still returned.
        return getCachedUserInfo(clientId, scene, type, infoType, keys, null);
    }

    /**
     * 异步更新用户信息，待返回结果
     *
     * @param clientId
     * @param map        key为字段，value为字段内容
     * @param onListener 监听结果回调
     */
    public UnRegisterble updateUserInfo(String clientId, HashMap<String, String> map, OnUserInfoUpdateListener onListener) {
        // Overseas returns null instead of a handle.
        if (AccountConfig.getInstance().overseas) {
            return null;
        }
        if (AccountUtils.isAccountSupportedExtrasData()) {
            return CommandExecutor.updateUserInfo(clientId, map, onListener);
        }
        UpdateUserInfoPresenter UpdateUserInfoPresenter = new UpdateUserInfoPresenter();
        AccountLog.d("UpdateUserInfoPresenter", "updateUserInfo");
        // The listener is attached before validation so that the not-logged-in branch can report
        // -4 through it. An empty clientId returns silently.
        UpdateUserInfoPresenter.listener = onListener;
        if (TextUtils.isEmpty(clientId)) {
            AccountLog.e("UpdateUserInfoPresenter", "Error clientId is null, please fill in");
            return UpdateUserInfoPresenter;
        }
        if (!getInstance().isLogin()) {
            if (UpdateUserInfoPresenter.listener != null) {
                UpdateUserInfoPresenter.listener.userInfoUpdate(new AccountSDKRspCode(-4, new Exception("account is not login")), null);
            }
            AccountLog.e("UpdateUserInfoPresenter", "Error account is not login");
            return UpdateUserInfoPresenter;
        }
        // A null map is replaced with an empty one. A non-null map is the caller's own object, and
        // clientId is written into it in place, overwriting any existing clientId entry.
        if (map == null) {
            map = new HashMap<>();
        }
        map.put("clientId", clientId);
        RequestConnectManager.getInstance().request(Method.POST,
                "https://accountinfo.example/userplatform/sdk/update/userinfo", map, true,
                UpdateUserInfoPresenter);
        return UpdateUserInfoPresenter;
    }

    /**
     * 异步更新用户头像
     *
     * @param clientId
     * @param file       上传头像文件，最大1M
     * @param onListener 监听结果回调
     */
    public UnRegisterble uploadUserAvatar(String clientId, File file, OnUserAvatarUploadListener onListener) {
        // Not gated on overseas, unlike updateUserInfo. The checks run in order: empty clientId
        // (silent), not logged in (-4), null file (silent), too large (-2).
        UploadUserAvatarPresenter uploadAvatarPresenter = new UploadUserAvatarPresenter();
        uploadAvatarPresenter.avatarListener = onListener;
        if (TextUtils.isEmpty(clientId)) {
            AccountLog.e("UploadUserAvatarPresenter", "Error clientId is null, please fill in");
            return uploadAvatarPresenter;
        }
        if (!getInstance().isLogin()) {
            if (uploadAvatarPresenter.avatarListener != null) {
                uploadAvatarPresenter.avatarListener.userAvatarUpload(new AccountSDKRspCode(-4, new Exception("account is not login")), null);
            }
            AccountLog.e("UploadUserAvatarPresenter", "Error account is not login");
            return uploadAvatarPresenter;
        }
        if (file == null) {
            AccountLog.e("UploadUserAvatarPresenter", "Error file is null, please fill in");
            return uploadAvatarPresenter;
        }
        // The limit is 1024 * 1024 = 1,048,576 bytes. A file of exactly that size passes, and one
        // byte more is refused. File.length() returns 0 for a missing file, so such a file passes
        // this check.
        if (file.length() > 1024 * 1024) {
            if (uploadAvatarPresenter.avatarListener != null) {
                uploadAvatarPresenter.avatarListener.userAvatarUpload(new AccountSDKRspCode(-2, new Exception("file is too big")), null);
            }
            AccountLog.e("UploadUserAvatarPresenter", "Error file size is too big");
            return uploadAvatarPresenter;
        }
        HashMap<String, String> param = new HashMap<>();
        param.put("clientId", clientId);
        // Runs on AsyncTask's thread-pool executor, so uploads from repeated calls can run in
        // parallel. The presenter receives the result.
        new RequestAsyncTask("https://accountinfo.example/userplatform/sdk/update/avatar", file, param, true,
                uploadAvatarPresenter).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        return uploadAvatarPresenter;
    }

    /**
     * 拉起登陆界面
     *
     * @param appId
     * @param scene
     * @param requestCode
     * @param options
     * @param extras
     */
    public boolean accountLoginPopupWin(Context context, String appId, String scene, int requestCode, Bundle options,
                                        Bundle extras) {
        // Context variant of the Activity overload; it likewise returns the popUpWinLogin result
        // unchanged.
        return AccountManagerProxy.getInstance().accountInfo.popUpWinLogin(context, appId, scene, requestCode, options, extras);

    }

    /**
     * 注册登录监听，监听账户登录，登出信息
     *
     * @param listener  登录监听回调
     * @param sticky
     */
    public void registBBKAccountsUpdateListener(OnBBKAccountsUpdateListener listener, boolean sticky) {
        AccountLoginProxy accountLoginProxy = AccountLoginProxy.getInstance();
        // Both overloads funnel here; sticky is passed through to the login interface unchanged.
        accountLoginProxy.loginInterface.registBBKAccountsUpdateListener(listener, sticky);
    }

    /**
     * 注册登录监听，监听账户登录，登出信息
     *
     * @param listener  登录监听回调
     */
    public void registBBKAccountsUpdateListener(OnBBKAccountsUpdateListener listener) {
        // Registers with sticky set to false.
        registBBKAccountsUpdateListener(listener, false);

    }

    /**
     * 取消注册登录监听
     *
     * @param listener 登录监听回调
     */
    public void unRegistBBKAccountsUpdateListener(OnBBKAccountsUpdateListener listener) {
        AccountLoginProxy accountLoginProxy = AccountLoginProxy.getInstance();
        accountLoginProxy.loginInterface.unRegistBBKAccountsUpdateListener(listener);
    }

    /**
     * 处理安全事件
     *
     * @param securityEvent
     */
    public void onSecurityEvent(BaseSecurityEvent securityEvent) {
        // A null event is ignored without logging, so CommandExecutor never sees null.
        if (securityEvent == null) {
            return;
        }
        CommandExecutor.handleSecurityEvent(securityEvent);
    }

    /**
     * 退出账户
     */
    public void removeAccount() {
        AccountManagerProxy accountManagerProxy = AccountManagerProxy.getInstance();
        // The in-memory cache is emptied only when isVivoPhone() is false. It is cleared before
        // the account is removed, so cached values from the old account are already gone when
        // removal runs.
        if (!AccountUtils.isVivoPhone()) {
            AccountInfoCache.getInstance().cache.evictAll();
        }
        accountManagerProxy.accountInfo.removeAccount();
    }

    /**
     * Kept as a no-op; the argument has no effect.
     */
    @Deprecated
    public static void setSecuritySDKEnable(boolean enable) {
    }

    /**
     * 验证账户密码
     *
     * @param verifyType
     * @param fromcontext
     */
    public void verifyPasswordInfo(int verifyType, String fromcontext, Activity activity, CharSequence verifytips) {
        // Delegates straight to the verify-password manager, which owns both the flow and the
        // result listeners.
        VerifyPasswordManager passwordManager = AccountHelper.getVerifyPwdAidlManager();
        passwordManager.startPasswordVerify(verifyType, fromcontext, activity, verifytips);
    }

    /**
     * 验证账户密码
     *
     * @param verifyType
     * @param fromcontext
     */
    public void verifyPasswordInfo(Activity activity, String fromcontext, int verifyType, Boolean isSupportMutilTask,
                                   String fillInTipTitle, String fillInTipContent, String fillInTips) {
        VerifyPasswordManager passwordManager = AccountHelper.getVerifyPwdAidlManager();
        passwordManager.startPasswordVerifyWithHints(activity, fromcontext, verifyType, isSupportMutilTask, fillInTipTitle,
                fillInTipContent, fillInTips);
    }

    /**
     * 验证账户密码，并带上跳转商店参数
     *
     * @param fromcontext
     */
    public void verifyPasswordInfo(Activity activity, String fromcontext, Boolean isSupportMutilTask,
                                   String fillInTipTitle, String fillInTipContent, String fillInTips, HashMap<String, String> jumpParam) {
        // The steps run in order: a fast-click guard returns silently; no AIDL support notifies -4
        // with a fixed message; a null activity returns silently; an account app that cannot jump
        // to the store falls back to hint verification with verifyType 2; otherwise the verify
        // activity is launched directly with verifyType 7.
        VerifyPasswordManager passwordManager = AccountHelper.getVerifyPwdAidlManager();
        AccountLog.d("VerifyPwdAidlManager", "@@@@@ activity: " + activity + " @@@@@");
        if (!AccountUtils.isNotFastClick()) {
            VLog.d("VerifyPwdAidlManager", "call verifyPasswordInfo to fast!!!!!");
            return;
        }
        if (!passwordManager.isAidlSupported()) {
            passwordManager.notifyVerifyResult(-4, "\u5e10\u6237\u7248\u672c\u4e0d\u652f\u6301", "\u5e10\u6237\u7248\u672c\u4e0d\u652f\u6301");
            return;
        }
        if (activity == null) {
            AccountLog.e("VerifyPwdAidlManager", "@@@@@ verifyPasswordInfo error, activity is null @@@@@");
            return;
        }
        if (!AccountUtils.isAccountAppSupportJumpToStore()) {
            AccountLog.d("VerifyPwdAidlManager", "account app version = " + AccountUtils.getAccountVersion());
            passwordManager.startPasswordVerifyWithHints(activity, fromcontext, 2, isSupportMutilTask, fillInTipTitle,
                    fillInTipContent, fillInTips);
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("pkgName", activity.getPackageName());
        intent.putExtra("fromcontext", fromcontext);
        intent.putExtra("verifyType", 7);
        intent.putExtra("verifytips", fillInTipTitle);
        intent.putExtra("verifyContent", fillInTipContent);
        intent.putExtra("verifyHint", fillInTips);
        // Adds NEW_TASK only when shouldCancelSpilt reports that the caller's activity needs it.
        if (AccountUtils.shouldCancelSpilt(activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // A null isSupportMutilTask is treated as false.
        if (Boolean.TRUE.equals(isSupportMutilTask)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        }
        // Only whether jumpParam is null matters here. When it is non-null, a newly constructed
        // JumpToStoreParams goes into the intent under the key jumpToStoreParams.
        if (jumpParam != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("jumpToStoreParams", new JumpToStoreParams());
            intent.putExtras(bundle);
        }
        intent.setClassName("com.evmerel.account", "com.evmerel.account.activity.AccountVerifyActivity");
        // If the launch throws, the method returns before binding, so the service is bound only
        // after the verify activity has started.
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            AccountLog.d("VerifyPwdAidlManager", "", e);
            return;
        }
        AidlManager.getInstance().bindService2();
    }


    /**
     * 拉起账户可信验证界面
     *
     * @param fromContext
     * @param fillInTipTitle
     * @param fillInTipContent
     * @param fillInTips
     */
    public void accountTrustVerify(Activity activity, String clientId, String fromContext, String fillInTipTitle,
                                   String fillInTipContent, String fillInTips, boolean isShowSuccessMsg) {
        // The flow runs only when the manager reports AIDL support and the account app's meta
        // value is exactly 1. Any other case, including a null activity, ends in a -4 notification
        // with a fixed message.
        TrustVerifyManager manager = AccountHelper.getTrustVerifyAidlManager();
        AccountLog.d("TrustVerifyAidlManager", "@@@@@ verifyType:12activity: " + activity + " @@@@@");
        if (!AccountUtils.isNotFastClick()) {
            VLog.d("TrustVerifyAidlManager", "call accountTrustVerify to fast!!!!!");
            return;
        }
        if (manager.isAidlSupported() && AccountUtils.getAccountMetaInt(AccountBaseLib.getContext(),
                "com.evmerel.account.isSupportTrustVerify") == 1) {
            // The login check comes before the activity check, so a logged-out caller is always
            // notified even when activity is null.
            if (!AccountManagerProxy.getInstance().isLogin()) {
                VLog.d("TrustVerifyAidlManager", "account do not login!!!!!");
                manager.notifyTrustVerify(-4, "account not login!", fromContext, null);
                return;
            }
            if (activity == null) {
                AccountLog.e("TrustVerifyAidlManager", "@@@@@ verify info error, activity is null @@@@@");
                return;
            }
            Intent intent = new Intent();
            if (AccountUtils.shouldCancelSpilt(activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra("clientId", clientId);
            intent.putExtra("fromcontext", fromContext);
            // verifyType 12 selects trust verification in the shared verify activity; custom
            // verification uses 11 and the store flow uses 7.
            intent.putExtra("verifyType", 12);
            intent.putExtra("verifytips", fillInTipTitle);
            intent.putExtra("verifyContent", fillInTipContent);
            intent.putExtra("verifyHint", fillInTips);
            intent.putExtra("isShowSuccessMsg", isShowSuccessMsg);
            intent.setClassName("com.evmerel.account", "com.evmerel.account.activity.AccountVerifyActivity");
            try {
                activity.startActivity(intent);
            } catch (Exception e) {
                AccountLog.d("TrustVerifyAidlManager", "", e);
                return;
            }
            // Binding happens only after a successful launch. The explicit return skips the
            // not-supported notification below.
            AidlManager.getInstance().bindService2();
            return;
        }
        VLog.d("TrustVerifyAidlManager", "current account version do not support!!!!!");
        manager.notifyTrustVerify(-4, "\u5e10\u6237\u7248\u672c\u4e0d\u652f\u6301", fromContext, null);
    }

    /**
     * 拉起账户自定义验证界面
     *
     * @param fromContext
     * @param useTrustDeviceVerify
     * @param fillInTipTitle
     * @param fillInTipContent
     * @param fillInTips
     */
    public void accountCustomVerify(Activity activity, String clientId, String fromContext, boolean useTrustDeviceVerify,
                                    String fillInTipTitle, String fillInTipContent, String fillInTips, boolean isShowSuccessMsg) {
        // Same gate and order as accountTrustVerify, using the custom-verify manager and its own
        // meta key.
        CustomVerifyAidlManager manager = AccountHelper.getCustomVerifyAidlManager();
        AccountLog.d("CustomVerifyAidlManager", "@@@@@ verifyType:11activity: " + activity + " @@@@@");
        if (!AccountUtils.isNotFastClick()) {
            VLog.d("CustomVerifyAidlManager", "call accountCustomVerify to fast!!!!!");
            return;
        }
        if (manager.isSupportAidl() && AccountUtils.getAccountMetaInt(AccountBaseLib.getContext(),
                "com.evmerel.account.isSupportCustomVerify") == 1) {
            if (!AccountManagerProxy.getInstance().isLogin()) {
                VLog.d("CustomVerifyAidlManager", "account do not login!!!!!");
                manager.notifyVerifyResult(-4, "account not login!", fromContext);
                return;
            }
            if (activity == null) {
                AccountLog.e("CustomVerifyAidlManager", "@@@@@ verify info error, activity is null @@@@@");
                return;
            }
            Intent intent = new Intent();
            if (AccountUtils.shouldCancelSpilt(activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra("clientId", clientId);
            intent.putExtra("fromcontext", fromContext);
            // The boolean is sent as the string "1" or "0", not as a boolean extra.
            intent.putExtra("useTrustDeviceVerify", useTrustDeviceVerify ? "1" : "0");
            intent.putExtra("verifyType", 11);
            intent.putExtra("verifytips", fillInTipTitle);
            intent.putExtra("verifyContent", fillInTipContent);
            intent.putExtra("verifyHint", fillInTips);
            intent.putExtra("isShowSuccessMsg", isShowSuccessMsg);
            intent.setClassName("com.evmerel.account", "com.evmerel.account.activity.AccountVerifyActivity");
            try {
                activity.startActivity(intent);
            } catch (Exception e) {
                AccountLog.d("CustomVerifyAidlManager", "", e);
                return;
            }
            AidlManager.getInstance().bindService2();
            return;
        }
        VLog.d("CustomVerifyAidlManager", "current account version do not support!!!!!");
        manager.notifyVerifyResult(-4, "\u5e10\u6237\u7248\u672c\u4e0d\u652f\u6301", fromContext);
    }

    /**
     * 异步请求接口，验证密码
     *
     * @param clientId
     * @param password   密码
     * @param onListener 监听结果
     */
    @Deprecated
    public UnRegisterble verifyPasswordInfo(String clientId, String password,
                                            OnPasswordInfoVerifyListener onListener) {
        // The password goes to a fresh proxy with false as the second argument;
        // verifyPasswordInfoForRemoveAccount passes true.
        VerifyPasswordProxy verifyPasswordProxy = new VerifyPasswordProxy();
        return verifyPasswordProxy.verifyPassword(password, false, onListener);
    }

    /**
     * 异步请求接口，删除账户前验证密码
     *
     * @param password   密码
     * @param onListener 监听结果
     */
    public UnRegisterble verifyPasswordInfoForRemoveAccount(String password,
                                                            OnPasswordInfoVerifyListener onListener) {
        VerifyPasswordProxy verifyPasswordProxy = new VerifyPasswordProxy();
        return verifyPasswordProxy.verifyPassword(password, true, onListener);
    }

    /**
     * 异步请求接口，验证密码
     *
     * @param password   密码
     * @param onListener 监听结果
     */
    public UnRegisterble verifyPasswordInfo(String password, OnPasswordInfoVerifyListener onListener) {
        // Delegates to the deprecated overload with a null clientId.
        return verifyPasswordInfo(null, password, onListener);
    }

    /**
     * 拉起账户登录
     */
    public void accountLogin(String appId, String appSecret, String fromContext, Activity act) {
        AccountManagerProxy accountManagerProxy = AccountManagerProxy.getInstance();
        // Login goes through whichever accountInfo implementation the proxy currently holds.
        accountManagerProxy.accountInfo.login(appId, appSecret, fromContext, act);
    }

    /**
     * 为外部应用拉起账户登录
     */
    public void accountLoginForExternalApp(String appId, String appSecret, String fromcontext, Activity act) {
        AccountHelper.getAccountChangeAidlManager().accountLoginForExternalApp(appId, appSecret, fromcontext, act);
    }

    /**
     * 拉起绑定手机号界面
     */
    public void accountBindPhone(int requestCode, CharSequence bindTips, Activity activity) {
        AccountLog.i("AccountBindPhonePresenter", "accountBindPhone begin");
        // Because startActivityForResult is inside the try, a missing activity class or a null
        // activity is logged rather than thrown. The caller gets the result in onActivityResult
        // with its requestCode.
        Intent bindPhoneintent = new Intent();
        bindPhoneintent.putExtra("bindTips", bindTips);
        bindPhoneintent.setClassName("com.evmerel.account", "com.evmerel.account.activity.BindPhoneActivity");
        try {
            activity.startActivityForResult(bindPhoneintent, requestCode);
        } catch (Exception e) {
            AccountLog.d("AccountBindPhonePresenter", "", e);
        }
        AccountLog.d("AccountBindPhonePresenter", "accountBindPhone end");
    }

    /**
     * 拉取账户找回密码界面
     */
    public void accountFindPwd(int requestCode, boolean isFindPhone, Activity activity) {
        AccountLog.i("AccountFindPwdPresenter", "accountFindPwd begin");
        Intent findPhoneIntent = new Intent();
        findPhoneIntent.putExtra("findphone", isFindPhone);
        findPhoneIntent.setClassName("com.evmerel.account", "com.evmerel.account.activity.FindPasswordActivity");
        try {
            AccountLog.d("AccountFindPwdPresenter", "isFindPhone : " + isFindPhone);
            // A phone-based find starts without a result. NEW_TASK is set only when
            // shouldCancelSpilt says so, and requestCode is unused on that branch. Otherwise the
            // screen starts for a result.
            if (isFindPhone) {
                if (AccountUtils.shouldCancelSpilt(activity)) {
                    findPhoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                activity.startActivity(findPhoneIntent);
            } else {
                activity.startActivityForResult(findPhoneIntent, requestCode);
            }
        } catch (Exception e) {
            AccountLog.d("AccountFindPwdPresenter", "", e);
        }
        AccountLog.d("AccountFindPwdPresenter", "accountFindPwd end");
    }

    /**
     * 拉起填写昵称弹窗
     */
    public boolean toFillNickname(Activity activity, String originFrom, String guideJson, int requestCode) {
        // Passes an empty sceneId.
        return toFillNickname(activity, originFrom, guideJson, "", requestCode);
    }

    /**
     * 拉起填写昵称弹窗
     *
     * @param guideJson 引导标题、内容和随机昵称的json
     */
    public boolean toFillNickname(Activity activity, String originFrom, String guideJson, String sceneId,
                                  int requestCode) {
        AccountLog.i("FillNicknamePresenter", "startNicknameActivity()");
        JSONObject guideObject;
        // If parsing throws for any reason, guideObject becomes null and the intent is sent
        // without guide extras. optString turns missing keys into "".
        try {
            guideObject = new JSONObject(guideJson);
        } catch (Exception e) {
            AccountLog.d("FillNicknamePresenter", "", e);
            guideObject = null;
        }
        Intent intent = new Intent();
        if (guideObject != null) {
            intent.putExtra("guideTitle", guideObject.optString("guideTitle"));
            intent.putExtra("guideContent", guideObject.optString("guideContent"));
            intent.putExtra("randomNickname", guideObject.optString("randomNickname"));
        }
        intent.putExtra("originFrom", originFrom);
        intent.setClassName("com.evmerel.account", "com.evmerel.account.activity.NicknameDialogActivity");
        // Stays true unless the launch throws, so a true return means only that
        // startActivityForResult returned normally.
        boolean started = true;
        intent.putExtra("SDK_FROM_TYPE", true);
        intent.putExtra("SDK_SCENE_ID", sceneId);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            AccountLog.d("FillNicknamePresenter", "", e);
            started = false;
        }
        return started;
    }

    /**
     * 跳转到用户中心的注销页面
     *
     * @param act
     */
    public void jumpToLogoutPage(Activity act) {
        AccountLog.i("JumpToLogoutPagePresenter", "jumpToLogout start");
        try {
            // The page is opened through a deep link. Because the package is a non-empty constant,
            // setPackage always runs and only the account app can handle the view intent.
            String uri = "bbkaccount://account.example/accountExit";
            Uri parsedUrl = Uri.parse(uri).buildUpon().build();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            String pkg = "com.evmerel.account";
            if (!TextUtils.isEmpty(pkg)) {
                intent.setPackage(pkg);
            }
            intent.putExtra("fromType", 1);
            if (AccountUtils.shouldCancelSpilt(act)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.setData(parsedUrl);
            // Every step is inside the try, so a null act or a failed launch is logged and the
            // method returns normally.
            act.startActivity(intent);
        } catch (Exception e) {
            AccountLog.d("JumpToLogoutPagePresenter", "", e);
        }
        AccountLog.i("JumpToLogoutPagePresenter", "jumpToLogout end");

    }

    /**
     * 验证家庭组账号主账号密码
     *
     * @param activity
     * @param requestCode
     * @param isFamilyLogout
     */
    public void verifyFamilyOrganizerPwd(Activity activity, int requestCode, boolean isFamilyLogout) {
        AccountLog.i("VerifyFamilyOrganizerPwdPresenter", "verifyPassword start");
        // Implicit action intent, restricted to the account app's package. verifyType 2 and
        // isLogout tell the dialog which organizer check to run.
        Intent intent = new Intent("com.evmerel.account.ORGANIZE_VERIFY_DIALOG");
        intent.putExtra("verifyType", 2);
        intent.putExtra("isLogout", isFamilyLogout);
        intent.setPackage("com.evmerel.account");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            AccountLog.d("VerifyFamilyOrganizerPwdPresenter", "", e);
        }
        AccountLog.i("VerifyFamilyOrganizerPwdPresenter", "verifyPassword end");

    }

    /**
     * 子账号自动登录失败时拉起账户主页面
     */
    public void childAccountLogin(String loginPkgName, Context context) {
        // Overseas is a no-op.
        if (AccountConfig.getInstance().overseas) {
            return;
        }
        try {
            Intent intent = new Intent("com.evmerel.account.ACCOUNT_MAIN_LAUNCHER");
            intent.setPackage("com.evmerel.account");
            intent.putExtra("loginpkgName", loginPkgName);
            intent.putExtra("fromDetail", "autoLoginFailed");
            // NEW_TASK is always set, so a non-Activity context can start the screen. A null
            // context throws inside the try and is only logged.
            intent.putExtra("fromcontext", context.toString());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            AccountLog.d("ChildAccountLoginProxy", "", e);
            return;
        }
    }

    /**
     * 设置国家码
     */
    public void setCountryCode(String countryCode) {
        AccountConfig accountConfig = AccountConfig.getInstance();
        // The two settings are independent: the config field is written only when isVivoPhone() is
        // false, and the passport SDK is updated whenever it is available, so both may happen on
        // one call.
        if (!AccountUtils.isVivoPhone()) {
            accountConfig.countryCode = countryCode;
        }
        if (AppPackageInfo.getInstance().isPassportSdkAvailable()) {
            PassportAccountManager.getInstance().setCountryConfig(countryCode);
        }
    }

    /**
     * 设置品牌
     */
    public void setBrand(String brand) {
        AccountConfig accountConfig = AccountConfig.getInstance();
        // Same rule as setCountryCode: the config is written off-device-brand, and the passport
        // SDK is updated when present.
        if (!AccountUtils.isVivoPhone()) {
            accountConfig.brand = brand;
        }
        if (AppPackageInfo.getInstance().isPassportSdkAvailable()) {
            PassportAccountManager.getInstance().setBrandConfig(brand);
        }
    }

    /**
     * 跳转到账户安全中心
     */
    public void jumpToAccountSecurityCenter(Context context) {
        AccountSecurityRouterInterface accountSecurityRouterInterface;
        // Selection order: isVivoPhone() true uses the default presenter; otherwise the passport
        // presenter is used if that SDK is available; otherwise the default. The presenter is
        // built before the null-context check.
        if (AccountUtils.isVivoPhone()) {
            accountSecurityRouterInterface = new SecurityRouterPresenter();
        } else if (AppPackageInfo.getInstance().isPassportSdkAvailable()) {
            accountSecurityRouterInterface = new PassportSecurityRouterPresenter();
        } else {
            accountSecurityRouterInterface = new SecurityRouterPresenter();
        }
        if (context == null) {
            return;
        }
        accountSecurityRouterInterface.jumpToSecurityCenter(context);
    }

    /**
     * 获取openid，必要时从恢复账户数据中读取
     */
    public String getSupportFbeOpenid() {
        String openid;
        // When needsFbeUnlock is true, a cached openid is used first. Otherwise the recovery
        // bundle is read, and its openid is put into the cache so later calls take the cache
        // branch. A bundle without openid returns null.
        if (AccountHelper.needsFbeUnlock(AccountBaseLib.getContext())) {
            if (AccountInfoCache.getInstance().cache.get("openid") == null) {
                RecoveryAccountPresenter recoveryAccountPresenter = new RecoveryAccountPresenter();
                Bundle recovryAccoutBundle = recoveryAccountPresenter.getRecoveryBundle();
                if (recovryAccoutBundle.containsKey("openid")) {
                    openid = recovryAccoutBundle.getString("openid");
                    AccountInfoCache.getInstance().put("openid", openid);
                } else {
                    return null;
                }
            } else {
                openid = AccountInfoCache.getInstance().getValue("openid");
            }
            return openid;
        } else {
            // Normal case: the in-memory cache value wins; only when it is null does the proxy
            // supply the openid.
            if (AccountInfoCache.getInstance().getValue("openid") != null) {
                return AccountInfoCache.getInstance().getValue("openid");
            } else {
                return AccountManagerProxy.getInstance().getOpenid();
            }
        }

    }

    /**
     * 查询恢复账户
     */
    public Bundle getRecoveryAccount() {
        // A new presenter is made on each call; the recovery bundle comes straight from it.
        RecoveryAccountPresenter recoveryAccountPresenter = new RecoveryAccountPresenter();
        return recoveryAccountPresenter.getRecoveryBundle();
    }

    /**
     * 获取账户应用版本
     */
    public int getVersion() {
        return AccountUtils.getAccountVersion();
    }

    /**
     * 获取开机激活的账户信息
     */
    public Bundle getSetupActiveAccount() {
        RecoveryAccountPresenter recoveryAccountPresenter = new RecoveryAccountPresenter();
        AccountLog.i("AccountRecoveryPresenter", "getSetupActiveAccount called");
        // When reinstall-ROM setup is supported, the provider is queried directly. Each row is
        // read as column 0 = key and column 1 = value, and rows with an empty key or value are
        // skipped.
        if (AccountUtils.isAccountSupportReinstallRomSetupActive()) {
            AccountLog.i("AccountRecoveryPresenter", "getAccountReinstallRom");
            Bundle bundle = new Bundle();
            Cursor cursor = null;
            try {
                cursor = AccountBaseLib.getContext().getContentResolver().query(RecoveryAccountPresenter.reinstallRomUri, null, null, null, null);
                AccountLog.i("AccountRecoveryPresenter", "cursor is null " +(cursor == null));
                if (cursor != null && cursor.moveToFirst()) {
                    AccountLog.i("AccountRecoveryPresenter", "cursor has data");
                    do {
                        String key = cursor.getString(0);
                        String value = cursor.getString(1);
                        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                            bundle.putString(key, value);
                        }
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                AccountLog.d("AccountRecoveryPresenter", "", e);
            } finally {
                // The cursor is closed in finally, whether the loop finished or threw.
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
            return bundle;
        } else {
            return recoveryAccountPresenter.getRecoveryBundle();
        }
    }

    public boolean removeRecoveryAccount() {
        Uri mUri = RecoveryAccountPresenter.reinstallRomUri;
        AccountLog.i("AccountRecoveryPresenter", "removeRecoveryAccount");
        // Deletion is tried only when both support checks pass. It counts as success only when the
        // provider reports exactly one row deleted; 0 or 2 rows, or an exception, return false.
        if (AccountUtils.isAccountSupportReinstallRomSetupActive() && AccountUtils.isAccountSupportAIDLVerifyPassword()) {
            AccountLog.i("AccountRecoveryPresenter", "isAccountSupportAIDLVerifyPassword");
            try {
                if (AccountBaseLib.getContext().getContentResolver().delete(mUri, null, null) == 1) {
                    return true;
                }
            } catch (Exception e) {
                AccountLog.d("AccountRecoveryPresenter", "removeRecoveryAccount exception: ", e);
            }
        }
        return false;
    }

    /**
     * 获取用户绑定的邮箱
     */
    public String getEmail(boolean isCache) {
        return AccountManagerProxy.getInstance().getEmail(isCache);
    }

    /**
     * 获取用户绑定的手机号
     */
    public String getPhonenum(boolean isCache) {
        return AccountManagerProxy.getInstance().getPhonenum(isCache);
    }

    /**
     * 获取 vivo Token
     *
     * @return vivoToken
     */
    public String getvivoToken() {
        return AccountManagerProxy.getInstance().getvivoToken();
    }

    /**
     * 获取 vivo Token
     *
     * @return vivoToken
     */
    @Deprecated
    public String getToken() {
        return AccountManagerProxy.getInstance().getvivoToken();
    }

    /**
     * 异步查询是否登录
     *
     * @param listener
     */
    public UnRegisterble isLogin(OnAccountsLoginListener listener) {
        // Asynchronous login check; unlike isLogin(), the answer comes through the listener and
        // the returned handle.
        return CommandExecutor.checkAccountLogin(listener);
    }

    /**
     * 初始化vivo账户SDK
     *
     * @param context
     */
    public void init(Context context) {
        // Hands the context to AccountSdkInitHelper. Nothing here stops repeat calls; each call
        // reaches the helper.
        AccountSdkInitHelper.init(context);
    }

    /**
     * 子账号自动登录
     *
     * @param listener
     */
    public void childAutoLogin(OnChildAutoLoginListener listener) {
        CommandExecutor.childAutoLogin(listener);
    }

    /**
     * 注册监听
     *
     * @param listener
     */
    public void registeOnAccountsChangeListeners(OnAccountsChangeListener listener) {
        AccountHelper.getAccountChangeAidlManager().registerOnAccountsChangeListeners(listener);
    }

    /**
     * 注销监听
     *
     * @param listener
     */
    public void unRegistOnAccountsChangeListeners(OnAccountsChangeListener listener) {
        AccountHelper.getAccountChangeAidlManager().unRegisterOnAccountsChangeListeners(listener);
    }

    /**
     * 注册监听
     *
     * @param listener
     */
    public void registeOnPasswordInfoVerifyListener(OnPasswordInfoVerifyListener listener) {
        VerifyPasswordManager passwordManager = AccountHelper.getVerifyPwdAidlManager();
        passwordManager.registerVerifyListener(listener);
    }

    /**
     * 注销监听
     *
     * @param listener
     */
    public void unRegistOnPasswordInfoVerifyListener(OnPasswordInfoVerifyListener listener) {
        VerifyPasswordManager passwordManager = AccountHelper.getVerifyPwdAidlManager();
        passwordManager.unregisterVerifyListener(listener);
    }

    /**
     * 自定义验证 注册监听
     *
     * @param onCustomVerifyListener
     */
    public void registOnCustomVerifyListener(OnCustomVerifyListener onCustomVerifyListener) {
        CustomVerifyAidlManager customVerifyAidlManager = AccountHelper.getCustomVerifyAidlManager();
        // Null and already-present listeners are ignored, so each listener sits in the manager's
        // list at most once.
        if (onCustomVerifyListener != null && !customVerifyAidlManager.listeners.contains(onCustomVerifyListener)) {
            customVerifyAidlManager.listeners.add(onCustomVerifyListener);
        }
        AccountLog.d("CustomVerifyAidlManager",
                "@@@@@ registOnCustomVerifyListener: " + customVerifyAidlManager.listeners.size() + " @@@@@");
    }

    /**
     * 注销监听
     *
     * @param onCustomVerifyListener
     */
    public void unRegistOnCustomVerifyListener(OnCustomVerifyListener onCustomVerifyListener) {
        CustomVerifyAidlManager customVerifyAidlManager = AccountHelper.getCustomVerifyAidlManager();
        // unBindService runs on every call, including a null listener or when other listeners
        // remain registered.
        if (onCustomVerifyListener != null) {
            customVerifyAidlManager.listeners.remove(onCustomVerifyListener);
        }
        AccountLog.d("CustomVerifyAidlManager",
                "@@@@@ unRegistOnCustomVerifyListener.size(): " + customVerifyAidlManager.listeners.size() + " @@@@@");
        AidlManager.getInstance().unBindService();
    }

    /**
     * 是否显示昵称弹框
     *
     * @param extralParam
     * @param appId
     * @param listener
     */
    public void isOpenNicknameActivity(String extralParam, String appId, OnNicknameConfigListener listener) {
        NicknameConfigRequest nicknameConfigRequest = new NicknameConfigRequest();
        AccountLog.i("FillNicknamePresenter", "getNicknameConfig()");
        // The request fields are set before the support check, so notifyResult can reach the
        // listener even on the early-exit path.
        nicknameConfigRequest.bizIdentification = extralParam;
        nicknameConfigRequest.clientId = appId;
        nicknameConfigRequest.listener = listener;
        // Unsupported account apps and overseas builds both get an immediate false result with an
        // empty string, and no request is sent.
        if (!AccountUtils.isSupportFillNicknameDialog() || AccountConfig.getInstance().overseas) {
            nicknameConfigRequest.notifyResult(false, "");
            return;
        }
        AccountLog.d("FillNicknamePresenter", "FillNicknameRequest run");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("vivotoken", AccountManagerProxy.getInstance().getvivoToken());
        params.put("openid", AccountManagerProxy.getInstance().getOpenid());
        params.put("bizIdentification", nicknameConfigRequest.bizIdentification);
        params.put("clientId", nicknameConfigRequest.clientId);
        // The request object receives the response and reports it through the listener set above.
        RequestConnectManager.getInstance().request(Method.POST,
                "https://accountinfo.example/userplatform/nickname/consummate", params,
                true, nicknameConfigRequest);
        return;
    }

    /**
     * 跳转到添加子账号页面
     *
     * @param requestCode 请求码
     */
    public void jumpToCreateChildAccountActivity(Context context, int requestCode, String from, int source) {
        AccountFamilyRouterInterface mAccountFamilyRouterPresenter;
        // Same selection order as the security center: isVivoPhone() uses JumpToAccountImp,
        // otherwise passport when available, otherwise JumpToAccountImp. No null checks are made
        // here.
        if (AccountUtils.isVivoPhone()) {
            mAccountFamilyRouterPresenter = new JumpToAccountImp();
        } else if (AppPackageInfo.getInstance().isPassportSdkAvailable()) {
            mAccountFamilyRouterPresenter = new PassportFamilyRouterPresenter();
        } else {
            mAccountFamilyRouterPresenter = new JumpToAccountImp();
        }
        mAccountFamilyRouterPresenter.jumpToCreateChildAccountActivity(context, requestCode, from, source);
    }

    /**
     * 跳转到删除子账号页面
     *
     * @param requestCode
     * @param deletingOpenid
     * @param clientId
     */
    public void jumpToDeleteChildAccount(Context context, int requestCode, String deletingOpenid, String clientId,
                                         String fromActivity, int source) {
        // Same router selection as jumpToCreateChildAccountActivity; every argument is forwarded
        // unchanged.
        AccountFamilyRouterInterface mAccountFamilyRouterPresenter;
        if (AccountUtils.isVivoPhone()) {
            mAccountFamilyRouterPresenter = new JumpToAccountImp();
        } else if (AppPackageInfo.getInstance().isPassportSdkAvailable()) {
            mAccountFamilyRouterPresenter = new PassportFamilyRouterPresenter();
        } else {
            mAccountFamilyRouterPresenter = new JumpToAccountImp();
        }
        mAccountFamilyRouterPresenter.jumpToDeleteChildAccount(context, requestCode, deletingOpenid, clientId,
                fromActivity, source);
    }

    /**
     * 跳转到子账号绑定手机号页面
     *
     * @param requestCode 请求码
     */
    public void jumpToChildBindPhone(Context context, int requestCode, String childOpenid, String deletingOpenid,
                                     String clientId, String fromActivity, boolean isGuideFlag, int source) {
        // Same router selection; the chosen router receives both openids and the guide flag as
        // given.
        AccountFamilyRouterInterface mAccountFamilyRouterPresenter;
        if (AccountUtils.isVivoPhone()) {
            mAccountFamilyRouterPresenter = new JumpToAccountImp();
        } else if (AppPackageInfo.getInstance().isPassportSdkAvailable()) {
            mAccountFamilyRouterPresenter = new PassportFamilyRouterPresenter();
        } else {
            mAccountFamilyRouterPresenter = new JumpToAccountImp();
        }
        mAccountFamilyRouterPresenter.jumpToChildBindPhone(context, requestCode, childOpenid, deletingOpenid, clientId,
                fromActivity, isGuideFlag, source);
    }

    /**
     * 跳转到家庭组列表页面
     *
     * @param requestCode 请求码
     */
    public void jumpToFamilyListActivity(Context context, int requestCode) {
        // Same router selection; only the context and requestCode are forwarded.
        AccountFamilyRouterInterface mAccountFamilyRouterPresenter;
        if (AccountUtils.isVivoPhone()) {
            mAccountFamilyRouterPresenter = new JumpToAccountImp();
        } else if (AppPackageInfo.getInstance().isPassportSdkAvailable()) {
            mAccountFamilyRouterPresenter = new PassportFamilyRouterPresenter();
        } else {
            mAccountFamilyRouterPresenter = new JumpToAccountImp();
        }
        mAccountFamilyRouterPresenter.jumpToFamilyListActivity(context, requestCode);
    }

    /**
     * 跳转到子账号用户详情页面
     *
     * @param activity
     * @param query_openid
     */
    public void jumpToChildDetailsPage(Activity activity, String query_openid) {
        AccountLog.i("JumpToChildDetailsPresenter", "jumpToLogout start");
        // Implicit action limited to the account app package. query_openid names the child account
        // to show.
        Intent intent = new Intent("com.evmerel.account.CHILD_DETAILS");
        intent.putExtra("fromType", 1);
        intent.putExtra("query_openid", query_openid);
        intent.setPackage("com.evmerel.account");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        if (AccountUtils.shouldCancelSpilt(activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // A failed launch is logged and not reported back; the method returns nothing.
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            AccountLog.d("JumpToChildDetailsPresenter", "", e);
        }
        AccountLog.i("JumpToChildDetailsPresenter", "jumpToLogout end");
    }

    /**
     * 获取账户角色
     */
    public String getAccountRole() {
        return AccountManagerProxy.getInstance().getAccountRole();
    }

    /**
     * 获取子账号信息
     */
    public void getChildAccountInfo(OnGetChildAccountInfoListener listener) {
        CommandExecutor.getChildAccountInfo(listener);
    }

    /**
     * 跳转到删除账户页面
     *
     * @param requestCode  请求码
     */
    public void deleteAccountForResult(Activity activity, int requestCode) {
        AccountDeleteInterface deletePresenter;
        // Same three-way choice as the routers, between AccountDeletePresenter and
        // PassportDeletePresenter.
        if (AccountUtils.isVivoPhone()) {
            deletePresenter = new AccountDeletePresenter();
        } else if (AppPackageInfo.getInstance().isPassportSdkAvailable()) {
            deletePresenter = new PassportDeletePresenter();
        } else {
            deletePresenter = new AccountDeletePresenter();
        }
        deletePresenter.deleteAccountForResult(activity, requestCode);
    }

    /**
     * 注册账户身份信息回调
     *
     * @param callback
     */
    public void registerIdentifierCallback(IAccountIdentifierCallback callback) {
        // The helper has a single callback slot, so registering replaces any earlier callback. A
        // null callback is refused with a warning and leaves the existing one in place.
        if (callback != null) {
            AccountLog.d(TAG, "register account identifier callback.");
            AccountIdentifierHelper identifierHelper = AccountIdentifierHelper.getInstance();
            AccountLog.d("AccountIdentifierHelper", "register account identifier callback.");
            identifierHelper.callback = callback;
        } else {
            AccountLog.w(TAG, "register account identifier callback failed! check null.");
        }
    }

    /**
     * 注销账户身份信息回调
     */
    public void unregisterIdentifierCallback() {
        // Clears the slot unconditionally, whichever callback was set.
        AccountIdentifierHelper.getInstance().callback = null;
        AccountLog.d("AccountIdentifierHelper", "unregister account identifier callback.");
        AccountLog.d(TAG, "unregister account identifier callback.");
    }

    /**
     * 跳转到大头像界面，失败返回false
     *
     * @param activity
     * @return
     */
    public boolean toVivoAvatarActivity(Activity activity) {
        // Passes an empty appId, which is sent as the scene id extra.
        return toVivoAvatarActivity("", activity);
    }

    /**
     * 跳转到大头像界面，失败返回false
     *
     * @param appId
     * @param activity
     * @return
     */
    public boolean toVivoAvatarActivity(String appId, Activity activity) {
        if (activity == null) {
            AccountLog.i("ToVivoAvatarPresenter", "activity is null !!!");
            return false;
        }
        try {
            Uri uri = Uri.parse("bbkaccount://account.example/bigAvatar").buildUpon().build();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setPackage("com.evmerel.account");
            // NEW_TASK together with CLEAR_TASK starts the avatar screen in a fresh task. A true
            // return means only that startActivity did not throw.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.setData(uri);
            intent.putExtra("SDK_FROM_TYPE", true);
            intent.putExtra("SDK_SCENE_ID", appId);
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            AccountLog.d("ToVivoAvatarPresenter", "", e);
            return false;
        }
    }

    public Bitmap getAvatarBitmap(Context context, String avatarName) {
        // An empty name returns null without touching the provider.
        if (!TextUtils.isEmpty(avatarName)) {
            Uri avatarUri = Uri.parse("content://com.evmerel.account.accountinfo/avatar/" + avatarName);
            ParcelFileDescriptor avatarPfd = null;
            try {
                // Only FileNotFoundException is caught. In that case avatarPfd stays null and null
                // is still passed to getBitmapFromDescriptor.
                avatarPfd = context.getContentResolver().openFileDescriptor(avatarUri, "r");
            } catch (FileNotFoundException e) {
                AccountLog.d("AvatarContentResolverImpl", "getAvatarPfd", e);
            }
            return AccountHelper.getBitmapFromDescriptor(avatarPfd);
        } else {
            return null;
        }
    }

    public Bitmap getFamilyGroupAvatarBitmap(Context context, String avatarName) {
        if (!TextUtils.isEmpty(avatarName)) {
            // Same pattern as getAvatarBitmap, under the familyGroup path of the same provider.
            Uri avatarUri = Uri.parse("content://com.evmerel.account.accountinfo/familyGroup/" + avatarName);
            ParcelFileDescriptor avatarPfd = null;
            try {
                avatarPfd = context.getContentResolver().openFileDescriptor(avatarUri, "r");
            } catch (FileNotFoundException e) {
                AccountLog.d("AvatarContentResolverImpl", "getFamilyGroupAvatarPfd", e);
            }
            return AccountHelper.getBitmapFromDescriptor(avatarPfd);
        } else {
            return null;
        }
    }


    /**
     * get avatar name
     *
     * @return avatarName
     */
    public String getAvatarName(Context context) {
        String avatarName = null;
        Uri uri = Uri.parse("content://com.evmerel.account.accountinfo/avatarName");
        // The query runs outside the try, so an exception it throws reaches the caller. Only the
        // reads inside are guarded.
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        try {
            // Takes column 0 of the first row. With no rows or a null cursor the method returns
            // null.
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                avatarName = cursor.getString(0);
            }
        } catch (Exception e) {
            AccountLog.d("AvatarContentResolverImpl", "getAvatarName", e);
        } finally {
            AccountHelper.closeCursor(cursor);
        }
        return avatarName;
    }

    public List<String> getFamilyGroupAvatarNameList(Context context) {
        Uri uri = Uri.parse("content://com.evmerel.account.accountinfo/familyGroupAvatarName");
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        ArrayList<String> avatarNameList = new ArrayList<String>();
        try {
            // Collects column 0 of every row in cursor order. A null cursor gives an empty list,
            // never null.
            while (cursor != null && cursor.moveToNext()) {
                avatarNameList.add(cursor.getString(0));
            }
        } catch (Exception e) {
            AccountLog.d("AvatarContentResolverImpl", "getFamilyGrouAvatarList", e);
        } finally {
            AccountHelper.closeCursor(cursor);
        }
        return avatarNameList;
    }

    /**
     * 获取最新昵称信息
     *
     * @param listener
     * @param context
     */
    public UnRegisterble getNickNameRealTime(OnNickNameRealTimeListener listener, Context context) {
        return CommandExecutor.getNickNameRealTime(listener, context);
    }


    /**
     * 获取最新家庭组头像ID信息
     *
     * @param listener
     * @param context
     */
    public UnRegisterble getFamilyGroupRealTime(OnFamilyGroupRealTimeListener listener, Context context) {
        // Returns null, not a handle, when family-group avatar sharing is unsupported, so callers
        // must null-check.
        if (AccountUtils.isSupportFamilyGroupAvatarShare()) {
            return CommandExecutor.getFamilyGroupRealTime(listener, context);
        } else {
            return null;
        }
    }

    /**
     * 获取头像昵称信息使用量
     *
     * @param clientId
     * @param listener
     * @return
     */
    public UnRegisterble getAvatarNickNameUsage(String clientId, OnCommandListener listener) {
        return CommandExecutor.getAvatarNickNameUsage(clientId, listener);

    }

    /**
     * 获取账户数据
     *
     * @param dataListener
     */
    @Deprecated
    public void getAccountData(OnAccountDataListener dataListener) {
        AccountDataManager.getInstance().requestAccountData(dataListener);
    }

    /**
     * 不建议使用
     */
    @Deprecated
    public void unRegisterOnAccountDataListener() {
        // Clears the data listener and then unbinds the shared AIDL service.
        AccountDataManager.getInstance().dataListener = null;
        AidlManager.getInstance().unBindService();
    }

    /**
     * 尝试人脸验证
     *
     * @return
     */

    public UnRegisterble faceVerify(Activity act, String clientId, String fromPage, OnFaceVerifyResultListener listener) {
        // A pre-check runs first in CommandExecutor; the listener receives the outcome.
        return CommandExecutor.faceVerifyPreCheck(clientId, fromPage, act, listener);
    }

    /**
     * 注册可信验证监听
     */
    public void registerOnTrustVerifyListener(OnTrustVerifyListener onTrustVerifyListener) {
        TrustVerifyManager manager = AccountHelper.getTrustVerifyAidlManager();
        // Deduplicates like the custom-verify register; null is ignored.
        if (onTrustVerifyListener != null && !manager.trustVerifyListeners.contains(onTrustVerifyListener)) {
            manager.trustVerifyListeners.add(onTrustVerifyListener);
        }
        AccountLog.d("TrustVerifyAidlManager",
                "@@@@@ registerOnTrustVerifyListener: " + manager.trustVerifyListeners.size() + " @@@@@");
    }

    /**
     * 注销可信验证监听
     *
     * @param listener
     */
    public void unRegisterOnCustomVerifyListener(OnTrustVerifyListener listener) {
        // Despite its name, this removes a trust-verify listener. Like the custom-verify
        // unregister, it unbinds the AIDL service on every call.
        TrustVerifyManager manager = AccountHelper.getTrustVerifyAidlManager();
        if (listener != null) {
            manager.trustVerifyListeners.remove(listener);
        }
        AccountLog.d("TrustVerifyAidlManager",
                "@@@@@ unRegisterOnTrustVerifyListener.size(): " + manager.trustVerifyListeners.size() + " @@@@@");
        AidlManager.getInstance().unBindService();
    }

    /**
     * 注册vivoToken更新监听
     *
     * @param vivoTokenUpdateListener
     */
    public void registerVivoTokenUpdateListener(OnVivoTokenUpdateListener vivoTokenUpdateListener) {
        ValidateVivoTokenUpdatePresenter presenter = ValidateVivoTokenUpdatePresenter.getInstance();
        AccountLog.i("ValidateVivoToeknUpdatePresenter", "registerTokenUpdateListener");
        // The presenter is attached to the system AccountManager only while its listener list is
        // empty. A null handler means callbacks arrive on the main thread, and false skips an
        // immediate callback. Only accounts of the SDK's account type are watched.
        if (presenter.listeners.size() == 0) {
            AccountManager accountManager = AccountManager.get(AccountBaseLib.getContext());
            try {
                accountManager.addOnAccountsUpdatedListener(presenter, null, false, new String[]{"BBKOnLineService"});
            } catch (Exception e) {
                AccountLog.d("ValidateVivoToeknUpdatePresenter", "", e);
            }
        }
        // The listener is added after the system hookup, and only if it is non-null and not
        // already present.
        if (vivoTokenUpdateListener != null && !presenter.listeners.contains(vivoTokenUpdateListener)) {
            presenter.listeners.add(vivoTokenUpdateListener);
        }
    }

    /**
     * 注销vivoToken更新监听
     *
     * @param vivoTokenUpdateListener
     */
    public void unRegisterVivoTokenUpdateListener(OnVivoTokenUpdateListener vivoTokenUpdateListener) {
        ValidateVivoTokenUpdatePresenter presenter = ValidateVivoTokenUpdatePresenter.getInstance();
        AccountLog.i("ValidateVivoToeknUpdatePresenter", "unRegisterTokenUpdateListener");
        if (vivoTokenUpdateListener != null) {
            presenter.listeners.remove(vivoTokenUpdateListener);
        }
        // The system hookup is removed once the last listener is gone, which mirrors the
        // first-listener check in registerVivoTokenUpdateListener.
        if (presenter.listeners.size() == 0) {
            AccountManager accountManager = AccountManager.get(AccountBaseLib.getContext());
            try {
                AccountLog.d("ValidateVivoToeknUpdatePresenter", "unRegisterTokenUpdateListener remove accountmanager");
                accountManager.removeOnAccountsUpdatedListener(presenter);
            } catch (Exception e) {
                AccountLog.e("ValidateVivoToeknUpdatePresenter", "", e);
            }
        }
    }

    /**
     * 获取找回信息
     *
     * @param onListener
     * @return
     */
    public UnRegisterble getRetrievedInfo(OnRetrievedInfoListener onListener) {
        AbstractRetrievedInfoPresenter retrievedInfoPresenter;
        // Presenter selection by the overseas flag. The presenter runs the lookup and is returned
        // as the handle.
        if (AccountConfig.getInstance().overseas) {
            AccountLog.d("PresenterFactory", "getRetrievedInfoPresenter oversea");
            retrievedInfoPresenter = new OverseaRetrievedInfoPresenter();
        } else {
            AccountLog.d("PresenterFactory", "getRetrievedInfoPresenter not oversea...");
            retrievedInfoPresenter = new RetrievedInfoPresenter();
        }
        retrievedInfoPresenter.retrieveInfo(onListener);
        return retrievedInfoPresenter;
    }

    /**
     * 家长修改子账号生日
     *
     * @param activity
     * @param clientId
     * @param birthday
     * @param listener
     */
    public UnRegisterble updateChildBirthByParent(Activity activity, String clientId, String birthday, OnCommandListener listener) {
        // CommandExecutor handles the request; the activity is passed along with the child's new
        // birthday.
        return CommandExecutor.updateChildBirthByParent(activity, clientId, birthday, listener);
    }
}
