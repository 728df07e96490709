/*
 * Sends a password check to the verifyPwd endpoint and reports the reply as a JSON string to the
 * registered OnPasswordInfoVerifyListener on the main thread. verifyPassword builds the request
 * parameters and stamps the request with a fresh secretUUID. onResponse accepts a reply only when
 * it echoes that value. On stat 200 it stores the returned auth token and, if removeLocalAccount
 * is set, clears the local account after delivering. Network failures and mismatched replies are
 * turned into small {stat, msg} objects.
 */
package com.evmerel.account.base.presenter;

import android.text.TextUtils;

import com.evmerel.account.base.OnPasswordInfoVerifyListener;
import com.evmerel.account.base.abspresenter.AbsVerifyPresenter;
import com.evmerel.account.base.manager.AccountHelper;
import com.evmerel.account.base.net.RequestCallBack;
import com.evmerel.account.base.net.RequestConnectManager;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.utils.AccountLog;
import com.evmerel.account.base.utils.AccountUtils;
import com.evmerel.account.base.utils.CommonParams;
import com.evmerel.account.base.utils.MainHandler;

import java.util.HashMap;
import java.util.UUID;

import org.json.JSONObject;

public class VerifyPasswordPresenter extends AbsVerifyPresenter implements RequestCallBack {
    public OnPasswordInfoVerifyListener listener;
    /**
     * Read in onResponse; when true, a stat-200 reply clears the local account after the result is
     * posted.
     */
    public boolean removeLocalAccount;
    /**
     * Overwritten by each verifyPassword call, so only a reply that echoes the most recent request
     * passes the check in onResponse.
     */
    public String secretUuid;

    @Override // com.evmerel.account.base.abspresenter.AbsVerifyPresenter
    public void unregisterListener() {
        AccountLog.info("VerifyPasswordPresenter", "unregister verify password input listener");
        this.listener = null;
    }

    /**
     * The listener is read when the posted task runs, so results that arrive after
     * unregisterListener are dropped.
     */
    public final void deliverResult(final String result) {
        MainHandler.getMainHandler().post(new Runnable() { // from class: com.evmerel.account.base.presenter.VerifyPasswordPresenter.1
            @Override // java.lang.Runnable
            public void run() {
                if (VerifyPasswordPresenter.this.listener != null) {
                    AccountLog.info("VerifyPasswordPresenter", "callback verify password input result");
                    VerifyPasswordPresenter.this.listener.onPasswordInfoVerifyResult(result);
                }
            }
        });
    }

    public final void reportPasswordError() {
        AccountLog.info("VerifyPasswordPresenter", "verify password input error");
        JSONObject rlt = new JSONObject();
        try {
            rlt.put("stat", 400);
            rlt.put("msg", "密码错误，请重新输入");
            deliverResult(rlt.toString());
        } catch (Exception e) {
            AccountLog.error("VerifyPasswordPresenter", "", e);
        }
    }

    public final void verifyPassword(String password, String uuid, String openid) {
        AccountLog.debug("VerifyPasswordPresenter", "startRequest");
        HashMap<String, String> params = new HashMap<>();
        AccountUtils.checkPut(params, "uuid", uuid);
        // Make sure the shared common params instance exists
        if (CommonParams.instance == null) {
            synchronized (CommonParams.class) {
                if (CommonParams.instance == null) {
                    CommonParams.instance = new CommonParams();
                }
            }
        }
        // An empty password omits both "e" and "pwd" from the request.
        if (!TextUtils.isEmpty(password)) {
            params.put("e", "3");
            // RSA-encrypt the password, retrying once on failure
            try {
                password = AccountHelper.encryptByPublicKey(password);
            } catch (Exception e) {
                try {
                    password = AccountHelper.encryptByPublicKey(password);
                } catch (Exception retryE) {
                    AccountLog.error("RSAUtil", "encodePwdByRsa()", retryE);
                }
            }
            params.put("pwd", password);
        } else {
            AccountLog.debug("CommonParamsPassWordImpl", "addCommonParams  null");
        }
        AccountUtils.checkPut(params, "openid", openid);
        // Gives 32 hex characters: the 36-character random UUID with its four hyphens removed.
        this.secretUuid = UUID.randomUUID().toString().replace("-", "");
        params.put("secretUUID", this.secretUuid);
        RequestConnectManager.getInstance().request(Method.POST, "https://usrsys.example/v2/main/verifyPwd", params, true, this);
    }

    @Override // com.evmerel.account.base.net.RequestCallBack
    public void onResponse(int statusCode, String json) {
        // Both fields are copied first, so the checks below work from values read once at entry.
        boolean isRemoveAccount = this.removeLocalAccount;
        String compareUuid = this.secretUuid;
        AccountLog.info("VerifyPasswordPresenter", "verify password input success");
        try {
            JSONObject jo = new JSONObject(json);
            String responseUuid = jo.optString("secretUUID");
            // An empty stored value skips this check. Otherwise a missing echo reads as "" via
            // optString and fails, so the caller gets stat 400 and the wrong-password message
            // instead of the server reply.
            if (!TextUtils.isEmpty(compareUuid) && !compareUuid.equals(responseUuid)) {
                reportPasswordError();
                return;
            }
            int stat = jo.optInt("stat");
            if (stat == 200) {
                String vivoToken = jo.optString("authtoken");
                if (!TextUtils.isEmpty(vivoToken)) {
                    // The token is kept both through setAuthToken2 and under the "vivoToken" key
                    // through updateAccountInfo.
                    SysAccountInfo.getInstance().setAuthToken2(vivoToken);
                    SysAccountInfo.getInstance().updateAccountInfo("vivoToken", vivoToken);
                }
                deliverResult(json);
                // deliverResult only queues the callback, so clearAccount here can run before the
                // listener sees the result.
                if (isRemoveAccount) {
                    AccountLog.info("VerifyPasswordPresenter", "remove local account");
                    SysAccountInfo.getInstance().clearAccount();
                    return;
                }
                return;
            }
            // Non-200 stats are forwarded unchanged for the caller to interpret.
            deliverResult(json);
        } catch (Exception e) {
            AccountLog.error("VerifyPasswordPresenter", "", e);
            // Unparseable JSON is also passed through raw rather than wrapped.
            deliverResult(json);
        }
    }

    @Override // com.evmerel.account.base.net.RequestCallBack
    public void onFailure(int errorCode, Exception e) {
        AccountLog.info("VerifyPasswordPresenter", "verify password input failed");
        JSONObject rlt = new JSONObject();
        try {
            // Same stat 13 and network-error message that AccountInfoResultPresenter uses for
            // failures.
            rlt.put("stat", 13);
            rlt.put("msg", "网络连接错误");
            deliverResult(rlt.toString());
        } catch (Exception jsonE) {
            AccountLog.error("VerifyPasswordPresenter", "", jsonE);
        }
    }
}
