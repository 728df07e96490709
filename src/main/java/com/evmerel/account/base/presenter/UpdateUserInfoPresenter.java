/*
 * Turns the server's reply to a user-info update into an AccountSDKRspCode and a Bundle of string
 * values for an OnUserInfoUpdateListener. The caller sets the public listener field, and every
 * callback skips delivery when it is null. Parsed values go into AccountInfoCache before the
 * listener is told, so the cache already holds them when the listener runs.
 */
package com.evmerel.account.base.presenter;

import android.os.Bundle;

import com.evmerel.account.base.AccountSDKRspCode;
import com.evmerel.account.base.OnUserInfoUpdateListener;
import com.evmerel.account.base.data.AccountInfoCache;
import com.evmerel.account.base.listener.UnRegisterble;
import com.evmerel.account.base.net.RequestCallBack;
import com.evmerel.account.base.utils.AccountLog;

import java.util.Iterator;

import org.json.JSONObject;

public class UpdateUserInfoPresenter implements RequestCallBack, UnRegisterble {
    private static final String TAG = "UpdateUserInfoPresenter";
    public OnUserInfoUpdateListener listener;

    /**
     * Passes the transport status code and exception through unchanged, with no bundle.
     */
    @Override
    public void onFailure(int s, Exception e) {
        AccountLog.warning(TAG, "responseCode : " + s + ", exception :" + (e == null ? "null" : e.toString()));
        if(listener != null) {
            listener.userInfoUpdate(new AccountSDKRspCode(s, e), null);
        }
    }

    /**
     * "code" is required: if it is missing, getInt throws and the catch reports -3. "msg" is
     * optional. Each entry in the "data" object is stored as a string. When "data" is absent, the
     * listener gets a null bundle and the cache is left untouched.
     */
    @Override
    public void onResponse(int s, String e) {
        try {
            JSONObject json = new JSONObject(e);
            int code = json.getInt("code");
            String msg = json.optString("msg");
            Bundle valueBundle = null;
            JSONObject valueJSON = json.optJSONObject("data");
            if(valueJSON != null){
                valueBundle = new Bundle();
                Iterator<String> keys = valueJSON.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String value = valueJSON.optString(key);
                    // Drops entries whose string form is "null", so {"nickname":null} leaves no
                    // nickname key in the bundle or the cache.
                    if(!"null".equals(value)) {
                        valueBundle.putString(key, valueJSON.optString(key));
                    }
                }
                AccountInfoCache.getInstance().cacheBundle(valueBundle);
            }
            if(listener != null) {
                listener.userInfoUpdate(new AccountSDKRspCode(code, msg), valueBundle);
            }
        } catch (Exception exception) {
            if(listener != null) {
                listener.userInfoUpdate(new AccountSDKRspCode(-3, exception), null);
            }
        }
    }

    @Override
    public void unregisterListener() {
        listener = null;
    }
}
