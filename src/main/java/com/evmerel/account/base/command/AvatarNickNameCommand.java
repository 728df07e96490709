/*
 * Asks the account service, through the BaseCommand channel, about avatar and nickname usage for
 * one client id. It then hands the reply's stat, msg and data bundle to an OnCommandListener.
 */
package com.evmerel.account.base.command;

import android.os.Bundle;

import com.evmerel.account.base.AccountSDKRspCode;
import com.evmerel.account.base.OnCommandListener;
import com.evmerel.account.base.utils.AccountLog;

public class AvatarNickNameCommand extends BaseCommand {

    public String clientId;
    public OnCommandListener listener;

    public AvatarNickNameCommand(String clientId, OnCommandListener listener) {
        super();
        this.clientId = clientId;
        this.listener = listener;
    }

    @Override
    public String getCommandType() {
        return "avatarAndNickNameUsage";
    }

    @Override
    public void fillBundle(Bundle bundle) {
        bundle.putString("clientId", clientId);
    }

    @Override
    public void onCallBack(String command, Bundle extras) {
        AccountLog.d(tag, "callBack commandID" + command);
        if (listener == null) {
            AccountLog.d(tag, "mListener is null");
            return;
        }

        // A reply without stat becomes -1, the same value as CODE_CLIENT_NET_ERROR. A missing msg
        // becomes an empty string, and data may be null.
        int stat = extras.getInt("stat", -1);
        String msg = extras.getString("msg", "");
        Bundle data = extras.getBundle("data");
        AccountLog.d(tag, "callback stat" + stat);
        listener.onCallBack(new AccountSDKRspCode(stat, msg), data);
    }
}
