/*
 * Carries a user-info request from one screen. fillBundle writes cpName, clientId and, while the
 * Activity is still alive, its toString as fromcontext. onCallBack turns the reply into an
 * AccountSDKRspCode and passes the whole Bundle to the listener. The Activity is held weakly and
 * the listener strongly.
 */
package com.evmerel.account.base.command;

import android.app.Activity;
import android.os.Bundle;

import com.evmerel.account.base.AccountSDKRspCode;
import com.evmerel.account.base.OnUserInfoReceiveListener;

import java.lang.ref.WeakReference;

/**
 * Command that asks the account app for the user's info on behalf of a screen of the caller; the
 * reply goes to the listener with the service's stat and msg.
 */
public class GetUserInfoByActivityCommand extends BaseCommand {
    public String cpName;
    public String clientId;
    /**
     * Weak, so a pending command does not keep a finished screen from being collected.
     */
    public WeakReference<Activity> activityRef;
    public OnUserInfoReceiveListener listener;

    public GetUserInfoByActivityCommand(String cpName, String clientId, Activity activity,
                                        OnUserInfoReceiveListener listener) {
        this.cpName = cpName;
        this.clientId = clientId;
        // A null activity is allowed: get then returns null, and fromcontext is left out.
        this.activityRef = new WeakReference<>(activity);
        this.listener = listener;
    }

    @Override
    public String getCommandType() {
        return "getUserInfoByActivity";
    }

    @Override
    public void fillBundle(Bundle bundle) {
        bundle.putString("cpName", cpName);
        bundle.putString("clientId", clientId);
        Activity activity = activityRef.get();
        if (activity != null) {
            // Object's default toString gives the class name and identity hash, which tells apart
            // two instances of the same screen.
            bundle.putString("fromcontext", activity.toString());
        }
    }

    @Override
    public void onCallBack(String commandID, Bundle extras) {
        if (listener == null) {
            return;
        }
        if (extras == null) {
            // With no reply Bundle, the listener gets code -3, a parameter-error message and a
            // null Bundle.
            listener.userInfoReceive(new AccountSDKRspCode(-3, "参数异常"), null);
            return;
        }
        // A missing stat reads as -1 and a missing msg as null; extras {stat=0, msg=ok} give code
        // 0 and message ok.
        listener.userInfoReceive(new AccountSDKRspCode(extras.getInt("stat", -1), extras.getString("msg")), extras);
    }

}
