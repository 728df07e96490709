/*
 * Takes the account service's result, exchanges its token at the overseas login server by POST,
 * and turns the server's data object into a small JSON string of partnerOpenid and openToken for
 * waiting listeners. onAccountInfoResult builds the form fields and starts the request. Failures
 * go to notifyFailure and the body to the inherited handleRemoteResponse. notifySuccess is
 * overridden here to shape the success result.
 */
package com.evmerel.account.base.manageroversea;

import com.evmerel.account.base.manager.GetAccountInfoManager;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.RequestCallBack;
import com.evmerel.account.base.net.RequestConnectManager;
import com.evmerel.account.base.utils.AccountLog;
import com.evmerel.account.base.utils.AccountUtils;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * The overseas account-info manager: the account service's answer is exchanged for an open token
 * at the overseas login server instead of being validated.
 */
public class GetAccountInfoOverseaManager extends GetAccountInfoManager {

    @Override
    public void onAccountInfoResult(String appId, final String partnerOpenId, String openidToken, boolean sysLogin) {
        AccountLog.debug("GetAccountInfoAidlManager", "OverseaAccountInfoRemoteRequest run");
        // No caller is waiting, so no request is made and nothing is reported.
        if (this.listeners.size() == 0) {
            return;
        }
        HashMap<String, String> paramMap = new HashMap<String, String>();
        // The token is sent even when empty or null; only the openid is left out when empty.
        paramMap.put("token", openidToken);
        if (AccountUtils.isNotEmpty(partnerOpenId)) {
            paramMap.put("openid", partnerOpenId);
        }
        // A true sysLogin sends isAuthToken=1, and false sends 0.
        paramMap.put("isAuthToken", sysLogin ? "1" : "0");
        RequestConnectManager.getInstance().request(Method.POST, "https://account.example/login/user/getOpenToken",
                paramMap, true, new RequestCallBack() {
                    @Override
                    public void onFailure(int errorCode, Exception e) {
                        // Every transport failure becomes code 13 with a network-error message;
                        // errorCode and the exception are not passed on.
                        notifyFailure(13, "网络连接错误");
                    }

                    @Override
                    public void onResponse(int responseCode, String responseString) {
                        // The raw body goes to the inherited parser with the request's openid and
                        // null for the last two arguments.
                        handleRemoteResponse(responseString, partnerOpenId, null, null);
                    }
                });
    }

    @Override
    public void notifySuccess(JSONObject jsonObject, String partnerOpenId, String userName, String token) {
        AccountLog.debug("GetAccountInfoAidlManager", "callBackSuccess");
        // optJSONObject gives null when data is absent or not an object, and both fields then stay
        // null. The method's own openid, user name and token arguments are never read.
        JSONObject data = jsonObject.optJSONObject("data");
        HashMap<String, String> result = new HashMap<String, String>();
        // optString returns an empty string for a missing key, so the isNotEmpty checks filter out
        // both a missing data object and missing keys.
        String partnerOpenid = data == null ? null : data.optString("partnerOpenid");
        String openToken = data == null ? null : data.optString("openToken");
        if (AccountUtils.isNotEmpty(partnerOpenid)) {
            result.put("partnerOpenid", partnerOpenid);
        }
        if (AccountUtils.isNotEmpty(openToken)) {
            result.put("openToken", openToken);
        }
        // Data {partnerOpenid: p1, openToken: t1} gives a map with both keys; data holding only
        // openToken gives just that key. Nothing is dispatched when jsonEnclose returns null.
        Object enclosed = AccountUtils.jsonEnclose(result);
        if (enclosed != null) {
            dispatchResult(enclosed.toString());
        }
    }
}
