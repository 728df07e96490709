/*
 * Fetches an open token over HTTP for the overseas account flow. When the shared AidlManager
 * delivers onAccountInfoResult, requestAccountInfoRemote builds POST parameters and sends them
 * through RequestConnectManager. A network failure reports error 13, and a response is handed to
 * the inherited doResponse. callBackSuccess reduces the reply's data object to partnerOpenid and
 * openToken and passes the wrapped JSON on through callBack.
 */
package com.evmerel.account.base.manageroversea;

import com.evmerel.account.base.manager.AidlManager;
import com.evmerel.account.base.manager.GetAccountInfoAidlManager;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.RequestCallBack;
import com.evmerel.account.base.net.RequestConnectManager;
import com.evmerel.account.base.utils.AccountUtils;
import com.evmerel.account.base.utils.AccountLog;

import java.util.HashMap;

import org.json.JSONObject;

public class OverSeaGetAccountInfoAidlManager extends GetAccountInfoAidlManager {


    public OverSeaGetAccountInfoAidlManager() {
        AidlManager.getInstance().addListener(this);
    }

    /**
     * Lazily creates the instance into the inherited mInstance under a class lock; a value that is
     * already set is returned unchanged.
     */
    public static GetAccountInfoAidlManager getInstance() {
        if (null == mInstance) {
            synchronized (OverSeaGetAccountInfoAidlManager.class) {
                if (null == mInstance) {
                    mInstance = new OverSeaGetAccountInfoAidlManager();
                }
            }
        }
        return mInstance;
    }

    private void requestAccountInfoRemote(final String partnerOpenId, final String appId, final String openidToken, boolean sysLogin) {
        AccountLog.d("GetAccountInfoAidlManager", "OverseaAccountInfoRemoteRequest run");
        // The token is always sent, and openid is added only when partnerOpenId is non-empty.
        // isAuthToken is "1" for a system login and "0" otherwise.
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("token", openidToken);
        //是否有openId
        if (AccountUtils.isNotEmpty(partnerOpenId)) {
            paramMap.put("openid", partnerOpenId);
        }

        // 是否为系统登录
        if (sysLogin) {
            paramMap.put("isAuthToken", "1");
        } else {
            paramMap.put("isAuthToken", "0");
        }

        //传递appId
        if (AccountUtils.isNotEmpty(mAppid)) {
            paramMap.put("appId", mAppid);
        }

        // The true flag asks for the common parameters to be appended. Callbacks arrive from
        // RequestAsyncTask.onPostExecute, and any non-200 status is routed to onFailure.
        RequestConnectManager.getInstance().request(Method.POST, "https://account.example/login/user/getOpenToken", paramMap, true, new RequestCallBack() {
            @Override
            public void onFailure(int errorCode, Exception e) {
                callBackFailed(13, "网络连接错误");
            }

            @Override
            public void onResponse(int responseCode, String responseString) {
                doResponse(responseString, partnerOpenId, appId, openidToken);
            }
        });
    }

    @Override
    public void callBackSuccess(JSONObject jsonObject, String partnerOpenId,
                                String appId, String accessToken) {
        AccountLog.d("GetAccountInfoAidlManager", "callBackSuccess");
        // For example, data {"partnerOpenid":"p1","openToken":""} yields a map holding only
        // partnerOpenid=p1, because empty values are skipped. optString returns an empty string
        // for absent keys, so missing fields are dropped as well.
        JSONObject jsonObjectData = jsonObject.optJSONObject("data");
        HashMap<String, String> responseResult = new HashMap<String, String>();
        String partnerOpenid = jsonObjectData.optString("partnerOpenid");
        String openToken = jsonObjectData.optString("openToken");
        if (AccountUtils.isNotEmpty(partnerOpenid)) {
            responseResult.put("partnerOpenid", partnerOpenid);
        }

        if (AccountUtils.isNotEmpty(openToken)) {
            responseResult.put("openToken", openToken);
        }

        JSONObject enclosedJsonObject = AccountUtils.jsonEnclose(responseResult);
        callBack(enclosedJsonObject.toString());
    }

    @Override
    public void onAccountInfoResult(String appId, String partnerOpenId, String openidToken, boolean sysLogin) {
        requestAccountInfoRemote(partnerOpenId, appId, openidToken, sysLogin);
    }
}
