/*
 * Fetches the logged-in user's profile fields from a remote endpoint and hands them to a listener
 * as a flat Bundle, also writing each field and refresh timestamps into per-openid preferences.
 * getUserInfo checks its input and login, stores the listener, keys, operation type and categories
 * in fields, and then posts the request. The network layer calls back onResponse or onFailure on
 * this same object, which read those fields. A second getUserInfo before a reply arrives therefore
 * replaces the state used to answer the first. After unregisterListener, replies deliver nothing.
 */
package com.evmerel.account.base.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.evmerel.account.base.AccountSDKRspCode;
import com.evmerel.account.base.BBKAccountManager;
import com.evmerel.account.base.OnUserInfoReceiveListener;
import com.evmerel.account.base.abspresenter.AbsGetUserInfoPresenter;
import com.evmerel.account.base.common.AccountBaseLib;
import com.evmerel.account.base.data.AccountInfoCacheManger;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.RequestCallBack;
import com.evmerel.account.base.net.RequestConnectManager;
import com.evmerel.account.base.utils.AccountPreferencesHelper;
import com.evmerel.account.base.utils.AccountUtils;
import com.evmerel.account.base.utils.AccountLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUserInfoPresenter extends AbsGetUserInfoPresenter implements
        RequestCallBack {
    public static final String TAG = "GetUserInfoPresenter";

    /**
     * Staleness threshold in milliseconds: 60 * 1000 is 60,000 ms, so a category counts as stale
     * once its stored timestamp is more than one minute old.
     */
    public static final long TIME_TWELVE_HOURS = 60 * 1000;

    public OnUserInfoReceiveListener mOnUserInfoReceiveListener;
    public int mOperationType;
    /**
     * Read only when mOperationType is 1, to pick which fields of the parsed reply the listener
     * receives.
     */
    public String[] mUserInfoKeys;
    public String mBaseInfoCategory;
    public String mExtendInfoCategory;

    /**
     * Reports code -4 to the current listener when no account is logged in, so callers get a
     * callback rather than silence.
     */
    private boolean checkAccountLogin() {
        BBKAccountManager accountManager = BBKAccountManager.getInstance();
        boolean isLogin = accountManager.isLogin();
        if (!isLogin) {
            if (mOnUserInfoReceiveListener != null) {
                mOnUserInfoReceiveListener.userInfoReceive(new AccountSDKRspCode(-4,
                        new Exception("account is not login")), null);
            }
            return false;
        }
        return true;
    }

    /**
     * Category "1" uses the later of both base timestamps, so a recent fetch of either counts as
     * fresh; "2" uses only its own timestamp.
     */
    private boolean isBaseInfoNeedRefresh(String category) {
        if (TextUtils.isEmpty(category)) {
            return false;
        }

        long timeBaseInfo1 = AccountPreferencesHelper.getLongWithOpenId("time_baseInfo_1");
        long timeBaseInfo2 = AccountPreferencesHelper.getLongWithOpenId("time_baseInfo_2");
        // Any other non-empty category keeps the current time here, so the difference below is
        // near zero and no refresh is triggered; for example, a base category of 0 becomes "0" and
        // never causes a refresh.
        long lastRefreshTime = System.currentTimeMillis();
        if ("1".equals(category)) {
            lastRefreshTime = timeBaseInfo2 > timeBaseInfo1 ? timeBaseInfo2 : timeBaseInfo1;
        } else if ("2".equals(category)) {
            lastRefreshTime = timeBaseInfo2;
        }
        return System.currentTimeMillis() - lastRefreshTime > TIME_TWELVE_HOURS;
    }

    private boolean isExtendInfoNeedRefresh(String category) {
        if (TextUtils.isEmpty(category)) {
            return false;
        }

        // The timestamp key is built from the category, for example category 3 reads
        // "time_extendInfo_3", which saveUserInfos writes.
        long lastRefreshTime = AccountPreferencesHelper.getLongWithOpenId("time_extendInfo_" + category);
        return System.currentTimeMillis() - lastRefreshTime > TIME_TWELVE_HOURS;
    }

    /**
     * Flattens a reply shaped like {category: {field: value}} into one Bundle; a field name
     * repeated across categories keeps the value from whichever category is iterated last.
     */
    private Bundle parseJsonData(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return null;
        }

        Bundle userInfoData = new Bundle();
        Iterator<String> categorys = jsonObject.keys();
        while(categorys.hasNext()) {
            String category = categorys.next();
            JSONObject categoryJsonObj = jsonObject.getJSONObject(category);
            if (categoryJsonObj == null) {
                return null;
            }
            Iterator<String> attributes = categoryJsonObj.keys();
            while(attributes.hasNext()) {
                String key =  attributes.next();
                // getString coerces non-string JSON values, so numbers and booleans are stored in
                // their string form.
                String value = categoryJsonObj.getString(key);
                userInfoData.putString(key, value);
            }
        }

        return userInfoData;
    }

    /**
     * An empty category string means that category is not being requested, as getUserInfo sends
     * for categories that are still fresh.
     */
    private void requestUserInfo(String clientId, String scene, String baseInfoCategory, String extendInfoCategory, int operationType) {
        AccountLog.i(TAG, "------requestUserInfo------");
        HashMap<String, String> postParams = new HashMap<String, String>();
        postParams.put("clientId", clientId);
        postParams.put("packageName", AccountUtils.getAppPackageName(AccountBaseLib.getContext()));
        postParams.put("scene", scene);
        postParams.put("baseInfoCategory", baseInfoCategory);
        postParams.put("extendInfoCategory", extendInfoCategory);
        postParams.put("operationType", String.valueOf(operationType));

        // Passing this as the callback routes the reply to onResponse or onFailure below.
        RequestConnectManager.getInstance().request(Method.POST,
                "https://account-info.example/userplatform/sdk/category/userinfo", postParams, true, this);
    }

    /**
     * An empty or null bundle returns before the timestamps, so the next getUserInfo call sees the
     * data as stale and asks again.
     */
    private void saveUserInfos(Bundle bundle) {
        if (bundle == null || bundle.isEmpty()) {
            return;
        }

        Set<String> keySet = bundle.keySet();
        for (String key:keySet) {
            AccountPreferencesHelper.setStringWithOpenId(key, bundle.getString(key));
        }

        // Both timestamps are stamped with the full requested categories, even when a partial
        // refresh sent one of them as an empty string.
        AccountPreferencesHelper.setLongWithOpenId("time_baseInfo_" + mBaseInfoCategory, System.currentTimeMillis());
        AccountPreferencesHelper.setLongWithOpenId("time_extendInfo_" + mExtendInfoCategory, System.currentTimeMillis());
    }

    @Override
    public void getUserInfo(String clientId, String scene, int baseInfoCategory, int extendInfoCategory, int operationType,
                            String[] userInfoKeys, boolean forceRefresh, OnUserInfoReceiveListener onUserInfoReceiveListener) {
        // Missing clientId or scene only logs; the listener is not called.
        if (TextUtils.isEmpty(clientId) || TextUtils.isEmpty(scene)) {
            AccountLog.e(TAG, "Error, clientId or scene is null, please fill in");
            return;
        }

        // The listener is stored first, so a not-logged-in error goes to the current caller.
        mOnUserInfoReceiveListener = onUserInfoReceiveListener;
        if (!checkAccountLogin()) {
            AccountLog.e(TAG, "Error account is not login");
            return;
        }

        // Saved for onResponse, which runs later on the network callback and has no other access
        // to the request's options.
        mUserInfoKeys = userInfoKeys;
        mOperationType = operationType;
        mBaseInfoCategory = String.valueOf(baseInfoCategory);
        mExtendInfoCategory = String.valueOf(extendInfoCategory);

        if (forceRefresh) {
            requestUserInfo(clientId, scene, mBaseInfoCategory, mExtendInfoCategory, operationType);
        } else {
            // Without forceRefresh, each category is checked against its stored timestamp, and
            // only stale ones are sent.
            boolean baseInfoNeedRefresh = isBaseInfoNeedRefresh(String.valueOf(baseInfoCategory));
            boolean extendInfoNeedRefresh = isExtendInfoNeedRefresh(String.valueOf(extendInfoCategory));
            if (baseInfoNeedRefresh || extendInfoNeedRefresh) {
                // For example, with fresh base info and stale extend category 3, the request sends
                // "" and "3"; if neither is stale, no request is made and the listener gets no
                // callback.
                String baseInfoCategary = baseInfoNeedRefresh ? mBaseInfoCategory : "";
                String extendInfoCategary = extendInfoNeedRefresh ? mExtendInfoCategory : "";
                requestUserInfo(clientId, scene, baseInfoCategary, extendInfoCategary, operationType);
            }
        }
    }

    @Override
    public void unregisterListener() {
        mOnUserInfoReceiveListener = null;
    }

    @Override
    public void onFailure(int statusCode, Exception error) {
        // Network failures reach the listener with the transport status code and a null Bundle.
        AccountLog.e(TAG, "responseCode : " + statusCode + ", exception :" + (error != null ? error.toString() : "null"));
        if (mOnUserInfoReceiveListener != null) {
            mOnUserInfoReceiveListener.userInfoReceive(new AccountSDKRspCode(statusCode, error), null);
        }
    }

    @Override
    public void onResponse(int statusCode, String response) {
        AccountLog.d(TAG, "responseCode: " + statusCode);
        try {
            // The reply has two envelopes: the outer code and msg, then data holding an inner code
            // and msg, whose own data holds the categories.
            JSONObject responseJson = new JSONObject(response);
            int code = responseJson.getInt("code");
            String msg = responseJson.optString("msg");
            JSONObject dataJson = responseJson.optJSONObject("data");
            // Without a data object, the outer code and msg are reported with no Bundle.
            if (dataJson == null) {
                mOnUserInfoReceiveListener.userInfoReceive(new AccountSDKRspCode(code, msg), null);
                return;
            }

            // 内层返回码非0时直接回调错误
            if (dataJson.getInt("code") != 0) {
                mOnUserInfoReceiveListener.userInfoReceive(new AccountSDKRspCode(dataJson.getInt("code"),
                        dataJson.getString("msg")), null);
                return;
            }
            // 解析 UserInfo
            JSONObject resultJson = dataJson.optJSONObject("data");
            // The Bundle stays null when the inner data is missing, and operation type 0 then
            // receives null.
            Bundle bundle = null;
            if(resultJson != null) {
                bundle = parseJsonData(resultJson);
                if (bundle != null && !bundle.isEmpty()) {
                    // The in-memory cache is updated before the preferences, and only when at
                    // least one field was parsed.
                    AccountInfoCacheManger.getInstance().updateCachedInfo(bundle);
                    saveUserInfos(bundle);
                }
            }
            if(mOnUserInfoReceiveListener != null) {
                // On success, the outer code and msg are reported, not the inner ones.
                if (mOperationType == 0) {
                    mOnUserInfoReceiveListener.userInfoReceive(new AccountSDKRspCode(code, msg), bundle);
                } else if (mUserInfoKeys != null && mUserInfoKeys.length != 0 && mOperationType == 1) {
                    if(bundle != null && !bundle.isEmpty()) {
                        Bundle bundle1 = new Bundle();
                        for (String key : mUserInfoKeys) {
                            bundle1.putString(key, bundle.getString(key));
                        }
                        mOnUserInfoReceiveListener.userInfoReceive(new AccountSDKRspCode(code, msg), bundle1);
                    }
                }
            }
        } catch (Exception e) {
            // Any parse error, a null response or an exception thrown by the listener itself ends
            // here, and the listener is called with code -3.
            if(mOnUserInfoReceiveListener != null) {
                mOnUserInfoReceiveListener.userInfoReceive(new AccountSDKRspCode(-3, e), null);
            }
        }
    }
}
