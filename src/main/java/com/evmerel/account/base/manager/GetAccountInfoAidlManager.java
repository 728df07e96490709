/*
 * Fetches the signed-in account's details for callers and checks them against the user server.
 * Each request stores its options and asks AidlManager to bind. The onAccountInfoResult callback
 * of this AidlListener then posts the returned token by HTTP, and doResponse turns the server
 * reply into a JSON string. That string is posted through MainHandler to every registered
 * listener. mShowDialog, mActivity and mForOutsideApp are set by the most recent request and read
 * when the asynchronous reply returns, so overlapping requests share them. Failures reach
 * listeners as an object with stat and msg.
 */
package com.evmerel.account.base.manager;

import android.app.Activity;

import com.evmerel.account.base.BBKAccountManager;
import com.evmerel.account.base.OnAccountInfoRemouteResultListener;
import com.evmerel.account.base.common.AccountBaseLib;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.RequestCallBack;
import com.evmerel.account.base.net.RequestConnectManager;
import com.evmerel.account.base.presenter.AccountInfoSysAppImpl;
import com.evmerel.account.base.utils.AccountUtils;
import com.evmerel.account.base.utils.MainHandler;
import com.evmerel.account.base.utils.AccountLog;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class GetAccountInfoAidlManager implements AidlListener {

    public static final String TAG = "GetAccountInfoAidlManager";
    /**
     * Copy-on-write, so the loop in callBack walks a snapshot while other threads register or
     * remove listeners.
     */
    public CopyOnWriteArrayList<OnAccountInfoRemouteResultListener> mOnAccountInfoRemouteResultListeners = new CopyOnWriteArrayList<>();
    public static GetAccountInfoAidlManager mInstance;
    /**
     * Read later by callbackForVivoTokenInvalid: a token-invalid reply can open the password check
     * only when this is true.
     */
    public boolean mShowDialog;
    /**
     * Weak, so a pending request does not keep a finished Activity alive; it keeps the last
     * non-null activity passed to either entry point.
     */
    public WeakReference<Activity> mActivity;
    /**
     * When true, externalapp=1 is added to the validation request and callBackSuccess returns only
     * opentoken instead of the token, phone, email and sk; whichever entry point ran last decides
     * it.
     */
    public boolean mForOutsideApp = true;

    @Override
    public int getListenerSize() {
        return mOnAccountInfoRemouteResultListeners.size();
    }

    public String mAppid;

    /**
     * 暴露给外部获取帐户的接口
     * @param wantTip 用户态过期的话是否需要弹框
     * @param appid 业务方的appid
     * @param activity Activity
     */
    public void getAccountInfoForExternalApp(boolean wantTip, String appid, Activity activity) {
        this.mAppid = appid;
        getAccountInfoForExternalApp(wantTip, activity);
    }

    /**
     * 暴露给外部获取帐户的接口
     * @param wantTip 用户态过期的话是否需要弹框
     * @param activity activity
     */
    public void getAccountInfoForExternalApp(boolean wantTip, Activity activity) {
        AccountLog.i(TAG, "##### getAccountInfoForExternalApp #####");
        AccountInfoSysAppImpl accountLoginStatusLogic = AccountInfoSysAppImpl.getInstance();
        // When no account is logged in the method only logs, and no listener receives any
        // callback.
        boolean isLogin = accountLoginStatusLogic.isLogin();
        if (isLogin) {
            AccountLog.d(TAG, "##### getAccountInfoForExternalApp, account is login #####");
            this.mShowDialog = wantTip;
            if (activity != null) {
                mActivity = new WeakReference<>(activity);
            }
            boolean supportaidl = AccountUtils.isAccountAppSupportAIDL();
            // Without AIDL support, listeners get stat -4 at once and no bind is attempted.
            if (supportaidl) {
                mForOutsideApp = true;
                AidlManager.getInstance().bindForAccountInfo();
            } else {
                callBackFailed(-4, "帐户版本不支持");
            }
        } else {
            AccountLog.e(TAG, "#####getAccountInfoForExternalApp, account not login return #####");
        }
    }

    /**
     * 获取帐户
     * @param activity Activity
     */
    public void getAccountInfoRemote(boolean wantTip, Activity activity) {
        AccountLog.i(TAG, "##### getAccountInfoRemote #####");
        this.mShowDialog = wantTip;
        if (activity != null) {
            mActivity = new WeakReference<>(activity);
        }

        // Unlike the external entry point, this one checks neither login nor AIDL support, and a
        // successful reply carries the full field set.
        mForOutsideApp = false;
        AidlManager.getInstance().bindForAccountInfo();
    }

    public GetAccountInfoAidlManager() {
        // Registering at construction means the singleton gets AidlManager's listener callbacks
        // for its whole life.
        AidlManager.getInstance().addListener(this);
    }

    public static GetAccountInfoAidlManager getInstance() {
        if (null == mInstance) {
            synchronized (GetAccountInfoAidlManager.class) {
                if (null == mInstance) {
                    mInstance = new GetAccountInfoAidlManager();
                }
            }
        }
        return mInstance;
    }

    public void registeonAccountInfoRemouteResultListeners(OnAccountInfoRemouteResultListener listener) {
        AccountLog.i(TAG, "##### registeonAccountInfoRemouteResultListeners #####");
        // Null and duplicate listeners are ignored, so each listener is called once per result.
        if (listener != null && !(mOnAccountInfoRemouteResultListeners.contains(listener))) {
            mOnAccountInfoRemouteResultListeners.add(listener);
        }
    }

    public void unRegistonAccountInfoRemouteResultListeners(OnAccountInfoRemouteResultListener listener) {
        AccountLog.i(TAG, "##### unRegistonAccountInfoRemouteResultListeners #####");
        if (listener != null) {
            mOnAccountInfoRemouteResultListeners.remove(listener);
        }
        // The service is unbound on every call, even when the listener was null or never
        // registered.
        AidlManager.getInstance().unBindService();
    }

    @Override
    public void onAccountVerifyResult(int stat, String msg, String fromactivity) {
    }

    @Override
    public void onAccountsChange(int stat, String msg, String fromAccount) {
    }

    /**
     * Called back with the account data once the account service delivers it
     */
    @Override
    public void onAccountInfoResult(final String name, final String openid, final String token,
            final boolean isAuthtoken) {
        AccountLog.d(TAG, "##### onAccountInfoResult #####");
        // A true flag posts the token together with openid; false posts the token alone as
        // access_token. Both replies end in doResponse with the same openid, name and token.
        if (isAuthtoken) {
            requestAccountInfoRemoteByVivoToken(openid, token, name);
        } else {
            requestAccountInfoRemoteByAuthToken(openid, token, name);
        }
    }

    private void requestAccountInfoRemoteByVivoToken(final String openid, final String token,
            final String name) {
        AccountLog.d(TAG, "##### AccountInfoRemoteNewTokenRequest run #####");
        HashMap<String, String> paramsBody = new HashMap<>();
        paramsBody.put("vivotoken", token);
        paramsBody.put("openid", openid);
        if (mForOutsideApp) {
            // Marks the validation request as made for an external app.
            paramsBody.put("externalapp", "1");
        }
        RequestConnectManager.getInstance().request(Method.POST,
                "https://usrsys.example/login/validateVivoToken", paramsBody, true, new RequestCallBack() {
                    @Override public void onFailure(int errorType, Exception e) {
                        // Any transport failure becomes stat 13 with the network-error text, the
                        // same code doResponse uses for a reply it cannot handle.
                        callBackFailed(13, "网络连接错误");
                    }

                    @Override public void onResponse(int responseCode, String response) {
                        // The HTTP response code is ignored; only the stat field in the body
                        // decides the outcome.
                        doResponse(response, openid, name, token);
                    }
                });
    }

    private void requestAccountInfoRemoteByAuthToken(final String openid, final String token,
            final String name) {
        AccountLog.d(TAG, "##### AccountInfoRemoteOldTokenRequest run #####");
        HashMap<String, String> paramsBody = new HashMap<>();
        paramsBody.put("access_token", token);
        if (mForOutsideApp) {
            paramsBody.put("externalapp", "1");
        }
        RequestConnectManager.getInstance().request(Method.POST,
                "https://usrsys.example/login/user/validateSDKToken", paramsBody, true, new RequestCallBack() {
                    @Override public void onFailure(int errorType, Exception e) {
                        // Same mapping as the other request: a transport failure becomes stat 13.
                        callBackFailed(13, "网络连接错误");
                    }

                    @Override public void onResponse(int responseCode, String response) {
                        doResponse(response, openid, name, token);
                    }
                });
    }

    /**
     * 账号服务断开
     */
    @Override
    public void onServiceDisConnected() {
        AccountLog.d(TAG, "##### onServiceDisConnected #####");
        // Listeners learn of a dropped service as stat -2.
        callBackFailed(-2, "service_disconnected");
    }

    public void callBack(final String info) {
        // Posted through MainHandler; the listeners registered when the Runnable runs all receive
        // the same string.
        MainHandler.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                for (OnAccountInfoRemouteResultListener listener : mOnAccountInfoRemouteResultListeners) {
                    listener.onAccountInfoResult(info);
                }
            }
        });
    }

    public void callBackFailed(int state, String failed) {
        AccountLog.d(TAG, "##### getAccountInfoRemoteFailed  state: " + state + ",failed: " + failed + " #####");
        try {
            // For example, callBackFailed(13, text) delivers {"stat":13,"msg":text}. If building
            // the JSON throws, the error is only logged and no listener is called.
            JSONObject object = new JSONObject();
            object.put("stat", state);
            object.put("msg", failed);
            callBack(object.toString());
        } catch (Exception e) {
            AccountLog.e(TAG, "", e);
        }
    }

    public void callBackSuccess(JSONObject object, String openid, String name,
            String token) {
        AccountLog.d(TAG, "##### callBackSuccess #####");
        HashMap<String, String> result = new HashMap<>();
        String email = object.optString("email");
        String phoneNum = object.optString("phonenum");
        // The openid passed in is a fallback that a server-supplied openid replaces. optString
        // yields an empty string for any absent field.
        String openid_ = openid;
        if (object.has("openid")) {
            openid_ = object.optString("openid");
        }
        String sk = object.optString("sk");
        String opentoken = object.optString("opentoken");
        result.put("username", name);
        result.put("openid", openid_);
        // External callers get username, openid and opentoken; in-app callers get username,
        // openid, vivotoken, phonenum, email and sk.
        if(mForOutsideApp) {
            result.put("opentoken", opentoken);
        } else {
            result.put("vivotoken", token);
            result.put("phonenum", phoneNum);
            result.put("email", email);
            result.put("sk", sk);
        }
        String succInfo = AccountUtils.jsonEnclose(result).toString();
        callBack(succInfo);
    }

    /**
     * Parses the server response and calls back success, token invalid or failure.
     */
    public void doResponse(String response, final String openid, final String username, final String token) {
        AccountLog.d(TAG, "##### AccountInfoRemoteRequest respond #####");
        try {
            AccountLog.d(TAG, "##### AccountInfoRemoteRequest respond success #####");
            JSONObject object = new JSONObject(response);
            // optInt gives 0 when stat is absent, so a reply of {} ends in callBackFailed(0, "").
            int state = object.optInt("stat");
            if (state == 200) {
                callBackSuccess(object, openid, username, token);
            } else {
                // 441 and 20002 are treated as an invalid token; the raw response is passed on
                // instead of a rebuilt object.
                if (state == 441 || state == 20002) {
                    callbackForVivoTokenInvalid(response);
                } else {
                    callBackFailed(state, object.optString("msg"));
                }
            }
        } catch (Exception e) {
            AccountLog.e(TAG, "", e);
            // A body that is not JSON, or any exception thrown inside the try, is reported as stat
            // 13.
            callBackFailed(13, "网络连接错误");
        }
    }

    private void callbackForVivoTokenInvalid(String response) {
        AccountLog.d(TAG, "##### callbackForVivoTokenInvalid #####");
        // The password check starts only if the last request asked for a tip and its Activity is
        // still referenced and not finishing; otherwise it is skipped silently.
        if (mShowDialog && mActivity != null && mActivity.get() != null && !mActivity.get().isFinishing()) {
            BBKAccountManager bbkAccountManager = BBKAccountManager.getInstance(AccountBaseLib.getContext());
            bbkAccountManager.verifyPasswordInfo(1,
                    AccountBaseLib.getContext().getPackageName(), mActivity.get(), null);
        }
        // Listeners receive the server response whether or not the check was started.
        callBack(response);
    }
}
