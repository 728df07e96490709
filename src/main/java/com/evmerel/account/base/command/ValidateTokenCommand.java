/*
 * Validates the token for a client id and scene, then hands a token to the listener. On stat 200
 * it reads the token from AccountManagerProxy. If that token is empty, it registers a listener on
 * the account-info manager, requests account info and takes the token from the JSON reply. On stat
 * 20002 it drops the cached token and, while an activity is held, starts password verification,
 * whose result goes to passwordVerifyListener. That listener repeats the token lookup and marks
 * its results isVerified. Each listener is registered before its request.
 */
package com.evmerel.account.base.command;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmerel.account.base.AccountSDKRspCode;
import com.evmerel.account.base.OnAccountInfoRemouteResultListener;
import com.evmerel.account.base.OnPasswordInfoVerifyListener;
import com.evmerel.account.base.OnUserInfoReceiveListener;
import com.evmerel.account.base.common.AccountBaseLib;
import com.evmerel.account.base.data.AccountInfoCache;
import com.evmerel.account.base.manager.AccountHelper;
import com.evmerel.account.base.proxy.AccountManagerProxy;
import com.evmerel.account.base.utils.AccountLog;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

import vivo.util.VLog;

public class ValidateTokenCommand extends BaseCommand {
    public String clientId;
    public OnUserInfoReceiveListener listener;
    public WeakReference<Activity> activity;
    public String scene;

    public ValidateTokenCommand(String clientId, String scene, Activity activity,
                                OnUserInfoReceiveListener listener) {
        this.scene = scene;
        this.clientId = clientId;
        this.listener = listener;
        // A null activity leaves the reference null, which makes stat 20002 report a null result
        // right away.
        if (activity != null) {
            this.activity = new WeakReference<>(activity);
        }
    }

    @Override
    public String getCommandType() {
        return "validateToken";
    }

    @Override
    public void fillBundle(Bundle param) {
        param.putString("clientId", clientId);
        param.putString("scene", scene);
    }

    @Override
    public void onCallBack(String commandID, Bundle callBackBundle) {
        AccountLog.i(tag, "token verify callback");
        // The default of 0 means a reply with no stat falls through to the final else branch.
        int stat = callBackBundle.getInt("stat", 0);
        String msg = callBackBundle.getString("msg");
        AccountLog.i(tag, "token verify callback stat:" + stat + "msg:" + msg);
        if (stat == 200) {
            String vivoToken = AccountManagerProxy.getInstance().getvivoTokenNew();
            if (TextUtils.isEmpty(vivoToken)) {
                // The anonymous listener unregisters itself on the first result it handles, so
                // later account-info results do not reach it.
                AccountHelper.getAccountInfoAidlManager()
                        .registerListener(new OnAccountInfoRemouteResultListener() {
                            @Override
                            public void onAccountInfoResult(String result) {
                                if (listener == null) {
                                    AccountLog.e(tag, "listener is null!!!");
                                    return;
                                }
                                AccountHelper.getAccountInfoAidlManager().unregisterListener(this);
                                try {
                                    JSONObject jsonObj = new JSONObject(result);
                                    // Checking the raw string first avoids a JSONException when
                                    // the key is absent, giving an empty token instead.
                                    String vivoToken = result.contains("vivotoken") ?
                                            jsonObj.getString("vivotoken") : "";
                                    Bundle bundle = new Bundle();
                                    bundle.putString("vivotoken", vivoToken);
                                    // stat and msg are the captured values from onCallBack, so the
                                    // code reported here is 200.
                                    listener.userInfoReceive(new AccountSDKRspCode(stat, msg), bundle);
                                } catch (JSONException e) {
                                    listener.userInfoReceive(new AccountSDKRspCode(stat, msg), null);
                                }
                            }
                        });
                // Issued after registration so the listener is in place before the reply comes
                // back.
                AccountHelper.getAccountInfoAidlManager().requestAccountInfo(false, null);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("vivotoken", vivoToken);
                listener.userInfoReceive(new AccountSDKRspCode(stat, msg), bundle);
            }
        } else if (stat == 20002) {
            AccountInfoCache accountInfoCache = AccountInfoCache.getInstance();
            // Only the token entry is removed from the cache; other cached fields stay.
            if (accountInfoCache.cache.get("vivotoken") != null) {
                accountInfoCache.cache.remove("vivotoken");
            }
            if (activity == null || activity.get() == null) {
                listener.userInfoReceive(new AccountSDKRspCode(stat, msg), null);
            } else {
                // Registered before verification starts so the result reaches
                // passwordVerifyListener.
                AccountHelper.getVerifyPwdAidlManager().registerVerifyListener(passwordVerifyListener);
                AccountHelper.getVerifyPwdAidlManager().startPasswordVerify(
                        1,
                        AccountBaseLib.getContext().getPackageName(), activity.get(), null);
            }
        } else {
            listener.userInfoReceive(new AccountSDKRspCode(stat, msg), null);
        }
    }

    /**
     * Turns the password-verification JSON into a listener result. Verification stat -1 counts as
     * success and leads to a token lookup reported with code 200. Stat 0 becomes -9, any other
     * stat becomes 300, and any thrown exception becomes 300 with "data err".
     */
    public OnPasswordInfoVerifyListener passwordVerifyListener = new OnPasswordInfoVerifyListener() {

        @Override
        public void onPasswordInfoVerifyResult(String result) {
            try {
                if (listener == null) {
                    return;
                }
                VLog.i(tag, "result:" + result);
                JSONObject jsonObj = new JSONObject(result);
                int state = jsonObj.getInt("stat");
                AccountLog.i(tag, "OnPasswordInfoVerifyListener state:" + state);
                String msg = jsonObj.getString("msg");
                // Example: {"stat":-1,"msg":"m"} leads to the token lookup, {"stat":0,...} gives
                // -9 and {"stat":5,...} gives 300.
                if (state == -1) {
                    String vivoToken = AccountManagerProxy.getInstance().getvivoTokenNew();
                    if (TextUtils.isEmpty(vivoToken)) {
                        AccountHelper.getAccountInfoAidlManager()
                                .registerListener(new OnAccountInfoRemouteResultListener() {
                                    @Override
                                    public void onAccountInfoResult(String result) {
                                        if (listener == null) {
                                            AccountLog.e(tag, "listener is null!!!");
                                            return;
                                        }
                                        AccountHelper.getAccountInfoAidlManager().unregisterListener(this);
                                        try {
                                            JSONObject jsonObj = new JSONObject(result);
                                            String vivoToken = result.contains("vivotoken") ?
                                                    jsonObj.getString("vivotoken") : "";
                                            Bundle bundle = new Bundle();
                                            bundle.putString("vivotoken", vivoToken);
                                            bundle.putBoolean("isVerified", true);
                                            // Reports 200 instead of the verification state -1, so
                                            // callers see the same success code as the path
                                            // without verification.
                                            listener.userInfoReceive(new AccountSDKRspCode(200, msg),
                                                    bundle);
                                        } catch (JSONException e) {
                                            Bundle bundle = new Bundle();
                                            bundle.putBoolean("isVerified", true);
                                            // When the reply cannot be parsed, the code is the
                                            // verification state -1, with isVerified still set.
                                            listener.userInfoReceive(new AccountSDKRspCode(state, msg),
                                                    bundle);
                                        }
                                    }
                                });
                        AccountHelper.getAccountInfoAidlManager().requestAccountInfo(false, null);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isVerified", true);
                        bundle.putString("vivotoken", vivoToken);
                        // A locally held token is reported with code 200, as is a token read
                        // from the remote reply.
                        listener.userInfoReceive(new AccountSDKRspCode(200, msg),
                                bundle);
                    }
                } else if (state == 0) {
                    listener.userInfoReceive(new AccountSDKRspCode(-9, msg),
                            null);
                } else {
                    listener.userInfoReceive(new AccountSDKRspCode(300, msg),
                            null);
                }
            } catch (Exception e) {
                // Also covers a result missing stat or msg, since getInt and getString throw
                // JSONException for absent keys.
                AccountLog.e(tag, "", e);
                listener.userInfoReceive(
                        new AccountSDKRspCode(300, "data err"), null);
            }
            // Removing the listener after handling one result means a single verification round is
            // delivered only once.
            AccountHelper.getVerifyPwdAidlManager().unregisterVerifyListener(passwordVerifyListener);
        }
    };
}
