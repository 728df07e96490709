/*
 * Requests an open token for an app id and turns the reply bundle into a JSON string for a result
 * listener. fillBundle sends only the app id. onCallBack maps stat 200 to a map holding
 * partnerOpenid and openToken, and maps any other stat to a map holding stat and msg. For stat
 * 20002 or 441 it can also start password verification on the held activity. That happens only
 * when the constructor got a non-null activity and verification was asked for.
 */
package com.evmerel.account.base.command;

import android.app.Activity;
import android.os.Bundle;

import com.evmerel.account.base.BBKAccountManager;
import com.evmerel.account.base.OnAccountInfoRemouteResultListener;
import com.evmerel.account.base.common.AccountBaseLib;
import com.evmerel.account.base.utils.AccountLog;
import com.evmerel.account.base.utils.AccountUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class GetOpenTokenOverseaCommand extends BaseCommand {
    public String appId;
    public WeakReference<Activity> activity;
    public OnAccountInfoRemouteResultListener listener;
    public boolean verifyPassword = false;

    @Override
    public String getCommandType() {
        return "getOpenTokenOversea";
    }

    @Override
    public void fillBundle(Bundle bundle) {
        bundle.putString("appId", appId);
    }

    @Override
    public void onCallBack(String commandID, Bundle callBackBundle) {
        int stat = callBackBundle.getInt("stat", 0);
        // Logged at error level even when the reply succeeds.
        AccountLog.e(tag, "callBack commandID:" + commandID + ", stat : " + stat);
        HashMap<String, String> resp = new HashMap<>();
        String msgKey = "msg";
        // getInt defaults to 0, so a reply with no stat takes the error branch.
        if (stat == 200) {// 成功
            resp.put("partnerOpenid",
                    callBackBundle.getString("partnerOpenid"));
            msgKey = "openToken";
        } else {
            // verifyPasswordInfo is handed this activity, so it must still be reachable through
            // the weak reference and not finishing.
            if ((stat == 20002 || stat == 441) && verifyPassword && activity != null && activity.get() != null &&
                    !activity.get().isFinishing()) {
                BBKAccountManager accountManager = BBKAccountManager
                        .getInstance(AccountBaseLib.getContext());
                accountManager.verifyPasswordInfo(
                        1,
                        AccountBaseLib.getContext().getPackageName(), activity.get(), null);
            }
            // 透传错误信息
            resp.put("stat", String.valueOf(stat));
        }
        // msgKey picks which reply entry is copied. On success it copies openToken; otherwise it
        // copies msg, each under its own key.
        resp.put(msgKey, callBackBundle.getString(msgKey));


        Object json = AccountUtils.jsonEnclose(resp);
        // When jsonEnclose returns null, a fixed JSON string with stat -8 is sent instead, so the
        // listener still receives a result.
        String resultData = json != null ? json.toString()
                : "{\"stat\": \"-8\",\"msg\": \"\u6570\u636e\u683c\u5f0f\u9519\u8bef\",}";
        // Reached on every reply, whether or not password verification was started.
        listener.onAccountInfoResult(resultData);
    }

    public GetOpenTokenOverseaCommand(boolean verifyPassword, String appId,
                                      Activity activity, OnAccountInfoRemouteResultListener listener) {
        // Without an activity, verifyPassword keeps its default of false, so the 20002/441
        // verification branch never runs for that command.
        if (activity != null) {
            this.verifyPassword = verifyPassword;
            this.activity = new WeakReference<>(activity);
        }
        this.appId = appId;
        this.listener = listener;
    }
}
