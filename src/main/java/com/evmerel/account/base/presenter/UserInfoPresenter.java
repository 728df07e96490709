/*
 * Requests user info by category from the account info service and delivers it to an
 * OnUserInfoReceiveListener. requestUserInfo sends the POST using the baseInfoCategory and
 * extendInfoCategory fields, so these must be set first. onResponse flattens the nested reply into
 * a Bundle, caches it in AccountInfoCache, persists it with saveBundle and answers according to
 * resultMode. isBaseInfoStale and isExtendInfoStale compare timestamps stored in preferences
 * against a one-minute window; saveBundle refreshes those timestamps.
 */
package com.evmerel.account.base.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmerel.account.base.AccountSDKRspCode;
import com.evmerel.account.base.OnUserInfoReceiveListener;
import com.evmerel.account.base.common.AccountBaseLib;
import com.evmerel.account.base.data.AccountInfoCache;
import com.evmerel.account.base.listener.UnRegisterble;
import com.evmerel.account.base.manager.AccountHelper;
import com.evmerel.account.base.net.RequestCallBack;
import com.evmerel.account.base.net.RequestConnectManager;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.proxy.AccountManagerProxy;
import com.evmerel.account.base.utils.AccountLog;
import com.evmerel.account.base.utils.AccountUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONObject;

public class UserInfoPresenter implements RequestCallBack, UnRegisterble {

    /**
     * One minute in milliseconds: 1000 * 60 = 60000.
     */
    private static final long MAX_DURATION_TIME = 1000 * 60;
    
    public OnUserInfoReceiveListener listener;

    /**
     * With 0 the listener gets the whole parsed bundle, and with 1 only the keys listed in fields.
     * With any other value nothing is delivered after a successful response.
     */
    public int resultMode;
    public String baseInfoCategory;
    public String extendInfoCategory;
    public String[] fields;

    @Override
    public void onFailure(int responseCode, Exception exception) {
        AccountLog.error("GetUserInfoPresenter", "responseCode : " + responseCode +
                ", exception :" + (exception != null ? exception.toString() : "null"));

        if (listener != null) {
            // The transport failure reaches the listener with the original response code and
            // exception, on the thread that called onFailure.
            listener.userInfoReceive(new AccountSDKRspCode(responseCode, exception), null);
        }
    }

    @Override
    public void onResponse(int responseCode, String response) {
        AccountLog.info("GetUserInfoPresenter", "responseCode: " + responseCode);
        try {
            JSONObject jsonObject = new JSONObject(response);
            // A missing or non-integer outer "code" makes getInt throw, which ends in the -3
            // result below.
            int code = jsonObject.getInt("code");
            String msg = jsonObject.optString("msg");
            // The reply nests twice: an outer {code, msg, data} holds an inner {code, msg, data}.
            // The inner data maps each category name to an object of string fields.
            jsonObject = jsonObject.optJSONObject("data");
            if (jsonObject == null) {
                listener.userInfoReceive(new AccountSDKRspCode(code, msg), null);
                return;
            }
            int category = jsonObject.getInt("code");
            if (category != 0) {
                listener.userInfoReceive(new AccountSDKRspCode(jsonObject.getInt("code"), jsonObject.getString("msg")), null);
                return;
            }
            JSONObject jsonObj1 = jsonObject.optJSONObject("data");
            Bundle bundle = null;
            if (jsonObj1 != null) {
                bundle = new Bundle();
                Iterator<String> it = jsonObj1.keys();
                while (it.hasNext()) {
                    // Each category's fields are merged into one flat bundle, so a field name
                    // repeated across categories keeps the last value seen. A category value that
                    // is not an object makes getJSONObject throw, ending in the -3 result.
                    JSONObject json2 = jsonObj1.getJSONObject(it.next());
                    if (json2 == null) {
                        bundle = null;
                        break;
                    }
                    Iterator<String> iter2 = json2.keys();
                    while (iter2.hasNext()) {
                        String key = iter2.next();
                        bundle.putString(key, json2.getString(key));
                    }
                }
                // Only a non-empty bundle is cached and saved, so an empty inner data object
                // leaves the stored values and timestamps unchanged.
                if (bundle != null && !bundle.isEmpty()) {
                    AccountInfoCache.getInstance().cacheBundle(bundle);
                    saveBundle(bundle);
                }
            }
            if (listener != null) {
                if (resultMode == 0) {
                    listener.userInfoReceive(new AccountSDKRspCode(code, msg), bundle);
                    return;
                }
                // When resultMode is not 0 and no fields are requested, the listener is not called
                // at all.
                if (fields == null || fields.length == 0) {
                    return;
                }
                if (resultMode == 1) {
                    // Every requested key is put even when absent, so missing fields come back as
                    // null. For example, fields {"openid","nickname"} with only openid returned
                    // gives openid set and nickname null.
                    Bundle bundleOpenId = new Bundle();
                    for (String key : fields) {
                        String value = bundle != null ? bundle.getString(key) : null;
                        bundleOpenId.putString(key, value);
                    }
                    listener.userInfoReceive(new AccountSDKRspCode(code, msg), bundleOpenId);
                }
            }
        } catch (Exception e) {
            if (listener != null) {
                // Parsing errors are reported with code -3 and the exception, without a bundle.
                listener.userInfoReceive(new AccountSDKRspCode(-3, e), null);
            }
        }
    }

    @Override
    public void unregisterListener() {
        listener = null;
    }


    /**
     * 构建请求数据
     */
    public final void requestUserInfo(String code,String scene,int operationType){
        AccountLog.debug("GetUserInfoPresenter", "------requestUserInfo------");
        HashMap<String, String> params = new HashMap<>();
        // The code argument is sent as clientId.
        params.put("clientId", code);
        params.put("packageName", AccountUtils.getAppPackageName(AccountBaseLib.getContext()));
        params.put("scene", scene);
        params.put("baseInfoCategory", baseInfoCategory);
        params.put("extendInfoCategory", extendInfoCategory);
        params.put("operationType", String.valueOf(operationType));

        RequestConnectManager.getInstance().request(Method.POST,
                "https://accountinfo.example/userplatform/sdk/category/userinfo", params, true, this);
    }

    /**
     * 判断基础信息是否过期
     */
    public final boolean isBaseInfoStale(String baseCategory){
        // An empty category counts as fresh.
        if(TextUtils.isEmpty(baseCategory)){
            return false;
        }
        long base1Day = AccountHelper.getLongPref("time_baseInfo_1");
        long base2Day = AccountHelper.getLongPref("time_baseInfo_2");
        long currTime = System.currentTimeMillis();
        // Category "1" uses the later of the two stored timestamps and "2" uses its own. Any other
        // value keeps the current time and so never counts as stale. Example: saved 30000 ms ago
        // gives 30000 > 60000, which is false, so the info is fresh.
        if ("1".equals(baseCategory)) {
            currTime = base1Day > base2Day ? base1Day : base2Day;
        } else if ("2".equals(baseCategory)) {
            currTime = base2Day;
        }
        long nowTime = System.currentTimeMillis();
        return (nowTime - currTime) > MAX_DURATION_TIME;
    }

    /**
     * 判断拓展信息是否过期
     */
    public final boolean isExtendInfoStale(String extCategory){
        if(TextUtils.isEmpty(extCategory)){
            return false;
        }
        // Timestamps are kept per extended category; for example, "3" reads "time_extendInfo_3".
        long currTime = AccountHelper.getLongPref("time_extendInfo_" + extCategory);
        long nowTime = System.currentTimeMillis();
        return (nowTime - currTime) > MAX_DURATION_TIME;
    }


    /**
     * Stores each value in the shared preferences file under its key with the current openid
     * appended, so values are kept per account. A write failure for one key is silently ignored,
     * and the remaining keys are still written.
     */
    public final void saveBundle(Bundle bundle) {
        if (bundle != null && !bundle.isEmpty()) {
            Set<String> keySet = bundle.keySet();
            Iterator<String> iterator = keySet.iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = bundle.getString(key);
                try {
                    String openId = AccountManagerProxy.getInstance().getOpenid();
                    SharedPreferences sharedPreferences = AccountBaseLib.getContext().getSharedPreferences("accountSdk_shared_info", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // For example, key "nickname" with openid "abc" is stored as "nicknameabc".
                    editor.putString(key + openId, value);
                    editor.apply();
                } catch (Exception e) {
                }
            }
            // Both timestamp keys take baseInfoCategory as their suffix and are stamped with the
            // current time after the values are written.
            AccountHelper.putLongPref("time_baseInfo_" + baseInfoCategory, System.currentTimeMillis());
            AccountHelper.putLongPref("time_extendInfo_" + baseInfoCategory, System.currentTimeMillis());
        }
    }
}
