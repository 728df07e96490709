/*
 * Asks whether an account is logged in and reports the answer to an optional listener. Stat 200
 * gives the reply's isLogin flag with "success", and any other stat gives false with the reply's
 * msg. fillBundle is not overridden here.
 */
package com.evmerel.account.base.command;

import android.os.Bundle;

import com.evmerel.account.base.OnAccountsLoginListener;
import com.evmerel.account.base.utils.AccountLog;

public class IsAccountLoginCommand extends BaseCommand {
    public OnAccountsLoginListener listener;

    public IsAccountLoginCommand(OnAccountsLoginListener listener) {
        this.listener = listener;
    }

    @Override
    public String getCommandType() {
        return "isAccountLogin";
    }

    @Override
    public void onCallBack(String commandID, Bundle callBackBundle) {
        int stat = callBackBundle.getInt("stat", 0);
        AccountLog.i(tag, "callBack commandID:" + commandID + ", stat : " + stat);
        // A reply with no stat reads as 0, so it is reported as not logged in with its msg.
        if (stat == 200) {
            boolean isLogin = callBackBundle
                    .getBoolean("isLogin");
            if (listener != null) {
                listener.onAccountLogin(stat, isLogin, "success");
            }
        } else {
            String msg = callBackBundle.getString("msg");
            if (listener != null) {
                listener.onAccountLogin(stat, false, msg);
            }
        }
    }
}
