/*
 * Fetches an open token for the logged-in account over HTTP and hands the outcome to a listener as
 * a JSON string on the main thread. getOpenToken stores the caller's dialog flag, activity and
 * listener in fields, then posts one of two POST requests with this object as the callback.
 * onResponse and onFailure route through onRespond and the callback helpers, which all end in
 * callBackResult. Because these fields are shared, a second getOpenToken call before the first
 * response replaces the listener and openid that the first response will use.
 */
package com.evmerel.account.base.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.evmerel.account.base.BBKAccountManager;
import com.evmerel.account.base.OnOpentokenResultListener;
import com.evmerel.account.base.abspresenter.AbsSysAppOpenTokenPresenter;
import com.evmerel.account.base.common.AccountBaseLib;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.RequestCallBack;
import com.evmerel.account.base.net.RequestConnectManager;
import com.evmerel.account.base.proxy.AccountManagerProxy;
import com.evmerel.account.base.utils.AccountUtils;
import com.evmerel.account.base.utils.MainHandler;
import com.evmerel.account.base.utils.AccountLog;

import java.util.HashMap;

import org.json.JSONObject;

public class SysAppOpenTokenPresenter extends AbsSysAppOpenTokenPresenter implements RequestCallBack {
    public static final String TAG = "OpenTokenPresenter";
    public Activity mActivity;
    public OnOpentokenResultListener mListener;
    public String mOpenid;
    public boolean mShowDialog;

    /**
     * Builds the success payload with keys username, openid and opentoken; a missing name or
     * opentoken in the response becomes an empty string through optString.
     */
    private void callbackForSuccess(JSONObject json, String openId) {
        AccountLog.d(TAG, "callbackForSuccess ");
        HashMap<String, String> result = new HashMap<>();
        result.put("username", json.optString("name"));
        result.put("openid", openId);
        result.put("opentoken", json.optString("opentoken"));
        callBackResult(AccountUtils.jsonEnclose(result).toString());
    }

    /**
     * Used for transport failures and unparsable responses, both reported as status 13 with a
     * fixed message.
     */
    private void callbackForOpenTokenFailed() {
        callbackForOpenTokenFailed(13, "网络连接错误");
    }

    /**
     * The status and message are wrapped into a {"stat","msg"} JSON object.
     */
    private void callbackForOpenTokenFailed(int status, String msg) {
        AccountLog.d(TAG, "getOpentokenFailed failed: " + msg);
        try {
            JSONObject json = new JSONObject();
            json.put("stat", status);
            json.put("msg", msg);
            // For example, status 500 with msg "busy" is delivered as {"stat":500,"msg":"busy"};
            // if building the JSON throws, only a log entry is written and the listener receives
            // nothing.
            msg = json.toString();
            callBackResult(msg);
        } catch (Exception e) {
            AccountLog.e(TAG, "", e);
        }
    }

    /**
     * Passes the raw response through unchanged, but first starts password verification for this
     * app's package when the caller asked for a dialog and the activity is still alive.
     */
    private void callbackForVivoTokenInvalid(String msg) {
        AccountLog.d(TAG, "callbackForVivoTokenInvalid");
        if (mShowDialog && mActivity != null && !mActivity.isFinishing()) {
            BBKAccountManager.getInstance(AccountBaseLib.getContext()).verifyPasswordInfo(1, AccountBaseLib.getContext().getPackageName(), mActivity, null);
        }
        callBackResult(msg);
    }

    /**
     * Posts to the main handler so the listener always runs on the main thread; mListener is read
     * when the runnable runs, not when posted, so unregisterListener in between drops the result.
     */
    private void callBackResult(final String result) {
        MainHandler.getMainHandler().post(new Runnable() {
            public void run() {
                if (mListener != null) {
                    AccountLog.d(TAG, "callBackResult callback");
                    mListener.onOpentokenResult(result);
                }
            }
        });
    }

    public void getOpenToken(boolean showDialog, Activity activity, String openid, OnOpentokenResultListener listener) {
        // With no logged-in account it returns without sending a request or calling the listener,
        // and the fields keep their earlier values.
        if (!AccountManagerProxy.getInstance().isLogin()) {
            AccountLog.e(TAG, "SysAppOpenTokenPresenter, account not login return");
            return;
        }
        AccountLog.d(TAG, "SysAppOpenTokenPresenter, account is login");
        mShowDialog = showDialog;
        mActivity = activity;
        mListener = listener;
        mOpenid = AccountManagerProxy.getInstance().getOpenid();
        String vivoTokenNew = AccountManagerProxy.getInstance().getAccountInfo("vivotoken");
        // The vivotoken request needs AIDL support in the account app plus a non-empty openid and
        // vivotoken; if any of these is missing it falls back to the auth-token request using
        // getvivoToken().
        if (!AccountUtils.isAccountAppSupportAIDL() || TextUtils.isEmpty(mOpenid) || TextUtils.isEmpty(vivoTokenNew)) {
            requestOpenTokenByAuthToken(AccountManagerProxy.getInstance().getvivoToken());
        } else {
            requestOpenTokenByVivoToken(vivoTokenNew);
        }
    }

    private void requestOpenTokenByAuthToken(String authToken) {
        AccountLog.d(TAG, "SysAppOpenTokenRequestOld run");
        HashMap<String, String> map = new HashMap<>();
        map.put("externalapp", "1");
        map.put("access_token", authToken);
        // The answer comes back to this object through onResponse or onFailure.
        RequestConnectManager.getInstance().request(Method.POST, "https://usrsys.example/login/user/validateSDKToken", map, true, this);
    }

    private void requestOpenTokenByVivoToken(String vivoToken) {
        AccountLog.d(TAG, "SysAppOpenTokenRequestNew run");
        HashMap<String, String> map = new HashMap<>();
        map.put("externalapp", "1");
        map.put("openid", mOpenid);
        map.put("vivotoken", vivoToken);
        RequestConnectManager.getInstance().request(Method.POST, "https://usrsys.example/login/validateVivoToken", map, true, this);
    }

    @Override
    public void onResponse(int status, String responseStr) {
        // The HTTP status is ignored; only the stat field in the body decides the outcome.
        onRespond(responseStr);
    }

    @Override
    public void onFailure(int i, Exception e) {
        callbackForOpenTokenFailed();
    }

    private void onRespond(String responseStr) {
        try {
            JSONObject json = new JSONObject(responseStr);
            // optInt gives 0 when stat is absent, which lands in the default branch and reports a
            // failure with stat 0.
            int stat = json.optInt("stat");
            switch (stat) {
                case 200:// 成功
                    String stat200Openid = json.optString("openid");
                    if (!TextUtils.isEmpty(stat200Openid)) {//优先用新的openid
                        // For example, a response openid "abc" replaces the stored one, while an
                        // empty value keeps the openid read in getOpenToken.
                        mOpenid = stat200Openid;
                    }
                    callbackForSuccess(json, mOpenid);
                    break;
                case 441:
                case 20002://vivotoken失效
                    // Both codes forward the raw response text, not the {stat,msg} wrapper used
                    // for other failures.
                    callbackForVivoTokenInvalid(responseStr);
                    break;
                default:
                    callbackForOpenTokenFailed(stat, json.optString("msg"));
                    break;
            }
        } catch (Exception e) {
            // A body that is not JSON ends up here and is reported as status 13.
            callbackForOpenTokenFailed();
        }
    }

    @Override
    public void unregisterListener() {
        AccountLog.d(TAG, "unregisterListener");
        mListener = null;
    }
}
