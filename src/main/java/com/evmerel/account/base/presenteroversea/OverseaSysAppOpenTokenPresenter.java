/*
 * Requests an open token for an app id from the account server and reports the outcome to an
 * OnOpentokenResultListener as a JSON string. requestOpenToken stores its arguments in fields and
 * builds POST parameters from the openid and token held by AccountManagerProxy. It passes itself
 * as the RequestCallBack, so onResponse or onFailure receives the reply. The reply becomes a
 * partnerOpenid/openToken JSON object, the raw reply, or a stat/msg error JSON. Every outcome goes
 * through notifyResult, which posts to the main handler, so the listener runs on the main thread.
 */
package com.evmerel.account.base.presenteroversea;

import android.app.Activity;
import android.text.TextUtils;

import com.evmerel.account.base.BBKAccountManager;
import com.evmerel.account.base.OnOpentokenResultListener;
import com.evmerel.account.base.abspresenter.AbstractAccountInfoPresenter;
import com.evmerel.account.base.common.AccountBaseLib;
import com.evmerel.account.base.net.RequestConnectManager;
import com.evmerel.account.base.net.RequestCallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.proxy.AccountManagerProxy;
import com.evmerel.account.base.utils.AccountLog;
import com.evmerel.account.base.utils.AccountUtils;
import com.evmerel.account.base.utils.MainHandler;

import java.util.HashMap;

import org.json.JSONObject;

public class OverseaSysAppOpenTokenPresenter extends AbstractAccountInfoPresenter implements RequestCallBack {

    private static final String TAG = "OverseaSysAppOpenTokenPresenter";
    /**
     * Request state set by requestOpenToken and read later by onResponse and notifyResult. Each
     * call overwrites the previous values, so overlapping requests on one instance share them.
     */
    public boolean needVerifyPassword;
    public Activity activity;
    public OnOpentokenResultListener resultListener;
    public String appId;

    /**
     * Reports code 13 with a fixed message. It is used for transport failures, unparseable
     * replies, and a success reply whose result map could not be wrapped as JSON.
     */
    public final void notifyNetworkError() {
        notifyFailure(13, "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef");
    }

    @Override
    public void onFailure(int requestType, Exception e) {
        notifyNetworkError();
    }

    @Override
    public void onResponse(int requestType, String resultJson) {
        try {
            JSONObject json = new JSONObject(resultJson);
            // optInt yields 0 when "stat" is missing or not numeric, and 0 falls to the default
            // branch.
            int statCode = json.optInt("stat");
            switch (statCode) {
                case 200:
                    // If "data" is absent, readerJson is null and the next dereference throws,
                    // which the outer catch turns into a network error.
                    JSONObject readerJson = json.optJSONObject("data");
                    AccountLog.d(TAG, "callBackSuccess");
                    HashMap<String, String> resultMap = new HashMap<String, String>();
                    String partnerOpenid = readerJson.optString("partnerOpenid");
                    String openToken = readerJson.optString("openToken");
                    // Empty fields are left out, so the listener may get a JSON object with one
                    // key or none.
                    if (AccountUtils.isNotEmpty(partnerOpenid)) {
                        resultMap.put("partnerOpenid", partnerOpenid);
                    }
                    if (AccountUtils.isNotEmpty(openToken)) {
                        resultMap.put("openToken", openToken);
                    }
                    Object resultJsonObject = AccountUtils.jsonEnclose(resultMap);
                    if (resultJsonObject != null) {
                        notifyResult(resultJsonObject.toString());
                    } else {
                        notifyNetworkError();
                    }
                    break;
                case 20002:
                    AccountLog.d(TAG, "callbackForVivoTokenInvalid");
                    // A password check for this app's package starts only when the caller asked
                    // for one and the activity is not finishing. The raw reply is forwarded
                    // unchanged either way.
                    if (needVerifyPassword && activity != null && !activity.isFinishing()) {
                        BBKAccountManager.getInstance(AccountBaseLib.getContext())
                            .verifyPasswordInfo(1, AccountBaseLib.getContext().getPackageName(), activity, null);
                    }
                    notifyResult(resultJson);
                    break;
                default:
                    // Any other stat is passed through with the server's msg; for example, stat
                    // 500 with msg "busy" becomes {"stat":500,"msg":"busy"}.
                    notifyFailure(statCode, json.optString("msg"));
                    break;
            }
        } catch (Exception e) {
            notifyNetworkError();
        }
    }

    /**
     * resultListener is read when the runnable runs, not when it is posted, so calling
     * unregisterListener before then suppresses the callback.
     */
    public final void notifyResult(final String result) {
        MainHandler.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (resultListener != null) {
                    AccountLog.d(TAG, "callBackResult callback");
                    resultListener.onOpentokenResult(result);
                }
            }
        });
    }

    @Override
    public void requestOpenToken(boolean needVerifyPassword, Activity activity, String appId, OnOpentokenResultListener resultListener) {
        this.needVerifyPassword = needVerifyPassword;
        this.activity = activity;
        this.resultListener = resultListener;
        this.appId = appId;
        // An empty or null appId is reported as code 1 before any network work, although the
        // fields above have already been overwritten.
        if (TextUtils.isEmpty(appId)) {
            AccountLog.e(TAG, "AppId is null");
            notifyFailure(1, "请传入appid");
            return;
        }
        AccountLog.d(TAG, "SysAppOpenTokenRequest start");
        HashMap<String, String> pArgs = new HashMap<String, String>();
        String openid = AccountManagerProxy.getInstance().getOpenid();
        if (AccountUtils.isNotEmpty(openid)) {
            pArgs.put("openid", openid);
        }
        // isAuthToken is "0" when the newer token is present and sent. It is "1" when falling back
        // to getvivoToken, whose value is put even if it is empty or null.
        String operatorToken = "1";
        String token = AccountManagerProxy.getInstance().getvivoTokenNew();
        if (AccountUtils.isNotEmpty(token)) {
            pArgs.put("token", token);
            operatorToken = "0";
        } else {
            String old1Token = AccountManagerProxy.getInstance().getvivoToken();
            pArgs.put("token", old1Token);
        }
        pArgs.put("isAuthToken", operatorToken);
        if (AccountUtils.isNotEmpty(this.appId)) {
            pArgs.put("appId", this.appId);
        }
        AccountLog.d(TAG, "SysAppOpenTokenRequest end");
        // The request is asynchronous; its result comes back through onResponse or onFailure on
        // this object.
        RequestConnectManager.getInstance().request(Method.POST, "https://usrsys.account.example/login/user/getOpenToken", pArgs, true, this);
        AccountLog.d(TAG, "getOpenToken end");
    }

    /**
     * Wraps code and message as {"stat":code,"msg":message}. If building the JSON throws, the
     * failure is only logged and the listener gets nothing.
     */
    public final void notifyFailure(int requestCode, String errorResult) {
        AccountLog.d(TAG, "getOpentokenFailed failed: " + errorResult);
        try {
            JSONObject errorJson = new JSONObject();
            errorJson.put("stat", requestCode);
            errorJson.put("msg", errorResult);
            notifyResult(errorJson.toString());
        } catch (Exception e) {
            AccountLog.d(TAG, "", e);
        }
    }

    @Override
    public void unregisterListener() {
        this.resultListener = null;
    }
}
