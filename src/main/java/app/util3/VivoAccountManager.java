/*
 * Tracks the sign-in state of an account SDK and caches the signed-in user's open id and token in
 * memory and MMKV. init() registers for account updates and reads the login flag on an RxJava io
 * thread. Back on the main thread, it asks the SDK for account info when the user is signed in and
 * the privacy agreement is stored. Account-info results all arrive in one shared callback. It
 * parses the JSON, updates loginValid and the cache, then answers and empties the pending listener
 * set. loggedIn is the SDK's sign-in flag, loginValid records whether the last token check
 * succeeded, and isLoginValid needs both.
 */
package app.util3;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmerel.account.base.AccountSDKRspCode;
import com.evmerel.account.base.BBKAccountManager;
import com.evmerel.account.base.OnAccountInfoResultListener;
import com.evmerel.account.base.OnAccountPhotoDataListener;
import com.evmerel.account.base.OnBBKAccountsUpdateListener;
import com.evmerel.account.base.OnPasswordInfoVerifyListener;
import com.evmerel.account.base.OnUserInfoReceiveListener;
import com.evmerel.account.base.listener.UnRegisterble;
import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;
import com.vivo.remotecontrol.RemoteControlApplication;
import com.vivo.remotecontrol.database.bean.VivoAccountInfo;
import com.vivo.remotecontrol.database.bean.VivoUserInfo;

import app.account.privacy.AccountController;
import prefs.PreferenceStore;
import remote.RemoteDataManager;
import remote.ResultCallback;

import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class VivoAccountManager {

    public static final String TAG = "w2";
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile VivoAccountManager instance;
    /**
     * Set by the account-info and password callbacks and read through isLoginValid.
     */
    private AtomicBoolean loginValid = new AtomicBoolean(false);
    private boolean loggedIn = false;
    /**
     * A HashSet, so adding the same listener twice registers it once.
     */
    private final HashSet<LoginStatusListener> loginListeners = new HashSet<LoginStatusListener>();
    private String openId;
    private String vivoToken;
    private Context context;
    /**
     * Handle of the latest account-info request; the shared callback unregisters it when a result
     * arrives.
     */
    private UnRegisterble accountListenerHandle;
    /**
     * Listeners waiting for the next account-info result; emptied after every result.
     */
    private final Set<AccountInfoListener> accountInfoListeners = new HashSet<AccountInfoListener>();

    public static VivoAccountManager getInstance() {
        if (instance == null) {
            synchronized (VivoAccountManager.class) {
                if (instance == null) {
                    // Built from the application context, so the singleton holds no Activity.
                    instance = new VivoAccountManager(RemoteControlApplication.getInstance().getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Every construction, including direct calls outside getInstance, passes its context to the
     * SDK's init.
     */
    public VivoAccountManager(Context context) {
        this.context = context;
        // The account SDK needs the app's context before its first call (init runs once).
        BBKAccountManager.getInstance().init(context);
    }

    public void init() {
        LogUtil2.logInfo(TAG, "init begin");
        BBKAccountManager.getInstance().registBBKAccountsUpdateListener(accountsUpdateListener);
        // The login flag is read on an io thread and handled on the main thread; errors are only
        // logged.
        io.reactivex.Observable.<Boolean>create(this::checkLoginStatus).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((Boolean isAccountLogin) -> queryAccountStatus(isAccountLogin), (Throwable throwable) -> LogUtil2.logInfo(TAG, " initAccountStatus error:  throwable  =" + throwable.getMessage()));
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public boolean isLoginValid() {
        return loggedIn && loginValid.get();
    }

    private boolean ready = false;

    public boolean isReady() {
        return ready;
    }

    private final OnBBKAccountsUpdateListener accountsUpdateListener = new OnBBKAccountsUpdateListener() {
        private void onLoginStatus(Boolean isLogin) {
            loggedIn = isLogin;
            // Only flips loginValid when it holds the opposite value, so afterwards it always
            // equals isLogin. Signing out while it is true runs CAS(true, false) and leaves false.
            loginValid.compareAndSet(!isLogin, isLogin);
            if (!loginListeners.isEmpty()) {
                for (LoginStatusListener loginStatusListener : loginListeners) {
                    loginStatusListener.onLoginStatusChanged(isLogin);
                }
            }
            // Unlike queryAccountStatus, a sign-in here requests account info without checking the
            // privacy agreement.
            if (isLogin) {
                accountListenerHandle = BBKAccountManager.getInstance().getAccountInfoForResult(false, null, accountInfoCallback);
            }
            syncLoginStatus(isLogin);
        }

        @Override
        public void onAccountsUpdated(Account[] accounts) {
            // isLogin is queried off the main thread, and onLoginStatus runs on the main thread,
            // where the listeners are notified.
            io.reactivex.Observable.<Boolean>create(emitter -> {
                boolean isLogin = BBKAccountManager.getInstance().isLogin();
                LogUtil2.logInfo(TAG, "vivoAccout onAccountsUpdated:isLogin=" + isLogin);
                emitter.onNext(isLogin);
            }).
                    subscribeOn(io.reactivex.schedulers.Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribe(isLogin -> onLoginStatus(isLogin));
        }
    };

    /**
     * Source of the Observable built in init(); runs on the io thread and emits the login flag
     * once.
     */
    private void checkLoginStatus(ObservableEmitter emitter) {
        this.loggedIn = BBKAccountManager.getInstance().isLogin();
        LogUtil2.logInfo(TAG, "initAccountStatus isAccountLogin=" + this.loggedIn);
        emitter.onNext(this.loggedIn);
    }

    /**
     * Stops when signed out or when PRIVACY_AGREED_KEY is unset, which reads as false. Only
     * otherwise is account info requested.
     */
    private void queryAccountStatus(Boolean isAccountLogin) {
        if (!isAccountLogin) {
            LogUtil2.logInfo(TAG, "initAccountStatus finish => the current account is not logged in,isAccountLogin=" + isAccountLogin);
            return;
        }
        boolean isAgree = PreferenceStore.getInstance().getBoolean(AccountController.PRIVACY_AGREED_KEY, false);
        if (isAgree) {
            accountListenerHandle = BBKAccountManager.getInstance().getAccountInfoForResult(false, null, accountInfoCallback);
        } else {
            LogUtil2.logInfo(TAG, " initAccountStatus finish,privacy statement has not agree,stop querying the account information!!!");
        }
    }

    public interface LoginStatusListener {
        void onLoginStatusChanged(boolean isLoggedIn);
    }

    /**
     * Only a JSON "stat" of -1 marks the login valid and triggers a fresh account-info request.
     * Any other or missing stat marks it invalid: {"stat":-1} is valid, {"stat":0} and {} are
     * invalid. Unparsable input is logged and leaves loginValid unchanged.
     */
    private void onPasswordVerified(String s) {
        try {
            LogUtil2.logDebug(TAG, "s=" + s);
            JSONObject jSONObject = new JSONObject(s);
            if (jSONObject.has("stat") && jSONObject.getInt("stat") == -1) {
                loginValid.compareAndSet(false, true);
                accountListenerHandle = BBKAccountManager.getInstance().getAccountInfoForResult(false, null, accountInfoCallback);
            } else {
                loginValid.compareAndSet(true, false);
            }
        } catch (Exception e) {
            LogUtil2.logErrorWithThrowable(VivoAccountManager.TAG, "onPasswordInfoVerifyResult error", e);
        }
    }

    public void addLoginListener(LoginStatusListener listener) {
        loginListeners.add(listener);
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    /**
     * Acts only for a signed-in user, by issuing a device query through RemoteDataManager whose
     * outcome is only logged.
     */
    public void syncLoginStatus(boolean isLogin) {
        if (isLogin) {
            RemoteDataManager remoteDataManager = RemoteDataManager.getInstance(context);
            remoteDataManager.queryAllDevices(new ResultCallback() {
                @Override
                public void onSuccess(Object result) {
                    LogUtil2.logInfo(TAG, "===> synchronize vivo account login status to the server success");
                }

                @Override
                public void onError(int resId, String msg, Object details) {
                    LogUtil2.logError(TAG, "===> synchronize vivo account login status to the server fail");
                }
            });
        }
    }

    /**
     * A stale login is reported to the listeners as signed out instead of opening the account
     * page.
     */
    public void openAccountCenter(Activity activity) {
        if (!this.isLoginValid()) {
            LogUtil2.logInfo(TAG, "The current vivo account is already logged out !!!");
            if (!loginListeners.isEmpty()) {
                for (LoginStatusListener loginStatusListener : loginListeners) {
                    loginStatusListener.onLoginStatusChanged(false);
                }
            }
        } else {
            // Animation ids are looked up by name in the platform package. A missing one yields 0,
            // which overridePendingTransition treats as no animation.
            int identifier = activity.getResources().getIdentifier("activity_open_enter", "anim", "android");
            int identifier2 = activity.getResources().getIdentifier("activity_open_exit", "anim", "android");
            BBKAccountManager.getInstance().toVivoAccount(activity);
            activity.overridePendingTransition(identifier, identifier2);
        }
    }

    public void clearLoginListeners() {
        loginListeners.clear();
    }

    private final OnPasswordInfoVerifyListener passwordVerifyListener = result -> onPasswordVerified(result);

    /**
     * Only when the SDK version exceeds 24 is the listener registered and the check started.
     * Otherwise nothing happens and onPasswordVerified is not reached for this request.
     */
    public void verifyPassword(Activity activity, int requestCode) {
        int version = getVersion2();
        if (version > 24) {
            BBKAccountManager.getInstance().registeOnPasswordInfoVerifyListener(passwordVerifyListener);
            BBKAccountManager.getInstance().verifyPasswordInfo(requestCode, context.getPackageName(), activity, null);
        }
    }

    /**
     * Mirrors openAccountCenter: a valid login is reported to listeners as signed in, otherwise
     * the SDK login page opens with the platform open animation.
     */
    public void login(Activity activity) {
        if (this.isLoginValid()) {
            LogUtil2.logInfo(TAG, "The current vivo account is already logged in !!!");
            if (!loginListeners.isEmpty()) {
                for (LoginStatusListener loginStatusListener : loginListeners) {
                    loginStatusListener.onLoginStatusChanged(true);
                }
            }
        } else {
            int identifier = activity.getResources().getIdentifier("activity_open_enter", "anim", "android");
            int identifier2 = activity.getResources().getIdentifier("activity_open_exit", "anim", "android");
            BBKAccountManager.getInstance().accountLogin(context.getPackageName(), "login", "2", activity);
            activity.overridePendingTransition(identifier, identifier2);
        }
    }

    /** Opens the system Bluetooth settings, where the user turns Bluetooth on. */
    public void openBluetoothSettings(Activity activity) {
        try {
            activity.startActivity(new android.content.Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS));
        } catch (android.content.ActivityNotFoundException e) {
            LogUtil2.logError(TAG, "openBluetoothSettings: no settings activity");
        }
    }

    /**
     * The listener always receives a string: the photo data on success, or an empty string on any
     * error. Code 400 only changes the log text.
     */
    public void getAccountPhoto2(final PhotoListener listener) {
        LogUtil2.logInfo(TAG, "getAccountPhotoInfo");
        BBKAccountManager.getInstance().getAccountPhoto(new OnAccountPhotoDataListener() {
            @Override
            public void onPhotoError(int i, String s) {
                if (i == 400) {
                    LogUtil2.logInfo(TAG, "onPhotoError no phone  i = " + i + ", s = " + s);
                } else {
                    LogUtil2.logInfo(TAG, "onPhotoError  i = " + i + ", s = " + s);
                }
                listener.onPhotoLoaded("");
            }

            @Override
            public void onPhotoLoad(int i, String s) {
                LogUtil2.logInfo(TAG, "onPhotoLoad  i = " + i + ", s = " + s);
                listener.onPhotoLoaded(s);
            }
        });
    }

    /**
     * Looks in memory, then MMKV, then the SDK. An SDK value is persisted even when empty, so an
     * empty result is fetched from the SDK again on the next call.
     */
    public String fetchOpenId() {
        this.openId = getCachedOpenId();
        if (TextUtils.isEmpty(openId)) {
            this.openId = BBKAccountManager.getInstance().getOpenid();
            MMKV.defaultMMKV().encode("openid", openId);
        }
        return this.openId;
    }

    public String fetchVivoToken() {
        this.vivoToken = getCachedVivoToken();
        if (TextUtils.isEmpty(vivoToken)) {
            this.vivoToken = BBKAccountManager.getInstance().getvivoToken();
            MMKV.defaultMMKV().encode("vivotoken", vivoToken);
        }
        return this.vivoToken;
    }

    /**
     * Reads without calling the SDK. A hit in MMKV is also stored in the field, and "" means
     * nothing is cached.
     */
    public String getCachedOpenId() {
        if (!TextUtils.isEmpty(this.openId)) {
            return this.openId;
        }
        if (MMKV.defaultMMKV().containsKey("openid")) {
            return this.openId = MMKV.defaultMMKV().decodeString("openid");
        }
        return "";
    }

    /**
     * Same lookup as getCachedOpenId, applied to the token.
     */
    public String getCachedVivoToken() {
        if (!TextUtils.isEmpty(this.vivoToken)) {
            return this.vivoToken;
        }
        if (MMKV.defaultMMKV().containsKey("vivotoken")) {
            return this.vivoToken = MMKV.defaultMMKV().decodeString("vivotoken");
        }
        return "";
    }

    /**
     * A successful response always yields a user info object, which is empty when the bundle is
     * null. nickname is only set when non-empty, while smallAvatar is set even when null.
     */
    public void getUserInfo2(final UserInfoListener listener) {
        LogUtil2.logInfo(TAG, "getUserInfo");
        BBKAccountManager.getInstance().getUserInfo("YOUR_APP_ID", "11111111111111111111111111111111", new OnUserInfoReceiveListener() {

            @Override
            // 获取账户个人信息回调
            public void userInfoReceive(AccountSDKRspCode accountSDKRspCode, Bundle bundle) {
                LogUtil2.logInfo(TAG, "accountSDKRspCode msg=" + accountSDKRspCode);
                if (accountSDKRspCode.isSuccess()) {
                    VivoUserInfo userInfo = new VivoUserInfo();
                    if (bundle != null) {
                        String nickname = bundle.getString("nickname");
                        String smallAvatar = bundle.getString("smallAvatar");
                        bundle.getString("userName");
                        userInfo.setSmallAvatar(smallAvatar);
                        if (!TextUtils.isEmpty(nickname)) {
                            userInfo.setNickname(nickname);
                        }
                        LogUtil2.logInfo(TAG, "smallAvatar=" + smallAvatar);
                        if (!TextUtils.isEmpty(smallAvatar)) {
                            userInfo.setSmallAvatar(smallAvatar);
                        }

                    }
                    listener.onUserInfoReceived(userInfo);
                } else {
                    listener.onUserInfoError(accountSDKRspCode.getCode(), accountSDKRspCode.getMSg());
                }
            }

        });

    }

    /**
     * Version of the account SDK; verifyPassword compares it against 24.
     */
    public final int getVersion2() {
        return BBKAccountManager.getInstance().getVersion();
    }

    /**
     * The listener joins the pending set, and whichever result arrives next answers every listener
     * in it. Two overlapping queries therefore both get the first result, and the second result
     * finds the set empty.
     */
    public void queryAccountInfo(boolean isNeedRegister, Activity activity, AccountInfoListener listener) {
        LogUtil2.logInfo(TAG, "getVivoAccountInfo");
        this.accountInfoListeners.add(listener);
        this.accountListenerHandle = BBKAccountManager.getInstance().getAccountInfoForResult(isNeedRegister, activity, accountInfoCallback);
    }

    private final OnAccountInfoResultListener accountInfoCallback = new OnAccountInfoResultListener() {
        @Override
        public void onAccountInfoResult(String s) {
            // Unregistered first, so the SDK stops delivering to this request's handle.
            if (VivoAccountManager.this.accountListenerHandle != null) {
                VivoAccountManager.this.accountListenerHandle.unregisterListener();
            }
            try {
                JSONObject jsonObject = new JSONObject(s);
                // Any "stat" key counts as failure. A missing "msg" throws, which reaches the
                // catch and reports code 2001 instead.
                if (jsonObject.has("stat")) {
                    // invalid token
                    VivoAccountManager.this.loginValid.set(false);
                    if (!accountInfoListeners.isEmpty()) {
                        for (AccountInfoListener listener : accountInfoListeners) {
                            listener.onAccountInfoError(jsonObject.getInt("stat"), jsonObject.getString("msg"));
                        }
                    }
                } else {
                    // Gson maps the JSON onto the account info bean. Its open id and token replace
                    // both the memory and the MMKV copies.
                    VivoAccountInfo vivoAccountInfo = new Gson().fromJson(s, VivoAccountInfo.class);
                    VivoAccountManager.this.openId = vivoAccountInfo.getOpenid();
                    VivoAccountManager.this.vivoToken = vivoAccountInfo.getVivotoken();
                    MMKV.defaultMMKV().encode("openid", VivoAccountManager.this.openId);
                    MMKV.defaultMMKV().encode("vivotoken", VivoAccountManager.this.vivoToken);
                    VivoAccountManager.this.loginValid.set(true);
                    if (!accountInfoListeners.isEmpty()) {
                        for (AccountInfoListener listener : accountInfoListeners) {
                            listener.onAccountInfoReceived(vivoAccountInfo);
                        }
                    }
                }
            } catch (Exception e) {
                // Parse failures are reported as code 2001 with the exception message.
                LogUtil2.logErrorWithThrowable(TAG, "onAccountInfoResult error", e);
                if (!accountInfoListeners.isEmpty()) {
                    for (AccountInfoListener listener : accountInfoListeners) {
                        listener.onAccountInfoError(2001, e.getMessage());
                    }
                }
            } finally {
                // Cleared whatever the outcome, so each listener is answered at most once per
                // registration.
                accountInfoListeners.clear();
                LogUtil2.logInfo(TAG, " OnAccountInfoResultListener update finish.  isLoginValid  =" + VivoAccountManager.this.loginValid);
            }
        }

    };

    public interface AccountInfoListener {
        void onAccountInfoReceived(VivoAccountInfo vivoAccountInfo);

        void onAccountInfoError(int code, String errorMessage);
    }

    public interface UserInfoListener {
        void onUserInfoReceived(VivoUserInfo userInfo);

        void onUserInfoError(int errorCode, String errorMessage);
    }

    public interface PhotoListener {
        void onPhotoLoaded(String am);
    }

    /**
     * Callback-style counterparts of the listener interfaces, adapted by the overloads below.
     */
    public interface AccountInfoCallback {
        void onSuccess(VivoAccountInfo info);

        void onError(int errorCode, String errorMessage);
    }

    public interface TokenCallback {
        void onResult(String token);
    }

    public interface UserInfoCallback {
        void onSuccess(VivoUserInfo info);

        void onError(int errorCode, String errorMessage);
    }

    /**
     * Wraps the callback in a new AccountInfoListener on each call, so repeated calls are not
     * merged by the set.
     */
    public void queryAccountInfo(boolean isNeedRegister, Activity activity, AccountInfoCallback callback) {
        queryAccountInfo(isNeedRegister, activity, new AccountInfoListener() {
            @Override
            public void onAccountInfoReceived(VivoAccountInfo vivoAccountInfo) {
                callback.onSuccess(vivoAccountInfo);
            }

            @Override
            public void onAccountInfoError(int code, String errorMessage) {
                callback.onError(code, errorMessage);
            }
        });
    }

    public void fetchToken(TokenCallback callback) {
        // Synchronous: the token comes from memory, MMKV or the SDK on the calling thread.
        callback.onResult(fetchVivoToken());
    }

    public void fetchUserInfo(UserInfoCallback callback) {
        // Forwards both outcomes of getUserInfo2 unchanged to the callback.
        getUserInfo2(new UserInfoListener() {
            @Override
            public void onUserInfoReceived(VivoUserInfo userInfo) {
                callback.onSuccess(userInfo);
            }

            @Override
            public void onUserInfoError(int errorCode, String errorMessage) {
                callback.onError(errorCode, errorMessage);
            }
        });
    }

    /** An expired sign-in (codes 441, 20002) is renewed through the account's password check. */
    public void relogin(Activity activity, int requestCode) {
        // Delegates to verifyPassword, so nothing happens when the SDK version is 24 or below.
        verifyPassword(activity, requestCode);
    }

    public void setLoginListener(LoginStatusListener listener) {
        // Adds rather than replaces. Earlier listeners keep being notified until
        // clearLoginListeners runs.
        addLoginListener(listener);
    }
}
