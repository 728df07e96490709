/*
 * Turns the server's reply to an avatar upload into an AccountSDKRspCode and a Bundle of string
 * values for avatarListener. It parses the same way as user-info updates, but it caches nothing
 * and keeps entries whose value is "null". Delivery is skipped whenever avatarListener is null,
 * including after unregisterListener.
 */
package com.evmerel.account.base.presenter;

import android.os.Bundle;

import com.evmerel.account.base.AccountSDKRspCode;
import com.evmerel.account.base.OnUserAvatarUploadListener;
import com.evmerel.account.base.abspresenter.AbstractUserAvatarPresenter;
import com.evmerel.account.base.net.RequestCallBack;
import com.evmerel.account.base.utils.AccountLog;

import java.util.Iterator;

import org.json.JSONObject;

public class UploadUserAvatarPresenter extends AbstractUserAvatarPresenter implements RequestCallBack {
    private static final String TAG = "UploadUserAvatarPresenter";
    public OnUserAvatarUploadListener avatarListener;

    @Override
    public void onFailure(int s, Exception e) {
        AccountLog.warning(TAG, "responseCode : " + s + ", exception :" + (e == null ? "null" : e.toString()));
        if(avatarListener != null) {
            avatarListener.userAvatarUpload(new AccountSDKRspCode(s, e), null);
        }
    }

    /**
     * "code" must be present or the catch reports -3. A missing "data" object gives a null bundle.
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
                    // Every value is stored with optString, so a nested object or array becomes
                    // its JSON text.
                    valueBundle.putString(key, valueJSON.optString(key));
                }
            }

            if(avatarListener != null) {
                avatarListener.userAvatarUpload(new AccountSDKRspCode(code, msg), valueBundle);
            }
        } catch (Exception exception) {
            if(avatarListener != null) {
                avatarListener.userAvatarUpload(new AccountSDKRspCode(-3, exception), null);
            }
        }
    }

    @Override
    public void unregisterListener() {
        avatarListener = null;
    }
}
