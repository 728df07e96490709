/*
 * Checks a token with the server for a given app id and scene, and reports the outcome, possibly
 * with a fresh token or a password-verification result, to an OnUserInfoReceiveListener.
 * validateToken stores the listener and a weak activity reference and registers
 * passwordVerifyListener while an activity is alive. It then calls sendValidateRequest, whose
 * anonymous callback decides the result from the reply's stat. A stat of 200 may hand delivery to
 * a ValidateTokenResultListener that waits for account info. A stat of 20002 clears the cached
 * token and may start password verification, whose answer comes back through
 * passwordVerifyListener. unregisterListener clears the listener and removes the password
 * listener.
 */
package com.evmerel.account.base.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmerel.account.base.AccountSDKRspCode;
import com.evmerel.account.base.OnPasswordInfoVerifyListener;
import com.evmerel.account.base.OnUserInfoReceiveListener;
import com.evmerel.account.base.abspresenter.AbstractValidateTokenPresenter;
import com.evmerel.account.base.common.AccountBaseLib;
import com.evmerel.account.base.data.AppPackageInfo;
import com.evmerel.account.base.data.AccountInfoCache;
import com.evmerel.account.base.manager.AccountHelper;
import com.evmerel.account.base.net.RequestCallBack;
import com.evmerel.account.base.net.RequestConnectManager;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.proxy.AccountManagerProxy;
import com.evmerel.account.base.utils.AccountLog;
import com.evmerel.account.base.utils.AccountUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONObject;

import vivo.util.VLog;

public class ValidateTokenPresenter extends AbstractValidateTokenPresenter {
    private static final String TAG = "ValidateTokenPresenter";
    public OnUserInfoReceiveListener listener;
    /**
     * A weak reference, so the presenter does not keep the activity alive. A call with a null
     * activity keeps the reference from an earlier call.
     */
    public WeakReference<Activity> activityRef;


    /**
     * Reports -4 when not logged in and a listener is set. An empty token returns with no callback
     * at all. The current time in milliseconds is sent as timeStamp.
     */
    public void validateToken(String appId, String scene, String vivoToken, Activity activity, OnUserInfoReceiveListener listener){
        this.listener = listener;
        if(!AccountManagerProxy.getInstance().isLogin() && (this.listener != null)){
            this.listener.userInfoReceive(new AccountSDKRspCode(-4, "account is not login"), null);
            return;
        }
        if(TextUtils.isEmpty(vivoToken)){
            return;
        }
        if(activity != null){
            activityRef = new WeakReference<>(activity);
        }
        // The password listener is registered only while an activity is alive, the same condition
        // the 20002 branch needs before it starts verification.
        if(activityRef != null && activityRef.get() != null){
            AccountHelper.getVerifyPwdAidlManager().registerVerifyListener(passwordVerifyListener);
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("clientId", appId);
        params.put("scene", scene);
        params.put("vivotoken", vivoToken);
        params.put("timeStamp", String.valueOf(System.currentTimeMillis()));
        sendValidateRequest(params);
    }


    public final void sendValidateRequest(HashMap<String, String> params) {
        AccountLog.info(TAG, "------ do request ------");
        RequestConnectManager.getInstance().request(Method.POST, "https://usrsys.account.example/usrlg/sdk/validateToken", params,
                true,
                new RequestCallBack() {
                    @Override
                    public void onResponse(int i, String s) {
                        AccountLog.info(TAG, "onResponse : " + i);
                        // Replies that arrive after unregisterListener are dropped.
                        if(listener == null){
                            return;
                        }
                        try {
                            JSONObject json = new JSONObject(s);
                            int stat = json.getInt("stat");
                            String msg = json.optString("msg");
                            switch (stat){
                                // When AccountUtils.isVivoPhone holds, a non-empty getvivoTokenNew
                                // is returned at once. Otherwise a ValidateTokenResultListener
                                // carrying stat and msg is registered and account info is
                                // requested, so the result comes from that listener later. On
                                // other devices, the older token is returned if the passport SDK
                                // is available, and an empty token otherwise.
                                case 200:
                                    if(AccountUtils.isVivoPhone()){
                                        String newToken = AccountManagerProxy.getInstance().getvivoTokenNew();
                                        if(!TextUtils.isEmpty(newToken)){
                                            notifyTokenResult(newToken, stat, msg);
                                        }else {
                                            AccountHelper.getAccountInfoAidlManager().registerListener(new ValidateTokenResultListener(ValidateTokenPresenter.this,stat,msg));
                                            AccountHelper.getAccountInfoAidlManager().requestAccountInfo(false, null);
                                        }
                                    }else if(AppPackageInfo.getInstance().isPassportSdkAvailable()){
                                        String oldToken = AccountManagerProxy.getInstance().getvivoToken();

                                        notifyTokenResult(oldToken, stat, msg);
                                    } else {
                                        notifyTokenResult("", stat, msg);
                                    }
                                    break;
                                case 20002:
                                    //Vivotoken invalid, clear it and verify the password again
                                    AccountInfoCache cache = AccountInfoCache.getInstance();
                                    if(cache.cache.get("vivotoken") != null){
                                        cache.cache.remove("vivotoken");
                                    }
                                    // Only with AIDL support and a live activity does verification
                                    // start, with no result reported yet. Otherwise the listener
                                    // gets stat 20002 with no bundle.
                                    if(AccountUtils.isAccountAppSupportAIDL() && activityRef != null && activityRef.get() != null){
                                        AccountHelper.getVerifyPwdAidlManager().startPasswordVerify(1,
                                                AccountBaseLib.getContext().getPackageName(),
                                                activityRef.get(), null);
                                    }else {
                                        notifyTokenResult("", stat, msg);
                                    }
                                    break;

                                // Any other stat passes the server's stat and msg through with no
                                // bundle.
                                default: {
                                    notifyTokenResult("", stat, msg);
                                    break;
                                }
                            }
                        }catch (Exception e) {
                            // A body that fails to parse or lacks "stat" is reported as -8.
                            listener.userInfoReceive(new AccountSDKRspCode(-8, "data err"), null);
                        }
                    }

                    @Override
                    public void onFailure(int i, Exception e) {
                        if(listener == null){
                            return;
                        }
                        // A transport failure is always reported as -1, whatever the status code.
                        listener.userInfoReceive(new AccountSDKRspCode(-1, "net err"), null);
                    }
                });
    }

    /**
     * Attaches a bundle only for a non-empty token. For example, ("", 200, "ok") reaches the
     * listener as code 200 with a null bundle.
     */
    public final void notifyTokenResult(String vivoToken, int stat, String msg){
        if(!TextUtils.isEmpty(vivoToken)){
            Bundle bundle = new Bundle();
            bundle.putString("vivotoken", vivoToken);
            listener.userInfoReceive(new AccountSDKRspCode(stat, msg), bundle);
        }else {
            listener.userInfoReceive(new AccountSDKRspCode(stat, msg), null);
        }
    }

    /**
     * Maps the verification stat: -1 becomes 200 with isVerified=true, 0 becomes -9, and anything
     * else becomes 300. A reply missing "stat" or "msg" gives 300 with "data err". The return
     * taken when listener is null also skips the unregister call at the end.
     */
    public OnPasswordInfoVerifyListener passwordVerifyListener = new OnPasswordInfoVerifyListener() {
        @Override
        public void onPasswordInfoVerifyResult(String s) {
            try {
                if (listener == null)
                    return;
                VLog.i(TAG, "result:" + s);
                JSONObject json = new JSONObject(s);
                int state = json.getInt("stat");
                AccountLog.debug(TAG, "OnPasswordInfoVerifyListener state:" + state);
                String msg = json.getString("msg");
                switch (state) {
                    case -1: {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isVerified", true);
                        listener.userInfoReceive(new AccountSDKRspCode(200, msg), bundle);
                        break;
                    }
                    case 0:
                        listener.userInfoReceive(new AccountSDKRspCode(-9, msg), null);
                        break;
                    default:
                        listener.userInfoReceive(new AccountSDKRspCode(300, msg), null);
                        break;
                }
            } catch (Exception e) {
                AccountLog.info(TAG, "", e);
                listener.userInfoReceive(new AccountSDKRspCode(300, "data err"), null);
            }
            // Removes itself after each result it delivers, so one registration handles one
            // verification.
            AccountHelper.getVerifyPwdAidlManager().unregisterVerifyListener(passwordVerifyListener);
        }
    };

    /**
     * Also removes the password listener, so a verification that finishes later does not reach
     * this presenter.
     */
    @Override
    public void unregisterListener() {
        listener = null;
        AccountHelper.getVerifyPwdAidlManager().unregisterVerifyListener(passwordVerifyListener);

    }
}
