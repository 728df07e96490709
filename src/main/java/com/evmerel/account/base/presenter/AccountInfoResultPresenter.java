/*
 * Turns the reply to an account-info request into a JSON string and hands it to the registered
 * OnAccountInfoResultListener on the main thread. onResponse branches on the reply's stat. A stat
 * of 200 goes through handleSuccess, which copies changed fields into SysAccountInfo and builds a
 * summary object. A stat of 441 or 20002 may open password verification and then forwards the raw
 * reply. Any other stat, a parse error or onFailure becomes a small {stat, msg} object via
 * deliverStat. Every path ends in deliverResult, which reads the listener only when the posted
 * task runs, so a result arriving after unregisterListener is dropped.
 */
package com.evmerel.account.base.presenter;

import android.app.Activity;

import com.evmerel.account.base.BBKAccountManager;
import com.evmerel.account.base.OnAccountInfoResultListener;
import com.evmerel.account.base.abspresenter.AbsAccountInfoPresenter;
import com.evmerel.account.base.common.AccountBaseLib;
import com.evmerel.account.base.net.RequestCallBack;
import com.evmerel.account.base.utils.AccountLog;
import com.evmerel.account.base.utils.AccountUtils;
import com.evmerel.account.base.utils.MainHandler;

import java.util.HashMap;

import org.json.JSONObject;

public class AccountInfoResultPresenter extends AbsAccountInfoPresenter implements RequestCallBack {
    /**
     * Used only by the 441/20002 branch, and only while showDialog is set and the activity is not
     * finishing.
     */
    public Activity activity;
    public OnAccountInfoResultListener listener;
    /**
     * Fallback openid for the result when handleSuccess does not take a new openid from the reply.
     */
    public String openid;
    public boolean shouldValidateToken;
    public boolean showDialog;

    @Override // com.evmerel.account.base.abspresenter.AbsAccountInfoPresenter
    public void unregisterListener() {
        AccountLog.info("AccountInfoResultPresenter", "unregisterListener");
        this.listener = null;
    }

    /**
     * Posts rather than calls, so the listener runs on the main thread whatever thread delivered
     * the network callback.
     */
    public final void deliverResult(final String result) {
        MainHandler.getMainHandler().post(new Runnable() { // from class: com.evmerel.account.base.presenter.AccountInfoResultPresenter.1
            @Override // java.lang.Runnable
            public void run() {
                if (AccountInfoResultPresenter.this.listener != null) {
                    AccountLog.info("AccountInfoResultPresenter", "callBackResult callback");
                    AccountInfoResultPresenter.this.listener.onAccountInfoResult(result);
                }
            }
        });
    }

    public final void deliverStat(int stat, String msg) {
        AccountLog.info("AccountInfoResultPresenter", "callBackStat stat:" + stat + ",failed: " + msg);
        try {
            JSONObject result = new JSONObject();
            result.put("stat", stat);
            result.put("msg", msg);
            deliverResult(result.toString());
        } catch (Exception e) {
            AccountLog.error("AccountInfoResultPresenter", "", e);
        }
    }

    @Override // com.evmerel.account.base.net.RequestCallBack
    public void onResponse(int statusCode, String json) {
        try {
            JSONObject jo = new JSONObject(json);
            // optInt gives 0 when stat is absent, so such a reply falls through to deliverStat(0,
            // msg).
            int statusCode2 = jo.optInt("stat");
            if (statusCode2 == 200) {
                handleSuccess(jo);
            } else if (statusCode2 == 441 || statusCode2 == 20002) {
                AccountLog.info("AccountInfoResultPresenter", "callbackForVivoTokenInvalid");
                if (this.showDialog && this.activity != null && !this.activity.isFinishing()) {
                    BBKAccountManager.getInstance(AccountBaseLib.getContext()).verifyPasswordInfo(1, AccountBaseLib.getContext().getPackageName(), this.activity, null);
                }
                // The raw reply is forwarded whether or not the verification dialog was opened.
                deliverResult(json);
            } else {
                deliverStat(statusCode2, jo.optString("msg"));
            }
        } catch (Exception e) {
            AccountLog.error("AccountInfoResultPresenter", "", e);
            AccountLog.info("AccountInfoResultPresenter", "callBackFailed failed");
            // Invalid JSON lands here and is reported with the same stat 13 and network-error
            // message as onFailure.
            deliverStat(13, "网络连接错误");
        }
    }

    @Override // com.evmerel.account.base.net.RequestCallBack
    public void onFailure(int errorCode, Exception e) {
        AccountLog.info("AccountInfoResultPresenter", "callBackFailed failed");
        deliverStat(13, "网络连接错误");
    }

    public final void handleSuccess(JSONObject jo) {
        String userName;
        AccountLog.info("AccountInfoResultPresenter", "callBackSuccess");
        String email = jo.optString("email");
        // userName takes the last non-empty of email, phonenum and name, so name beats phone and
        // phone beats email. With email "a@b", phonenum "138" and an empty name it ends as "138".
        // It is "" when all three are empty.
        if (!AccountUtils.isNotEmpty(email)) {
            userName = "";
        } else if (!email.equals(SysAccountInfo.getInstance().getAccountInfo("email"))) {
            SysAccountInfo.getInstance().updateAccountInfo("email", email);
            userName = email;
        } else {
            userName = email;
        }
        String phonenum = jo.optString("phonenum");
        if (AccountUtils.isNotEmpty(phonenum)) {
            if (!phonenum.equals(SysAccountInfo.getInstance().getAccountInfo("phonenum"))) {
                SysAccountInfo.getInstance().updateAccountInfo("phonenum", phonenum);
            }
            userName = phonenum;
        }
        String name = jo.optString("name");
        if (AccountUtils.isNotEmpty(name)) {
            if (!name.equals(SysAccountInfo.getInstance().getAccountInfo("name"))) {
                SysAccountInfo.getInstance().updateAccountInfo("name", name);
            }
            userName = name;
        }
        String skSpfId = jo.optString("sk");
        if (AccountUtils.isNotEmpty(skSpfId) && !skSpfId.equals(SysAccountInfo.getInstance().getAccountInfo("sk"))) {
            SysAccountInfo.getInstance().updateAccountInfo("sk", skSpfId);
        }
        String openidSpfId = jo.optString("openid");
        // When the reply's openid is empty or equals the stored one, the result uses the openid
        // field instead, including the case where the two are equal.
        if (AccountUtils.isNotEmpty(openidSpfId) && !openidSpfId.equals(SysAccountInfo.getInstance().getAccountInfo("openid"))) {
            SysAccountInfo.getInstance().updateAccountInfo("openid", openidSpfId);
        } else {
            openidSpfId = this.openid;
        }
        HashMap map = new HashMap<>();
        map.put("username", userName);
        map.put("openid", openidSpfId);
        map.put("phonenum", phonenum);
        map.put("email", email);
        map.put("sk", skSpfId);
        map.put("vivotoken", SysAccountInfo.getInstance().getvivoToken());
        // If jsonEnclose returns null, nothing is delivered and the listener is not called for
        // this reply.
        Object jsonObject = AccountUtils.jsonEnclose(map);
        if (jsonObject != null) {
            deliverResult(jsonObject.toString());
        }
    }
}
