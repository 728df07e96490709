/*
 * Determines whether the account has a bound email, either from locally stored account info or by
 * asking the user service. The outcome is reported as a JSON string with "stat" and "msg", posted
 * to the main thread. retrieveInfo stores the listener, then either answers at once or sends a
 * POST whose reply comes back through onResponse or onFailure. It answers at once with 34 and
 * "true" when local info is complete, or 35 when there is no uuid. parseResponse maps the server
 * status to a return code and updates the stored "email" and "retrievedinfo" values, and every
 * outcome goes through callBackStat.
 */
package com.evmerel.account.base.presenter;

import android.text.TextUtils;

import com.evmerel.account.base.OnRetrievedInfoListener;
import com.evmerel.account.base.abspresenter.AbstractRetrievedInfoPresenter;
import com.evmerel.account.base.net.RequestCallBack;
import com.evmerel.account.base.net.RequestConnectManager;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.proxy.AccountManagerProxy;
import com.evmerel.account.base.utils.AccountLog;
import com.evmerel.account.base.utils.AccountUtils;
import com.evmerel.account.base.utils.MainHandler;

import java.util.HashMap;

import org.json.JSONObject;

public class RetrievedInfoPresenter extends AbstractRetrievedInfoPresenter implements RequestCallBack {
    
    public OnRetrievedInfoListener listener;

    @Override
    public void onFailure(int responseCode, Exception exception) {
        // Transport failures and unparseable replies both become code 13.
        notifyFailure(13, "网络连接错误");
    }

    @Override
    public void onResponse(int responseCode, String response) {

        try {
            JSONObject jsonObject = new JSONObject(response);
            parseResponse(jsonObject);
        } catch (Exception e) {
            AccountLog.info("RetrievedInfoPresenter", "", e);
            notifyFailure(13, "网络连接错误");
        }
    }

    @Override
    public void unregisterListener() {
        AccountLog.info("RetrievedInfoPresenter", "unregister retrieved account info listener");
        listener = null;
    }

    @Override
    public void retrieveInfo(OnRetrievedInfoListener listener) {

        AccountLog.info("RetrievedInfoPresenter", "start retrieved account info");
        this.listener = listener;

        String retrievedInfo = AccountManagerProxy.getInstance().getAccountInfo("retrievedinfo");

        // The shortcut needs "retrievedinfo" stored as "true" and a non-empty email. It also needs
        // at least one of these: no new token, no AIDL support in the account app, or no openid.
        // Otherwise the server is asked.
        if ("true".equals(retrievedInfo)
                && AccountUtils.isNotEmpty(AccountManagerProxy.getInstance().getEmail(false))
                && (TextUtils.isEmpty(AccountManagerProxy.getInstance().getvivoTokenNew())
                || !AccountUtils.isAccountAppSupportAIDL()
                || TextUtils.isEmpty(AccountManagerProxy.getInstance().getOpenid()))) {
            AccountLog.info("RetrievedInfoPresenter", "account info is complete");
            callBackStat(34, "true");
            return;
        }

        // Without a uuid the request is not sent, and code 35 is reported instead.
        if (TextUtils.isEmpty(AccountManagerProxy.getInstance().getUuid())) {
            AccountLog.warning("RetrievedInfoPresenter", "retrieved account: no uuid error");
            notifyFailure(35, "uuid does not exist");
            return;
        }

        AccountLog.info("RetrievedInfoPresenter", "start retrieved account request");
        HashMap<String, String> params = new HashMap<>();
        params.put("uuid", AccountManagerProxy.getInstance().getUuid());
        params.put("vivotoken", AccountManagerProxy.getInstance().getvivoToken());

        RequestConnectManager.getInstance().request(Method.POST, "https://usrsys.example/v2/main/user/show",
                params, true, this);
    }

    public final void parseResponse(JSONObject jsonObject) {
        int stat = jsonObject.optInt("stat");
        AccountLog.info("RetrievedInfoPresenter", "retrieved account request success, state:" + stat);

        // Defaults are code 35 with msg "false" unless a case below changes them.
        String msg = "false";
        int retCode = 35;
        switch (stat) {
            // Status 200 always gives code 34. msg becomes "true" only if "upemail" is not "0" and
            // "email" is non-empty. For example, upemail "1" with email "x@y" stores the email and
            // marks retrievedinfo true. upemail "0" marks it false and leaves msg "false". A
            // missing upemail reads as "", which is not "0".
            case 200:
                retCode = 34;
                String tempEmail = jsonObject.optString("email");
                if (!"0".equals(jsonObject.optString("upemail")) && !TextUtils.isEmpty(tempEmail)) {
                    AccountLog.info("RetrievedInfoPresenter", "email is already bound");
                    msg = "true";
                    AccountManagerProxy.getInstance().accountInfo.updateAccountInfo("email", tempEmail);
                    AccountManagerProxy.getInstance().accountInfo.updateAccountInfo("retrievedinfo", "true");
                } else {
                    AccountLog.info("RetrievedInfoPresenter", "email was not bound");
                    AccountManagerProxy.getInstance().accountInfo.updateAccountInfo("retrievedinfo", "false");
                }

                break;
            // These statuses give code 23, with the whole reply JSON as msg.
            case 400:
            case 441:
            case 20002:
                retCode = 23;
                msg = jsonObject.toString();
                break;
            // Any other status keeps code 35 and uses the server "msg".
            default:
                msg = jsonObject.optString("msg");
                break;
        }
        callBackStat(retCode, msg);
    }

    /**
     * Builds {"stat": retCode, "msg": msg} and posts an ExtendUtils runnable carrying it to the
     * main thread. If building the JSON fails, the error is only logged and nothing is posted.
     */
    public final void callBackStat(int retCode, String msg) {

        AccountLog.info("RetrievedInfoPresenter", "callBackStat , state:" + retCode + ", msg:" + msg);

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("stat", retCode);
            jsonObject.put("msg", msg);
            String json = jsonObject.toString();
            MainHandler.getMainHandler().post(new ExtendUtils(this, json));
        } catch (Exception e) {
            AccountLog.info("RetrievedInfoPresenter", "", e);
        }
    }

    public final void notifyFailure(int code, String msg) {
        AccountLog.info("RetrievedInfoPresenter", "retrieved account request failed, state:" + code + ", msg:" + msg);
        callBackStat(code, msg);
    }

    
}
