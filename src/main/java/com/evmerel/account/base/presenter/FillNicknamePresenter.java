/*
 * Asks a server whether a business caller should show the fill-nickname dialog, and launches that
 * dialog activity. getNicknameConfig stores the caller's ids and listener, then either sends the
 * request or reports "off" at once when the feature is unsupported or the device is overseas.
 * Network results reach onResponse or onFailure, and every outcome goes through callBack, which
 * posts to the main thread. The listener field is shared with those posted tasks, so
 * unregisterListener stops any result not yet delivered.
 */
package com.evmerel.account.base.presenter;

import android.app.Activity;
import android.content.Intent;

import com.evmerel.account.base.abspresenter.AbsFillNicknamePresenter;
import com.evmerel.account.base.listener.OnNicknameConfigListener;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.RequestCallBack;
import com.evmerel.account.base.net.RequestConnectManager;
import com.evmerel.account.base.proxy.AccountManagerProxy;
import com.evmerel.account.base.utils.AccountSystemProperties;
import com.evmerel.account.base.utils.AccountUtils;
import com.evmerel.account.base.utils.MainHandler;
import com.evmerel.account.base.utils.AccountLog;

import java.util.HashMap;

import org.json.JSONObject;

public class FillNicknamePresenter extends AbsFillNicknamePresenter implements RequestCallBack {

    public static final String TAG = "FillNicknamePresenter";

    /**
     * Read only inside tasks posted by callBack, so it is checked on the main thread when each
     * result is delivered.
     */
    public OnNicknameConfigListener mNicknameConfigListener;
    public String mBizIdentification;
    public String mBizClientId;

    @Override
    public void getNicknameConfig(String bizIdentification, String mBizClientId, OnNicknameConfigListener onNicknameConfigListener) {
        AccountLog.i(TAG, "getNicknameConfig()");
        // These fields must be set before requestFillNickname runs, because it reads them to build
        // the request.
        this.mBizIdentification = bizIdentification;
        this.mBizClientId = mBizClientId;
        this.mNicknameConfigListener = onNicknameConfigListener;
        if (AccountUtils.isSupportFillNicknameDialog() && !AccountSystemProperties.getInstance().isOverseas()) {
            requestFillNickname();
        } else {
            // Even this immediate refusal reaches the listener only after the posted task runs on
            // the main thread.
            callBack(false, "");
        }
    }

    @Override
    public boolean startNicknameActivity(Activity mContext, String originFrom, String dataJson, int requestCode) {
        AccountLog.i(TAG, "startNicknameActivity()");
        JSONObject json = null;
        try {
            json = new JSONObject(dataJson);
        } catch (Exception e) {
            AccountLog.e(TAG, "", e);
        }
        Intent intent = new Intent();
        if (json != null) {
            intent.putExtra("guideTitle", json.optString("guideTitle"));
            intent.putExtra("guideContent", json.optString("guideContent"));
            intent.putExtra("randomNickname", json.optString("randomNickname"));
        }
        intent.putExtra("originFrom", originFrom);
        intent.setClassName("com.evmerel.account", "com.evmerel.account.activity.NicknameDialogActivity");
        try {
            mContext.startActivityForResult(intent, requestCode);
            return true;
        } catch (Exception e) {
            AccountLog.e(TAG, "", e);
        }
        return false;
    }


    private void requestFillNickname() {
        AccountLog.d(TAG, "FillNicknameRequest run");
        // The token and openid come from AccountManagerProxy, the ids from the last
        // getNicknameConfig call, and this object handles the response.
        HashMap<String, String> params = new HashMap<>();
        params.put("vivotoken", AccountManagerProxy.getInstance().getvivoToken());
        params.put("openid", AccountManagerProxy.getInstance().getOpenid());
        params.put("bizIdentification", this.mBizIdentification);
        params.put("clientId", this.mBizClientId);
        RequestConnectManager.getInstance().request(Method.POST, "https://accountinfo.account.example/userplatform/nickname/consummate", params, true, this);
    }

    @Override
    public void onResponse(int handleType, String msg) {
        AccountLog.d(TAG, "FillNicknameRequest respond success");
        try {
            JSONObject json = new JSONObject(msg);
            int retcode = json.optInt("code");
            // optInt returns 0 when "code" is absent, so a missing code also passes this check.
            if (retcode == 0) {
                JSONObject data = json.optJSONObject("data");
                // If "data" is missing, this throws a NullPointerException, which the catch turns
                // into a false result.
                boolean bizSwitch = data.optBoolean("bizSwitch");
                if (bizSwitch) {
                    // A missing "content" object makes info.toString throw, which also ends in a
                    // false result. For example, {"code":0,"data":{"bizSwitch":true,"content":{}}}
                    // delivers true with "{}".
                    JSONObject info = data.optJSONObject("content");
                    callBack(true, info.toString());
                    return;
                }
            }
        } catch (Exception e) {
            AccountLog.e(TAG, "", e);
        }
        // Reached by every path except the single success return: a non-zero code, bizSwitch
        // false, or any parse error.
        callBack(false, "");
    }

    @Override
    public void onFailure(int handleType, Exception e) {
        callBack(false, "");
    }

    /**
     * Posts to the main thread so the listener always runs there, whichever thread the network
     * callback used.
     */
    private void callBack(final boolean isSwitchOpen, final String data) {
        MainHandler.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mNicknameConfigListener != null) {
                    AccountLog.d(TAG, "callBackResult callback");
                    mNicknameConfigListener.onNicknameConfigResult(isSwitchOpen, data);
                }
            }
        });
    }

    @Override
    public void unregisterListener() {
        AccountLog.d(TAG, "unregisterListener");
        this.mNicknameConfigListener = null;
    }
}
