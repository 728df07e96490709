/*
 * Command that requests an open token and turns the service's answer into a JSON string for the
 * listener. Stat 200 yields the token, openid and username; any other stat yields the stat and
 * message. Stat 20002 can also open the password verification flow on the stored activity.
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

public class OpenTokenCommand extends BaseCommand {

    public OnAccountInfoRemouteResultListener listener;
    public boolean shouldVerifyPassword;
    public WeakReference<Activity> activityRef;

    public OpenTokenCommand(boolean shouldVerifyPassword,Activity activity,OnAccountInfoRemouteResultListener listener) {
        // Both fields are set only when an activity is given. Without one, shouldVerifyPassword
        // stays false and a 20002 answer never opens a password prompt.
        if (activity != null) {
            this.shouldVerifyPassword = shouldVerifyPassword;
            this.activityRef = new WeakReference<>(activity);
        }
        this.listener = listener;
    }

    @Override
    public String getCommandType() {
        return "getOpenToken";
    }

    /**
     * Adds no parameters of its own to the request.
     */
    @Override
    public void fillBundle(Bundle bundle) {
    }

    @Override
    public void onCallBack(String commandid, Bundle bundle) {
        // A missing stat reads as 0, not -1 as in the other commands, and then takes the failure
        // branch.
        int stat = bundle.getInt("stat", 0);
        AccountLog.d(tag, "callBack commandID:" + commandid + ", stat : " + stat);

        HashMap<String, Object> map = new HashMap<String, Object>();
        if (stat == 200) {
            map.put("opentoken",bundle.getString("opentoken"));
            map.put("openid",bundle.getString("openid"));
            map.put("username",bundle.getString("username"));
        } else {
            if (stat == 20002 && shouldVerifyPassword) {
                // The prompt opens only while the activity is alive and not finishing. It is given
                // a null listener, so its outcome does not reach this command's listener.
                if(activityRef != null && activityRef.get()!=null && !activityRef.get().isFinishing()){
                    BBKAccountManager.getInstance(AccountBaseLib.getContext()).verifyPasswordInfo(1,
                            AccountBaseLib.getContext().getPackageName(), activityRef.get(), null);
                }
            }
            // The failure fields are still reported after a prompt, so for stat 20002 the listener
            // gets stat "20002" as a string together with msg.
            map.put("stat", String.valueOf(stat));
            map.put("msg", bundle.getString("msg"));
        }
        Object jsonObject = AccountUtils.jsonEnclose(map);
        // If enclosing the map returns null, a fixed error JSON with stat -8 is sent instead, so
        // the listener always receives a string.
        String json = jsonObject != null ? jsonObject.toString()
                : "{\"stat\": \"-8\",\"msg\": \"\u6570\u636e\u683c\u5f0f\u9519\u8bef\",}";
        listener.onAccountInfoResult(json);
    }
}
